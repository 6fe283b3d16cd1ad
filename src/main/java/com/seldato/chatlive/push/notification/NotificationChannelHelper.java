/*
 * Registers the app's notification channel group and message channel with the system on Android
 * 8.0 (API 26) and above, and does nothing on older versions. One shared instance is exposed
 * through getInstance. createNotificationChannels builds a "group_common" group and a
 * "channel_message" channel inside it, so notifications posted with that channel ID use the
 * channel's settings.
 */
package com.seldato.chatlive.push.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.quavatro.ingkee.base.utils.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 消息通知栏的管理
 */
public class NotificationChannelHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    private NotificationChannelHelper() {
    }

    private static final NotificationChannelHelper INSTANCE = new NotificationChannelHelper();

    public static NotificationChannelHelper getInstance() {
        return INSTANCE;
    }

    public void createNotificationChannels() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5113, new Class[0], Void.class).isSupported) {
            return;
        }
        // Notification channels exist only from API 26; below that the method returns without
        // doing anything.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) AppContext.getContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager == null) {
                return;
            }

            // ####################################################################################
            // Channel Group 通用
            String groupCommon = "group_common";
            NotificationChannelGroup groupCommonChannel = new NotificationChannelGroup(
                    groupCommon,
                    "通用");
            notificationManager.createNotificationChannelGroup(
                    groupCommonChannel);

            // ####################################################################################
            // Channel 消息通知
            String channelMessage = "channel_message";
            // Constructed with default importance but raised to high before it is registered, so
            // the system creates it as high; the group ID given to it must equal the group created
            // above.
            NotificationChannel messageChannel = new NotificationChannel(
                    channelMessage,
                    "消息",
                    NotificationManager.IMPORTANCE_DEFAULT);
            messageChannel.setDescription("消息提醒");
            messageChannel.setGroup(groupCommon);
            messageChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
            // Public lockscreen visibility lets the full notification content appear on the lock
            // screen.
            messageChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(messageChannel);
        }
    }
}
