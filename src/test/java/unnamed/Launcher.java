package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import server.GameServer;

/**
 * Starts the stand-in game server and the program under Robolectric, and plays an input script
 * on it (the README's start command). Steps, separated by ';': "tap X Y", "drag X1 Y1 X2 Y2", "key NAME" (a KEYCODE_ name
 * such as DPAD_UP, or a digit key 0-9), "text WORDS" (typed into the focused edit box), "wait MS",
 * "shot NAME.png" (saved in the folder given by -Dout, screenshots by default).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DisplayShadow.class)
public class Launcher {

    private GameOwner activity;

    @Test
    public void play() throws Exception {
        String script = System.getProperty("script", "wait 2000; shot frame.png");
        File out = new File(System.getProperty("out", "screenshots"));
        out.mkdirs();
        GameServer server = GameServer.start(8967);
        MusicDecoder.install();
        ActivityController<GameOwner> controller = Robolectric.buildActivity(GameOwner.class).setup();
        activity = controller.get();
        for (String step : script.split(";")) {
            String[] words = step.trim().split("\\s+", 2);
            String[] args = words.length > 1 ? words[1].trim().split("\\s+") : new String[0];
            switch (words[0]) {
                case "tap":
                    touch(MotionEvent.ACTION_DOWN, num(args[0]), num(args[1]));
                    pause(150);
                    touch(MotionEvent.ACTION_UP, num(args[0]), num(args[1]));
                    break;
                case "drag":
                    touch(MotionEvent.ACTION_DOWN, num(args[0]), num(args[1]));
                    for (int i = 1; i <= 8; i++) {
                        touch(MotionEvent.ACTION_MOVE, num(args[0]) + (num(args[2]) - num(args[0])) * i / 8,
                                num(args[1]) + (num(args[3]) - num(args[1])) * i / 8);
                        pause(30);
                    }
                    touch(MotionEvent.ACTION_UP, num(args[2]), num(args[3]));
                    break;
                case "key":
                    int code = KeyEvent.keyCodeFromString("KEYCODE_" + args[0]);
                    key(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                    pause(150);
                    key(new KeyEvent(KeyEvent.ACTION_UP, code));
                    break;
                case "text":
                    View focus = activity.getWindow().getDecorView().findFocus();
                    if (focus instanceof EditText) {
                        ((EditText) focus).append(words[1].trim());
                    }
                    break;
                case "wait":
                    pause(num(args[0]));
                    break;
                case "shot":
                    save(new File(out, args[0]));
                    break;
                case "":
                    break;
                default:
                    throw new IllegalArgumentException("unknown step: " + step);
            }
            pause(100);
        }
        // the game stops before its server: the engine's loop, then the network thread once its
        // last exchange and poll wait are over
        GameMain.backgrounded = true;
        GameMain.netClient.stop();
        pause(2500);
        GameMain.netClient.closeSocket();
        controller.pause().stop();
        GameMain.instance = null;
        server.stop();
    }

    private static int num(String word) {
        return Integer.parseInt(word);
    }

    /**
     * Lets the game thread run for ms milliseconds of real time while the UI thread does its work.
     */
    private static void pause(int ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    /**
     * A touch goes to the dialog shown on top, at its place on the screen, else to the window.
     */
    private void touch(int action, int x, int y) throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        Dialog dialog = dialog();
        if (dialog != null) {
            View frame = dialog.getWindow().getDecorView();
            dialog.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x - left(frame), y - top(frame), 0));
        } else {
            activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void key(KeyEvent event) {
        Dialog dialog = dialog();
        if (dialog != null) {
            dialog.dispatchKeyEvent(event);
        } else {
            activity.dispatchKeyEvent(event);
        }
    }

    /** The dialog shown last of those still showing, or null. */
    private static Dialog dialog() {
        Dialog top = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                top = dialog;
            }
        }
        return top;
    }

    /** A dialog's window stands in the middle of the screen. */
    private int left(View frame) {
        return (activity.getWindow().getDecorView().getWidth() - frame.getWidth()) / 2;
    }

    private int top(View frame) {
        return (activity.getWindow().getDecorView().getHeight() - frame.getHeight()) / 2;
    }

    /**
     * The engine's frame while a GameView is shown, else the drawn window; a dialog shown is
     * drawn over it, the screen behind dimmed.
     */
    private void save(File file) throws Exception {
        Bitmap bitmap;
        if (AppHolder.getInstance(null).getCurrent() instanceof GameView) {
            bitmap = DisplayShadow.screen.copy();
        } else {
            View root = activity.getWindow().getDecorView();
            bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
        }
        Dialog dialog = dialog();
        if (dialog != null) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor((int) (dialog.getWindow().getAttributes().dimAmount * 255) << 24);
            View frame = dialog.getWindow().getDecorView();
            canvas.translate(left(frame), top(frame));
            frame.draw(canvas);
        }
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("saved " + file);
    }
}
