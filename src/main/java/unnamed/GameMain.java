package unnamed;

import javax.microedition.midlet.MIDlet;

import core.game.GameApp;

/**
 * The game's engine: a GameView that runs its own loop thread at about 12 frames a second and
 * paints each frame through drawFrame.
 */
public class GameMain extends GameView implements Runnable {

    public static final int tickMillis = 83;
    public static GameApp gameApp;
    public static GameMain instance;
    public static boolean backgrounded;
    public static boolean confirmPending;
    public static boolean soundEnabled;
    public static MusicPlayer musicPlayer = new MusicPlayer();
    public static int frameCounter;
    public static Graphics graphics;
    public static int canvasWidth;
    public static int canvasHeight;
    public int drawState;
    private Thread loopThread;

    public GameMain(GameApp app) {
        instance = this;
        gameApp = app;
        canvasWidth = frameSource.getWidth();
        canvasHeight = frameSource.getHeight();
        Settings.load();
    }

    public void startGame() {
        AppHolder.getInstance((MIDlet) null).setCurrent(this);
        loopThread = new Thread(this, "game");
        loopThread.start();
    }

    public void run() {
        while (loopThread != null) {
            long start = System.currentTimeMillis();
            if (!backgrounded) {
                frameCounter++;
                refresh();
            }
            long rest = tickMillis - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(Math.max(rest, 1));
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    @Override
    protected void paintFrame(Graphics g) {
        graphics = g;
        drawState = 1;
        g.setColor(0);
        g.fillRect(0, 0, canvasWidth, canvasHeight);
    }

    /**
     * Drops cached images after the app comes back from the background, so they are loaded anew.
     */
    public void releaseImages() {
    }
}
