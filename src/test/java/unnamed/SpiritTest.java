/*
 * Enters the world before each test and drives the spirit screens through the 角色 menu, reading the
 * engine's fields as the screen's state. tradeSlots[0] holds the name and level, and
 * specialScreens.attributeKeys holds the four attributes. pointCounts[0] holds free points, and
 * slotCounts holds one value per skill slot: -1 when closed, 0 when open and empty, and 11 once a
 * skill is learned here. Actions go through popup choices whose server answers are awaited before
 * the fields are checked.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;

/**
 * The spirit screens, from the program's start against the stand-in server: its attributes and
 * skill slots (60), the rename form (17), its aptitude (62) and growth (63).
 */
public class SpiritTest extends GameTest {

    private GameMain engine;
    private SpecialScreens screens;

    @Before
    public void launch() throws Exception {
        game.enterWorld("player01", "secret1", "Hero");
        engine = game.engine();
        screens = engine.specialScreens;
    }

    /**
     * Opens the entry, then waits for the screen's game state, for example 60 for the attributes.
     */
    private void open(String entry, int state) {
        CharacterTest.openMenu(game, "角色", entry);
        assertTrue(game.waitForState(state, 5000));
    }

    private void press(int keyCode, int times) {
        for (int i = 0; i < times; i++) {
            game.key(keyCode);
        }
    }

    /** Chooses the popup entry at index and waits for the server's answer. */
    private void choose(int index) {
        CharacterTest.choose(game, index);
        // The wait is not checked, so a missing reply shows up in the caller's next assertion.
        game.waitFor(() -> !GameMain.waitingReply, 5000);
    }

    @Test
    public void pointsAndSkillsAreSavedAndTheSpiritRenamed() {
        open("灵器", 60);
        assertEquals("灵器 Lv1", engine.tradeSlots[0]);
        assertArrayEquals(new short[] { 3, 3, 3, 3 }, screens.attributeKeys);
        assertEquals(5, engine.pointCounts[0]);
        assertEquals(0, engine.slotCounts[1]);
        // Slot 1 starts open and empty, while slot 3 starts closed.
        assertEquals(-1, engine.slotCounts[3]);

        // row 0's menu: allocate; two points to the first attribute, one to the second, saved
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        choose(1);
        // Two points on row 0, then one on row 1, spend 3 of the 5 points, leaving 2 as checked
        // below.
        press(KeyEvent.KEYCODE_DPAD_RIGHT, 2);
        game.key(KeyEvent.KEYCODE_DPAD_DOWN);
        game.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(2, engine.pointCounts[0]);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        choose(0);
        // Saving waits for the server: attributes become 3+2=5 and 3+1=4.
        assertTrue(game.waitFor(() -> screens.attributeKeys[0] == 5, 5000));
        assertArrayEquals(new short[] { 5, 4, 3, 3 }, screens.attributeKeys);
        assertEquals(2, engine.pointCounts[0]);

        // slot 1, empty: learn from the first skill book the server lists
        game.key(KeyEvent.KEYCODE_BACK);
        game.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        choose(0);
        // listMode shows the books the server lists, and the centre key learns the first one.
        assertTrue(GameMain.listMode);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(game.waitFor(() -> engine.slotCounts[1] == 11, 5000));
        assertEquals("灵器学会了火焰诀", game.dialogText());
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);

        // slot 3, closed: opened after the question
        press(KeyEvent.KEYCODE_DPAD_RIGHT, 2);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        choose(0);
        // The question wraps the spirit's name in two texts.
        assertEquals(GameUiStrings.spiritConfirmTexts[0] + "灵器" + GameUiStrings.spiritConfirmTexts[1], game.dialogText());
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(game.waitFor(() -> engine.slotCounts[3] == 0, 5000));

        CharacterTest.openMenu(game, "角色", "灵器改名");
        assertTrue(game.waitFor(() -> game.form() == Command.dialog && engine.controller.mode == 17, 5000));
        game.fill("青锋");
        game.press("确定");
        assertTrue(game.waitFor(() -> "灵器改名为青锋".equals(game.dialogText()), 5000));

        open("灵器", 60);
        // Reopening shows the new name and the saved attributes and slots. Slot 4 is still closed.
        assertEquals("青锋 Lv1", engine.tradeSlots[0]);
        assertArrayEquals(new short[] { 5, 4, 3, 3 }, screens.attributeKeys);
        assertEquals(11, engine.slotCounts[1]);
        assertEquals(0, engine.slotCounts[3]);
        assertEquals(-1, engine.slotCounts[4]);
    }

    @Test
    public void aptitudeAndGrowthAreUpgraded() {
        open("灵器资质", 62);
        // The aptitude is held as the text "10", with 3 materials.
        assertEquals("10", engine.quality);
        assertEquals(3, engine.materialCount);
        // row 0 adds the protecting item, row 1 upgrades
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        // Row 0 sets hasStone on the client at once, with no reply to wait for.
        assertTrue(engine.hasStone);
        game.key(KeyEvent.KEYCODE_DPAD_DOWN);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        // An upgrade uses one material, 3 to 2.
        assertTrue(game.waitFor(() -> engine.materialCount == 2, 5000));
        assertEquals(0, engine.gemCount);
        int aptitude = Integer.parseInt(engine.quality);
        // Any aptitude from 11 to 13 is accepted, one to three above 10.
        assertTrue(aptitude >= 11 && aptitude <= 13);
        assertTrue(game.dialogText().startsWith("资质提升"));

        open("灵器成长", 63);
        // Entries 1 to 4 of itemCounts hold the four growths, all 1 at the start.
        assertArrayEquals(new short[] { 1, 1, 1, 1 }, java.util.Arrays.copyOfRange(engine.itemCounts, 1, 5));
        game.key(KeyEvent.KEYCODE_DPAD_DOWN);
        // The menu key raises the selected growth, itemCounts[2], by one per press, from 2 up to
        // 5.
        for (int growth = 2; growth <= 5; growth++) {
            game.key(KeyEvent.KEYCODE_MENU);
            final short expected = (short) growth;
            assertTrue(game.waitFor(() -> engine.itemCounts[2] == expected, 5000));
        }
        // at the cap the screen refuses without asking the server
        int requests = game.server.requests.size();
        // At 5 the press is refused with an unchanged request count, and the first growth stays 1.
        game.key(KeyEvent.KEYCODE_MENU);
        assertEquals("该属性成长值已达到上限,无法再提升!", game.dialogText());
        assertEquals(requests, game.server.requests.size());
        assertEquals(1, engine.itemCounts[1]);
    }
}
