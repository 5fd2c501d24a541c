package unnamed;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * A TCP connection (the J2ME SocketConnection) over java.net.Socket.
 */
public class SocketConnection implements Closeable {

    /** Option: 0 turns off the small-write delay (Nagle), any other value keeps it. */
    private static final byte DELAY = 0;
    /** Option: seconds to linger on close, 0 for none. */
    private static final byte LINGER = 1;
    /** Option: keep-alive probes on (non-zero) or off. */
    private static final byte KEEPALIVE = 2;
    /** Option: receive buffer size in bytes. */
    private static final byte RCVBUF = 3;
    /** Option: send buffer size in bytes. */
    private static final byte SNDBUF = 4;

    /** Milliseconds a connect or a read may take when timeouts are asked for. */
    static final int TIMEOUT = 30000;

    private final Socket socket;

    SocketConnection(String host, int port, boolean timeouts) throws IOException {
        this.socket = new Socket();
        if (timeouts) {
            this.socket.setSoTimeout(TIMEOUT);
            this.socket.connect(new InetSocketAddress(host, port), TIMEOUT);
        } else {
            this.socket.connect(new InetSocketAddress(host, port));
        }
    }

    public void setSocketOption(byte option, int value) throws IOException {
        switch (option) {
        case DELAY:
            this.socket.setTcpNoDelay(value == 0);
            break;
        case LINGER:
            this.socket.setSoLinger(value != 0, value);
            break;
        case KEEPALIVE:
            this.socket.setKeepAlive(value != 0);
            break;
        case RCVBUF:
            this.socket.setReceiveBufferSize(value);
            break;
        case SNDBUF:
            this.socket.setSendBufferSize(value);
            break;
        }
    }

    public DataOutputStream openDataOutputStream() throws IOException {
        return new DataOutputStream(this.socket.getOutputStream());
    }

    public DataInputStream openDataInputStream() throws IOException {
        return new DataInputStream(this.socket.getInputStream());
    }

    public void close() throws IOException {
        this.socket.close();
    }
}
