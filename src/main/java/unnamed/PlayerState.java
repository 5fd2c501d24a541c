package unnamed;

/**
 * The local player's current target: its kind (1 player, 2 monster, 4 NPC, 5 list entry) and id,
 * and the rows the target panel is waiting for.
 */
public class PlayerState
{
    public static byte targetType;
    public static int targetId;
    public static int[] pendingRows;
}
