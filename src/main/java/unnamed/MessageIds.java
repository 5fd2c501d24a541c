package unnamed;

/**
 * Ids of the messages between the client and the game server, kept in one place so that the
 * client and a server agree on them. The first group names the ids NetworkClient's senders write;
 * the second group is what the server sends, read by ServerMessageHandler. A message on the wire
 * is a u16 payload length, the u16 id and the payload, in both directions.
 */
public interface MessageIds {

    /**
     * sendClientInfo: the first message after connecting (UTF token, UTF version, i32 channel,
     * UTF device, i8 transport, i8 1 to resume the last role: then i8 kind, i32 id, UTF name).
     */
    int HELLO = 1000;
    /** sendRegister: a new account (form 0) or a new password (form 28). */
    int REGISTER = 2003;
    /** sendAccount: account, old password and new password (form 2). */
    int CHANGE_PASSWORD = 2004;
    /** sendAuth: log in with account and password. */
    int LOGIN = 2101;
    /** sendCreateRole: a new role on the role list. */
    int CREATE_ROLE = 2103;
    /** sendPair: delete a role of the list (UTF name, i8 server id). */
    int DELETE_ROLE = 2102;
    /** sendString: restore a deleted role (UTF name, i8 server id). */
    int RESTORE_ROLE = 2112;
    /**
     * sendLogin: enter the game with a role from the list (UTF token, UTF name, i8 server id, i8
     * 1 to reset the role: it enters at its map's revive point).
     */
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
    /** ChatPanel.sendMessage: a chat line, i8 channel, UTF target, UTF text. */
    int SAY = 2601;
    /** ClientInfo: the frame table is missing. */
    int MISSING_FRAMES = 2230;
    /** ClientInfo: an image is missing. */
    int MISSING_IMAGE = 2231;
    /**
     * sendStats: a mail, UTF "0", UTF subject, UTF recipient, UTF text, then the silver, item id
     * and item kind each as UTF.
     */
    int SEND_MAIL = 3200;
    /**
     * sendStatus: the trade offer, i8 lock state (ones digit 1: locked); locked, i32 silver, i32
     * coins and six times an i32 item id, followed by a u8 count when not 0; unlocked, seven i32 0.
     */
    int TRADE_OFFER = 3102;
    /** sendSetting: i8 1 closes the trade both sides locked, 0 leaves it. */
    int TRADE_CONFIRM = 3103;
    /** sendNotice: the guild notice typed in form 11. */
    int NOTICE = 3481;
    /** sendNameChange: the name of the guild to create, typed in form 10. */
    int NAME_CHANGE = 3491;
    /** sendInit: the network self-test. */
    int NETWORK_TEST = 4824;
    /** Sent every loop while in the game, with the poll. */
    int TICK = 9104;
    /** Keep-alive after 30 seconds without traffic. */
    int KEEP_ALIVE = 9204;
    /** SpecialScreens.saveStats: the points added to the four attributes, 4 i32. */
    int SAVE_STATS = 2114;
    /** MenuModel.sendSave: the auto-hunt settings (MenuModel.writeState), then auto-hunt starts. */
    int HUNT_START = 2130;
    /** MenuModel.requestOpen: asks for the auto-hunt settings; no payload. */
    int HUNT_OPEN = 2131;
    /** MenuModel.requestClose: auto-hunt stops; no payload. */
    int HUNT_STOP = 2134;
    /** MenuModel.sendSettings: the auto-hunt settings (MenuModel.writeState), kept only. */
    int HUNT_SETTINGS = 2135;
    /** sendSkills: the spirit's id and the points added to its four attributes, 5 i32. */
    int SPIRIT_POINTS = 4506;
    /**
     * sendAttack: an action on the target, i8 its kind (PlayerState.targetType; 4 an NPC, which
     * is talked to), i32 its id (an NPC's: its place in its map's list), i8 flag.
     */
    int TARGET_ACTION = 2501;
    /**
     * sendSpeed: what a shortcut slot is to hold, u8 the slot (gridRow * 8 + gridCol), u8 the
     * mode (GameMain.useMode: 1 a skill, 2 an item, 3 a function, 4 nothing), i32 its id.
     */
    int SET_SHORTCUT = 3452;
    /** reportSkillUse: the shortcut slot used, u8 slot, u8 target, i32 power. */
    int USE_SLOT = 3453;
    /** sendUse: a skill used from a shortcut slot, i32 its id, u8 the slot, i32 check. */
    int USE_SKILL = 3525;

    /** Token and server names: UTF token, u8 count, count UTF names. */
    int SESSION = 1001;
    /** A dialog: UTF text, i8 dialog type. */
    int DIALOG = 1002;
    /** The role list, as SpecialScreens.loadState reads it. */
    int ROLE_LIST = 1003;
    /**
     * Entering the game: i64 role id, UTF role name, i32 map, u16 x, u16 y (16 units a tile), i8
     * profession, i8 gender, i16 level, i32 silver.
     */
    int WORLD = 1004;
    /** Attribute points, as SpecialScreens.loadStats reads them; opens the character panel. */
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
    /**
     * A spirit screen, as SpecialScreens.loadSpirit reads it: i16 screen (60, 62, 63, or 17 for
     * the rename form), i32 spirit id, then that screen's fields.
     */
    int SPIRIT = 1050;
    /**
     * Things to pick from, for an auto-hunt slot or a spirit skill: u8 count, count times i32 id,
     * i8 kind, UTF name, i16 icon id.
     */
    int PICK_LIST = 1051;
    /** A monster on the map: i16 index in ActionButton.instances, UTF name, u16 x, u16 y, i32 hp. */
    int MONSTER = 1052;
    /**
     * Opens an engine panel, as ServerMessageHandler.loadPanel reads it: i16 its state, then its
     * fields. 302 the lottery: u8 draws made, i8 the slot won (-1 none), 8 slots of u8 count and
     * that many i16 icons; 303 the prize pools: i8 the pool shown; 304 the loot allocation: i8
     * the mode; 311 the appearance preview: 5
     * i8 the look (profession, gender, weapon, outfit, glow), i32 the title; 305 to 309 the
     * equipment panels (forge, advance, refine, inlay, enhance): u8 rows, each i16 count, i16
     * icon kind, i16 icon id, UTF name, UTF text, UTF remove text; 6 i16 row costs; i32 silver
     * cost, i32 effect, i8 success rate, i32 stone cost, i16 stones, i16 gems, UTF effect, UTF
     * hint; 312 the icon picker: i8 the icon's place.
     */
    int PANEL = 1053;
    /**
     * The sixteen shortcut slots (two banks of eight), as ServerMessageHandler.loadShortcuts reads
     * them: per slot i8 kind (4 a skill, -1 a function, 0 for none, else an item's icon kind),
     * i16 id (a skill's, a function's counting from 1, an item's icon id), i16 amount, UTF name,
     * UTF text.
     */
    int SHORTCUTS = 1054;
    /** Another player walks: i32 id, u16 x, u16 y of the cell it walks to. */
    int PLAYER_MOVE = 1020;
    /** Another player leaves the map: i32 id. */
    int PLAYER_LEAVE = 1021;
    /** Opens the world map (state 49); no payload. */
    int WORLD_MAP = 1022;
    /** Goals to walk to: u8 count, count times i32 map id and i16 cell index (Character.path). */
    int PATH = 1023;
    /**
     * A window of pages (OptionMenu), as ServerMessageHandler.loadPage reads it: u8 page count, u8
     * page shown; per page i8 type, UTF title, UTF text, UTF back command, UTF command of the
     * '*' key, UTF command of the '#' key, u8 option count with UTF label and UTF command each,
     * u8 row count with per row UTF label, UTF code, i32 option flags, u16 quantity, u8 rank, UTF
     * colour code, u8 icon kind, u16 icon id, u8 parameter count and that many UTF.
     */
    int PAGE = 1040;
    /**
     * A shop (panel 0 to 2) or the warehouse (panel 3), as ServerMessageHandler.loadStore reads
     * it: i8 panel, i32 silver, i32 second coin, i32 bound coin, u8 slot count with per slot u16
     * item id (0 for none), u8 icon kind, u16 icon id, u8 grade, i32 price, u16 count, UTF name;
     * then u8 bag cell count with per cell the same fields.
     */
    int STORE = 1041;
    /**
     * Opens the trade panel, as ServerMessageHandler.openTrade reads it: UTF the other player's
     * name (empty when the trade is over), then the bag's cells as STORE sends them.
     */
    int TRADE = 1042;
    /**
     * The other side of the trade: i8 1 when locked, i32 silver, then its six offered slots as
     * STORE sends a cell.
     */
    int TRADE_STATE = 1043;
}
