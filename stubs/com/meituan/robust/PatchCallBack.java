/*
 * Stand-in for the Robust hot-fix library's progress callback (the library is not served by any registry).
 */
package com.meituan.robust;

public interface PatchCallBack {
    void onLogging(String message);

    void onRollBackStart();

    void onPatchRollback(boolean succeeded, Patch patch);
}
