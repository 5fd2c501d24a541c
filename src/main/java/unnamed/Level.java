package unnamed;

/**
 * The NPC a dialogue page (OptionMenu type 1) is spoken by: its index in GameMain.npcs, set when
 * a talk starts; the page keeps it as its scrollOffset and shows that NPC's model.
 */
public class Level {

    public static int startIndex;
}
