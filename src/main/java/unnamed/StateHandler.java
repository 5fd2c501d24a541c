package unnamed;

/**
 * A screen that takes the engine's key presses while its game state is current. Keys arrive as
 * the bit codes the engine uses throughout (8192 up, 131072 confirm, 524288 back, ...).
 */
public interface StateHandler {

    /**
     * Handles one key press, or one tap the paint pass turned into a key.
     */
    void handleKey(int key);
}
