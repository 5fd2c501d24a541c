/*
 * Scrolling form page holding a heading, child widgets and button options, which builds its view
 * tree lazily. getView lays out the title, an optional subtitle, each child's createView result
 * and one Button per option in a vertical layout inside a ScrollView. It then keeps that tree
 * until addChild, addText or markDirty asks for a rebuild. Button clicks reach the page's
 * OptionListener through ButtonClickListener by option index.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

public class ScrollPage extends ActionPanel {

    ScrollView scrollView;
    ArrayList children = new ArrayList();
    boolean needsBuild = true;
    private String heading;

    public ScrollPage(String heading) {
        // Gives the calling thread a Looper if it has none, so a page can be built off the main
        // thread; Looper.prepare throws if the thread already has one, hence the check.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        children = new ArrayList();
        this.heading = heading;
    }

    @Override
    public View getView() {
        // Used only on a rebuild; when the tree is cached this layout is a throwaway and the
        // cached scrollView is returned.
        LinearLayout activityScreenContent = new LinearLayout(AppContext.getActivity());
        if (this.needsBuild) {
            // create a ScrollView
            scrollView = new ScrollView(AppContext.getActivity());
            scrollView.invalidate();

            LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT,
                    LayoutParams.FILL_PARENT);

            scrollView.setLayoutParams(layoutParams);
            scrollView.removeAllViews();

            scrollView.setBackgroundColor(AppContext.backgroundColor);

            // create a linearlayout
            activityScreenContent = new LinearLayout(AppContext.getActivity());
            activityScreenContent.requestFocusFromTouch();

            layoutParams = new LayoutParams(LayoutParams.FILL_PARENT,
                    LayoutParams.FILL_PARENT);

            activityScreenContent.setLayoutParams(layoutParams);
            activityScreenContent.setOrientation(LinearLayout.VERTICAL);
            activityScreenContent.removeAllViews();

            activityScreenContent.setBackgroundColor(AppContext.backgroundColor);
            // create Title
            TextView mTitleView = new TextView(AppContext.getActivity());
            mTitleView.setText(heading);
            mTitleView.setTypeface(AppContext.getTypeface(), Typeface.BOLD);
            mTitleView.setTextSize(TextFont.getDefault().getSize());
            mTitleView.setTextColor(AppContext.textColor);
            activityScreenContent.addView(mTitleView, 0);
            // Next free position in the layout: the title is at 0, and the subtitle, children and
            // buttons follow. Example: a subtitle plus two children puts the first button at 4.
            int childIndex = 1;
            // check if subtitle needs to be added
            if (this.subtitle != null) {
                TextView subTitleView = new TextView(AppContext.getActivity());
                subTitleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                // -1 repeats the marquee without limit.
                subTitleView.setMarqueeRepeatLimit(-1);
                subTitleView.setTypeface(AppContext.getTypeface());
                subTitleView.setTextSize(TextFont.getDefault().getSize());
                subTitleView.setTextColor(Color.RED);
                subTitleView.setText(this.subtitle.getText());
                activityScreenContent.addView(subTitleView, childIndex++);

            }

            // add the child widgets
            for (int index = 0; index < children.size(); index++) {
                BaseWidget item = (BaseWidget) children.get(index);
                // A view can have only one parent, so a widget still attached to an earlier
                // build's layout is detached first; otherwise addView would throw
                // IllegalStateException.
                if (item.getParent() != null) {
                    ((android.view.ViewGroup) item.getParent()).removeView(item);
                }
                activityScreenContent.addView(item.createView(), childIndex++);
            }
            if (this.buttons != null) {

                // bindButtons acts on the previous build's buttonViews, which are replaced right
                // after; the new buttons get their listeners from bindButton.
                this.bindButtons();
                buttonViews = new ArrayList();
                int id = 0;
                for (Iterator iter = buttons.iterator(); iter.hasNext();) {
                    ButtonOption button = (ButtonOption) iter.next();
                    Button b = new Button(AppContext.getActivity());
                    b.setTypeface(AppContext.getTypeface());
                    b.setTextSize(TextFont.getDefault().getSize());
                    b.setTextColor(AppContext.textColor);
                    b.setText(button.getLabel());
                    buttonViews.add(b);
                    // Ids restart at 0 on each build and equal the option's index in buttons, the
                    // same index bindButton passes to ButtonClickListener.
                    b.setId(id);
                    activityScreenContent.addView(b, childIndex++);
                    this.bindButton(b, id);
                    id++;
                }
            }
            // add activitycontent to the scrollview
            scrollView.addView(activityScreenContent);

            // Cleared only after the whole tree is built; addChild, addText or markDirty set it
            // again to force a rebuild on the next getView.
            this.needsBuild = false;
        }
        activityScreenContent.setVisibility(LinearLayout.VISIBLE);

        activityScreenContent.requestLayout();
        // Callers get the ScrollView, not this panel; repeated calls without a rebuild return the
        // same instance.
        return scrollView;
    }

    public int addChild(BaseWidget widget) {
        children.add(widget);
        this.markDirty();
        // Returns the new child's index, for example 0 for the first child.
        return children.size() - 1;
    }

    /**
     * An option given to addChild goes with the page's buttons.
     */
    public void addChild(ButtonOption option) {
        // A null option is dropped by addOption but still marks the page for rebuilding.
        addOption(option);
        this.markDirty();
    }

    public int addText(String text) {
        // Wrapped as a TextItem with an empty first argument.
        TextItem label = new TextItem("", text);
        children.add(label);
        this.markDirty();
        return children.size() - 1;
    }

    public void markDirty() {
        this.needsBuild = true;
    }

    public void bindButton(Button button, int id) {
        // setOnClickListener replaces any earlier listener on this button.
        button.setOnClickListener(new ButtonClickListener(this, id));
    }
}
