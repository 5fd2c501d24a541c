package unnamed;

import core.game.GameApp;

/**
 * Loads the payment data of a recharge: asks the game server how the player's recharge stands
 * (AppConfig.reportStat) and waits for its answer, which the game shows. It blocks while it waits,
 * so it runs on a worker thread, in a DataLoadTask.
 */
public class NetRequest {

    /** How long load waits for the server's answer, in milliseconds. */
    static final long TIMEOUT = 10000;

    final GameApp app;

    public NetRequest(GameApp app) {
        this.app = app;
    }

    /**
     * True once the server has answered; false when the game is not running yet or no answer
     * came within TIMEOUT.
     */
    public boolean load() {
        if (app == null || app.getEngine() == null) {
            return false;
        }
        AppConfig.reportStat();
        long end = System.currentTimeMillis() + TIMEOUT;
        while (GameMain.waitingReply && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return !GameMain.waitingReply;
    }
}
