package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The account's jobs from the title screen against the stand-in server: register, log in (by the
 * form or with the saved account), the role list, a new role, entering the world, a wrong
 * password, a new password.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DisplayShadow.class)
public class AccountTest {

    private GameDriver game;

    @Before
    public void toTitle() throws Exception {
        game = GameDriver.launch();
        game.toTitle();
    }

    @After
    public void close() {
        game.close();
    }

    @Test
    public void registerRefusesWhatTheFormForbidsAndMakesTheAccount() {
        game.pick(2);
        assertTrue(game.waitFor(() -> game.form() != null, 3000));
        String[][] refused = {
            { "ab", "secret1", "secret1", GameUiStrings.accountErrors[2] },
            { "player01", "secret1", "secret2", GameUiStrings.accountErrors[4] },
            { "player&01", "secret1", "secret1", GameUiStrings.accountErrors[1] } };
        for (String[] entry : refused) {
            game.fill(entry[0], entry[1], entry[2]);
            game.press("确定");
            assertEquals(entry[3], game.alertText());
            assertTrue(game.form() != null);
        }
        assertNull(game.server.password("player01"));

        game.fill("player01", "secret1", "secret1");
        game.press("确定");
        assertTrue(game.waitFor(() -> game.dialogText() != null, 5000));
        assertEquals("帐号player01注册成功", game.dialogText());
        assertEquals("secret1", game.server.password("player01"));
        assertEquals(1, GameMain.gameState);
    }

    @Test
    public void aWrongPasswordIsRefusedAndTheRightOneShowsTheRoleList() {
        game.register("player01", "secret1");
        assertFalse(game.logIn("player01", "wrong99"));
        assertEquals("帐号或密码错误", game.dialogText());
        assertEquals(112, GameMain.gameState);
        game.key(KeyEvent.KEYCODE_BACK);
        game.key(KeyEvent.KEYCODE_BACK);
        // the title loads again
        assertTrue(game.waitForState(1, 15000));

        assertTrue(game.logIn("player01", "secret1"));
        // a new account has three free slots
        assertArrayEquals(new String[] { "", "", "" }, game.engine().specialScreens.names);
    }

    @Test
    public void theSavedAccountLogsInAfterARestart() {
        game.register("player01", "secret1");
        game.pick(1);
        assertTrue(game.waitForState(112, 3000));
        game.pick(0);
        assertTrue(game.waitFor(() -> game.form() != null, 3000));
        game.fill("player01", "secret1");
        game.check(GameUiStrings.loginTexts2[4]);
        game.press("确定");
        assertTrue(game.waitForState(9, 8000));

        game.restart();
        game.toTitle();
        // the title's first row logs in with the saved account
        game.pick(0);
        assertTrue(game.waitForState(9, 10000));
        assertEquals("player01", Settings.userName);
    }

    @Test
    public void aNewRoleKeepsItsProfessionAndGenderAndEntersTheWorld() {
        game.register("player01", "secret1");
        assertTrue(game.logIn("player01", "secret1"));
        game.createRole("Hero", 2, 1);
        SpecialScreens list = game.engine().specialScreens;
        assertEquals("Hero", list.names[0]);
        assertEquals(2, list.iconIds[0]);
        assertEquals(1, list.values[0]);
        int[] kept = game.server.role("Hero");
        assertEquals(2, kept[0]);
        assertEquals(1, kept[1]);

        game.enterRole();
        assertTrue(GameMain.loggedIn);
        assertEquals(kept[2], GameMain.mapFlag);
        assertEquals("Hero", GameMain.player.name);
        assertEquals(ScaleMetrics.scale((short) kept[3]), GameMain.player.posX);
        assertEquals(ScaleMetrics.scale((short) kept[4]), GameMain.player.posY);
    }

    @Test
    public void changePasswordNeedsTheOldOneAndSetsTheNewOne() {
        game.register("player01", "secret1");
        game.pick(1);
        assertTrue(game.waitForState(112, 3000));
        game.pick(6);
        assertTrue(game.waitFor(() -> game.form() != null, 3000));
        // account, old password, new password, the new one again
        game.fill("player01", "wrong99", "newpass1", "newpass1");
        game.press("确定");
        assertTrue(game.waitFor(() -> game.dialogText() != null, 5000));
        assertEquals("帐号或密码错误", game.dialogText());
        assertEquals("secret1", game.server.password("player01"));
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);

        game.pick(6);
        assertTrue(game.waitFor(() -> game.form() != null, 3000));
        game.fill("player01", "secret1", "newpass1", "newpass1");
        game.press("确定");
        assertTrue(game.waitFor(() -> game.dialogText() != null, 5000));
        assertEquals("newpass1", game.server.password("player01"));
        assertEquals("密码修改成功", game.dialogText());
    }
}
