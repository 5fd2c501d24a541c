/*
 * Handles the cancel button of a MessageDialog. It reports the cancel option to the dialog's
 * listener when both exist. Otherwise it makes the dialog's stored panel current if one is set.
 */
package unnamed;

import android.content.DialogInterface;

import javax.microedition.midlet.MIDlet;

class NegativeClickListener implements DialogInterface.OnClickListener {

    final MessageDialog owner;
    final ButtonOption option;

    NegativeClickListener(MessageDialog messageDialog, ButtonOption cancelOption) {
        owner = messageDialog;
        option = cancelOption;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // option is null when the dialog had only one option, so that case skips the listener and
        // goes to the panel.
        if (owner.listener != null && option != null) {
            owner.listener.onOptionChosen(option, owner.panel);
        } else if (owner.panel != null) {
            AppHolder.getInstance((MIDlet) null).setCurrent(owner.panel);

        }
    }

}
