/*
 * Static logger for the Zego code that gives every message the INKE_ZEGO tag and wraps it in arrow
 * markers before passing it to SDKToolkit.INKELOGE. The v, w, i and d methods log only while
 * isDebug is true. setDebuggable changes that flag, which starts true. e logs whatever the flag
 * holds.
 */
package com.quavatro.meelivevideo.zego.util;

import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ZegoLog {

    private final static String TAG = "INKE_ZEGO";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared by all callers and true by default, so debug output stays on until
     * setDebuggable(false) is called.
     */
    private static boolean isDebug = true;

    public static void v(String msg) {
        // Robust hot-patch hook: when a patch handles this call, isSupported is true and the
        // method returns without logging.
        if (PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true, 1746, new Class[]{String.class},
                Void.class).isSupported) {
            return;
        }
        if (isDebug) {
            // Every level uses the error-level call, so output priority never differs by level;
            // for example v("start") emits ------> start <------.
            SDKToolkit.INKELOGE(TAG, "------> " + msg + " <------");
        }
    }

    public static void w(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true, 1747, new Class[]{String.class},
                Void.class).isSupported) {
            return;
        }
        if (isDebug) {
            SDKToolkit.INKELOGE(TAG, "------> " + msg + " <------");
        }
    }

    public static void i(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true, 1748, new Class[]{String.class},
                Void.class).isSupported) {
            return;
        }
        if (isDebug) {
            SDKToolkit.INKELOGE(TAG, "------> " + msg + " <------");
        }
    }

    public static void d(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true, 1749, new Class[]{String.class},
                Void.class).isSupported) {
            return;
        }
        if (isDebug) {
            SDKToolkit.INKELOGE(TAG, "------> " + msg + " <------");
        }
    }

    public static void e(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true, 1750, new Class[]{String.class},
                Void.class).isSupported) {
            return;
        }
        // errors are logged regardless of the debug flag
        SDKToolkit.INKELOGE(TAG, "------> " + msg + " <------");
    }
    public static void setDebuggable(boolean debuggable) {
        isDebug = debuggable;
    }
}
