package core.game;

import android.app.Activity;
import android.app.ProgressDialog;

import javax.microedition.midlet.MIDlet;

import unnamed.ActionPanel;
import unnamed.AppContext;
import unnamed.AppUtils;
import unnamed.DataLoadTask;
import unnamed.GameMain;
import unnamed.GameOwner;
import unnamed.Settings;

/**
 * MIDlet entry point: builds the engine once and pauses or resumes music around backgrounding.
 */
public class GameApp extends MIDlet 
{
    private GameMain engine;
    private boolean musicPaused;
    /**
     * The game whose order startRecharge last handed to the UnionPay plugin; payResult tells it
     * the outcome.
     */
    private static GameMain payer;

    public static void drawLabel(ActionPanel panel, String text, short colorType)
    {
    }

    public static void drawLabelAt(ActionPanel panel, String text, short align, int colorType)
    {
    }

    public static void drawHint(ActionPanel panel, String text, short colorType)
    {
    }

    /**
     * Menu id 71 of a server page: pays the order code, the chosen row's code, which is the
     * UnionPay order number. The host Activity starts the UnionPay plugin, or offers to install it
     * when it is missing; the plugin's answer comes back through the host to payResult.
     * UnionPay takes no platform id, so platformId (166 from the page) goes unused.
     */
    public static void startRecharge(GameMain game, String code, short platformId)
    {
        payer = game;
        ((GameOwner) AppContext.getActivity()).startPay(code);
    }

    /**
     * Menu id 72 of a server page, after the order code has been paid: loads the payment data, the
     * game server's account of the player's recharge, on a worker thread behind a progress
     * dialog; the server's answer is shown by the game. The page closes after this call.
     */
    public static void confirmRecharge(GameMain game, String code, short platformId)
    {
        final Activity host = AppContext.getActivity();
        host.runOnUiThread(new Runnable() {
            public void run() {
                final ProgressDialog progress = AppUtils.showProgressDialog(host, null, "正在查询充值结果…", true, false);
                new Thread(new Runnable() {
                    public void run() {
                        new DataLoadTask(GameMain.netClient).run();
                        host.runOnUiThread(new Runnable() {
                            public void run() {
                                progress.dismiss();
                            }
                        });
                    }
                }).start();
            }
        });
    }

    /**
     * The UnionPay plugin's "pay_result" for the order startRecharge handed over: "success",
     * "fail" or "cancel". The game that paid shows what became of the payment.
     */
    public static void payResult(String result)
    {
        String text;
        if ("success".equalsIgnoreCase(result)) {
            text = "支付成功！";
        } else if ("cancel".equalsIgnoreCase(result)) {
            text = "用户取消了支付";
        } else {
            text = "支付失败！";
        }
        if (payer != null) {
            payer.showDialogText(text, (byte) 0);
        }
    }

    public GameMain getEngine()
    {
        return engine;
    }

    @Override
    public void destroyApp(boolean unconditional)
    {
        Settings.apply();
    }

    @Override
    public void pauseApp()
    {
        // pauseApp can arrive before startApp has built the engine; there is nothing to pause
        // then.
        if (engine != null) {
            GameMain.backgrounded = true;
            engine.drawState = 0;
            GameMain.confirmPending = false;
            if (GameMain.soundEnabled) {
                if (GameMain.musicPlayer != null) {
                    GameMain.musicPlayer.pause();
                }
                // Sound is switched off while backgrounded, and musicPaused records that it was on so
                // startApp can restore it.
                GameMain.soundEnabled = this.musicPaused;
                this.musicPaused = true;
            }
        }
    }

    @Override
    public void startApp()
    {
        // Returning from background reuses the existing engine; only the first call constructs and
        // starts one.
        if (GameMain.backgrounded) {
            GameMain.backgrounded = false;
            engine.drawState = 0;
            GameMain.confirmPending = false;
            engine.releaseImages();
            if (this.musicPaused) {
                if (GameMain.musicPlayer != null) {
                    GameMain.musicPlayer.resume();
                }
                GameMain.soundEnabled = this.musicPaused;
                this.musicPaused = false;
            }
        } else if (engine == null) {
            engine = new GameMain(this);
            engine.startGame();
        }
    }
}
