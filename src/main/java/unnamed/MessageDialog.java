/*
 * Alert dialog built from the panel's buttons list. show maps zero, one or two options onto the
 * alert's buttons and wires them to the Neutral, Positive and Negative click listeners. Those
 * listeners report the choice to the OptionListener or make the stored panel current. If setPanel
 * was never called, a click with no listener leaves the screen as it is.
 */
package unnamed;

import android.app.AlertDialog;

public class MessageDialog extends ActionPanel {

    public static final ButtonOption emptyOption = new ButtonOption("", 4, 0);
    /**
     * Static, so setDialogResult writes one value shared by every dialog, not one per instance.
     */
    public static int dialogResult = 0;

    public ActionPanel panel = null;
    private String title;
    private String message;
    private Image icon;
    private ActionType kind;
    private final int codeOne = 1;
    private final int codeTwo = 2;
    private final int codeThree = 3;
    private final int codeFour = 4;
    private final int codeFive = 5;
    private final int codeSix = 6;
    private final int codeSeven = 7;

    public MessageDialog(String title, String text, Image icon, ActionType kindOfAction) {
        super();
        this.title = title;
        this.message = text;
        this.icon = icon;
        this.kind = kindOfAction;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(AppContext.getActivity());
        ButtonOption okOption = null;
        ButtonOption cancelOption = null;
        String okTitle = "";
        String cancelTitle = "";
        builder.setTitle(title);
        builder.setMessage(message);

        // With three or more options no branch matches: okTitle stays empty and the dialog shows
        // one unlabelled neutral button.
        if (buttons != null) {
            if (buttons.size() == 2) {
                okOption = (ButtonOption) buttons.get(0);
                okTitle = okOption.getLabel();
                cancelOption = (ButtonOption) buttons.get(1);
                cancelTitle = cancelOption.getLabel();
            } else if (buttons.size() == 1) {
                okOption = (ButtonOption) buttons.get(0);
                okTitle = okOption.getLabel();
                // The second button is labelled Cancel but carries a null option, so
                // NegativeClickListener falls back to showing the panel.
                cancelTitle = "Cancel";
            } else if (buttons.size() == 0) {
                okTitle = "OK";
                okOption = null;
            }

        }
        if (okOption == null) {
            // No option: the single button only returns to the panel.
            builder.setNeutralButton(okTitle, new NeutralClickListener(this));
        } else {

            // The confirm option goes in the neutral slot and the cancel option in the negative
            // slot.
            builder.setNeutralButton(okTitle, new PositiveClickListener(this, okOption));
            builder.setNegativeButton(cancelTitle, new NegativeClickListener(this, cancelOption));
        }

        builder.show();

    }

    public void setDialogResult(int dialogResult) {
        this.dialogResult = dialogResult;
    }

    public void setPanel(ActionPanel panel) {
        this.panel = panel;
    }

}
