/*
 * Stand-in for serenegiant libcommon's main-thread helper (not served by any registry).
 */
package com.serenegiant.utils;

import android.os.Handler;
import android.os.Looper;

public final class UIThreadHelper {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private UIThreadHelper() {
    }

    /** Runs at once on the main thread, otherwise posts to it. */
    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }
}
