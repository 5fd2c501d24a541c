/*
 * Dialog button handler that unpauses screens by clearing the shared BaseScreen.paused flag, then
 * cancels the clicked dialog.
 */
package unnamed;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener
{
    final GameOwner owner;

    DialogCancelListener(GameOwner gameOwner)
    {
        owner = gameOwner;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        BaseScreen.paused = false;
        dialog.cancel();
    }
}
