package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The shipped data as the world reads it: the first map's walk grid, the open-ground rule (where a
 * rider may get off), its exit and its NPC; the animations and the character models.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DisplayShadow.class)
public class TerrainTest {

    private GameDriver game;

    @After
    public void close() {
        game.close();
    }

    @Test
    public void openGroundIsTheGrassNotTheRoadTheWallsOrOffTheMap() throws Exception {
        game = GameDriver.launch();
        Terrain map = new Terrain();
        assertTrue(map.load(1));
        assertEquals(20, map.width);
        assertEquals(15, map.height);
        // grass
        assertTrue(map.isOpenGround(0, 1));
        assertTrue(map.isOpenGround(19, 8));
        // the road: walkable, but no ground to get off on
        assertFalse(map.isOpenGround(2, 7));
        assertTrue(map.pathFinder.findPath(0, 7, 19, 7) != null);
        // walls and the map's edge
        assertFalse(map.isOpenGround(0, 0));
        assertFalse(map.isOpenGround(12, 10));
        assertFalse(map.isOpenGround(-1, 1));
        assertFalse(map.isOpenGround(20, 1));
        assertFalse(map.isOpenGround(0, 15));
        // its one exit, on the road's east end, and its one NPC, north of the road
        assertEquals(1, map.cellCount);
        assertEquals(19 + 7 * 20, map.cells[0]);
        assertEquals(1, GameMain.npcs.length);
        assertEquals(10 + 5 * 20, GameMain.npcs[0].tileIndex);
        assertEquals(0, GameMain.npcs[0].state);
    }

    /** The pixel at (x, y) of the image, or 0 off it. */
    private static int pixel(Image image, int x, int y) {
        Bitmap bitmap = image.getBitmap();
        return x >= 0 && y >= 0 && x < bitmap.getWidth() && y < bitmap.getHeight() ? bitmap.getPixel(x, y) : 0;
    }

    @Test
    public void theShippedAnimationsGiveFramesOfPiecesCutFromTheirImages() throws Exception {
        game = GameDriver.launch();
        for (String file : game.activity.getAssets().list("sword/ani")) {
            if (!file.endsWith(".k") || file.equals("r.k")) {
                continue;
            }
            MapData animation = AnimationLoader.loadAnimation(ResourcePaths.animPath + file);
            assertNotNull(file, animation);
            assertTrue(file, animation.layers.length > 0);
            // every frame draws its pieces centred where it places them; the last on top
            for (MapLayer frame : animation.layers) {
                Image canvas = Image.createImage(400, 400);
                frame.drawCells(canvas.getGraphics(), 200, 200, 0, animation);
                short[] top = frame.cells[frame.cells.length - 1];
                Image piece = animation.getTile(top[0]);
                assertNotNull(file, piece);
                assertEquals(file, pixel(piece, piece.getWidth() / 2, piece.getHeight() / 2), pixel(canvas, 200 + top[1], 200 + top[2]));
            }
            // every sequence steps through frames it has and comes round again
            Image canvas = Image.createImage(400, 400);
            for (short sequence = 0; ; sequence++) {
                short[] state = { -1, 0, 0 };
                animation.setColumn(state, sequence);
                if (state[0] != sequence) {
                    assertTrue(file, sequence > 0);
                    break;
                }
                int ticks = 0;
                do {
                    animation.drawCellWithMeta(canvas.getGraphics(), 200, 200, state, false, null);
                } while (!animation.advanceCell(state) && ++ticks < 1000);
                assertTrue(file, ticks < 1000);
            }
        }
        // the models of r.k in an outfit: their body pieces are cut from that outfit's images
        new AnimationLoader().loadUiAnimations();
        for (int gender = 0; gender < 2; gender++) {
            for (int outfit = 1; outfit < 4; outfit++) {
                Image picture = AnimationLoader.renderToImage(AnimationLoader.uiAnimations[gender], new byte[] { 0, (byte) gender, 0, (byte) outfit, -1 });
                short[] rect = AnimationLoader.clipTable[0][2];
                Image outfitImage = DrawUtil.loadImage(ResourcePaths.imagePathAnim + AnimationLoader.frameTable[outfit][gender][0]);
                int colour = pixel(outfitImage, rect[0] + rect[2] / 2, rect[1] + rect[3] / 2);
                boolean found = false;
                for (int x = 0; x < 30 && !found; x++) {
                    for (int y = 0; y < 30 && !found; y++) {
                        found = pixel(picture, x, y) == colour;
                    }
                }
                assertTrue(gender + "/" + outfit, found);
            }
        }
    }
}
