package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.unionpay.UPPayAssistEx;

import core.game.GameApp;

/**
 * The launcher Activity: hosts the one GameApp of the process and hands it the life cycle; keys go
 * to the current GameView.
 */
public class GameOwner extends Activity {

    static GameApp gameApp;

    /** The UnionPay plugin's mode for real payments ("01" is its test mode). */
    private static final String PAY_MODE = "00";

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
            gameApp = null;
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

    /**
     * Starts the UnionPay plugin for the order, on the UI thread. When the plugin is missing the
     * game pauses and a dialog offers to install it; cancelling goes back to the game.
     */
    public void startPay(final String order) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (UPPayAssistEx.startPay(GameOwner.this, null, null, order, PAY_MODE) == UPPayAssistEx.PLUGIN_NOT_FOUND) {
                    BaseScreen.paused = true;
                    new AlertDialog.Builder(GameOwner.this)
                            .setTitle("提示")
                            .setMessage("完成购买需要安装银联支付控件，是否安装？")
                            .setPositiveButton("确定", new UpPayInstallListener(GameOwner.this))
                            .setNegativeButton("取消", new DialogCancelListener(GameOwner.this))
                            .show();
                }
            }
        });
    }

    /**
     * The UnionPay plugin's answer comes back here, as "pay_result"; the game is told.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && data.getExtras() != null) {
            GameApp.payResult(data.getExtras().getString("pay_result"));
        }
    }
}
