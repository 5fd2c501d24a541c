package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The path search the world walks by: round a wall, no way through, the map's first column, and
 * one finder used for search after search.
 */
@RunWith(RobolectricTestRunner.class)
public class PathFinderTest {

    /** A grid from rows of '.' (open) and '#' (blocked: bit 31 set). */
    private static int[][] grid(String... rows) {
        int[][] grid = new int[rows.length][rows[0].length()];
        for (int y = 0; y < rows.length; y++) {
            for (int x = 0; x < rows[y].length(); x++) {
                grid[y][x] = rows[y].charAt(x) == '#' ? -1 : 0;
            }
        }
        return grid;
    }

    /** Checks the path goes cell by cell over open cells from (fromX, fromY) to (toX, toY). */
    private static void assertWalkable(int[][] grid, byte[][] path, int fromX, int fromY, int toX, int toY) {
        assertNotNull(path);
        assertEquals(fromX, path[0][0]);
        assertEquals(fromY, path[0][1]);
        assertEquals(toX, path[path.length - 1][0]);
        assertEquals(toY, path[path.length - 1][1]);
        for (int i = 0; i < path.length; i++) {
            assertTrue(grid[path[i][1]][path[i][0]] >= 0);
            if (i > 0) {
                assertEquals(1, Math.abs(path[i][0] - path[i - 1][0]) + Math.abs(path[i][1] - path[i - 1][1]));
            }
        }
    }

    @Test
    public void theWayGoesRoundAWallAndIsNullWhenThereIsNone() {
        int[][] walled = grid(
                "......",
                "####..",
                "......");
        PathFinder finder = new PathFinder(walled);
        assertWalkable(walled, finder.findPath(1, 0, 1, 2), 1, 0, 1, 2);

        int[][] closed = grid(
                "......",
                "######",
                "......");
        assertNull(new PathFinder(closed).findPath(1, 0, 1, 2));
        // a blocked goal, and the start itself, give no way either
        assertNull(new PathFinder(walled).findPath(1, 0, 0, 1));
        assertNull(new PathFinder(walled).findPath(1, 0, 1, 0));
    }

    @Test
    public void theFirstColumnIsGround() {
        int[][] edge = grid(
                ".###",
                ".###",
                "....");
        byte[][] path = new PathFinder(edge).findPath(0, 0, 3, 2);
        assertWalkable(edge, path, 0, 0, 3, 2);
        assertEquals(6, path.length);
    }

    @Test
    public void oneFinderServesSearchAfterSearch() {
        int[][] walled = grid(
                "......",
                "####..",
                "......");
        PathFinder finder = new PathFinder(walled);
        for (int i = 0; i < 3; i++) {
            assertWalkable(walled, finder.findPath(0, 0, 0, 2), 0, 0, 0, 2);
            // by cell index, x + y * width, as a tap on the map gives it
            assertWalkable(walled, finder.findPathByIndex(0, 2, 5), 0, 2, 5, 0);
        }
    }
}
