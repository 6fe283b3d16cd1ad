package com.seldato.chatlive.userinfo.tools;

import com.seldato.chatlive.R;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.permission.InkePermission;
import com.quavatro.ingkee.mechanism.permission.PermissionHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PermissionMessages {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The prompt always names the app. The audio permission is added only when it is not yet
     * granted, and only the first entry of audioPermissions is checked.
     */
    public static String recordPermissionMessage() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 7751, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            String message = String.format(AppContext.getString(R.string.apply_for_permission_chatlive), new Object[]{AppContext.getString(R.string.app_name)});
            if (!InkePermission.hasPermission(PermissionHelper.audioPermissions[0])) {
                message = message + "录音权限，";
            }

            // The closing request is appended even when nothing was added, so a granted permission
            // still yields the prefix plus "请允许".
            message = message + "请允许";
            return message;
        }
    }

    /**
     * Same shape as the audio message, but checks only the first entry of cameraPermissions.
     */
    public static String cameraPermissionMessage() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 7752, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            String message = String.format(AppContext.getString(R.string.apply_for_permission_chatlive), new Object[]{AppContext.getString(R.string.app_name)});
            if (!InkePermission.hasPermission(PermissionHelper.cameraPermissions[0])) {
                message = message + "相机权限，";
            }

            message = message + "请允许";
            return message;
        }
    }
}
