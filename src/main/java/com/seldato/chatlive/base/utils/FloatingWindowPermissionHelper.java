/*
 * Opens a system settings screen for this app, choosing the target by device. One exact brand and
 * model pair, and every device below API 26, go to the fallback chain, while other API 26+ devices
 * open the platform's per-app notification settings. The fallback tries a ROM-specific screen on
 * API 18 and newer. If no ROM matches or its screen does not resolve, it opens the generic app
 * settings through PermissionHelper. Vendor intents go through startIfResolvable, which starts one
 * only when some activity can handle it, so an absent vendor screen yields false rather than an
 * exception.
 */
package com.seldato.chatlive.base.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.seldato.chatlive.R;
import com.quavatro.ingkee.mechanism.permission.PermissionHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class FloatingWindowPermissionHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void openPermissionSettings(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2629, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        try {
            // The brand and model check runs before the API test, so that device goes to the
            // fallback even on API 26 or newer.
            if (isBlackShark()) {
                openFallbackSettings(context);
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                openNotificationSettingsApi26(context);
                return;
            }
            openFallbackSettings(context);
        } catch (NullPointerException e) {
            Log.e("FloatingSettingsCompat", "manageDrawOverlays2: ", e);
        }
    }

    private static void openNotificationSettingsApi26(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2630, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent();
            // These strings are the platform's app notification settings action and its package
            // extra key, written out literally.
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
            context.startActivity(intent);
        }
    }

    private static void openFallbackSettings(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2631, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        // Below API 18 the vendor screens are skipped entirely and only the generic app settings
        // open.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                if (tryOpenManufacturerSettings(context)) {
                    return;
                }
            } catch (SecurityException e) {
                Log.e("FloatingSettingsCompat", "manageDrawOverlays1: ", e);
            }
        }
        PermissionHelper.openAppSettings(context);
    }

    private static boolean isBlackShark() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2632, new Class[0], Boolean.class);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Both the brand and the model must match exactly, and TextUtils.equals tolerates a null
        // Build value.
        return TextUtils.equals("blackshark", Build.BRAND) && TextUtils.equals("SKR-A0", Build.MODEL);
    }

    private static boolean tryOpenManufacturerSettings(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2633, new Class[]{Context.class}, Boolean.class);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // The ROM checks run in this fixed order and the first match decides. A matched ROM whose
        // intent does not resolve returns false without trying the later branches, and the caller
        // then opens generic settings.
        if (RomUtils.isMiui()) {
            return openNotificationAccessSettings(context);
        }
        if (RomUtils.isEmui()) {
            return openHuaweiNotificationManager(context);
        }
        if (RomUtils.isFlyme()) {
            return openMeizuSafeSettings(context);
        }
        if (RomUtils.isOppo()) {
            return openOppoNotificationSettings(context);
        }
        return false;
    }

    private static boolean openNotificationAccessSettings(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2634, new Class[]{Context.class}, Boolean.class);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        String packageName = context.getPackageName();
        Intent intent = new Intent();
        // Targets an explicit settings activity and asks it, through the show-fragment extra, to
        // open the notification access fragment.
        ComponentName componentName = new ComponentName("com.android.settings", "com.android.settings.Settings$NotificationFilterActivity");
        Bundle bundle = new Bundle();
        // The app name comes from the manifest's label resource id.
        bundle.putString("appName", context.getResources().getString(context.getApplicationInfo().labelRes));
        bundle.putString("packageName", packageName);
        bundle.putString(":android:show_fragment", "NotificationAccessSettings");
        intent.putExtras(bundle);
        intent.setComponent(componentName);
        return startIfResolvable(context, intent);
    }

    private static boolean openHuaweiNotificationManager(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2635, new Class[]{Context.class}, Boolean.class);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        Intent intent = new Intent();
        intent.setClassName("com.huawei.systemmanager", "com.huawei.notificationmanager.ui.NotificationManagmentActivity");
        // The explicit component resolves only when that system package and activity are
        // installed.
        intent.putExtra("showTabsNumber", 1);
        return startIfResolvable(context, intent);
    }

    private static boolean openMeizuSafeSettings(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2636, new Class[]{Context.class}, Boolean.class);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Combines an action with an explicit class, so resolution depends on that exact activity
        // being present.
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.setClassName("com.meizu.safe", "com.meizu.safe.security.AppSecActivity");
        intent.putExtra("packageName", context.getPackageName());
        return startIfResolvable(context, intent);
    }

    private static boolean openOppoNotificationSettings(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2637, new Class[]{Context.class}, Boolean.class);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("pkg_name", context.getPackageName());
        intent.putExtra("app_name", context.getString(R.string.app_name));
        intent.putExtra("class_name", "com.welab.notificationdemo.MainActivity");
        intent.setComponent(new ComponentName("com.coloros.notificationmanager", "com.coloros.notificationmanager.AppDetailPreferenceActivity"));
        return startIfResolvable(context, intent);
    }

    private static boolean startIfResolvable(Context context, Intent intent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, intent}, null, changeQuickRedirect, true, 2638, new Class[]{Context.class, Intent.class}, Boolean.class);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // MATCH_DEFAULT_ONLY limits matches to activities accepting the default category, and an
        // empty list means nothing on this device can open the intent.
        if (context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            // setFlags replaces every flag already on the intent with FLAG_ACTIVITY_SINGLE_TOP.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
            return true;
        }
        // Intent.toString shows the action and component that failed to resolve.
        Log.e("FloatingSettingsCompat", "Intent is not available! " + intent);
        return false;
    }
}
