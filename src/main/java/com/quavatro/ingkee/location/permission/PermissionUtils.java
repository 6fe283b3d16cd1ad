/*
 * Static permission checks used by the location code: runtime checks go through
 * ContextCompat.checkSelfPermission, and any exception there counts as denied. Location on API 23
 * and later needs ACCESS_FINE_LOCATION. On API 19 to 22 it is read from app ops by reflection, and
 * either op being allowed is enough. Below 19 it is assumed granted.
 */
package com.quavatro.ingkee.location.permission;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PermissionUtils {

    /**
     * 是否为Android 6.0及以上版本
     *
     * @return the boolean
     */
    private static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 是否为4.4及以上版本
     *
     * @return true or false
     */
    private static boolean isKitKatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * 是否有定位权限
     *
     * @param context the context
     * @return true or false
     */
    public static boolean hasLocationPermission(Context context) {
        boolean hasPermission = true;
        // The runtime check starts at API 23 because that is when location became a runtime
        // permission.
        if (isMarshmallowOrLater()) {
            hasPermission = checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        } else if (isKitKatOrLater()) {
            // If checkAppOp throws, hasPermission keeps its initial true.
            try {
                // op 0: 粗略定位, op 1: 精确定位
                hasPermission = checkAppOp(context, 0) == AppOpsManager.MODE_ALLOWED
                        || checkAppOp(context, 1) == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return hasPermission;
    }

    /**
     * 检查权限状态
     *
     * @param context context
     * @param op      权限字段
     * @return int
     */
    private static int checkAppOp(Context context, int op) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Object appOpsService = context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                // Calls AppOpsManager.checkOp(int, int, String) by reflection; any reflection
                // failure, or an API level below 19, returns -1, which is not MODE_ALLOWED and so
                // reads as not permitted.
                Method method = appOpsService.getClass().getDeclaredMethod(
                        "checkOp",
                        int.class,
                        int.class,
                        String.class);
                // Outside a binder call getCallingUid is the app's own uid, so the app's own op
                // mode is checked.
                return (int) method.invoke(
                        appOpsService,
                        op,
                        Binder.getCallingUid(),
                        context.getPackageName());
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return -1;


    }

    /**
     * 是否有存储权限
     *
     * @param context the context
     * @return boolean
     */
    public static boolean hasStoragePermission(Context context) {
        // IKLocation uses this to decide whether getLastKnownLocation may query the SDK.
        return checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 检查权限状态
     *
     * @param context the context
     * @param perm    the perm
     * @return int
     */
    public static int checkPermission(Context context, String perm) {
        int result = PackageManager.PERMISSION_DENIED;
        try {
            result = ContextCompat.checkSelfPermission(context, perm);
        } catch (Exception ex) {
            return PackageManager.PERMISSION_DENIED;
        }
        return result;
    }
}
