package unnamed;

/**
 * An item and the number wanted of it, as NetworkClient.sendItemOrder sends them.
 */
public class ItemOrder {

    public short itemId;
    public byte amount;
}
