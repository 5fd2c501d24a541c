/*
 * Inflates a zlib-compressed message body into a new byte array, giving the inflater the whole
 * input at once and draining it in 4 KB chunks until the stream ends.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Unpacks message bodies the server sent compressed (flag byte 0 in the frame), in zlib form.
 */
public class Compressor {

    public static byte[] decompress(byte[] data) throws IOException {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 2);
        byte[] chunk = new byte[4096];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(chunk);
                // If inflate returns nothing while still needing input or a dictionary, the body
                // ended early; without this check the loop would never finish.
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    throw new IOException("Truncated compressed body");
                }
                out.write(chunk, 0, n);
            }
        } catch (DataFormatException e) {
            throw new IOException(e);
        } finally {
            // Frees the inflater's native memory on success and on failure.
            inflater.end();
        }
        return out.toByteArray();
    }
}
