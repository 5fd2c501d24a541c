package unnamed;

/**
 * Measures of the game's font used to line graphics up with text.
 */
public final class FontInfo {

    private FontInfo() {
    }

    /**
     * Returns how many pixels the font's full line height exceeds its nominal size, the room a
     * bar or number drawn under a text line has to move down to clear it.
     */
    public static int lineOffset() {
        TextFont font = DrawConstants.defaultMetrics;
        return Math.max(0, font.getLineHeight() - font.getSize());
    }
}
