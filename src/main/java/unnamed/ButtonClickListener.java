/*
 * Click handler for a ScrollPage button: it takes the option at its fixed index in the page's
 * buttons list and hands it, with the navigator's current panel, to the page's OptionListener. It
 * prints a message when no listener is set.
 */
package unnamed;

import android.view.View;

import javax.microedition.midlet.MIDlet;

class ButtonClickListener implements View.OnClickListener {

    final ScrollPage owner;
    final int index;

    ButtonClickListener(ScrollPage scrollPage, int id) {
        owner = scrollPage;
        index = id;
    }

    public void onClick(View arg0) {
        // AppHolder ignores the MIDlet argument, so null is passed.
        Navigator navigator = AppHolder.getInstance((MIDlet) null);
        ActionPanel p = navigator.getCurrent();
        if (owner.getListener() != null) {
            owner.getListener().onOptionChosen(((ButtonOption) owner.buttons.get(index)), p);
        } else {
            System.out.println("Not Handled");
            // this means app does not handle screen buttons
        }
    }
}
