package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.KeyEvent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;

/**
 * Chat, from the program's start against the stand-in server, with a second player on a
 * connection of its own: world lines, whispers, refusals, notices, the marquee, replies from the
 * log, the per-line menu, emoticons and colours, item links from the bag, an emoticon in a mail's
 * body, the log's pages and their limits.
 */
public class ChatTest extends GameTest {

    private ChatPanel chat;

    @Before
    public void launch() throws Exception {
        game.enterWorld("talker01", "secret1", "Alice");
        chat = game.engine().chatPanel;
    }

    /** The first line of the newest message on the page, or "" when it is empty. */
    private String newest(int page) {
        return chat.pages[page].isEmpty() ? "" : ((ChatMessage) chat.pages[page].elementAt(0)).lines[0];
    }

    private boolean arrives(int page, String text) {
        return game.waitFor(() -> newest(page).endsWith(text), 5000);
    }

    /** True when the whisper alert (a pink envelope) shows in the screen's top right corner. */
    private boolean alertShown() {
        Bitmap screen = game.screen();
        for (int y = 0; y < 120; y++) {
            for (int x = GameMain.canvasWidth - 30; x < GameMain.canvasWidth; x++) {
                if (screen.getPixel(x, y) == 0xFFFF66CC) {
                    return true;
                }
            }
        }
        return false;
    }

    /** From the world: opens the chat form (key 0), types text, sends it. */
    private void say(String text) {
        game.key(KeyEvent.KEYCODE_0);
        assertTrue(game.waitFor(() -> game.form() == Command.dialog && game.engine().controller.mode == 4, 3000));
        game.fill(text);
        game.press("发送");
    }

    /** In the log: opens the per-line menu on the selected line and confirms its entry label. */
    private void menu(String label) {
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(GameMain.pickMode);
        for (int i = 0; i < 10 && !game.engine().isMenuItem(label); i++) {
            game.key(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
    }

    @Test
    public void worldLineShowsInThePopupAndOnTheAllAndWorldPages() throws Exception {
        GameDriver.Peer bob = game.peer("listener01", "secret1", "Bob");
        say("hello world");
        assertTrue(arrives(2, "hello world"));
        assertEquals("3|Alice|" + GameMain.player.playerId + "|hello world", bob.await("hello world"));
        assertTrue(newest(0).endsWith("[世]Alice:hello world"));
        // the HUD popup: the newest line, drawn on the world screen
        assertTrue(((String[]) chat.messageQueue.elementAt(0))[0].endsWith("[世]Alice：hello world"));
        assertTrue(game.waitFor(() -> chat.cachedImage != null, 2000));
        // the log (key *) on the all page, then # twice to the world page
        game.key(KeyEvent.KEYCODE_STAR);
        assertEquals(23, GameMain.gameState);
        assertEquals(0, chat.selectedColumn);
        game.key(KeyEvent.KEYCODE_POUND);
        game.key(KeyEvent.KEYCODE_POUND);
        assertEquals(2, chat.selectedColumn);
        assertEquals(1, chat.pages[2].size());
    }

    @Test
    public void whisperReachesTheOtherPlayerWhoSeesTheAlert() throws Exception {
        GameDriver.Peer bob = game.peer("listener01", "secret1", "Bob");
        bob.say(3, "", "anyone there?");
        assertTrue(arrives(0, "anyone there?"));
        // the log's per-line menu on Bob's line: whisper to him
        game.key(KeyEvent.KEYCODE_STAR);
        menu("私聊");
        assertTrue(game.waitFor(() -> game.form() == Command.dialog, 3000));
        assertEquals(1, chat.channelType);
        assertEquals("" + bob.id, chat.targetName);
        game.fill("just us");
        game.press("发送");
        assertEquals("1|Alice对你说|" + GameMain.player.playerId + "|just us", bob.await("just us"));
        assertTrue(arrives(3, "just us"));
        assertTrue(newest(3).contains("Bob"));
        // Bob whispers back by name: the alert blinks on the world screen, for his line only
        game.key(KeyEvent.KEYCODE_BACK);
        assertFalse(game.waitFor(this::alertShown, 1000));
        bob.say(1, "Alice", "got it");
        assertTrue(arrives(3, "got it"));
        assertTrue(newest(3).contains("Bob对你说"));
        assertTrue(game.waitFor(this::alertShown, 3000));
    }

    @Test
    public void emptyLinesAndLinesTooSoonAreRefused() throws Exception {
        GameDriver.Peer bob = game.peer("listener01", "secret1", "Bob");
        game.key(KeyEvent.KEYCODE_0);
        assertTrue(game.waitFor(() -> game.form() == Command.dialog, 3000));
        game.fill("   ");
        game.press("发送");
        assertEquals(GameUiStrings.chatTexts[9], game.alertText());
        game.fill("first");
        game.press("发送");
        say("second");
        assertEquals("你发送聊天信息的频率太快了,请稍候再发!", String.join("", game.engine().messageLines));
        assertNotNull(bob.await("first"));
        assertNull(bob.await("second"));
        // the team channel without a team: the server answers on the system page
        assertTrue(game.waitFor(() -> chat.sendCooldown >= 60, 10000));
        game.key(KeyEvent.KEYCODE_0);
        assertTrue(game.waitFor(() -> game.form() == Command.dialog, 3000));
        GameDriver.findText(game.form().getView(), "队伍").performClick();
        game.fill("team?");
        game.press("发送");
        assertTrue(arrives(1, "你还没有队伍"));
    }

    @Test
    public void gmNoticeShowsCentred() throws Exception {
        Bitmap before = game.screen();
        say("/notice 今晚八点维护");
        assertTrue(game.waitFor(() -> !chat.pendingMessages.isEmpty(), 3000));
        assertEquals("今晚八点维护", chat.pendingMessages.elementAt(0));
        game.run(200);
        Bitmap during = game.screen();
        // the text is drawn in the row below the middle, as far left of the centre as right
        int top = GameMain.canvasHeight / 2;
        int left = GameMain.canvasWidth;
        int right = 0;
        for (int y = top; y < top + GameMain.fontLineHeight; y++) {
            for (int x = 0; x < GameMain.canvasWidth; x++) {
                if (before.getPixel(x, y) != during.getPixel(x, y)) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                }
            }
        }
        assertTrue(left + " " + right, right - left > 40 && Math.abs(left + right - GameMain.canvasWidth) < 8);
        assertTrue(game.waitFor(() -> chat.pendingMessages.isEmpty(), 5000));
    }

    /**
     * The leftmost text pixel on the marquee's strip right of the keypad (x 100), or the screen's
     * width.
     */
    private int marqueeLeft() {
        Bitmap screen = game.screen();
        int y = GameMain.canvasHeight / 2 + GameMain.fontLineHeight + 2 + GameMain.fontLineHeight / 2;
        for (int x = 100; x < GameMain.canvasWidth; x++) {
            if (screen.getPixel(x, y) != screen.getPixel(100, y)) {
                return x;
            }
        }
        return GameMain.canvasWidth;
    }

    @Test
    public void marqueeLineScrollsAcrossTheScreen() throws Exception {
        game.peer("listener01", "secret1", "Bob");
        assertTrue(game.waitFor(() -> chat.currentLine != null && chat.currentLine.endsWith("Bob进入了游戏"), 3000));
        // the line comes in at the right edge over the strip's fill
        assertTrue(game.waitFor(() -> marqueeLeft() > GameMain.canvasWidth / 2 && marqueeLeft() < GameMain.canvasWidth - 20, 10000));
        int first = marqueeLeft();
        assertTrue(game.waitFor(() -> marqueeLeft() < first - 10, 5000));
        // past the left edge the line is done
        assertTrue(game.waitFor(() -> chat.currentLine == null, 60000));
    }

    @Test
    public void replyFromTheLogGoesOnTheLinesChannel() throws Exception {
        GameDriver.Peer bob = game.peer("listener01", "secret1", "Bob");
        bob.say(3, "", "world hello");
        assertTrue(arrives(2, "world hello"));
        game.key(KeyEvent.KEYCODE_STAR);
        game.key(KeyEvent.KEYCODE_0);
        assertTrue(game.waitFor(() -> game.form() == Command.dialog, 3000));
        assertEquals(3, chat.channelType);
        game.fill("hello back");
        game.press("发送");
        assertTrue(bob.await("hello back").startsWith("3|Alice|"));
        // back in the log, on the whisper page the reply goes back to the whisperer
        bob.say(1, "Alice", "psst");
        assertTrue(arrives(3, "psst"));
        assertTrue(game.waitForState(23, 3000));
        assertTrue(game.waitFor(() -> chat.sendCooldown >= 60, 10000));
        for (int i = 0; i < 3; i++) {
            game.key(KeyEvent.KEYCODE_POUND);
        }
        game.key(KeyEvent.KEYCODE_0);
        assertTrue(game.waitFor(() -> game.form() == Command.dialog, 3000));
        assertEquals(1, chat.channelType);
        game.fill("what?");
        game.press("发送");
        assertTrue(bob.await("what?").startsWith("1|Alice对你说|"));
    }

    @Test
    public void lineMenuViewsBefriendsAndBlacklistsTheSender() throws Exception {
        GameDriver.Peer bob = game.peer("listener01", "secret1", "Bob");
        bob.say(3, "", "hi all");
        assertTrue(arrives(0, "hi all"));
        game.key(KeyEvent.KEYCODE_STAR);
        menu("查看此人");
        assertTrue(game.waitFor(() -> game.dialogText() != null, 3000));
        assertEquals("Bob，等级1", game.dialogText());
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        menu("加为好友");
        assertTrue(game.waitFor(() -> game.dialogText() != null, 3000));
        assertEquals("已将Bob加为好友", game.dialogText());
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        menu("加黑名单");
        assertTrue(game.waitFor(() -> game.dialogText() != null, 3000));
        assertEquals("已将Bob加入黑名单", game.dialogText());
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        bob.say(3, "", "still there?");
        assertNotNull(bob.await("still there?"));
        game.run(1500);
        assertTrue(newest(0).endsWith("hi all"));
    }

    @Test
    public void emoticonAndColourGoIntoTheLine() throws Exception {
        GameDriver.Peer bob = game.peer("listener01", "secret1", "Bob");
        game.key(KeyEvent.KEYCODE_0);
        assertTrue(game.waitFor(() -> game.form() == Command.dialog, 3000));
        game.fill("look");
        game.press(GameUiStrings.chatTexts[6]);
        assertTrue(game.waitForState(22, 3000));
        // the grid's width comes from its first drawing
        assertTrue(game.waitFor(() -> chat.columns > 0, 3000));
        game.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(game.waitFor(() -> game.form() == Command.dialog && GameMain.gameState == 114, 3000));
        assertEquals("look#301", chat.inputText);
        game.press(GameUiStrings.chatTexts[5]);
        assertTrue(game.waitForState(61, 3000));
        game.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(game.waitFor(() -> game.form() == Command.dialog && GameMain.gameState == 114, 3000));
        assertEquals("look#301|02", chat.inputText);
        game.fill("look#301|02cyan");
        game.press("发送");
        assertNotNull(bob.await("look#301|02cyan"));
    }

    @Test
    public void logPagesHoldTheirChannelsAndWrap() throws Exception {
        GameDriver.Peer bob = game.peer("listener01", "secret1", "Bob");
        bob.exchange(MessageIds.REQUEST, "S:12903&0&" + GameMain.player.playerId);
        bob.say(3, "", "on world");
        bob.say(1, "Alice", "on whisper");
        bob.say(6, "", "on team");
        assertTrue(arrives(4, "on team"));
        String[] pages = {"on team", "你加入了Bob的队伍", "on world", "on whisper", "on team", ""};
        game.key(KeyEvent.KEYCODE_STAR);
        for (int i = 0; i < 6; i++) {
            assertEquals(i, chat.selectedColumn);
            assertTrue(i + ": " + newest(i), newest(i).endsWith(pages[i]));
            game.key(KeyEvent.KEYCODE_POUND);
        }
        assertEquals(0, chat.selectedColumn);
        game.key(KeyEvent.KEYCODE_STAR);
        assertEquals(5, chat.selectedColumn);
    }

    /** A chat line as the network dispatcher hands it to the panel. */
    private void receive(int type, String target, int sender, String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(type);
        out.writeUTF(target);
        out.writeInt(sender);
        out.writeUTF(text);
        chat.readMessage(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
    }

    @Test
    public void pagesKeepTheirNewestLinesUpToTheirLimits() throws Exception {
        // pages 1 to 5 hold system, world, whisper, team and guild lines; page 0 all of them
        int[] types = {2, 3, 1, 6, 5};
        for (int type : types) {
            for (int i = 0; i < 22; i++) {
                receive(type, "Bob", 7, type + "-" + i);
            }
        }
        for (int page = 1; page < 6; page++) {
            int limit = ChatPanel.pageCapacities[page];
            assertEquals(limit, chat.pages[page].size());
            assertTrue(newest(page).endsWith(types[page - 1] + "-21"));
            assertTrue(((ChatMessage) chat.pages[page].lastElement()).lines[0].endsWith(types[page - 1] + "-" + (22 - limit)));
        }
        assertEquals(20, chat.pages[0].size());
        assertTrue(newest(0).endsWith("5-21"));
        assertTrue(((ChatMessage) chat.pages[0].lastElement()).lines[0].endsWith("5-2"));
    }

    @Test
    public void anItemPickedInTheBagGoesIntoTheLineAsALink() throws Exception {
        GameDriver.Peer bob = game.peer("listener01", "secret1", "Bob");
        game.key(KeyEvent.KEYCODE_0);
        assertTrue(game.waitFor(() -> game.form() == Command.dialog && game.engine().controller.mode == 4, 3000));
        game.fill("look");
        // insert item opens the bag on its first cell, five potions; confirming the cell links it
        game.press(GameUiStrings.chatTexts[7]);
        assertTrue(game.waitFor(() -> game.engine().optionMenu != null && !GameMain.waitingReply, 5000));
        assertEquals("背包", game.engine().optionMenu.title);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(game.waitFor(() -> game.form() == Command.dialog && GameMain.gameState == 114, 3000));
        assertEquals("look/-1", chat.inputText);
        game.press("发送");
        // the line carries the link: colour and grade 01, the name, the item id
        assertEquals("3|Alice|" + GameMain.player.playerId + "|look{#0101金创药^1001}", bob.await("^1001}"));
        // shown as [name] in the link's colour, in the log and in the popup
        assertTrue(arrives(2, "look|01[金创药]" + BaseScreen2.colorCode(ChatPanel.channelIdOf((byte) 3))));
        assertTrue(String.join("", (String[]) chat.messageQueue.elementAt(0)).contains("look|01[金创药]"));
        // the bag page closed with its item taken: the world takes the keys
        assertNull(game.engine().optionMenu);
        assertTrue(game.waitForState(4, 3000));
        // the line's menu lists the linked items; one opens its page
        game.key(KeyEvent.KEYCODE_STAR);
        menu("查看物品");
        assertEquals("|01金创药", game.engine().menuOptions[0]);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(game.waitFor(() -> game.engine().optionMenu != null && "金创药".equals(game.engine().optionMenu.title), 3000));
        assertTrue(game.server.requests.contains("S:12215&0&2&1001"));
    }

    @Test
    public void anEmoticonGoesIntoTheMailBody() throws Exception {
        // the game menu's second tab, fourth row: the mail form, to oneself
        game.key(KeyEvent.KEYCODE_MENU);
        assertTrue(game.waitForState(24, 3000));
        game.key(KeyEvent.KEYCODE_2);
        game.key(KeyEvent.KEYCODE_4);
        assertTrue(game.waitFor(() -> game.form() == Command.dialog && game.engine().controller.mode == 9, 3000));
        game.fill("问候", "Alice", "明天见");
        game.press(GameUiStrings.mailComposeLabels[9]);
        assertTrue(game.waitForState(22, 3000));
        assertTrue(game.waitFor(() -> chat.columns > 0, 3000));
        game.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        // back in the mail form, the body ends in the emoticon's code; the others are kept
        assertTrue(game.waitFor(() -> game.form() == Command.dialog && game.engine().controller.mode == 9, 3000));
        assertEquals("明天见#301", game.engine().tradeSlots[2]);
        assertEquals("Alice", game.engine().tradeSlots[1]);
        game.press("确定");
        assertTrue(game.waitFor(() -> GameMain.gameState == 36 && game.form() == null, 3000));
        game.key(KeyEvent.KEYCODE_MENU);
        assertTrue(game.waitFor(() -> game.engine().dialogLines != null, 5000));
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        game.key(KeyEvent.KEYCODE_BACK);
        // the inbox's mail (second tab, third row) reads with it
        game.key(KeyEvent.KEYCODE_MENU);
        game.key(KeyEvent.KEYCODE_2);
        game.key(KeyEvent.KEYCODE_3);
        assertTrue(game.waitFor(() -> game.engine().optionMenu != null && !GameMain.waitingReply, 5000));
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(game.waitFor(() -> "问候".equals(game.engine().optionMenu.title), 5000));
        assertEquals("发信人：Alice明天见#301", String.join("", game.engine().optionMenu.hintLines));
    }
}
