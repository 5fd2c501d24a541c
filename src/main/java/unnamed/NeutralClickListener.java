/*
 * Handles the single button of a MessageDialog that has no usable option: it makes the dialog's
 * stored panel current, or does nothing when no panel was set.
 */
package unnamed;

import android.content.DialogInterface;

import javax.microedition.midlet.MIDlet;

class NeutralClickListener implements DialogInterface.OnClickListener {

    final MessageDialog owner;

    NeutralClickListener(MessageDialog messageDialog) {
        owner = messageDialog;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (owner.panel != null) {
            AppHolder.getInstance((MIDlet) null).setCurrent(owner.panel);
        }
    }

}
