package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The shipped first map as Terrain reads it: its walk grid, the open-ground rule (where a rider
 * may get off) and its exit.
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
        // its one exit, on the road's east end
        assertEquals(1, map.cellCount);
        assertEquals(19 + 7 * 20, map.cells[0]);
    }
}
