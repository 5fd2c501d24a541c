package unnamed;

import android.view.KeyEvent;

import javax.microedition.midlet.MIDlet;

/**
 * Takes the host Activity's keys to the current panel when it is a GameView, whose child
 * SurfaceView holds the focus.
 */
public class ScreenEventHandler {

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        GameView view = currentView();
        return view != null && view.onKeyDown(keyCode, event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        GameView view = currentView();
        return view != null && view.onKeyUp(keyCode, event);
    }

    private GameView currentView() {
        Navigator navigator = AppHolder.getInstance((MIDlet) null);
        ActionPanel panel = navigator == null ? null : navigator.getCurrent();
        return panel instanceof GameView ? (GameView) panel : null;
    }
}
