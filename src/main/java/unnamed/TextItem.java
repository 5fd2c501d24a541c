/*
 * Shows a label and text as one styled line on a form, built afresh by each createView.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

/**
 * A line of text on a form (the J2ME StringItem).
 */
public class TextItem extends BaseWidget {

    private final String label;
    private final String text;

    public TextItem(String label, String text) {
        this.label = label;
        this.text = text;
    }

    @Override
    public View createView() {
        removeAllViews();
        TextView view = new TextView(AppContext.getActivity());
        view.setTypeface(AppContext.getTypeface());
        view.setTextSize(TextFont.getDefault().getSize());
        view.setTextColor(AppContext.textColor);
        // An empty or null label shows the text alone; otherwise the label runs straight into the
        // text, with no space added.
        view.setText(label == null || label.length() == 0 ? text : label + text);
        addView(view);
        return this;
    }
}
