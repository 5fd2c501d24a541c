/*
 * Holds one entry's text, its image and whether the entry is checked.
 */
package unnamed;

/**
 * One element of a ChoiceList.
 */
class OptionItem {

    String text;
    Image image;
    boolean checked;

    OptionItem(String text, Image image, boolean checked) {
        this.text = text;
        this.image = image;
        this.checked = checked;
    }
}
