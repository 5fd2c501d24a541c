package unnamed;

import android.util.Log;
import android.view.SurfaceHolder;

/**
 * Only logs surface events; GameView.drawFrame copes with a missing surface by skipping frames.
 */
public class SurfaceCallback implements SurfaceHolder.Callback {

    final GameView owner;

    public SurfaceCallback(GameView surfaceViewCallback) {
        owner = surfaceViewCallback;
    }

    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
        Log.i("Surface:","Change");
    }

    public void surfaceCreated(SurfaceHolder holder) {
    Log.i("Surface:","Created");

    }

    public void surfaceDestroyed(SurfaceHolder arg0) {
        Log.i("Surface:","Destroye");

    }
}
