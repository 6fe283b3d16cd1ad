package com.quavatro.ingkee.base.utils.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.quavatro.ingkee.base.utils.AppContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permissions: check, request from an activity or fragment, and split the request's
 * result into granted and denied lists for the receivers that implement {@link PermissionCallbacks}.
 */
public class InkePermission {
    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    public static boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(AppContext.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** True when every permission is granted. */
    public static boolean hasPermissions(String... permissions) {
        for (String permission : permissions) {
            if (!hasPermission(permission)) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        return hasPermissions(permissions);
    }

    public static boolean isGranted(String... permissions) {
        return hasPermissions(permissions);
    }

    /**
     * Asks the system for the permissions; host is the Activity or Fragment whose
     * onRequestPermissionsResult gets the answer (a Context that is not an Activity asks nothing).
     * The rationale is the text the app shows when the user refused before.
     */
    public static void requestPermissions(Object host, String rationale, int requestCode, String... permissions) {
        if (host instanceof Fragment) {
            ((Fragment) host).requestPermissions(permissions, requestCode);
        } else if (host instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) host, permissions, requestCode);
        }
    }

    public static void requestPermissions(Object host, String rationale, int requestCode, List<String> permissions) {
        requestPermissions(host, rationale, requestCode, permissions.toArray(new String[0]));
    }

    /** Hands the granted and the denied permissions of a request to each receiver that takes them. */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        for (Object receiver : Arrays.asList(receivers)) {
            if (!(receiver instanceof PermissionCallbacks)) {
                continue;
            }
            PermissionCallbacks callbacks = (PermissionCallbacks) receiver;
            if (!granted.isEmpty()) {
                callbacks.onPermissionsGranted(requestCode, granted);
            }
            if (!denied.isEmpty()) {
                callbacks.onPermissionsDenied(requestCode, denied);
            }
        }
    }
}
