/*
 * Decides whether a process is in the foreground by searching ActivityManager's running-process
 * list for its name.
 */
package com.quavatro.ingkee.base.utils.android;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class Processes {
    /** Whether the named process runs in the foreground (shown to the user). */
    public static boolean isProcessShowing(Context context, String processName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A null list, or a missing manager, counts as not showing; on newer Android versions the
        // list holds only the caller's own processes.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // The first entry with a matching name decides: only exactly IMPORTANCE_FOREGROUND
            // counts, so a visible but not foreground process gives false.
            if (info.processName.equals(processName)) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
