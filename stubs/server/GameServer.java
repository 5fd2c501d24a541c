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
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import unnamed.InputMapper;
import unnamed.MessageIds;

/**
 * Stands in for the game server, which is not part of this project. It speaks the client's
 * framing on 127.0.0.1 and keeps accounts, roles and sessions in memory, so it starts empty every
 * time. Each reply is built from what the client sent: registering makes an account, logging in
 * checks it, the role list holds the roles made on it, and entering the game places the chosen
 * role where it last stood. A recharge records an order for the amount asked, which stays unpaid:
 * the payment itself is a billing service this server does not stand in for.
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

    /** The server id the role list carries and the client echoes. */
    private static final int SERIAL = 1;
    /** Roles an account may have; the client's role list shows three. */
    private static final int MAX_ROLES = 3;
    /** Where a new role starts: map id and place in server units (16 a tile). */
    private static final int START_MAP = 1;
    private static final int START_X = 10 * 16;
    private static final int START_Y = 10 * 16;
    /** Redeem codes this server knows; each can be redeemed once. */
    private static final String[] REDEEM_CODES = { "GIFT2026A", "WELCOME777" };
    /** The first order number; later orders count up from it. */
    private static final int FIRST_ORDER = 100001;

    private final ServerSocket listener;
    private final List<Socket> clients = new ArrayList<Socket>();
    private final Map<String, Account> accounts = new HashMap<String, Account>();
    private final Map<String, Session> sessions = new HashMap<String, Session>();
    private final Set<String> redeemed = new HashSet<String>();
    private long nextRoleId = 1;
    private int nextOrder = FIRST_ORDER;
    private volatile boolean running = true;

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
                // one write, as the client reads the header with a single read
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
                DataInputStream messages = new DataInputStream(new ByteArrayInputStream(body));
                int count = messages.readUnsignedShort();
                for (int i = 0; i < count; i++) {
                    byte[] payload = new byte[messages.readUnsignedShort()];
                    int id = messages.readUnsignedShort();
                    messages.readFully(payload);
                    handle(session, id, new DataInputStream(new ByteArrayInputStream(payload)), reply);
                }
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
            enterGame(session, in.readUTF(), reply);
            break;
        case PRESENCE:
            if (session.role != null) {
                session.role.x = in.readUnsignedShort();
                session.role.y = in.readUnsignedShort();
            }
            break;
        case LOGOUT:
            session.role = null;
            session.account = null;
            break;
        case REQUEST:
            request(session, in.readUTF(), reply);
            break;
        case NETWORK_TEST:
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
        reply.roleList(account);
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

    private void enterGame(Session session, String name, Reply reply) throws IOException {
        Role role = session.account == null ? null : session.account.role(name);
        if (role == null) {
            reply.dialog("角色不存在");
            return;
        }
        session.role = role;
        DataOutputStream out = reply.begin(WORLD);
        out.writeLong(role.id);
        out.writeUTF(role.name);
        out.writeInt(role.map);
        out.writeShort(role.x);
        out.writeShort(role.y);
        reply.end();
    }

    /**
     * A text command, "S:<id>&arg&...". Commands this server does not know are answered with
     * DONE.
     */
    private void request(Session session, String text, Reply reply) throws IOException {
        String[] args = text.substring(2).split("&", -1);
        int command;
        try {
            command = Integer.parseInt(args[0]);
        } catch (NumberFormatException e) {
            command = 0;
        }
        switch (command) {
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
            // an amount picked from the packages, or typed
            order(session, args[1], reply);
            break;
        case 14306:
            orderState(session, reply);
            break;
        case 16012:
            redeem(session, args[1], reply);
            break;
        default:
            reply.add(DONE);
            break;
        }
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
        reply.dialog("订单" + order.number + "已生成：" + (session.rechargeAccount != null ? "帐号" + session.rechargeAccount + "，" : "") + amount + "元，请完成支付");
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

    private Role findRole(String name) {
        for (Account account : this.accounts.values()) {
            if (account.role(name) != null) {
                return account.role(name);
            }
        }
        return null;
    }

    /** One connection's login: who it is, and the role it plays once in the game. */
    private static class Session {
        final String token;
        Account account;
        Role role;
        /** The account a recharge is for, once a recharge server has been logged in to. */
        String rechargeAccount;
        final List<Order> orders = new ArrayList<Order>();

        Session(String token) {
            this.token = token;
        }
    }

    private static class Account {
        String password;
        final List<Role> roles = new ArrayList<Role>();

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
        int map = START_MAP;
        int x = START_X;
        int y = START_Y;

        Role(long id, String name, int profession, int gender) {
            this.id = id;
            this.name = name;
            this.profession = profession;
            this.gender = gender;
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
            out.writeUTF("127.0.0.1");
            end();
        }

        void dialog(String text) throws IOException {
            DataOutputStream out = begin(DIALOG);
            out.writeUTF(text);
            out.writeByte(0);
            end();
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
                out.writeBoolean(false);
                out.writeByte(0);
            }
            // the create screen opens on the first profession and gender
            out.writeByte(0);
            out.writeByte(0);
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
