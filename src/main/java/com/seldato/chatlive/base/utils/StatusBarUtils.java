package com.seldato.chatlive.base.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.seldato.chatlive.base.utils.statusbar.StatusBarHelper;

/**
 * Immersive screens: the content is drawn behind a transparent status bar ({@link #apply}) and
 * the view at the top is pushed down by the status bar's height ({@link #setStatusBarPadding}).
 * The several names are the ones the screens call.
 */
public final class StatusBarUtils {

    private StatusBarUtils() {
    }

    public static void apply(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void applyImmerse(Activity activity) {
        apply(activity);
    }

    public static void applyStatusBar(Activity activity) {
        apply(activity);
    }

    public static void applyStyle(Activity activity) {
        apply(activity);
    }

    /** Adds the status bar's height to the top padding of {@code view}. */
    public static void setStatusBarPadding(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + StatusBarHelper.getStatusBarHeight(context),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void fitStatusBar(Context context, View view) {
        setStatusBarPadding(context, view);
    }

    public static void fitStatusBarView(Context context, View view) {
        setStatusBarPadding(context, view);
    }

    public static void adjustStatusBarView(Context context, View view) {
        setStatusBarPadding(context, view);
    }

    public static void setStatusBarView(Context context, View view) {
        setStatusBarPadding(context, view);
    }

    public static void applyStatusBarPadding(Context context, View view) {
        setStatusBarPadding(context, view);
    }

    public static void applyTopPadding(Context context, View view) {
        setStatusBarPadding(context, view);
    }
}
