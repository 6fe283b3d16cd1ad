/*
 * Groups Android permission names into ready arrays and adds checks and dialogs around them. Grant
 * checks go through InkePermission, and getNotGrantedPermissions filters an array down to the
 * missing entries. showPermissionDeniedDialog builds a two-button dialog through
 * showTwoButtonDialog; its confirm button opens this app's system details page through
 * openAppSettings.
 */
package com.quavatro.ingkee.mechanism.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.quavatro.ingkee.base.ui.dialog.InkeDialogTwoButton;
import com.quavatro.ingkee.base.utils.mechanism.system.ActivityStarter;
import com.quavatro.ingkee.base.utils.mechanism.system.StorageCompat;
import com.quavatro.ingkee.base.utils.permission.InkePermission;

import java.util.ArrayList;

public class PermissionHelper {
    /**
     * Set once in the static block: the phone-state permission alone, plus external-storage write
     * only when StorageCompat reports that a storage permission is needed.
     */
    public static String[] basicPermissions;
    public static String[] phoneStatePermissions;
    public static String[] cameraPermissions = {"android.permission.CAMERA"};
    public static String[] audioPermissions = {"android.permission.RECORD_AUDIO"};
    public static String[] locationPermissions = {"android.permission.ACCESS_FINE_LOCATION"};
    public static String[] cameraAndAudioPermissions = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};

    static {
        if (StorageCompat.noStoragePermissionNeeded()) {
            basicPermissions = new String[]{"android.permission.READ_PHONE_STATE"};
        } else {
            basicPermissions = new String[]{"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        }
        phoneStatePermissions = new String[]{"android.permission.READ_PHONE_STATE"};
    }

    /**
     * Runtime permission requests exist from API 23 (Android M) on.
     */
    public static boolean isRuntimePermissionSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Returns the entries of permissions not yet granted, in input order. An empty input gives an empty
     * array. Below API 23 it returns null, so callers must check for null. context is not read.
     */
    public static String[] getNotGrantedPermissions(Context context, String[] permissions) {
        if (isRuntimePermissionSupported()) {
            ArrayList arrayList = new ArrayList();
            // A null permissions array throws NullPointerException here.
            for (int i = 0; i < permissions.length; i++) {
                if (!InkePermission.isGranted(permissions[i])) {
                    arrayList.add(permissions[i]);
                }
            }
            String[] notGranted = (String[]) arrayList.toArray(new String[arrayList.size()]);
            // iterates without effect
            for (int i = 0; i < notGranted.length; i++) {
            }
            return notGranted;
        }
        return null;
    }

    /**
     * Opens the system application-details screen for the given context's package through
     * ActivityStarter. context must not be null, since getPackageName is called on it.
     */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        ActivityStarter.startActivity(context, intent);
    }

    /**
     * message is the dialog message and cancelText is not read. When finishOnCancel is true,
     * cancelling also finishes the activity. Both buttons dismiss the dialog.
     */
    public static void showPermissionDeniedDialog(final Activity activity, String message, String cancelText, final boolean finishOnCancel) {
        // The labels are fixed escaped strings. The first goes to the cancel button and the second
        // to confirm, following showTwoButtonDialog's parameter order.
        showTwoButtonDialog(activity, message, "\u53d6\u6d88", "\u786e\u5b9a", new InkeDialogTwoButton.OnBtnClickListener() {
            @Override
            public void onConfirmClick(InkeDialogTwoButton inkeDialogTwoButton) {
                PermissionHelper.openAppSettings(activity);
                inkeDialogTwoButton.cancel();
            }

            @Override
            public void onCancelClick(InkeDialogTwoButton inkeDialogTwoButton) {
                if (finishOnCancel) {
                    // finish runs before the dialog is cancelled, so the dialog closes on an
                    // activity that is already finishing.
                    activity.finish();
                }
                inkeDialogTwoButton.cancel();
            }
        });
    }

    public static boolean hasLocationPermission() {
        // Checks the single fine-location entry through InkePermission's array overload.
        return InkePermission.isGranted(locationPermissions);
    }

    private static void showTwoButtonDialog(Context context, String content, String cancelText, String confirmText, InkeDialogTwoButton.OnBtnClickListener listener) {
        // A null context makes the call a no-op, so no dialog appears and the listener is never
        // called.
        if (context == null) {
            return;
        }
        InkeDialogTwoButton inkeDialogTwoButton = new InkeDialogTwoButton(context);
        inkeDialogTwoButton.applyDefaultStyle();
        inkeDialogTwoButton.setContent(content);
        inkeDialogTwoButton.setCancelText(cancelText);
        inkeDialogTwoButton.setConfirmText(confirmText);
        // Touches outside the dialog do not cancel it.
        inkeDialogTwoButton.setCanceledOnTouchOutside(false);
        inkeDialogTwoButton.setOnBtnClickListener(listener);
        // Any exception from show is printed and swallowed, so the caller is not told that the
        // dialog failed to appear.
        try {
            inkeDialogTwoButton.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
