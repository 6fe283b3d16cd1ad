/*
 * Stand-in for the Robust hot-fix library's list of the classes a patch changes (the library is not served by any registry).
 */
package com.meituan.robust;

import java.util.List;

public interface PatchesInfo {
    List<PatchedClassInfo> getPatchedClassesInfo();
}
