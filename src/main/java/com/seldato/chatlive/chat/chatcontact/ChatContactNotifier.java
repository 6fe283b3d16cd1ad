package com.seldato.chatlive.chat.chatcontact;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.seldato.chatlive.chat.widget.QuickChatDialog;
import com.seldato.chatlive.common.conn.message.IMMessage;
import com.seldato.chatlive.push.globaltip.GlobalTipManager;

import java.lang.ref.WeakReference;

/**
 * Shows the quick-chat tip (speed_msg_tips) over the activity in front: how many messages can be
 * answered at once.
 */
public class ChatContactNotifier {
    private static final ChatContactNotifier instance = new ChatContactNotifier();
    private QuickChatDialog dialog;

    public static ChatContactNotifier getInstance() {
        return instance;
    }

    /** Called on the connection's thread: the dialog is built on the main thread. */
    public void showQuickChat(IMMessage message) {
        new Handler(Looper.getMainLooper()).post(() -> show(message));
    }

    private void show(IMMessage message) {
        WeakReference<Activity> ref = GlobalTipManager.getInstance().getActivityRef();
        Activity activity = ref == null ? null : ref.get();
        if (message == null || activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new QuickChatDialog(activity);
        dialog.setCount(message.speed_msg_num);
        dialog.show();
    }
}
