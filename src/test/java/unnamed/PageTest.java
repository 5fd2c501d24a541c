package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The server's pages (OptionMenu) and the store panels, from the program's start against the
 * stand-in server: the bag, the shop, the warehouse, the mails and the friends, reached from the
 * game menu and driven by keys, taps and forms.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DisplayShadow.class)
public class PageTest {

    private GameDriver game;

    @After
    public void close() {
        game.close();
    }

    private void enter() throws Exception {
        game = GameDriver.launch();
        game.enterWorld("player01", "secret1", "Hero");
    }

    /** The bag page's row of grid cell i (the 12 equipment slots come first). */
    private ItemSlot cell(int i) {
        return (ItemSlot) game.page().secondaryItems.elementAt(12 + i);
    }

    /** Waits for the server's answer to a request sent, the last one it got. */
    private String lastRequest(String expected) {
        game.waitFor(() -> game.server.requests.contains(expected) && !GameMain.waitingReply, 10000);
        game.run(300);
        return game.server.requests.get(game.server.requests.size() - 1);
    }

    @Test
    public void theBagUsesAnItemAndDropsSomeOfAStackWithTheAmountPicker() throws Exception {
        enter();
        // entering the world told the level and the silver, which the bag shows
        assertEquals(1, GameMain.player.level);
        game.menu(1, 1);
        assertEquals("背包", game.page().title);
        assertEquals(100, game.engine().goldAmount);
        assertEquals("2/15", game.page().pageSize + "/" + game.page().itemTotal);
        // the cursor is on the first cell, five potions: their menu offers use, drop, split, move
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(game.page().inSubMenu);
        assertEquals(4, game.page().visibleItems.size());
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("S:12802&1001&0", lastRequest("S:12802&1001&0"));
        assertEquals(4, cell(0).quantity);
        // drop: the picker starts at 1 and goes up to the stack's 4
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        game.key(KeyEvent.KEYCODE_DPAD_DOWN);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(GameMain.inputMode);
        assertEquals(4, game.engine().maxAmount);
        game.key(KeyEvent.KEYCODE_DPAD_UP);
        game.key(KeyEvent.KEYCODE_DPAD_UP);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("S:12805&1001&0&3", lastRequest("S:12805&1001&0&3"));
        assertFalse(GameMain.inputMode);
        assertEquals(1, cell(0).quantity);
        // the sword is one, so it has no split, and it cannot be used
        game.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(2, game.page().visibleItems.size());
        game.key(KeyEvent.KEYCODE_BACK);
        game.key(KeyEvent.KEYCODE_BACK);
        assertTrue(game.waitFor(() -> game.page() == null && GameMain.gameState == 4, 2000));
    }

    @Test
    public void theBagSplitsAStackAndMovesItToAnotherCell() throws Exception {
        enter();
        game.menu(1, 1);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        game.key(KeyEvent.KEYCODE_DPAD_DOWN);
        game.key(KeyEvent.KEYCODE_DPAD_DOWN);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        // a split leaves at least one: at most 4 of 5, and 2 typed with the digit key
        assertEquals(4, game.engine().maxAmount);
        game.key(KeyEvent.KEYCODE_2);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("S:12813&1001&0&2", lastRequest("S:12813&1001&0&2"));
        assertEquals(3, cell(0).quantity);
        assertEquals("金创药", cell(2).label);
        assertEquals(2, cell(2).quantity);
        // move the first cell's stack to the first cell of the next row
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        for (int i = 0; i < 3; i++) {
            game.key(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(GameMain.moveMode);
        game.key(KeyEvent.KEYCODE_DPAD_DOWN);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("S:12803&0&3", lastRequest("S:12803&0&3"));
        assertEquals("", cell(0).label);
        assertEquals("金创药", cell(3).label);
        assertEquals(3, cell(3).quantity);
        assertFalse(GameMain.moveMode);
    }

    /** Taps the button of a store panel at offset (75 a button) right of the screen's middle. */
    private void tapStoreButton(int offset, int fromBottom) {
        BaseScreen painter = game.engine().painter;
        game.tap(GameMain.canvasWidth / 2 + offset + 30, painter.screenHeight - fromBottom + painter.buttonHeight / 2);
    }

    @Test
    public void theShopSellsWhatTheSilverPaysForIntoTheBag() throws Exception {
        enter();
        game.menu(1, 2);
        assertEquals(300, GameMain.gameState);
        assertEquals(100, game.engine().goldAmount);
        assertEquals(1001, game.engine().itemCounts[0]);
        // the first goods cost 10: the picker offers up to 10; a tap on its amount opens the
        // form to type one (Command mode 31), which takes no more than that
        tapStoreButton(75, 65);
        assertTrue(GameMain.inputMode);
        assertEquals(10, game.engine().maxAmount);
        assertFalse(game.engine().pendingName.contains("您身上的余额不足."));
        game.tap(GameMain.canvasWidth / 2, 110);
        assertTrue(game.waitFor(() -> game.form() != null, 3000));
        assertEquals(31, game.engine().controller.mode);
        game.fill("11");
        game.press("确定");
        assertTrue(game.alertText().endsWith("10"));
        game.fill("2");
        game.press("确定");
        assertTrue(game.waitFor(() -> game.form() == null && GameMain.gameState == 300, 3000));
        assertEquals(2, game.engine().enteredAmount);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("S:16004&0&1001&2", lastRequest("S:16004&0&1001&2"));
        assertEquals(80, game.engine().goldAmount);
        assertEquals(7, game.engine().items[0].count);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        // the fourth costs 1000: nothing to pick, the picker says the silver is short, and
        // confirming it buys nothing
        for (int i = 0; i < 3; i++) {
            game.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        int sent = game.server.requests.size();
        tapStoreButton(75, 65);
        assertTrue(GameMain.inputMode);
        assertEquals(0, game.engine().maxAmount);
        assertTrue(game.engine().pendingName.endsWith("您身上的余额不足."));
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        game.run(500);
        assertFalse(GameMain.inputMode);
        assertEquals(sent, game.server.requests.size());
        assertEquals(80, game.engine().goldAmount);
    }

    @Test
    public void theShopMenuKeyOffersThePagesBuyAndView() throws Exception {
        enter();
        game.menu(1, 2);
        game.key(KeyEvent.KEYCODE_MENU);
        assertTrue(game.waitFor(() -> GameMain.pickMode, 3000));
        assertEquals("[购买, 查看]", Arrays.toString(game.engine().menuOptions));
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        // the page presses the button the menu picked on its next frame
        assertTrue(game.waitFor(() -> GameMain.inputMode, 3000));
        assertEquals(10, game.engine().maxAmount);
        game.key(KeyEvent.KEYCODE_BACK);
        game.key(KeyEvent.KEYCODE_MENU);
        game.key(KeyEvent.KEYCODE_DPAD_DOWN);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("S:12215&0&2&1001&0", lastRequest("S:12215&0&2&1001&0"));
        assertFalse(GameMain.inputMode);
    }

    @Test
    public void theWarehouseGivesOutAndTakesInAStack() throws Exception {
        enter();
        game.menu(1, 3);
        assertEquals(300, GameMain.gameState);
        assertEquals(3, game.engine().menuKind);
        assertEquals(1002, game.engine().itemCounts[0]);
        // the cursor is on the warehouse's first slot: the menu key offers the page's button,
        // which takes its three out
        game.key(KeyEvent.KEYCODE_MENU);
        assertTrue(game.waitFor(() -> GameMain.pickMode, 3000));
        assertEquals("[取出]", Arrays.toString(game.engine().menuOptions));
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("S:16003&1002&0", lastRequest("S:16003&1002&0"));
        assertEquals(0, game.engine().itemCounts[0]);
        assertEquals(1002, game.engine().items[2].itemId);
        assertEquals(3, game.engine().items[2].count);
        // down past the warehouse's rows to the bag: store the first cell's potions
        for (int i = 0; i < 4; i++) {
            game.key(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        tapStoreButton(75, 60);
        assertEquals("S:16002&1001&0", lastRequest("S:16002&1001&0"));
        assertEquals(1001, game.engine().itemCounts[0]);
        assertEquals(0, game.engine().items[0].itemId);
    }

    @Test
    public void aMailIsWrittenSentAndRead() throws Exception {
        enter();
        game.menu(2, 4);
        assertEquals(9, game.engine().controller.mode);
        game.fill("问候", "Hero", "明天见");
        game.press("确定");
        assertTrue(game.waitFor(() -> GameMain.gameState == 36 && game.form() == null, 3000));
        // the compose screen's left soft key sends it
        game.key(KeyEvent.KEYCODE_MENU);
        assertTrue(game.waitFor(() -> game.engine().dialogLines != null, 5000));
        assertEquals("邮件已发送给Hero", game.dialogText());
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        game.key(KeyEvent.KEYCODE_BACK);
        game.menu(2, 3);
        assertEquals("收件箱", game.page().title);
        assertEquals("Hero：问候", ((ItemSlot) game.page().secondaryItems.elementAt(0)).label);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(game.waitFor(() -> game.page() != null && "问候".equals(game.page().title), 5000));
        assertEquals("发信人：Hero明天见", String.join("", game.page().hintLines));
        // back leads to the inbox again
        game.key(KeyEvent.KEYCODE_BACK);
        assertTrue(game.waitFor(() -> game.page() != null && "收件箱".equals(game.page().title), 5000));
    }

    @Test
    public void friendsAreAddedWhisperedToAndBlacklisted() throws Exception {
        game = GameDriver.launch();
        game.toTitle();
        game.register("player01", "secret1");
        assertTrue(game.logIn("player01", "secret1"));
        // a second role of the account, to be the friend; left moves to the next slot
        game.createRole("Amigo", 0, 0);
        game.key(KeyEvent.KEYCODE_DPAD_LEFT);
        game.createRole("Hero", 0, 0);
        while (!"Hero".equals(game.engine().specialScreens.names[game.engine().specialScreens.cursor])) {
            game.key(KeyEvent.KEYCODE_DPAD_LEFT);
        }
        game.enterRole();
        game.menu(2, 1);
        assertEquals("好友", game.page().title);
        assertEquals(0, game.page().secondaryItems.size());
        // an empty list offers only its last option, the name form of the friends
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(1, game.page().visibleItems.size());
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(game.waitFor(() -> game.form() != null, 3000));
        assertEquals(1, game.engine().chatPanel.channelType);
        game.fill("Amigo");
        game.press("确定");
        assertEquals("S:13470&1&Amigo", lastRequest("S:13470&1&Amigo"));
        assertEquals("Amigo(离线)", ((ItemSlot) game.page().secondaryItems.elementAt(0)).label);
        // the friend's row offers whisper first: the chat form, aimed at the friend
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(4, game.page().visibleItems.size());
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(game.waitFor(() -> game.form() != null, 3000));
        assertEquals(1, game.engine().chatPanel.channelType);
        assertEquals("Amigo", game.engine().chatPanel.targetName);
        game.press("返回");
        // '#' switches to the blacklist tab, whose name form blacklists
        game.waitFor(() -> GameMain.gameState == 4, 3000);
        game.key(KeyEvent.KEYCODE_POUND);
        assertEquals("黑名单", game.page().title);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(game.waitFor(() -> game.form() != null, 3000));
        assertEquals(2, game.engine().chatPanel.channelType);
        game.fill("Amigo");
        game.press("确定");
        assertEquals("S:13470&2&Amigo", lastRequest("S:13470&2&Amigo"));
        assertEquals("黑名单", game.page().title);
        assertEquals("Amigo", ((ItemSlot) game.page().secondaryItems.elementAt(0)).label);
        // the row's first option takes the name off: the blacklist stays shown
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("S:12207&4&0&Amigo", lastRequest("S:12207&4&0&Amigo"));
        assertEquals("黑名单", game.page().title);
        assertEquals(0, game.page().secondaryItems.size());
        // '*' goes back to the friends, where the name is no more
        game.key(KeyEvent.KEYCODE_STAR);
        assertEquals("好友", game.page().title);
        assertEquals(0, game.page().secondaryItems.size());
    }

    /** A page of the rules test: type 3, with options of a label and a command each. */
    private static OptionMenu listPage(String title, String... options) {
        OptionMenu page = new OptionMenu((byte) 3, title, "", "L:4");
        for (int i = 0; i < options.length; i += 2) {
            page.primaryItems.addElement(new ItemSlot((byte) 0, "", options[i], options[i + 1], 0, 0, 0, 0));
        }
        return page;
    }

    @Test
    public void aPagesRowFlagsChooseItsCommandsWhichJumpRequestLinkAndClose() throws Exception {
        enter();
        QuestManager window = new QuestManager(game.engine());
        OptionMenu first = listPage("甲", "跳转", "F:0", "请求", "S:12999", "链接", "B:http://127.0.0.1/page");
        // the first row enables only the jump, to the page its code names; the second the rest,
        // the request taking the argument of the option's place among all the options
        first.secondaryItems.addElement(new ItemSlot((byte) 0, "", "去丙", "2", 1, 0, 0, 0));
        ItemSlot second = new ItemSlot((byte) 0, "", "五五", "55", 6, 0, 0, 0);
        second.params = new String[] { "", "p1", "p2" };
        first.secondaryItems.addElement(second);
        OptionMenu third = listPage("丙", "关闭", "L:4");
        third.leftCommand = "F:05";
        third.rightCommand = "F:00";
        window.pages.addElement(first);
        window.pages.addElement(listPage("乙", "关闭", "L:4"));
        window.pages.addElement(third);
        for (int i = 0; i < 3; i++) {
            ((OptionMenu) window.pages.elementAt(i)).setHostInfo(window);
        }
        game.engine().showPage(window);
        game.run(300);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(1, game.page().visibleItems.size());
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("丙", game.page().title);
        // '*' names page 5, which there is not: the page stays; '#' names page 0
        game.key(KeyEvent.KEYCODE_STAR);
        assertEquals("丙", game.page().title);
        game.key(KeyEvent.KEYCODE_POUND);
        assertEquals("甲", game.page().title);
        game.key(KeyEvent.KEYCODE_DPAD_DOWN);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(2, game.page().visibleItems.size());
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("S:12999&55&p1", lastRequest("S:12999&55&p1"));
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        game.key(KeyEvent.KEYCODE_DPAD_DOWN);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        android.content.Intent link = org.robolectric.Shadows.shadowOf(game.activity.getApplication()).getNextStartedActivity();
        assertEquals("http://127.0.0.1/page", link.getDataString());
        // back sends the page's own command, which closes it
        game.key(KeyEvent.KEYCODE_BACK);
        assertNull(game.page());
        assertEquals(4, GameMain.gameState);
    }

    @Test
    public void theAmountPickerStaysWithinOneAndItsMost() throws Exception {
        game = GameDriver.launch();
        GameMain engine = game.engine();
        engine.showQuantityInput("数量", "不足", 5);
        assertTrue(GameMain.inputMode);
        assertFalse(GameMain.dialogOpen);
        assertEquals("数量", engine.pendingName);
        // up wraps from the most to 1, down from 1 to the most
        for (int i = 0; i < 5; i++) {
            assertEquals(-1, engine.readQuantity(8192));
        }
        assertEquals(1, engine.enteredAmount);
        engine.readQuantity(16384);
        assertEquals(5, engine.enteredAmount);
        // the first digit replaces the amount, the next ones are added to it up to the most
        engine.readQuantity(2 << 3);
        assertEquals(3, engine.enteredAmount);
        engine.readQuantity(2 << 7);
        assertEquals(5, engine.enteredAmount);
        assertEquals(5, engine.readQuantity(131072));
        assertEquals(0, engine.readQuantity(524288));
        // with nothing to pick the error shows and confirming picks nothing
        engine.showQuantityInput("数量", "不足", 0);
        assertEquals("数量不足", engine.pendingName);
        engine.readQuantity(2 << 4);
        assertEquals(0, engine.enteredAmount);
        assertEquals(0, engine.readQuantity(131072));
    }

    @Test
    public void twoPlayersTradeWhatTheyOfferOnceBothLockAndClose() throws Exception {
        enter();
        GameDriver.Peer amigo = game.peer("player02", "secret2", "Amigo");
        try {
            amigo.exchange(MessageIds.REQUEST, "S:12901&Hero");
            // the asked player's client shows the request: its first option takes it up
            assertTrue(game.waitFor(() -> game.page() != null && "交易请求".equals(game.page().title), 5000));
            game.key(KeyEvent.KEYCODE_DPAD_CENTER);
            assertTrue(game.waitFor(() -> GameMain.gameState == 301, 5000));
            assertEquals("Amigo", game.engine().partnerName);
            amigo.exchange(MessageIds.POLL);
            assertTrue(amigo.received.contains(MessageIds.TRADE));
            // confirm offers the bag cell under the cursor: the five potions
            game.key(KeyEvent.KEYCODE_DPAD_CENTER);
            assertEquals(1001, game.engine().tradeItemIds[0]);
            assertEquals(5, game.engine().tradeItemCounts[0]);
            // the other side offers its sword and locks; this side sees it
            amigo.exchange(MessageIds.TRADE_OFFER, (byte) 1, 0, 0, 2001, (byte) 1, 0, 0, 0, 0, 0);
            assertTrue(game.waitFor(() -> game.engine().tradeLock == 10 && game.engine().slotCounts[6] == 2001, 5000));
            // this side locks and closes with the panel's buttons; the other side closes too
            BaseScreen painter = game.engine().painter;
            int y = painter.screenHeight - 55 + painter.buttonHeight / 2;
            game.tap(GameMain.canvasWidth / 2 + 30, y);
            assertTrue(game.waitFor(() -> game.engine().tradeLock == 11 && !GameMain.waitingReply, 5000));
            game.tap(GameMain.canvasWidth / 2 + 110, y);
            assertTrue(game.waitFor(() -> "等待对方确认交易".equals(game.dialogText()), 5000));
            game.key(KeyEvent.KEYCODE_DPAD_CENTER);
            amigo.exchange(MessageIds.TRADE_CONFIRM, (byte) 1);
            assertTrue(game.waitFor(() -> GameMain.gameState == 4 && "交易成功".equals(game.dialogText()), 5000));
            game.key(KeyEvent.KEYCODE_DPAD_CENTER);
            // the offers left the slots they shared with the shortcut bar and the mail
            assertEquals(0, game.engine().slotCounts[6]);
            assertEquals(0, game.engine().tradeItemIds[0]);
            // the potions went, the sword came to the one already in the bag
            game.menu(1, 1);
            assertEquals("", cell(0).label);
            assertEquals("铁剑", cell(1).label);
            assertEquals(2, cell(1).quantity);
        } finally {
            amigo.close();
        }
    }

    @Test
    public void anItemIsListedOnAStallAndFoundInTheMarket() throws Exception {
        enter();
        game.menu(1, 5);
        assertEquals("物品上架", game.page().title);
        // the first cell's potions: their one option opens the stall form (Command mode 16)
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(1, game.page().visibleItems.size());
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(game.waitFor(() -> game.form() != null, 3000));
        assertEquals(16, game.engine().controller.mode);
        game.fill("25");
        game.press("确定");
        assertEquals("S:13355&1001&0&0&25&0", lastRequest("S:13355&1001&0&0&25&0"));
        assertEquals("金创药已上架", game.dialogText());
        assertEquals("", labels().get(0));
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        game.key(KeyEvent.KEYCODE_BACK);
        game.menu(1, 4);
        assertEquals("商品列表", game.page().title);
        assertEquals(Arrays.asList("金创药×5 单价25 Hero"), labels());
        // a row's option is the search form (Command mode 15): by name, here one not on sale
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(game.waitFor(() -> game.form() != null, 3000));
        assertEquals(15, game.engine().controller.mode);
        game.fill("铁剑");
        game.press("确定");
        assertEquals("S:13350&0&0&0&0&铁剑&0&0&0", lastRequest("S:13350&0&0&0&0&铁剑&0&0&0"));
        assertEquals(Arrays.asList(), labels());
        // '*' searches from the empty list
        game.key(KeyEvent.KEYCODE_STAR);
        assertTrue(game.waitFor(() -> game.form() != null, 3000));
        game.fill("金创");
        game.press("确定");
        lastRequest("S:13350&0&0&0&0&金创&0&0&0");
        assertEquals(Arrays.asList("金创药×5 单价25 Hero"), labels());
    }

    /** The labels of the rows of the page shown. */
    private java.util.List<String> labels() {
        java.util.List<String> labels = new java.util.ArrayList<String>();
        for (Object row : game.page().secondaryItems) {
            labels.add(((ItemSlot) row).label);
        }
        return labels;
    }
}
