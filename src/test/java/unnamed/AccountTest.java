package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;

/**
 * The account's jobs from the title screen against the stand-in server: register, log in (by the
 * form or with the saved account), the role list, a new role, entering the world, a wrong
 * password, a new password; the first run's network test, the server list, deleting and
 * restoring a role, the password reset form, quick start, going back to the login and logging
 * out.
 */
public class AccountTest extends GameTest {

    @Before
    public void toTitle() throws Exception {
        game.toTitle();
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
        // BACK acts as the form's 返回: the title, the game still running
        game.key(KeyEvent.KEYCODE_BACK);
        assertTrue(game.waitForState(1, 3000));
        assertFalse(game.activity.isFinishing());

        game.pick(2);
        assertTrue(game.waitFor(() -> game.form() != null, 3000));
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
    public void aLoginConfirmedBeforeTheSessionCameSendsTheTypedPassword() {
        game.register("player01", "secret1");
        game.fillLogIn("player01", "secret1");
        // no session yet, as when the server answers the client info late: the login waits over
        // the login menu, which is painted meanwhile with the password not to be saved
        GameMain.netClient.token = "";
        game.press("确定");
        game.run(500);
        GameMain.netClient.sendClientInfo();
        assertTrue(game.waitForState(9, 8000));
    }

    @Test
    public void theSavedAccountLogsInAfterARestart() {
        game.register("player01", "secret1");
        logInKeepingThePassword();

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
        // an empty name is refused: the role screen again, whose back key leads to the list
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(game.waitForState(8, 3000));
        game.key(KeyEvent.KEYCODE_MENU);
        assertTrue(game.waitFor(() -> game.form() != null, 3000));
        game.press("确定");
        assertTrue(game.waitFor(() -> GameMain.gameState == 8 && game.dialogText() != null, 5000));
        assertEquals("请输入角色名", game.dialogText());
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        game.key(KeyEvent.KEYCODE_BACK);
        assertTrue(game.waitForState(9, 3000));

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
        assertEquals(kept[2], GameMain.mapId);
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

    /** On the title: logs in by the form with the password kept, to the role list. */
    private void logInKeepingThePassword() {
        game.fillLogIn("player01", "secret1");
        game.check(GameUiStrings.loginFormTexts[4]);
        game.press("确定");
        assertTrue(game.waitForState(9, 8000));
    }

    @Test
    public void theFirstRunTestsTheConnectionAndReportsIt() throws Exception {
        game.close();
        game = GameDriver.launch(true);
        game.toTitle();
        assertTrue(game.waitFor(() -> !GameMain.loadingFlag && game.dialogText() != null, 8000));
        // the socket, the one transport the client uses: 直连
        assertEquals(GameUiStrings.networkConfigTexts[0] + GameUiStrings.payModeNames[1] + GameUiStrings.networkConfigTexts[1], game.dialogText());
        assertEquals(1, game.server.networkTests());
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);

        // the settings are saved now: the next run tests nothing
        game.restart();
        game.toTitle();
        game.run(2000);
        assertNull(game.dialogText());
        assertEquals(1, game.server.networkTests());
    }

    @Test
    public void theServerListMovesThePlayerToTheServerPickedAndKeepsIt() {
        game.register("player01", "secret1");
        assertTrue(game.logIn("player01", "secret1"));
        game.createRole("Hero", 0, 0);
        game.enterRole();
        CharacterTest.openMenu(game, "系统", "选择服务器");
        assertTrue(game.waitFor(() -> game.engine().optionMenu != null && !GameMain.waitingReply, 5000));
        OptionMenu page = game.engine().optionMenu;
        assertEquals(GameUiStrings.serverTexts[0], page.title);
        assertEquals("127.0.0.1", ((ItemSlot) page.secondaryItems.elementAt(0)).label);
        // the row, then its first option, 进入: the client connects there and asks for the role list
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(game.waitForState(9, 8000));
        assertTrue(game.server.requests.contains("S:12100&127.0.0.1~" + game.server.getPort()));
        assertFalse(game.server.online("Hero"));
        assertEquals("Hero", game.engine().specialScreens.names[0]);
        assertEquals("127.0.0.1", Settings.lastServer);

        game.restart();
        assertEquals("127.0.0.1", Settings.lastServer);
    }

    @Test
    public void aDeletedRoleStaysOnTheListLockedUntilItIsRestored() {
        game.register("player01", "secret1");
        assertTrue(game.logIn("player01", "secret1"));
        game.createRole("Hero", 0, 0);
        // the role's menu (left soft key): its second row deletes, once confirmed
        game.key(KeyEvent.KEYCODE_MENU);
        game.key(KeyEvent.KEYCODE_DPAD_DOWN);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(GameUiStrings.roleActionConfirms[1], game.dialogText());
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(game.waitFor(() -> game.engine().specialScreens.locked[0] && !GameMain.waitingReply, 5000));
        assertEquals("Hero", game.engine().specialScreens.names[0]);
        assertEquals(7, game.engine().specialScreens.spriteIndex[0]);
        // a deleted role does not enter the game
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        game.run(1500);
        assertEquals(9, GameMain.gameState);
        assertFalse(game.server.online("Hero"));

        // its menu's first row now restores it
        game.key(KeyEvent.KEYCODE_MENU);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(GameUiStrings.roleActionConfirms[0], game.dialogText());
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(game.waitFor(() -> !game.engine().specialScreens.locked[0] && !GameMain.waitingReply, 5000));
        game.enterRole();
        assertTrue(game.server.online("Hero"));
    }

    @Test
    public void theSecurityPageOpensThePasswordResetFormWhichSetsANewPassword() {
        game.register("player01", "secret1");
        assertTrue(game.logIn("player01", "secret1"));
        game.createRole("Hero", 0, 0);
        game.enterRole();
        CharacterTest.openMenu(game, "安全", "账号安全");
        assertTrue(game.waitFor(() -> game.engine().optionMenu != null && !GameMain.waitingReply, 5000));
        // the rows open the forms 22 to 28: the last, 密码重置
        for (int i = 0; i < 6; i++) {
            game.key(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(game.waitFor(() -> game.form() == Command.dialog && game.engine().controller.mode == 28, 3000));
        game.fill("newpass1", "newpass2");
        game.press("确定");
        assertEquals(GameUiStrings.accountErrors[4], game.alertText());
        assertEquals("secret1", game.server.password("player01"));
        game.fill("newpass1", "newpass1");
        game.press("确定");
        assertTrue(game.waitFor(() -> game.dialogText() != null, 5000));
        assertEquals("密码已重置", game.dialogText());
        assertEquals("newpass1", game.server.password("player01"));
    }

    @Test
    public void quickStartEntersTheLastRolePlayed() {
        game.register("player01", "secret1");
        logInKeepingThePassword();
        game.createRole("Hero", 2, 1);
        game.enterRole();

        game.restart();
        game.toTitle();
        game.pick(0);
        assertTrue(game.waitFor(() -> GameMain.gameState == 4 && GameMain.loggedIn && !DisplayState.active, 10000));
        assertEquals("Hero", GameMain.player.name);
        assertTrue(game.server.online("Hero"));
        assertEquals("Hero", Settings.lastRoleName);
        // in its own look
        assertEquals(2, GameMain.player.appearance[0]);
        assertEquals(1, GameMain.player.appearance[1]);
    }

    @Test
    public void theRoleListGoesBackToTheLoginAndTheGameLogsOut() {
        game.register("player01", "secret1");
        assertTrue(game.logIn("player01", "secret1"));
        // back on the role list: connected to the server again, the login menu
        game.key(KeyEvent.KEYCODE_BACK);
        assertTrue(game.waitForState(112, 8000));
        game.key(KeyEvent.KEYCODE_BACK);
        // the title loads again
        assertTrue(game.waitForState(1, 15000));

        assertTrue(game.logIn("player01", "secret1"));
        game.createRole("Hero", 0, 0);
        game.enterRole();
        CharacterTest.openMenu(game, "系统", "退出登陆");
        assertTrue(game.waitForState(1, 15000));
        assertFalse(GameMain.loggedIn);
        assertTrue(game.waitFor(() -> !game.server.online("Hero"), 5000));
        // the title logs in again
        assertTrue(game.logIn("player01", "secret1"));
    }
}
