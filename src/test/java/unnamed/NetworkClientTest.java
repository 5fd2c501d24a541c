package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.GameServer;

/**
 * The client's framing against the stand-in server: a frame out, its answer read and dispatched,
 * the session's token carried back; and a request made while the server is down.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkClientTest {

    private GameServer server;
    private ServerMessageHandler client;

    @After
    public void close() {
        client.stop();
        client.close2();
        server.stop();
    }

    private static boolean waitFor(Callable<Boolean> condition, int ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(50);
        }
        return true;
    }

    @Test
    public void aFrameIsAnsweredAndTheTokenGoesBackInTheNext() throws Exception {
        server = GameServer.start(0);
        GameMain.serverNames = null;
        client = new ServerMessageHandler("127.0.0.1~" + server.getPort(), 0, 0);
        client.sendClientInfo();
        assertTrue(waitFor(() -> client.getToken().length() > 0, 5000));
        assertArrayEquals(new String[] { "127.0.0.1" }, GameMain.serverNames);

        // the server answers a frame that names an unknown session with a new token, a known
        // one with the same
        String token = client.getToken();
        long received = Settings.receivedBytes;
        client.sendClientInfo();
        assertTrue(waitFor(() -> Settings.receivedBytes > received, 5000));
        assertEquals(token, client.getToken());
    }

    @Test
    public void aRequestWhileTheServerIsDownIsDroppedAndTheNextGetsThrough() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        client = new ServerMessageHandler("127.0.0.1~" + port, 0, 0);
        GameMain.waitingReply = true;
        client.sendClientInfo();
        // the connection fails: the client starts again with nothing queued and no wait
        assertTrue(waitFor(() -> client.outbox.isEmpty() && !GameMain.waitingReply, 5000));
        assertEquals("", client.getToken());

        server = GameServer.start(port);
        client.sendClientInfo();
        assertTrue(waitFor(() -> client.getToken().length() > 0, 5000));
        assertFalse(client.stopped);
    }
}
