package unnamed;

/**
 * World-to-screen measures: the camera's top-left corner on the map, the tile size in pixels, and
 * the conversion from the server's map units (16 to a tile) to pixels.
 */
public final class ScaleMetrics {

    /** Map pixel shown at the left edge of the screen. */
    public static int cameraX;

    /** Map pixel shown at the top edge of the screen. */
    public static int cameraY;

    /** Size of one map tile in pixels. */
    public static int tileSize = 32;

    /** Height above a character's feet where text about that character is shown. */
    public static int lineOffset = 80;

    private ScaleMetrics() {
    }

    /**
     * Converts a coordinate in server map units (16 to a tile) to map pixels.
     */
    public static short scale(short units) {
        return (short) (units * tileSize / 16);
    }
}
