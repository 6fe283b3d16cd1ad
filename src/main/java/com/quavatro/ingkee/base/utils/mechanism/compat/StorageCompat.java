package com.quavatro.ingkee.base.utils.mechanism.compat;

import android.os.Build;

public class StorageCompat {
    /** Scoped storage applies from Android 10 (API 29). */
    public static boolean isScopedStorage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
