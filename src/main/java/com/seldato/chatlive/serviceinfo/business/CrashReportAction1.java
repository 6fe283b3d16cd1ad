/*
 * An Rx error action that logs every Throwable it receives: call forwards to logThrowable, which
 * writes the tag and the full stack-trace text as one error line.
 */
package com.seldato.chatlive.serviceinfo.business;

import android.util.Log;

import com.quavatro.ingkee.logger.IkLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public class CrashReportAction1 implements Action1<Throwable> {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String tag;

    @Override
    public void call(Throwable throwable) {
        logThrowable(throwable);
    }

    public void logThrowable(Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 12153, new Class[]{Throwable.class}, Void.class).isSupported) {
            return;
        }
       // Log.getStackTraceString renders the throwable and its causes as text, and gives an empty
       // string for a null throwable.
       IkLogger.error("%s, %s",tag, Log.getStackTraceString(throwable));
    }

    static class InkeCustomException extends RuntimeException{
        public static ChangeQuickRedirect changeQuickRedirect;
        InkeCustomException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
