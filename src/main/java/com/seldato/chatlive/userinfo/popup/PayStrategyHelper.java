/*
 * Shows a NewUserPayStrategyDialog for a pushed PublicMessage on the activity that
 * GlobalTipManager currently tracks. That activity is read through a weak reference. The dialog is
 * dropped when the activity is gone or finishing, or when it is one of the two multi send/receive
 * screens. On the greet-recommend screen the dialog is deferred instead: a timer checks the
 * tracked activity once a second for up to a minute. It shows the dialog on the first eligible
 * screen the user reaches, and gives up when time runs out.
 */
package com.seldato.chatlive.userinfo.popup;

import android.app.Activity;
import android.os.CountDownTimer;

import com.seldato.chatlive.common.conn.message.PublicMessage;
import com.seldato.chatlive.homehall.GreetRecommendActivity;
import com.seldato.chatlive.multi.MultiReceiveActivity;
import com.seldato.chatlive.multi.MultiSendActivity;
import com.seldato.chatlive.push.globaltip.GlobalTipManager;
import com.seldato.chatlive.userinfo.widget.dialog.NewUserPayStrategyDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.WeakReference;

public class PayStrategyHelper {
    /**
     * Patch hook. Each method passes it to PatchProxy.proxy with its own id. When the result
     * reports isSupported, the method returns early and its own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void showPayStrategy(final PublicMessage message) {
        if (PatchProxy.proxy(new Object[]{message}, null, changeQuickRedirect, true, 7859, new Class[]{PublicMessage.class}, Void.class).isSupported) {
            return;
        }
        final Activity activity = getTopActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // On a multi send or receive screen the message is discarded, not queued for later.
        if ((activity instanceof MultiSendActivity) || (activity instanceof MultiReceiveActivity)) {
            return;
        }
        if (activity instanceof GreetRecommendActivity) {
            // 在打招呼推荐页时，等待用户离开该页面后再弹出
            new CountDownTimer(60000L, 1000L) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onTick(long millisUntilFinished) {
                    if (PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, 7866, new Class[]{Long.class}, Void.class).isSupported) {
                        return;
                    }
                    // Re-reads the tracked activity on each tick because the top screen can change
                    // between ticks. The outer exclusions apply again, and staying on
                    // GreetRecommendActivity also means waiting another tick.
                    Activity top = getTopActivity();
                    if (top == null || top.isFinishing()) {
                        return;
                    }
                    if ((top instanceof MultiSendActivity) || (top instanceof MultiReceiveActivity)) {
                        return;
                    }
                    if (top instanceof GreetRecommendActivity) {
                        return;
                    }
                    // Stops the timer before posting the dialog, so later ticks cannot open a
                    // second dialog for the same message.
                    cancel();
                    // runOnUiThread runs the Runnable at once if already on the main thread and
                    // posts it otherwise, so the dialog is built on the main thread either way.
                    top.runOnUiThread(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7865, new Class[0], Void.class).isSupported) {
                                return;
                            }
                            // Uses the activity seen on this tick, not the greet screen that was
                            // on top when the timer started.
                            new NewUserPayStrategyDialog(top, message).show();
                        }
                    });
                }

                @Override
                public void onFinish() {

                }
            }.start();
        } else {
            // The dialog is attached to the activity checked above. runOnUiThread keeps
            // construction on the main thread whatever thread calls showPayStrategy.
            activity.runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7864, new Class[0], Void.class).isSupported) {
                        return;
                    }
                    new NewUserPayStrategyDialog(activity, message).show();
                }
            });
        }
    }

    /**
     * Returns null when GlobalTipManager holds no reference or the referenced activity has already
     * been garbage-collected; callers treat both cases as having no screen to show on.
     */
    private static Activity getTopActivity() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7860, new Class[0], Activity.class);
        if (proxy.isSupported) {
            return (Activity) proxy.result;
        }
        WeakReference<Activity> ref = GlobalTipManager.getInstance().getActivityRef();
        if (ref == null) {
            return null;
        }
        return ref.get();
    }
}
