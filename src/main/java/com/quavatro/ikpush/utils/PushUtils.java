/*
 * Android helpers for the push code: notification-permission checks, manifest meta-data lookup,
 * fire-and-forget threads and detecting whether the current process is the app's main one.
 * isMainProcess resolves the process name through getCurrentProcessName, which reads
 * /proc/self/cmdline and falls back to ActivityManager, then caches the comparison in a static
 * field for the rest of the process.
 */
package com.quavatro.ikpush.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import java.io.FileInputStream;
import java.io.IOException;

public class PushUtils {

    /**
     * Null means not yet computed; once set, isMainProcess never recomputes it.
     */
    private static Boolean mainProcessCache = null;

    public static boolean isNotificationEnabled(Context context) {
        try{
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (NoSuchMethodError e) {
            return false;
        }
    }

    public static Bundle getAppMetaData(Context context) {
        try {
            PackageItemInfo piInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            return piInfo.metaData;
        } catch (Exception e) {
            // metadata unavailable
        }
        // Any exception from the package lookup yields null.
        return null;
    }

    public static void runInNewThread(final Runnable runnable) {
        new Thread(runnable).start();
    }

    public static boolean isMainProcess(Context context) {
        if (mainProcessCache == null) {
            String mainProcessName = context.getPackageName();
            String currentProcessName = getCurrentProcessName(context);
            // A null process name compares unequal to the package name, so it counts as not the
            // main process.
            mainProcessCache = mainProcessName.equals(currentProcessName);
        }
        return mainProcessCache;
    }

    private static String getCurrentProcessName(Context context) {
        String processName = null;
        // Only the first 64 bytes of the command line are read.
        byte[] buffer = new byte[64];
        FileInputStream is = null;
        try {
            is = new FileInputStream("/proc/self/cmdline");
            int count = is.read(buffer);
            int index = indexOfByte(buffer, (byte) 0);
            // cmdline is NUL-terminated: for "com.app:push" followed by a NUL, index is 12 and the
            // name is "com.app:push"; with no NUL in the buffer the whole read count is used.
            processName = new String(buffer, 0, index > 0 ? index : count);
        } catch (IOException ignored) {
            // ignore
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                    // ignored
                }
            }
        }
        // Empty or null here means the file could not be read, so the running-process list is
        // scanned for this pid; any failure there leaves processName null.
        if (TextUtils.isEmpty(processName)) {
            // in case of read /proc/self/cmdline not readable
            // try use AM API to get running process
            try {
                int pid = android.os.Process.myPid();
                ActivityManager mgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                for (ActivityManager.RunningAppProcessInfo info : mgr.getRunningAppProcesses()) {
                    if (info.pid == pid) {
                        processName = info.processName;
                        break;
                    }
                }
            } catch (Throwable ignored) {
                // ignore
            }
        }
        return processName;
    }

    private static int indexOfByte(byte[] bytes, byte expected) {
        for (int i = 0, size = bytes.length; i < size; i++) {
            if (bytes[i] == expected) {
                return i;
            }
        }
        return -1;
    }
}
