/*
 * Map marker that draws one tile from the map data, only when its name starts with "_TS_", it is
 * visible and its padded box reaches the view.
 */
package unnamed;

public class MarkerSprite
    implements DrawConstants
{
    GameMain ui;

    public void setActive(boolean active)
    {

    }

    public void draw()
    {
    	if(!name.startsWith("_TS_") || !visible)
        {
            return;
        } else
        {
            // Negative offsets are taken as unsigned bytes, so -16 becomes 240; the vertical
            // offset also lifts the drawn tile.
            int padX = offsetX >= 0 ? offsetX : offsetX + 256;
            int padY = offsetY >= 0 ? offsetY : offsetY + 256;
            int x = this.x - ScaleMetrics.cameraX;
            int y = this.y - padY - ScaleMetrics.cameraY;
            boolean onScreen = x >= -padX;
            onScreen = x <= padX + GameMain.viewWidth && onScreen;
            onScreen = y >= -padY && onScreen;
            if(y <= GameMain.viewHeight && onScreen)
            {
                GameMain.mapData.drawTile(GameMain.graphics, playerId, x, y, 1, direction);
            }
        }
    }

    public MarkerSprite()
    {
        ui = GameMain.instance;
    }

    short x;
    short y;
    int playerId;
    String name;
    short offsetX;
    boolean visible;
    short offsetY;
    short direction;
}
