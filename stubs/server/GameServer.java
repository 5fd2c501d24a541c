package server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import unnamed.GameUiStrings;
import unnamed.InputMapper;
import unnamed.MessageIds;

/**
 * Stands in for the game server, which is not part of this project. It speaks the client's
 * framing on 127.0.0.1 and keeps accounts, roles and sessions in memory, so it starts empty every
 * time. Each reply is built from what the client sent: registering makes an account, logging in
 * checks it, the role list holds the roles made on it, and entering the game places the chosen
 * role where it last stood. A recharge records an order for the amount asked, which stays unpaid:
 * the payment itself is a billing service this server does not stand in for. A chat line is
 * queued for the players on its channel and goes out with the next reply to each of them. A
 * role keeps its attribute points, its spirit, its auto-hunt settings and its shortcut slots, an
 * account its trade password and protection answers, and each answer is read from them.
 * <p>
 * A request frame is u8, u8, "SOCK", "SDAT", i32 checksum of the body, u16 body length, UTF token,
 * body. Every request frame gets exactly one reply frame: "SDAT", u8 1 (not compressed), i32 body
 * length, body. A body is a u16 message count, then per message a u16 payload length, the u16 id
 * (MessageIds) and the payload. The token in the frame names the session; a frame with an unknown
 * one opens a new session, whose token goes back in a SESSION message.
 * <p>
 * To answer another message, add a case to handle().
 */
public class GameServer implements MessageIds {

    private static final byte[] SOCK = { 'S', 'O', 'C', 'K' };
    private static final byte[] SDAT = { 'S', 'D', 'A', 'T' };

    /** This server's name on the server list. */
    private static final String SERVER_NAME = "127.0.0.1";
    /** The server id the role list carries and the client echoes. */
    private static final int SERIAL = 1;
    /** Roles an account may have; the client's role list shows three. */
    private static final int MAX_ROLES = 3;
    /** Days a deleted role can be restored in, which its place on the role list shows. */
    private static final int DELETE_DAYS = 7;
    /** Where a new role starts: map id and place in server units (16 a tile). */
    private static final int START_MAP = 1;
    private static final int START_X = 2 * 16 + 8;
    private static final int START_Y = 7 * 16 + 8;
    /** The maps the client ships, by id: name, row length in cells, where a teleport puts one. */
    private static final String[] MAP_NAMES = { "", "新手村", "湖畔" };
    private static final int[] MAP_WIDTHS = { 0, 20, 16 };
    private static final int[][] ARRIVALS = { {}, { START_X, START_Y }, { 1 * 16 + 8, 6 * 16 + 8 } };
    /** The exits: map, cell x and y, the map it leads to, and the place there in units. */
    private static final int[][] EXITS = { { 1, 19, 7, 2, 1 * 16 + 8, 6 * 16 + 8 }, { 2, 0, 6, 1, 18 * 16 + 8, 7 * 16 + 8 } };
    /** How often (ms) a client hears again of each player in view: it drops one unheard of for 5 s. */
    private static final long REFRESH = 3000;
    /** A session not heard from for this long (ms) has left the game; in it, a client polls every second. */
    private static final long GONE = 5000;
    /** Redeem codes this server knows; each can be redeemed once. */
    private static final String[] REDEEM_CODES = { "GIFT2026A", "WELCOME777" };
    /** The first order number; later orders count up from it. */
    private static final int FIRST_ORDER = 100001;
    /** Chat channels as ChatPanel reads them: a whisper, the system, a guild, a team. */
    private static final int WHISPER = 1;
    private static final int SYSTEM = 2;
    private static final int GUILD = 5;
    private static final int TEAM = 6;
    /** Chat types ChatPanel shows apart: the scrolling line and the centred notice. */
    private static final int MARQUEE = 10;
    private static final int CENTRED = 20;
    /** The GM command a chat line starts with to be shown as a centred notice. */
    private static final String GM_NOTICE = "/notice ";
    /**
     * The items this server knows: id, icon id (icon kind 5, from 1: a shortcut slot holding
     * icon 0 counts as empty), grade, price in silver. Ids below 2000 can be used (one at a
     * time); the shop sells them all.
     */
    private static final int[][] ITEMS = { { 1001, 1, 1, 10 }, { 1002, 2, 1, 15 }, { 2001, 3, 2, 80 }, { 3001, 4, 4, 1000 } };
    private static final String[] ITEM_NAMES = { "金创药", "回气丹", "铁剑", "玄铁甲" };
    /** Cells of a bag, slots of a warehouse, and the silver a new role has. */
    private static final int BAG_CELLS = 15;
    private static final int STORE_SLOTS = 12;
    private static final int START_SILVER = 100;
    /** The rows the bag shows before its cells: the 12 equipment slots, shown empty (Role.worn is not listed there). */
    private static final int EQUIPMENT_SLOTS = 12;
    /** Mail numbers count up from this. */
    private static final int FIRST_MAIL = 1;
    /** The item each of the lottery's eight slots gives, and what a draw costs in silver. */
    private static final int[] LOTTERY_PRIZES = { 1001, 1002, 2001, 1001, 1002, 3001, 1001, 1002 };
    private static final int LOTTERY_COST = 20;
    /**
     * What a draw from a prize pool costs in silver, as the pools' panel says; the first pool's
     * draw is within a new role's silver.
     */
    private static final int GACHA_COST = 1000;
    private static final int FIRST_POOL_COST = 60;
    /** The outfits the fashion page previews: their names and outfit variants. */
    private static final String[] OUTFITS = { "青衫", "红袍" };
    private static final byte[] OUTFIT_VARIANTS = { 1, 2 };
    /** The phrases a mail can start from; "自定义" starts it empty, to type one's own. */
    private static final String[] PRESET_PHRASES = { "自定义", "明天一起去打野狼吧！", "多谢相助，改日再叙。" };
    /** Attribute points of a new role: the four attributes, then the points not yet added. */
    private static final short[] START_STATS = { 5, 5, 5, 5, 10 };
    /**
     * The five values the character panel shows below the attributes (attack, defense, dodge,
     * hit, critical): what a new role has, the column of SpecialScreens.statTable each point
     * added to an attribute raises it by (-1 for none), and the tenths the panel shows two in.
     */
    private static final short[] START_VALUES = { 20, 20, 5, 5, 5 };
    private static final int[] VALUE_COLUMNS = { 0, 1, 2, -1, 3 };
    private static final int[] VALUE_TENTHS = { 1, 1, 10, 1, 10 };
    /**
     * A new role's spirit: its icon, attributes, points not yet added and open skill slots (of
     * six); aptitude and its rise on an upgrade; the growth values and their cap; what an
     * aptitude or growth upgrade costs in silver.
     */
    private static final short SPIRIT_ICON = 1;
    private static final short[] SPIRIT_ATTRIBUTES = { 3, 3, 3, 3 };
    private static final short SPIRIT_START_POINTS = 5;
    private static final int SPIRIT_OPEN_SLOTS = 2;
    private static final int APTITUDE = 10;
    private static final int[] APTITUDE_RISE = { 1, 3 };
    private static final short GROWTH = 1;
    private static final short GROWTH_CAP = 5;
    private static final int APTITUDE_COST = 30;
    private static final int GROWTH_COST = 10;
    /** The aptitude items and protecting items a new role has, and their item ids. */
    private static final short APTITUDE_ITEMS = 3;
    private static final short PROTECTING_ITEMS = 1;
    private static final short APTITUDE_ITEM = 4101;
    private static final short PROTECTING_ITEM = 4102;
    /**
     * The equipment a new role wears (item ids); what forging a level, advancing a grade (times
     * the grade reached), refining, punching a hole and enhancing cost in silver; the most a
     * forge level adds; the stones (one an enhance) and gems (an enhance's or a hole's) a new
     * role has, the gem's item id, the names and icon ids of both, and the colour code a hole's
     * border takes.
     */
    private static final int[] WORN = { 2001, 3001 };
    private static final int FORGE_COST = 10;
    private static final int ADVANCE_COST = 20;
    private static final int REFINE_COST = 10;
    private static final int PUNCH_COST = 5;
    private static final int ENHANCE_COST = 10;
    private static final int FORGE_EFFECT = 10;
    private static final short START_STONES = 3;
    private static final short START_GEMS = 2;
    private static final short GEM = 4201;
    private static final String STONE_NAME = "龙睛石";
    private static final String GEM_NAME = "神女泪";
    private static final short STONE_ICON = 5;
    private static final short GEM_ICON = 6;
    private static final String HOLE_COLOUR = "|04";
    /** The skill books a new role has: book id, the skill it teaches; then the skills' names. */
    private static final int[][] SKILL_BOOKS = { { 4001, 11 }, { 4002, 12 } };
    private static final String[] SKILL_NAMES = { "火焰诀", "寒冰诀" };
    /** What an auto-hunt slot can hold: id, kind (0 a skill, 1 an item), level; and names. */
    private static final int[][] HUNT_CHOICES = { { 101, 0, 1 }, { 102, 0, 1 }, { 1001, 1, 1 } };
    private static final String[] HUNT_CHOICE_NAMES = { "火球术", "冰箭术", "金创药" };
    /**
     * The skills a role has (ids of HUNT_CHOICES), and the functions a shortcut slot can hold
     * (ids 1 to 15).
     */
    private static final int[] SKILLS = { 101, 102 };
    private static final int FUNCTIONS = 15;
    /**
     * What a function slot's use asks for, by the function's id: the page its description names,
     * as the game menu's entry asks for it (the bag, the character, the friends, the players
     * near, the spirits); the other functions are the client's own.
     */
    private static final String[] FUNCTION_REQUESTS = { null, null, null, null, null, null, "S:12801", "S:12811",
        "S:12207&2&0", "S:12207&3&0", null, null, null, null, null, "S:12214" };
    /** The monsters auto-hunt can target, by kind id, and their names ("(任务)" a quest's). */
    private static final short[] MONSTER_KINDS = { 1, 2, 3 };
    private static final String[] MONSTER_NAMES = { "野狼", "山贼(任务)", "毒蛇" };
    /** A new role's auto-hunt option levels (MenuModel.settingLevels), and a monster's hp. */
    private static final byte[] HUNT_LEVELS = { 2, 2, 0, 0, 0, 1, 1, 1, 1, 0 };
    private static final int MONSTER_HP = 50;
    /**
     * The NPCs, as the client's maps place them: the map and the NPC's place in that map's list;
     * their names, what they say to a player ("(N)" stands for the player's name, which the
     * client puts in) and the options of their page, a label and a command each.
     */
    private static final int[][] NPC_PLACES = { { 1, 0 } };
    private static final String[] NPC_NAMES = { "村长" };
    private static final String[] NPC_TEXTS = { "(N)，欢迎来到新手村！村外常有野狼出没，出村之前，(N)记得备些药品。" };
    private static final String[][][] NPC_OPTIONS = { { { "买些药品", "S:16001&0" }, { "告辞", "L:4" } } };

    private final ServerSocket listener;
    private final List<Socket> clients = new ArrayList<Socket>();
    private final Map<String, Account> accounts = new HashMap<String, Account>();
    private final Map<String, Session> sessions = new HashMap<String, Session>();
    private final Set<String> redeemed = new HashSet<String>();
    private final Map<String, Guild> guilds = new HashMap<String, Guild>();
    private final Random random = new Random();
    private long nextRoleId = 1;
    private int nextOrder = FIRST_ORDER;
    private int nextMail = FIRST_MAIL;
    /** The goods on the players' stalls, in the order they were put up. */
    private final List<Listing> market = new ArrayList<Listing>();
    /** Every text command received, in order, as sent ("S:..."), for a look at what came in. */
    public final List<String> requests = java.util.Collections.synchronizedList(new ArrayList<String>());
    /** Every use of a shortcut slot, in order: the role's name and the name of what it used. */
    public final List<String> uses = java.util.Collections.synchronizedList(new ArrayList<String>());
    private volatile boolean running = true;
    /** Network tests (NETWORK_TEST) received. */
    private int networkTests;

    private GameServer(int port) throws IOException {
        this.listener = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    }

    /**
     * Listens on 127.0.0.1 at port (0 picks a free one, see getPort) and serves each connection
     * on its own thread until stop.
     */
    public static GameServer start(int port) throws IOException {
        final GameServer server = new GameServer(port);
        Thread accepter = new Thread("game-server") {
            public void run() {
                server.accept();
            }
        };
        accepter.setDaemon(true);
        accepter.start();
        return server;
    }

    /** The password the server keeps for an account, or null when there is no such account. */
    public synchronized String password(String account) {
        Account kept = this.accounts.get(account);
        return kept == null ? null : kept.password;
    }

    /**
     * A role as the server keeps it: profession, gender, map id, x and y in units (16 a tile);
     * null when there is no such role.
     */
    public synchronized int[] role(String name) {
        Role role = findRole(name);
        return role == null ? null : new int[] { role.profession, role.gender, role.map, role.x, role.y };
    }

    /** How many network tests the clients have sent. */
    public synchronized int networkTests() {
        return this.networkTests;
    }

    /** True while a client plays the role in the game. */
    public synchronized boolean online(String role) {
        return findPlayer(role) != null;
    }

    public int getPort() {
        return this.listener.getLocalPort();
    }

    /**
     * Stops listening and closes every connection.
     */
    public void stop() {
        this.running = false;
        try {
            this.listener.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        synchronized (this.clients) {
            for (Socket client : this.clients) {
                try {
                    client.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            this.clients.clear();
        }
    }

    private void accept() {
        while (this.running) {
            final Socket client;
            try {
                client = this.listener.accept();
            } catch (IOException e) {
                // closed by stop
                return;
            }
            synchronized (this.clients) {
                this.clients.add(client);
            }
            Thread reader = new Thread("game-server-client") {
                public void run() {
                    serve(client);
                }
            };
            reader.setDaemon(true);
            reader.start();
        }
    }

    private void serve(Socket client) {
        try {
            DataInputStream in = new DataInputStream(client.getInputStream());
            OutputStream out = client.getOutputStream();
            while (this.running) {
                byte[] reply = answer(in);
                if (reply == null) {
                    break;
                }
                // the whole reply frame in one write
                out.write(reply);
                out.flush();
            }
        } catch (EOFException e) {
            // the client closed the connection
        } catch (IOException e) {
            if (this.running) {
                e.printStackTrace();
            }
        } finally {
            synchronized (this.clients) {
                this.clients.remove(client);
            }
            try {
                client.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads one request frame and returns the whole reply frame, or null when the frame is not in
     * the client's form.
     */
    private byte[] answer(DataInputStream in) throws IOException {
        in.readUnsignedByte();
        in.readUnsignedByte();
        if (!expect(in, SOCK) || !expect(in, SDAT)) {
            return null;
        }
        int checksum = in.readInt();
        int length = in.readUnsignedShort();
        String token = in.readUTF();
        byte[] body = new byte[length];
        in.readFully(body);

        Reply reply = new Reply();
        // a body that does not match its checksum is answered without being read
        if (InputMapper.checksum(body, 0, body.length) == checksum) {
            synchronized (this) {
                Session session = this.sessions.get(token);
                if (session == null) {
                    session = openSession();
                    reply.session(session);
                }
                session.heard = System.currentTimeMillis();
                DataInputStream messages = new DataInputStream(new ByteArrayInputStream(body));
                int count = messages.readUnsignedShort();
                for (int i = 0; i < count; i++) {
                    byte[] payload = new byte[messages.readUnsignedShort()];
                    int id = messages.readUnsignedShort();
                    messages.readFully(payload);
                    handle(session, id, new DataInputStream(new ByteArrayInputStream(payload)), reply);
                }
                reply.lines(session);
                reply.queued(session);
                others(session, reply);
            }
        }
        byte[] replyBody = reply.body();
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(frame);
        out.write(SDAT);
        out.writeByte(1);
        out.writeInt(replyBody.length);
        out.write(replyBody);
        return frame.toByteArray();
    }

    private static boolean expect(DataInputStream in, byte[] header) throws IOException {
        byte[] read = new byte[header.length];
        in.readFully(read);
        for (int i = 0; i < header.length; i++) {
            if (read[i] != header[i]) {
                return false;
            }
        }
        return true;
    }

    private Session openSession() {
        Session session = new Session(UUID.randomUUID().toString());
        this.sessions.put(session.token, session);
        return session;
    }

    /**
     * Reads one message and adds its answer to reply. Messages that need no answer add none;
     * messages this server does not know are answered with DONE, so a client waiting for a reply
     * goes on.
     */
    private void handle(Session session, int id, DataInputStream in, Reply reply) throws IOException {
        switch (id) {
        case HELLO:
            hello(session, in);
            reply.session(session);
            break;
        case REGISTER:
            register(session, in.readUnsignedByte(), in.readUTF(), in.readUTF(), reply);
            break;
        case CHANGE_PASSWORD:
            changePassword(in.readUTF(), in.readUTF(), in.readUTF(), reply);
            break;
        case LOGIN:
            in.readUTF();
            in.readUTF();
            logIn(session, in.readUTF(), in.readUTF(), reply);
            break;
        case CREATE_ROLE:
            in.readUTF();
            createRole(session, in.readUTF(), in.readUnsignedByte(), in.readUnsignedByte(), reply);
            break;
        case ENTER_GAME:
            in.readUTF();
            String entered = in.readUTF();
            // then the server id, and the flag the role menu's reset sets: the role enters at
            // its map's revive point
            in.skipBytes(1);
            enterGame(session, entered, in.available() > 0 && in.readByte() == 1, reply);
            break;
        case DELETE_ROLE:
        case RESTORE_ROLE:
            deleteRole(session, in.readUTF(), id == DELETE_ROLE, reply);
            break;
        case PRESENCE:
            move(session, in.readUnsignedShort(), in.readUnsignedShort(), in.readUTF(), reply);
            break;
        case LOGOUT:
            session.role = null;
            session.account = null;
            break;
        case REQUEST:
            request(session, in.readUTF(), reply);
            break;
        case TARGET_ACTION:
            act(session, in.readByte(), in.readInt(), reply);
            break;
        case TRADE_OFFER:
            offer(session, in, reply);
            break;
        case TRADE_CONFIRM:
            confirmTrade(session, in.readByte() == 1, reply);
            break;
        case SEND_MAIL:
            in.readUTF();
            sendMail(session, in.readUTF(), in.readUTF(), in.readUTF(), reply);
            break;
        case SAY:
            say(session, in.readByte(), in.readUTF(), in.readUTF());
            break;
        case NOTICE:
            notice(session, in.readUTF(), reply);
            break;
        case NAME_CHANGE:
            createGuild(session, in.readUTF(), reply);
            break;
        case PASSWORD_CHECK:
            checkTradePassword(session, in.readUTF(), reply);
            break;
        case SAVE_STATS:
            if (session.role != null) {
                saveStats(session.role, new int[] { in.readInt(), in.readInt(), in.readInt(), in.readInt() }, reply);
            }
            break;
        case SPIRIT_POINTS:
            if (session.role == null) {
                reply.add(DONE);
            } else {
                allocateSpirit(session.role, in.readInt(), new int[] { in.readInt(), in.readInt(), in.readInt(), in.readInt() }, reply);
            }
            break;
        case HUNT_OPEN:
            if (session.role != null) {
                reply.hunt(session.role);
            }
            break;
        case HUNT_START:
        case HUNT_SETTINGS:
            if (session.role == null) {
                break;
            }
            readHunt(session.role, in);
            if (id == HUNT_START) {
                startHunt(session.role, reply);
            }
            break;
        case SET_SHORTCUT:
            if (session.role == null) {
                reply.add(DONE);
            } else {
                setShortcut(session.role, in.readUnsignedByte(), in.readUnsignedByte(), in.readInt(), reply);
            }
            break;
        case USE_SLOT:
        case USE_SKILL:
            if (session.role != null) {
                // a skill comes with its id first, then the slot
                if (id == USE_SKILL) {
                    in.readInt();
                }
                useShortcut(session, in.readUnsignedByte(), reply);
            }
            break;
        case NETWORK_TEST:
            this.networkTests++;
            break;
        case CLIENT_SCREEN:
        case POLL:
        case TICK:
        case KEEP_ALIVE:
            break;
        default:
            reply.add(DONE);
            break;
        }
    }

    /**
     * Form 0 makes the account; form 28 sets a new password on the account this session is
     * logged in to.
     */
    private void register(Session session, int form, String first, String second, Reply reply) throws IOException {
        if (form == 28) {
            if (session.account == null) {
                reply.dialog("请先登录帐号");
            } else {
                session.account.password = first;
                reply.dialog("密码已重置");
            }
        } else if (first.length() == 0 || second.length() == 0) {
            reply.dialog("帐号和密码不能为空");
        } else if (this.accounts.containsKey(first)) {
            reply.dialog("帐号" + first + "已被注册");
        } else {
            this.accounts.put(first, new Account(second));
            reply.dialog("帐号" + first + "注册成功");
        }
    }

    private void changePassword(String name, String oldPassword, String newPassword, Reply reply) throws IOException {
        Account account = this.accounts.get(name);
        if (account == null || !account.password.equals(oldPassword)) {
            reply.dialog("帐号或密码错误");
        } else {
            account.password = newPassword;
            reply.dialog("密码修改成功");
        }
    }

    private void logIn(Session session, String name, String password, Reply reply) throws IOException {
        Account account = this.accounts.get(name);
        if (account == null || !account.password.equals(password)) {
            reply.dialog("帐号或密码错误");
            return;
        }
        session.account = account;
        session.role = null;
        // the title's quick start asked (in its client info) for the last role: in it goes
        Role last = account.role(session.resume);
        session.resume = "";
        if (last != null && !last.deleted) {
            enterGame(session, last.name, false, reply);
        } else {
            reply.roleList(account);
        }
    }

    /**
     * The client info, the first message after connecting: token, version, channel, device,
     * transport, then the resume flag, set by the title's quick start, with the last role's
     * kind, id and name. A client that sends only token and version asks for no resume.
     */
    private void hello(Session session, DataInputStream in) throws IOException {
        in.readUTF();
        in.readUTF();
        session.resume = "";
        if (in.available() > 0) {
            in.readInt();
            in.readUTF();
            in.readByte();
            if (in.readByte() == 1) {
                in.readByte();
                in.readInt();
                session.resume = in.readUTF();
            }
        }
    }

    /**
     * The role menu's delete and restore: a deleted role stays on the account's list, marked,
     * until it is restored; it cannot enter the game meanwhile.
     */
    private void deleteRole(Session session, String name, boolean delete, Reply reply) throws IOException {
        Role role = session.account == null ? null : session.account.role(name);
        if (role == null) {
            reply.dialog("角色不存在");
        } else if (role.deleted == delete) {
            reply.dialog(delete ? "角色已在删除中" : "角色没有被删除");
        } else {
            role.deleted = delete;
            reply.roleList(session.account);
        }
    }

    private void createRole(Session session, String name, int profession, int gender, Reply reply) throws IOException {
        if (session.account == null) {
            reply.dialog("请先登录帐号");
        } else if (name.length() == 0) {
            reply.dialog("请输入角色名");
        } else if (findRole(name) != null) {
            reply.dialog("角色名" + name + "已被使用");
        } else if (session.account.roles.size() >= MAX_ROLES) {
            reply.dialog("角色已满");
        } else {
            session.account.roles.add(new Role(this.nextRoleId++, name, profession, gender));
            reply.roleList(session.account);
        }
    }

    /**
     * Enters the game with the account's role, where it stood or (reset) at its map's revive
     * point.
     */
    private void enterGame(Session session, String name, boolean reset, Reply reply) throws IOException {
        Role role = session.account == null ? null : session.account.role(name);
        if (role == null) {
            reply.dialog("角色不存在");
            return;
        }
        if (role.deleted) {
            reply.dialog("角色已删除，请先恢复");
            return;
        }
        session.role = role;
        if (reset) {
            place(session, role.map, ARRIVALS[role.map][0], ARRIVALS[role.map][1], reply);
        } else {
            place(session, role.map, role.x, role.y, reply);
        }
        reply.gameMenu();
        reply.shortcuts(role);
        announce(session);
    }

    /**
     * Puts the session's role on a map at a place in units and tells its client (WORLD); the
     * players it saw were on the old map.
     */
    private void place(Session session, int map, int x, int y, Reply reply) throws IOException {
        Role role = session.role;
        role.map = map;
        role.x = x;
        role.y = y;
        role.target = x / 16 + "," + y / 16;
        session.seen.clear();
        DataOutputStream out = reply.begin(WORLD);
        out.writeLong(role.id);
        out.writeUTF(role.name);
        out.writeInt(role.map);
        out.writeShort(role.x);
        out.writeShort(role.y);
        out.writeByte(role.profession);
        out.writeByte(role.gender);
        out.writeShort(role.level);
        out.writeInt(role.silver);
        reply.end();
    }

    /**
     * The player's place in units and the cell it walks to, "x,y". Standing on an exit takes it
     * to the map the exit leads to.
     */
    private void move(Session session, int x, int y, String target, Reply reply) throws IOException {
        Role role = session.role;
        if (role == null) {
            return;
        }
        role.x = x;
        role.y = y;
        // a player that has not walked yet sends no cell
        role.target = target.matches("\\d+,\\d+") ? target : x / 16 + "," + y / 16;
        for (int[] exit : EXITS) {
            if (exit[0] == role.map && exit[1] == x / 16 && exit[2] == y / 16) {
                place(session, exit[3], exit[4], exit[5], reply);
                return;
            }
        }
    }

    /** A map id the client sent, 0 for one this server does not know. */
    private static int mapId(String text) {
        try {
            int map = Integer.parseInt(text.trim());
            return map > 0 && map < MAP_NAMES.length ? map : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The way to a map: the exit of the player's map that leads there, as the goal to walk to.
     */
    private void pathTo(Session session, int map, Reply reply) throws IOException {
        Role role = session.role;
        if (role == null || map == 0) {
            reply.add(DONE);
            return;
        }
        for (int[] exit : EXITS) {
            if (exit[0] == role.map && exit[3] == map) {
                DataOutputStream out = reply.begin(PATH);
                out.writeByte(1);
                out.writeInt(role.map);
                out.writeShort(exit[1] + exit[2] * MAP_WIDTHS[role.map]);
                reply.end();
                return;
            }
        }
        reply.dialog("无法到达" + MAP_NAMES[map]);
    }

    /**
     * Tells the session's client about the other players on its map: a newcomer in full
     * (PLAYER), the cell each walks to when that changed or REFRESH has passed (PLAYER_MOVE),
     * and who has gone (PLAYER_LEAVE).
     */
    private void others(Session session, Reply reply) throws IOException {
        if (session.role == null) {
            return;
        }
        long now = System.currentTimeMillis();
        boolean refresh = now - session.seenAt >= REFRESH;
        if (refresh) {
            session.seenAt = now;
        }
        Set<Long> here = new HashSet<Long>();
        for (Session other : this.sessions.values()) {
            Role role = other.role;
            if (role == null || role == session.role || role.map != session.role.map || now - other.heard > GONE) {
                continue;
            }
            here.add(role.id);
            String told = session.seen.get(role.id);
            if (told == null) {
                reply.player(role);
            } else if (refresh || !told.equals(role.target)) {
                reply.playerMove(role);
            }
            session.seen.put(role.id, role.target);
        }
        for (java.util.Iterator<Long> ids = session.seen.keySet().iterator(); ids.hasNext();) {
            long id = ids.next();
            if (!here.contains(id)) {
                DataOutputStream out = reply.begin(PLAYER_LEAVE);
                out.writeInt((int) id);
                reply.end();
                ids.remove();
            }
        }
    }

    /**
     * An action on a target (TARGET_ACTION): an NPC (kind 4) on the player's map is talked to,
     * and answers with its page (type 1); other targets have nothing to answer here.
     */
    private void act(Session session, int kind, int id, Reply reply) throws IOException {
        for (int i = 0; kind == 4 && session.role != null && i < NPC_PLACES.length; i++) {
            if (NPC_PLACES[i][0] == session.role.map && NPC_PLACES[i][1] == id) {
                Page page = new Page(1, NPC_NAMES[i], NPC_TEXTS[i], "L:4");
                for (String[] option : NPC_OPTIONS[i]) {
                    page.option(option[0], option[1]);
                }
                reply.pages(0, page);
                return;
            }
        }
        reply.add(DONE);
    }

    /**
     * A text command, "S:<id>&arg&...". Commands this server does not know are answered with
     * DONE.
     */
    private void request(Session session, String text, Reply reply) throws IOException {
        this.requests.add(text);
        String[] args = text.substring(2).split("&", -1);
        int command;
        try {
            command = Integer.parseInt(args[0]);
        } catch (NumberFormatException e) {
            command = 0;
        }
        switch (command) {
        case 13015:
            // "0&1", the minimap's: open the world map; a map id: what that map is
            if (args.length > 2) {
                reply.add(WORLD_MAP);
            } else {
                reply.dialog(MAP_NAMES[mapId(args[1])]);
            }
            break;
        case 13016:
            // 3 and a map id: the way there
            pathTo(session, mapId(args[2]), reply);
            break;
        case 13005:
            // 0 and a map id: teleport there
            if (session.role == null || mapId(args[2]) == 0) {
                reply.add(DONE);
            } else {
                int map = mapId(args[2]);
                place(session, map, ARRIVALS[map][0], ARRIVALS[map][1], reply);
            }
            break;
        case 12100:
            // sent bare by the game menu: the server list; with an address, the client has
            // moved there (NetworkClient.handleRequest): the role list of the account there
            if (args.length < 2) {
                serverList(reply);
            } else if (session.account == null) {
                reply.dialog("请先登录帐号");
            } else {
                session.role = null;
                reply.roleList(session.account);
            }
            break;
        case 14302:
            // the title menu's recharge entry: 0, account, transport
            rechargeServers(reply);
            break;
        case 14300:
            // logging in to a recharge server: seven 0s, the account, the version
            rechargeLogin(session, args[8].trim(), reply);
            break;
        case 14314:
        case 14317:
            // an amount picked from the packages, or typed; sent bare by the game menu, it asks
            // for the form to pick or type one in
            if (args.length < 2) {
                reply.rechargeForm(command == 14314 ? 43 : 44, new String[0], new String[0]);
            } else {
                order(session, args[1], reply);
            }
            break;
        case 14306:
            orderState(session, reply);
            break;
        case 12903:
            // the chat log's invite to a team: 0, the player's id
            invite(session, args[2], reply);
            break;
        case 12207:
            // the chat log's add as friend (0) or blacklist (1): the kind, then "0" and the id
            if (social(session, args, reply)) {
                break;
            }
            befriend(session, args[1], args[2], reply);
            break;
        case 12215:
            // 12 and a player's id: look at that player; 0, 2 and an item's id: that item (a chat
            // line's item link); the other kinds look at items
            if (args[1].equals("12")) {
                viewPlayer(args[2], reply);
            } else if (args.length > 3 && args[2].equals("2") && item(Integer.parseInt(args[3])) >= 0) {
                itemPage(item(Integer.parseInt(args[3])), reply);
            } else {
                reply.add(DONE);
            }
            break;
        case 16012:
            // a redeem code; sent bare by the game menu, it asks for the form to type one in
            if (args.length < 2) {
                reply.rechargeForm(34, new String[0], new String[0]);
            } else {
                redeem(session, args[1], reply);
            }
            break;
        default:
            if (!pageRequest(session, command, args, reply) && !characterRequest(session, command, args, reply)) {
                reply.add(DONE);
            }
            break;
        }
    }

    /**
     * The server list page ("选择服务器", a type-10 page, which marks the last server): this server,
     * under the name the session message gives it, at its own address. Entering one sends its
     * address with 12100; refreshing sends the client info again.
     */
    private void serverList(Reply reply) throws IOException {
        Page page = new Page(10, "选择服务器", "", "L:4");
        page.option("进入", "S:12100").option("刷新", "L:1");
        page.row(SERVER_NAME, "127.0.0.1~" + getPort(), 3, 0);
        reply.pages(0, page);
    }

    /**
     * The page of the account's security forms: a row opens the form 22 + its row (L:251), from
     * setting the trade password to a new password for the account (form 28).
     */
    private void securityPage(Reply reply) throws IOException {
        String[][] titles = { GameUiStrings.setTradePwdTexts, GameUiStrings.resetTradePwdTexts, GameUiStrings.cancelTradePwdTexts,
            GameUiStrings.changeTradePwdTexts, GameUiStrings.realNameTexts, GameUiStrings.verifyPasswordTexts,
            GameUiStrings.passwordResetTexts };
        Page page = new Page(3, "账号安全", "", "L:4");
        page.option("打开", "L:251");
        for (int i = 0; i < titles.length; i++) {
            page.row(titles[i][i == 4 ? 5 : 0], "" + (22 + i), 1, 0);
        }
        reply.pages(0, page);
    }

    /** The servers a recharge can be made on: this one, at its own address. */
    private void rechargeServers(Reply reply) throws IOException {
        reply.rechargeForm(35, new String[] { "127.0.0.1" }, new String[] { "127.0.0.1~" + getPort() });
    }

    /**
     * A registered account is the one recharged: the packages to pick from follow. A blank
     * account, sent when the client connects, needs no answer but DONE.
     */
    private void rechargeLogin(Session session, String name, Reply reply) throws IOException {
        if (name.length() == 0) {
            reply.add(DONE);
        } else if (!this.accounts.containsKey(name)) {
            reply.dialog("帐号" + name + "不存在");
        } else {
            session.rechargeAccount = name;
            reply.rechargeForm(43, new String[0], new String[0]);
        }
    }

    private void order(Session session, String amountText, Reply reply) throws IOException {
        int amount;
        try {
            amount = Integer.parseInt(amountText.trim());
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            reply.dialog("充值金额必须大于0");
            return;
        }
        Order order = new Order("" + this.nextOrder++, amount);
        session.orders.add(order);
        if (session.role == null) {
            reply.dialog("订单" + order.number + "已生成：" + (session.rechargeAccount != null ? "帐号" + session.rechargeAccount + "，" : "") + amount + "元，请完成支付");
            return;
        }
        // in the game the order is a page row, whose code is the order number: paying it (1)
        // or asking how it stands (2)
        Page page = new Page(3, "充值订单", "", "L:4");
        page.option("支付", "L:71").option("查询", "L:72");
        page.row("订单" + order.number + "：" + amount + "元", order.number, 3, 0);
        reply.pages(0, page);
    }

    /** How the session's last order stands; none is ever paid here. */
    private void orderState(Session session, Reply reply) throws IOException {
        if (session.orders.isEmpty()) {
            reply.dialog("没有充值订单");
            return;
        }
        Order order = session.orders.get(session.orders.size() - 1);
        reply.dialog("订单" + order.number + "：" + order.amount + "元，" + (order.paid ? "已到账" : "未到账"));
    }

    private void redeem(Session session, String code, Reply reply) throws IOException {
        boolean known = false;
        for (String redeemCode : REDEEM_CODES) {
            known |= redeemCode.equals(code);
        }
        if (!known) {
            reply.dialog("兑换码" + code + "无效");
        } else if (!this.redeemed.add(code)) {
            reply.dialog("兑换码" + code + "已被使用");
        } else {
            reply.dialog("兑换码" + code + "兑换成功");
        }
    }

    /**
     * A chat line from the session's role, delivered on its channel: a whisper to its target (a
     * role id or name) with a copy to the sender, a team or guild line to its members, any other
     * line to every player in the game. A player who blacklisted the sender gets none of it; a
     * channel the sender is in no group of is answered with a system line. A line that starts
     * with the GM command "/notice " is shown to every player as a centred notice instead.
     */
    private void say(Session session, int channel, String target, String text) throws IOException {
        Role from = session.role;
        if (from == null) {
            return;
        }
        if (text.startsWith(GM_NOTICE)) {
            for (Session to : this.sessions.values()) {
                if (to.role != null) {
                    line(to, CENTRED, "", from.id, text.substring(GM_NOTICE.length()));
                }
            }
        } else if (channel == WHISPER) {
            Session to = findPlayer(target);
            if (to == null) {
                line(session, SYSTEM, "", 0, "玩家" + target + "不在线");
            } else {
                line(to, from, WHISPER, from.name + "对你说", text);
                line(session, WHISPER, "你对" + to.role.name + "说", from.id, text);
            }
        } else if (channel == TEAM && from.team == 0) {
            line(session, SYSTEM, "", 0, "你还没有队伍");
        } else if (channel == GUILD && from.guild == null) {
            line(session, SYSTEM, "", 0, "你还没有加入帮会");
        } else {
            for (Session to : this.sessions.values()) {
                if (to.role != null && (channel != TEAM || to.role.team == from.team) && (channel != GUILD || from.guild.equals(to.role.guild))) {
                    line(to, from, channel, from.name, text);
                }
            }
        }
    }

    /**
     * The guild notice typed in Command's notice form: kept by the guild of the role that leads
     * it, and shown centred to its members in the game.
     */
    private void notice(Session session, String text, Reply reply) throws IOException {
        Guild guild = session.role == null || session.role.guild == null ? null : this.guilds.get(session.role.guild);
        if (guild == null) {
            reply.dialog("你还没有帮会");
        } else if (guild.leader != session.role.id) {
            reply.dialog("只有帮主可以编辑帮会公告");
        } else {
            guild.notice = text;
            for (Session to : this.sessions.values()) {
                if (to.role != null && guild.name.equals(to.role.guild)) {
                    line(to, CENTRED, "", session.role.id, text);
                }
            }
            reply.dialog("帮会公告已更新");
        }
    }

    /** The other players in the game see on the scrolling line that this session's role came in. */
    private void announce(Session session) throws IOException {
        for (Session to : this.sessions.values()) {
            if (to != session && to.role != null) {
                line(to, MARQUEE, "", session.role.id, session.role.name + "进入了游戏");
            }
        }
    }

    /** The player with the id joins the inviter's team; an inviter without one makes it. */
    private void invite(Session session, String id, Reply reply) throws IOException {
        Session other = findPlayer(id);
        if (session.role == null || other == null) {
            reply.dialog("该玩家不在线");
            return;
        }
        if (session.role.team == 0) {
            session.role.team = session.role.id;
        }
        other.role.team = session.role.team;
        line(other, SYSTEM, "", session.role.id, "你加入了" + session.role.name + "的队伍");
        reply.dialog(other.role.name + "加入了你的队伍");
    }

    /** Puts the player with the id ("0" before it is read away) on the friends or the blacklist. */
    private void befriend(Session session, String kind, String id, Reply reply) throws IOException {
        Session other = findPlayer(id.replaceFirst("^0+(?=.)", ""));
        if (session.role == null || other == null) {
            reply.dialog("该玩家不在线");
        } else if (kind.equals("1")) {
            session.role.friends.remove(other.role.id);
            session.role.blacklist.add(other.role.id);
            reply.dialog("已将" + other.role.name + "加入黑名单");
        } else {
            session.role.blacklist.remove(other.role.id);
            session.role.friends.add(other.role.id);
            reply.dialog("已将" + other.role.name + "加为好友");
        }
    }

    /** The name and level of the player with the id. */
    private void viewPlayer(String id, Reply reply) throws IOException {
        Session other = findPlayer(id);
        if (other == null) {
            reply.dialog("该玩家不在线");
        } else {
            reply.dialog(other.role.name + "，等级" + other.role.level);
        }
    }

    /** The session playing the role with this id (as text) or name, or null when none is in the game. */
    private Session findPlayer(String key) {
        for (Session session : this.sessions.values()) {
            if (session.role != null && (session.role.name.equals(key) || String.valueOf(session.role.id).equals(key))) {
                return session;
            }
        }
        return null;
    }

    /** Queues a chat line from a player for the next reply to to, unless to blacklisted them. */
    private static void line(Session to, Role from, int channel, String target, String text) throws IOException {
        if (!to.role.blacklist.contains(from.id)) {
            line(to, channel, target, from.id, text);
        }
    }

    /** Queues a chat line, in the layout ChatPanel.readMessage reads, for the next reply to to. */
    private static void line(Session to, int channel, String target, long senderId, String text) throws IOException {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(payload);
        out.writeByte(channel);
        out.writeUTF(target);
        out.writeInt((int) senderId);
        out.writeUTF(text);
        to.lines.add(payload.toByteArray());
    }

    /**
     * The requests of the game menu and of the pages it opens: the bag, the shop and the
     * warehouse, the friends window, the mails. False for a command that is none of them.
     */
    private boolean pageRequest(Session session, int command, String[] args, Reply reply) throws IOException {
        Role role = session.role;
        if (role == null) {
            return false;
        }
        switch (command) {
        case 12210:
            // the chat form's insert item: the bag, whose cell picked goes in as a link
        case 12801:
            // the bag
            bagPage(role, reply);
            return true;
        case 12802:
            // use one: item id, cell
            useItem(role, number(args, 2), reply);
            return true;
        case 12805:
            // drop some: item id, cell, how many
            dropItems(role, number(args, 2), number(args, 3), reply);
            return true;
        case 12813:
            // split some off into an empty cell: item id, cell, how many
            splitItems(role, number(args, 2), number(args, 3), reply);
            return true;
        case 12803:
            // move: the cell moved from, the cell moved to
            moveItem(role, number(args, 1), number(args, 2), reply);
            return true;
        case 12804:
            // tidy: the stacks close up to the first cells
            tidy(role.bag);
            bagPage(role, reply);
            return true;
        case 16001:
            // a shop (0 to 2) or the warehouse (3)
            reply.store(number(args, 1), role);
            return true;
        case 16004:
            // buy: the shop, the item id, how many
            buy(role, number(args, 1), number(args, 2), number(args, 3), reply);
            return true;
        case 16002:
            // store in the warehouse: item id, bag cell
            transfer(role.bag, number(args, 2), role.store, reply);
            reply.store(3, role);
            return true;
        case 16003:
            // take from the warehouse: item id, slot
            transfer(role.store, number(args, 2), role.bag, reply);
            reply.store(3, role);
            return true;
        case 13470:
            // the name form: 1 add a friend, 2 blacklist, 0 or 3 look a player up
            nameForm(session, number(args, 1), args.length > 2 ? args[2] : "", reply);
            return true;
        case 13200:
            inboxPage(role, reply);
            return true;
        case 13351:
            // the stall: the bag's stacks to put up
            stallPage(role, reply);
            return true;
        case 13355:
            // put up on the stall: item id, item id again (0), time, price, fixed (0) or bid (1)
            putOnStall(role, number(args, 1), number(args, 4), reply);
            return true;
        case 13353:
            marketPage("0", reply);
            return true;
        case 13350:
            // the search form: 0, four choices, the name (0 for any), two choices, 0 or 1
            marketPage(args.length > 5 ? args[5] : "0", reply);
            return true;
        case 12901:
            // ask the player named to trade
            askTrade(session, args.length > 1 ? args[1] : "", reply);
            return true;
        case 12902:
            // take up the trade the player named asked for
            startTrade(session, args.length > 1 ? args[1] : "", reply);
            return true;
        case 13201:
            mailPage(role, number(args, 1), reply);
            return true;
        case 13202:
            phrasePage(reply);
            return true;
        case 12904:
            // the loot allocation: bare, the panel; with a mode, the team's new mode
            if (args.length > 1) {
                role.lootMode = number(args, 1) == 1 ? 1 : 0;
                reply.panel(304, role, -1);
                reply.dialog("分配方式已改为" + GameUiStrings.lootModes[role.lootMode]);
            } else {
                reply.panel(304, role, -1);
            }
            return true;
        case 12906:
            // the portrait: bare, the icon picker; with an icon's place, the new portrait
            if (args.length > 1) {
                role.icon = Math.max(0, Math.min(number(args, 1), GameUiStrings.iconIds.length - 1));
                reply.dialog("头像已更换");
            } else {
                reply.panel(312, role, -1);
            }
            return true;
        case 12907:
            // the lottery: bare, its panel; 1 draws, 2 claims what was drawn
            lottery(role, number(args, 1), reply);
            return true;
        case 12910:
            // the prize pools: bare, their panel; with a pool, a draw from it
            int cost = number(args, 1) == 0 ? FIRST_POOL_COST : GACHA_COST;
            if (args.length < 2) {
                reply.panel(303, role, -1);
            } else if (role.silver < cost) {
                reply.dialog("您身上的余额不足.");
            } else {
                role.silver -= cost;
                int prize = ITEMS[this.random.nextInt(ITEMS.length)][0];
                add(role.bag, prize, 1);
                reply.dialog("获得了" + ITEM_NAMES[item(prize)]);
            }
            return true;
        case 12920:
            gearRequest(role, args, reply);
            return true;
        case 12217:
            // the fashion page; with an outfit, its preview on the role
            if (args.length > 1 && number(args, 1) >= 0 && number(args, 1) < OUTFITS.length) {
                reply.panel(311, role, number(args, 1));
            } else {
                fashionPage(reply);
            }
            return true;
        case 12709:
            // the bounty form (Command 39): 0, 1, the name, the kills, the currency, the reward
            postBounty(role, args.length > 3 ? args[3] : "", number(args, 4), number(args, 5), number(args, 6), reply);
            return true;
        case 12202:
            // 6, from the bounty form: the enemy list
            enemyPage(role, reply);
            return true;
        default:
            return false;
        }
    }

    /** The argument at index as a number, -1 when it is missing or not one. */
    private static int number(String[] args, int index) {
        try {
            return Integer.parseInt(args[index].trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /**
     * The equipment panels (GameMain.handleGearKey), by state (305 forge, 306 advance, 307
     * refine, 308 inlay, 309 enhance): bare, the panel; 0 and a row, the worn pieces to pick from
     * (for enhance's gem row, the gems); 1, a row and an item id, that piece (or gem) in the
     * row; 2 and a row, the row's action on the piece in the panel's first row.
     */
    private void gearRequest(Role role, String[] args, Reply reply) throws IOException {
        int state = Math.max(305, Math.min(number(args, 1), 309));
        int op = number(args, 2);
        int row = number(args, 3);
        int[] rows = role.gearRows[state - 305];
        if (op == 0 && state == 309 && row == 1) {
            reply.choices(role.gems > 0 ? new int[][] { { GEM, 0 } } : new int[0][], new String[] { GEM_NAME });
            return;
        } else if (op == 0) {
            int[][] choices = new int[role.worn.length][];
            String[] names = new String[choices.length];
            for (int i = 0; i < choices.length; i++) {
                choices[i] = new int[] { role.worn[i].item, 1 };
                names[i] = ITEM_NAMES[item(role.worn[i].item)];
            }
            reply.choices(choices, names);
            return;
        } else if (op == 1 && state == 309 && row == 1) {
            role.gemAdded = number(args, 4) == GEM && role.gems > 0;
        } else if (op == 1) {
            rows[state == 307 && row == 1 ? 1 : 0] = worn(role, number(args, 4));
        } else if (op == 2 && rows[0] < 0) {
            reply.dialog("请先添加装备");
        } else if (op == 2) {
            Gear gear = role.worn[rows[0]];
            if (state == 305) {
                forge(role, gear, row, reply);
            } else if (state == 306) {
                advance(role, gear, row == 2, reply);
            } else if (state == 307) {
                refine(role, gear, rows[1] < 0 ? null : role.worn[rows[1]], reply);
            } else if (state == 308) {
                inlay(role, gear, row, reply);
            } else if (row == 1) {
                // the gem row's "重置": the gem added is taken off again
                role.gemAdded = false;
            } else {
                enhance(role, gear, reply);
            }
        }
        reply.panel(state, role, -1);
    }

    /** The place among the worn pieces of the one with this item id, or -1. */
    private static int worn(Role role, int id) {
        for (int i = 0; i < role.worn.length; i++) {
            if (role.worn[i].item == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Forges a level (1 to 5) of a piece: the next level gets an effect, a level forged before
     * gets a new one (recast); the levels past the next are not open yet.
     */
    private void forge(Role role, Gear gear, int level, Reply reply) throws IOException {
        if (level < 1 || level > 5 || level > gear.forgedLevels() + 1) {
            reply.dialog("该等级尚未开启");
        } else if (role.silver < FORGE_COST) {
            reply.dialog("银两不足");
        } else {
            role.silver -= FORGE_COST;
            String done = gear.forged[level - 1] > 0 ? "重铸" : "锤炼";
            gear.forged[level - 1] = 1 + this.random.nextInt(FORGE_EFFECT);
            reply.dialog(done + "成功，攻击+" + gear.forged[level - 1]);
        }
    }

    /** Advances a piece a grade, or (soul) refines a soul into it; the cost grows with the grade. */
    private static void advance(Role role, Gear gear, boolean soul, Reply reply) throws IOException {
        int cost = ADVANCE_COST * (gear.grade + 1);
        if (role.silver < cost) {
            reply.dialog("银两不足");
        } else if (soul) {
            role.silver -= cost;
            gear.souls++;
            reply.dialog("炼魂成功，装备魂" + gear.souls);
        } else {
            role.silver -= cost;
            gear.grade++;
            reply.dialog("进阶成功，装备品阶" + gear.grade);
        }
    }

    /**
     * Refines a piece with another: the target's enhance level rises to the material's, whose
     * own goes back to 0.
     */
    private static void refine(Role role, Gear target, Gear material, Reply reply) throws IOException {
        if (material == null || material == target) {
            reply.dialog("请添加炼化材料装备");
        } else if (material.enhance <= target.enhance) {
            reply.dialog("材料装备的强化等级须高于目标装备");
        } else if (role.silver < REFINE_COST) {
            reply.dialog("银两不足");
        } else {
            role.silver -= REFINE_COST;
            target.enhance = material.enhance;
            material.enhance = 0;
            reply.dialog("炼化成功，装备+" + target.enhance);
        }
    }

    /**
     * A hole (1 to 6) of a piece: a closed one is punched, an empty one takes a gem (at the
     * rate the panel shows), a gem is taken out back to the role.
     */
    private void inlay(Role role, Gear gear, int hole, Reply reply) throws IOException {
        if (hole < 1 || hole > 6) {
            return;
        }
        short held = gear.holes[hole - 1];
        if (held == -1 && role.silver < PUNCH_COST) {
            reply.dialog("银两不足");
        } else if (held == -1) {
            role.silver -= PUNCH_COST;
            gear.holes[hole - 1] = 0;
            reply.dialog("打孔成功");
        } else if (held > 0) {
            gear.holes[hole - 1] = 0;
            role.gems++;
            reply.dialog("拆除成功");
        } else if (role.gems <= 0) {
            reply.dialog("没有" + GEM_NAME);
        } else {
            role.gems--;
            boolean set = this.random.nextInt(100) < gear.inlayRate();
            if (set) {
                gear.holes[hole - 1] = GEM;
            }
            reply.dialog(set ? "镶嵌成功" : "镶嵌失败，宝石已损毁");
        }
    }

    /**
     * Enhances a piece with a stone, and the gem when one is added; it rises a level at the
     * rate the panel shows and keeps its level when that fails.
     */
    private void enhance(Role role, Gear gear, Reply reply) throws IOException {
        if (role.stones <= 0) {
            reply.dialog("没有" + STONE_NAME);
        } else if (role.silver < ENHANCE_COST) {
            reply.dialog("银两不足");
        } else {
            int rate = role.enhanceRate(gear);
            role.silver -= ENHANCE_COST;
            role.stones--;
            if (role.gemAdded) {
                role.gems--;
                role.gemAdded = false;
            }
            if (this.random.nextInt(100) < rate) {
                gear.enhance++;
                reply.dialog("强化成功，装备+" + gear.enhance);
            } else {
                reply.dialog("强化失败");
            }
        }
    }

    /** The row of ITEMS for an item id, or -1. */
    private static int item(int id) {
        for (int i = 0; i < ITEMS.length; i++) {
            if (ITEMS[i][0] == id) {
                return i;
            }
        }
        return -1;
    }

    private static Item[] newBag() {
        Item[] bag = new Item[BAG_CELLS];
        bag[0] = new Item(1001, 5);
        bag[1] = new Item(2001, 1);
        return bag;
    }

    private static Item[] newStore() {
        Item[] store = new Item[STORE_SLOTS];
        store[0] = new Item(1002, 3);
        return store;
    }

    /** The first empty cell of cells, or -1 when all are full. */
    private static int emptyCell(Item[] cells) {
        for (int i = 0; i < cells.length; i++) {
            if (cells[i] == null) {
                return i;
            }
        }
        return -1;
    }

    /** The stack in cell, or null for an empty cell or one out of range. */
    private static Item at(Item[] cells, int cell) {
        return cell >= 0 && cell < cells.length ? cells[cell] : null;
    }

    /** Puts count of an item in cells: on a stack of it, else in the first empty cell. */
    private static boolean add(Item[] cells, int id, int count) {
        for (Item stack : cells) {
            if (stack != null && stack.id == id) {
                stack.count += count;
                return true;
            }
        }
        int cell = emptyCell(cells);
        if (cell < 0) {
            return false;
        }
        cells[cell] = new Item(id, count);
        return true;
    }

    private static void tidy(Item[] cells) {
        int to = 0;
        for (int i = 0; i < cells.length; i++) {
            if (cells[i] != null) {
                Item stack = cells[i];
                cells[i] = null;
                cells[to++] = stack;
            }
        }
    }

    /**
     * The bag (a type 7 page): "used/cells" as its text, the 12 equipment slots, then one row a
     * cell; a stack's flags enable use (1), drop (2), split (4, more than one) and move (8).
     */
    private void bagPage(Role role, Reply reply) throws IOException {
        int used = 0;
        for (Item stack : role.bag) {
            used += stack != null ? 1 : 0;
        }
        Page page = new Page(7, "背包", used + "/" + BAG_CELLS, "L:4");
        page.option("使用", "S:12802").option("丢弃", "S:12805").option("拆分", "S:12813").option("移动", "S:12803");
        for (int i = 0; i < EQUIPMENT_SLOTS; i++) {
            page.row("", "", 0, 0);
        }
        for (int i = 0; i < BAG_CELLS; i++) {
            Item stack = role.bag[i];
            if (stack == null) {
                page.row("", "", 0, 0);
            } else {
                int[] kind = ITEMS[item(stack.id)];
                int flags = (stack.id < 2000 ? 1 : 0) | 2 | (stack.count > 1 ? 4 : 0) | 8;
                page.row(ITEM_NAMES[item(stack.id)], stack.id + "&" + i, flags, stack.count).grade(kind[2]).icon(5, kind[1]);
            }
        }
        reply.pages(0, page);
    }

    private void useItem(Role role, int cell, Reply reply) throws IOException {
        Item stack = at(role.bag, cell);
        if (stack == null || stack.id >= 2000) {
            reply.dialog("该物品不能使用");
            return;
        }
        if (--stack.count == 0) {
            role.bag[cell] = null;
        }
        bagPage(role, reply);
    }

    private void dropItems(Role role, int cell, int count, Reply reply) throws IOException {
        Item stack = at(role.bag, cell);
        if (stack == null || count < 1 || count > stack.count) {
            reply.dialog("没有足够的物品数量.");
            return;
        }
        stack.count -= count;
        if (stack.count == 0) {
            role.bag[cell] = null;
        }
        bagPage(role, reply);
    }

    private void splitItems(Role role, int cell, int count, Reply reply) throws IOException {
        Item stack = at(role.bag, cell);
        int to = emptyCell(role.bag);
        if (stack == null || count < 1 || count >= stack.count) {
            reply.dialog("没有足够的物品数量.");
        } else if (to < 0) {
            reply.dialog("背包已满");
        } else {
            stack.count -= count;
            role.bag[to] = new Item(stack.id, count);
            bagPage(role, reply);
        }
    }

    /** Moves the stack of one cell to another; a stack already there takes its place. */
    private void moveItem(Role role, int from, int to, Reply reply) throws IOException {
        if (at(role.bag, from) == null || to < 0 || to >= BAG_CELLS) {
            reply.dialog("无法移动");
            return;
        }
        Item moved = role.bag[from];
        role.bag[from] = role.bag[to];
        role.bag[to] = moved;
        bagPage(role, reply);
    }

    /** Buys count of an item in shop 0 for silver: refused when the silver does not pay for them. */
    private void buy(Role role, int shop, int id, int count, Reply reply) throws IOException {
        int kind = item(id);
        if (shop != 0 || kind < 0 || count < 1) {
            reply.dialog("没有这件商品");
        } else if (role.silver < ITEMS[kind][3] * count) {
            reply.dialog("您身上的余额不足.");
        } else if (!add(role.bag, id, count)) {
            reply.dialog("背包已满");
        } else {
            role.silver -= ITEMS[kind][3] * count;
            reply.store(shop, role);
            reply.dialog("购买了" + count + "个" + ITEM_NAMES[kind]);
        }
    }

    /** Moves the whole stack of a cell from one set of cells to another. */
    private static void transfer(Item[] from, int cell, Item[] to, Reply reply) throws IOException {
        Item stack = at(from, cell);
        if (stack == null) {
            reply.dialog("这里没有物品");
        } else if (!add(to, stack.id, stack.count)) {
            reply.dialog("没有空位了");
        } else {
            from[cell] = null;
        }
    }

    /**
     * The friends window (kind 2), the players near (kind 3), a name added to the friends (0)
     * or the blacklist (1) from those pages, or taken off both (4); the chat log's own adds
     * (a "0" before an id, no fourth argument) are not this. False for those.
     */
    private boolean social(Session session, String[] args, Reply reply) throws IOException {
        Role role = session.role;
        int kind = number(args, 1);
        if (role == null || kind < 2 && args.length < 4) {
            return false;
        }
        if (kind == 3) {
            nearbyPage(session, reply);
            return true;
        }
        Role other = args.length > 3 ? findRole(args[3]) : null;
        // a name taken off the blacklist leaves the blacklist shown
        boolean blacklisted = other != null && role.blacklist.contains(other.id);
        if (other != null) {
            role.friends.remove(other.id);
            role.blacklist.remove(other.id);
            if (kind == 0) {
                role.friends.add(other.id);
            } else if (kind == 1) {
                role.blacklist.add(other.id);
            }
        }
        friendsWindow(role, kind == 1 || kind == 4 && blacklisted ? 1 : 0, reply);
        return true;
    }

    /** Command mode 8's name: added to the friends (1) or the blacklist (2), or looked up. */
    private void nameForm(Session session, int channel, String name, Reply reply) throws IOException {
        Role other = findRole(name);
        if (other == null || other == session.role) {
            reply.dialog("找不到玩家" + name);
        } else if (channel == 1 || channel == 2) {
            social(session, new String[] { "12207", channel == 1 ? "0" : "1", "0", name }, reply);
        } else {
            reply.dialog(other.name + "，等级" + other.level + (findPlayer(name) != null ? "，在线" : "，离线"));
        }
    }

    /**
     * The friends and the blacklist, two pages of one window ('*' and '#' switch them). A
     * friend's row enables a whisper (1), the blacklist (2), taking them off (4) and adding
     * another (8); a blacklisted name's row taking it off (1) and adding another (2).
     */
    private void friendsWindow(Role role, int shown, Reply reply) throws IOException {
        Page friends = new Page(3, "好友", "", "L:4").tabs("", "F:01");
        friends.option("私聊", "L:27").option("加黑名单", "S:12207&1&0").option("删除", "S:12207&4&0").option("添加好友", "L:36");
        for (long id : role.friends) {
            Role friend = roleById(id);
            friends.row(friend.name + (findPlayer(friend.name) != null ? "(在线)" : "(离线)"), friend.name, 15, 0);
        }
        Page blacklist = new Page(3, "黑名单", "", "L:4").tabs("F:00", "");
        blacklist.option("删除", "S:12207&4&0").option("添加黑名单", "L:36");
        for (long id : role.blacklist) {
            Role name = roleById(id);
            blacklist.row(name.name, name.name, 3, 0);
        }
        reply.pages(shown, friends, blacklist);
    }

    /** The other players on the role's map: whisper to one (1), add them as a friend (2), trade (4). */
    private void nearbyPage(Session session, Reply reply) throws IOException {
        Page page = new Page(3, "周围玩家", "", "L:4");
        page.option("私聊", "L:27").option("加为好友", "S:12207&0&0").option("交易", "S:12901");
        for (Session other : this.sessions.values()) {
            if (other != session && other.role != null && other.role.map == session.role.map) {
                page.row(other.role.name + "(等级" + other.role.level + ")", other.role.name, 7, 0);
            }
        }
        reply.pages(0, page);
    }

    private Role roleById(long id) {
        for (Account account : this.accounts.values()) {
            for (Role role : account.roles) {
                if (role.id == id) {
                    return role;
                }
            }
        }
        return null;
    }

    /**
     * The stall (a type 21 page): the bag's cells, each stack's row ("item id&cell") enabling
     * putting it up.
     */
    private void stallPage(Role role, Reply reply) throws IOException {
        int used = 0;
        for (Item stack : role.bag) {
            used += stack != null ? 1 : 0;
        }
        Page page = new Page(21, "物品上架", used + "/" + BAG_CELLS, "L:4");
        page.option("上架", "L:211");
        for (int i = 0; i < BAG_CELLS; i++) {
            Item stack = role.bag[i];
            if (stack == null) {
                page.row("", "", 0, 0);
            } else {
                int[] kind = ITEMS[item(stack.id)];
                page.row(ITEM_NAMES[item(stack.id)], stack.id + "&" + i, 1, stack.count).grade(kind[2]).icon(5, kind[1]);
            }
        }
        reply.pages(0, page);
    }

    /** Puts the first stack of an item in the bag on the market at a price for each. */
    private void putOnStall(Role role, int id, int price, Reply reply) throws IOException {
        for (int i = 0; i < role.bag.length; i++) {
            Item stack = role.bag[i];
            if (stack != null && stack.id == id && price > 0) {
                role.bag[i] = null;
                this.market.add(new Listing(role.name, stack, price));
                stallPage(role, reply);
                reply.dialog(ITEM_NAMES[item(id)] + "已上架");
                return;
            }
        }
        reply.dialog("没有这件物品");
    }

    /** The goods on the market whose name holds the text ("0" for all); '*' searches again. */
    private void marketPage(String name, Reply reply) throws IOException {
        Page page = new Page(3, "商品列表", "", "L:4").tabs("L:210", "");
        page.option("搜索", "L:210");
        for (Listing listing : this.market) {
            String itemName = ITEM_NAMES[item(listing.stack.id)];
            if (name.equals("0") || itemName.contains(name)) {
                page.row(itemName + "×" + listing.stack.count + " 单价" + listing.price + " " + listing.seller, itemName, 1, listing.stack.count);
            }
        }
        reply.pages(0, page);
    }

    /**
     * Asks the player named, in the game, to trade: its client gets a page to take it up or not.
     */
    private void askTrade(Session session, String name, Reply reply) throws IOException {
        Session other = findPlayer(name);
        if (other == null || other == session) {
            reply.dialog("该玩家不在线");
        } else if (session.trade != null || other.trade != null) {
            reply.dialog("正在交易中");
        } else {
            Page page = new Page(18, "交易请求", session.role.name + "请求与你交易", "L:4");
            page.option("接受", "S:12902&" + session.role.name).option("拒绝", "L:4");
            Reply ask = new Reply();
            ask.pages(0, page);
            other.queued.add(ask);
            reply.dialog("已向" + name + "发出交易请求");
        }
    }

    /** Starts the trade the player named asked for: both clients open the trade panel. */
    private void startTrade(Session session, String name, Reply reply) throws IOException {
        Session other = findPlayer(name);
        if (other == null || other == session || session.trade != null || other.trade != null) {
            reply.dialog("交易已取消");
            return;
        }
        Trade trade = new Trade(other, session);
        other.trade = trade;
        session.trade = trade;
        Reply open = new Reply();
        open.trade(session.role.name, other.role);
        other.queued.add(open);
        reply.trade(other.role.name, session.role);
    }

    /**
     * A side's offer (TRADE_OFFER): locked, the silver and the stacks of the bag it offers; the
     * other side's client is told of it. Unlocking takes back both sides' confirmations.
     */
    private void offer(Session session, DataInputStream in, Reply reply) throws IOException {
        Trade trade = session.trade;
        boolean locked = in.readByte() % 10 == 1;
        int silver = in.readInt();
        if (locked) {
            // the coins, which this server has none of
            in.readInt();
        }
        int[] ids = new int[6];
        int[] counts = new int[6];
        for (int i = 0; i < 6; i++) {
            ids[i] = in.readInt();
            counts[i] = locked && ids[i] > 0 ? in.readUnsignedByte() : 0;
        }
        // the client waits for an answer
        reply.add(DONE);
        if (trade == null) {
            return;
        }
        int side = trade.side(session);
        trade.locked[side] = locked;
        trade.silver[side] = locked ? silver : 0;
        trade.ids[side] = ids;
        trade.counts[side] = counts;
        trade.confirmed[0] = trade.confirmed[1] = false;
        Reply told = new Reply();
        told.tradeState(trade, side);
        trade.sessions[1 - side].queued.add(told);
    }

    /**
     * A side closes the trade (true) or leaves it. Once both sides locked and closed, the
     * stacks and the silver offered change hands, when each side still has them and room for
     * the other's; both panels close.
     */
    private void confirmTrade(Session session, boolean close, Reply reply) throws IOException {
        Trade trade = session.trade;
        if (trade == null) {
            reply.add(DONE);
            return;
        }
        int side = trade.side(session);
        if (close && !(trade.locked[0] && trade.locked[1])) {
            reply.dialog("只要交易双方都锁定后,才可以进行 '交易' 操作!");
            return;
        }
        trade.confirmed[side] = close;
        if (close && !trade.confirmed[1 - side]) {
            reply.dialog("等待对方确认交易");
            return;
        }
        String result = close ? trade.exchange() : "交易已取消";
        for (Session each : trade.sessions) {
            each.trade = null;
            Reply end = each == session ? reply : new Reply();
            end.trade("", each.role);
            end.dialog(result);
            if (each != session) {
                each.queued.add(end);
            }
        }
    }

    /** A mail from the session's role to the role named: kept with that role's mails. */
    private void sendMail(Session session, String subject, String to, String text, Reply reply) throws IOException {
        Role recipient = findRole(to);
        if (session.role == null) {
            reply.add(DONE);
        } else if (recipient == null) {
            reply.dialog("收信人" + to + "不存在");
        } else if (subject.length() == 0 && text.length() == 0) {
            reply.dialog("请填写标题或内容");
        } else {
            recipient.mails.add(new Mail(this.nextMail++, session.role.name, subject, text));
            reply.dialog("邮件已发送给" + to);
        }
    }

    /**
     * The preset phrases (a page the client knows by its title "预设语句"): using one opens the
     * mail form with it as the text, whose own command (L:73) does nothing more.
     */
    private void phrasePage(Reply reply) throws IOException {
        Page page = new Page(3, "预设语句", "", "L:4");
        page.option("使用", "L:73").option("返回", "L:4");
        for (String phrase : PRESET_PHRASES) {
            page.row(phrase, "", 3, 0);
        }
        reply.pages(0, page);
    }

    /**
     * A bounty on a role: kills wanted (1 to 100) and the reward, paid at once in silver (0);
     * the role has no gold (1). The role keeps it on its enemy list.
     */
    private void postBounty(Role role, String name, int kills, int currency, int reward, Reply reply) throws IOException {
        Role enemy = findRole(name);
        if (enemy == null || enemy == role) {
            reply.dialog("找不到玩家" + name);
        } else if (kills < 1 || kills > 100 || reward < 1) {
            reply.dialog("悬赏数据有误");
        } else if (currency != 0 || role.silver < reward) {
            reply.dialog("您身上的" + (currency == 0 ? "银两" : "元宝") + "不足");
        } else {
            role.silver -= reward;
            role.enemies.add(enemy.name + " 击杀" + kills + "次 赏金" + reward + "银两");
            reply.dialog("已悬赏追杀" + enemy.name);
        }
    }

    /**
     * The lottery: a draw (1) costs silver and stops the wheel on a slot, whose prize waits to
     * be claimed; claiming (2) puts the prizes waiting in the bag. Bare, the panel opens.
     */
    private void lottery(Role role, int action, Reply reply) throws IOException {
        if (action == 1) {
            if (role.silver < LOTTERY_COST) {
                reply.dialog("您身上的余额不足.");
                return;
            }
            role.silver -= LOTTERY_COST;
            int slot = this.random.nextInt(LOTTERY_PRIZES.length);
            role.prizes.add(LOTTERY_PRIZES[slot]);
            role.draws++;
            reply.panel(302, role, slot);
        } else if (action == 2) {
            if (role.prizes.isEmpty()) {
                reply.dialog("没有可领取的奖品");
                return;
            }
            StringBuilder names = new StringBuilder();
            for (int id : role.prizes) {
                add(role.bag, id, 1);
                names.append(names.length() > 0 ? "、" : "").append(ITEM_NAMES[item(id)]);
            }
            role.prizes.clear();
            reply.dialog("领取了" + names);
        } else {
            reply.panel(302, role, -1);
        }
    }

    /** The outfits, each previewed (on the role) by its row's option. */
    private void fashionPage(Reply reply) throws IOException {
        Page page = new Page(3, "时装", "", "L:4");
        page.option("预览", "S:12217");
        for (int i = 0; i < OUTFITS.length; i++) {
            page.row(OUTFITS[i], "" + i, 1, 0);
        }
        reply.pages(0, page);
    }

    /** The enemy list: the bounties the role has put up, newest first. */
    private void enemyPage(Role role, Reply reply) throws IOException {
        Page page = new Page(3, "仇人名单", "", "L:4");
        page.option("返回", "L:4");
        for (int i = role.enemies.size() - 1; i >= 0; i--) {
            page.row(role.enemies.get(i), "", 1, 0);
        }
        reply.pages(0, page);
    }

    /** The mails received, newest first; reading one opens it. */
    private void inboxPage(Role role, Reply reply) throws IOException {
        Page page = new Page(3, "收件箱", "", "L:4");
        page.option("阅读", "S:13201");
        for (int i = role.mails.size() - 1; i >= 0; i--) {
            Mail mail = role.mails.get(i);
            page.row(mail.from + "：" + mail.subject, "" + mail.number, 1, 0);
        }
        reply.pages(0, page);
    }

    /** An item of ITEMS as a text page (type 18) titled with its name: its grade and price. */
    private void itemPage(int kind, Reply reply) throws IOException {
        Page page = new Page(18, ITEM_NAMES[kind], "品级：" + ITEMS[kind][2] + "/n售价：" + ITEMS[kind][3] + "两", "L:4");
        page.option("返回", "L:4");
        reply.pages(0, page);
    }

    /** One mail as a text page (type 18) titled with its subject; back goes to the inbox. */
    private void mailPage(Role role, int number, Reply reply) throws IOException {
        for (Mail mail : role.mails) {
            if (mail.number == number) {
                Page page = new Page(18, mail.subject, "发信人：" + mail.from + "/n" + mail.text, "S:13200");
                page.option("返回", "S:13200");
                reply.pages(0, page);
                return;
            }
        }
        reply.dialog("邮件不存在");
    }

    private Role findRole(String name) {
        for (Account account : this.accounts.values()) {
            if (account.role(name) != null) {
                return account.role(name);
            }
        }
        return null;
    }

    /**
     * The requests of the character panel, the spirit screens and the account's security
     * forms. A screen's command sent bare (by the game menu) asks for that screen. False for a
     * command that is none of them.
     */
    private boolean characterRequest(Session session, int command, String[] args, Reply reply) throws IOException {
        Role role = session.role;
        switch (command) {
        case 14822:
            // the trade password: 0 set it, 1 change it (new, old), 2 cancel it; sent bare by
            // the game menu, the page of the security forms
            if (args.length < 2) {
                securityPage(reply);
                return true;
            }
            tradePassword(session.account, number(args, 1), args.length > 2 ? args[2] : "", args.length > 3 ? args[3] : "", reply);
            return true;
        case 14824:
            // the account's protection answers: account, then the three answers
            protect(args[1], new String[] { args[2], args[3], args[4] }, reply);
            return true;
        case 19004:
            // a message to the support: 1, the title, the phone model, the question
            if (session.account == null) {
                reply.dialog("请先登录帐号");
            } else {
                session.account.messages.add(args[3] + ": " + args[4]);
                reply.dialog("留言已提交，客服会尽快回复");
            }
            return true;
        default:
            break;
        }
        if (role == null) {
            return false;
        }
        switch (command) {
        case 12811:
            // the character panel; 0 washes the points out of the attributes
            if (args.length > 1) {
                for (int i = 0; i < 4; i++) {
                    role.stats[4] += role.stats[i] - START_STATS[i];
                    role.stats[i] = START_STATS[i];
                }
                reply.dialog("洗髓成功，属性点已返还");
            }
            reply.stats(role);
            return true;
        case 12214:
            spiritRequest(role, args, reply);
            return true;
        case 14507:
            // learn a skill from a book: 0, 3, the spirit, the book, the slot
            learnSkill(role, number(args, 4), number(args, 5), reply);
            return true;
        case 14403:
            // the aptitude screen; 0, the spirit, 2, the aptitude item, the protecting item
            // upgrades (1 only shows the screen again, with the protecting item added)
            if (number(args, 3) == 2) {
                upgradeAptitude(role, number(args, 5) > 0, reply);
            }
            reply.spirit(62, role);
            return true;
        case 14404:
            // the growth screen; 0, the spirit, 1, the attribute upgrades that growth value
            if (args.length > 4) {
                upgradeGrowth(role, number(args, 4), reply);
            }
            reply.spirit(63, role);
            return true;
        case 14502:
            // the rename form; the spirit and the new name rename it
            if (args.length < 3) {
                reply.spirit(17, role);
            } else if (args[2].length() < 1 || args[2].length() > 6) {
                reply.dialog("灵器名须为1-6个字");
            } else {
                role.spirit.name = args[2];
                reply.dialog("灵器改名为" + args[2]);
            }
            return true;
        case 13451:
            // 1: what an auto-hunt slot can hold; 2 and 3: the skills and the items of the bag
            // a shortcut slot can hold
            if (number(args, 1) == 1) {
                reply.choices(HUNT_CHOICES, HUNT_CHOICE_NAMES);
            } else {
                shortcutChoices(role, number(args, 1) == 2, reply);
            }
            return true;
        default:
            return false;
        }
    }

    /**
     * The spirit screen's requests: bare, the screen; 0 washes its points; 1 and a slot opens
     * that slot; 2 lists the skill books to learn from.
     */
    private void spiritRequest(Role role, String[] args, Reply reply) throws IOException {
        Spirit spirit = role.spirit;
        switch (number(args, 1)) {
        case 0:
            for (int i = 0; i < 4; i++) {
                spirit.points += spirit.attributes[i] - SPIRIT_ATTRIBUTES[i];
                spirit.attributes[i] = SPIRIT_ATTRIBUTES[i];
            }
            break;
        case 1:
            int slot = number(args, 2);
            if (slot < 1 || slot > 6 || spirit.slots[slot] != -1) {
                reply.dialog("该技能空位已开启");
            } else {
                spirit.slots[slot] = 0;
            }
            break;
        case 2:
            int[][] books = new int[spirit.books.size()][];
            String[] names = new String[books.length];
            for (int i = 0; i < books.length; i++) {
                int book = spirit.books.get(i);
                books[i] = new int[] { book, 2, 1 };
                names[i] = "技能书·" + SKILL_NAMES[skillIndex(book)];
            }
            reply.choices(books, names);
            return;
        default:
            break;
        }
        reply.spirit(60, role);
    }

    private static int skillIndex(int book) {
        for (int i = 0; i < SKILL_BOOKS.length; i++) {
            if (SKILL_BOOKS[i][0] == book) {
                return i;
            }
        }
        return -1;
    }

    /** The name of the skill with the id, "" for none. */
    private static String skillName(int skill) {
        for (int i = 0; i < SKILL_BOOKS.length; i++) {
            if (SKILL_BOOKS[i][1] == skill) {
                return SKILL_NAMES[i];
            }
        }
        return "";
    }

    /** Puts the skill of a book the role holds in an open slot, which the book is used up for. */
    private void learnSkill(Role role, int book, int slot, Reply reply) throws IOException {
        Spirit spirit = role.spirit;
        if (!spirit.books.contains(book)) {
            reply.dialog("没有这本技能书");
        } else if (slot < 1 || slot > 6 || spirit.slots[slot] < 0) {
            reply.dialog("请先开启技能空位");
        } else {
            spirit.books.remove(Integer.valueOf(book));
            spirit.slots[slot] = (short) SKILL_BOOKS[skillIndex(book)][1];
            reply.dialog("灵器学会了" + SKILL_NAMES[skillIndex(book)]);
        }
        reply.spirit(60, role);
    }

    /**
     * The points added to the spirit's attributes (SPIRIT_POINTS): they come out of those not
     * yet added.
     */
    private void allocateSpirit(Role role, int id, int[] added, Reply reply) throws IOException {
        Spirit spirit = role.spirit;
        int total = 0;
        boolean negative = false;
        for (int point : added) {
            total += point;
            negative |= point < 0;
        }
        if (id != role.id || negative || total > spirit.points) {
            reply.dialog("灵器点数不足");
        } else {
            for (int i = 0; i < 4; i++) {
                spirit.attributes[i] += added[i];
            }
            spirit.points -= total;
        }
        reply.spirit(60, role);
    }

    /**
     * Uses an aptitude item (and a protecting item when one is added) to raise the aptitude; the
     * rise is never a fall here, as the success rate shown is 100.
     */
    private void upgradeAptitude(Role role, boolean protect, Reply reply) throws IOException {
        Spirit spirit = role.spirit;
        if (spirit.aptitudeItems <= 0) {
            reply.dialog("没有灵器资质丹");
        } else if (role.silver < APTITUDE_COST) {
            reply.dialog("银两不足");
        } else {
            spirit.aptitudeItems--;
            if (protect && spirit.protectingItems > 0) {
                spirit.protectingItems--;
            }
            role.silver -= APTITUDE_COST;
            int rise = APTITUDE_RISE[0] + this.random.nextInt(APTITUDE_RISE[1] - APTITUDE_RISE[0] + 1);
            spirit.aptitude += rise;
            reply.dialog("资质提升" + rise + "点");
        }
    }

    /** Raises one growth value by one, up to the cap. */
    private void upgradeGrowth(Role role, int attribute, Reply reply) throws IOException {
        Spirit spirit = role.spirit;
        if (attribute < 0 || attribute > 3 || spirit.growth[attribute] >= GROWTH_CAP) {
            reply.dialog("该属性成长值已达到上限");
        } else if (role.silver < GROWTH_COST) {
            reply.dialog("银两不足");
        } else {
            role.silver -= GROWTH_COST;
            spirit.growth[attribute]++;
        }
    }

    /**
     * The points added to the four attributes (SAVE_STATS): refused when they are more than
     * the role has.
     */
    private void saveStats(Role role, int[] points, Reply reply) throws IOException {
        int total = 0;
        boolean negative = false;
        for (int point : points) {
            total += point;
            negative |= point < 0;
        }
        if (negative || total > role.stats[4]) {
            reply.dialog("属性点不足");
        } else {
            for (int i = 0; i < 4; i++) {
                role.stats[i] += points[i];
            }
            role.stats[4] -= total;
        }
        reply.stats(role);
    }

    /**
     * The auto-hunt settings as MenuModel.writeState sends them: the slots' ids, which monsters
     * to hunt, the option levels. Ids the server does not know leave a slot empty.
     */
    private static void readHunt(Role role, DataInputStream in) throws IOException {
        for (int i = 0; i < role.huntSlots.length; i++) {
            short id = in.readShort();
            role.huntSlots[i] = huntChoice(id) < 0 ? 0 : id;
        }
        int count = in.readUnsignedByte();
        for (int i = 0; i < count; i++) {
            int kind = in.readShort();
            boolean on = in.readByte() == 1;
            for (int k = 0; k < MONSTER_KINDS.length; k++) {
                if (MONSTER_KINDS[k] == kind) {
                    role.huntTargets[k] = on;
                }
            }
        }
        in.readFully(role.huntLevels);
    }

    /** The skills (SKILLS), or the items of the role's bag that can be used, to pick from. */
    private static void shortcutChoices(Role role, boolean skills, Reply reply) throws IOException {
        List<int[]> choices = new ArrayList<int[]>();
        List<String> names = new ArrayList<String>();
        for (int i = 0; skills && i < SKILLS.length; i++) {
            choices.add(new int[] { SKILLS[i], 4, 1 });
            names.add(HUNT_CHOICE_NAMES[huntChoice(SKILLS[i])]);
        }
        for (int i = 0; !skills && i < role.bag.length; i++) {
            Item stack = role.bag[i];
            if (stack != null && stack.id < 2000 && !names.contains(ITEM_NAMES[item(stack.id)])) {
                choices.add(new int[] { stack.id, 5, 1 });
                names.add(ITEM_NAMES[item(stack.id)]);
            }
        }
        reply.choices(choices.toArray(new int[0][]), names.toArray(new String[0]));
    }

    /**
     * A shortcut slot set (SET_SHORTCUT): mode 1 a skill, 2 an item, 3 a function by its id,
     * 4 nothing. The role keeps it, and the slots go back.
     */
    private static void setShortcut(Role role, int slot, int mode, int id, Reply reply) throws IOException {
        boolean known = mode == 1 ? contains(SKILLS, id)
                : mode == 2 ? id < 2000 && item(id) >= 0 : mode == 3 ? id >= 1 && id <= FUNCTIONS : mode == 4;
        if (slot >= role.shortcutIds.length || !known) {
            reply.dialog("无法设置该快捷键");
            return;
        }
        role.shortcutModes[slot] = mode == 4 ? 0 : mode;
        role.shortcutIds[slot] = mode == 4 ? 0 : id;
        reply.shortcuts(role);
    }

    private static boolean contains(int[] values, int value) {
        for (int v : values) {
            if (v == value) {
                return true;
            }
        }
        return false;
    }

    /** The number of items of id in the role's bag. */
    private static int carried(Role role, int id) {
        int count = 0;
        for (Item stack : role.bag) {
            if (stack != null && stack.id == id) {
                count += stack.count;
            }
        }
        return count;
    }

    /**
     * A shortcut slot used: its skill is cast, or one of its item is used from the bag (the
     * slots go back with the amount left), recorded in uses; or its function's page is asked for.
     */
    private void useShortcut(Session session, int slot, Reply reply) throws IOException {
        Role role = session.role;
        if (slot >= role.shortcutIds.length || role.shortcutModes[slot] == 0) {
            return;
        }
        int id = role.shortcutIds[slot];
        if (role.shortcutModes[slot] == 3) {
            if (FUNCTION_REQUESTS[id] != null) {
                request(session, FUNCTION_REQUESTS[id], reply);
            }
            return;
        }
        if (role.shortcutModes[slot] == 1) {
            this.uses.add(role.name + ":" + HUNT_CHOICE_NAMES[huntChoice(id)]);
            return;
        }
        for (int i = 0; role.shortcutModes[slot] == 2 && i < role.bag.length; i++) {
            if (role.bag[i] != null && role.bag[i].id == id) {
                if (--role.bag[i].count == 0) {
                    role.bag[i] = null;
                }
                this.uses.add(role.name + ":" + ITEM_NAMES[item(id)]);
                reply.shortcuts(role);
                return;
            }
        }
    }

    /** The index of an auto-hunt slot's id in HUNT_CHOICES, -1 for none. */
    private static int huntChoice(int id) {
        for (int i = 0; i < HUNT_CHOICES.length; i++) {
            if (HUNT_CHOICES[i][0] == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Auto-hunt starts (HUNT_START): the first monster hunted appears beside the role, and the
     * client is told to walk to it.
     */
    private void startHunt(Role role, Reply reply) throws IOException {
        for (int k = 0; k < MONSTER_KINDS.length; k++) {
            if (role.huntTargets[k]) {
                reply.monster(k, MONSTER_NAMES[k], role.x + 3 * 16, role.y, MONSTER_HP);
                DataOutputStream out = reply.begin(HUNT_TARGET);
                out.writeShort(k);
                reply.end();
                return;
            }
        }
        reply.dialog("请选择目标怪物");
    }

    /**
     * The trade password: 0 sets one where there is none, 1 changes it when the old one (sent
     * as a number) is right, 2 cancels it when it is right.
     */
    private void tradePassword(Account account, int action, String first, String second, Reply reply) throws IOException {
        if (account == null) {
            reply.dialog("请先登录帐号");
        } else if (action == 0) {
            if (account.tradePassword != null) {
                reply.dialog("你已设置了交易密码");
            } else {
                account.tradePassword = first;
                reply.dialog("交易密码设置成功");
            }
        } else if (account.tradePassword == null) {
            reply.dialog("你还没有设置交易密码");
        } else if (action == 1 && !sameNumber(account.tradePassword, second)) {
            reply.dialog("原交易密码错误");
        } else if (action == 1) {
            account.tradePassword = first;
            reply.dialog("交易密码修改成功");
        } else if (!account.tradePassword.equals(first)) {
            reply.dialog("交易密码错误");
        } else {
            account.tradePassword = null;
            reply.dialog("交易密码已取消");
        }
    }

    private static boolean sameNumber(String a, String b) {
        try {
            return Long.parseLong(a.trim()) == Long.parseLong(b.trim());
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** The trade password typed to unlock trading (PASSWORD_CHECK). */
    private void checkTradePassword(Session session, String password, Reply reply) throws IOException {
        Account account = session.account;
        if (account == null || account.tradePassword == null) {
            reply.dialog("你还没有设置交易密码");
        } else if (!account.tradePassword.equals(password)) {
            reply.dialog("交易密码错误");
        } else {
            session.tradeUnlocked = true;
            reply.dialog("交易密码验证成功");
        }
    }

    /**
     * The account's protection answers: the first ones given bind the account; later ones that
     * match get its password back.
     */
    private void protect(String name, String[] answers, Reply reply) throws IOException {
        Account account = this.accounts.get(name);
        if (account == null) {
            reply.dialog("帐号" + name + "不存在");
        } else if (account.answers == null) {
            account.answers = answers;
            reply.dialog("帐号" + name + "绑定成功");
        } else if (java.util.Arrays.equals(account.answers, answers)) {
            reply.dialog("帐号" + name + "的密码是" + account.password);
        } else {
            reply.dialog("密码保护答案错误");
        }
    }

    /** A new guild (NAME_CHANGE, from the guild form) that the role leads. */
    private void createGuild(Session session, String name, Reply reply) throws IOException {
        Role role = session.role;
        if (role == null) {
            reply.add(DONE);
        } else if (role.guild != null) {
            reply.dialog("你已经有帮会了");
        } else if (this.guilds.containsKey(name)) {
            reply.dialog("帮会名" + name + "已被使用");
        } else {
            this.guilds.put(name, new Guild(name, role.id));
            role.guild = name;
            reply.dialog("帮会" + name + "创建成功");
        }
    }

    /** One connection's login: who it is, and the role it plays once in the game. */
    private static class Session {
        final String token;
        Account account;
        Role role;
        /** The account a recharge is for, once a recharge server has been logged in to. */
        String rechargeAccount;
        final List<Order> orders = new ArrayList<Order>();
        /** Chat lines waiting for the next reply to this connection. */
        final List<byte[]> lines = new ArrayList<byte[]>();
        /** Other messages for the next reply to this connection, made by another's request. */
        final List<Reply> queued = new ArrayList<Reply>();
        /** The trade this session's role is in, or null. */
        Trade trade;
        /** When this session last sent a frame (ms). */
        long heard;
        /** The other players its client knows, by role id, with the cell it was told each walks to. */
        final Map<Long, String> seen = new HashMap<Long, String>();
        /** When its client was last told of every player in view (ms). */
        long seenAt;
        /** Set once the account's trade password was typed right. */
        boolean tradeUnlocked;
        /** The role the client info asked to resume at the next login, "" for none. */
        String resume = "";

        Session(String token) {
            this.token = token;
        }
    }

    private static class Account {
        String password;
        final List<Role> roles = new ArrayList<Role>();
        /** The trade password, null for none; the protection answers, null until bound. */
        String tradePassword;
        String[] answers;
        /** The messages sent to the support. */
        final List<String> messages = new ArrayList<String>();

        Account(String password) {
            this.password = password;
        }

        Role role(String name) {
            for (Role role : this.roles) {
                if (role.name.equals(name)) {
                    return role;
                }
            }
            return null;
        }
    }

    private static class Role {
        final long id;
        final String name;
        final int profession;
        final int gender;
        int level = 1;
        /** Deleted by the role menu; it stays on the list, restorable, DELETE_DAYS days shown. */
        boolean deleted;
        int map = START_MAP;
        int x = START_X;
        int y = START_Y;
        /** The cell the role walks to, "x,y", as its client last sent it. */
        String target = START_X / 16 + "," + START_Y / 16;
        /** The team: the id of the role that made it, 0 for none. */
        long team;
        final Set<Long> friends = new HashSet<Long>();
        final Set<Long> blacklist = new HashSet<Long>();
        /** The bag's cells and the warehouse's slots, null where empty, and the silver carried. */
        final Item[] bag = newBag();
        final Item[] store = newStore();
        int silver = START_SILVER;
        /** The mails sent to the role, oldest first. */
        final List<Mail> mails = new ArrayList<Mail>();
        /** The attribute points: the four attributes, then those not yet added. */
        final short[] stats = START_STATS.clone();
        final Spirit spirit = new Spirit();
        /** Auto-hunt: the slots' ids, whether each of MONSTER_KINDS is hunted, the option levels. */
        final short[] huntSlots = new short[5];
        final boolean[] huntTargets = { true, true, true };
        final byte[] huntLevels = HUNT_LEVELS.clone();
        /**
         * The shortcut slots, two banks of eight: what each holds (1 a skill, 2 an item, 3 a
         * function, 0 none) and its id.
         */
        final int[] shortcutModes = new int[16];
        final int[] shortcutIds = new int[16];
        /** The guild the role is in, null for none. */
        String guild;
        /** The bounties the role has put up, as its enemy list shows them. */
        final List<String> enemies = new ArrayList<String>();
        /** The team's loot allocation (GameUiStrings.lootModes) and the portrait icon's place. */
        int lootMode;
        int icon;
        /** Lottery draws made, and the prizes (item ids) drawn and not yet claimed. */
        int draws;
        final List<Integer> prizes = new ArrayList<Integer>();
        /**
         * The equipment worn; the stones and gems held; per equipment panel (305 to 309) the
         * places among the worn pieces of those its first two rows hold (-1 none); whether the
         * enhance panel's gem is added.
         */
        final Gear[] worn = new Gear[WORN.length];
        short stones = START_STONES;
        short gems = START_GEMS;
        final int[][] gearRows = new int[5][2];
        boolean gemAdded;

        Role(long id, String name, int profession, int gender) {
            this.id = id;
            this.name = name;
            this.profession = profession;
            this.gender = gender;
            for (int i = 0; i < WORN.length; i++) {
                this.worn[i] = new Gear(WORN[i]);
            }
            for (int[] rows : this.gearRows) {
                Arrays.fill(rows, -1);
            }
        }

        /** The rate in percent an enhance of the piece succeeds at: less a level, more a gem. */
        int enhanceRate(Gear gear) {
            return Math.max(10, Math.min(100, 100 - 20 * gear.enhance + (this.gemAdded ? 20 : 0)));
        }
    }

    /**
     * A piece of equipment worn: its item id; the attack each of the five forge levels added (0
     * for a level not forged), its grade and souls, its enhance level and its six holes (-1
     * closed, 0 empty, else the gem's item id).
     */
    private static class Gear {
        final int item;
        final int[] forged = new int[5];
        int grade;
        int souls;
        int enhance;
        final short[] holes = { 0, 0, -1, -1, -1, -1 };

        Gear(int item) {
            this.item = item;
        }

        /** The levels forged in a row from the first. */
        int forgedLevels() {
            int levels = 0;
            while (levels < this.forged.length && this.forged[levels] > 0) {
                levels++;
            }
            return levels;
        }

        /** The rate in percent a gem sets at: the more gems in the piece, the lower. */
        int inlayRate() {
            int gems = 0;
            for (short hole : this.holes) {
                if (hole > 0) {
                    gems++;
                }
            }
            return 100 - 15 * gems;
        }
    }

    /** A role's spirit: the spirit screens show it and its requests change it. */
    private static class Spirit {
        String name = "灵器";
        int level = 1;
        short points = SPIRIT_START_POINTS;
        final short[] attributes = SPIRIT_ATTRIBUTES.clone();
        /** Slot 0 holds the spirit's icon; slots 1 to 6 a skill id, 0 when empty, -1 closed. */
        final short[] slots = new short[7];
        final List<Integer> books = new ArrayList<Integer>();
        int aptitude = APTITUDE;
        short aptitudeItems = APTITUDE_ITEMS;
        short protectingItems = PROTECTING_ITEMS;
        final short[] growth = { GROWTH, GROWTH, GROWTH, GROWTH };

        Spirit() {
            this.slots[0] = SPIRIT_ICON;
            for (int i = SPIRIT_OPEN_SLOTS + 1; i < this.slots.length; i++) {
                this.slots[i] = -1;
            }
            for (int[] book : SKILL_BOOKS) {
                this.books.add(book[0]);
            }
        }
    }

    /** A guild: its name, the role that leads it and its notice. */
    private static class Guild {
        final String name;
        final long leader;
        String notice = "";

        Guild(String name, long leader) {
            this.name = name;
            this.leader = leader;
        }
    }

    /** A trade between two sessions' roles: per side its lock, confirmation and offer. */
    private static class Trade {
        final Session[] sessions;
        final boolean[] locked = new boolean[2];
        final boolean[] confirmed = new boolean[2];
        final int[] silver = new int[2];
        final int[][] ids = new int[2][6];
        final int[][] counts = new int[2][6];

        Trade(Session first, Session second) {
            this.sessions = new Session[] { first, second };
        }

        int side(Session session) {
            return this.sessions[0] == session ? 0 : 1;
        }

        /** Moves each side's offer to the other, or nothing when a side lacks what it offered. */
        String exchange() {
            Role[] roles = { this.sessions[0].role, this.sessions[1].role };
            for (int side = 0; side < 2; side++) {
                if (roles[side].silver < this.silver[side]) {
                    return "银两不足，交易取消";
                }
                for (int i = 0; i < 6; i++) {
                    if (this.ids[side][i] > 0 && count(roles[side].bag, this.ids[side][i]) < this.counts[side][i]) {
                        return "物品不足，交易取消";
                    }
                }
            }
            for (int side = 0; side < 2; side++) {
                roles[side].silver -= this.silver[side];
                roles[1 - side].silver += this.silver[side];
                for (int i = 0; i < 6; i++) {
                    if (this.ids[side][i] > 0) {
                        take(roles[side].bag, this.ids[side][i], this.counts[side][i]);
                        add(roles[1 - side].bag, this.ids[side][i], this.counts[side][i]);
                    }
                }
            }
            return "交易成功";
        }

        private static int count(Item[] cells, int id) {
            int count = 0;
            for (Item stack : cells) {
                count += stack != null && stack.id == id ? stack.count : 0;
            }
            return count;
        }

        private static void take(Item[] cells, int id, int count) {
            for (int i = 0; i < cells.length && count > 0; i++) {
                if (cells[i] != null && cells[i].id == id) {
                    int taken = Math.min(count, cells[i].count);
                    cells[i].count -= taken;
                    count -= taken;
                    if (cells[i].count == 0) {
                        cells[i] = null;
                    }
                }
            }
        }
    }

    /** A stack of one kind of item in a bag cell or a warehouse slot. */
    private static class Item {
        final int id;
        int count;

        Item(int id, int count) {
            this.id = id;
            this.count = count;
        }
    }

    /** Goods on a stall: who put them up, the stack and the price of one. */
    private static class Listing {
        final String seller;
        final Item stack;
        final int price;

        Listing(String seller, Item stack, int price) {
            this.seller = seller;
            this.stack = stack;
            this.price = price;
        }
    }

    /** A mail as its recipient keeps it. */
    private static class Mail {
        final int number;
        final String from;
        final String subject;
        final String text;

        Mail(int number, String from, String subject, String text) {
            this.number = number;
            this.from = from;
            this.subject = subject;
            this.text = text;
        }
    }

    /** One page of a PAGE message: what OptionMenu is built from. */
    private static class Page {
        final int type;
        final String title;
        final String text;
        final String back;
        String left = "";
        String right = "";
        final List<String[]> options = new ArrayList<String[]>();
        final List<Row> rows = new ArrayList<Row>();

        Page(int type, String title, String text, String back) {
            this.type = type;
            this.title = title;
            this.text = text;
            this.back = back;
        }

        /** The commands of the '*' and '#' keys, which switch the tabs. */
        Page tabs(String left, String right) {
            this.left = left;
            this.right = right;
            return this;
        }

        Page option(String label, String command) {
            this.options.add(new String[] { label, command });
            return this;
        }

        Row row(String label, String code, int flags, int quantity) {
            Row row = new Row(label, code, flags, quantity);
            this.rows.add(row);
            return row;
        }
    }

    /** One row of a page. */
    private static class Row {
        final String label;
        final String code;
        final int flags;
        final int quantity;
        int rank;
        int iconType;
        int iconId;

        Row(String label, String code, int flags, int quantity) {
            this.label = label;
            this.code = code;
            this.flags = flags;
            this.quantity = quantity;
        }

        Row grade(int rank) {
            this.rank = rank;
            return this;
        }

        Row icon(int type, int id) {
            this.iconType = type;
            this.iconId = id;
            return this;
        }
    }

    /** A recharge order: the number the payment is made under and its amount in yuan. */
    private static class Order {
        final String number;
        final int amount;
        boolean paid;

        Order(String number, int amount) {
            this.number = number;
            this.amount = amount;
        }
    }

    /** The messages of one reply body, in order. */
    private static class Reply {
        private final ByteArrayOutputStream messages = new ByteArrayOutputStream();
        private ByteArrayOutputStream payload;
        private int id;
        private int count;
        private boolean sessionSent;

        DataOutputStream begin(int messageId) {
            this.id = messageId;
            this.payload = new ByteArrayOutputStream();
            return new DataOutputStream(this.payload);
        }

        void end() throws IOException {
            DataOutputStream out = new DataOutputStream(this.messages);
            out.writeShort(this.payload.size());
            out.writeShort(this.id);
            this.payload.writeTo(out);
            this.count++;
        }

        void add(int messageId) throws IOException {
            begin(messageId);
            end();
        }

        /** The session's token and the one server name, once per reply. */
        void session(Session session) throws IOException {
            if (this.sessionSent) {
                return;
            }
            this.sessionSent = true;
            DataOutputStream out = begin(SESSION);
            out.writeUTF(session.token);
            out.writeByte(1);
            out.writeUTF(SERVER_NAME);
            end();
        }

        /** The chat lines waiting for the session. */
        void lines(Session session) throws IOException {
            for (byte[] line : session.lines) {
                begin(CHAT).write(line);
                end();
            }
            session.lines.clear();
        }

        /** Another player in the layout ServerMessageHandler.loadPlayer reads. */
        void player(Role role) throws IOException {
            DataOutputStream out = begin(PLAYER);
            out.writeInt((int) role.id);
            out.writeUTF(role.name);
            out.writeByte(role.gender);
            out.writeByte(role.profession);
            out.writeByte(0);
            out.writeShort(role.level);
            out.writeInt(100);
            out.writeInt(100);
            out.writeByte(0);
            out.writeByte(0);
            out.writeUTF("");
            out.writeUTF("");
            out.writeByte(0);
            out.writeByte(0);
            out.writeByte(0);
            out.writeInt(role.x | role.y << 12);
            out.writeByte(-1);
            out.writeByte(0);
            out.writeLong(0);
            out.writeByte(0);
            end();
        }

        /** The centre of the cell another player walks to, in units. */
        void playerMove(Role role) throws IOException {
            String[] cell = role.target.split(",");
            DataOutputStream out = begin(PLAYER_MOVE);
            out.writeInt((int) role.id);
            out.writeShort(Integer.parseInt(cell[0].trim()) * 16 + 8);
            out.writeShort(Integer.parseInt(cell[1].trim()) * 16 + 8);
            end();
        }

        void dialog(String text) throws IOException {
            DataOutputStream out = begin(DIALOG);
            out.writeUTF(text);
            out.writeByte(0);
            end();
        }

        /**
         * The game menu and the shortcut menu, in the layout MenuController.loadMenu reads: the
         * items (the bag, the shop, the warehouse, the market, the stall), the social pages (friends, players near,
         * mails) and forms (player search, guild, support), the preset phrases, the recharge
         * forms (an amount picked or typed, a redeem code), the character (its panel, the spirit
         * screens, auto-hunt), the security forms (trade password, real name, the page of them
         * all), the system (the server list, logging out) and the features (the bounty, the
         * lottery, the prize pools, the loot allocation, the portrait, the outfits' preview, the
         * shortcut keys) and the equipment panels (forge, advance, refine, inlay, enhance).
         */
        void gameMenu() throws IOException {
            String[] tabs = { "物品", "社交", "充值", "角色", "安全", "系统", "功能", "装备" };
            String[][][] entries = {
                { { "背包", "S:12801" }, { "商店", "S:16001&0" }, { "仓库", "S:16001&3" }, { "市场", "S:13353" }, { "摆摊", "S:13351" } },
                { { "好友", "S:12207&2&0" }, { "周围玩家", "S:12207&3&0" }, { "收件箱", "S:13200" }, { "写信", "L:9" },
                    { "查找玩家", "L:308" }, { "创建帮会", "L:310" }, { "帮会公告", "L:311" }, { "客服留言", "L:312" },
                    { "预设语句", "S:13202" } },
                { { "选择金额", "S:14314" }, { "输入金额", "S:14317" }, { "兑换码", "S:16012" } },
                { { "属性", "S:12811" }, { "灵器", "S:12214" }, { "灵器资质", "S:14403" }, { "灵器成长", "S:14404" },
                    { "灵器改名", "S:14502" }, { "挂机", "L:320" } },
                { { "设置交易密码", "L:322" }, { "验证交易密码", "L:327" }, { "修改交易密码", "L:323" },
                    { "取消交易密码", "L:324" }, { "实名认证", "L:321" }, { "账号安全", "S:14822" } },
                { { "选择服务器", "S:12100" }, { "退出登陆", "L:2115" } },
                { { "悬赏", "L:338" }, { "抽奖", "S:12907" }, { "奖池", "S:12910" }, { "分配方式", "S:12904" },
                    { "头像", "S:12906" }, { "时装", "S:12217" }, { "快捷键", "L:52" } },
                { { "锤炼", "S:12920&305" }, { "进阶", "S:12920&306" }, { "炼化", "S:12920&307" }, { "镶嵌", "S:12920&308" },
                    { "强化", "S:12920&309" } } };
            menu(GAME_MENU, tabs, entries);
            menu(SHORTCUT_MENU, new String[] { "快捷" }, new String[][][] {
                { { "背包", "S:12801" }, { "好友", "S:12207&2&0" }, { "收件箱", "S:13200" } } });
        }

        private void menu(int id, String[] tabs, String[][][] entries) throws IOException {
            DataOutputStream out = begin(id);
            out.writeByte(0);
            out.writeByte(tabs.length);
            out.writeByte(0);
            for (int tab = 0; tab < tabs.length; tab++) {
                out.writeByte(0);
                out.writeByte(0);
                out.writeUTF(tabs[tab]);
                out.writeUTF("");
                out.writeUTF("");
                out.writeInt(0);
                out.writeUTF("");
                out.writeUTF("");
                out.writeByte(entries[tab].length);
                for (String[] entry : entries[tab]) {
                    out.writeUTF(entry[0]);
                    out.writeUTF(entry[1]);
                }
                out.writeByte(0);
            }
            end();
        }

        /** The messages another session's request queued for this one. */
        void queued(Session session) throws IOException {
            for (Reply queued : session.queued) {
                queued.messages.writeTo(this.messages);
                this.count += queued.count;
            }
            session.queued.clear();
        }

        /** Opens (a name) or closes (empty) the trade panel, with the role's bag (TRADE). */
        void trade(String partner, Role role) throws IOException {
            DataOutputStream out = begin(TRADE);
            out.writeUTF(partner);
            cells(out, role.bag);
            end();
        }

        /** A side of a trade as the other side's client shows it (TRADE_STATE). */
        void tradeState(Trade trade, int side) throws IOException {
            DataOutputStream out = begin(TRADE_STATE);
            out.writeByte(trade.locked[side] ? 1 : 0);
            out.writeInt(trade.silver[side]);
            for (int i = 0; i < 6; i++) {
                cell(out, trade.ids[side][i] > 0 ? new Item(trade.ids[side][i], trade.counts[side][i]) : null);
            }
            end();
        }

        /** A window of pages (PAGE), the page at shown on top. */
        void pages(int shown, Page... pages) throws IOException {
            DataOutputStream out = begin(PAGE);
            out.writeByte(pages.length);
            out.writeByte(shown);
            for (Page page : pages) {
                out.writeByte(page.type);
                out.writeUTF(page.title);
                out.writeUTF(page.text);
                out.writeUTF(page.back);
                out.writeUTF(page.left);
                out.writeUTF(page.right);
                out.writeByte(page.options.size());
                for (String[] option : page.options) {
                    out.writeUTF(option[0]);
                    out.writeUTF(option[1]);
                }
                out.writeByte(page.rows.size());
                for (Row row : page.rows) {
                    out.writeUTF(row.label);
                    out.writeUTF(row.code);
                    out.writeInt(row.flags);
                    out.writeShort(row.quantity);
                    out.writeByte(row.rank);
                    out.writeUTF("0" + row.rank);
                    out.writeByte(row.iconType);
                    out.writeShort(row.iconId);
                    out.writeByte(0);
                }
            }
            end();
        }

        /**
         * A store panel (STORE): shop 0 selling every item this server knows, or the warehouse
         * (3) with the role's slots; then the role's bag.
         */
        void store(int panel, Role role) throws IOException {
            DataOutputStream out = begin(STORE);
            out.writeByte(panel);
            out.writeInt(role.silver);
            out.writeInt(0);
            out.writeInt(0);
            if (panel == 3) {
                cells(out, role.store);
            } else {
                out.writeByte(ITEMS.length);
                for (int i = 0; i < ITEMS.length; i++) {
                    cell(out, new Item(ITEMS[i][0], 1));
                }
            }
            cells(out, role.bag);
            end();
        }

        private static void cells(DataOutputStream out, Item[] cells) throws IOException {
            out.writeByte(cells.length);
            for (Item stack : cells) {
                cell(out, stack);
            }
        }

        private static void cell(DataOutputStream out, Item stack) throws IOException {
            int kind = stack == null ? -1 : item(stack.id);
            out.writeShort(kind < 0 ? 0 : stack.id);
            out.writeByte(5);
            out.writeShort(kind < 0 ? 0 : ITEMS[kind][1]);
            out.writeByte(kind < 0 ? 0 : ITEMS[kind][2]);
            out.writeInt(kind < 0 ? 0 : ITEMS[kind][3]);
            out.writeShort(kind < 0 ? 0 : stack.count);
            out.writeUTF(kind < 0 ? "" : ITEM_NAMES[kind]);
        }

        /** Opens Command form mode with choices of a name and a value each. */
        void rechargeForm(int mode, String[] names, String[] values) throws IOException {
            DataOutputStream out = begin(RECHARGE_FORM);
            out.writeByte(mode);
            out.writeByte(names.length);
            for (int i = 0; i < names.length; i++) {
                out.writeUTF(names[i]);
                out.writeUTF(values[i]);
            }
            end();
        }

        /** The account's roles in the layout SpecialScreens.loadState reads. */
        void roleList(Account account) throws IOException {
            DataOutputStream out = begin(ROLE_LIST);
            out.writeByte(SERIAL);
            out.writeByte(account.roles.size());
            for (Role role : account.roles) {
                out.writeUTF(role.name);
                out.writeByte(role.profession);
                out.writeByte(role.gender);
                out.writeByte(role.profession);
                out.writeShort(role.level);
                out.writeByte(0);
                out.writeByte(0);
                out.writeByte(0);
                // a deleted role is locked, with the days left to restore it
                out.writeBoolean(role.deleted);
                out.writeByte(role.deleted ? DELETE_DAYS : 0);
            }
            // the create screen opens on the first profession and gender
            out.writeByte(0);
            out.writeByte(0);
            end();
        }

        /**
         * The role's attribute points in the layout SpecialScreens.loadStats reads: the four
         * attributes and the points not yet added, then the five values they give.
         */
        void stats(Role role) throws IOException {
            DataOutputStream out = begin(STATS);
            for (short stat : role.stats) {
                out.writeShort(stat);
            }
            byte[][] table = unnamed.SpecialScreens.statTable[role.profession % 3];
            for (int v = 0; v < START_VALUES.length; v++) {
                int value = 0;
                for (int i = 0; VALUE_COLUMNS[v] >= 0 && i < 4; i++) {
                    value += table[i][VALUE_COLUMNS[v]] * (role.stats[i] - START_STATS[i]);
                }
                out.writeShort(START_VALUES[v] + value / VALUE_TENTHS[v]);
            }
            end();
        }

        /** The role's spirit for screen 60, 62 or 63 (or 17, the rename form), as SpecialScreens.loadSpirit reads it. */
        void spirit(int screen, Role role) throws IOException {
            Spirit spirit = role.spirit;
            DataOutputStream out = begin(SPIRIT);
            out.writeShort(screen);
            out.writeInt((int) role.id);
            if (screen == 60) {
                out.writeUTF(spirit.name + " Lv" + spirit.level);
                out.writeShort(spirit.points);
                for (short attribute : spirit.attributes) {
                    out.writeShort(attribute);
                }
                for (int i = 0; i < spirit.slots.length; i++) {
                    out.writeShort(spirit.slots[i]);
                    out.writeByte(0);
                    out.writeUTF(i == 0 ? spirit.name : skillName(spirit.slots[i]));
                }
            } else if (screen == 62) {
                out.writeUTF(spirit.name);
                out.writeShort(SPIRIT_ICON);
                out.writeShort(0);
                out.writeUTF("灵器资质丹");
                out.writeShort(0);
                out.writeShort(APTITUDE_ITEM);
                out.writeUTF("护灵石");
                out.writeShort(0);
                out.writeShort(PROTECTING_ITEM);
                out.writeShort(spirit.aptitudeItems);
                out.writeShort(spirit.protectingItems);
                out.writeByte(100);
                out.writeInt(APTITUDE_COST);
                out.writeUTF("" + spirit.aptitude);
                out.writeShort(APTITUDE_RISE[0]);
                out.writeShort(APTITUDE_RISE[1]);
                out.writeShort(0);
                out.writeShort(0);
            } else if (screen == 63) {
                out.writeUTF(spirit.name);
                out.writeShort(SPIRIT_ICON);
                for (short growth : spirit.growth) {
                    out.writeShort(growth);
                }
                out.writeShort(GROWTH_CAP);
                for (short growth : spirit.growth) {
                    out.writeShort(GROWTH_COST);
                    out.writeUTF("100%");
                    out.writeUTF("" + growth);
                }
            }
            end();
        }

        /**
         * Opens an engine panel (PANEL) on the role's state: the lottery (302; the slot just won,
         * -1 for none), the prize pools (303), the loot allocation (304), the equipment panels
         * (305 to 309), the preview of an outfit (311; its place) or the icon picker (312).
         */
        void panel(int state, Role role, int index) throws IOException {
            DataOutputStream out = begin(PANEL);
            out.writeShort(state);
            if (state == 302) {
                out.writeByte(role.draws);
                out.writeByte(index);
                for (int prize : LOTTERY_PRIZES) {
                    out.writeByte(1);
                    out.writeShort(ITEMS[item(prize)][1]);
                }
            } else if (state == 303) {
                out.writeByte(0);
            } else if (state == 304) {
                out.writeByte(role.lootMode);
            } else if (state >= 305 && state <= 309) {
                gear(out, state, role);
            } else if (state == 311) {
                out.write(new byte[] { (byte) role.profession, (byte) role.gender, 0, OUTFIT_VARIANTS[index], -1 });
                out.writeInt(0);
            } else {
                out.writeByte(role.icon);
            }
            end();
        }

        /**
         * An equipment panel's rows on the piece (and material) its first rows hold, in the
         * layout ServerMessageHandler.loadGear reads. Forge, advance and refine draw a row's
         * icon id from its kind field.
         */
        private void gear(DataOutputStream out, int state, Role role) throws IOException {
            int[] rows = role.gearRows[state - 305];
            Gear gear = rows[0] < 0 ? null : role.worn[rows[0]];
            Gear material = rows[1] < 0 ? null : role.worn[rows[1]];
            // a name starts with the colour code of its grade, as the client's names do
            String name = gear == null ? "" : "|0" + ITEMS[item(gear.item)][2] + ITEM_NAMES[item(gear.item)];
            short icon = (short) (gear == null ? 0 : ITEMS[item(gear.item)][1]);
            short[] costs = new short[7];
            int silver = 0;
            int effect = 0;
            int rate = 0;
            String quality = "";
            String hint = "";
            if (state == 305) {
                out.writeByte(6);
                row(out, gear == null ? 0 : 1, 5, icon, name, "", "");
                for (int level = 1; level <= 5; level++) {
                    String shown = gear == null ? "" : gear.forged[level - 1] > 0 ? "攻击+" + gear.forged[level - 1]
                            : GameUiStrings.enableStateNames[level == gear.forgedLevels() + 1 ? 1 : 0];
                    row(out, 0, 0, 0, shown, "第" + level + "级锤炼：攻击提升1至" + FORGE_EFFECT + "点，消耗银两" + FORGE_COST, "");
                }
                silver = FORGE_COST;
            } else if (state == 306) {
                out.writeByte(7);
                row(out, gear == null ? 0 : 1, 5, icon, name, "", "");
                row(out, 0, 0, 0, gear == null ? "" : name + " 品阶" + gear.grade, "", "");
                row(out, 0, 0, 0, gear == null ? "" : "进阶后品阶" + (gear.grade + 1), "", "");
                row(out, 0, 0, 0, "", "", "");
                row(out, 0, 0, 0, gear == null ? "" : name + " 魂" + gear.souls, "", "");
                row(out, 0, 0, 0, "", "", "");
                row(out, 0, 0, 0, "", "", "");
                silver = ADVANCE_COST * (gear == null ? 1 : gear.grade + 1);
            } else if (state == 307) {
                out.writeByte(2);
                row(out, gear == null ? 0 : 1, 5, icon, name, "", "");
                row(out, material == null ? 0 : 1, 5, material == null ? 0 : ITEMS[item(material.item)][1],
                        material == null ? "" : "|0" + ITEMS[item(material.item)][2] + ITEM_NAMES[item(material.item)], "", "");
                silver = REFINE_COST;
                effect = material == null ? 0 : material.enhance;
            } else if (state == 308) {
                out.writeByte(9);
                row(out, gear == null ? 0 : 1, 5, icon, name, "", "");
                for (int hole = 0; hole < 6; hole++) {
                    short held = gear == null ? 0 : gear.holes[hole];
                    boolean gem = held > 0;
                    row(out, held, gem ? 0 : 1, gem ? GEM_ICON : gear == null ? 0 : gear.inlayRate(), gem ? GEM_NAME : "", "",
                            gem ? "拆除" + GEM_NAME + "，宝石返还身上" : held == -1 ? "打孔后可镶嵌宝石" : "");
                    costs[hole + 1] = (short) (held == -1 ? PUNCH_COST : 0);
                }
                row(out, 0, 0, 0, HOLE_COLOUR, "", "");
                row(out, role.gems, 0, GEM_ICON, GEM_NAME, "", "");
            } else {
                rate = gear == null ? 0 : role.enhanceRate(gear);
                out.writeByte(3);
                row(out, gear == null ? 0 : 1, 5, icon, gear == null ? "" : name + " +" + gear.enhance, "", "");
                row(out, role.stones, 0, STONE_ICON, "|04" + STONE_NAME, "", "");
                row(out, role.gemAdded ? 1 : 0, 0, GEM_ICON, "|05" + GEM_NAME, "", "");
                silver = ENHANCE_COST;
                quality = gear == null ? "" : "装备+" + (gear.enhance + 1);
                hint = "强化成功率" + rate + "%，失败时装备保持原等级";
            }
            for (short cost : costs) {
                out.writeShort(cost);
            }
            out.writeInt(silver);
            out.writeInt(effect);
            out.writeByte(rate);
            out.writeInt(silver);
            out.writeShort(role.stones);
            out.writeShort(role.gems);
            out.writeUTF(quality);
            out.writeUTF(hint);
        }

        private void row(DataOutputStream out, int count, int kind, int icon, String name, String text, String remove)
                throws IOException {
            out.writeShort(count);
            out.writeShort(kind);
            out.writeShort(icon);
            out.writeUTF(name);
            out.writeUTF(text);
            out.writeUTF(remove);
        }

        /** Things to pick from (PICK_LIST): per choice its id, kind and level; and the names. */
        void choices(int[][] choices, String[] names) throws IOException {
            DataOutputStream out = begin(PICK_LIST);
            out.writeByte(choices.length);
            for (int i = 0; i < choices.length; i++) {
                out.writeInt(choices[i][0]);
                out.writeByte(choices[i][1]);
                out.writeUTF(names[i]);
                out.writeShort(choices[i][0]);
            }
            end();
        }

        /**
         * The role's shortcut slots (SHORTCUTS): a skill as kind 4, an item as its icon kind (5)
         * with the amount the bag holds, a function as kind -1.
         */
        void shortcuts(Role role) throws IOException {
            DataOutputStream out = begin(SHORTCUTS);
            for (int i = 0; i < role.shortcutIds.length; i++) {
                int id = role.shortcutIds[i];
                int mode = role.shortcutModes[i];
                String name = mode == 1 ? HUNT_CHOICE_NAMES[huntChoice(id)] : mode == 2 ? ITEM_NAMES[item(id)] : "";
                out.writeByte(mode == 1 ? 4 : mode == 2 ? 5 : mode == 3 ? -1 : 0);
                // an item's slot shows its icon (kind 5); it is used by its slot
                out.writeShort(mode == 2 ? ITEMS[item(id)][1] : id);
                out.writeShort(mode == 2 ? carried(role, id) : 0);
                out.writeUTF(name);
                out.writeUTF(mode == 1 ? "技能：" + name : mode == 2 ? "背包中有" + carried(role, id) + "个" + name : "");
            }
            end();
        }

        /** The role's auto-hunt settings in the layout MenuModel.readState reads. */
        void hunt(Role role) throws IOException {
            DataOutputStream out = begin(HUNT_STATE);
            for (short id : role.huntSlots) {
                int choice = huntChoice(id);
                out.writeShort(id);
                out.writeByte(choice < 0 ? 0 : HUNT_CHOICES[choice][1]);
                out.writeUTF(choice < 0 ? "" : HUNT_CHOICE_NAMES[choice]);
                out.writeShort(choice < 0 ? 0 : HUNT_CHOICES[choice][2]);
                out.writeShort(choice < 0 ? 0 : 1);
            }
            out.writeByte(MONSTER_KINDS.length);
            for (int k = 0; k < MONSTER_KINDS.length; k++) {
                out.writeShort(MONSTER_KINDS[k]);
                out.writeUTF(MONSTER_NAMES[k]);
                out.writeByte(role.huntTargets[k] ? 1 : 0);
            }
            out.write(role.huntLevels);
            end();
        }

        /** A monster at index of the client's ActionButton.instances, at x, y in server units. */
        void monster(int index, String name, int x, int y, int hp) throws IOException {
            DataOutputStream out = begin(MONSTER);
            out.writeShort(index);
            out.writeUTF(name);
            out.writeShort(x);
            out.writeShort(y);
            out.writeInt(hp);
            end();
        }

        byte[] body() throws IOException {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(body);
            out.writeShort(this.count);
            this.messages.writeTo(out);
            return body.toByteArray();
        }
    }
}
