/*
 * Dialog button handler that calls UPPayAssistEx.installUPPayPlugin with the application context,
 * whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.unionpay.UPPayAssistEx;

class UpPayInstallListener implements DialogInterface.OnClickListener
{
    final GameOwner owner;

    UpPayInstallListener(GameOwner gameOwner)
    {
        owner = gameOwner;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        UPPayAssistEx.installUPPayPlugin(AppContext.getContext());
    }
}
