/*
 * Writes messages to the Android log under the single AutoTrack tag, checking the isDebug flag on
 * each debug or info call.
 */
package com.quavatro.ingkee.autotrack.utils;

import android.util.Log;

import com.quavatro.ingkee.autotrack.AutoTrackConstants;

/**
 * debug/info 只在调试模式输出，error 总是输出。
 */
public class AutoTrackLogger {
    private static final String TAG = "AutoTrack";

    public static void d(String msg) {
        if (AutoTrackConstants.isDebug) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (AutoTrackConstants.isDebug) {
            Log.i(TAG, msg);
        }
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
