/*
 * Holds one PSS snapshot in kilobytes: the total plus its Dalvik, native and other parts.
 */
package com.quavatro.meelivevideo.quality.tools.memory;

import com.meituan.robust.ChangeQuickRedirect;

public class PssInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long totalPss;
    public long dalvikPss;
    public long nativePss;
    public long otherPss;
}
