/*
 * Stand-in for the Robust hot-fix library's redirect type (the library is not served by any registry).
 * A patch installs an object of this type in a class's static redirect field; PatchProxy asks it first.
 */
package com.meituan.robust;

public interface ChangeQuickRedirect {

    /** Whether the patch replaces the method numbered methodNo of the class that holds this redirect. */
    boolean isSupport(int methodNo, Object thiz, Object[] args);

    /** Runs the patched body and returns its result (null for void methods). */
    Object accessDispatch(int methodNo, Object thiz, Object[] args);
}
