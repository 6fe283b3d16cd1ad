/*
 * Stand-in for the Robust hot-fix library's patch settings (the library is not served by any registry).
 * RollbackExecutor only needs one to be present.
 */
package com.meituan.robust;

public class PatchConfig {
}
