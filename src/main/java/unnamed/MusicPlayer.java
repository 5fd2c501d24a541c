package unnamed;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

/**
 * Background music from the music/ assets, looping.
 */
public class MusicPlayer {

    private MediaPlayer player;

    /**
     * Plays a music asset from its start; a file that cannot be played leaves the music off.
     */
    public void play(String path) {
        stop();
        try {
            AssetFileDescriptor fd = AppContext.getActivity().getAssets().openFd(path);
            player = new MediaPlayer();
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            fd.close();
            player.setLooping(true);
            player.prepare();
            player.start();
        } catch (Exception e) {
            stop();
        }
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public void resume() {
        if (player != null) {
            player.start();
        }
    }
}
