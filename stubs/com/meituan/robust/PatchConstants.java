/*
 * Stand-in for the Robust hot-fix library's constants (the library is not served by any registry).
 */
package com.meituan.robust;

public final class PatchConstants {
    /** Directory the downloaded patches are kept in. */
    public static final String ORIGIN_PATCH_DIR =
            System.getProperty("java.io.tmpdir") + "/robust_patch";

    private PatchConstants() {
    }
}
