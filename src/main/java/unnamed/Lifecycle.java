package unnamed;

/**
 * A screen that the engine tells about every change of game state, and that drops what it holds
 * when the engine leaves its states.
 */
public interface Lifecycle {

    /**
     * Called on every change of game state, with the state being entered.
     */
    void onStateChange(int state);

    /**
     * Called when the engine leaves the screens this object covers.
     */
    void releaseResources();
}
