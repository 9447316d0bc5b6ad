package au.com.melridex.android.babyfeeding.utilities.io;

import java.io.Closeable;
import java.io.IOException;

public class CloseableUtility {

    /**
     * Closes quietly; a null closeable is ignored.
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // nothing more can be done with a stream that fails to close
        }
    }
}
