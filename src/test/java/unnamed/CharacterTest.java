package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.KeyEvent;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/**
 * The character panel (state 30) and its pages (state 21), from the program's start against the
 * stand-in server: points added to two attributes with the preview, kept by the server; the
 * allocation rules; washing the points out.
 */
public class CharacterTest extends GameTest {

    private SpecialScreens screens;

    @Before
    public void launch() throws Exception {
        game.enterWorld("player01", "secret1", "Hero");
        screens = game.engine().specialScreens;
    }

    /**
     * The game menu's entry under the tab, from the world (backed out to first): the menu key,
     * then the tab's and the entry's digit keys.
     */
    static void openMenu(GameDriver game, String tab, String entry) {
        toWorld(game);
        game.key(KeyEvent.KEYCODE_MENU);
        MenuController menu = game.engine().menuController;
        int t = Arrays.asList(menu.buttonLabels).indexOf(tab);
        game.key(KeyEvent.KEYCODE_1 + t);
        game.key(KeyEvent.KEYCODE_1 + Arrays.asList(menu.optionLabels[t]).indexOf(entry));
    }

    /** Back out of screens and menus to the world. */
    static void toWorld(GameDriver game) {
        for (int i = 0; i < 8 && !game.waitForState(4, 300); i++) {
            game.key(KeyEvent.KEYCODE_BACK);
        }
        assertEquals(4, GameMain.gameState);
    }

    /** Chooses entry index of the popup menu the engine shows, as the arrows and OK do. */
    static void choose(GameDriver game, int index) {
        for (int i = 0; i <= index; i++) {
            game.key(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
    }

    private void openPanel() {
        openMenu(game, "角色", "属性");
        assertTrue(game.waitForState(30, 5000));
    }

    private void press(int keyCode, int times) {
        for (int i = 0; i < times; i++) {
            game.key(keyCode);
        }
    }

    @Test
    public void pointsAddedToTwoAttributesArePreviewedAndKeptByTheServer() {
        openPanel();
        assertArrayEquals(new short[] { 5, 5, 5, 5, 10 }, screens.baseStats);
        assertEquals(10, screens.points[4]);
        Bitmap before = game.screen();

        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        choose(game, 0);
        assertTrue(screens.allocating);
        press(KeyEvent.KEYCODE_DPAD_RIGHT, 3);
        game.key(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_RIGHT, 2);
        assertArrayEquals(new short[] { 3, 2, 0, 0, 5 }, screens.points);
        // profession 0's weights: 2 attack a point of the first attribute, 1 of the second
        assertEquals(8, screens.computeStat(0));
        assertEquals(40, screens.computeStat(2));
        assertFalse(before.sameAs(game.screen()));

        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("确定要保存属性加点吗？", game.dialogText());
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(game.waitFor(() -> screens.baseStats[0] == 8, 5000));
        assertArrayEquals(new short[] { 0, 0, 0, 0, 5 }, screens.points);

        toWorld(game);
        openPanel();
        assertArrayEquals(new short[] { 8, 7, 5, 5, 5 }, screens.baseStats);
        // attack 20 + 8, defense 20, dodge 5 + 40 / 10
        assertEquals(28, screens.growthStats[0]);
        assertEquals(9, screens.growthStats[2]);
    }

    @Test
    public void allocationStaysWithinThePoolAndWashingReturnsThePoints() {
        openPanel();
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        choose(game, 0);
        // nothing added: confirming only leaves allocation
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(screens.allocating);
        assertEquals(null, game.dialogText());

        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        choose(game, 0);
        press(KeyEvent.KEYCODE_DPAD_RIGHT, 12);
        assertArrayEquals(new short[] { 10, 0, 0, 0, 0 }, screens.points);
        game.key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertArrayEquals(new short[] { 9, 0, 0, 0, 1 }, screens.points);
        press(KeyEvent.KEYCODE_DPAD_RIGHT, 2);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(game.waitFor(() -> screens.baseStats[4] == 0, 5000));
        assertEquals(15, screens.baseStats[0]);

        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        choose(game, 1);
        assertTrue(game.waitFor(() -> screens.baseStats[4] == 10, 5000));
        assertArrayEquals(new short[] { 5, 5, 5, 5, 10 }, screens.baseStats);
        assertTrue(game.dialogText().startsWith("洗髓成功"));
        assertTrue(game.server.requests.contains("S:12811&0"));
    }

    @Test
    public void theStarAndPoundKeysTurnTheCharacterPages() {
        openPanel();
        game.key(KeyEvent.KEYCODE_POUND);
        assertTrue(game.waitForState(21, 2000));
        assertEquals(1, game.engine().cursorInfo.page);
        game.key(KeyEvent.KEYCODE_POUND);
        assertEquals(2, game.engine().cursorInfo.page);
        game.key(KeyEvent.KEYCODE_STAR);
        game.key(KeyEvent.KEYCODE_STAR);
        assertEquals(0, game.engine().cursorInfo.page);
        game.key(KeyEvent.KEYCODE_BACK);
        assertTrue(game.waitForState(30, 2000));
        game.key(KeyEvent.KEYCODE_STAR);
        assertTrue(game.waitForState(21, 2000));
        assertEquals(3, game.engine().cursorInfo.page);
    }
}
