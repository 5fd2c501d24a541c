package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

/**
 * Asks the server for animation data the client lacks: the frame table when a variant row is
 * past its end, and an outfit image that could not be loaded. Each is asked for once; the answers
 * come back as FRAME_TABLE and IMAGE messages.
 */
public class ClientInfo {

    private static boolean framesAsked;
    private static final Vector imagesAsked = new Vector();

    public static void handleMissing() {
        if (!framesAsked) {
            framesAsked = true;
            GameMain.netClient.flushPacket(GameMain.netClient.beginPacket(MessageIds.MISSING_FRAMES));
        }
    }

    public static void handleMissing(short imageId) {
        Short key = Short.valueOf(imageId);
        if (!imagesAsked.contains(key)) {
            imagesAsked.addElement(key);
            ByteArrayOutputStream s = GameMain.netClient.beginPacket(MessageIds.MISSING_IMAGE);
            GameMain.netClient.writeShort(s, imageId);
            GameMain.netClient.flushPacket(s);
        }
    }
}
