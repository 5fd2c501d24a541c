package unnamed;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Plays the part of a phone's media decoder under Robolectric, whose media player plays only what
 * it is told of: each standard MIDI file under the music/ assets is made known to it, by the asset
 * path, and a player given that asset's file descriptor plays it.
 */
final class MusicDecoder {

    private MusicDecoder() {
    }

    /** Makes the music assets playable; Robolectric forgets it after each test. */
    static void install() throws IOException {
        AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        // every asset stands in the one resource package: its start there tells it apart
        Map<Long, String> paths = new HashMap<>();
        for (String name : assets.list("music")) {
            String path = "music/" + name;
            try (AssetFileDescriptor fd = assets.openFd(path);
                    DataInputStream in = new DataInputStream(fd.createInputStream())) {
                if (in.readInt() == 0x4d546864) { // "MThd"
                    paths.put(fd.getStartOffset(), path);
                    // Robolectric's player posts each loop's end twice, so that a looping tune
                    // would flood the main looper: a tune lasts longer than any run
                    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path),
                            new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, 0));
                }
            }
        }
        DataSource.setFileDescriptorTransform((fd, offset) -> paths.getOrDefault(offset, fd + "@" + offset));
    }
}
