package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import core.game.GameApp;

/**
 * The launcher Activity: hosts the one GameApp of the process and hands it the life cycle; keys go
 * to the current GameView.
 */
public class GameOwner extends Activity {

    static GameApp gameApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AppContext.init(this);
        AppHolder.setInstance(new Navigator(this));
        if (gameApp == null) {
            gameApp = new GameApp();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        gameApp.startApp();
    }

    @Override
    protected void onPause() {
        gameApp.pauseApp();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (isFinishing()) {
            gameApp.destroyApp(true);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        ScreenEventHandler handler = AppContext.getEventHandler();
        return (handler != null && handler.onKeyDown(keyCode, event)) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        ScreenEventHandler handler = AppContext.getEventHandler();
        return (handler != null && handler.onKeyUp(keyCode, event)) || super.onKeyUp(keyCode, event);
    }
}
