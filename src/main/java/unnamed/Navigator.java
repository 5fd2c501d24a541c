/*
 * Holds the panel shown and swaps the Activity's content view to it. The new panel becomes current
 * on the calling thread at once, while the view swap is posted to the UI thread and happens later.
 * MessageDialogs go to showAlert and never replace the current panel.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * The J2ME Display: keeps the current panel and shows panels and alerts on the UI thread.
 */
public class Navigator {

    private final Activity activity;
    private ActionPanel current;

    public Navigator(Activity activity) {
        this.activity = activity;
    }

    public ActionPanel getCurrent() {
        return current;
    }

    /**
     * A MessageDialog is shown over the current panel, which stays current.
     */
    public void setCurrent(final ActionPanel panel) {
        if (panel instanceof MessageDialog) {
            showAlert((MessageDialog) panel);
            return;
        }
        // Set before the posted swap runs, so getCurrent already returns the new panel before its
        // view appears.
        current = panel;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                View view = panel.getView();
                // A view can have only one parent, so it is detached from its old one before
                // setContentView reuses it.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                activity.setContentView(view);
                view.requestFocus();
            }
        });
    }

    public void setFocus(final TextField field) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                field.editText.requestFocus();
            }
        });
    }

    public void showAlert(final MessageDialog dialog) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                dialog.show();
            }
        });
    }
}
