package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * The game menu (state 24) and the shortcut menu, opened in the world from the program's start
 * against the stand-in server: each entry acts, and the keys move over the 3 x 3 grid.
 */
public class MenuTest extends GameTest {

    @Before
    public void enter() throws Exception {
        game.enterWorld("player01", "secret1", "Hero");
    }

    /** What the last command opened: a form, a store panel or a page over the world. */
    private String opened() {
        if (game.form() != null) {
            return "form " + game.engine().controller.mode;
        }
        if (GameMain.gameState == 300) {
            return "panel " + game.engine().menuKind;
        }
        OptionMenu page = game.engine().optionMenu;
        return GameMain.gameState == 4 && page != null ? "page " + page.title : "state " + GameMain.gameState;
    }

    /** Back to the world with nothing open over it. */
    private void backToWorld() {
        if (game.form() != null) {
            game.press("返回");
        }
        for (int i = 0; i < 4 && !(GameMain.gameState == 4 && game.engine().optionMenu == null); i++) {
            game.key(KeyEvent.KEYCODE_BACK);
        }
    }

    @Test
    public void everyEntryOfTheGameMenuActs() {
        String[][] entries = {
            { "1", "1", "page 背包" }, { "1", "2", "panel 0" }, { "1", "3", "panel 3" }, { "1", "4", "page 商品列表" },
            { "1", "5", "page 物品上架" },
            { "2", "1", "page 好友" }, { "2", "2", "page 周围玩家" }, { "2", "3", "page 收件箱" }, { "2", "4", "form 9" },
            { "3", "1", "form 43" }, { "3", "2", "form 44" }, { "3", "3", "form 34" } };
        List<String> seen = new ArrayList<String>();
        for (String[] entry : entries) {
            game.key(KeyEvent.KEYCODE_MENU);
            assertTrue(game.waitForState(24, 3000));
            // a digit key picks the cell of its number and confirms it: the tab, then its entry
            game.key(KeyEvent.KEYCODE_0 + Integer.parseInt(entry[0]));
            game.key(KeyEvent.KEYCODE_0 + Integer.parseInt(entry[1]));
            game.waitFor(() -> entry[2].equals(opened()), 5000);
            seen.add(opened());
            backToWorld();
        }
        List<String> expected = new ArrayList<String>();
        for (String[] entry : entries) {
            expected.add(entry[2]);
        }
        assertEquals(expected, seen);
        assertTrue(game.server.requests.containsAll(java.util.Arrays.asList("S:12801", "S:16001&0", "S:16001&3", "S:13353", "S:13351", "S:12207&2&0", "S:12207&3&0", "S:13200")));
    }

    @Test
    public void theArrowsStopAtTheGridsEdgesAndAnEmptyCellOpensNothing() {
        game.key(KeyEvent.KEYCODE_MENU);
        assertTrue(game.waitForState(24, 3000));
        int before = game.server.requests.size();
        // down and right stop on the last cell, 8, which no tab fills: confirming it opens nothing
        for (int i = 0; i < 3; i++) {
            game.key(KeyEvent.KEYCODE_DPAD_DOWN);
            game.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(24, GameMain.gameState);
        assertEquals(before, game.server.requests.size());
        // up and left stop on the first cell: the first tab, whose second entry is the shop
        for (int i = 0; i < 3; i++) {
            game.key(KeyEvent.KEYCODE_DPAD_UP);
            game.key(KeyEvent.KEYCODE_DPAD_LEFT);
        }
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        game.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(game.waitFor(() -> "panel 0".equals(opened()), 5000));
        assertEquals(java.util.Arrays.asList("S:16001&0"), game.server.requests.subList(before, game.server.requests.size()));
        // back leaves a sub-menu for the top, and the top for the world
        backToWorld();
        game.key(KeyEvent.KEYCODE_MENU);
        game.key(KeyEvent.KEYCODE_1);
        game.key(KeyEvent.KEYCODE_BACK);
        assertEquals(24, GameMain.gameState);
        game.key(KeyEvent.KEYCODE_BACK);
        assertTrue(game.waitForState(4, 2000));
    }

    @Test
    public void theConfirmKeyOpensTheShortcutMenuAndRunsItsEntry() {
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(game.waitForState(24, 3000));
        assertFalse(GameMain.trading);
        // centre cell 4 is past the three shortcuts; up leads to the second, the friends
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(24, GameMain.gameState);
        game.key(KeyEvent.KEYCODE_DPAD_UP);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(game.waitFor(() -> "page 好友".equals(opened()), 5000));
    }
}
