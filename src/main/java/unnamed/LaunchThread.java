package unnamed;

/**
 * Moves the game's connection to another server and resumes the session there with the token
 * the client already holds (NetworkClient.launch).
 */
public class LaunchThread extends Thread {

    private final String token;
    private final String serverAddr;

    public LaunchThread(String token, String serverAddr) {
        this.token = token;
        this.serverAddr = serverAddr;
    }

    public void run() {
        NetworkClient client = GameMain.netClient;
        client.token = this.token;
        if (client.setUrl(this.serverAddr)) {
            client.sendId();
        }
    }
}
