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
     * Checks the importance of the app's own process. On recent Android, getRunningTasks is limited to
     * the caller's own tasks, so it is not used here.
     */
    public static boolean isAppInBackground() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3849, new Class[0], Boolean.class);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        ActivityManager activityManager =
                (ActivityManager) AppContext.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = AppContext.getAppContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> processList = activityManager.getRunningAppProcesses();
        boolean isBackground = false;
        // A null process list, or one without the app's process, is reported as foreground (false).
        if (processList != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : processList) {
                if (packageName.equals(processInfo.processName)) {
                    isBackground = processInfo.importance
                            != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                    break;
                }
            }
        }
        return isBackground;
    }
}
