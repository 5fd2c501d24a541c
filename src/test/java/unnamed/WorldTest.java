package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.KeyEvent;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

/**
 * The world's jobs from the program's start against the stand-in server: the map around the
 * player and the HUD, walking by a tap and by the direction pad, the exit to the second map and
 * back, another player, the world map's path-find and teleport.
 */
public class WorldTest extends GameTest {

    private static final int TILE = ScaleMetrics.tileSize;


    @Before
    public void enter() throws Exception {
        game.enterWorld("player01", "secret1", "Hero");
    }

    /** The player's cell {x, y}. */
    private static int[] cell() {
        return new int[] { GameMain.player.posX / TILE, GameMain.player.posY / TILE };
    }

    /** Waits until the player stands still on the cell. */
    private boolean standsOn(int x, int y, int ms) {
        return game.waitFor(() -> cell()[0] == x && cell()[1] == y && !GameMain.player.moving, ms);
    }

    /** Taps the middle of the cell (x, y) as the camera shows it now. */
    private void tapCell(int x, int y) {
        game.tap(x * TILE + TILE / 2 - ScaleMetrics.cameraX, y * TILE + TILE / 2 - ScaleMetrics.cameraY);
    }

    /** Whether the server has the player's role on the map at the cell (x, y). */
    private boolean serverHas(int map, int x, int y) {
        return game.waitFor(() -> {
            int[] role = game.server.role("Hero");
            return role[2] == map && role[3] / 16 == x && role[4] / 16 == y;
        }, 5000);
    }

    @Test
    public void theMapIsDrawnAroundThePlayerUnderTheHud() {
        Terrain map = GameMain.mapData;
        assertEquals(1, GameMain.mapId);
        assertEquals(20, map.width);
        // the start place (2, 7) on a 20 x 15 map: the camera stops at the map's left edge and
        // centres the player's row
        assertArrayEquals(new int[] { 2, 7 }, cell());
        assertEquals(0, ScaleMetrics.cameraX);
        assertEquals(GameMain.player.posY - GameMain.viewHeight / 2, ScaleMetrics.cameraY);
        // the tile of cell (6, 6) is on the screen where the camera puts it
        int id = map.tiles[6 + 6 * map.width] & 0xff;
        Image tileset = DrawUtil.loadImage(ResourcePaths.tilesetDir + "/1");
        game.run(300);
        assertEquals(tileset.getBitmap().getPixel(id * TILE + TILE / 2, TILE / 2),
                game.screen().getPixel(6 * TILE + TILE / 2 - ScaleMetrics.cameraX, 6 * TILE + TILE / 2 - ScaleMetrics.cameraY));
        // the HUD's portrait is drawn from the player's model
        assertNotNull(GameMain.player.portrait);
    }

    @Test
    public void aTapOnTheGroundWalksThereAroundTheWall() {
        // up, till the camera shows the row above the wall on cells (4..8, 2..4)
        for (int i = 0; i < 4 && cell()[1] > 5; i++) {
            game.key(KeyEvent.KEYCODE_DPAD_UP);
        }
        assertTrue(game.waitFor(() -> cell()[1] <= 5 && !GameMain.player.moving, 3000));
        tapCell(6, 1);
        // on the way, every cell the player stands on is open
        int[][] grid = GameMain.mapData.grid;
        assertTrue(game.waitFor(() -> {
            assertTrue(grid[cell()[1]][cell()[0]] >= 0);
            return cell()[0] == 6 && cell()[1] == 1 && !GameMain.player.moving;
        }, 5000));
        assertTrue(serverHas(1, 6, 1));
    }

    @Test
    public void theDirectionPadWalksTheWayItPoints() {
        // the pad's middle is at (70, 240): a touch above it is "up", one right of it "right";
        // each frame it is held steps on
        game.tap(70, 205);
        assertTrue(game.waitFor(() -> cell()[0] == 2 && cell()[1] < 7 && !GameMain.player.moving, 3000));
        int row = cell()[1];
        game.tap(110, 240);
        assertTrue(game.waitFor(() -> cell()[0] > 2 && cell()[1] == row && !GameMain.player.moving, 3000));
        assertTrue(serverHas(1, cell()[0], row));
    }

    @Test
    public void theExitLeadsToTheSecondMapAndBack() {
        // along the road to the exit on the east edge, cell (19, 7)
        for (int i = 0; i < 30 && GameMain.mapId == 1 && cell()[0] < 19; i++) {
            game.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        assertTrue(game.waitFor(() -> GameMain.mapId == 2 && GameMain.mapData.width == 16, 5000));
        assertTrue(standsOn(1, 6, 3000));
        assertTrue(serverHas(2, 1, 6));
        // the exit on the west edge, cell (0, 6), leads back
        game.key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(game.waitFor(() -> GameMain.mapId == 1 && GameMain.mapData.width == 20, 5000));
        assertTrue(standsOn(18, 7, 3000));
    }

    @Test
    public void anotherPlayerShowsWalksIsTargetedAndLeaves() throws Exception {
        GameDriver.Peer other = game.peer("player02", "secret2", "Other");
        assertTrue(game.waitFor(() -> GameMain.traders.get("" + other.id) != null, 5000));
        ItemButton shown = (ItemButton) GameMain.traders.get("" + other.id);
        assertEquals("Other", shown.name);
        assertEquals(1, shown.appearance[1]);
        assertArrayEquals(new int[] { 2, 7 }, new int[] { shown.posX / TILE, shown.posY / TILE });

        other.walkTo(5, 7);
        assertTrue(game.waitFor(() -> shown.posX / TILE == 5 && !shown.moving, 5000));
        // a tap on it makes it the target
        game.tap(shown.posX - ScaleMetrics.cameraX, shown.posY - ScaleMetrics.cameraY - 30);
        assertTrue(game.waitFor(() -> PlayerState.targetType == 1 && PlayerState.targetId == other.id, 3000));

        other.close();
        assertTrue(game.waitFor(() -> GameMain.traders.isEmpty(), 10000));
    }

    @Test
    public void theWorldMapFindsTheWayAndTeleports() {
        // a tap on the minimap opens the world map, on the player's map
        game.tap(420, 35);
        assertTrue(game.waitForState(49, 3000));
        assertEquals(0, game.engine().specialScreens.cursor);
        // right to the second map; the menu key offers path-find and teleport
        game.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        game.key(KeyEvent.KEYCODE_MENU);
        assertTrue(game.engine().isMenuItem("寻路"));
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        // the way leads to the exit, and through it
        assertTrue(game.waitFor(() -> GameMain.mapId == 2, 15000));
        assertTrue(game.server.requests.contains("S:13016&3&2"));

        game.tap(420, 35);
        assertTrue(game.waitForState(49, 3000));
        game.key(KeyEvent.KEYCODE_DPAD_LEFT);
        game.key(KeyEvent.KEYCODE_MENU);
        game.key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(game.engine().isMenuItem("传送"));
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(game.waitFor(() -> GameMain.mapId == 1 && GameMain.gameState == 4, 5000));
        assertTrue(standsOn(2, 7, 3000));
    }

    @Test
    public void theMinimapMarksTheNpcAndTheExit() {
        // the first map, 20 x 15 cells of 3 px, fits the minimap whole, from its top left corner
        int left = GameMain.canvasWidth - game.engine().painter.rowHeight;
        int top = 21;
        assertEquals("村长", GameMain.npcs[0].name);
        int npc = GameMain.npcs[0].tileIndex;
        int exit = GameMain.mapData.cells[0];
        game.run(300);
        // the NPC's cell has its quest mark (state 0: icon 3) centred on it
        Bitmap icon = GameMain.getIcon(0, 3).getBitmap();
        assertEquals(icon.getPixel(3, 3), game.screen().getPixel(left + npc % 20 * 3, top + npc / 20 * 3));
        // the exit's dot, at the foot of its cell, blinks between two colours
        Set<Integer> seen = new HashSet<>();
        game.waitFor(() -> seen.add(game.screen().getPixel(left + exit % 20 * 3 + 1, top + (exit / 20 + 1) * 3 + 1)) && seen.size() == 2, 3000);
        assertEquals(new HashSet<>(Arrays.asList(0xFF00FEFF, 0xFFFFFFFF)), seen);
    }
}
