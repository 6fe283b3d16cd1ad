/*
 * Sends tagged log messages at four levels to an interchangeable sink; DEFAULT is the
 * implementation that hands each level straight to the matching android.util.Log call.
 */
package com.wellara.conn.core.util;

import android.util.Log;

import androidx.annotation.Nullable;

/**
 * Where the long connection logs to (ConnectionConfig.environment). ConnLog writes through it.
 */
public interface Logger2 {
    void error(String tag, String msg, @Nullable Throwable thr);

    void warn(String tag, String msg);

    void info(String tag, String msg);

    void debug(String tag, String msg);

    /**
     * Only error takes a Throwable, and Log.e prints no stack trace when it is null.
     */
    Logger2 DEFAULT = new Logger2() {
        @Override
        public void error(String tag, String msg, @Nullable Throwable thr) {
            Log.e(tag, msg, thr);
        }

        @Override
        public void warn(String tag, String msg) {
            Log.w(tag, msg);
        }

        @Override
        public void info(String tag, String msg) {
            Log.i(tag, msg);
        }

        @Override
        public void debug(String tag, String msg) {
            Log.d(tag, msg);
        }
    };
}
