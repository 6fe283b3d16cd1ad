/*
 * Posts runnables to the main thread's looper through one Handler created on first use, either
 * right away or after a delay, with an optional tag that cancelByTag later uses to drop pending
 * work. Every tag method turns number and text tags into interned strings, because the Handler
 * matches a cancel token by identity. So tag 1000 posted as one Integer and cancelled as another
 * Integer both become the same "1000" string and match.
 */
package com.seldato.chatlive;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class MainThreadUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static Handler mainHandler;

    public static void post(Runnable runnable) {
        if (PatchProxy.proxy(new Object[]{runnable}, null, changeQuickRedirect, true, 11343, new Class[]{Runnable.class}, Void.class).isSupported) {
            return;
        }
        if (runnable == null) {
            throw new IllegalArgumentException("runnable is null");
        } else {
            getMainHandler().post(runnable);
        }
    }

    public static void postWithTag(Object tag, Runnable runnable) {
        if (PatchProxy.proxy(new Object[]{tag, runnable}, null, changeQuickRedirect, true, 11344, new Class[]{Object.class, Runnable.class}, Void.class).isSupported) {
            return;
        }
        // Unlike postDelayedWithTag, a null tag or runnable is not checked here.
        if (tag instanceof Number || tag instanceof CharSequence) {
            tag = tag.toString().intern();
        }
        Message msg = Message.obtain(getMainHandler(), runnable);
        msg.obj = tag;
        getMainHandler().sendMessage(msg);
    }

    public static void postDelayedWithTag(Object tag, Runnable runnable, long delayMill) {
        if (PatchProxy.proxy(new Object[]{tag, runnable, new Long(delayMill)}, null, changeQuickRedirect, true, 11346, new Class[]{Object.class, Runnable.class, Long.class}, Void.class).isSupported) {
            return;
        }
        if (tag == null) {
            throw new IllegalArgumentException("tag is null");
        } else if (runnable == null) {
            throw new IllegalArgumentException("runnable is null");
        } else if (delayMill <= 0) {
            throw new IllegalArgumentException("delayMill <= 0");
        } else {
            Object messageTag = tag;
            if ((tag instanceof Number) || (tag instanceof CharSequence)) {
                messageTag = tag.toString().intern();
            }
            Message msg = Message.obtain(getMainHandler(), runnable);
            msg.obj = messageTag;
            getMainHandler().sendMessageDelayed(msg, delayMill);
        }
    }

    public static void cancelByTag(Object tag) {
        if (PatchProxy.proxy(new Object[]{tag}, null, changeQuickRedirect, true, 11348, new Class[]{Object.class}, Void.class).isSupported) {
            return;
        }
        // A null token would make removeCallbacksAndMessages drop every pending message on the
        // main Handler, not just tagged ones, so it is refused.
        if (tag == null) {
            throw new IllegalArgumentException("tag is null");
        } else {
            if ((tag instanceof Number) || (tag instanceof CharSequence)) {
                tag = tag.toString().intern();
            }
            getMainHandler().removeCallbacksAndMessages(tag);
        }
    }

    private static Handler getMainHandler() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11349, new Class[0], Handler.class);
        if (proxy.isSupported) {
            return (Handler) proxy.result;
        }
        if (mainHandler == null) {
            synchronized (MainThreadUtils.class) {
                // Checked again under the lock so a thread that waited there does not build a
                // second Handler.
                if (mainHandler == null) {
                    // Bound to the main looper, so posted work runs on the main thread whatever
                    // thread calls in.
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }
}
