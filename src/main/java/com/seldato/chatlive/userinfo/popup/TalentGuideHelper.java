/*
 * Shows a TalentGuideDialog for a pushed PublicMessage, but only when the activity tracked by
 * GlobalTipManager is a live UserHomeActivity. It reads that activity through a weak reference,
 * the same way the pay strategy helper does. Unlike that helper, there is no waiting: on any other
 * screen the message is dropped immediately.
 */
package com.seldato.chatlive.userinfo.popup;

import android.app.Activity;

import com.seldato.chatlive.common.conn.message.PublicMessage;
import com.seldato.chatlive.homehall.widget.TalentGuideDialog;
import com.seldato.chatlive.multi.MultiReceiveActivity;
import com.seldato.chatlive.multi.MultiSendActivity;
import com.seldato.chatlive.push.globaltip.GlobalTipManager;
import com.seldato.chatlive.userinfo.UserHomeActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.WeakReference;

public class TalentGuideHelper {
    /**
     * Patch hook. When PatchProxy.proxy reports isSupported for a method's id, that method returns
     * early without running its own logic.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void showTalentGuide(final PublicMessage message) {
        if (PatchProxy.proxy(new Object[]{message}, null, changeQuickRedirect, true, 7862, new Class[]{PublicMessage.class}, Void.class).isSupported) {
            return;
        }
        final Activity activity = getTopActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if ((activity instanceof MultiSendActivity) || (activity instanceof MultiReceiveActivity)) {
            return;
        }
        // Every screen other than UserHomeActivity ends here with nothing shown and nothing
        // retried.
        if (activity instanceof UserHomeActivity) {
            // Posting through runOnUiThread means the dialog is created on the main thread,
            // whichever thread delivered the message.
            activity.runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7861, new Class[0], Void.class).isSupported) {
                        return;
                    }
                    // Built on the activity captured before posting, not one looked up again
                    // inside run.
                    new TalentGuideDialog(activity, message).show();
                }
            });
        }
    }

    /**
     * Null when GlobalTipManager holds no reference or the activity behind it has been collected.
     */
    private static Activity getTopActivity() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7863, new Class[0], Activity.class);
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
