/*
 * Drives the account's Command forms through the game's screens and checks the server's answers.
 * Each test enters the world or the title, then opens a menu entry and waits for the form's
 * controller mode. send returns a text the server answered, and refuse returns an alert raised
 * before any request is sent. send clears the shown text first and closes the answer after, so
 * forms can follow one another in the same test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;

/**
 * The account's forms of Command, from the program's start against the stand-in server: the
 * trade password and its checks, binding the account, the real-name entry, the support message,
 * the guild forms and the player search.
 */
public class SecurityTest extends GameTest {

    /** Opens the game menu's entry and runs the game until its Command form shows. */
    private void openForm(String tab, String entry, final int mode) {
        // Waits for both conditions because the form is Command.dialog for every mode, so only the
        // mode tells which form it is (for example, 22 sets the trade password).
        CharacterTest.openMenu(game, tab, entry);
        assertTrue("no form " + mode, game.waitFor(() -> game.form() == Command.dialog && game.engine().controller.mode == mode, 5000));
    }

    /** Fills the form and presses OK; the server's answer, which is then closed. */
    private String send(String... texts) {
        // Clears the last answer, so the wait below ends on this press's reply and not on one left
        // over from an earlier send.
        game.engine().dialogLines = null;
        game.fill(texts);
        game.press("确定");
        // The wait's result is not checked: on timeout the answer is null and the caller's
        // assertEquals fails.
        game.waitFor(() -> game.dialogText() != null, 5000);
        String answer = game.dialogText();
        // Closing the answer returns to the world, where the next openForm expects to start.
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        return answer;
    }

    /** Fills the form and presses OK; the error it shows, the form staying up. */
    private String refuse(String... texts) {
        // Counted before the press, so an equal count afterwards shows the form refused the entry
        // without a request.
        int requests = game.server.requests.size();
        game.fill(texts);
        game.press("确定");
        assertEquals(Command.dialog, game.form());
        assertEquals(requests, game.server.requests.size());
        // The refusal is an alert over the form, not the engine's dialog text.
        return game.alertText();
    }

    @Test
    public void tradePasswordIsSetVerifiedChangedAndCancelled() {
        game.enterWorld("player01", "secret1", "Hero");
        openForm("安全", "设置交易密码", 22);
        assertEquals("交易密码设置成功", send("123456", "123456"));
        openForm("安全", "验证交易密码", 27);
        assertEquals("交易密码错误", send("654321"));
        openForm("安全", "验证交易密码", 27);
        assertEquals("交易密码验证成功", send("123456"));

        // Changing takes two forms: mode 23 takes the old password, then mode 25 takes the new one
        // twice.
        openForm("安全", "修改交易密码", 23);
        game.fill("123456");
        game.press("确定");
        assertTrue(game.waitFor(() -> game.engine().controller.mode == 25 && game.form() == Command.dialog, 3000));
        assertEquals("交易密码修改成功", send("111111", "111111"));
        // The request carries 1, then the new password, then the old one.
        assertTrue(game.server.requests.contains("S:14822&1&111111&123456"));

        openForm("安全", "取消交易密码", 24);
        // After the change, the old password no longer cancels.
        assertEquals("交易密码错误", send("123456"));
        openForm("安全", "取消交易密码", 24);
        assertEquals("交易密码已取消", send("111111"));
        openForm("安全", "验证交易密码", 27);
        // Once cancelled, the server reports that no password is set.
        assertEquals("你还没有设置交易密码", send("111111"));
    }

    @Test
    public void tradePasswordFormsRefuseShortAndUnequalEntries() {
        game.enterWorld("player01", "secret1", "Hero");
        openForm("安全", "设置交易密码", 22);
        // tradePwdErrors[0] covers an entry shorter than six characters, and [1] covers two
        // entries that differ.
        assertEquals(GameUiStrings.tradePwdErrors[0], refuse("12345", "12345"));
        assertEquals(GameUiStrings.tradePwdErrors[1], refuse("123456", "123457"));
        game.press("返回");
        openForm("安全", "验证交易密码", 27);
        assertEquals(GameUiStrings.tradePwdErrors[0], refuse("123"));
        game.press("返回");
        openForm("安全", "修改交易密码", 23);
        assertEquals(GameUiStrings.tradePwdErrors[0], refuse("12345"));
        // the old password is kept as a number for the new one's form
        game.fill("123456");
        game.press("确定");
        assertEquals(25, game.engine().controller.mode);
        // The old password crosses from mode 23 to mode 25 as the int 123456.
        assertEquals(123456, GameMain.pendingNumber);
        assertEquals(GameUiStrings.tradePwdErrors[0], refuse("11111", "11111"));
        assertEquals(GameUiStrings.tradePwdErrors[1], refuse("111111", "222222"));
    }

    @Test
    public void bindingTheAccountFromTheTitleKeepsItsAnswers() {
        game.toTitle();
        game.register("player01", "secret1");
        // the title's second page (back switches it), third row: the account's protection form
        game.key(KeyEvent.KEYCODE_BACK);
        game.pick(2);
        assertTrue(game.waitFor(() -> game.form() == Command.dialog && game.engine().controller.mode == 26, 3000));
        // bindErrors[0] is shown for an empty account. [1] is shown here for an empty third field.
        assertEquals(GameUiStrings.bindErrors[0], refuse("", "a", "b", "c"));
        assertEquals(GameUiStrings.bindErrors[1], refuse("player01", "a", "", "c"));
        assertEquals("帐号nobody不存在", send("nobody", "张三", "北京", "110101199001011234"));
        // Each send closes the form, so the row is picked again before the next entry.
        game.pick(2);
        assertEquals("帐号player01绑定成功", send("player01", "张三", "北京", "110101199001011234"));
        game.pick(2);
        assertEquals("密码保护答案错误", send("player01", "李四", "北京", "110101199001011234"));
        game.pick(2);
        // Sending the same answers again after binding returns the account's password.
        assertEquals("帐号player01的密码是secret1", send("player01", "张三", "北京", "110101199001011234"));
    }

    @Test
    public void realNameEntryRefusesAnIdOfTheWrongLength() {
        game.enterWorld("player01", "secret1", "Hero");
        openForm("安全", "实名认证", 21);
        // realNameErrors[0] is shown for an empty second field. [1] is shown for an ID of 10 or of
        // 19 characters.
        assertEquals(GameUiStrings.realNameErrors[0], refuse("张三", "", "110101199001011234"));
        assertEquals(GameUiStrings.realNameErrors[1], refuse("张三", "北京", "1101011990"));
        assertEquals(GameUiStrings.realNameErrors[1], refuse("张三", "北京", "1101011990010112345"));
        // A 15-character ID passes the checks. The form closes and a question is shown in its
        // place.
        game.fill("张三", "北京", "110101900101123");
        game.press("确定");
        assertFalse(game.form() == Command.dialog);
        assertEquals(GameUiStrings.idProtectErrors[2], game.dialogText());
        // confirmed, the answers are bound to the account
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(game.waitFor(() -> "帐号player01绑定成功".equals(game.dialogText()), 5000));
    }

    @Test
    public void supportMessageIsSent() {
        game.enterWorld("player01", "secret1", "Hero");
        openForm("社交", "客服留言", 12);
        assertEquals("留言已提交，客服会尽快回复", send("Phone01", "无法交易"));
        // The request carries 1, an empty field, then the two typed entries in order.
        assertTrue(game.server.requests.contains("S:19004&1&&Phone01&无法交易"));
    }

    @Test
    public void guildIsCreatedAndItsNoticeEdited() {
        game.enterWorld("player01", "secret1", "Hero");
        openForm("社交", "帮会公告", 11);
        assertEquals("你还没有帮会", send("今晚八点集合"));
        openForm("社交", "创建帮会", 10);
        assertNotNull(GameDriver.findText(game.form().getView(), GameUiStrings.guildTexts[0]));
        assertEquals("帮会青龙创建成功", send("青龙"));
        openForm("社交", "创建帮会", 10);
        assertEquals("你已经有帮会了", send("白虎"));
        openForm("社交", "帮会公告", 11);
        assertEquals("帮会公告已更新", send("今晚八点集合"));
    }

    @Test
    public void aPlayerIsFoundByName() {
        game.toTitle();
        game.register("player01", "secret1");
        assertTrue(game.logIn("player01", "secret1"));
        game.createRole("Rival", 0, 0);
        game.key(KeyEvent.KEYCODE_DPAD_LEFT);
        game.createRole("Hero", 1, 0);
        game.enterRole();
        // Which of the two roles enterRole entered is read back, and the other one is searched
        // for.
        String other = GameMain.player.name.equals("Hero") ? "Rival" : "Hero";
        openForm("社交", "查找玩家", 8);
        assertNotNull(GameDriver.findText(game.form().getView(), GameUiStrings.friendTexts[0]));
        assertEquals("找不到玩家Nobody", send("Nobody"));
        openForm("社交", "查找玩家", 8);
        // The other role is found at level 1 and offline.
        assertEquals(other + "，等级1，离线", send(other));
    }
}
