/*
 * Click handler that reorders the owning panel's buttons list in place, moving a BACK, CANCEL or
 * EXIT option to the end. Each label is compared case-insensitively. CANCEL is tried only when
 * BACK is absent or already last, and EXIT only when CANCEL is absent or already last. Only the
 * list order changes; no view or listener is touched here.
 */
package unnamed;

import android.view.View;

import java.util.Iterator;

class ButtonOrderListener implements View.OnClickListener {

    final ActionPanel owner;

    ButtonOrderListener(ActionPanel actionPanel) {
        owner = actionPanel;
    }

    public void onClick(View view) {
        Iterator iter = owner.buttons.iterator();
        boolean backFound = false;
        ButtonOption backButton = null;
        while (iter.hasNext()) {
            ButtonOption button = (ButtonOption) iter.next();
            // toUpperCase makes the match case-insensitive, so "Back" and "back" both count; a
            // null label would throw.
            String label = button.getLabel().toUpperCase();
            if (label.equals("BACK")) {
                backFound = true;
                // Later matches overwrite earlier ones, so with duplicate labels the last BACK in
                // the list is the one moved.
                backButton = button;
            }
        }
        if (backFound == false || owner.buttons.indexOf(backButton) == owner.buttons.size() - 1) {
            iter = owner.buttons.iterator();
            boolean cancelFound = false;
            ButtonOption cancelButton = null;
            while (iter.hasNext()) {
                ButtonOption button = (ButtonOption) iter.next();
                String label = button.getLabel().toUpperCase();
                if (label.equals("CANCEL")) {
                    cancelFound = true;
                    cancelButton = button;
                }
            }
            // Example: in [OK, CANCEL, BACK] BACK is already last, so CANCEL moves, giving [OK,
            // BACK, CANCEL]; the next click moves BACK to the end again.
            if (cancelFound == false || owner.buttons.indexOf(cancelButton) == owner.buttons.size() - 1) {
                iter = owner.buttons.iterator();
                boolean exitFound = false;
                ButtonOption exitButton = null;
                while (iter.hasNext()) {
                    ButtonOption button = (ButtonOption) iter.next();
                    String label = button.getLabel().toUpperCase();
                    if (label.equals("EXIT")) {
                        exitFound = true;
                        exitButton = button;
                    }
                }
                // EXIT moves only when it exists and is not already last.
                if (exitFound && owner.buttons.indexOf(exitButton) != owner.buttons.size() - 1) {
                    owner.buttons.remove(exitButton);
                    owner.buttons.add(exitButton);
                }
            } else {

                // remove then add shifts the later options one place left and puts this option at
                // index size-1.
                owner.buttons.remove(cancelButton);
                owner.buttons.add(cancelButton);
            }
        } else {

            owner.buttons.remove(backButton);
            owner.buttons.add(backButton);
        }
    }
}
