package com.seldato.chatlive;

import android.app.ActivityManager;
import android.content.Context;

import com.quavatro.ingkee.base.utils.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class AppStateUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Checks only the single top running task. On recent Android, getRunningTasks is limited to
     * the caller's own tasks.
     */
    public static boolean isAppInBackground() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3849, new Class[0], Boolean.class);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        ActivityManager activityManager =
                (ActivityManager) AppContext.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = AppContext.getAppContext().getPackageName();
        List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(1);
        boolean isBackground = false;
        // A null or empty task list is reported as foreground (false).
        if (taskList != null && !taskList.isEmpty()) {
            ActivityManager.RunningTaskInfo runningTaskInfo = taskList.get(0);
            isBackground = !runningTaskInfo.topActivity.getPackageName().equals(packageName);
        }
        return isBackground;
    }
}
