package com.quavatro.ingkee.base.utils.mechanism.system;

/** {@link com.quavatro.ingkee.base.utils.mechanism.compat.StorageCompat} and its permission rule. */
public class StorageCompat extends com.quavatro.ingkee.base.utils.mechanism.compat.StorageCompat {
    /** Under scoped storage the app writes its own media without the storage permission. */
    public static boolean noStoragePermissionNeeded() {
        return isScopedStorage();
    }
}
