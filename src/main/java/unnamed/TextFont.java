package unnamed;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Represents a font object, consisting of a type, style and size.
 *
 *
 */
public final class TextFont {

    private int style;
    private int face;
    private int size;
    private Typeface typeface;
    private Paint paint;
    // The default font is lazily instantiated
    private static TextFont defaultFont;

    // style bits: 1 bold, 2 italic, 4 underlined
    private TextFont(int fontFace, int fontStyle) {
        this.face = fontFace;
        this.style = fontStyle;

        // Plain style with face 0 or 64 uses the app typeface. Any other case uses the system
        // default family, so style 4 (underline only) gets normal Typeface.DEFAULT.
        if (fontStyle == 0 && (fontFace == 0 || fontFace == 64)) {
            typeface = AppContext.getTypeface();
        } else {
            int androidStyle = Typeface.NORMAL;
            if ((fontStyle & 1) == 1) {
                if ((fontStyle & 2) == 2) {
                    androidStyle = Typeface.BOLD_ITALIC;
                } else {
                    androidStyle = Typeface.BOLD;
                }
            } else if ((fontStyle & 2) == 2) {
                androidStyle = Typeface.ITALIC;
            }
            typeface = Typeface.create(Typeface.DEFAULT, androidStyle);
        }
    }

    private TextFont(int fontFace, int fontStyle, int size) {
        // The two-argument constructor leaves paint null; fonts can measure only when built
        // through this one.
        this(fontFace, fontStyle);
        this.size = size;
        this.setPaint(new Paint());
    }

    /**
     * Creates a new <code>TextFont</code> object based on the supplied attributes
     *
     * @param fontFace the face of the desired font
     * @param fontStyle the style of the desired font
     * @param size the size of the desired font
     * @return a new <code>TextFont</code> object with the requested characteristics
     */
    public static TextFont create(int fontFace, int fontStyle, int size) {
        return new TextFont(fontFace, fontStyle, size);
    }

    /**
     * Returns the default <code>TextFont</code> object
     *
     * @return the default <code>TextFont</code> object
     */
    public static TextFont getDefault() {
        if (defaultFont == null) {
            try {
                // Face 0, style 0, size 16. If creation throws, null is returned and the next call
                // tries again.
                defaultFont = new TextFont(0,
                        0,
                        16);
            } catch (Exception e) {
                // at the very outmost, do not let this throw up
                System.out.println("Unable to create a default font");
            }
        }
        return defaultFont;
    }

    public int measureWidth(char ch) {
        return (int) paint.measureText("" + ch);
    }

    public int measureWidth(String str) {
        return (int) paint.measureText(str);
    }

    public Paint getPaint() {
        return paint;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
        this.paint.setTypeface(typeface);
        this.paint.setUnderlineText(isUnderline());
        if (isItalic()) {
            // Italic is also skewed on top of the italic typeface.
            this.paint.setTextSkewX(-0.25f);
        } else {
            this.paint.setTextSkewX(0.0f);
        }
        // Measurement always uses 18, whatever size was requested; size only feeds getSize.
        this.paint.setTextSize(18f);
    }

    public int getLineHeight() {
        final Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative, so this is the full height rounded up: ascent -16.7 and descent 4.2
        // give 21.
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    public int getSize() {
        return this.size;
    }

    public boolean isItalic() {
        return (style & 2) == 2;
    }

    public boolean isUnderline() {
        return (style & 4) == 4;
    }

    public Paint.FontMetrics getFontMetrics() {
        return paint.getFontMetrics();
    }
}
