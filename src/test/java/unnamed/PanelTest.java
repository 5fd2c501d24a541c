package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The NPCs' talk, the preset phrases of a mail, the bounty forms and the panels the game menu
 * opens, from the program's start against the stand-in server, driven by taps, keys and forms.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DisplayShadow.class)
public class PanelTest {

    private GameDriver game;

    @After
    public void close() {
        game.close();
    }

    private void enter() throws Exception {
        game = GameDriver.launch();
        game.enterWorld("player01", "secret1", "Hero");
    }

    /** Waits for the server's answer to a request sent, the last one it got. */
    private String lastRequest(String expected) {
        game.waitFor(() -> game.server.requests.contains(expected) && !GameMain.waitingReply, 10000);
        game.run(300);
        return game.server.requests.get(game.server.requests.size() - 1);
    }

    /**
     * Taps the NPC at index i of the map's NPCs where the camera shows it, at its feet: the HUD's
     * shortcut bar lies over its body and takes taps there.
     */
    private void tapNpc(int i) {
        SkillSlot npc = GameMain.npcs[i];
        int size = ScaleMetrics.tileSize;
        int width = GameMain.mapData.width;
        game.tap(npc.tileIndex % width * size + size / 2 - ScaleMetrics.cameraX, (npc.tileIndex / width + 1) * size - ScaleMetrics.cameraY - 2);
    }

    @Test
    public void anNpcIsTargetedThenTalkedToAndItsPageNamesThePlayer() throws Exception {
        enter();
        assertEquals("村长", GameMain.npcs[0].name);
        // the first tap makes the elder the target, the second talks to it
        tapNpc(0);
        assertTrue(game.waitFor(() -> PlayerState.targetType == 4 && PlayerState.targetId == 0, 3000));
        tapNpc(0);
        assertTrue(game.waitFor(() -> game.page() != null && "村长".equals(game.page().title), 5000));
        assertEquals("Hero，欢迎来到新手村！村外常有野狼出没，出村之前，Hero记得备些药品。", String.join("", game.page().hintLines));
        // the page shows the elder's model: its place among the NPCs
        assertEquals(0, game.page().scrollOffset);
        // its second option closes it; the player did not walk to the taps
        game.key(KeyEvent.KEYCODE_DPAD_DOWN);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(game.waitFor(() -> game.page() == null, 3000));
        assertEquals(2, GameMain.player.posX / ScaleMetrics.tileSize);
        // still the target: one tap talks again, and the first option opens the shop it names
        tapNpc(0);
        assertTrue(game.waitFor(() -> game.page() != null && "村长".equals(game.page().title), 5000));
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("S:16001&0", lastRequest("S:16001&0"));
        assertTrue(game.waitForState(300, 5000));
        assertEquals(0, game.engine().menuKind);
    }

    @Test
    public void aMailStartedFromAPresetPhraseReachesTheFriend() throws Exception {
        game = GameDriver.launch();
        game.toTitle();
        game.register("player01", "secret1");
        assertTrue(game.logIn("player01", "secret1"));
        game.createRole("Amigo", 0, 0);
        game.key(KeyEvent.KEYCODE_DPAD_LEFT);
        game.createRole("Hero", 0, 0);
        pickRole("Hero");
        game.enterRole();
        game.menu(2, 9);
        assertEquals("预设语句", game.page().title);
        // the second phrase, used: the mail form (Command.presetInput) opens with it as the text
        game.key(KeyEvent.KEYCODE_DPAD_DOWN);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(game.waitFor(() -> game.form() != null, 3000));
        assertEquals(Command.presetInput, game.engine().controller.mode);
        assertEquals("明天一起去打野狼吧！", game.engine().controller.thirdField.getText());
        game.fill("约战", "Amigo");
        game.press("确定");
        assertTrue(game.waitFor(() -> GameMain.gameState == 36 && game.form() == null, 3000));
        game.key(KeyEvent.KEYCODE_MENU);
        assertTrue(game.waitFor(() -> game.engine().dialogLines != null, 5000));
        assertEquals("邮件已发送给Amigo", game.dialogText());
        // the friend, in the game, reads it
        game.restart();
        game.toTitle();
        assertTrue(game.logIn("player01", "secret1"));
        pickRole("Amigo");
        game.enterRole();
        game.menu(2, 3);
        assertEquals("Hero：约战", ((ItemSlot) game.page().secondaryItems.elementAt(0)).label);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(game.waitFor(() -> game.page() != null && "约战".equals(game.page().title), 5000));
        assertEquals("发信人：Hero明天一起去打野狼吧！", String.join("", game.page().hintLines));
    }

    /** On the role list: left until the cursor is on the role named. */
    private void pickRole(String name) {
        for (int i = 0; i < 3 && !name.equals(game.engine().specialScreens.names[game.engine().specialScreens.cursor]); i++) {
            game.key(KeyEvent.KEYCODE_DPAD_LEFT);
        }
    }

    @Test
    public void aBountyIsNamedThenPricedAndListedAmongTheEnemies() throws Exception {
        enter();
        GameDriver.Peer enemy = game.peer("player02", "secret2", "Amigo");
        try {
            game.menu(7, 1);
            assertEquals(38, game.engine().controller.mode);
            // no name: the form says so and stays
            game.press("确定");
            assertEquals(GameUiStrings.bountyTexts[5], game.alertText());
            game.fill("Amigo");
            game.press("确定");
            assertTrue(game.waitFor(() -> game.form() != null && game.engine().controller.mode == 39, 3000));
            // back from the second form leads to the first, the name kept
            game.press("返回");
            assertTrue(game.waitFor(() -> game.form() != null && game.engine().controller.mode == 38, 3000));
            assertEquals("Amigo", game.engine().controller.firstField.getText());
            game.press("确定");
            assertTrue(game.waitFor(() -> game.form() != null && game.engine().controller.mode == 39, 3000));
            // kills are 1 to 100
            game.fill("101", "50");
            game.press("发布");
            assertEquals(GameUiStrings.bountyTexts[3], game.alertText());
            game.fill("3", "50");
            game.press("发布");
            assertEquals("S:12709&0&1&Amigo&3&0&50", lastRequest("S:12709&0&1&Amigo&3&0&50"));
            assertTrue(game.waitFor(() -> game.engine().dialogLines != null, 5000));
            assertEquals("已悬赏追杀Amigo", game.dialogText());
            game.key(KeyEvent.KEYCODE_DPAD_CENTER);
            // the first form's enemy list shows it
            game.menu(7, 1);
            game.press(GameUiStrings.bountyTexts[2]);
            assertEquals("S:12202&6", lastRequest("S:12202&6"));
            assertTrue(game.waitFor(() -> game.page() != null && "仇人名单".equals(game.page().title), 5000));
            assertEquals("Amigo 击杀3次 赏金50银两", ((ItemSlot) game.page().secondaryItems.elementAt(0)).label);
        } finally {
            enemy.close();
        }
    }

    @Test
    public void theLootAllocationAndThePortraitArePickedOnTheirPanelsAndKept() throws Exception {
        enter();
        game.menu(7, 4);
        assertEquals(304, GameMain.gameState);
        assertEquals(0, game.engine().currentIndex);
        // down picks the second mode, confirm sends it; the panel marks it as the current one
        game.key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(1, game.engine().selectedIndex);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("S:12904&1", lastRequest("S:12904&1"));
        assertEquals("分配方式已改为" + GameUiStrings.lootModes[1], game.dialogText());
        assertEquals(1, game.engine().currentIndex);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        // a tap on the first row picks it
        game.tap(100, game.engine().painter.screenHeight / 4 + 10);
        assertEquals(0, game.engine().selectedIndex);
        game.key(KeyEvent.KEYCODE_BACK);
        assertTrue(game.waitForState(4, 3000));
        // the picker's rows are ten icons wide: right, then down, is the twelfth
        game.menu(7, 5);
        assertEquals(312, GameMain.gameState);
        assertEquals(0, game.engine().profile.iconIndex);
        game.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        game.key(KeyEvent.KEYCODE_DPAD_DOWN);
        game.key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(11, game.engine().profile.iconIndex);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("S:12906&11", lastRequest("S:12906&11"));
        assertEquals("头像已更换", game.dialogText());
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        game.key(KeyEvent.KEYCODE_BACK);
        assertTrue(game.waitForState(4, 3000));
        game.menu(7, 5);
        assertEquals(11, game.engine().profile.iconIndex);
    }

    @Test
    public void theLotteryDrawsASlotWhosePrizeIsClaimedIntoTheBagAndAPoolsDrawIsPaidFor() throws Exception {
        enter();
        game.menu(7, 2);
        assertEquals(302, GameMain.gameState);
        assertEquals(0, game.engine().drawnCount);
        assertEquals(-1, game.engine().currentIndex);
        // the left key draws: the wheel stops on a slot, which the next press takes note of
        game.key(KeyEvent.KEYCODE_MENU);
        assertEquals("S:12907&1", lastRequest("S:12907&1"));
        int won = game.engine().currentIndex;
        assertTrue(won >= 0 && won < 8);
        assertEquals(1, game.engine().drawnCount);
        assertTrue(GameMain.selectActive);
        game.key(KeyEvent.KEYCODE_MENU);
        assertFalse(GameMain.selectActive);
        int icon = game.engine().lotteryItems[won][0];
        // the right key claims the prize as the panel closes: it is in the bag
        game.key(KeyEvent.KEYCODE_BACK);
        assertEquals("S:12907&2", lastRequest("S:12907&2"));
        assertTrue(game.waitFor(() -> GameMain.gameState == 4 && game.engine().dialogLines != null, 5000));
        String claimed = game.dialogText();
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        game.menu(1, 1);
        String name = "";
        for (int i = 12; i < game.page().secondaryItems.size(); i++) {
            ItemSlot cell = (ItemSlot) game.page().secondaryItems.elementAt(i);
            if (cell.label.length() > 0 && cell.iconId == icon) {
                name = cell.label;
            }
        }
        assertEquals("领取了" + name, claimed);
        // a draw from the first prize pool is paid for; one from the third costs more silver
        // than is left
        game.key(KeyEvent.KEYCODE_BACK);
        game.menu(7, 3);
        assertEquals(303, GameMain.gameState);
        game.key(KeyEvent.KEYCODE_MENU);
        assertEquals("S:12910&0", lastRequest("S:12910&0"));
        assertTrue(game.dialogText().startsWith("获得了"));
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        game.key(KeyEvent.KEYCODE_DPAD_DOWN);
        game.key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(2, game.engine().prizePool);
        game.key(KeyEvent.KEYCODE_MENU);
        assertEquals("S:12910&2", lastRequest("S:12910&2"));
        assertEquals("您身上的余额不足.", game.dialogText());
    }

    @Test
    public void anOutfitOfTheFashionPageIsPreviewedOnTheRole() throws Exception {
        enter();
        game.menu(7, 6);
        assertEquals("时装", game.page().title);
        byte worn = GameMain.player.appearance[3];
        // the second outfit's one option, previewing, is sent at once
        game.key(KeyEvent.KEYCODE_DPAD_DOWN);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("S:12217&1", lastRequest("S:12217&1"));
        assertTrue(game.waitForState(311, 3000));
        // the preview wears the second outfit; the role keeps its own
        assertEquals(2, game.engine().previewAppearance[3]);
        assertEquals(worn, GameMain.player.appearance[3]);
        // back leads to the page again
        game.key(KeyEvent.KEYCODE_BACK);
        assertTrue(game.waitForState(4, 3000));
        assertEquals("时装", game.page().title);
    }

    @Test
    public void aShortcutSlotIsSetWithTheMenuKeyKeptAndUsedByItsKey() throws Exception {
        enter();
        // the entry's command is the one OptionMenu reads for it (L:52: panel 20)
        game.menu(7, 7);
        assertEquals(310, GameMain.gameState);
        // two rows of eight slots: left wraps along a row, down goes to the other row
        game.key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(7, game.engine().cursorPosPrev);
        game.key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(1, game.engine().cursorX);
        // back on the first slot, the menu key's second entry (设置物品) lists the bag's items
        game.key(KeyEvent.KEYCODE_DPAD_UP);
        game.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        game.key(KeyEvent.KEYCODE_MENU);
        game.key(KeyEvent.KEYCODE_DPAD_DOWN);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("S:13451&3", lastRequest("S:13451&3"));
        assertEquals(313, GameMain.gameState);
        assertEquals("金创药", game.engine().items[0].name);
        // picked, the slot holds what the server keeps for the role: the item and its five
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(game.waitFor(() -> game.engine().skillKinds[0] == 5 && !GameMain.waitingReply, 10000));
        assertEquals(310, GameMain.gameState);
        assertEquals("金创药", game.engine().tradeSlots[0]);
        assertEquals(5, game.engine().slotAmounts[0]);
        // in the world its key uses one
        game.key(KeyEvent.KEYCODE_BACK);
        assertTrue(game.waitForState(4, 3000));
        game.key(KeyEvent.KEYCODE_1);
        assertTrue(game.waitFor(() -> game.engine().slotAmounts[0] == 4, 10000));
        assertEquals("[Hero:金创药]", game.server.uses.toString());

        // the third entry lists the functions: the sixth, 背包按键, into the second slot, whose
        // key then opens the bag
        game.menu(7, 7);
        game.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        game.key(KeyEvent.KEYCODE_MENU);
        game.key(KeyEvent.KEYCODE_DPAD_DOWN);
        game.key(KeyEvent.KEYCODE_DPAD_DOWN);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        for (int i = 0; i < 5; i++) {
            game.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(game.waitFor(() -> game.engine().skillKinds[1] == -1 && game.engine().skillIds[1] == 6 && !GameMain.waitingReply, 10000));
        game.key(KeyEvent.KEYCODE_BACK);
        assertTrue(game.waitForState(4, 3000));
        game.key(KeyEvent.KEYCODE_2);
        assertTrue(game.waitFor(() -> game.page() != null && "背包".equals(game.page().title), 10000));
    }

    /** Confirms the dialog the server answered with, and gives its text. */
    private String answer() {
        assertTrue(game.waitFor(() -> game.engine().dialogLines != null, 5000));
        String text = game.dialogText();
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        return text;
    }

    /** On an equipment panel: "添加" on the row, then the worn piece at place i of the picker. */
    private void addPiece(String request, int i) {
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(request, lastRequest(request));
        assertTrue(GameMain.listMode);
        for (int n = 0; n < i; n++) {
            game.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        int sent = game.server.requests.size();
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(GameMain.listMode);
        game.waitFor(() -> game.server.requests.size() > sent && !GameMain.waitingReply, 10000);
        game.run(300);
    }

    @Test
    public void aWornPieceIsForgedLevelByLevelAndAdvancedAGrade() throws Exception {
        enter();
        game.menu(8, 1);
        assertEquals(305, GameMain.gameState);
        GameMain engine = game.engine();
        assertEquals(0, engine.itemCounts[0]);
        // the picker lists the two pieces worn; the second, the armour, goes on the panel
        addPiece("S:12920&305&0&0", 1);
        assertEquals("S:12920&305&1&0&3001", lastRequest("S:12920&305&1&0&3001"));
        assertEquals("|04玄铁甲", engine.itemNames[0]);
        assertEquals(GameUiStrings.enableStateNames[1], engine.itemNames[1]);
        assertEquals(GameUiStrings.enableStateNames[0], engine.itemNames[2]);
        // level 1 is forged, which opens level 2; level 3 is not open yet
        game.key(KeyEvent.KEYCODE_DPAD_DOWN);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("S:12920&305&2&1", lastRequest("S:12920&305&2&1"));
        String forged = answer();
        assertEquals("锤炼成功，" + engine.itemNames[1], forged);
        assertEquals(GameUiStrings.enableStateNames[1], engine.itemNames[2]);
        game.key(KeyEvent.KEYCODE_DPAD_DOWN);
        game.key(KeyEvent.KEYCODE_DPAD_DOWN);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("该等级尚未开启", answer());
        game.key(KeyEvent.KEYCODE_BACK);
        assertTrue(game.waitForState(4, 3000));
        // the advance panel keeps its own piece: none yet, so its button asks for one
        game.menu(8, 2);
        assertEquals(306, GameMain.gameState);
        game.key(KeyEvent.KEYCODE_DPAD_DOWN);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("请先添加装备", answer());
        game.key(KeyEvent.KEYCODE_DPAD_UP);
        addPiece("S:12920&306&0&0", 0);
        assertEquals(20, engine.silverCost);
        game.key(KeyEvent.KEYCODE_DPAD_DOWN);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("进阶成功，装备品阶1", answer());
        // the next grade costs twice as much
        assertEquals(40, engine.silverCost);
        assertEquals("|02铁剑 品阶1", engine.itemNames[1]);
    }

    @Test
    public void aPieceEnhancedWithAStoneAndAGemIsTheMaterialThatRefinesAnother() throws Exception {
        enter();
        game.menu(8, 5);
        assertEquals(309, GameMain.gameState);
        GameMain engine = game.engine();
        addPiece("S:12920&309&0&0", 0);
        assertEquals(3, engine.materialCount);
        assertEquals(100, engine.successRate);
        // the gem row picks the gem held, which the enhance uses with a stone
        game.key(KeyEvent.KEYCODE_DPAD_DOWN);
        addPiece("S:12920&309&0&1", 0);
        assertEquals("S:12920&309&1&1&4201", lastRequest("S:12920&309&1&1&4201"));
        assertEquals(1, engine.itemCounts[2]);
        game.key(KeyEvent.KEYCODE_DPAD_DOWN);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("强化成功，装备+1", answer());
        assertEquals(2, engine.materialCount);
        assertEquals(1, engine.gemCount);
        assertEquals(0, engine.itemCounts[2]);
        assertEquals(80, engine.successRate);
        game.key(KeyEvent.KEYCODE_BACK);
        assertTrue(game.waitForState(4, 3000));
        // refining the armour with the sword raises it to +1 and the sword back to +0
        game.menu(8, 3);
        assertEquals(307, GameMain.gameState);
        addPiece("S:12920&307&0&0", 1);
        game.key(KeyEvent.KEYCODE_DPAD_DOWN);
        addPiece("S:12920&307&0&1", 0);
        assertEquals(1, engine.effectValue);
        game.key(KeyEvent.KEYCODE_DPAD_DOWN);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("S:12920&307&2&2", lastRequest("S:12920&307&2&2"));
        assertEquals("炼化成功，装备+1", answer());
        assertEquals(0, engine.effectValue);
        game.key(KeyEvent.KEYCODE_BACK);
        game.menu(8, 5);
        assertEquals("|02铁剑 +0", engine.itemNames[0]);
    }

    @Test
    public void aHoleIsPunchedThenTakesAGemThatComesOutAgain() throws Exception {
        enter();
        game.menu(8, 4);
        assertEquals(308, GameMain.gameState);
        GameMain engine = game.engine();
        addPiece("S:12920&308&0&0", 0);
        // two holes open, four closed; the third is punched for silver
        assertEquals(0, engine.itemCounts[2]);
        assertEquals(-1, engine.itemCounts[3]);
        assertEquals(5, engine.pointCounts[3]);
        game.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        game.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        game.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("S:12920&308&2&3", lastRequest("S:12920&308&2&3"));
        assertEquals("打孔成功", answer());
        assertEquals(0, engine.itemCounts[3]);
        // the first gem sets for sure; the hole then offers taking it out
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("镶嵌成功", answer());
        assertEquals(4201, engine.itemCounts[3]);
        assertEquals(1, engine.gemCount);
        assertEquals(85, engine.itemIconAlphas[1]);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("拆除成功", answer());
        assertEquals(0, engine.itemCounts[3]);
        assertEquals(2, engine.gemCount);
    }
}
