/*
 * Listens for the broadcast sent when system dialogs close and, when the broadcast's reason marks
 * a Home press, notifies the OnlineSessionManager singleton.
 */
package com.seldato.chatlive.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.seldato.chatlive.common.legacy.online.OnlineSessionManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HomeWatcherReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 2035, new Class[]{Context.class, Intent.class}, Void.class).isSupported) {
            return;
        }
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra("reason");
            // && binds tighter than ||, so "homekey" counts on every device, while "fs_gesture"
            // counts only when the manufacturer equals "xiaomi", ignoring case.
            if ("homekey".equals(reason) ||
                    "fs_gesture".equals(reason) && "xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
                OnlineSessionManager.getInstance().onHomePressed();
            }
        }
    }
}
