/*
 * Rx error action that logs a thrown error's full stack trace through IkLogger at error level,
 * prefixed by the tag field; call forwards straight to logException.
 */
package com.quavatro.ingkee.mechanism.helper;

import android.util.Log;

import com.quavatro.ingkee.logger.IkLogger;

import rx.functions.Action1;

public class CrashReportAction1 implements Action1<Throwable> {
    private String tag;

    @Override
    public void call(Throwable throwable) {
        logException(throwable);
    }

    public void logException(Throwable throwable) {
        // Log.getStackTraceString turns the throwable and its causes into one string, which fills
        // the second %s.
        IkLogger.error("%s, %s", new Object[]{this.tag, Log.getStackTraceString(throwable)});
    }

    static class InkeCustomException extends RuntimeException {
        InkeCustomException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
