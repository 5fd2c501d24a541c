package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The world map: a grid of tiles cut from one tile set, the walk grid of its cells (negative =
 * blocked, 0 = open ground, where a rider may get off, 1 = walkable only), and its exits, which
 * are drawn as markers and blink on the minimap.
 * <p>
 * File map/&lt;id&gt;.map: UTF name; short tile set id (image tilesets/&lt;id&gt;, square tiles
 * of ScaleMetrics.tileSize side by side); byte special mode; short width; short height; width *
 * height unsigned tile bytes, row by row; the same count of ground bytes; unsigned byte exit count,
 * then per exit a UTF marker name, a short cell index and an unsigned tile byte for its marker;
 * unsigned byte NPC count, then per NPC a UTF name, a short cell index and a byte quest state (0
 * to 3, marked on the minimap; another value marks none).
 */
public class Terrain
{
    public String name;
    /** Tiles per row; a cell index is column + row * width. */
    public short width;
    public short height;
    public byte[] tiles;
    public int[][] grid;
    /** Cell indexes of the exits. */
    public short[] cells;
    public int cellCount;
    /** The map's name on a strip, scrolled in the HUD. */
    public Image nameBanner;
    /** A map where players in peace mode are coloured apart from the hostile ones. */
    public boolean specialMode;
    public MarkerSprite[] markers;
    public PathFinder pathFinder;
    private Image tileset;

    /**
     * Reads map/mapId.map with its tile set, puts its NPCs in GameMain.npcs, and sets
     * GameMain.minimapImage to the picture minimaps/mapId (3 px per tile). Returns false when the
     * map or its tile set is missing.
     */
    public boolean load(int mapId)
    {
        try
        {
            DataInputStream stream = new DataInputStream(GameMain.gameApp.openResource(ResourcePaths.mapDir + "/" + mapId + ".map"));
            name = stream.readUTF();
            tileset = DrawUtil.loadImage(ResourcePaths.tilesetDir + "/" + stream.readShort());
            specialMode = stream.readByte() == 1;
            width = stream.readShort();
            height = stream.readShort();
            tiles = new byte[width * height];
            stream.readFully(tiles);
            grid = new int[height][width];
            for (int row = 0; row < height; row++)
            {
                for (int col = 0; col < width; col++)
                {
                    grid[row][col] = stream.readByte();
                }
            }
            cellCount = stream.readUnsignedByte();
            cells = new short[cellCount];
            markers = new MarkerSprite[cellCount];
            int size = ScaleMetrics.tileSize;
            for (int i = 0; i < cellCount; i++)
            {
                // A marker stands on the bottom centre of its cell and is one tile high.
                MarkerSprite marker = new MarkerSprite();
                marker.name = stream.readUTF();
                cells[i] = stream.readShort();
                marker.playerId = stream.readUnsignedByte();
                marker.x = (short)(cells[i] % width * size + size / 2);
                marker.y = (short)((cells[i] / width + 1) * size);
                marker.offsetX = (short)(size / 2);
                marker.offsetY = (short)size;
                marker.visible = true;
                markers[i] = marker;
            }
            GameMain.npcs = new SkillSlot[stream.readUnsignedByte()];
            for (int i = 0; i < GameMain.npcs.length; i++)
            {
                SkillSlot npc = new SkillSlot();
                npc.name = stream.readUTF();
                npc.tileIndex = stream.readShort();
                npc.state = stream.readByte();
                GameMain.npcs[i] = npc;
            }
            stream.close();
            pathFinder = new PathFinder(grid);
            nameBanner = drawBanner(name);
            GameMain.minimapImage = DrawUtil.loadImage(ResourcePaths.minimapPath + mapId);
            return tileset != null;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes the name in white on a clear strip at least 60 px wide, as the HUD scrolls a 55 px
     * window over it.
     */
    private static Image drawBanner(String text)
    {
        TextFont font = TextFont.getDefault();
        Image banner = Image.createImage(Math.max(font.measureWidth(text) + 10, 60), font.getLineHeight());
        Graphics g = banner.getGraphics();
        g.setColor(0xFFFFFF);
        g.drawString(text, 5, 0, 20);
        return banner;
    }

    /**
     * Moves the camera so the world point (x, y) is in the middle of the view, keeping the view
     * inside the map; a map smaller than the view stays at the top left.
     */
    public void scrollTo(int x, int y)
    {
        int size = ScaleMetrics.tileSize;
        ScaleMetrics.cameraX = Math.max(0, Math.min(x - GameMain.viewWidth / 2, width * size - GameMain.viewWidth));
        ScaleMetrics.cameraY = Math.max(0, Math.min(y - GameMain.viewHeight / 2, height * size - GameMain.viewHeight));
    }

    /**
     * Draws the tiles in view, then the exit markers.
     */
    public void draw(Graphics g)
    {
        int size = ScaleMetrics.tileSize;
        int lastCol = Math.min(width - 1, (ScaleMetrics.cameraX + GameMain.viewWidth) / size);
        int lastRow = Math.min(height - 1, (ScaleMetrics.cameraY + GameMain.viewHeight) / size);
        for (int row = ScaleMetrics.cameraY / size; row <= lastRow; row++)
        {
            for (int col = ScaleMetrics.cameraX / size; col <= lastCol; col++)
            {
                drawTile(g, tiles[row * width + col] & 0xff, col * size - ScaleMetrics.cameraX, row * size - ScaleMetrics.cameraY, 20, (short)0);
            }
        }
        for (int i = 0; i < cellCount; i++)
        {
            markers[i].draw();
        }
    }

    /**
     * Draws tile id of the tile set at the screen point (x, y) by the anchor, turned by a Sprite
     * transform.
     */
    public void drawTile(Graphics g, int id, int x, int y, int anchor, short transform)
    {
        int size = ScaleMetrics.tileSize;
        g.drawRegion(tileset, id * size, 0, size, size, transform, x, y, anchor);
    }

    /**
     * True when the cell (tx, ty) is on the map and is open ground.
     */
    public boolean isOpenGround(int tx, int ty)
    {
        return tx >= 0 && ty >= 0 && tx < width && ty < height && grid[ty][tx] == 0;
    }
}
