package unnamed;

/**
 * A person standing on the map who is not a player (GameMain.npcs, target kind 4): drawn with the
 * character models at its cell, with a quest state (0..3) shown on the minimap.
 */
public class SkillSlot extends Character
{
    /** Cell index on the map: column + row * width. */
    public int tileIndex;

    public SkillSlot()
    {
        super((byte)4);
    }

    /**
     * Draws the NPC standing with its feet at the screen point (x, y), and steps its animation.
     */
    public void draw(int x, int y)
    {
        drawShadow(x, y);
        AnimationLoader.drawAnimationFromBytes(getModel(), x, y, frameIds, side == 1, appearance);
        AnimationLoader.advanceFrame(getModel(), frameIds);
    }

    /**
     * Draws the portrait centred in a size by size square at (x, y), on a dark framed ground when
     * framed.
     */
    public void drawPortraitFramed(int x, int y, int size, boolean framed)
    {
        if (portrait == null)
        {
            refreshState();
        }
        if (framed)
        {
            GameMain.graphics.setColor(0x202020);
            GameMain.graphics.fillRect(x, y, size, size);
            GameMain.graphics.setColor(0xFFFFFF);
            GameMain.graphics.drawRect(x, y, size - 1, size - 1);
        }
        DrawUtil.drawImage(GameMain.graphics, portrait, x + size / 2, y + size / 2, 3);
    }
}
