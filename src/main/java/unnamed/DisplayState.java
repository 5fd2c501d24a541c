package unnamed;

/**
 * The loading and connecting overlay: whether it is up, which step it shows (mode: 0 loading
 * resources, 3 logging in, 5 entering the game, -1 none), whether it blocks input or waits for the
 * server, how far the load has come, and the caption and tip the loading screen shows.
 */
public final class DisplayState {

    /** The overlay is shown. */
    public static boolean active;

    /** A shown overlay has not finished its step yet. */
    public static boolean pending;

    /** Input is held back while the overlay is shown. */
    public static boolean busy;

    /** A request to the server is waiting for its answer. */
    public static boolean loading;

    /** The overlay is shown and holds back input; position reports pause meanwhile. */
    public static boolean locked;

    /** Progress of the current step, 0 to 100. */
    public static int progress;

    /** The step shown, an index into GameUiStrings.loadingTexts, or -1 for none. */
    public static byte mode = -1;

    /** The step shown before the last change of mode. */
    public static byte lastMode = -1;

    /** Caption of the loading screen. */
    public static String loadingText = "";

    /** Tip shown at the top of the loading screen. */
    public static String loadingTip = "";

    /** Frames the overlay may still stay up before it is given up. */
    public static int timeout;

    private DisplayState() {
    }

    /**
     * Shows (show true) or hides the overlay for step newMode. block holds input back, wait marks
     * a request to the server in flight. texts, when given, are the caption and then the tip;
     * otherwise a shown step takes its caption from GameUiStrings.loadingTexts. Showing starts
     * the progress again from 0.
     */
    public static void setDisplay(boolean show, byte newMode, boolean block, boolean wait, String[] texts) {
        if (newMode != mode) {
            lastMode = mode;
            mode = newMode;
        }
        active = show;
        pending = show;
        busy = block;
        loading = wait;
        locked = show && block;
        if (show) {
            progress = 0;
            timeout = 100;
        }
        if (texts != null && texts.length > 0) {
            loadingText = texts[0];
            if (texts.length > 1) {
                loadingTip = texts[1];
            }
        } else if (show && mode >= 0 && mode < GameUiStrings.loadingTexts.length) {
            loadingText = GameUiStrings.loadingTexts[mode];
        }
    }

    /**
     * Takes the overlay down and makes step screen the current one with no progress, so that
     * screen starts its loading again when it is next shown.
     */
    public static void switchScreen(int screen) {
        active = false;
        pending = false;
        busy = false;
        loading = false;
        locked = false;
        progress = 0;
        if (screen != mode) {
            lastMode = mode;
            mode = (byte) screen;
        }
    }
}
