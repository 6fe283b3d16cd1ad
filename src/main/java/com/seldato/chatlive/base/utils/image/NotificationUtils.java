/*
 * Reports whether notifications are enabled for this app, by asking NotificationManagerCompat
 * built from the given context.
 */
package com.seldato.chatlive.base.utils.image;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public final class NotificationUtils {
    private NotificationUtils() {
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
