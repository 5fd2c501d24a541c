package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.zip.CRC32;

/**
 * Byte work of the wire protocol: the bytes of a string, the checksum of a frame body, and a
 * random number source.
 */
public class InputMapper {

    private static final Random random = new Random();

    /**
     * The string in the form DataInputStream.readUTF reads after its length, or null when it is
     * too long for that form.
     */
    public static byte[] toBytes(String text) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            new DataOutputStream(bytes).writeUTF(text);
        } catch (IOException e) {
            return null;
        }
        byte[] withLength = bytes.toByteArray();
        byte[] result = new byte[withLength.length - 2];
        System.arraycopy(withLength, 2, result, 0, result.length);
        return result;
    }

    /**
     * CRC-32 of length bytes from offset.
     */
    public static int checksum(byte[] data, int offset, int length) {
        CRC32 crc = new CRC32();
        crc.update(data, offset, length);
        return (int) crc.getValue();
    }

    /**
     * A random number from low to high, both included.
     */
    public static int randomBetween(int low, int high) {
        return low + random.nextInt(high - low + 1);
    }
}
