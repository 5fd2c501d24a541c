package unnamed;

import java.io.IOException;
import java.io.InputStream;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Static image utilities: drawing whole images, Sprite-transformed images, regions and digit strips
 * with J2ME anchors, and loading, cutting and blending images for the animation loader.
 */
public final class DrawUtil {

    private DrawUtil() {
    }

    /**
     * Draws the whole image at x, y with a J2ME anchor. A null image or graphics draws nothing.
     */
    public static void drawImage(Graphics g, Image image, int x, int y, int anchor) {
        if (g == null || image == null) {
            return;
        }
        g.drawImage(image, x, y, anchor);
    }

    /**
     * Draws the whole image turned by a Sprite transform (0 none, 1 mirror+rot180, 2 mirror,
     * 3 rot180, 4 mirror+rot270, 5 rot90, 6 rot270, 7 mirror+rot90). The anchor applies to the
     * turned image.
     */
    public static void drawImage(Graphics g, Image image, int transform, int x, int y, int anchor) {
        if (image == null) {
            return;
        }
        drawRegion(g, image, 0, 0, image.getWidth(), image.getHeight(), transform, x, y, anchor);
    }

    /**
     * Draws the region (xSrc, ySrc, width, height) of the image, turned by a Sprite transform, as
     * J2ME Graphics.drawRegion does. Regions with no area draw nothing.
     */
    public static void drawRegion(Graphics g, Image image, int xSrc, int ySrc, int width, int height,
            int transform, int x, int y, int anchor) {
        if (g == null || image == null || width <= 0 || height <= 0) {
            return;
        }
        g.drawRegion(image, xSrc, ySrc, width, height, transform, x, y, anchor);
    }

    /**
     * Draws a non-negative number with glyphs cut from a strip of ten digit cells, 0 to 9 from
     * left to right, each glyphWidth wide. The anchor places the whole number. Returns the width
     * drawn.
     */
    public static int drawNumber(Graphics g, Image digits, int value, int x, int y, int glyphWidth, int anchor) {
        String text = String.valueOf(Math.abs(value));
        int width = text.length() * glyphWidth;
        if (digits == null || glyphWidth <= 0) {
            return width;
        }
        int left = alignX(x, width, anchor);
        int height = digits.getHeight();
        int top = y;
        if ((anchor & Graphics.VCENTER) != 0) {
            top = y - height / 2;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            top = y - height;
        }
        for (int i = 0; i < text.length(); i++) {
            int digit = text.charAt(i) - '0';
            drawRegion(g, digits, digit * glyphWidth, 0, glyphWidth, height, 0, left + i * glyphWidth, top, 20);
        }
        return width;
    }

    /**
     * Returns the left edge of something width wide that is anchored at x: centred for HCENTER,
     * ending at x for RIGHT, and starting at x otherwise.
     */
    public static int alignX(int x, int width, int anchor) {
        if ((anchor & Graphics.HCENTER) != 0) {
            return x - width / 2;
        }
        if ((anchor & Graphics.RIGHT) != 0) {
            return x - width;
        }
        return x;
    }

    /**
     * Returns the x of the offset (x, y) once a whole object is turned by the Sprite transform.
     */
    public static int cellX(int transform, int x, int y) {
        switch (transform) {
            case 2:
            case 3:
                return -x;
            case 4:
            case 6:
                return y;
            case 5:
            case 7:
                return -y;
            default:
                return x;
        }
    }

    /**
     * Returns the y of the offset (x, y) once a whole object is turned by the Sprite transform.
     */
    public static int cellY(int transform, int x, int y) {
        switch (transform) {
            case 1:
            case 3:
                return -y;
            case 4:
            case 5:
                return x;
            case 6:
            case 7:
                return -x;
            default:
                return y;
        }
    }

    /**
     * Loads an image from the app's assets. A path without an extension is tried as given and
     * then with ".png". Returns null when no such image can be read.
     */
    public static Image loadImage(String path) {
        Image image = readImage(path);
        if (image == null && path.lastIndexOf('.') <= path.lastIndexOf('/')) {
            image = readImage(path + ".png");
        }
        return image;
    }

    private static Image readImage(String path) {
        InputStream in = null;
        try {
            in = GameMain.gameApp.openResource(path);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap == null ? null : new Image(bitmap);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing more can be done with a stream that fails to close
                }
            }
        }
    }

    /**
     * Decodes PNG (or other Android-readable) bytes into an image, or null when they are not an
     * image.
     */
    public static Image createImage(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return bitmap == null ? null : new Image(bitmap);
    }

    /**
     * Returns an independent mutable copy of the image.
     */
    public static Image copyImage(Image image) {
        if (image == null) {
            return null;
        }
        return new Image(image.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
    }

    /**
     * Returns the (x, y, width, height) part of the image as an image of its own. A null source or
     * a part that lies wholly outside the image gives null; a part that sticks out is cut to fit.
     */
    public static Image clip(Image image, int x, int y, int width, int height) {
        if (image == null) {
            return null;
        }
        int left = Math.max(0, x);
        int top = Math.max(0, y);
        int right = Math.min(image.getWidth(), x + width);
        int bottom = Math.min(image.getHeight(), y + height);
        if (right <= left || bottom <= top) {
            return null;
        }
        return new Image(Bitmap.createBitmap(image.getBitmap(), left, top, right - left, bottom - top));
    }

    /**
     * Puts the mask's shape onto the image: each pixel keeps the image's colour and takes its
     * opacity from the mask (the mask's alpha where it has one, otherwise its brightness). An
     * alpha of 11 to 239 then fades the result as applyAlpha does. Without a mask the image is
     * returned faded only.
     */
    public static Image combine(Image image, Image mask, int alpha) {
        if (image == null) {
            return null;
        }
        if (mask == null) {
            return applyAlpha(image, alpha);
        }
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = new int[width * height];
        image.getRGB(pixels, 0, width, 0, 0, width, height);
        int maskWidth = Math.min(width, mask.getWidth());
        int maskHeight = Math.min(height, mask.getHeight());
        int[] maskPixels = new int[mask.getWidth() * mask.getHeight()];
        mask.getRGB(maskPixels, 0, mask.getWidth(), 0, 0, mask.getWidth(), mask.getHeight());
        boolean maskHasAlpha = mask.getBitmap().hasAlpha();
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int a = 0;
                if (row < maskHeight && col < maskWidth) {
                    int m = maskPixels[row * mask.getWidth() + col];
                    a = maskHasAlpha ? (m >>> 24) : (((m >> 16) & 0xFF) + ((m >> 8) & 0xFF) + (m & 0xFF)) / 3;
                }
                int index = row * width + col;
                pixels[index] = (a << 24) | (pixels[index] & 0xFFFFFF);
            }
        }
        return applyAlpha(Image.createRGB(pixels, width, height, true), alpha);
    }

    /**
     * Returns the image with every pixel's opacity scaled by alpha / 255. Only alpha values 11 to
     * 239 change anything; the image itself is returned for the others.
     */
    public static Image applyAlpha(Image image, int alpha) {
        if (image == null || alpha <= 10 || alpha >= 240) {
            return image;
        }
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = new int[width * height];
        image.getRGB(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int a = (pixels[i] >>> 24) * alpha / 255;
            pixels[i] = (a << 24) | (pixels[i] & 0xFFFFFF);
        }
        return Image.createRGB(pixels, width, height, true);
    }
}
