package unnamed;

import java.util.Vector;

/**
 * Static text utilities on the game's font (DrawConstants.defaultMetrics): widths, J2ME-style line
 * wrapping that honours the in-band markup ("|NN" colour codes take no room, "/n" and '\n' break
 * the line, "{#CCRRname^id}" item links), splitting and replacing, and plain or outlined drawing.
 */
public final class TextMetrics {

    private static final TextFont FONT = DrawConstants.defaultMetrics;

    private TextMetrics() {
    }

    /**
     * Returns the width of the text in pixels, markup included, as the font measures it.
     */
    public static int stringWidth(String text) {
        if (text == null || text.length() == 0) {
            return 0;
        }
        return FONT.measureWidth(text);
    }

    /**
     * Wraps the text into lines no wider than width. Lines break at "/n" and '\n', and otherwise
     * after the last character that still fits; a "|NN" colour code is kept with the text after
     * it and counts no width; an item link shows as its "[name]". There is always at least one
     * line.
     */
    public static String[] wrapText(String text, int width) {
        Vector lines = new Vector();
        text = showLinks(text, null);
        StringBuffer line = new StringBuffer();
        int lineWidth = 0;
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (c == '\n' || (c == '/' && i + 1 < text.length() && text.charAt(i + 1) == 'n')) {
                lines.addElement(line.toString());
                line.setLength(0);
                lineWidth = 0;
                i += c == '\n' ? 1 : 2;
                continue;
            }
            if (isColorCode(text, i)) {
                line.append(text.substring(i, i + 3));
                i += 3;
                continue;
            }
            int w = FONT.measureWidth(c);
            if (lineWidth > 0 && lineWidth + w > width) {
                lines.addElement(line.toString());
                line.setLength(0);
                lineWidth = 0;
            }
            line.append(c);
            lineWidth += w;
            i++;
        }
        if (line.length() > 0 || lines.size() == 0) {
            lines.addElement(line.toString());
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    /**
     * Wraps chat text as wrapText(String, int) does after turning each item link
     * "{#CCRRname^id}" (CC a two-digit colour code, RR a two-digit rank) into "[name]" in colour
     * CC. For every link, {colour code + name, id} is added to links. Every font size measures
     * alike in this port, so fontSize does not change the result.
     */
    public static String[] wrapText(String text, int width, int fontSize, Vector links) {
        return wrapText(showLinks(text, links), width);
    }

    /**
     * The text with each item link "{#CCRRname^id}" turned into "[name]" in colour CC, the colour
     * before it restored after it; {colour code + name, id} of every link is added to links, when
     * given. A null text gives "".
     */
    private static String showLinks(String text, Vector links) {
        if (text == null || text.indexOf("{#") < 0) {
            return text == null ? "" : text;
        }
        StringBuffer shown = new StringBuffer();
        String lastColor = BaseScreen2.colorCode(0);
        int i = 0;
        while (i < text.length()) {
            if (isColorCode(text, i)) {
                lastColor = text.substring(i, i + 3);
            }
            int end = text.indexOf('}', i);
            int caret = text.indexOf('^', i);
            if (text.startsWith("{#", i) && end > 0 && caret > i + 6 && caret < end) {
                String color = "|" + text.substring(i + 2, i + 4);
                String name = text.substring(i + 6, caret);
                String id = text.substring(caret + 1, end);
                shown.append(color).append('[').append(name).append(']').append(lastColor);
                if (links != null) {
                    links.addElement(new String[] {color + name, id});
                }
                i = end + 1;
                continue;
            }
            shown.append(text.charAt(i));
            i++;
        }
        return shown.toString();
    }

    /**
     * Splits the text at every occurrence of the separator. Empty fields are kept, so "a,,b" gives
     * three fields and "" gives one empty field.
     */
    public static String[] splitText(String text, String separator) {
        Vector parts = new Vector();
        int start = 0;
        int index = text.indexOf(separator);
        while (index != -1) {
            parts.addElement(text.substring(start, index));
            start = index + separator.length();
            index = text.indexOf(separator, start);
        }
        parts.addElement(text.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    /**
     * Returns the text with every occurrence of token replaced by value.
     */
    public static String insertText(String text, String token, String value) {
        if (text == null || token == null || token.length() == 0) {
            return text;
        }
        StringBuffer result = new StringBuffer();
        int start = 0;
        int index = text.indexOf(token);
        while (index != -1) {
            result.append(text.substring(start, index)).append(value);
            start = index + token.length();
            index = text.indexOf(token, start);
        }
        result.append(text.substring(start));
        return result.toString();
    }

    /**
     * Draws the text on g in color with a one-pixel border in outline all round it.
     */
    public static void drawOutlinedString(Graphics g, String text, int x, int y, int color, int outline, int anchor) {
        if (g == null || text == null) {
            return;
        }
        g.setFont(FONT);
        g.setColor(outline);
        g.drawString(text, x - 1, y, anchor);
        g.drawString(text, x + 1, y, anchor);
        g.drawString(text, x, y - 1, anchor);
        g.drawString(text, x, y + 1, anchor);
        g.setColor(color);
        g.drawString(text, x, y, anchor);
    }

    /**
     * Draws the text as it is, without markup handling, on the frame's graphics in its current
     * colour.
     */
    public static void drawText(String text, int x, int y, int anchor) {
        Graphics g = GameMain.graphics;
        if (g == null || text == null) {
            return;
        }
        g.setFont(FONT);
        g.drawString(text, x, y, anchor);
    }

    /**
     * Draws the text as it is in the given colour, which stays set on the frame's graphics.
     */
    public static void drawText(String text, int x, int y, int anchor, int color) {
        if (GameMain.graphics == null) {
            return;
        }
        GameMain.graphics.setColor(color);
        drawText(text, x, y, anchor);
    }

    /**
     * Tells whether a "|NN" colour code (a bar and two digits) starts at index.
     */
    static boolean isColorCode(String text, int index) {
        return text.charAt(index) == '|' && index + 2 < text.length()
                && isDigit(text.charAt(index + 1)) && isDigit(text.charAt(index + 2));
    }

    /**
     * Tells whether c is one of the digits 0 to 9.
     */
    static boolean isDigit(char c) {
        return c >= '0' && c <= '9';
    }
}
