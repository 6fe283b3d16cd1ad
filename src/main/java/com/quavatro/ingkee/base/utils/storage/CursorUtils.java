/*
 * Closes a cursor only when it is non-null and not already closed.
 */
package com.quavatro.ingkee.base.utils.storage;

import android.database.Cursor;

public class CursorUtils {
    public static void close(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
