package javax.microedition.midlet;

import java.io.IOException;
import java.io.InputStream;

import unnamed.AppContext;

/**
 * The MIDP application life cycle, hosted by an Android Activity: the host calls startApp,
 * pauseApp and destroyApp, and resources are read from the app's assets.
 */
public abstract class MIDlet {

    protected abstract void startApp();

    protected abstract void pauseApp();

    protected abstract void destroyApp(boolean unconditional);

    /**
     * Opens a resource by its path relative to the assets folder, such as sword/ani/r.k.
     */
    public InputStream openResource(String path) throws IOException {
        return AppContext.getActivity().getAssets().open(path.startsWith("/") ? path.substring(1) : path);
    }
}
