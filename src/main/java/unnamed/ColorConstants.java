package unnamed;

/**
 * The colour table behind the "|NN" text colour codes, and the colour look-ups built on it.
 */
public final class ColorConstants {

    /**
     * Palette colours by code. The painter shares this array and sets a few entries of its own
     * when it is built. Code 1 is shown in yellow when it colours text.
     */
    public static int[] palette = {
        0xFFFFFF, 0x1CA4FF, 0x00E2EE, 0x00FF00, 0x880068,
        0xFF8000, 0xFF0000, 0xFFFF00, 0x808080, 0x000000,
        0x000000, 0xC5F8FF, 0xFF66CC, 0x66FF66, 0x3399FF,
        0xCC66FF, 0xFFCC00, 0x999999, 0xB5651D, 0xFF9999
    };

    /** Height of the soft-key strip at the bottom of a page. */
    public static int footerHeight = 40;

    private ColorConstants() {
    }

    /**
     * Returns the palette colour for a code; codes outside the palette give white.
     */
    public static int getColor(int code) {
        if (code < 0 || code >= palette.length) {
            return 0xFFFFFF;
        }
        return palette[code];
    }

    /**
     * Returns the colour named by the "|NN" code (or bare digits) at the start of the text, or
     * -1 when the text starts with no code.
     */
    public static int parseColor(String text) {
        if (text == null) {
            return -1;
        }
        int start = text.startsWith("|") || text.startsWith("#") ? 1 : 0;
        int end = start;
        while (end < text.length() && end < start + 2 && TextMetrics.isDigit(text.charAt(end))) {
            end++;
        }
        if (end == start) {
            return -1;
        }
        return getColor(Integer.parseInt(text.substring(start, end)));
    }

    /**
     * Returns the border colour for an item slot flag: -1 (no border) for 0 or less, otherwise
     * the palette colour with that code.
     */
    public static int borderColor(byte flag) {
        return flag <= 0 ? -1 : getColor(flag);
    }
}
