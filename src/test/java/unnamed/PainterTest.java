/*
 * Exercises the engine's painter under Robolectric with native graphics: each test starts the game
 * activity, stops its loop, points GameMain.graphics at a fresh image, calls one drawing method
 * and checks either pixels in a region or the action a tap left in GameMain.pendingAction. Taps
 * and actions live in static GameMain fields, so the helpers set them before each draw and reset
 * them between tests. The loading-screen test alone watches frames the running engine pushes to
 * DisplayShadow.screen.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The engine's painter: a screen draws from the state it reads, a tap on a drawn control sets the
 * action its code names, and the two same-signature members the merge kept apart each draw and
 * hit-test at their own places.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DisplayShadow.class)
public class PainterTest {

    /**
     * Taken from the engine once it has started, so every test draws with the same instance the
     * game uses.
     */
    private BaseScreen painter;

    @Before
    public void launch() throws Exception {
        // These statics outlive a test in the same JVM, so they are reset before the activity is
        // built.
        GameOwner.gameApp = null;
        GameMain.backgrounded = false;
        DisplayState.active = false;
        Robolectric.buildActivity(GameOwner.class).setup();
        // Gives the engine time to start so getEngine().painter is set by the next line.
        runFor(300);
        painter = GameOwner.gameApp.getEngine().painter;
    }

    @After
    public void close() throws Exception {
        DisplayState.active = false;
        // Stops the game loop so it does not keep drawing into the next test.
        GameMain.backgrounded = true;
        // Clears the tap and pendingAction, so no tap carries over into the next test.
        tap(-1, -1, false);
    }

    private static void runFor(int ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            // Advances the main looper's clock by 10 ms, while the sleep lets threads that run on
            // real time progress as well.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** Stops the loop and points the painter at a fresh canvas-sized image. */
    private static Image canvas() throws InterruptedException {
        GameMain.backgrounded = true;
        // Waits out a frame already under way, so no engine draw lands on the image handed back.
        runFor(100);
        Image image = Image.createImage(GameMain.canvasWidth, GameMain.canvasHeight);
        GameMain.graphics = image.getGraphics();
        return image;
    }

    /** This frame's tap at (x, y), as the engine sets it before painting. */
    private static void tap(int x, int y, boolean active) throws Exception {
        // tapActive is private, hence the reflection.
        Field tapActive = GameMain.class.getDeclaredField("tapActive");
        tapActive.setAccessible(true);
        tapActive.setBoolean(null, active);
        GameMain.pointerX = x;
        GameMain.pointerY = y;
        // Cleared so an assertion sees only what the next draw sets.
        GameMain.pendingAction = 0;
    }

    /** Pixels that differ between two images inside the rectangle. */
    private static int differing(Bitmap a, Bitmap b, int x0, int y0, int x1, int y1) {
        int n = 0;
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                if (a.getPixel(x, y) != b.getPixel(x, y)) {
                    n++;
                }
            }
        }
        return n;
    }

    private static int count(Bitmap a, int x0, int y0, int x1, int y1) {
        // A newly created ARGB_8888 bitmap is all zero pixels, so count gives the pixels anything
        // was drawn on.
        Bitmap blank = Bitmap.createBitmap(a.getWidth(), a.getHeight(), Bitmap.Config.ARGB_8888);
        return differing(a, blank, x0, y0, x1, y1);
    }

    @Test
    public void aChatLineReadOnTheNetworkThreadLeavesTheFramesClipAlone() throws Exception {
        canvas();
        // A 20 by 20 clip; after another thread reads a chat line, its width must still be 20.
        GameMain.graphics.setClip(10, 10, 20, 20);
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(line);
        out.writeByte(1);
        out.writeUTF("Other");
        out.writeInt(7);
        out.writeUTF("hello");
        Thread network = new Thread(() -> {
            try {
                GameOwner.gameApp.getEngine().chatPanel.readMessage(new DataInputStream(new ByteArrayInputStream(line.toByteArray())));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        });
        network.start();
        network.join();
        assertEquals(20, GameMain.graphics.getClipWidth());
    }

    @Test
    public void theLoadingScreenDrawsFromDisplayState() throws Exception {
        // through the engine: the loading screen covers the frame while DisplayState is active
        DisplayState.loadingText = "Loading";
        DisplayState.active = true;
        runFor(300);
        Bitmap shown = DisplayShadow.screen.copy();
        // The mask drops alpha, so only the colour channels are compared.
        assertEquals(1776411, shown.getPixel(2, 2) & 0xFFFFFF);
        DisplayState.active = false;
        runFor(300);
        assertNotEquals(1776411, DisplayShadow.screen.copy().getPixel(2, 2) & 0xFFFFFF);

        // its caption line shows the text DisplayState holds, dots aside
        Image image = canvas();
        // Both draws see the same frame count, so parts that depend on it match and only the
        // caption differs.
        GameMain.frameCounter = 0;
        DisplayState.loadingText = "";
        painter.drawLoadingScreen();
        // Copied because getBitmap() is the live target that the second draw paints over.
        Bitmap empty = image.getBitmap().copy(Bitmap.Config.ARGB_8888, false);
        DisplayState.loadingText = "Loading";
        painter.drawLoadingScreen();
        Bitmap text = image.getBitmap();
        // For a viewHeight of 320 this gives 35 + 320 - 30 - 90 = 235.
        int captionY = 35 + GameMain.viewHeight - 30 - 90;
        int w = GameMain.canvasWidth;
        assertTrue(differing(empty, text, 0, captionY - 2, w, captionY + GameMain.fontLineHeight + 2) > 20);
        // Everything above the caption row must be unchanged by the text.
        assertEquals(0, differing(empty, text, 0, 0, w, captionY - 10));
    }

    @Test
    public void aTimedMessageDrawsItsBoxOnlyWhileItsTimerRuns() throws Exception {
        GameMain engine = GameOwner.gameApp.getEngine();
        Image image = canvas();
        engine.messageLines = new String[] { "Hello" };
        engine.boxedMessage = true;
        // With the timer at 0 nothing is drawn; at 5 the box appears and one call counts it down
        // to 4.
        GameMain.messageTimer = 0;
        painter.drawTimedMessage();
        assertEquals(0, count(image.getBitmap(), 0, 0, GameMain.canvasWidth, GameMain.canvasHeight));
        GameMain.messageTimer = 5;
        painter.drawTimedMessage();
        assertEquals(4, GameMain.messageTimer);
        // The message box sits around a third of the canvas height, with nothing drawn above it.
        int my = GameMain.canvasHeight / 3;
        assertTrue(count(image.getBitmap(), 0, my - 5, GameMain.canvasWidth, my + GameMain.fontLineHeight + 15) > 100);
        assertEquals(0, count(image.getBitmap(), 0, 0, GameMain.canvasWidth, my - 10));
    }

    @Test
    public void theChatLogButtonsSetTheirActions() throws Exception {
        canvas();
        // For a 240-pixel-wide canvas this is 240 - 40 - 30 + 5 = 175, inside the button column.
        int x = GameMain.canvasWidth - 40 - 30 + 5;
        tap(x, 215, true);
        painter.drawChatLog();
        assertEquals(2, GameMain.pendingAction);
        tap(x, 265, true);
        painter.drawChatLog();
        assertEquals(262144, GameMain.pendingAction);
        // The same spot with tapActive false sets no action.
        tap(x, 215, false);
        painter.drawChatLog();
        assertEquals(0, GameMain.pendingAction);
    }

    @Test
    public void aLoginButtonIsChosenByOneTapAndConfirmedByTheNext() throws Exception {
        SpecialScreens screens = GameOwner.gameApp.getEngine().specialScreens;
        canvas();
        // From cursor 3, the first tap only moves the cursor to 5 and sets no action; a second tap
        // on the same button sets 131072.
        screens.cursor = 3;
        int x = GameMain.canvasWidth - 130 - painter.panelWidth / 3 + 5;
        int y = painter.panelHeight / 2 + 20 + 60 + 5;
        tap(x, y, true);
        painter.drawNameInput();
        assertEquals(5, screens.cursor);
        assertEquals(0, GameMain.pendingAction);
        tap(x, y, true);
        painter.drawNameInput();
        assertEquals(131072, GameMain.pendingAction);
    }

    @Test
    public void drawMessageAndDrawTitleKeepTheirOwnPlaces() throws Exception {
        // drawTitle is not public, so it is reached by reflection.
        Method drawTitle = BaseScreen.class.getDeclaredMethod("drawTitle", String.class, boolean.class);
        drawTitle.setAccessible(true);
        int w = GameMain.canvasWidth;
        int h = GameMain.canvasHeight;

        // the header kept as drawMessage: drawn at the top, its back button acts at the top left
        Image header = canvas();
        tap(10, 10, true);
        painter.drawMessage("Title", false);
        assertEquals(0x80000, GameMain.pendingAction);
        assertTrue(count(header.getBitmap(), 0, 0, w, 40) > 100);

        // the hint box renamed drawTitle: drawn low on the screen, no control at the top left
        Image hint = Image.createImage(w, h);
        GameMain.graphics = hint.getGraphics();
        tap(10, 10, true);
        drawTitle.invoke(painter, "Hint", false);
        assertEquals(0, GameMain.pendingAction);
        // The 60 by 40 corner stays empty and the tap there sets no action, unlike drawMessage's
        // back button.
        assertEquals(0, count(hint.getBitmap(), 0, 0, 60, 40));
        assertTrue(count(hint.getBitmap(), 0, GameMain.viewHeight - 120, w, GameMain.viewHeight - 12) > 100);
    }
}
