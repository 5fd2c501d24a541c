package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Plays the display's part under Robolectric, whose SurfaceView holder hands out no canvas: every
 * SurfaceView draws on one screen-sized bitmap, and each posted frame is counted.
 */
@Implements(SurfaceView.class)
public class DisplayShadow extends ShadowSurfaceView {

    static final Screen screen = new Screen();

    @Implementation
    protected SurfaceHolder getHolder() {
        return screen;
    }

    static class Screen extends ShadowSurfaceView.FakeSurfaceHolder {

        Bitmap bitmap;
        volatile int frames;

        @Override
        public Canvas lockCanvas() {
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(AppContext.getScreenWidth(), AppContext.getScreenHeight(),
                        Bitmap.Config.ARGB_8888);
            }
            return new Canvas(bitmap);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            frames++;
        }

        /**
         * A copy of the last whole frame.
         */
        synchronized Bitmap copy() {
            return bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
    }
}
