package unnamed;

import android.view.KeyEvent;

/**
 * Takes the host Activity's keys to the current panel when it is a GameView, whose child
 * SurfaceView holds the focus. BACK on a form chooses its option that leads back.
 */
public class ScreenEventHandler {

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        GameView view = currentView();
        return view != null && view.onKeyDown(keyCode, event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        GameView view = currentView();
        if (view == null && keyCode == KeyEvent.KEYCODE_BACK) {
            return chooseBackOption();
        }
        return view != null && view.onKeyUp(keyCode, event);
    }

    /**
     * The form's last option of kind 3 (CANCEL), its 返回, is chosen as its button would choose
     * it; false when the form has none.
     */
    private boolean chooseBackOption() {
        ActionPanel panel = AppHolder.getInstance(null).getCurrent();
        ButtonOption back = null;
        for (Object option : panel.buttons) {
            if (((ButtonOption) option).getKind() == 3) {
                back = (ButtonOption) option;
            }
        }
        if (back == null || panel.getListener() == null) {
            return false;
        }
        panel.getListener().onOptionChosen(back, panel);
        return true;
    }

    private GameView currentView() {
        Navigator navigator = AppHolder.getInstance(null);
        ActionPanel panel = navigator == null ? null : navigator.getCurrent();
        return panel instanceof GameView ? (GameView) panel : null;
    }
}
