package com.quavatro.ingkee.base.utils.io;

import java.io.Closeable;
import java.io.IOException;

public class CloseUtils {
    /** Closes and ignores any IOException; null does nothing. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
