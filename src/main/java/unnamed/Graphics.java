/*
 * Draws J2ME-style shapes, images and text onto the Canvas of a Bitmap-backed image. One shared
 * Paint holds the current colour, always opaque. The clip fields mirror the canvas clip, which
 * setClip rebuilds from the save level taken at construction. Image, region and text calls turn an
 * anchor point into a top-left corner with alignX and alignY before drawing.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * J2ME drawing on an image's Canvas. Anchors: 1 HCENTER, 2 VCENTER, 4 LEFT, 8 RIGHT, 16 TOP,
 * 32 BOTTOM, 64 BASELINE; 0 is TOP|LEFT. Region transforms are those of the J2ME Sprite.
 */
public class Graphics {

    public static final int HCENTER = 1;
    public static final int VCENTER = 2;
    public static final int RIGHT = 8;
    public static final int BOTTOM = 32;
    public static final int BASELINE = 64;

    private final Canvas canvas;
    private final Paint paint = new Paint();
    /**
     * Save count of the canvas before any clip; setClip restores to it so that each new clip
     * replaces the last one instead of being intersected with it.
     */
    private final int baseSave;
    private int color;
    private TextFont font = TextFont.getDefault();
    private int clipX, clipY, clipWidth, clipHeight;

    public Graphics(Image image) {
        canvas = new Canvas(image.getBitmap());
        baseSave = canvas.save();
        clipWidth = image.getWidth();
        clipHeight = image.getHeight();
        setColor(0);
    }

    public void setColor(int rgb) {
        // Alpha is dropped on storage and forced to FF when painting, so setColor(0x80FF0000)
        // draws opaque red and getColor then returns 0xFF0000.
        color = rgb & 0xFFFFFF;
        paint.setColor(0xFF000000 | color);
    }

    public int getColor() {
        return color;
    }

    public void setFont(TextFont font) {
        this.font = font;
    }

    public TextFont getFont() {
        return font;
    }

    public void setClip(int x, int y, int width, int height) {
        canvas.restoreToCount(baseSave);
        canvas.save();
        canvas.clipRect(x, y, x + width, y + height);
        clipX = x;
        clipY = y;
        clipWidth = width;
        clipHeight = height;
    }

    public int getClipX() {
        return clipX;
    }

    public int getClipY() {
        return clipY;
    }

    public int getClipWidth() {
        return clipWidth;
    }

    public int getClipHeight() {
        return clipHeight;
    }

    public void fillRect(int x, int y, int width, int height) {
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(x, y, x + width, y + height, paint);
    }

    /**
     * Outlines width + 1 by height + 1 pixels, as J2ME does.
     */
    public void drawRect(int x, int y, int width, int height) {
        paint.setStyle(Paint.Style.STROKE);
        // The half-pixel shift puts the one-pixel stroke on pixel centres, so drawRect(0, 0, 2, 2)
        // covers pixels 0 to 2, a 3 by 3 outline.
        canvas.drawRect(x + 0.5f, y + 0.5f, x + width + 0.5f, y + height + 0.5f, paint);
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawLine(x1 + 0.5f, y1 + 0.5f, x2 + 0.5f, y2 + 0.5f, paint);
    }

    public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        paint.setStyle(Paint.Style.FILL);
        // J2ME arc sizes are full diameters, while Android takes corner radii, hence the halving.
        canvas.drawRoundRect(new RectF(x, y, x + width, y + height), arcWidth / 2f, arcHeight / 2f, paint);
    }

    public void drawImage(Image image, int x, int y, int anchor) {
        x = alignX(x, image.getWidth(), anchor);
        y = alignY(y, image.getHeight(), anchor);
        canvas.drawBitmap(image.getBitmap(), x, y, null);
    }

    /**
     * Draws the region (xSrc, ySrc, width, height) of the image turned by a Sprite transform:
     * 0 none, 1 mirror+rot180, 2 mirror, 3 rot180, 4 mirror+rot270, 5 rot90, 6 rot270,
     * 7 mirror+rot90.
     */
    public void drawRegion(Image image, int xSrc, int ySrc, int width, int height, int transform,
            int x, int y, int anchor) {
        Matrix matrix = new Matrix();
        // Moves the region's top-left corner to the origin so the transforms below work on a box
        // from (0, 0) to (width, height).
        matrix.postTranslate(-xSrc, -ySrc);
        int w = width;
        int h = height;
        // A horizontal flip maps x to -x, so shifting by width brings the region back to 0..width
        // before any rotation.
        if (transform == 1 || transform == 2 || transform == 4 || transform == 7) {
            matrix.postScale(-1, 1);
            matrix.postTranslate(width, 0);
        }
        if (transform == 1 || transform == 3) {
            matrix.postRotate(180);
            matrix.postTranslate(width, height);
        } else if (transform == 5 || transform == 7) {
            matrix.postRotate(90);
            matrix.postTranslate(height, 0);
            w = height;
            h = width;
        } else if (transform == 4 || transform == 6) {
            // Rotating 270 maps (x, y) to (y, -x), so the shift is by width in y.
            matrix.postRotate(270);
            matrix.postTranslate(0, width);
            w = height;
            h = width;
        }
        x = alignX(x, w, anchor);
        y = alignY(y, h, anchor);
        matrix.postTranslate(x, y);
        canvas.save();
        // Clips to the destination box so pixels of the source image outside the region are not
        // drawn.
        canvas.clipRect(x, y, x + w, y + h);
        canvas.drawBitmap(image.getBitmap(), matrix, null);
        canvas.restore();
    }

    public void drawString(String text, int x, int y, int anchor) {
        // Copied so that setting the colour leaves the font's own Paint unchanged.
        Paint textPaint = new Paint(font.getPaint());
        textPaint.setColor(0xFF000000 | color);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        x = alignX(x, (int) textPaint.measureText(text), anchor);
        // Without BASELINE, y is aligned as the top of a box of height descent minus ascent, then
        // lowered by the negative ascent to the baseline; with ascent -12, descent 4 and a TOP
        // anchor at y 10, the baseline is 22.
        if ((anchor & BASELINE) == 0) {
            int height = (int) Math.ceil(metrics.descent - metrics.ascent);
            y = alignY(y, height, anchor) - (int) metrics.ascent;
        }
        canvas.drawText(text, x, y, textPaint);
    }

    private static int alignX(int x, int width, int anchor) {
        if ((anchor & HCENTER) != 0) {
            // HCENTER takes precedence over RIGHT; halving is integer, so width 7 at x 20 starts
            // at 17.
            return x - width / 2;
        }
        return (anchor & RIGHT) != 0 ? x - width : x;
    }

    private static int alignY(int y, int height, int anchor) {
        if ((anchor & VCENTER) != 0) {
            return y - height / 2;
        }
        return (anchor & BOTTOM) != 0 ? y - height : y;
    }
}
