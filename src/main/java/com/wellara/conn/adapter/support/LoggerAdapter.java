/*
 * Implements the connection library's Logger2 so its logs reach IkLogger for error, warn and info
 * levels, while debug output goes only to Android's Log.
 */
package com.wellara.conn.adapter.support;

import android.util.Log;

import androidx.annotation.Nullable;

import com.wellara.conn.core.util.Logger2;
import com.quavatro.ingkee.logger.IkLogger;

public class LoggerAdapter implements Logger2{

    @Override
    public void error(String tag, String msg, @Nullable Throwable thr) {
        // The throwable is formatted into the message as a stack-trace string instead of being
        // passed through.
        IkLogger.error(tag, "%s, exception: %s", msg, android.util.Log.getStackTraceString(thr));
    }

    @Override
    public void warn(String tag, String msg) {
        IkLogger.warn(tag, msg);
    }

    @Override
    public void info(String tag, String msg) {
        IkLogger.info(tag, msg);
    }

    @Override
    public void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

}
