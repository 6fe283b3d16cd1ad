/*
 * Compares this process's name, found by pid in the running-process list, with the package name;
 * when the list or the entry can't be found it counts as the main process.
 */
package com.quavatro.ingkee.base.utils.mechanism.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.quavatro.ingkee.base.utils.AppContext;

import java.util.List;

public class ProcessHelper {
    /** Whether this process is the app's main process (its name is the package name). */
    public static boolean isMainProcess() {
        Context context = AppContext.getContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        // Treated as main here, and also when the pid is not listed below.
        if (processes == null) {
            return true;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }
}
