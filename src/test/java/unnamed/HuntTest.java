package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;

/**
 * The auto-hunt panel (320), from the program's start against the stand-in server: slots set
 * from the server's choices, a monster left out, a potion threshold, saved and started (the
 * player walks to the monster), the same settings when reopened; the options a VIP level gates.
 */
public class HuntTest extends GameTest {

    private MenuModel model;

    @Before
    public void launch() throws Exception {
        game.enterWorld("player01", "secret1", "Hero");
        model = game.engine().menuModel;
    }

    private void openPanel() {
        CharacterTest.openMenu(game, "角色", "挂机");
        assertTrue(game.waitForState(320, 5000));
    }

    private void press(int keyCode, int times) {
        for (int i = 0; i < times; i++) {
            game.key(keyCode);
        }
    }

    /** On a slot: its menu's first entry asks for the choices; the one at index fills the slot. */
    private void setSlot(int choice) {
        game.key(KeyEvent.KEYCODE_MENU);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(game.waitFor(() -> game.engine().popupMode > 0, 5000));
        press(KeyEvent.KEYCODE_DPAD_RIGHT, choice);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(0, game.engine().popupMode);
    }

    @Test
    public void savedSettingsStartTheHuntAndComeBackWhenReopened() {
        openPanel();
        assertArrayEquals(new String[] { "野狼", "山贼(任务)", "毒蛇" }, model.optionNames);
        // from the first monster row up to the slots, and left to the first
        game.key(KeyEvent.KEYCODE_DPAD_UP);
        press(KeyEvent.KEYCODE_DPAD_LEFT, 4);
        assertEquals(0, model.cursor);
        setSlot(0);
        game.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        setSlot(1);
        assertArrayEquals(new short[] { 101, 102, 0, 0, 0 }, model.slotIds);
        assertEquals("冰箭术", model.slotNames[1]);

        game.key(KeyEvent.KEYCODE_DPAD_DOWN);
        game.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertFalse(model.optionEnabled[0]);
        // the first setting, HP, is row 5: up two levels from 30%
        press(KeyEvent.KEYCODE_DPAD_DOWN, 4);
        press(KeyEvent.KEYCODE_DPAD_RIGHT, 2);
        assertEquals("低于50%", model.getOptionValue(model.cursor - 4));

        game.key(KeyEvent.KEYCODE_POUND);
        assertTrue(game.waitForState(4, 3000));
        // auto-hunt starts: the player sets off to the first monster hunted
        assertTrue(game.waitFor(() -> ActionButton.instances != null && ActionButton.instances.length > 1
                && ActionButton.instances[1] != null, 5000));
        ActionButton target = ActionButton.instances[1];
        assertEquals("山贼(任务)", target.name);
        int size = ScaleMetrics.tileSize;
        assertTrue(game.waitFor(() -> GameMain.player.posX / size == target.posX / size
                && GameMain.player.posY / size == target.posY / size, 8000));

        openPanel();
        assertArrayEquals(new short[] { 101, 102, 0, 0, 0 }, model.slotIds);
        assertEquals("冰箭术", model.slotNames[1]);
        assertFalse(model.optionEnabled[0]);
        assertTrue(model.optionEnabled[1]);
        assertEquals(4, model.settingLevels[0]);
    }

    @Test
    public void vipOptionsAreRefusedToAPlayerWithoutVipAndTheLastOptionIsReachable() {
        openPanel();
        // setting 5 (auto repair, VIP) is on row 3 + 2 + 5 = 10
        press(KeyEvent.KEYCODE_DPAD_DOWN, 9);
        assertEquals(GameUiStrings.autoFunctionNames[5], model.getOptionLabel(model.cursor - 4));
        game.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, model.settingLevels[5]);
        assertTrue(String.join("", game.engine().messageLines).contains("你不是vip"));

        // down to the last row, setting 9 (auto accept, senior VIP), and no further
        press(KeyEvent.KEYCODE_DPAD_DOWN, 6);
        assertEquals(GameUiStrings.autoFunctionNames[9], model.getOptionLabel(model.cursor - 4));
        assertEquals("无", model.getOptionValue(model.cursor - 4));
        game.key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(0, model.settingLevels[9]);
        assertTrue(String.join("", game.engine().messageLines).contains("高级vip"));
    }
}
