package unnamed;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The base of the tests that play the program from its start: each test gets a GameDriver with
 * the stand-in server and a launched GameOwner, stopped after the test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DisplayShadow.class)
public abstract class GameTest {

    protected GameDriver game;

    @Before
    public void launchGame() throws Exception {
        game = GameDriver.launch();
    }

    @After
    public void closeGame() {
        game.close();
    }
}
