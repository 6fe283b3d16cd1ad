package com.seldato.chatlive.base.utils;

import android.app.Activity;
import android.view.View;

import com.seldato.chatlive.base.utils.statusbar.StatusBarHelper;

/**
 * Draws the screen behind a transparent status bar with dark icons, and pushes the view tagged
 * {@code topViewTag} down by the status bar's height.
 */
public final class ImmersionUtils {
    private ImmersionUtils() {
    }

    public static void apply(Activity activity, String topViewTag) {
        if (activity == null) {
            return;
        }
        StatusBarUtils.apply(activity);
        StatusBarHelper.setStatusBarLightMode(activity.getWindow(), true);
        View topView = activity.getWindow().getDecorView().findViewWithTag(topViewTag);
        if (topView != null) {
            StatusBarUtils.setStatusBarPadding(activity, topView);
        }
    }
}
