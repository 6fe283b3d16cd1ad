package com.seldato.chatlive.base.utils;

import android.content.Context;
import android.os.SystemClock;

import com.quavatro.ingkee.logger.IkLogger;

import java.util.HashSet;
import java.util.Set;

/**
 * Measures a cold launch: start() marks the moment the process starts, and the first report of
 * each event logs the time since then.
 */
public final class ColdLaunchHelper {
    private static final String TAG = "ColdLaunch";
    private static long startTime = -1;
    private static final Set<String> reported = new HashSet<>();

    private ColdLaunchHelper() {
    }

    public static void start() {
        startTime = SystemClock.elapsedRealtime();
        synchronized (reported) {
            reported.clear();
        }
    }

    public static void reportEvent(Context context, String event) {
        if (startTime < 0) {
            return;
        }
        synchronized (reported) {
            if (!reported.add(event)) {
                return;
            }
        }
        IkLogger.info(TAG, "%s after %d ms", event, SystemClock.elapsedRealtime() - startTime);
    }

    public static void reportFeedShow(Context context, String event) {
        reportEvent(context, event);
    }
}
