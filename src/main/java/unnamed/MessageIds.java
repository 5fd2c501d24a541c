package unnamed;

/**
 * Ids of the messages between the client and the game server, kept in one place so that the
 * client and a server agree on them. The first group names the ids NetworkClient's senders write;
 * the second group is what the server sends, read by ServerMessageHandler. A message on the wire
 * is a u16 payload length, the u16 id and the payload, in both directions.
 */
public interface MessageIds {

    /** sendClientInfo: the first message after connecting. */
    int HELLO = 1000;
    /** sendRegister: a new account (form 0) or a new password (form 28). */
    int REGISTER = 2003;
    /** sendAccount: account, old password and new password (form 2). */
    int CHANGE_PASSWORD = 2004;
    /** sendAuth: log in with account and password. */
    int LOGIN = 2101;
    /** sendCreateRole: a new role on the role list. */
    int CREATE_ROLE = 2103;
    /** sendLogin: enter the game with a role from the list. */
    int ENTER_GAME = 2104;
    /** sendVersion: screen size after entering the game. */
    int CLIENT_SCREEN = 2105;
    /** sendConfirm: the confirm form's answer. */
    int CONFIRM = 2107;
    /** sendLogout. */
    int LOGOUT = 2115;
    /** sendPasswordCheck: the trade password typed to unlock. */
    int PASSWORD_CHECK = 2116;
    /** sendPresence: the player's place. */
    int PRESENCE = 2204;
    /** sendQuery: the poll sent every loop while in the game. */
    int POLL = 2205;
    /** handleRequest: a text command, UTF "S:<id>&arg&...". */
    int REQUEST = 2206;
    /** ClientInfo: the frame table is missing. */
    int MISSING_FRAMES = 2230;
    /** ClientInfo: an image is missing. */
    int MISSING_IMAGE = 2231;
    /** sendNotice: a notice text. */
    int NOTICE = 3481;
    /** sendNameChange: a new name. */
    int NAME_CHANGE = 3491;
    /** sendInit: the network self-test. */
    int NETWORK_TEST = 4824;
    /** Sent every loop while in the game, with the poll. */
    int TICK = 9104;
    /** Keep-alive after 30 seconds without traffic. */
    int KEEP_ALIVE = 9204;

    /** Token and server names: UTF token, u8 count, count UTF names. */
    int SESSION = 1001;
    /** A dialog: UTF text, i8 dialog type. */
    int DIALOG = 1002;
    /** The role list, as SpecialScreens.loadState reads it. */
    int ROLE_LIST = 1003;
    /** Entering the game: i64 role id, UTF role name, i32 map, u16 x, u16 y (16 units a tile). */
    int WORLD = 1004;
    /** Attribute points, as SpecialScreens.loadStats reads them. */
    int STATS = 1005;
    /** A chat line, as ChatPanel.readMessage reads it. */
    int CHAT = 1006;
    /** The game menu, as MenuController.loadMenu reads it. */
    int GAME_MENU = 1007;
    /** The shortcut menu, as MenuController.loadShortcutMenu reads it. */
    int SHORTCUT_MENU = 1008;
    /** The auto-hunt settings, as MenuModel.readState reads them. */
    int HUNT_STATE = 1009;
    /** The auto-hunt target, as MenuModel.readCommand reads it. */
    int HUNT_TARGET = 1010;
    /** Another player: i32 id, then the record ItemButton.loadFromStream reads. */
    int PLAYER = 1011;
    /** The frame table, as AnimationLoader.loadFrameTable reads it. */
    int FRAME_TABLE = 1012;
    /** An image: u16 image id, then the block AnimationLoader.loadPieces reads. */
    int IMAGE = 1013;
    /** The answer to a request that needs no other: ends the wait for a reply. */
    int DONE = 1014;
    /**
     * Opens a recharge form, as PayInfo.openForm reads it: i8 Command mode, u8 count, count
     * choices of UTF name and UTF value.
     */
    int RECHARGE_FORM = 1015;
}
