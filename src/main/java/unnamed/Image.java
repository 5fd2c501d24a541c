package unnamed;

import android.graphics.Bitmap;

/**
 * A J2ME image on an Android Bitmap; images made by createImage are mutable and drawn on through
 * getGraphics.
 */
public class Image {

    private final Bitmap bitmap;

    public Image(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static Image createImage(int width, int height) {
        return new Image(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
    }

    /**
     * Makes an image of ARGB pixels; without processAlpha every pixel is opaque.
     */
    public static Image createRGB(int[] argb, int width, int height, boolean processAlpha) {
        int[] pixels = argb;
        if (!processAlpha) {
            pixels = new int[width * height];
            for (int i = 0; i < pixels.length; i++) {
                pixels[i] = argb[i] | 0xFF000000;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return new Image(bitmap);
    }

    public Graphics getGraphics() {
        return new Graphics(this);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void getRGB(int[] rgb, int offset, int scanlength, int x, int y, int width, int height) {
        bitmap.getPixels(rgb, offset, scanlength, x, y, width, height);
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }
}
