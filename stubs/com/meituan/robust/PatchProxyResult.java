/*
 * Stand-in for the Robust hot-fix library's proxy result (the library is not served by any registry).
 */
package com.meituan.robust;

public class PatchProxyResult {
    /** True when a patch ran instead of the method's own body; result then holds its return value. */
    public boolean isSupported;
    public Object result;
}
