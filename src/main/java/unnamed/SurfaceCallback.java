/*
 * Surface lifecycle callback registered by GameView; the surface's creation, change and
 * destruction each only write an info log line, so drawing is neither started nor stopped here.
 */
package unnamed;

import android.util.Log;
import android.view.SurfaceHolder;

public class SurfaceCallback implements SurfaceHolder.Callback {

    final GameView owner;

    public SurfaceCallback(GameView owner) {
        this.owner = owner;
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.i("Surface:","Change");
    }

    public void surfaceCreated(SurfaceHolder holder) {
    Log.i("Surface:","Created");

    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i("Surface:","Destroyed");

    }
}
