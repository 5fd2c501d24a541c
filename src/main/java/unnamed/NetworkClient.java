/*
 * Keeps a game client's connection to its server: game code queues binary packets, and a worker
 * thread periodically frames everything queued into one request, exchanges it over a raw socket or
 * an HTTP POST, stores the reply in the inbox and then calls the subclass's onTick. Each sender
 * starts a packet with beginPacket, appends big-endian fields with the write helpers and hands it
 * to flushPacket, which queues it in outbox; buildOutbound later drains outbox under its lock.
 * Server addresses take the form host[^a,b,c]~port and are applied by setUrl, which restarts the
 * worker, while reconnect closes the socket, empties both queues and restarts it. In game state
 * 112, failures to reach the configured server fall back to fetchEndpoint. Much of the flow is
 * steered by GameMain static fields such as waitingReply and loadingFlag.
 */
package unnamed;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

/**
 * Subclasses supply onTick, which the worker calls once per loop iteration after each exchange.
 */
public abstract class NetworkClient implements DrawConstants,Runnable
{
    protected String url;
    /**
     * Starts as GameMain.screenHeight and is replaced by the port parsed in setUrl; its low byte
     * also goes into the outbound prefix.
     */
    protected int port;
    /**
     * Target length of one worker iteration in milliseconds; run waits for whatever part of it the
     * exchange did not use.
     */
    protected int pollInterval;
    /**
     * Chooses the exchange path in run: 0 uses HTTP, 1 and 3 the socket, 2 HTTP while socketOk
     * holds and the socket otherwise.
     */
    protected byte transport;
    /**
     * Queued packets, each a byte[] beginning with its 2-byte type; filled by any thread through
     * flushPacket and drained by buildOutbound on the worker.
     */
    protected Vector outbox;
    /**
     * Replies from the server in arrival order, one byte[] per exchange; reconnect empties it.
     */
    protected Vector inbox;
    /**
     * Session token written as UTF into every outbound header; tick sends nothing periodic while
     * it is empty.
     */
    protected String token;
    /**
     * Written as a single byte into the login, auth, pair and role packets.
     */
    protected int serial;
    protected GameMain game;
    /**
     * Wall-clock time of the last built request; 0 until the first one, which keeps the keep-alive
     * in tick from firing before any traffic.
     */
    long lastSendTime;
    /**
     * Lets exchangeHttp repeat a request once after an empty reply and give up on the second.
     */
    boolean retrying;

    /**
     * Marks framed data: written before the checksum in each request and required at the start of
     * each reply.
     */
    private static final byte[] dataHeader = { 83, 68, 65, 84 };
    private static final byte[] sockHeader = { 83, 79, 67, 75 };
    /**
     * First byte of the outbound prefix, set by the constructor.
     */
    protected int type;
    byte[] routeBytes;
    /**
     * Reset to 0 at the end of every successful worker iteration.
     */
    public static byte pending = 0;
    /**
     * Opened lazily by open() and set back to null by closeSocket, so the next socket exchange
     * reconnects.
     */
    SocketConnection socket;
	private DataOutputStream output;
	private DataInputStream input;
	/**
	 * True from the moment a request is written until its reply is stored or the iteration ends.
	 */
	boolean awaitingReply;
	/**
	 * While set, the worker loop only sleeps in one-second steps instead of exchanging data.
	 */
	boolean stopped;
	/**
	 * Holds one of 1, 3 or 5; getLevel and levelFor translate it to and from 0, 1 and 2.
	 */
	byte level;
	/**
	 * Cleared when the server answers a 2100 redirect and set again by sendMode; with transport 2
	 * it decides between HTTP and socket.
	 */
	boolean socketOk;
    /**
     * The run loop keeps going only while the current thread is this one, so replacing or clearing
     * it ends the old loop.
     */
    private Thread worker;
    /**
     * Answers with a new server address when the server cannot be reached (fetchEndpoint): the
     * system property game.lookup, on this machine unless set.
     */
    static String lookupUrl = System.getProperty("game.lookup", "http://127.0.0.1:8968/wjremote.bin");

    /**
     * Queues are created empty and the transport set before setUrl parses the address, which also
     * starts the worker; an address without "~" leaves the port at screenHeight.
     */
    public NetworkClient(String url, int p, int type){
        this.port = GameMain.screenHeight;
        this.transport = 1;
        this.outbox = new Vector();
        this.inbox = new Vector();
        this.token = "";
        this.awaitingReply = false;
        this.level = 1;
        this.socketOk = true;

        LogUtils.log("desturl","url = " + this.url);
        this.setUrl(url);
        this.setTransport((byte)1);
        this.type = type;
        this.game = GameMain.instance;
    }

    /**
     * Opens the socket and both data streams only when none is open and a url is known; otherwise
     * it returns true without doing anything, and false only when opening threw.
     */
    private boolean open()
    {
        boolean result = true;
        try
        {
            if ((this.socket == null) && (this.url != null)) {
                if (!this.url.startsWith("socket://")) {
                    this.url = ("socket://" + this.url);
                }
                this.socket = ((SocketConnection)ConnectionFactory.open(this.url + ":" + this.port, 3, true));
                if (this.socket != null)
                {
                    this.socket.setSocketOption((byte)2, 0);
                    this.socket.setSocketOption((byte)0, 10);
                    this.socket.setSocketOption((byte)1, 5);
                    this.socket.setSocketOption((byte)3, 4064);
                    this.socket.setSocketOption((byte)4, 4064);
                    // The streams are kept and reused for every later exchange until closeSocket
                    // drops them.
                    this.output = this.socket.openDataOutputStream();
                    this.input = this.socket.openDataInputStream();
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            result = false;
        }
        return result;
    }

	/**
	 * Each call starts a separate LaunchThread with the given token and address.
	 */
	public static void launch(String token,String serverAddr)
	{
		new LaunchThread(token, serverAddr).start();
	}

    /**
     * Returns the reply body, or null when the header read failed outside loading or the reply
     * does not start with dataHeader; in the second case the rest of the stream is left unread.
     */
    private byte[] readPacket(DataInputStream in) throws IOException {
        byte[] result = null;
        byte[] header = new byte[4];
        // During loading a failed header read is thrown to the caller, whose catch handles loading
        // errors; otherwise it is handled here.
        if (GameMain.loadingFlag) {
            in.readFully(header);
        } else {
            try {
                in.readFully(header);
            } catch (Exception e) {
                // In state 112, when the current url ends with the host of GameMain.serverAddr,
                // the configured server is treated as unreachable and a new address is fetched.
                if (GameMain.gameState == 112) {
                    String str = parseUrl(GameMain.serverAddr);
                    if (GameMain.netClient.url.endsWith(str)) {
                        fetchEndpoint();
                    }
                }
                // Cleared so screens waiting on a reply stop waiting after a failed read.
                GameMain.waitingReply = false;
                e.printStackTrace();
                return result;
            }
        }
        if (hasDataHeader(header)) {
            if (hasDataHeader(header)) {
                // a flag byte of 0 marks a compressed body
                boolean isCompressed = in.read() == 0;
                // After the flag byte comes a 4-byte big-endian body length.
                int len = in.readInt();
                byte[] body = readBody(in, len);
                // The traffic counters grow by the bytes read from the wire, before any
                // decompression.
                Settings.receivedBytes += body.length;
                Settings.totalReceivedBytes += body.length;
                result = isCompressed ? Compressor.decompress(body) : body;
            }
        }
        return result;
    }

    /**
     * Reads exactly len bytes in pieces of at most 4096: for len 10000 that is 4096, 4096 and
     * 1808, fewer per read if the stream returns less. A negative length or an early end of stream
     * throws.
     */
    private static byte[] readBody(DataInputStream in, int len) throws IOException {
        if (len < 0) {
            throw new IOException("Invalid packet length: " + len);
        }
        // The initial capacity is capped so a large declared length does not allocate its full
        // size up front.
        ByteArrayOutputStream buf = new ByteArrayOutputStream(Math.min(len, 4096));
        byte[] chunk = new byte[4096];
        int remaining = len;
        while (remaining > 0) {
            int n = in.read(chunk, 0, Math.min(chunk.length, remaining));
            if (n < 0) {
                throw new EOFException();
            }
            buf.write(chunk, 0, n);
            remaining -= n;
        }
        return buf.toByteArray();
    }

    /**
     * Compares the first four bytes of data with dataHeader; data must hold at least four bytes,
     * and null gives false.
     */
    private boolean hasDataHeader(byte[] data) {
        boolean exists = false;
        if (data != null) {
            for (int i=0; i<dataHeader.length; i++) {
                if (dataHeader[i] != data[i]) {
                    return exists;
                }
            }
            exists = true;
        }
        return exists;
    }

	/**
	 * Drops the current socket, then starts a worker thread unless one is already running; after
	 * stop() has cleared worker, a new Thread is created.
	 */
	public void restartWorker()
	{
	    try
	    {
	        closeSocket();
	        this.stopped = false;
	        if (this.worker == null) {
	            this.worker = new Thread(this);
	        }
	        if (!this.worker.isAlive()) {
	            this.worker.start();
	        }
	    }
	    catch (Exception ex)
	    {
	        ex.printStackTrace();
	    }
	}

	/**
	 * The old worker is not interrupted; it leaves its loop at its next check, when it no longer
	 * equals worker.
	 */
	public void stop() {
	    if (this.worker != null)
	    {
	        Thread.yield();
	        this.stopped = true;
	        this.worker = null;
	    }
	}

    /**
     * Builds one request: tick() may add periodic packets, then everything queued is framed and
     * the outbox emptied. Returns null when nothing is queued, so that iteration sends nothing.
     */
    public byte[] buildOutbound() {
        ByteArrayOutputStream outpuStream = null;
        DataOutputStream os = null;
        byte[] result = null;
        try{
            this.awaitingReply = false;
            tick();
            if (this.outbox.isEmpty()) {
                return null;
            }
            outpuStream = new ByteArrayOutputStream();
            os = new DataOutputStream(outpuStream);
            // Transports 1 and 3, and transport 2 once socketOk is false, start with a prefix:
            // type byte, low byte of port (0x07 for 8967) and sockHeader.
            switch (this.transport) {
                case 0:
                default:
                    break;
                case 1:
                case 3:
                    GameMain g = this.game;
                    os.writeByte(this.type);
                    os.writeByte(this.port);
                    os.write(sockHeader);
                    break;
                case 2:
                    if (!this.socketOk) {
                        g = this.game;
                        os.writeByte(this.type);
                        os.writeByte(this.port);
                        os.write(sockHeader);
                    }
                    break;
            }

            // body: packet count, then each packet prefixed by its length minus the 2-byte type
            byte[] body = null;
            // a packet queued by another thread waits while the outbox is sent and cleared
            synchronized (this.outbox) {
                ByteArrayOutputStream boutput = new ByteArrayOutputStream();
                try {
                    // Body layout: 2-byte packet count, then per packet a 2-byte length that
                    // excludes the packet's 2-byte type, followed by the packet; one type-only
                    // packet gives 00 01 00 00 plus its 2 type bytes.
                    writeShort(boutput, this.outbox.size());
                    for (int i=0; i<this.outbox.size(); i++) {
                        byte[] item = (byte[])this.outbox.elementAt(i);
                        writeShort(boutput, item.length - 2);
                        boutput.write(item);
                    }
                    body = boutput.toByteArray();
                    boutput.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (boutput != null) {
                        try {
                            boutput.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Cleared while still holding the lock, so a packet queued meanwhile is neither
                // lost nor sent twice.
                this.outbox.removeAllElements();
            }
            os.write(dataHeader);
            // The header that follows: a 4-byte InputMapper checksum of the whole body, its length
            // as 2 bytes, the token as modified UTF-8, then the body.
            os.writeInt(InputMapper.checksum(body, 0, body.length));
            os.writeShort(body.length);
            os.writeUTF(this.token);
            os.write(body);
            os.flush();
            outpuStream.flush();
            result = outpuStream.toByteArray();
            this.lastSendTime = System.currentTimeMillis();
        }catch (Exception localException1){
            localException1.printStackTrace();
        }finally{
            try{
                 if (os != null) {
                    os.close();
                 }
                 if (outpuStream != null) {
                    outpuStream.close();
                 }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Every packet starts with its type as 2 big-endian bytes; GameMain keeps the last type and a
     * running count.
     */
    public ByteArrayOutputStream beginPacket(int type) {
        ByteArrayOutputStream s = new ByteArrayOutputStream();
        writeShort(s, type);
        GameMain.lastPacketType = type;
        GameMain.packetCount ++;
        return s;
    }

    /**
     * Queues the bodiless 4824 packet and enters loading mode, in which the next exchange reports
     * the connection result.
     */
    public void sendInit(){
        setTransport((byte)1);
        flushPacket(beginPacket(4824));
        // While loadingFlag is set, header read errors in readPacket reach the exchange methods
        // instead of being swallowed.
        GameMain.loadingFlag = true;
    }

    /**
     * Writes the flag before the map id, the reverse of sendPairCommand's field order.
     */
    public void sendFlag(byte flag) {
        ByteArrayOutputStream writer = beginPacket(2201);
        writeByte(writer, flag);
        writeInt(writer, GameMain.mapId);
        flushPacket(writer);
    }

    /**
     * Body is the map id followed by the command byte; the player's current action is cancelled
     * right after queuing.
     */
    public void sendPairCommand(byte cmd, byte flag) {
        ByteArrayOutputStream writer = beginPacket(2200);
        writeInt(writer, GameMain.mapId);
        writeByte(writer, cmd);
        flushPacket(writer);
        GameMain.player.cancelAction();
        GameMain.player.refreshState();
    }


    /**
     * Only a slot with a positive skill id is sent. Every skill sharing this slot's group and kind
     * has its cooldown raised to this slot's maximum, never lowered.
     */
    void reportSkillUse(byte i, int target, int power) {
        if (this.game.skillIds[i] > 0) {
            for (int j = 0; j < this.game.skillCooldowns.length; j++) {
                if ((this.game.skillGroups[j] == this.game.skillGroups[i]) && (this.game.skillKinds[j] == this.game.skillKinds[i])) {
                    if (this.game.skillCooldowns[j] < this.game.skillCooldownMax[i]) {
                        this.game.skillCooldowns[j] = this.game.skillCooldownMax[i];
                    }
                }
            }
            GameMain.logMessage("第" + (int)i + "个:冷却时间: " + (int)this.game.skillCooldowns[i] + ",范围: " + (int)this.game.skillRanges[i] + ",目标类型: " + (int)this.game.skillTargetTypes[i]);
            // Body: slot byte, low byte of target, then power as 4 bytes.
            ByteArrayOutputStream s = beginPacket(3453);
            writeByte(s, i);
            writeByte(s, (byte)target);
            writeInt(s, power);
            flushPacket(s);
        }
    }

    /**
     * Body: role id as 8 bytes, action type as 1 byte, duration as 4 bytes.
     */
    void sendPlayerAction(int actionType, int duration) {
        ByteArrayOutputStream s = beginPacket(5000);
        writeLong(s, GameMain.roleId);
        writeByte(s, actionType);
        writeInt(s, duration);
        flushPacket(s);
    }

    /**
     * Body: type byte, 4-byte id, flag byte, so 8 bytes with the type.
     */
    public void sendAttack(int type, int id, int flag) {
        ByteArrayOutputStream s = beginPacket(2501);
        writeByte(s, type);
        writeInt(s, id);
        writeByte(s, flag);
        flushPacket(s);
        GameMain.logMessage("攻击动作: ----------------------  " + type + ", " + id + "," + flag);
    }

	/**
	 * Stops the loading display; progress becomes 100 in game state 1 and 0 otherwise. The title
	 * is shown as a dialog only when success is true.
	 */
	protected void onFailure(int code, String smsTitle, String message, boolean success)
	{
	    if (success) {
	        this.game.showDialogText(smsTitle, (byte)0);
	    }
	    this.game.tradeTarget = message;
	    GameMain.logMessage(smsTitle);
	    DisplayState.loading = false;
	    if (1 == GameMain.gameState) {
	        DisplayState.progress = 100;
	    } else {
	        DisplayState.progress = 0;
	    }
	}

	/**
	 * An interruption is printed and swallowed, so the sleep may end early.
	 */
	public void sleepQuietly(long ms)
	{
	    try
	    {
	        Thread.sleep(ms);
	    }
	    catch (Exception ex)
	    {
	        ex.printStackTrace();
	    }
	}

    public void handleRequest(NetworkClient client, String request) {
        GameMain.waitingReply = true;
        Log.v("sendRequest",request);
        GameMain.logMessage("通用request = " + request);
        if (request.indexOf("S:1") >= 0) {
            String params[] = TextMetrics.splitText(request.substring(3, request.length()), "&");
            if (params != null) {
                // A first field that is not a number throws NumberFormatException to the caller
                // before anything is queued.
                switch (Integer.parseInt(params[0])) {
                // Code 2100 moves the client to the address in the second field: the socket is
                // closed and the worker stopped before setUrl restarts it.
                case 2100:
                    if (params.length >= 2) {
                        socketOk = false;
                        try {
                            if (socket != null) {
                                socket.close();
                            }
                            socket = null;
                            stop();
                        } catch(Exception e){
                            e.printStackTrace();
                        }
                        // An address without "~" is refused by setUrl, and waitingReply is cleared
                        // so the screen does not wait for a reply.
                        if(!client.setUrl(params[1])){
                            GameMain.waitingReply = false;
                        }
                    }
                    break;
                }
            }
        }
        GameMain.logMessage("通用上发：  " + request);
        // The request is queued on the client passed in, not on this object.
        ByteArrayOutputStream s = client.beginPacket(2206);
        client.writeString(s, request);
        client.flushPacket(s);
        LogUtils.log("desturl","request = " + request);
    }

    /**
     * Body: map id as 4 bytes, item id as 2 bytes, amount as 1 byte.
     */
    public void sendItemOrder(ItemOrder order) {
        GameMain.waitingReply = true;
        ByteArrayOutputStream s = beginPacket(2208);
        writeInt(s, GameMain.mapId);
        writeShort(s, order.itemId);
        writeByte(s, order.amount);
        flushPacket(s);
    }

    /**
     * Hands a finished packet to the worker; the sent-byte counters include the 2 type bytes.
     */
    public void flushPacket(ByteArrayOutputStream s) {
        try {
            if (s != null) {
                s.flush();
                byte[] temp = s.toByteArray();
                if (temp != null) {
                    this.outbox.addElement(temp);
                    Settings.sentBytes += temp.length;
                    Settings.totalSentBytes += temp.length;
                }
                s.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only the low 8 bits are written, so 300 becomes 44.
     */
    public void writeByte(ByteArrayOutputStream s, int b) {
        b &= 0xff;
        try {
            s.write(b);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes 8 bytes, most significant first: 0x0102030405060708 becomes 01 02 03 04 05 06 07 08.
     */
    public void writeLong(ByteArrayOutputStream s, long number) {
        int i = 8 - 1; for (;;) { if (i < 0) break;
            int b = (int)(number >> i * 8) & 0xFF;
            try {
                s.write(b);
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
            i--;
        }
    }

    /**
     * Writes a 2-byte length and then the bytes from InputMapper.toBytes; when that gives null,
     * nothing at all is written.
     */
    public void writeString(ByteArrayOutputStream s, String str) {
        try {
            byte[] temp = InputMapper.toBytes(str);
            if (temp != null) {
                writeShort(s, temp.length);
                s.write(temp);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Queues the text as packet 3480 and then leaves the trade screen.
     */
    public void sendText(String text) {
        ByteArrayOutputStream s = beginPacket(3480);
        writeString(s, text);
        flushPacket(s);
        this.game.exitTrade();
    }

    /**
     * The first string is the session token and the second is the argument, which is also kept as
     * Settings.lastRoleName.
     */
    void sendLogin(String token, boolean isAdmin) {
        ByteArrayOutputStream s = beginPacket(2104);
        writeString(s, getToken());
        writeString(s, token);
        Settings.lastRoleName = token;
        writeByte(s, serial);
        writeByte(s, isAdmin ? 1 : 0);
        GameMain.logMessage("++++++++++>>>>" + getToken() + ",  " + token + ", " + serial);
        flushPacket(s);
    }

    public void sendShort(short slot) {
        ByteArrayOutputStream s = beginPacket(3512);
        writeShort(s, slot);
        flushPacket(s);
    }

    /**
     * Starts with the trade lock byte. With status, two trade values follow, then six slots of a
     * 4-byte item id plus a count byte only for ids above 0; without it, seven zero ints follow.
     */
    void sendStatus(boolean status) {
        ByteArrayOutputStream s = beginPacket(3102);
        writeByte(s, this.game.tradeLock);
        if (status) {
            writeInt(s, this.game.tradeValues[0] );
            writeInt(s, this.game.tradeValues[2] );
            for (int i = 0; i < 6; i++) {
                writeInt(s, this.game.tradeItemIds[i]);
                if (this.game.tradeItemIds[i] > 0)
                    writeByte(s, this.game.tradeItemCounts[i]);
            }
        } else {
            writeInt(s, 0);
            for (int i = 0; i < 6; i++)
                writeInt(s, 0);
        }
        flushPacket(s);
    }

	/**
	 * Posts the request body over HTTP and returns the reply body, or null. With transport 2 the
	 * request goes to the fixed proxy address and names the real host in X-Online-Host.
	 */
	public byte[] exchangeHttp(byte[] sendingdata)
	{
		int mode = -1;
		HttpConnection conn = null;
		byte[] result = null;
		// With no address yet there is nothing to contact, so null is returned.
		if (this.url == null) {
			return null;
		}
		try
		{
			// transport 2 goes through the WAP gateway proxy
			boolean viaProxy = this.transport == 2;
			conn = (HttpConnection)ConnectionFactory.open(viaProxy ? "http://10.0.0.172:80" : "http://" + this.url, 3, true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("User-Agent", System.getProperty("microedition.platform"));
			conn.setRequestProperty("Connection", "close");
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			if (viaProxy) {
			    conn.setRequestProperty("X-Online-Host", this.url);
			}
			OutputStream os = null;
			try {
			    os = conn.openOutputStream();
			} catch (Exception ex) {
			    // Same state-112 check as readPacket: when the configured server refuses the
			    // connection, a new address is fetched and null returned.
			    if (GameMain.gameState == 112) {
			        String suf = parseUrl(GameMain.serverAddr);
			        if (GameMain.netClient.url.endsWith(suf)) {
			            fetchEndpoint();
			            return null;
			        }
			    }
			}

			if (sendingdata != null) {
			    os.write(sendingdata);
			}
			os.flush();
			if (os != null) {
			    os.close();
			}
			// Waiting for the response code makes sure the request was answered before the body is
			// read.
			conn.getResponseCode();
			this.awaitingReply = true;
			result = readPacket(conn.openDataInputStream());
			// An empty or unframed reply is retried once after a second's pause; a second failure
			// resets retrying and returns null.
			if (result == null)
			{
				Thread.sleep(1000L);
				if (!this.retrying)
				{
					this.retrying = true;
					result = exchangeHttp(sendingdata);
				}
				else
				{
					this.retrying = false;
					return null;
				}
			}
       } catch (Exception localException2) {
         localException2.printStackTrace();
         // Marks that this exchange threw, which picks the maintenance message below.
         if (GameMain.loadingFlag) {
           mode = 1;
         }
       } finally { try { if (conn != null)
             conn.close();
         } catch (Exception localException3) {
         }
         // Runs on every outcome while loading: loadingFlag is cleared, and without an exception
         // the dialog names the current transport, transport 0 moves to 2, settings are stored and
         // the connection restarts.
         if (GameMain.loadingFlag) {
           GameMain.loadingFlag = false;
           if (mode == -1) {
             this.game.showDialogText(GameUiStrings.networkConfigTexts[0] + GameUiStrings.payModeNames[getTransport()] + GameUiStrings.networkConfigTexts[1], (byte)0);
             if (getTransport() == 0) {
               setTransport((byte)2);
             }
             Settings.store(false);
             reconnect();
           } else {
             this.game.showDialogText("服务器正在维护，或者接入点错误，你可选择帮助进入联网说明，查看您的相关品牌进行相应的设置，以解决联网失败问题。", (byte)7);
           }
         }
           }
		return result;
	}

	/**
	 * Closes output, then input, then the socket; socket ends up null even when a close throws.
	 */
	public void closeSocket()
	{
		if (this.socket != null) {
		    try {
                if (this.output != null) {
                    this.output.close();
                    this.output = null;
                }
                if (this.input != null) {
                    this.input.close();
                    this.input = null;
                }
                this.socket.close();
		    } catch (IOException ex) {
		        ex.printStackTrace();
		    }
		}
		this.socket = null;
	}

    /**
     * Body: the single setting byte.
     */
    void sendSetting(byte i) {
        ByteArrayOutputStream s = beginPacket(3103);
        writeByte(s, i);
        flushPacket(s);
    }

    /**
     * Sets waitingReply and queues packet 3452.
     */
    void sendSpeed(int belongsId) {
        GameMain.waitingReply = true;
        // Grid position packed in one byte: row 2, column 3 gives 2 * 8 + 3 = 19.
        byte flag = (byte)(this.game.gridRow * 8 + this.game.gridCol);
        ByteArrayOutputStream s = beginPacket(3452);
        writeByte(s, flag);
        writeByte(s, this.game.useMode);
        writeInt(s, belongsId);
        flushPacket(s);
    }

    /**
     * Only a positive slot is sent. Every skill whose id equals slot and whose kind is 4 has its
     * cooldown reset to its maximum.
     */
    void sendUse(int slot, int i, int checkcode) {
        if (slot > 0) {
            for (int j = 0; j < this.game.skillCooldowns.length; j++) {
                 if ((this.game.skillIds[j] == slot) && (this.game.skillKinds[j] == 4)) {
                    this.game.skillCooldowns[j] = this.game.skillCooldownMax[j];
                }
            }
            ByteArrayOutputStream s = beginPacket(3525);
            writeInt(s, slot);
            writeByte(s, i);
            writeInt(s, checkcode);
            flushPacket(s);
        }
    }

    /**
     * Byte 0 before the 8-byte time distinguishes this from sendTimeStamp, which shares type 3801
     * with byte 1.
     */
    public void sendTime(long time) {
        GameMain.waitingReply = true;
        ByteArrayOutputStream s = beginPacket(3801);
        writeByte(s, 0);
        writeLong(s, time);
        flushPacket(s);
    }

    /**
     * Writes 4 bytes, most significant first: 8967 becomes 00 00 23 07.
     */
    public void writeInt(ByteArrayOutputStream s, int number) {
        int i = 4 - 1;
        for (;;) { if (i < 0) break;
            int b = number >> i * 8 & 0xFF;
            try {
                s.write(b);
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
            --i;
        }
    }

	/**
	 * Queues the name as packet 3490 and then leaves the trade screen.
	 */
	public void sendName(String str)
	{
		ByteArrayOutputStream s = beginPacket(3490);
		writeString(s, str);
		flushPacket(s);
		this.game.exitTrade();
	}

    /**
     * Body: the user name as a string and the serial byte; waitingReply is set.
     */
    void sendPair(String username, String singer) {
        GameMain.waitingReply = true;
        ByteArrayOutputStream s = beginPacket(2102);
        writeString(s, username);
        writeByte(s, serial);
        flushPacket(s);
    }

	/**
	 * Sends over the persistent socket, opening it first if needed, and returns the reply body or
	 * null.
	 */
	public byte[] exchangeSocket(byte[] sendingdata)
	{
		byte[] result = null;
		int n = -1;
		try
		{
			open();
			// If the socket could not be opened, output stays null and nothing is written, yet a
			// reply is still read.
			if ((sendingdata != null) && (this.output != null))
			{
				this.output.write(sendingdata);
				this.awaitingReply = true;
				this.output.flush();
			}
			result = readPacket(this.input);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			// Any failure restarts the connection; while loading on transport 1, the transport is
			// changed and the init packet is queued again on the emptied outbox.
			reconnect();
			n = 1;
			if (GameMain.loadingFlag && getTransport() == 1)
			{
				setTransport((byte)0);
				flushPacket(beginPacket(4824));
			}
		}
		finally
		{
			// Only when no exception occurred: during loading the outcome dialog is shown,
			// settings stored, loading ended and the connection restarted.
			if (n == -1)
			{
				if (GameMain.loadingFlag)
				{
					this.game.showDialogText(GameUiStrings.networkConfigTexts[0] + GameUiStrings.payModeNames[getTransport()] + GameUiStrings.networkConfigTexts[1], (byte)0);
					if (getTransport() == 0) {
						setTransport((byte)2);
					}
					Settings.store(false);
					GameMain.loadingFlag = false;
					reconnect();
				}
			}
		}
		return result;
	}

    /**
     * Maps the stored level 3 to 1 and 5 to 2; any other value, 1 included, gives 0.
     */
    public int getLevel() {
        int i = 0;
        switch (this.level) {
        case 3:
            i = 1;
            break;
        case 5:
            i = 2;
            break;
        }
        return i;
    }

    /**
     * Inverse of getLevel: 0, 1, 2 become 1, 3, 5, anything else 0; getLevel(levelFor(2)) returns
     * 2.
     */
    public int levelFor(byte level) {
        int i = 0;
        switch (level) {
        case 0:
            i = 1;
            break;
        case 1:
            i = 3;
            break;
        case 2:
            i = 5;
            break;
        }
        return i;
    }

    /**
     * Sent as a text request; the display is then set with its first flag true only for command 0.
     */
    void sendAdminCommand(int command) {
        handleRequest(this, "S:12113&0&" + command);
        DisplayState.setDisplay(0 == command, DisplayState.mode, true, true, null);
    }

    /**
     * Same type as sendTime with marker byte 1, and it leaves waitingReply unchanged.
     */
    public void sendTimeStamp(long timeStamp) {
        ByteArrayOutputStream s = beginPacket(3801);
        writeByte(s, 1);
        writeLong(s, timeStamp);
        flushPacket(s);
    }

    /**
     * Writes the low 16 bits, high byte first: 70000 becomes 11 70.
     */
    public void writeShort(ByteArrayOutputStream s, int number) {
        int i = 2 - 1;
        for (;;) { if (i < 0) break;
             int b = number >> i * 8 & 0xFF;
             try {
                s.write(b);
             } catch (Exception e) {
                e.printStackTrace();
                break;
             }
             --i;
        }
    }

    /**
     * Wrapped as a text request; handleRequest parses its code as 3005, which it passes on without
     * special handling.
     */
    public void sendChat(String str) {
        handleRequest(this, "S:13005&0&" + str);
    }

    public byte getTransport() {
        return this.transport;
    }

	/**
	 * pollInterval follows the stored transport: 2000 ms for 0, 1000 ms for 1 to 3.
	 */
	public void setTransport(int transport)
	{
  		this.transport = (byte)1;
  		switch (this.transport)
  		{
  		case 0:
  			this.pollInterval = 2000;
  			break;
  		case 1:
  		case 2:
  		case 3:
  			this.pollInterval = 1000;
  		}
	}

    /**
     * Wrapped as an "S:1" text request with code 3016 and field 3.
     */
    public void sendRank(String str) {
        handleRequest(this, "S:13016&3&" + str);
    }

    /**
     * Wrapped as an "S:1" text request with code 3015.
     */
    public void sendMessage(String str) {
        handleRequest(this, "S:13015&" + str);
    }

	/**
	 * Asks lookupUrl for a new server address. True only when an address was read and applied,
	 * after which the connection restarts and sendMode is queued; a non-200 answer or an
	 * IOException gives false.
	 */
	public boolean fetchEndpoint()
	{
		InputStream in = null;
		boolean result = false;

		HttpConnection conn = null;
		try
		{
		  conn = (HttpConnection)ConnectionFactory.open(lookupUrl);
		  conn.setRequestMethod("GET");
		  if (conn.getResponseCode() == 200)
		  {
		    String ct = conn.getHeaderField("Content-Type");
		    // A WAP page type means the response is not the data, so the request is repeated.
		    if ((ct != null) && ((ct.startsWith("text/vnd.wap.wml")) || (ct.startsWith("application/vnd.wap.wmlc"))))
		    {
		      // a WAP gateway page came back instead of the data; ask again
		      conn.close();
		      conn = null;
		      Log.v("desturl","getIP true");
		      result = fetchEndpoint();
		    }
		    else
		    {
		      in = conn.openInputStream();
		      String addr = null;
		      if (in != null)
		      {
		        DataInputStream data = new DataInputStream(in);
		        // The address is one modified-UTF-8 string with a 2-byte length prefix, in the
		        // host[^a,b,c]~port form that setUrl expects.
		        addr = data.readUTF();
		      }
		      Log.v("desturl","getIP url = " + addr);
		      setUrl(addr);

		      // reconnect empties the outbox first, so the mode packet queued next is the first
		      // thing sent to the new server.
		      reconnect();
		      sendMode();
		      result = true;
		    }
		  }
		}
		catch (IOException ex)
		{
		  ex.printStackTrace();
		}
		finally
		{
		  try
		  {
		    if (in != null) {
		        in.close();
		    }
		  } catch (IOException ex) {
		    ex.printStackTrace();
		  }
		  try
		  {
		    if (conn != null) {
		        conn.close();
		    }
		  } catch (IOException ex) {
		    ex.printStackTrace();
		  }
		}
		return result;
	}

	public String getToken()
	{
		return this.token;
	}

    /**
     * Body: the int 1 followed by the message string.
     */
    public void sendTokenMessage(String message) {
        ByteArrayOutputStream s = beginPacket(4823);
        writeInt(s, 1);
        writeString(s, message);
        flushPacket(s);
    }

	/**
	 * Called by the worker after every exchange; an exception from it restarts the connection and
	 * reports through onFailure.
	 */
	public abstract void onTick() throws IOException;

    /**
     * Body: the string and the serial byte; waitingReply is set.
     */
    void sendString(String str) {
        GameMain.waitingReply = true;
        ByteArrayOutputStream s = beginPacket(2112);
        writeString(s, str);
        writeByte(s, serial);
        flushPacket(s);
    }

    /**
     * Full reset: socket closed, worker stopped, both queues emptied and waitingReply cleared
     * before a new worker starts; packets queued before the call are dropped.
     */
    public void reconnect() {
        try {
        closeSocket();
        stop();
        GameMain.waitingReply = false;
        this.outbox.removeAllElements();
        this.inbox.removeAllElements();
        } catch(Exception e){
        	e.printStackTrace();
        }
        restartWorker();
    }

    public boolean setUrl(String address){
        // Logs the calling stack as "method line," pairs under the tag invokeseturl.
        StackTraceElement[] stackElements = Thread.currentThread().getStackTrace();
        String methodString = "";
        for(int i=0;i<stackElements.length;i++){
            methodString += stackElements[i].getMethodName() + " " + stackElements[i].getLineNumber() + ",";
        }
        Log.v("invokeseturl",methodString + ", " + address);
        int routeStart = address.indexOf("^");
        // e.g. 203.0.113.5^255,255,255~8967
        int portStart = address.indexOf("~");
        // an address without its port is no address: the caller's false handles it
        if (portStart == -1) {
            return false;
        }
        if(routeStart != -1){
            // The route part must hold at least three comma-separated values from -128 to 127, or
            // parsing throws to the caller.
            String[] routeParts = TextMetrics.splitText(address.substring(routeStart+1,portStart), ",");
            this.routeBytes = new byte[routeParts.length];
            this.routeBytes[0] = Byte.parseByte(routeParts[0]);
            this.routeBytes[1] = Byte.parseByte(routeParts[1]);
            this.routeBytes[2] = Byte.parseByte(routeParts[2]);
            this.url = address.substring(0,routeStart);
        }else{
            this.url = address.substring(0,portStart);
        }
        // A non-numeric port throws NumberFormatException after url has already been replaced.
        this.port = Integer.parseInt(address.substring(portStart + 1, address.length()));
        restartWorker();
        return true;
    }

    /**
     * Returns only the host of an address in setUrl's format and leaves url and port untouched,
     * though a route part still overwrites routeBytes. An address with neither "^" nor "~" makes
     * substring throw.
     */
    public String parseUrl(String address){
        String url = "";
        int routeStart = address.indexOf("^");
        // e.g. 203.0.113.5^255,255,255~8967
        int portStart = address.indexOf("~");
        if(routeStart != -1){
            String[] routeParts = TextMetrics.splitText(address.substring(routeStart+1,portStart), ",");
            this.routeBytes = new byte[routeParts.length];
            this.routeBytes[0] = Byte.parseByte(routeParts[0]);
            this.routeBytes[1] = Byte.parseByte(routeParts[1]);
            this.routeBytes[2] = Byte.parseByte(routeParts[2]);
            url = address.substring(0,routeStart);
        }else{
            url = address.substring(0,portStart);
        }
        return url;
    }

    /**
     * Called at the start of every buildOutbound. When logged in with a token, it queues a
     * presence update, a query and packet 9104 through GameMain.netClient.
     */
    public void tick() {
        // This block always queues the query on this client, so the keep-alive below can fire only
        // while the block is skipped.
        if ((this.game != null) && (this.token != null) && (!this.token.equals("")) && (GameMain.loggedIn)) {
            sendPresence();
            sendQuery();
            ByteArrayOutputStream s = GameMain.netClient.beginPacket(9104);
            GameMain.netClient.writeByte(s, 0);
            GameMain.netClient.flushPacket(s);
        }
        // keep-alive after 30 seconds without traffic
        if ((this.outbox.isEmpty()) && (this.lastSendTime > 0L) && (this.token != null) && (!this.token.equals("")) && (System.currentTimeMillis() - this.lastSendTime >= 30000L))
        {
            flushPacket(beginPacket(9204));
        }
    }

    /**
     * Sets waitingReply; every field is sent as a string, numbers included, starting with "0".
     */
    void sendStats() {
        GameMain.waitingReply = true;
        ByteArrayOutputStream s = beginPacket(3200);
        writeString(s, "0");
        writeString(s, this.game.tradeSlots[0]);
        writeString(s, this.game.tradeSlots[1]);
        writeString(s, this.game.tradeSlots[2]);
        writeString(s, "" + this.game.tradeValues[0]);
        writeString(s, "" + this.game.tradeItemIds[0]);
        writeString(s, "" + (int)this.game.tradeTypes[0]);
        flushPacket(s);
    }

    /**
     * Body: token, role name, user name and password as strings, then a 0 byte and the serial
     * byte; the role name is also kept as Settings.lastRoleName.
     */
    void sendAuth() {
        ByteArrayOutputStream s = beginPacket(2101);
        writeString(s, this.token);
        writeString(s, this.game.roleName);
        writeString(s, Settings.userName);
        writeString(s, Settings.password);
        writeByte(s, 0);
        Settings.lastRoleName = this.game.roleName;
        writeByte(s, this.serial);
        flushPacket(s);
    }

    /**
     * Body: role id as 8 bytes, display width and height as 2 bytes each, device type as 1 byte.
     */
    public void sendVersion() {
        ByteArrayOutputStream s = beginPacket(2105);
        writeLong(s, GameMain.roleId);
        writeShort(s, GameMain.displayWidth);
        writeShort(s, GameMain.displayHeight);
        writeByte(s, GameMain.deviceType);
        flushPacket(s);
    }

    /**
     * Sends the profile form's choices and texts in a fixed order the server reads positionally.
     */
    public void sendProfile() {
        ByteArrayOutputStream s = beginPacket(2110);
        writeString(s, this.game.controller.firstChoice.getSelection());
        writeString(s, this.game.controller.firstField.getText().trim());
        writeString(s, this.game.controller.secondChoice.getSelection());
        // A non-numeric second field throws NumberFormatException here, before the packet is
        // queued.
        writeInt(s, Integer.parseInt(this.game.controller.secondField.getText().trim()));
        writeString(s, this.game.controller.thirdChoice.getSelection());
        writeString(s, this.game.controller.fourthChoice.getSelection());
        writeString(s, this.game.controller.fifthChoice.getSelection());
        writeString(s, this.game.controller.fourthField.getText().trim());
        writeString(s, this.game.controller.fifthField.getText().trim());
        writeString(s, this.game.controller.thirdField.getText().trim());
        flushPacket(s);
    }

    /**
     * Switches to screen 0 before queuing the token as packet 2115.
     */
    public void sendLogout() {
        DisplayState.switchScreen(0);
        ByteArrayOutputStream s = beginPacket(2115);
        writeString(s, this.token);
        flushPacket(s);
    }

    /**
     * Body: a single 0 byte.
     */
    public void sendPing() {
        ByteArrayOutputStream s = beginPacket(2209);
        writeByte(s, 0);
        flushPacket(s);
    }

    /**
     * Sets waitingReply and queues packet 2213 with no body.
     */
    public void sendCreate() {
        GameMain.waitingReply = true;
        flushPacket(beginPacket(2213));
    }

    /**
     * Packet 2205 with no body; tick queues it on every call while logged in.
     */
    public void sendQuery() {
        flushPacket(beginPacket(2205));
    }

    /**
     * Sends the position only after it changed and only when no lock, loading, pending reply or
     * sub-dialog is active.
     */
    public void sendPresence() {
        if ((!DisplayState.locked) && (!DisplayState.loading) && (!GameMain.waitingReply) && (GameMain.loggedIn) && (!GameMain.subDialogOpen) && (GameMain.player.positionChanged)) {
            ByteArrayOutputStream s = beginPacket(2204);
            // Position in 16-per-tile units: posX 96 with tileSize 24 gives 96 * 16 / 24 = 64.
            writeShort(s, GameMain.player.posX * 16 / ScaleMetrics.tileSize);
            writeShort(s, GameMain.player.posY * 16 / ScaleMetrics.tileSize);
            writeString(s, GameMain.player.moveInfo);
            writeByte(s, GameMain.player.moving ? 1 : 0);
            writeLong(s, GameMain.tickMillis);
            flushPacket(s);
            // Cleared so the same position is not sent again until the player moves.
            GameMain.player.positionChanged = false;
        }
    }

    	/**
    	 * Worker loop: builds a request, exchanges it on the path chosen by transport, stores the
    	 * reply, calls onTick, then waits out the rest of pollInterval; it runs until this thread
    	 * is no longer worker.
    	 */
    	@Override
    	public void run()
            {
		while (Thread.currentThread() == this.worker)
		{
		  // Built even while stopped, so tick() runs and the outbox is drained on every pass.
		  byte[] data = buildOutbound();
		  byte[] read = null;
		  long time = System.currentTimeMillis();
		  if (this.stopped) {
		      sleepQuietly(1000L);
		  } else {
		  try
		  {
		    switch (this.transport)
		    {
		    case 0:
		      if (data != null) {
		          read = exchangeHttp(data);
		      }
		      break;
		    case 1:
		    case 2:
		    case 3:
		      if (data != null)
		      {
		        // Transports 1 and 3 always use the socket; transport 2 uses HTTP until a 2100
		        // redirect clears socketOk.
		        if ((!this.socketOk) || (this.transport != 2)) {
				  read = exchangeSocket(data);
		        } else {
		          read = exchangeHttp(data);
                          Log.v("isSocket","true");
                        }
		        Log.v("isSocket","false");
		      }
		      break;
		    }
		    if (read != null)
		    {
		      this.awaitingReply = false;
		      this.inbox.addElement(read);
		    }
		    try
		    {
		      // Called every pass, even when nothing was sent or received.
		      onTick();
		    }
		    catch (Exception ex) {
		      ex.printStackTrace();
              reconnect();
		      onFailure(200, ex.getMessage(), "", false);
		    }
		    synchronized (this) {
			 // With pollInterval 1000 and an exchange that took 300 ms, it waits 700 ms; waiting
			 // on this lets a notify on this object end the pause early.
			 long sleep = this.pollInterval - (System.currentTimeMillis() - time);
		      if (sleep > 0L) {
		          wait(sleep);
		      } else {
		          Thread.yield();
		      }
		    }
		    pending = 0;
		  }
		  catch (Exception ex)
		  {
		    ex.printStackTrace();
		    // Any failure in the exchange or the wait restarts the connection; this thread then
		    // leaves the loop because worker has been replaced.
		    reconnect();
		  }
		  finally
		  {
		    this.awaitingReply = false;
		  }
		}
		}
	}

   /**
    * Body: the player's position in the same 16-per-tile units as sendPresence.
    */
   void sendMapInfo() {
        ByteArrayOutputStream s = beginPacket(2224);
        writeShort(s, GameMain.player.posX * 16 / ScaleMetrics.tileSize);
        writeShort(s, GameMain.player.posY * 16 / ScaleMetrics.tileSize);
        flushPacket(s);
    }

    /**
     * Sends pointCounts[5] first and then entries 1 to 4; entry 0 is not sent.
     */
    void sendSkills() {
        GameMain.waitingReply = true;
        ByteArrayOutputStream s = beginPacket(4506);
        writeInt(s, this.game.pointCounts[5]);
        for (int i = 1; i < 5; i++) {
            writeInt(s, this.game.pointCounts[i]);
        }
        flushPacket(s);
    }

    /**
     * Queued on GameMain.netClient as a text request that carries the channel and sub-channel ids.
     */
    public void sendLoginInfo() {
        handleRequest(GameMain.netClient, "S:14300&0&0&0&0&0&0&0& &" + GameMain.channelId+"&"+GameMain.subChannelId+"&7.01");
    }

    /**
     * Body: token, client version, channel id, device info, transport byte and quick-start flag;
     * only with quick start do the resume type, resume id and last role name follow.
     */
    public void sendClientInfo() {
        ByteArrayOutputStream s = beginPacket(1000);
        writeString(s, this.token);
        writeString(s, "7.01");
        writeInt(s, GameMain.channelId);
        writeString(s, GameMain.deviceInfo);
        writeByte(s, this.transport);
        writeByte(s, GameMain.quickStart ? 1 : 0);
        if (GameMain.quickStart) {
            writeByte(s, Settings.resumeType);
            writeInt(s, Settings.resumeId);
            writeString(s, Settings.lastRoleName);
        }
        flushPacket(s);
        // Quick start applies to one report only.
        GameMain.quickStart = false;
    }

    /**
     * Sets socketOk again, so transport 2 returns to HTTP; the third byte is taken from
     * GameMain.dataBytes at Settings.dataIndex when that index is in range, otherwise 0.
     */
    void sendMode() {
        this.socketOk = true;
        ByteArrayOutputStream s = beginPacket(2001);
        writeByte(s, Settings.clientMode);
        writeByte(s, Settings.clientSubMode);
        writeByte(s, (GameMain.dataBytes != null) && (Settings.dataIndex < GameMain.dataBytes.length) ? GameMain.dataBytes[Settings.dataIndex] : 0);
        flushPacket(s);
    }

    /**
     * Body: the session token as a string.
     */
    public void sendId() {
        ByteArrayOutputStream s = beginPacket(2002);
        writeString(s, getToken());
        flushPacket(s);
    }

    /**
     * Body: the three form fields, trimmed, in order.
     */
    public void sendAccount() {
        ByteArrayOutputStream s = beginPacket(2004);
        writeString(s, this.game.controller.firstField.getText().trim());
        writeString(s, this.game.controller.secondField.getText().trim());
        writeString(s, this.game.controller.thirdField.getText().trim());
        flushPacket(s);
    }

	/**
	 * Body: two form fields, device info, sub-channel id and an empty string.
	 */
	public void sendSession()
	{
		ByteArrayOutputStream s = beginPacket(2000);
    		writeString(s, this.game.controller.firstField.getText().trim());
    		writeString(s, this.game.controller.secondField.getText().trim());
    		writeString(s, GameMain.deviceInfo);
    		writeString(s, GameMain.subChannelId);
    		writeString(s, "");
    		flushPacket(s);
	}

    /**
     * Form 0 sends the new account and its password; form 28 sends the new password for the
     * account this connection is logged in to.
     */
    public void sendRegister() {
        // Set before queuing, so screens wait for the server's answer.
        GameMain.waitingReply = true;
        ByteArrayOutputStream s = beginPacket(MessageIds.REGISTER);
        writeByte(s, this.game.controller.mode);
        writeString(s, this.game.controller.firstField.getText().trim());
        writeString(s, this.game.controller.secondField.getText().trim());
        flushPacket(s);
    }

    /**
     * The name typed in form 3, with the profession and gender picked on the role creation
     * screen (kept in savedCursor and savedMode when that screen is left for the form).
     */
    public void sendCreateRole() {
        // Set before queuing, so screens wait for the server's answer.
        GameMain.waitingReply = true;
        ByteArrayOutputStream s = beginPacket(MessageIds.CREATE_ROLE);
        writeString(s, this.token);
        writeString(s, this.game.charName);
        writeByte(s, this.game.specialScreens.savedCursor);
        writeByte(s, this.game.specialScreens.savedMode);
        writeByte(s, this.serial);
        flushPacket(s);
    }

    /**
     * Sets waitingReply and queues the CONFIRM packet with no body.
     */
    public void sendConfirm() {
        GameMain.waitingReply = true;
        flushPacket(beginPacket(MessageIds.CONFIRM));
    }

    /**
     * Body: the new name as a string.
     */
    public void sendNameChange(String name) {
        ByteArrayOutputStream s = beginPacket(MessageIds.NAME_CHANGE);
        writeString(s, name);
        flushPacket(s);
    }

    /**
     * Body: the text as a string.
     */
    public void sendNotice(String text) {
        ByteArrayOutputStream s = beginPacket(MessageIds.NOTICE);
        writeString(s, text);
        flushPacket(s);
    }

    /**
     * Sets waitingReply; body is the password as a string.
     */
    public void sendPasswordCheck(String password) {
        GameMain.waitingReply = true;
        ByteArrayOutputStream s = beginPacket(MessageIds.PASSWORD_CHECK);
        writeString(s, password);
        flushPacket(s);
    }
}
