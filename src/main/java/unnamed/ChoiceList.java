package unnamed;

import android.graphics.Typeface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A view that provides the user with a list of choices.
 */
public class ChoiceList extends BaseWidget {

    /**
     * items is the model; checkBoxes or radioButtons hold one view per item at the same index once
     * built.
     */
    ArrayList items = new ArrayList();
    ArrayList checkBoxes = new ArrayList();
    ArrayList radioButtons = new ArrayList();
    /**
     * The group keeps radio buttons mutually exclusive.
     */
    RadioGroup radioGroup = new RadioGroup(AppContext.getActivity());
    TextView label;
    /**
     * Both start true so the first createView builds and fills the views.
     */
    boolean needsBuild = true;
    boolean needsSync = true;
    String title;
    int mode;

    /**
     * mode 2 gives check boxes; any other value gives radio buttons.
     */
    public ChoiceList(String title, int mode) {
        this.title = title;
        this.mode = mode;
        invalidateBuild();
    }

    /**
     * Constructs a new choice list with the given list of choices.
     *
     * @param title the list's title label
     * @param choiceType the type of list being created (2 for check boxes)
     * @param stringElements an array of Strings used to represent the elements
     * of the list.
     * @param images not used
     */
    public ChoiceList(String title, int choiceType, String[] stringElements, Image[] images) {
        this(title, choiceType);
        for (int i = 0; i < stringElements.length; i++) {
            // Items start unchecked; images are ignored.
            OptionItem item = new OptionItem(stringElements[i], null, false);
            items.add(item);
        }
        invalidateBuild();
    }

    /**
     * Append an item to the list of choices, with the specified image and
     * string
     *
     * @param stringPart
     * @param image the Image to be added
     */
    public int addItem(String stringPart, Image image) {
        OptionItem item = new OptionItem(stringPart, image, false);
        items.add(item);
        invalidateBuild();
        // Returns the new item's index.
        return items.size() - 1;
    }

    public String getItemText(int groupElement) {
        OptionItem option = (OptionItem) items.get(groupElement);
        return option.text;
    }

    /**
     * The text of the checked item (of the first item when none is checked).
     */
    public String getSelection() {
        return getItemText(findCheckedIndex());
    }

    public void invalidateBuild() {
        this.needsBuild = true;
    }

    /**
     * Set the selected state of an element at the specified index
     *
     * @param itemIndex the index of the element to be set
     * @param isChecked the state of the element true if selected false if not
     * selected
     */
    public void setItemChecked(int itemIndex, boolean isChecked) {
        // An out-of-range index changes nothing. Only the model changes here; views follow on the
        // next createView.
        for (int index = 0; index < this.items.size(); index++) {
            OptionItem item = (OptionItem) this.items.get(index);
            if (itemIndex == index) {
                item.checked = isChecked;
                this.items.set(index, item);
            }
        }
        markSyncDirty();
    }

    public void markSyncDirty() {
        this.needsSync = true;
    }

    /**
     * Determines if an element of this Choice is selected.
     *
     * @param index the index of the element to be queried
     * @return the state of the element true if selected false if not selected
     */
    public boolean isItemChecked(int index) {
        // View state is copied into the model first, so a setItemChecked not yet pushed to the
        // views by createView is overwritten. Views must be built, or get throws.
        readChecks();
        OptionItem item = (OptionItem) items.get(index);
        return item.checked;
    }

    /**
     * Rebuilds all children from items: title at 0, then check box i at i+1, or the radio group at
     * 1. View ids equal item indexes.
     */
    public void buildViews() {
        this.setOrientation(LinearLayout.VERTICAL);
        this.removeAllViews();

        label = new TextView(AppContext.getActivity());
        label.setTypeface(AppContext.getTypeface(), Typeface.BOLD);
        label.setTextSize(TextFont.getDefault().getSize());
        label.setTextColor(AppContext.textColor);
        label.setText(title);
        this.addView(label, 0);
        // mode 2: multiple selection with check boxes
        if (mode == 2) {
            // A new list on each build keeps view indexes aligned with items.
            this.checkBoxes = new ArrayList();
            int id = 0;
            for (Iterator iter = items.iterator(); iter.hasNext();) {
                OptionItem item = (OptionItem) iter.next();
                CheckBox checkBox = new CheckBox(AppContext.getActivity());
                checkBox.setTypeface(AppContext.getTypeface());
                checkBox.setTextSize(TextFont.getDefault().getSize());
                checkBox.setTextColor(AppContext.textColor);
                checkBox.append(item.text);
                checkBox.setChecked(item.checked);
                checkBoxes.add(checkBox);
                checkBox.setId(id);
                this.addView(checkBox, id + 1);
                id++;
            }
        } else {
            this.radioButtons = new ArrayList();
            // the group holds this build's buttons only
            radioGroup.removeAllViews();
            int id = 0;
            for (Iterator iter = items.iterator(); iter.hasNext();) {
                OptionItem item = (OptionItem) iter.next();
                RadioButton radioButton = new RadioButton(AppContext.getActivity());
                radioButton.setTypeface(AppContext.getTypeface());
                radioButton.setTextSize(TextFont.getDefault().getSize());
                radioButton.setTextColor(AppContext.textColor);
                radioButton.append(item.text);
                radioButton.setChecked(item.checked);
                radioButtons.add(radioButton);
                radioButton.setId(id);
                radioGroup.addView(radioButton, id);
                id++;
            }
            this.addView(radioGroup, 1);
        }
    }

    /**
     * Assumes buildViews ran after the last item was added, so every item has a view.
     */
    public void syncViews() {
        if (mode == 2) {
            for (int index = 0; index < items.size(); index++) {
                CheckBox box = (CheckBox) checkBoxes.get(index);
                OptionItem item = (OptionItem) items.get(index);
                if (item.checked != box.isChecked()) {
                    box.setChecked(item.checked);
                }
            }
        } else {
            for (int index = 0; index < items.size(); index++) {
                RadioButton button = (RadioButton) radioButtons.get(index);
                OptionItem item = (OptionItem) items.get(index);
                if (item.checked != button.isChecked()) {
                    button.setChecked(item.checked);
                }
            }
        }
    }

    @Override
    public View createView() {

        // Build before sync so sync has views to write to.
        if (this.needsBuild) {
            buildViews();
            this.needsBuild = false;
        }
        if (this.needsSync) {
            syncViews();
            this.needsSync = false;
        }
        return this;
    }

    public void readChecks() {
        if (mode == 2) {

            for (int index = 0; index < items.size(); index++) {
                CheckBox box = (CheckBox) checkBoxes.get(index);
                OptionItem item = (OptionItem) items.get(index);
                if (item.checked != box.isChecked()) {
                    item.checked = box.isChecked();
                    items.set(index, item);
                }
            }
        } else {
            for (int index = 0; index < items.size(); index++) {
                RadioButton button = (RadioButton) radioButtons.get(index);
                OptionItem item = (OptionItem) items.get(index);
                if (item.checked != button.isChecked()) {
                    item.checked = button.isChecked();
                    items.set(index, item);
                }
            }
        }
    }

    /**
     * Return the index of the first selected item, or 0.
     */
    public int findCheckedIndex() {
        // Returns 0 both when item 0 is checked and when none is: three unchecked items end with
        // index 3, which becomes 0. An empty list also gives 0.
        readChecks();
        int index = 0;
        for (Iterator iter = items.iterator(); iter.hasNext(); index++) {
            OptionItem item = (OptionItem) iter.next();
            if (item.checked) {
                return index;
            }
        }
        return (index < items.size() ? index : 0);
    }
}
