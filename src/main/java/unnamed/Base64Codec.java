package unnamed;

import java.util.Base64;

/**
 * Base64 text to bytes and back, for the keys and signatures RsaUtil handles.
 */
public class Base64Codec {

    /**
     * Skips whitespace and line breaks in the text, as keys pasted over several lines have them.
     */
    public static byte[] decode(String text) {
        return Base64.getMimeDecoder().decode(text);
    }

    /**
     * One line, without breaks.
     */
    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
