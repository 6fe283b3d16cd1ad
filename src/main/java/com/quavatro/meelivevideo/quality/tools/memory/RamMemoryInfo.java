/*
 * Holds a device RAM snapshot in bytes plus the system low-memory flag and threshold; totalMem is
 * -1 when unknown.
 */
package com.quavatro.meelivevideo.quality.tools.memory;

import com.meituan.robust.ChangeQuickRedirect;

public class RamMemoryInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long availMem;                // 系统可用内存
    public long totalMem;                // 系统总内存
    public boolean isLowMemory;
    public long lowMemThreshold;
}
