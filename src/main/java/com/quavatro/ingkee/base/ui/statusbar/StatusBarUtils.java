package com.quavatro.ingkee.base.ui.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils {
    /**
     * Colours the status bar as the activity's {@link StatusBarStyle} says (white with dark icons
     * when it has none), with the content laid out under the bar. Needs API 23; does nothing below
     * it or for a {@link NonImmersiveStatusBar} activity.
     */
    public static void applyStyle(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || activity.getClass().isAnnotationPresent(NonImmersiveStatusBar.class)) {
            return;
        }
        int color = Color.WHITE;
        int visibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        StatusBarStyle style = activity.getClass().getAnnotation(StatusBarStyle.class);
        if (style != null) {
            color = style.statusBarColor();
            visibility = style.systemUiVisibility();
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        window.getDecorView().setSystemUiVisibility(visibility | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    public static void apply(Activity activity) {
        applyStyle(activity);
    }

    public static void applyStatusBar(Activity activity) {
        applyStyle(activity);
    }

    public static void refreshStatusBar(Activity activity) {
        applyStyle(activity);
    }

    /** Transparent bar with dark icons over the content. */
    public static void applyImmerse(Activity activity) {
        StatusBarHelper.setStatusBarLightMode(activity.getWindow(), true);
    }

    /** Makes the placeholder view as tall as the status bar. */
    public static void fitStatusBarView(Activity activity, View statusBarView) {
        if (activity == null || statusBarView == null) {
            return;
        }
        ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
        int height = StatusBarHelper.getStatusBarHeight(activity);
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        statusBarView.setLayoutParams(params);
    }
}
