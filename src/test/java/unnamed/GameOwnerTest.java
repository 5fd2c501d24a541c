package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.ViewGroup;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The engine as GameOwner starts it against the stand-in server: frames, pause and resume, the
 * title menu's entries and the screens they open, a tap's action dispatched after its frame.
 */
public class GameOwnerTest extends GameTest {

    /** On the title: its second page (back turns it), then the row picked there. */
    private void pickOnSecondPage(int row) {
        if (game.engine().specialScreens.mode == 0) {
            game.key(KeyEvent.KEYCODE_BACK);
        }
        game.pick(row);
    }

    /** The title's exit entry, confirmed: true once the activity is finishing. */
    private boolean exit() {
        pickOnSecondPage(0);
        assertEquals(GameUiStrings.mainMenuConfirms[1], game.dialogText());
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        return game.waitFor(() -> game.activity.isFinishing(), 3000);
    }

    @Test
    public void launchShowsTheEngineAndPaintsFrames() {
        game.run(500);
        GameMain engine = GameOwner.gameApp.getEngine();
        assertSame(engine, AppHolder.getInstance(null).getCurrent());
        ViewGroup content = game.activity.findViewById(android.R.id.content);
        assertSame(engine, content.getChildAt(0));
        int frames = DisplayShadow.screen.frames;
        game.run(500);
        assertTrue(DisplayShadow.screen.frames > frames);
    }

    @Test
    public void pauseThenResumeKeepsTheSameEngine() {
        GameMain engine = GameOwner.gameApp.getEngine();
        // what the host's onPause and onResume call
        GameOwner.gameApp.pauseApp();
        assertTrue(GameMain.backgrounded);
        assertEquals(0, engine.drawState);
        GameOwner.gameApp.startApp();
        assertFalse(GameMain.backgrounded);
        assertSame(engine, GameOwner.gameApp.getEngine());
    }

    /** The media player created last, once it plays the music asset; null if none does. */
    private MediaPlayer playing(List<MediaPlayer> players, String music) {
        game.waitFor(() -> !players.isEmpty() && players.get(players.size() - 1).isPlaying(), 3000);
        MediaPlayer player = players.isEmpty() ? null : players.get(players.size() - 1);
        return player != null && player.isPlaying()
                && shadowOf(player).getDataSource().equals(DataSource.toDataSource(music)) ? player : null;
    }

    @Test
    public void yesOnTheSoundPromptPlaysTheTitlesMusicThenTheWorldsAndTheHostPausesIt() {
        List<MediaPlayer> players = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        assertTrue(game.waitForState(13, 15000));
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(game.waitForState(1, 15000));
        assertNotNull(playing(players, "music/0.mid"));
        game.register("player01", "secret1");
        assertTrue(game.logIn("player01", "secret1"));
        game.createRole("Hero", 0, 0);
        // the title's tune plays on through the new role's name form
        assertEquals(1, players.size());
        game.enterRole();
        MediaPlayer world = playing(players, "music/1.mid");
        assertNotNull(world);
        game.activity.onPause();
        assertFalse(world.isPlaying());
        game.activity.onResume();
        assertTrue(world.isPlaying());
    }

    @Test
    public void noOnTheSoundPromptLeavesTheMusicOff() {
        List<MediaPlayer> players = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        game.toTitle();
        game.run(500);
        assertNull(playing(players, "music/0.mid"));
    }

    @Test
    public void aTapOnTheSoundPromptActsAfterItsFrameAndTheNewStateIsSetUp() {
        assertTrue(game.waitForState(13, 15000));
        // the middle third of the bottom is no button
        game.tap(240, 300);
        assertEquals(13, GameMain.gameState);
        GameMain.soundEnabled = false;
        game.tap(40, 300);
        assertTrue(game.waitForState(1, 15000));
        assertTrue(GameMain.soundEnabled);
        assertEquals(0, GameMain.pendingAction);
        // onStateChange sets each state up: the login menu opens on row 3, the title on row 0
        game.pick(1);
        assertTrue(game.waitForState(112, 3000));
        assertEquals(3, game.engine().specialScreens.cursor);
        game.key(KeyEvent.KEYCODE_BACK);
        assertTrue(game.waitForState(1, 3000));
        assertEquals(0, game.engine().specialScreens.cursor);
    }

    @Test
    public void eachTitleEntryOpensItsScreen() {
        game.toTitle();
        // quick start with no saved account: the notice, and the cursor on log in
        game.pick(0);
        assertEquals(GameUiStrings.mainMenuConfirms[0], game.dialogText());
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(1, game.engine().specialScreens.cursor);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(game.waitForState(112, 3000));
        game.key(KeyEvent.KEYCODE_BACK);
        assertTrue(game.waitForState(1, 3000));
        game.pick(2);
        assertTrue(game.waitFor(() -> game.form() == Command.dialog && game.engine().controller.mode == 0, 3000));
        game.press("返回");
        assertTrue(game.waitFor(() -> game.form() == null && GameMain.gameState == 1, 3000));

        // the second page: exit asks first, recharge and find password open their forms
        pickOnSecondPage(0);
        assertEquals(GameUiStrings.mainMenuConfirms[1], game.dialogText());
        game.key(KeyEvent.KEYCODE_BACK);
        assertNull(game.dialogText());
        for (int row = 1; row <= 2; row++) {
            final int mode = row == 1 ? 35 : 26;
            pickOnSecondPage(row);
            assertTrue("form " + mode, game.waitFor(() -> game.form() == Command.dialog && game.engine().controller.mode == mode, 5000));
            game.press("返回");
            assertTrue(game.waitFor(() -> game.form() == null && GameMain.gameState == 1, 3000));
        }
        // help (5) and settings (3), each left by back for the title
        for (int row = 3; row <= 4; row++) {
            pickOnSecondPage(row);
            assertTrue(game.waitForState(row == 3 ? 5 : 3, 3000));
            game.key(KeyEvent.KEYCODE_BACK);
            assertTrue(game.waitForState(1, 3000));
        }
        assertFalse(game.activity.isFinishing());
    }

    @Test
    public void aSettingChangedOnTheSettingsScreenIsKeptAfterARestart() throws Exception {
        game.toTitle();
        pickOnSecondPage(4);
        assertTrue(game.waitForState(3, 3000));
        Settings.values[0] = 0;
        game.run(300);
        Bitmap before = game.screen();
        game.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, Settings.values[0]);
        game.run(300);
        assertFalse(before.sameAs(game.screen()));
        game.key(KeyEvent.KEYCODE_BACK);
        assertTrue(game.waitForState(1, 3000));
        assertTrue(exit());
        game.restart();
        // what a new process reads at its start, with none of this one's statics
        Settings.values = new byte[5];
        Settings.load();
        assertEquals(1, Settings.values[0]);
    }

    @Test
    public void theLoginMenusSettingsChangeTheirRowsAndGoBackToIt() {
        game.toTitle();
        game.pick(1);
        assertTrue(game.waitForState(112, 3000));
        // row 7: the connection alone, kept by the left soft key ("保存")
        Settings.values[0] = 0;
        game.pick(7);
        assertTrue(game.waitForState(11, 3000));
        game.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(0, Settings.values[0]);
        game.key(KeyEvent.KEYCODE_SOFT_LEFT);
        assertTrue(game.waitForState(112, 3000));
        assertEquals(1, Settings.values[0]);
        // row 8: the settings without the connection row; up from the first row wraps to the last
        game.pick(8);
        assertTrue(game.waitForState(12, 3000));
        game.key(KeyEvent.KEYCODE_DPAD_UP);
        int last = GameUiStrings.netOptionNames.length - 1;
        assertEquals(last, game.engine().cursorX);
        game.key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(1, game.engine().cursorX);
        byte value = Settings.values[1];
        game.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals((value + 1) % GameUiStrings.settingOptionGroups[1].length, Settings.values[1]);
        game.key(KeyEvent.KEYCODE_BACK);
        assertTrue(game.waitForState(112, 3000));
        assertEquals(1, Settings.values[0]);
    }

    @Test
    public void helpShowsItsPagesOfText() {
        game.toTitle();
        pickOnSecondPage(3);
        assertTrue(game.waitForState(5, 3000));
        game.run(300);
        String[] page = game.engine().helpLines;
        assertEquals(GameUiStrings.networkHelpBodies[0].replace("/n", ""), String.join("", page));
        Bitmap first = game.screen();
        game.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        game.run(300);
        assertEquals(GameUiStrings.networkHelpBodies[1].replace("/n", ""), String.join("", game.engine().helpLines));
        assertFalse(first.sameAs(game.screen()));
    }

    @Test
    public void exitClosesTheApp() {
        game.toTitle();
        assertTrue(exit());
    }
}
