package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import server.GameServer;

/**
 * Drives the program in a test as a user would: starts the stand-in game server on a free port,
 * launches GameOwner under Robolectric against it, lets the game run in real time, and sends keys,
 * taps and form input. Tests that use it run with {@code @RunWith(RobolectricTestRunner.class)},
 * {@code @GraphicsMode(GraphicsMode.Mode.NATIVE)} and {@code @Config(shadows = DisplayShadow.class)}.
 * <pre>
 * GameDriver game = GameDriver.launch();          // the server, then GameOwner: the splash runs
 *   GameDriver.launch(true);                      //   or the first run, which tests the connection
 * game.enterWorld("player01", "secret1", "Hero"); // all the way to the world (state 4), or:
 *   game.toTitle();                               //   past the splash and sound prompt: state 1
 *   game.register("player01", "secret1");         //   the title's register form; its answer
 *   game.logIn("player01", "secret1");            //   login menu and form; true at the role list
 *   game.fillLogIn("player01", "secret1");        //   the same form, typed in but not sent
 *   game.createRole("Hero", 0, 0);                //   role screen (profession, gender) and name form
 *   game.enterRole();                             //   the role under the cursor, into the world
 * game.key(KeyEvent.KEYCODE_DPAD_RIGHT);          // a key pressed and let go
 * game.tap(200, 150);                             // a touch on the screen (480 x 320)
 * game.pick(2);                                   // a row of the title or login menu, confirmed
 * game.menu(1, 2); game.page();                   // a game menu entry (tab, row); the page shown
 * game.form();                                    // the Command form shown, or null
 * game.fill("name", null, "text");                // its text fields in order (null: keep)
 * game.check("记住密码");                          // a choice of the form ticked
 * game.press("确定");                              // one of its buttons, by label
 * game.alertText(); game.dialogText();            // a form's error alert; the engine's dialog
 * game.waitFor(() -&gt; GameMain.loggedIn, 5000);  // runs the game until true (false on timeout)
 * game.waitForState(9, 5000);                     // ... until the state, no reply or overlay due
 * game.screen(); game.save("a.png");              // the engine's last frame
 * game.peer("player02", "secret2", "Other");      // another player in the world (a second client)
 * game.restart();                                 // the app closed and opened, same server
 * game.close();                                   // engine, connection and server stopped
 * </pre>
 * game.server is the stand-in: what it keeps (password, role) and the requests it got.
 */
public class GameDriver {

    /** The stand-in game server the program talks to. */
    public final GameServer server;
    /** The launched activity. */
    public GameOwner activity;
    private ActivityController<GameOwner> controller;

    private GameDriver(GameServer server) {
        this.server = server;
        start();
    }

    /**
     * Starts the stand-in server on a free port, points the client at it and launches GameOwner
     * with a new engine, as a player who has run the game before (settings saved).
     */
    public static GameDriver launch() throws IOException {
        return launch(false);
    }

    /**
     * launch, or with firstRun the game's first run: no settings saved, so the title tests the
     * connection and reports it in a dialog.
     */
    public static GameDriver launch(boolean firstRun) throws IOException {
        android.content.SharedPreferences.Editor settings = RuntimeEnvironment.getApplication()
                .getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
        if (firstRun) {
            settings.clear().commit();
        } else {
            settings.putString("values", "0,0,0,0,0").commit();
        }
        MusicDecoder.install();
        GameServer server = GameServer.start(0);
        GameMain.serverAddr = "127.0.0.1~" + server.getPort();
        return new GameDriver(server);
    }

    /**
     * Launches GameOwner with a new engine; statics a last run left behind are cleared first,
     * the saved settings stay.
     */
    private void start() {
        GameOwner.gameApp = null;
        GameMain.backgrounded = false;
        GameMain.loggedIn = false;
        GameMain.waitingReply = false;
        GameMain.loginRequested = false;
        GameMain.loadingFlag = false;
        GameMain.quickStart = false;
        GameMain.pickMode = false;
        GameMain.inputMode = false;
        GameMain.dialogOpen = false;
        GameMain.moveMode = false;
        GameMain.dropMode = false;
        GameMain.serverNames = null;
        GameMain.mapData = null;
        GameMain.mapId = 0;
        GameMain.traders.clear();
        GameMain.pendingAction = 0;
        PlayerState.targetType = 0;
        PlayerState.targetId = 0;
        DisplayState.switchScreen(-1);
        controller = Robolectric.buildActivity(GameOwner.class).setup();
        activity = controller.get();
    }

    /**
     * Ends the program and starts it again against the same server, as a user closing and
     * opening the app: what the game saved (the account, the last role) is kept.
     */
    public void restart() {
        stopGame();
        controller.destroy();
        start();
    }

    private void stopGame() {
        GameMain.backgrounded = true;
        GameMain.netClient.stop();
        GameMain.netClient.closeSocket();
        // a close in the middle of an exchange makes the client connect again, with a worker of
        // its own: that one stops too, or it would go on polling through the tests that follow
        run(200);
        GameMain.netClient.stop();
        controller.pause().stop();
        GameMain.instance = null;
    }

    /** The running engine. */
    public GameMain engine() {
        return GameMain.instance;
    }

    /**
     * Stops the engine's loop, the client's connection and the server.
     */
    public void close() {
        stopGame();
        server.stop();
    }

    /**
     * Lets the game run for ms milliseconds of real time while the UI thread does its work.
     */
    public void run(int ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    /**
     * Runs the game until the condition holds or ms pass; the condition's last answer.
     */
    public boolean waitFor(Callable<Boolean> condition, int ms) {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            try {
                if (condition.call()) {
                    return true;
                }
            } catch (Exception e) {
                // not yet: a field the condition reads is still being set up
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            run(50);
        }
    }

    /**
     * Runs the game until it is in the state with no reply awaited and no loading overlay up, up
     * to ms; true when it got there.
     */
    public boolean waitForState(final int state, int ms) {
        return waitFor(() -> GameMain.gameState == state && !GameMain.waitingReply && !DisplayState.active, ms);
    }

    /**
     * Presses and releases an Android key (KeyEvent.KEYCODE_...), then lets a few frames pass.
     */
    public void key(int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        run(100);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        run(200);
    }

    /**
     * Touches the screen at (x, y) and lets go, then lets a few frames pass.
     */
    public void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        run(150);
        // held until a whole frame has seen it, however slow the frames run: a tap on an NPC or a
        // button counts only while the finger is down
        awaitFrame();
        touch(MotionEvent.ACTION_UP, x, y);
        run(200);
    }

    private void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The form shown in place of the engine, or null while the engine shows. */
    public ScrollPage form() {
        ActionPanel current = AppHolder.getInstance(null).getCurrent();
        return current instanceof ScrollPage ? (ScrollPage) current : null;
    }

    /**
     * Types texts into the shown form's text fields, in their order; a null skips a field.
     */
    public void fill(String... texts) {
        int i = 0;
        for (Object child : form().children) {
            if (child instanceof TextField && i < texts.length) {
                if (texts[i] != null) {
                    ((TextField) child).editText.setText(texts[i]);
                }
                i++;
            }
        }
    }

    /**
     * Ticks the item with the label in a choice list of the shown form (a check box, or the
     * radio button of a list).
     */
    public void check(String item) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Object child : form().children) {
            if (child instanceof ChoiceList) {
                ChoiceList list = (ChoiceList) child;
                for (int i = 0; i < list.items.size(); i++) {
                    if (item.equals(list.getItemText(i))) {
                        ((CompoundButton) (list.mode == 2 ? list.checkBoxes : list.radioButtons).get(i)).setChecked(true);
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no choice " + item + " on the form");
    }

    /**
     * Presses the shown form's button with the label, then lets the game answer.
     */
    public void press(String label) {
        ScrollPage page = form();
        shadowOf(Looper.getMainLooper()).idle();
        Button button = findButton(page.getView(), label);
        if (button == null) {
            throw new AssertionError("no button " + label + " on the form");
        }
        button.performClick();
        run(300);
    }

    private static Button findButton(View view, String label) {
        if (view instanceof Button && label.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The text of the alert a form showed last (an input error), or null.
     */
    public String alertText() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    /**
     * The lines of the engine's own text dialog (a server's answer), joined, or null.
     */
    public String dialogText() {
        String[] lines = engine().dialogLines;
        return lines == null ? null : String.join("", lines);
    }

    /**
     * From the splash to the title screen: waits for the sound prompt, answers it, waits for
     * state 1.
     */
    public void toTitle() {
        if (!waitForState(13, 15000)) {
            throw new AssertionError("no sound prompt; state " + GameMain.gameState);
        }
        key(KeyEvent.KEYCODE_BACK);
        if (!waitForState(1, 15000)) {
            throw new AssertionError("no title; state " + GameMain.gameState);
        }
    }

    /**
     * On a menu of the special screens (the title, the login menu): moves the cursor down to the
     * row and confirms it.
     */
    public void pick(int row) {
        for (int i = 0; i < 10 && engine().specialScreens.cursor != row; i++) {
            int from = engine().specialScreens.cursor;
            key(KeyEvent.KEYCODE_DPAD_DOWN);
            // a slow frame takes the key late: another press before it moves would pass the row
            waitFor(() -> engine().specialScreens.cursor != from, 2000);
        }
        key(KeyEvent.KEYCODE_DPAD_CENTER);
    }

    /** Runs the game menu's entry of tab and row (counted from 1) and waits for what it opens. */
    public void menu(int tab, int row) {
        key(KeyEvent.KEYCODE_MENU);
        if (!waitForState(24, 3000)) {
            throw new AssertionError("no game menu; state " + GameMain.gameState);
        }
        key(KeyEvent.KEYCODE_0 + tab);
        key(KeyEvent.KEYCODE_0 + row);
        if (!waitFor(() -> form() != null || GameMain.gameState != 24 && !GameMain.waitingReply, 10000)) {
            throw new AssertionError("the entry opened nothing");
        }
        run(300);
    }

    /** The server page (OptionMenu) the engine shows, or null. */
    public OptionMenu page() {
        return engine().optionMenu;
    }

    /** The view under view (itself or a child) that shows text, or null. */
    public static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * On the title screen: opens the register form (the title's third row), sends the account
     * and closes the server's answer; back on the title. The answer's text is returned.
     */
    public String register(String account, String password) {
        pick(2);
        if (!waitFor(() -> form() != null, 3000)) {
            throw new AssertionError("no register form");
        }
        fill(account, password, password);
        press("确定");
        waitFor(() -> engine().dialogLines != null, 5000);
        String answer = dialogText();
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        return answer;
    }

    /**
     * On the title screen: opens the login menu (112, the title's second row) and its login form
     * (the menu's first row), and types the account into it.
     */
    public void fillLogIn(String account, String password) {
        pick(1);
        if (!waitForState(112, 3000)) {
            throw new AssertionError("no login menu; state " + GameMain.gameState);
        }
        pick(0);
        if (!waitFor(() -> form() != null, 3000)) {
            throw new AssertionError("no login form");
        }
        fill(account, password);
    }

    /**
     * fillLogIn, then sends the account; returns once the game shows the role list (true) or the
     * server's refusal (false, the dialog left open).
     */
    public boolean logIn(String account, String password) {
        fillLogIn(account, password);
        press("确定");
        waitFor(() -> GameMain.gameState == 9 || engine().dialogLines != null, 8000);
        return waitForState(9, 3000);
    }

    /**
     * On the role list, on a free slot: opens the role screen (8), picks the profession (0-2) and
     * gender (0-1) with the arrows, opens the name form and sends the role; returns once the
     * role list shows it.
     */
    public void createRole(String name, int profession, int gender) {
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        if (!waitForState(8, 3000)) {
            throw new AssertionError("no role screen; state " + GameMain.gameState);
        }
        // the screen opens on what the server offered (0, 0); left counts up the profession, or
        // the gender once up or down has switched to it
        if (engine().specialScreens.inputFlag) {
            key(KeyEvent.KEYCODE_DPAD_UP);
        }
        for (int i = 0; i < profession; i++) {
            key(KeyEvent.KEYCODE_DPAD_LEFT);
        }
        key(KeyEvent.KEYCODE_DPAD_UP);
        for (int i = 0; i < gender; i++) {
            key(KeyEvent.KEYCODE_DPAD_LEFT);
        }
        key(KeyEvent.KEYCODE_MENU);
        if (!waitFor(() -> form() != null, 3000)) {
            throw new AssertionError("no role name form");
        }
        fill(name);
        press("确定");
        if (!waitFor(() -> GameMain.gameState == 9 && Arrays.asList(engine().specialScreens.names).contains(name), 8000)) {
            throw new AssertionError("role " + name + " not on the list; " + dialogText());
        }
    }

    /**
     * On the role list: enters the game with the role under the cursor; returns once the world
     * shows with its map.
     */
    public void enterRole() {
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        if (!waitFor(() -> GameMain.gameState == 4 && GameMain.mapData != null && !DisplayState.active, 10000)) {
            throw new AssertionError("not in the world; state " + GameMain.gameState);
        }
        // and drawn once, so the camera stands over the player
        awaitFrame();
    }

    /** Runs the game until the engine has begun a frame and drawn it whole. */
    private void awaitFrame() {
        int frame = GameMain.frameCounter;
        waitFor(() -> Math.abs(GameMain.frameCounter - frame) >= 2, 2000);
    }

    /**
     * From the splash to the world with a new account and role: toTitle, register, logIn,
     * createRole (profession 0, gender 0), enterRole.
     */
    public void enterWorld(String account, String password, String role) {
        toTitle();
        register(account, password);
        if (!logIn(account, password)) {
            throw new AssertionError("login refused: " + dialogText());
        }
        createRole(role, 0, 0);
        enterRole();
    }

    /**
     * Another player: a second connection to the server with its own account and role, in the
     * world at the start place; it keeps polling, as a client in the game does, until closed.
     */
    public Peer peer(String account, String password, String role) throws IOException {
        return new Peer(server.getPort(), account, password, role);
    }

    /**
     * A second client that speaks the wire protocol itself (see GameServer): register, log in,
     * create a role, enter the game, then a poll every half second and a place when told.
     */
    public static class Peer {

        private final Socket socket;
        private final DataInputStream in;
        private final DataOutputStream out;
        private final Thread poller;
        private String token = "";
        private volatile boolean open = true;
        /** The role's id, as the server's WORLD message gave it. */
        public long id;
        /** Chat lines received, each "type|target|senderId|text". */
        public final List<String> lines = new CopyOnWriteArrayList<>();
        /** The ids of the messages the server sent it, in order. */
        public final List<Integer> received = new CopyOnWriteArrayList<>();

        Peer(int port, String account, String password, String role) throws IOException {
            socket = new Socket("127.0.0.1", port);
            in = new DataInputStream(socket.getInputStream());
            out = new DataOutputStream(socket.getOutputStream());
            exchange(MessageIds.HELLO, "", "7.01");
            exchange(MessageIds.REGISTER, (byte) 0, account, password);
            exchange(MessageIds.LOGIN, token, "", account, password);
            exchange(MessageIds.CREATE_ROLE, token, role, (byte) 0, (byte) 1);
            exchange(MessageIds.ENTER_GAME, token, role);
            poller = new Thread("peer") {
                public void run() {
                    while (open) {
                        try {
                            exchange(MessageIds.POLL);
                            Thread.sleep(500);
                        } catch (Exception e) {
                            return;
                        }
                    }
                }
            };
            poller.setDaemon(true);
            poller.start();
        }

        /** Walks to the cell (x, y): the place the game client reports when it gets there. */
        public void walkTo(int x, int y) throws IOException {
            exchange(MessageIds.PRESENCE, (short) (x * 16 + 8), (short) (y * 16 + 8), x + "," + y, (byte) 0, 0L);
        }

        /** Says text on a chat channel (to target, for a whisper). */
        public void say(int channel, String target, String text) throws IOException {
            exchange(MessageIds.SAY, (byte) channel, target, text);
        }

        /** Polls until a chat line ending in text arrives (or a few seconds pass); it, or null. */
        public String await(String text) throws IOException, InterruptedException {
            for (int i = 0; i < 50; i++) {
                for (String line : lines) {
                    if (line.endsWith(text)) {
                        return line;
                    }
                }
                Thread.sleep(100);
                exchange(MessageIds.POLL);
            }
            return null;
        }

        /** Leaves: the connection closes and polls stop. */
        public void close() throws IOException {
            open = false;
            socket.close();
        }

        /**
         * Sends one frame with one message of the fields given (byte, short, int, long or UTF
         * string) and reads the reply frame, keeping the token and the role id it carries.
         */
        public synchronized void exchange(int id, Object... fields) throws IOException {
            ByteArrayOutputStream payload = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(payload);
            for (Object field : fields) {
                if (field instanceof Byte) {
                    data.writeByte((Byte) field);
                } else if (field instanceof Short) {
                    data.writeShort((Short) field);
                } else if (field instanceof Integer) {
                    data.writeInt((Integer) field);
                } else if (field instanceof Long) {
                    data.writeLong((Long) field);
                } else {
                    data.writeUTF((String) field);
                }
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            DataOutputStream message = new DataOutputStream(body);
            message.writeShort(1);
            message.writeShort(payload.size());
            message.writeShort(id);
            payload.writeTo(message);
            byte[] bytes = body.toByteArray();
            out.write(new byte[] { 0, 0, 'S', 'O', 'C', 'K', 'S', 'D', 'A', 'T' });
            out.writeInt(InputMapper.checksum(bytes, 0, bytes.length));
            out.writeShort(bytes.length);
            out.writeUTF(token);
            out.write(bytes);
            out.flush();
            in.readFully(new byte[5]);
            byte[] reply = new byte[in.readInt()];
            in.readFully(reply);
            DataInputStream messages = new DataInputStream(new ByteArrayInputStream(reply));
            int count = messages.readUnsignedShort();
            for (int i = 0; i < count; i++) {
                byte[] read = new byte[messages.readUnsignedShort()];
                int type = messages.readUnsignedShort();
                messages.readFully(read);
                DataInputStream fieldsIn = new DataInputStream(new ByteArrayInputStream(read));
                received.add(type);
                if (type == MessageIds.SESSION) {
                    token = fieldsIn.readUTF();
                } else if (type == MessageIds.WORLD) {
                    this.id = fieldsIn.readLong();
                } else if (type == MessageIds.CHAT) {
                    lines.add(fieldsIn.readByte() + "|" + fieldsIn.readUTF() + "|" + fieldsIn.readInt() + "|" + fieldsIn.readUTF());
                }
            }
        }
    }

    /** A copy of the engine's last frame. */
    public Bitmap screen() {
        return DisplayShadow.screen.copy();
    }

    /** Saves the engine's last frame as a PNG file, to look at. */
    public void save(String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            screen().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
