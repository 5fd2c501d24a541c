package unnamed;

import android.view.View;
import android.widget.LinearLayout;

/**
 * An item of a ScrollPage form (the J2ME Item).
 */
public abstract class BaseWidget extends LinearLayout {

    public BaseWidget() {
        super(AppContext.getActivity());
    }

    /**
     * Builds or refreshes the widget's view and returns it.
     */
    public abstract View createView();
}
