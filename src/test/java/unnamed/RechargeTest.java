package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Recharge, from the program's start against the stand-in server: from the title menu on another
 * server, from the game menu, the packages, a typed amount, a redeem code, and a payment, which
 * ends unpaid.
 */
public class RechargeTest extends GameTest {

    /** Runs the game until the Command form mode shows. */
    private void waitForForm(final int mode) {
        assertTrue("no form " + mode, game.waitFor(() -> game.form() == Command.dialog && game.engine().controller.mode == mode, 10000));
    }

    /** Runs the game until the engine shows a text that starts with start; that text. */
    private String waitForDialog(final String start) {
        // the form's next step reconnects first: slow on a busy machine
        game.waitFor(() -> game.dialogText() != null && game.dialogText().startsWith(start), 10000);
        return game.dialogText();
    }

    /** From the world: the game menu's recharge tab (cell 3), then its entry (1 to 3). */
    private void openRechargeEntry(int entry) {
        game.key(KeyEvent.KEYCODE_MENU);
        assertTrue(game.waitForState(24, 3000));
        game.key(KeyEvent.KEYCODE_3);
        game.key(KeyEvent.KEYCODE_0 + entry);
    }

    /** The page shown over the world, or null. */
    private OptionMenu page() {
        return GameMain.gameState == 4 ? game.engine().optionMenu : null;
    }

    @Test
    public void titleMenuRechargesAnAccountOnTheChosenServerWithAPackage() {
        game.toTitle();
        assertEquals("帐号payer01注册成功", game.register("payer01", "secret1"));
        // back switches the title to its second page, whose second row is recharge
        game.key(KeyEvent.KEYCODE_BACK);
        game.pick(1);
        waitForForm(35);
        assertTrue(game.server.requests.stream().anyMatch(r -> r.startsWith("S:14302&")));
        assertNotNull(GameDriver.findText(game.form().getView(), "127.0.0.1"));
        game.fill("nobody");
        game.press("下一步");
        assertEquals("帐号nobody不存在", waitForDialog("帐号"));
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);

        game.key(KeyEvent.KEYCODE_BACK);
        game.pick(1);
        waitForForm(35);
        game.fill("payer01");
        game.press("下一步");
        waitForForm(43);
        View form = game.form().getView();
        // the amounts, then the product list: ProductProvider's seven packages
        assertEquals(7, Command.amountChoice.items.size());
        assertEquals(7, ((ViewGroup) GameDriver.findText(form, "10元").getParent().getParent()).getChildCount());
        assertNotNull(GameDriver.findText(form, "3000元宝"));
        GameDriver.findText(form, "50").performClick();
        game.press("确定");
        assertEquals("订单100001已生成：帐号payer01，50元，请完成支付", waitForDialog("订单"));
        assertTrue(game.server.requests.contains("S:14314&50"));
    }

    @Test
    public void anAnswerReadBeforeTheFormsTitleShowsStaysOverIt() {
        game.toTitle();
        // the form's 下一步 switches to the title on the next frame; its answer can come first
        Character before = GameMain.player;
        game.engine().showDialogText("帐号nobody不存在", (byte) 0);
        game.engine().changeScreen(1);
        assertTrue(game.waitFor(() -> GameMain.player != before, 3000));
        assertEquals("帐号nobody不存在", game.dialogText());
    }

    @Test
    public void gameMenuTypedAmountIsOrderedAndAnEmptyOrZeroOneRefused() {
        game.enterWorld("payer02", "secret1", "Payer");
        openRechargeEntry(2);
        waitForForm(44);
        // the field left empty: the form says so and orders nothing
        game.press("确定");
        assertEquals("请输入充值金额!", game.alertText());
        assertSame(Command.dialog, game.form());
        game.fill("0");
        game.press("确定");
        assertEquals("充值金额必须大于0", waitForDialog("充值"));
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);

        openRechargeEntry(2);
        waitForForm(44);
        game.fill("25");
        game.press("确定");
        assertTrue(game.waitFor(() -> page() != null && page().title.equals("充值订单"), 5000));
        assertEquals("订单100001：25元", ((ItemSlot) page().secondaryItems.elementAt(0)).label);
        assertEquals(25, PayInfo.amount);
    }

    @Test
    public void redeemCodeUnderSevenCharactersIsRefusedAndAValidOneRedeemedOnce() {
        game.enterWorld("payer03", "secret1", "Payer");
        openRechargeEntry(3);
        waitForForm(34);
        game.fill("GIFT26");
        game.press("确定");
        assertEquals(GameUiStrings.exchangeCodeTexts[0], game.alertText());
        assertSame(Command.dialog, game.form());
        game.fill("GIFT2026A");
        game.press("确定");
        assertEquals("兑换码GIFT2026A兑换成功", waitForDialog("兑换码"));
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);

        openRechargeEntry(3);
        waitForForm(34);
        game.fill("GIFT2026A");
        game.press("确定");
        assertEquals("兑换码GIFT2026A已被使用", waitForDialog("兑换码"));
        assertFalse(game.server.requests.contains("S:16012&GIFT26"));
    }

    @Test
    public void paymentOffersThePluginInstallThenEndsUnpaid() {
        game.enterWorld("payer04", "secret1", "Payer");
        openRechargeEntry(1);
        waitForForm(43);
        GameDriver.findText(game.form().getView(), "10").performClick();
        game.press("确定");
        assertTrue(game.waitFor(() -> page() != null && page().title.equals("充值订单"), 5000));
        // the order's row, then its first option: pay (L:71)
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        AlertDialog install = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(install.isShowing());
        assertTrue(BaseScreen.paused);
        install.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        game.run(200);
        assertFalse(install.isShowing());
        assertFalse(BaseScreen.paused);
        assertSame(game.engine(), AppHolder.getInstance(null).getCurrent());

        // installed, the plugin takes the order; the stand-in answers unpaid
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        install = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        install.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("支付失败！", waitForDialog("支付"));
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);

        // the second option asks the server how the order stands (L:72)
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        // a short press: held in the world, an arrow repeats, and would wrap past the option
        game.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        game.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
        game.run(200);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("订单100001：10元，未到账", waitForDialog("订单"));
        assertTrue(game.server.requests.contains("S:14306"));
    }
}
