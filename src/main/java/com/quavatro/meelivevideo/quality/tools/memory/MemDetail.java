/*
 * Reports device RAM and this process's proportional set size (PSS), and combines them into the
 * app's share of total RAM as a percentage string. getPssPersent calls getAppPssInfo and
 * getRamMemoryInfo. getAppPssInfo fills one shared static PssInfo and refreshes it at most once
 * per 30 seconds, so every caller receives the same mutable object. Each method first lets the
 * Robust patch proxy supply a replacement result.
 */
package com.quavatro.meelivevideo.quality.tools.memory;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.util.Log;

import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class MemDetail {
    /**
     * Minimum gap in milliseconds between two PSS queries; process memory queries are
     * comparatively slow.
     */
    private static final long THRESDHOLD = 30 * 1000;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Start time of the last PSS refresh. Starting at 0 forces the first call to query.
     */
    private static volatile long timeStamp = 0;
    private static PssInfo pssInfo = new PssInfo();
    private static final String tag = "MemDetail";

    public static RamMemoryInfo getRamMemoryInfo(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1452, new Class[]{Context.class}, RamMemoryInfo.class);
        if (proxy.isSupported) {
            return (RamMemoryInfo) proxy.result;
        }
        // Returns null when there is no context or no activity service, so callers must check
        // before reading fields.
        if (context == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);

        RamMemoryInfo ramMemoryInfo = new RamMemoryInfo();
        ramMemoryInfo.availMem = memoryInfo.availMem;
        ramMemoryInfo.isLowMemory = memoryInfo.lowMemory;
        ramMemoryInfo.lowMemThreshold = memoryInfo.threshold;
        // totalMem comes from a separate query and is -1 when it cannot be read.
        ramMemoryInfo.totalMem = getRamTotalMem(context);

        return ramMemoryInfo;
    }

    /**
     * 获取总内存（需要SDK >= 16）
     */
    private static long getRamTotalMem(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1453, new Class[]{Context.class}, Long.class);
        if (proxy.isSupported) {
            return ((Number) proxy.result).longValue();
        }
        if (context == null) {
            return -1;
        }
        long totalMem = -1;
        // MemoryInfo.totalMem exists only from API 16 (Jelly Bean). Older devices get -1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return totalMem;
            }
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(memoryInfo);
            totalMem = memoryInfo.totalMem;
        }

        return totalMem;
    }

    public static PssInfo getAppPssInfo() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1454, new Class[0], PssInfo.class);
        if (proxy.isSupported) {
            return (PssInfo) proxy.result;
        }
        // Inside the window the cached object is returned without a new query.
        if (System.currentTimeMillis() - timeStamp < THRESDHOLD) {
            return pssInfo;
        }

        // The timestamp is set before querying. A call shortly after a failed query therefore gets
        // the previous values, or zeros, instead of retrying.
        timeStamp = System.currentTimeMillis();
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) SDKToolkit.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        Debug.MemoryInfo[] memoryInfoArray = am.getProcessMemoryInfo(new int[]{pid});
        if (memoryInfoArray == null || memoryInfoArray.length < 1) {
            return null;
        }
        Debug.MemoryInfo memoryInfo = memoryInfoArray[0];
        if (memoryInfo == null || memoryInfoArray.length < 1) {
            return null;
        }

        // PSS values from Debug.MemoryInfo are in kilobytes.
        pssInfo.totalPss = memoryInfo.getTotalPss();
        pssInfo.dalvikPss = memoryInfo.dalvikPss;
        pssInfo.nativePss = memoryInfo.nativePss;
        pssInfo.otherPss = memoryInfo.otherPss;

        Log.d(tag, "get mem dalvik:" + pssInfo.dalvikPss + "native :" + pssInfo.nativePss + " app:" + pssInfo.totalPss);

        return pssInfo;
    }

    public static String getPssPersent() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1455, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        long appMem = 0;
        // This local shadows the static field and may be null when the query failed.
        PssInfo pssInfo = getAppPssInfo();
        RamMemoryInfo mem = getRamMemoryInfo(SDKToolkit.getApplicationContext());
        // Returns "0" when PSS is missing or zero, or when total RAM is unknown (-1).
        if (pssInfo != null && pssInfo.totalPss > 0 && mem.totalMem > 0) {
            // Converts kilobytes to bytes to match totalMem. 204800 kB becomes 209715200 bytes;
            // against 4294967296 total that gives 0.0488, so "4".
            appMem = pssInfo.totalPss * 1024;
            double fpersent = (float) appMem / (float) mem.totalMem;
            int persent = (int) (100.0 * fpersent);
            Log.d(tag, "appMem:= " + pssInfo.totalPss + "totalMem" + mem.totalMem + " fpersent:" + fpersent + " persent:" + persent);
            return persent + "";
        }
        return "0";
    }

}
