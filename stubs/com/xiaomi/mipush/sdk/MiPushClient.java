/*
 * Stand-in for the Xiaomi push SDK's client (the SDK is not served by any registry).
 * registerPush() makes a random reg id once, keeps it, and hands it to the app's
 * PushMessageReceiver as a successful "register" command result.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.UUID;

public class MiPushClient {
    private static final String PREFS = "mipush_standin";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void registerPush(Context context, String appId, String appKey) {
        SharedPreferences sp = prefs(context);
        String regId = sp.getString("reg_id", "");
        if (regId.isEmpty()) {
            regId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("reg_id", regId).apply();
        }
        Logger.log("register push for app " + appId + ": " + regId);
        MiPushCommandMessage result = new MiPushCommandMessage("register", Collections.singletonList(regId), 0L);
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE)
                .setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_COMMAND, result));
    }

    /** The id made by registerPush(), or null before it ran. */
    public static String getRegId(Context context) {
        String regId = prefs(context).getString("reg_id", "");
        return regId.isEmpty() ? null : regId;
    }

    /** The stand-in posts no notifications of its own, so there are none to clear. */
    public static void clearNotification(Context context) {
    }
}
