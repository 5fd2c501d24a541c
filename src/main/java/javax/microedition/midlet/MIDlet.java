package javax.microedition.midlet;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * The MIDP application life cycle, hosted by an Android Activity: the host calls startApp,
 * pauseApp and destroyApp. Resources are read, as a MIDlet reads them from its JAR, through the
 * class loader of the running application, which serves the files of the package's assets folder.
 */
public abstract class MIDlet {

    protected abstract void startApp();

    protected abstract void pauseApp();

    protected abstract void destroyApp(boolean unconditional);

    /**
     * Opens a resource by its path relative to the assets folder, such as sword/ani/r.k.
     */
    public InputStream openResource(String path) throws IOException {
        InputStream in = getClass().getResourceAsStream("/assets/" + (path.startsWith("/") ? path.substring(1) : path));
        if (in == null) {
            throw new FileNotFoundException(path);
        }
        return in;
    }
}
