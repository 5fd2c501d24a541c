package unnamed;

/**
 * The on-screen direction pad: turns a pointer position into the key bit of the direction it
 * points to from the pad's centre.
 */
public final class DirectionPad {

    private DirectionPad() {
    }

    /**
     * Returns 8192 (up), 16384 (down), 32768 (left) or 65536 (right) for a pointer at (px, py)
     * within radius of the centre (cx, cy), by the larger of the two distances; 0 when there is
     * no pointer (0, 0) or it lies outside the pad.
     */
    public static int mapInput(int px, int py, int cx, int cy, int radius) {
        if (px == 0 && py == 0) {
            return 0;
        }
        int dx = px - cx;
        int dy = py - cy;
        if (dx * dx + dy * dy > radius * radius) {
            return 0;
        }
        if (Math.abs(dx) > Math.abs(dy)) {
            return dx < 0 ? 32768 : 65536;
        }
        if (dy == 0) {
            return 0;
        }
        return dy < 0 ? 8192 : 16384;
    }
}
