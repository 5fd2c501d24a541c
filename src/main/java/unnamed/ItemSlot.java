package unnamed;

/**
 * One entry of a server-built page: the page itself (OptionMenu), one of its options, or one of
 * its rows, such as a bag cell or a list line. The type picks how a page is drawn and driven.
 */
public class ItemSlot {

    /**
     * Page kind, 1 to 26; see OptionMenu.handleKey and dispatchAction.
     */
    public byte type;
    public String title;
    /**
     * The text shown for the entry; pages also carry their counts or first row in it.
     */
    public String label;
    /**
     * The command an option sends ("S:", "L:", "F:", "B:"), or the id a row adds to it.
     */
    public String code;
    /**
     * Bit i set enables option i of the page while this row is chosen.
     */
    public int flags;
    /**
     * Extra arguments appended to a request, indexed by the option's position in the page.
     */
    public String[] params;
    /**
     * Stack size of an item row.
     */
    public int quantity;
    /**
     * Item grade, 0 to 99; rank 0 cannot be confirmed.
     */
    public byte rank;
    /**
     * Colour code written before the rank in a chat item link.
     */
    public String colorTag;
    public int iconId;
    public int iconType;
    public int iconFrame;
    public boolean equipped;

    // Other names the painter uses for the fields above, set with them when the entry is built:
    // the shown text (label), the code, the stack size (quantity) and the grade (rank).
    public String name;
    public String text;
    public String description;
    public String quality;
    public String data;
    public String priceText;
    public int count;
    public int amount;
    public int level;

    public ItemSlot(byte type, String title, String label, String code, int flags, int quantity, int rank, int iconId) {
        this.type = type;
        this.title = title;
        this.label = label;
        this.code = code;
        this.flags = flags;
        this.quantity = quantity;
        this.rank = (byte) rank;
        this.iconId = iconId;
        this.colorTag = "";
        this.name = label;
        this.text = label;
        this.description = label;
        this.quality = label;
        this.data = code;
        this.priceText = code;
        this.count = quantity;
        this.amount = quantity;
        this.level = this.rank;
    }
}
