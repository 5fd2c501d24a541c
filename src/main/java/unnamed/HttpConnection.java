/*
 * Wraps one HttpURLConnection opened from the URL at construction, with the optional timeouts
 * shared with SocketConnection for both connecting and reading. Callers set the method and headers
 * first, may write a body through openOutputStream, then read the response code, headers and body;
 * close disconnects.
 */
package unnamed;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An HTTP request and its answer (the J2ME HttpConnection) over java.net.HttpURLConnection.
 */
public class HttpConnection implements Closeable {

    private final HttpURLConnection connection;

    HttpConnection(String url, boolean timeouts) throws IOException {
        this.connection = (HttpURLConnection) new URL(url).openConnection();
        if (timeouts) {
            this.connection.setConnectTimeout(SocketConnection.TIMEOUT);
            this.connection.setReadTimeout(SocketConnection.TIMEOUT);
        }
    }

    public void setRequestMethod(String method) throws IOException {
        this.connection.setRequestMethod(method);
    }

    public void setRequestProperty(String key, String value) {
        this.connection.setRequestProperty(key, value);
    }

    /**
     * The request body; opening it makes the request carry one.
     */
    public OutputStream openOutputStream() throws IOException {
        // Must precede getOutputStream, which throws ProtocolException if output is not enabled;
        // the method and headers have to be set before this call, because it connects.
        this.connection.setDoOutput(true);
        return this.connection.getOutputStream();
    }

    public int getResponseCode() throws IOException {
        return this.connection.getResponseCode();
    }

    public String getHeaderField(String name) {
        return this.connection.getHeaderField(name);
    }

    public InputStream openInputStream() throws IOException {
        return this.connection.getInputStream();
    }

    public DataInputStream openDataInputStream() throws IOException {
        return new DataInputStream(openInputStream());
    }

    public void close() throws IOException {
        // Disconnects the underlying connection; no further streams should be opened afterwards.
        this.connection.disconnect();
    }
}
