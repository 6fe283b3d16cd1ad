package com.quavatro.ingkee.mechanism.helper;

import android.util.Log;

import com.quavatro.ingkee.logger.IkLogger;

import rx.functions.Action1;

/**
 * Rx error action that logs the tag and the full stack trace instead of rethrowing.
 */
public class CrashReportAction1 implements Action1<Throwable> {
    private String tag;

    @Override
    public void call(Throwable th) {
        logException(th);
    }

    public void logException(Throwable th) {
        IkLogger.error("%s, %s", new Object[]{this.tag, Log.getStackTraceString(th)});
    }

    static class InkeCustomException extends RuntimeException {
        InkeCustomException(String str, Throwable th) {
            super(str, th);
        }
    }
}
