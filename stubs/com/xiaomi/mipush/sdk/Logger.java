/*
 * Stand-in for the Xiaomi push SDK's log switch (the SDK is not served by any registry).
 * MiPushClient reports its steps to the logger set here.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.a.a.a.a_2;

public class Logger {
    private static a_2 logger;

    public static void setLogger(Context context, a_2 newLogger) {
        logger = newLogger;
    }

    static void log(String content) {
        a_2 l = logger;
        if (l != null) {
            l.a(content);
        }
    }
}
