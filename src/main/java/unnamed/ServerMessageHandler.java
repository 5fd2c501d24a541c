package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * The game's network client: NetworkClient plus the reading of what the server sends. A received
 * body has the layout of a sent one: a u16 message count, then per message a u16 payload length,
 * the u16 id (MessageIds) and the payload. Each message goes to the reader the game already has.
 */
public class ServerMessageHandler extends NetworkClient implements MessageIds {

    /** Set by DataLoadTask once the payment data has been loaded. */
    boolean payReady;

    public ServerMessageHandler(String url, int p, int type) {
        super(url, p, type);
    }

    /**
     * Runs on the network thread after every exchange: takes each received body out of the inbox
     * and hands its messages, in order, to their readers.
     */
    @Override
    public void onTick() throws IOException {
        while (!this.inbox.isEmpty()) {
            byte[] body = (byte[]) this.inbox.elementAt(0);
            this.inbox.removeElementAt(0);
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
            // An empty body carries no messages.
            int count = body.length >= 2 ? in.readUnsignedShort() : 0;
            for (int i = 0; i < count; i++) {
                byte[] payload = new byte[in.readUnsignedShort()];
                int id = in.readUnsignedShort();
                in.readFully(payload);
                read(id, payload);
            }
        }
    }

    private void read(int id, byte[] payload) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(payload));
        switch (id) {
        case SESSION:
            this.token = in.readUTF();
            String[] names = new String[in.readUnsignedByte()];
            for (int i = 0; i < names.length; i++) {
                names[i] = in.readUTF();
            }
            GameMain.serverNames = names;
            break;
        case DIALOG:
            GameMain.waitingReply = false;
            DisplayState.loading = false;
            this.game.showDialogText(in.readUTF(), in.readByte());
            break;
        case ROLE_LIST:
            GameMain.waitingReply = false;
            this.game.specialScreens.loadState(in);
            break;
        case WORLD:
            enterWorld(in);
            break;
        case STATS:
            GameMain.waitingReply = false;
            this.game.specialScreens.loadStats(in);
            break;
        case CHAT:
            this.game.windowA.readMessage(in);
            break;
        case GAME_MENU:
            this.game.menuController.loadMenu(in);
            break;
        case SHORTCUT_MENU:
            this.game.menuController.loadShortcutMenu(in);
            break;
        case HUNT_STATE:
            this.game.menuModel.readState(in);
            break;
        case HUNT_TARGET:
            this.game.menuModel.readCommand(in);
            break;
        case PLAYER:
            loadPlayer(in);
            break;
        case FRAME_TABLE:
            AnimationLoader.loadFrameTable(payload);
            break;
        case IMAGE:
            AnimationLoader.loadPieces(in.readUnsignedShort(), Arrays.copyOfRange(payload, 2, payload.length));
            break;
        case DONE:
            GameMain.waitingReply = false;
            break;
        default:
            GameMain.logMessage("unknown message " + id);
            break;
        }
    }

    /**
     * The server's answer to sendLogin: places the player on its map and starts the in-game
     * polling, then reports the screen size.
     */
    private void enterWorld(DataInputStream in) throws IOException {
        GameMain.roleId = in.readLong();
        GameMain.player.name = in.readUTF();
        GameMain.mapFlag = in.readInt();
        GameMain.player.posX = ScaleMetrics.scale(in.readShort());
        GameMain.player.posY = ScaleMetrics.scale(in.readShort());
        GameMain.loggedIn = true;
        GameMain.waitingReply = false;
        this.game.changeState(4);
        sendVersion();
    }

    /**
     * Another player: updates the one already known under this id, or adds it.
     */
    private void loadPlayer(DataInputStream in) throws IOException {
        int playerId = in.readInt();
        ItemButton other = (ItemButton) GameMain.traders.get("" + playerId);
        if (other == null) {
            other = new ItemButton();
        }
        other.playerId = playerId;
        other.loadFromStream(in);
        GameMain.traders.put("" + playerId, other);
    }
}
