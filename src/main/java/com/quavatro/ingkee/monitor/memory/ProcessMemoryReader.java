/*
 * Reads proportional set size figures for a single process id through
 * ActivityManager.getProcessMemoryInfo and copies total, Dalvik, native and other PSS into a
 * MemorySnapshot. Returns null when the context, the activity service, the result array or its
 * first entry is missing.
 */
package com.quavatro.ingkee.monitor.memory;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import java.util.concurrent.atomic.AtomicLong;

public class ProcessMemoryReader {

    private static AtomicLong counter = new AtomicLong(0);

    public static MemorySnapshot readProcessMemory(Context context, int pid) {
        if (context == null) return null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return null;
        // Only one pid is requested, so only index 0 of the result is read.
        Debug.MemoryInfo[] memoryInfoArray = am.getProcessMemoryInfo(new int[]{pid});
        if (memoryInfoArray != null && memoryInfoArray.length > 0) {
            Debug.MemoryInfo memoryInfo = memoryInfoArray[0];
            if (memoryInfo == null) return null;
            MemorySnapshot snapshot = new MemorySnapshot();
            snapshot.totalPss = memoryInfo.getTotalPss();
            snapshot.dalvikPss = memoryInfo.dalvikPss;
            snapshot.nativePss = memoryInfo.nativePss;
            snapshot.otherPss = memoryInfo.otherPss;
            return snapshot;
        }
        return null;
    }

    /**
     * Plain mutable holder; the values are copied as Debug.MemoryInfo reports them, which is in
     * kilobytes.
     */
    public static class MemorySnapshot {
        /**
         * 进程总内存使用
         */
        public int totalPss;
        /**
         * java内存使用
         */
        public int dalvikPss;
        /**
         * native内存使用
         */
        public int nativePss;
        /**
         * 其他
         */
        public int otherPss;
    }
}
