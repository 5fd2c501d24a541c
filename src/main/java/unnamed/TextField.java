/*
 * Wraps an Android EditText as a labelled form field: the constructor caps the length at maxSize,
 * picks the input type from the constraint code and fills in the first text; createView stacks the
 * label above that same box, and getText reads what was typed.
 */
package unnamed;

import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A labelled edit box of a form. Constraints: 32 numeric, 64 password, anything else any text.
 */
public class TextField extends BaseWidget {

    final EditText editText;
    private final String label;

    public TextField(String label, String text, int maxSize, int constraints) {
        this.label = label;
        editText = new EditText(AppContext.getActivity());
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxSize)});
        if (constraints == 32) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (constraints == 64) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        // A null text starts the box empty.
        editText.setText(text == null ? "" : text);
    }

    public String getText() {
        return editText.getText().toString();
    }

    @Override
    public View createView() {
        // Clears earlier children so a repeated createView neither doubles the label nor adds the
        // box while it still has this parent.
        removeAllViews();
        setOrientation(LinearLayout.VERTICAL);
        TextView labelView = new TextView(AppContext.getActivity());
        labelView.setTypeface(AppContext.getTypeface());
        labelView.setTextSize(TextFont.getDefault().getSize());
        labelView.setTextColor(AppContext.textColor);
        labelView.setText(label);
        addView(labelView);
        addView(editText);
        return this;
    }
}
