/*
 * Stand-in for serenegiant libcommon's permission checks (not served by any registry).
 */
package com.serenegiant.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public final class PermissionCheck {
    private PermissionCheck() {
    }

    public static boolean hasCamera(Context context) {
        return context != null && context.checkCallingOrSelfPermission(Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }
}
