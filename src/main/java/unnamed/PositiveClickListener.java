/*
 * Handles the confirm button of a MessageDialog: it passes its option and the dialog's panel to
 * the dialog's listener. With no listener, it makes that panel current instead.
 */
package unnamed;

import android.content.DialogInterface;

import javax.microedition.midlet.MIDlet;

class PositiveClickListener implements DialogInterface.OnClickListener {

    final MessageDialog owner;
    final ButtonOption option;

    PositiveClickListener(MessageDialog messageDialog, ButtonOption okOption) {
        owner = messageDialog;
        option = okOption;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (owner.listener != null) {
            // option is not checked for null here because show creates this listener only with a
            // non-null option.
            owner.listener.onOptionChosen(option, owner.panel);
        } else if (owner.panel != null) {
            AppHolder.getInstance((MIDlet) null).setCurrent(owner.panel);
        }
    }

}
