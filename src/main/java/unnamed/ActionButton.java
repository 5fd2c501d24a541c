package unnamed;

/**
 * A monster on the current map. The server fills instances by entity index; MenuModel walks the
 * player to one of them when auto-battle starts.
 */
public class ActionButton extends Character {

    /**
     * The monsters of the current map by entity index; an empty index is null.
     */
    public static ActionButton[] instances;
    /**
     * The number MenuModel hands the engine as its pending target once the player is on the way.
     */
    public int pendingNumber;

    public ActionButton() {
        super((byte) 2);
    }

    /**
     * Draws the portrait centred in a size by size square at (x, y), on a dark framed ground, as
     * the target panel shows it.
     */
    public void drawPortrait(int x, int y, int size) {
        if (portrait == null) {
            refreshState();
        }
        GameMain.graphics.setColor(0x202020);
        GameMain.graphics.fillRect(x, y, size, size);
        GameMain.graphics.setColor(0xFFFFFF);
        GameMain.graphics.drawRect(x, y, size - 1, size - 1);
        DrawUtil.drawImage(GameMain.graphics, portrait, x + size / 2, y + size / 2, 3);
    }
}
