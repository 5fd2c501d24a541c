package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DisplayShadow.class)
public class GameOwnerTest {

    private ActivityController<GameOwner> controller;

    @Before
    public void launch() {
        GameOwner.gameApp = null;
        GameMain.backgrounded = false;
        controller = Robolectric.buildActivity(GameOwner.class).setup();
    }

    @After
    public void close() {
        GameMain.backgrounded = true;
    }

    private static void runFor(int ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    @Test
    public void launchShowsTheEngineAndPaintsFrames() throws Exception {
        runFor(500);
        GameMain engine = GameOwner.gameApp.getEngine();
        assertSame(engine, AppHolder.getInstance(null).getCurrent());
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        assertSame(engine, content.getChildAt(0));
        int frames = DisplayShadow.screen.frames;
        runFor(500);
        assertTrue(DisplayShadow.screen.frames > frames);
    }

    @Test
    public void pauseThenResumeKeepsTheSameEngine() throws Exception {
        GameMain engine = GameOwner.gameApp.getEngine();
        controller.pause();
        assertTrue(GameMain.backgrounded);
        assertEquals(0, engine.drawState);
        controller.resume();
        assertFalse(GameMain.backgrounded);
        assertSame(engine, GameOwner.gameApp.getEngine());
    }
}
