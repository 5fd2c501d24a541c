package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import server.GameServer;

/**
 * The client's framing against the stand-in server: a frame out, its answer read and dispatched,
 * the session's token carried back; a request made while the server is down; an answer whose
 * header comes in pieces, a packet queued while a frame is sent, and a redirect with no port.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkClientTest {

    private GameServer server;
    private ServerMessageHandler client;

    @After
    public void close() {
        client.stop();
        client.closeSocket();
        if (server != null) {
            server.stop();
        }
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

    /** A port that nothing listens on. */
    private static int freePort() throws Exception {
        try (ServerSocket free = new ServerSocket(0)) {
            return free.getLocalPort();
        }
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
        int port = freePort();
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

    @Test
    public void twoWorkersDrainingTheInboxReadEachBodyOnce() throws Exception {
        // while the client reconnects from its own worker, two workers run onTick on one inbox,
        // and the client's worker drains it too
        server = GameServer.start(0);
        client = new ServerMessageHandler("127.0.0.1~" + server.getPort(), 0, 0);
        ShadowLog.clear();
        for (int i = 0; i < 2000; i++) {
            // one message of an id no reader knows, which is logged: 60000 and up
            client.inbox.addElement(new byte[] { 0, 1, 0, 0, (byte) ((60000 + i) >> 8), (byte) (60000 + i) });
        }
        List<Throwable> failures = new CopyOnWriteArrayList<>();
        Thread[] workers = new Thread[2];
        for (int i = 0; i < workers.length; i++) {
            workers[i] = new Thread(() -> {
                try {
                    client.onTick();
                } catch (Throwable e) {
                    failures.add(e);
                }
            });
            workers[i].start();
        }
        for (Thread worker : workers) {
            worker.join();
        }
        assertEquals(List.of(), failures);
        // the client's own worker drains beside them and may still be reading the last body it took
        waitFor(() -> ShadowLog.getLogsForTag("game").size() >= 2000, 5000);
        List<String> read = ShadowLog.getLogsForTag("game").stream().map(log -> log.msg).collect(Collectors.toList());
        assertEquals(2000, read.size());
        assertEquals(2000, new HashSet<>(read).size());
    }

    @Test
    public void anAnswerWhoseHeaderComesInTwoPiecesIsReadWhole() throws Exception {
        try (ServerSocket peer = new ServerSocket(0)) {
            client = new ServerMessageHandler("127.0.0.1~" + peer.getLocalPort(), 0, 0);
            client.sendClientInfo();
            try (Socket connection = peer.accept()) {
                connection.getInputStream().read(new byte[4096]);
                // one SESSION message, which hands the token "split"
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                DataOutputStream message = new DataOutputStream(body);
                message.writeShort(1);
                message.writeShort(2 + "split".length() + 1);
                message.writeShort(MessageIds.SESSION);
                message.writeUTF("split");
                message.writeByte(0);
                OutputStream out = connection.getOutputStream();
                // the stream hands over the header's first two bytes alone
                out.write(new byte[] { 'S', 'D' });
                out.flush();
                Thread.sleep(300);
                DataOutputStream rest = new DataOutputStream(out);
                rest.write(new byte[] { 'A', 'T' });
                rest.writeByte(1);
                rest.writeInt(body.size());
                rest.write(body.toByteArray());
                rest.flush();
                assertTrue(waitFor(() -> client.getToken().equals("split"), 5000));
            }
        }
    }

    @Test
    public void aPacketQueuedWhileTheOutboxIsSentGoesInTheNextFrame() throws Exception {
        AtomicBoolean sending = new AtomicBoolean();
        Thread[] other = new Thread[1];
        client = new ServerMessageHandler("127.0.0.1~" + freePort(), 0, 0) {
            @Override
            public void writeShort(ByteArrayOutputStream s, int number) {
                super.writeShort(s, number);
                // the frame's packet count is written: another thread queues a packet now
                if (sending.getAndSet(false)) {
                    other[0] = new Thread(() -> flushPacket(beginPacket(9204)));
                    other[0].start();
                    try {
                        other[0].join(500);
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        };
        // the client's own worker ends after its wait, and sends nothing
        client.stop();
        Thread.sleep(1200);
        client.flushPacket(client.beginPacket(9204));
        sending.set(true);
        assertNotNull(client.buildOutbound());
        other[0].join();
        assertEquals(1, client.outbox.size());
    }

    @Test
    public void aRedirectToAnAddressWithoutItsPortIsRefused() throws Exception {
        client = new ServerMessageHandler("127.0.0.1~" + freePort(), 0, 0);
        // the server list's entry sends the address it was given
        client.handleRequest(client, "S:12100&127.0.0.1");
        assertFalse(GameMain.waitingReply);
    }
}
