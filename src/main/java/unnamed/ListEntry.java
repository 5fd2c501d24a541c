package unnamed;

/**
 * One entry of the engine's item list (GameMain.itemList): an id that a target can carry, and the
 * name shown for it.
 */
public class ListEntry {

    /** Id the entry is found by; a target of type 5 carries it as PlayerState.targetId. */
    public int entryId;

    /** Name shown for the entry. */
    public String name;

    public ListEntry(int entryId, String name) {
        this.entryId = entryId;
        this.name = name;
    }
}
