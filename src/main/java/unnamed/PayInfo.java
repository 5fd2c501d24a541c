package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * What a recharge is made of: the amount of money the player typed, kept until the payment is
 * made, and the recharge forms the server opens.
 */
public class PayInfo {

    static int amount;

    public static void setAmount(int value) {
        amount = value;
    }

    /**
     * The server's RECHARGE_FORM: opens Command form mode with the server's choices. Their names
     * go to the session's rechargeOptions and their values, in the same order, to the first
     * tradeSlots, where form 35 reads the address of the server each name stands for.
     */
    public static void openForm(GameMain game, DataInputStream in) throws IOException {
        byte mode = in.readByte();
        String[] names = new String[in.readUnsignedByte()];
        for (int i = 0; i < names.length; i++) {
            names[i] = in.readUTF();
            game.tradeSlots[i] = in.readUTF();
        }
        game.rechargeOptions = names;
        GameMain.waitingReply = false;
        game.openForm(mode);
    }
}
