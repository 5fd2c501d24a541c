package unnamed;

/**
 * A screen that paints itself once per frame into GameMain.graphics while its game state is
 * current.
 */
public interface Drawable {

    /**
     * Paints the current state's screen.
     */
    void draw();
}
