package unnamed;

/**
 * Draws over each finished frame before it is shown; this port has nothing to lay over it.
 */
public class FrameOverlay {

    public static void draw(Image frame) {
    }
}
