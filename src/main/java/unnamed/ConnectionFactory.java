package unnamed;

import java.io.Closeable;
import java.io.IOException;

/**
 * Opens connections by URL (the J2ME Connector): "socket://host:port" gives a SocketConnection,
 * any other URL an HttpConnection.
 */
public class ConnectionFactory {

    /** Read and write access, the only mode the connections here have. */
    private static final int READ_WRITE = 3;

    public static Closeable open(String url) throws IOException {
        return open(url, READ_WRITE, false);
    }

    /**
     * With timeouts set, a connection that stays silent too long fails with an exception
     * instead of blocking for good.
     */
    public static Closeable open(String url, int mode, boolean timeouts) throws IOException {
        if (url.startsWith("socket://")) {
            String address = url.substring("socket://".length());
            int colon = address.lastIndexOf(':');
            if (colon < 0) {
                throw new IOException("No port in " + url);
            }
            return new SocketConnection(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1)), timeouts);
        }
        return new HttpConnection(url, timeouts);
    }
}
