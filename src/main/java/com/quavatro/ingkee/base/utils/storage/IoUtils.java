/*
 * Forwards close(closeable) unchanged to the closeQuietly method inherited from CloseUtils, so
 * both names behave alike.
 */
package com.quavatro.ingkee.base.utils.storage;

import com.quavatro.ingkee.base.utils.io.CloseUtils;

import java.io.Closeable;

/** Same as {@link CloseUtils}. */
public class IoUtils extends CloseUtils {
    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }
}
