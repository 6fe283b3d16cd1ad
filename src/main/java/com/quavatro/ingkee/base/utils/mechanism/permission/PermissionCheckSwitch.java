package com.quavatro.ingkee.base.utils.mechanism.permission;

/** Whether runtime permissions are checked before a feature runs; always on. */
public class PermissionCheckSwitch {
    public static boolean isEnabled() {
        return true;
    }
}
