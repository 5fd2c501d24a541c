/*
 * Base panel that keeps an ordered list of button options, the Button views built for them and one
 * OptionListener, with the shared activity as its context. Subclasses build the views and route
 * clicks to the listener. bindButtons gives a ButtonOrderListener to each view whose id equals its
 * position in buttonViews.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Provides a common parent for elements that accept an
 * {@link OptionListener}.
 */
public abstract class ActionPanel extends LinearLayout {

    /**
     * ButtonOption entries in display order; ButtonOrderListener reorders this list in place and
     * ButtonClickListener looks options up in it by index.
     */
    public ArrayList buttons = new ArrayList();
    /**
     * Button views built by a subclass, at the same positions as their options.
     */
    public ArrayList buttonViews = new ArrayList();
    public OptionListener listener;
    Subtitle subtitle;

    public ActionPanel() {
        super(AppContext.getActivity());
    }

    public View getView() {
        return this;
    }

    public void bindButtons() {
        for (int index = 0; index < buttonViews.size(); index++) {
            Button button = (Button) buttonViews.get(index);
            // Only views whose id matches their list position are bound; ScrollPage gives ids 0,
            // 1, 2 in build order, so its views all match.
            if (button.getId() == index) {
                button.setOnClickListener(new ButtonOrderListener(this));
            }
        }
    }

    public OptionListener getListener() {
        return this.listener;
    }

    public void addOption(ButtonOption button) {
        if (button != null) {
            // Appends at the end; a null option is dropped.
            buttons.add(buttons.size(), button);
        }
    }

    /**
     * Designates a handler for the selection of an option.
     */
    public void setListener(OptionListener listener) {
        // A null listener is ignored, so once set the listener cannot be cleared through this
        // method.
        if (listener != null) {
            this.listener = listener;
        }
    }
}
