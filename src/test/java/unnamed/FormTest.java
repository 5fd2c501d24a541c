/*
 * Tests form widgets under Robolectric, with DisplayShadow standing in for the display. Each test
 * starts GameOwner fresh and builds a ScrollPage or MessageDialog. It makes that panel current
 * through AppHolder and idles the main looper so the posted work that builds its views runs. It
 * then clicks those views and checks what the shared listener received, or what survived a
 * rebuild. After each test the backgrounded flag is set to true.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DisplayShadow.class)
public class FormTest {

    /**
     * Last option and panel the listener received; both stay null until a click reaches it.
     */
    private ButtonOption chosen;
    private ActionPanel chosenPanel;
    private final OptionListener listener = new OptionListener() {
        public void onOptionChosen(ButtonOption option, ActionPanel panel) {
            chosen = option;
            chosenPanel = panel;
        }
    };

    @Before
    public void launch() {
        // These are statics and outlive a test in the same JVM, so what an earlier test left is
        // reset before the activity is built.
        GameOwner.gameApp = null;
        GameMain.backgrounded = false;
        Robolectric.buildActivity(GameOwner.class).setup();
    }

    @After
    public void close() {
        GameMain.backgrounded = true;
    }

    /**
     * Depth-first over the view tree; returns the first Button whose text equals label, or null
     * when none matches.
     */
    private static Button findButton(View view, String label) {
        if (view instanceof Button && label.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void tappingAFormOptionHandsItAndTheCurrentPanelToTheListener() {
        ScrollPage page = new ScrollPage("title");
        TextField field = new TextField("name", "", 8, 0);
        page.addChild(field);
        page.addChild(new ChoiceList("list", 0, new String[]{"a", "b"}, null));
        ButtonOption ok = new ButtonOption("OK", 4, 0);
        ButtonOption back = new ButtonOption("Back", 2, 1);
        page.addChild(ok);
        page.addChild(back);
        page.setListener(listener);
        AppHolder.getInstance(null).setCurrent(page);
        // Without this idle, the page's views would not be built yet for the lookups below.
        shadowOf(Looper.getMainLooper()).idle();

        // The field was created with empty initial text.
        assertEquals("", field.getText());
        ((EditText) field.getChildAt(1)).setText("abc");
        // Back is the second option, so chosen must be that instance, not OK.
        findButton(page.getView(), "Back").performClick();
        assertSame(back, chosen);
        assertSame(page, chosenPanel);
        assertEquals("abc", field.getText());
    }

    @Test
    public void firstButtonOfATwoOptionDialogReportsTheFirstOption() {
        MessageDialog dialog = new MessageDialog("title", "text", null, ActionType.kindOne);
        ButtonOption yes = new ButtonOption("Yes", 4, 0);
        dialog.addOption(yes);
        dialog.addOption(new ButtonOption("No", 3, 1));
        dialog.setListener(listener);
        AppHolder.getInstance(null).setCurrent(dialog);
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog shown = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The test expects the first of the two options on the neutral button, not the positive
        // one.
        shown.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // The click's handling is posted, so the looper runs again before chosen is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(yes, chosen);
    }

    /**
     * Makes the page current and lets the main looper build its views.
     */
    private static void show(ScrollPage page) {
        AppHolder.getInstance(null).setCurrent(page);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aChoiceTickedOnScreenOutlivesTheFormsRebuildsAndTheGroupHoldsOneButtonEach() {
        ScrollPage page = new ScrollPage("title");
        ChoiceList list = new ChoiceList("list", 0, new String[]{"a", "b"}, null);
        page.addChild(list);
        show(page);
        ((RadioButton) list.radioButtons.get(1)).performClick();
        // another widget joins the form, which builds its views again
        page.addText("more");
        show(page);
        // Index 1 is the radio button clicked before the rebuild.
        assertEquals(1, list.findCheckedIndex());
        // a choice joins the list, which builds its buttons again
        list.addItem("c", null);
        page.markDirty();
        show(page);
        // Items a, b and c give three radio buttons in the group, not old buttons plus new ones.
        assertEquals(3, list.radioGroup.getChildCount());
        assertEquals(1, list.findCheckedIndex());
    }
}
