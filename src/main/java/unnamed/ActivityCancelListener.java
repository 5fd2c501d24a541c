package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Closes the given Activity when its progress dialog is cancelled.
 */
public class ActivityCancelListener implements DialogInterface.OnCancelListener {

    private final Activity activity;

    public ActivityCancelListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
