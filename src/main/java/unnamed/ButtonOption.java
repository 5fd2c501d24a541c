package unnamed;

/**
 * Holds a label with a kind and priority; the label and kind are exposed.
 */
public class ButtonOption {

    /* =========================================================================
     * Fields
     * ========================================================================= */
    private String label;
    private String subLabel;
    private int kind;
    private int priority;

    /* =========================================================================
     * Constructor
     * ========================================================================= */
    public ButtonOption(String label, int kind, int priority) {
        // subLabel is left null.
        this(label, null, kind, priority);
    }

    /* =========================================================================
     * Full Constructor
     * ========================================================================= */
    public ButtonOption(String label, String subLabel, int kind, int priority) {
        // label must be non-null for options put on an ActionPanel, since ButtonOrderListener
        // upper-cases it.
        this.label = label;
        this.subLabel = subLabel;
        this.kind = kind;
        this.priority = priority;
    }

    public String getLabel() {
        return label;
    }

    /** The J2ME command type: 3 (CANCEL) leads back, 4 (OK) confirms. */
    public int getKind() {
        return kind;
    }
}
