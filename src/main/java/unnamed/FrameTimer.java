package unnamed;

/**
 * Times each frame of a GameView; the last frame's length is kept in milliseconds.
 */
public class FrameTimer {

    private long start;
    long lastFrameMillis;

    public void begin() {
        start = System.currentTimeMillis();
    }

    public void end(Graphics g) {
        lastFrameMillis = System.currentTimeMillis() - start;
    }
}
