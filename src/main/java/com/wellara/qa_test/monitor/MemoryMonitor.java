/*
 * Reads a process's PSS memory figures and returns total, native and Dalvik values in megabytes as
 * a three-element array. init must receive a Context first, because on older Android versions the
 * lookup goes through the ActivityManager it stores in a static field.
 */
package com.wellara.qa_test.monitor;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;

/**
 * 功能：获取内存占用信息
 * 输出 返回3个值（MB）
 * (1)TotalPSS (2)NativePss (3)DalvikPss
 */
public class MemoryMonitor {
    private static MemoryMonitor instance;
    private static ActivityManager activityManager;

    public static MemoryMonitor getInstance() {
        if (instance == null) {
            synchronized (MemoryMonitor.class) {
                if (instance == null) {
                    instance = new MemoryMonitor();
                }
            }
        }
        return instance;
    }


    public void init(Context context) {
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }



    public double[] getMemoryUsage(int pid) {
        return readMemoryInfo(pid);
    }


    public double[] readMemoryInfo(int pid) {
        //默认值  M为单位
        double[] memoryInfo = new double[]{0d, 0d, 0d};
        Debug.MemoryInfo info = null;
        try {
            // Above Android 9 the reading comes from Debug.getMemoryInfo for the current process,
            // and pid is not used; on Android 9 and below ActivityManager is queried for pid.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                info = new Debug.MemoryInfo();
                Debug.getMemoryInfo(info);
            } else {
                Debug.MemoryInfo[] processMemoryInfo = activityManager.getProcessMemoryInfo(new int[]{pid});
                if (processMemoryInfo != null && processMemoryInfo.length > 0) {
                    info = processMemoryInfo[0];
                }
            }

            //整体内存
            int totalPss = info.getTotalPss();
            //Native内存
            int nativePss = info.nativePss;
            //Dalvik内存
            int dalvikPss = info.dalvikPss;

            // PSS arrives in kilobytes, so dividing by 1024 gives megabytes: 204800 becomes 200.0.
            // A negative value, or an exception such as no info being found, leaves that slot at
            // 0.
            if (totalPss >= 0) { memoryInfo[0] = totalPss / 1024.0f; }
            if (nativePss >= 0) { memoryInfo[1] = nativePss / 1024.0f; }
            if (dalvikPss >= 0) { memoryInfo[2] = dalvikPss / 1024.0f; }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return memoryInfo;
    }


}
