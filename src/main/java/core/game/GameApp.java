package core.game;

import javax.microedition.midlet.MIDlet;

import unnamed.ActionPanel;
import unnamed.GameMain;
import unnamed.Settings;

/**
 * MIDlet entry point: builds the engine once and pauses or resumes music around backgrounding.
 */
public class GameApp extends MIDlet 
{
    private GameMain engine;
    private boolean resumed;

    public static void drawLabel(ActionPanel panel, String text, short colorType)
    {
    }

    public static void drawLabelAt(ActionPanel panel, String text, short align, int colorType)
    {
    }

    public static void drawHint(ActionPanel panel, String text, short colorType)
    {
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
                // Sound is switched off while backgrounded, and resumed records that it was on so
                // startApp can restore it.
                GameMain.soundEnabled = this.resumed;
                this.resumed = true;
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
            if (this.resumed) {
                if (GameMain.musicPlayer != null) {
                    GameMain.musicPlayer.resume();
                }
                GameMain.soundEnabled = this.resumed;
                this.resumed = false;
            }
        } else if (engine == null) {
            engine = new GameMain(this);
            engine.startGame();
        }
    }
}
