/*
 * Holds one Handler bound to the main looper, so work posted through it from any thread runs on
 * the UI thread.
 */
package com.quavatro.ingkee.base.ui.display;

import android.os.Handler;
import android.os.Looper;

public final class MainHandler {
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Object lock = new Object();

    public static Handler getMainHandler() {
        return mainHandler;
    }
}
