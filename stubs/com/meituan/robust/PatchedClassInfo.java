/*
 * Stand-in for the Robust hot-fix library's record of one patched class (the library is not served by any registry).
 */
package com.meituan.robust;

public class PatchedClassInfo {
    /** The app class whose ChangeQuickRedirect field the patch filled. */
    public String patchedClassName;
    /** The patch class that stands in for it. */
    public String patchClassName;

    public PatchedClassInfo(String patchedClassName, String patchClassName) {
        this.patchedClassName = patchedClassName;
        this.patchClassName = patchClassName;
    }
}
