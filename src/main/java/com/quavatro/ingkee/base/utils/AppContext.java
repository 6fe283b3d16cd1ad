/*
 * Keeps one application Context in a static field and serves it to code that has no Context of its
 * own, together with resources, system services and screen size taken from it. init must run
 * first, because every getter goes through getContext, which throws IllegalStateException until
 * then. Several getters return the same object under different names.
 */
package com.quavatro.ingkee.base.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Process-wide holder of the Application, set once by {@link #init(Context)} from Application.onCreate.
 */
public class AppContext {
    /**
     * Null until init; each later init call replaces it.
     */
    private static Context context;

    /**
     * Protected so that ContextHolder and GlobalContext can extend the class; all members are
     * static, so no instance is needed.
     */
    protected AppContext() {
    }

    public static void init(Context ctx) {
        // The application context is stored rather than ctx itself, so a passed Activity is not
        // held for the life of the process; ctx is used only when it has no application context.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("AppContext.init has not been called");
        }
        return context;
    }

    public static Context get() {
        return getContext();
    }

    public static Context getAppContext() {
        return getContext();
    }

    public static Context getInstance() {
        return getContext();
    }

    public static Application getApplication() {
        // The cast holds only when the stored context is an Application; any other context throws
        // ClassCastException.
        return (Application) getContext();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    public static ContentResolver getContentResolver() {
        return getContext().getContentResolver();
    }

    public static PackageManager getPackageManager() {
        return getContext().getPackageManager();
    }

    public static WindowManager getWindowManager() {
        // getSystemService can return null, and the result is passed on unchecked.
        return (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    public static ActivityManager getActivityManager() {
        return (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
    }

    public static DisplayMetrics getDisplayMetrics() {
        return getResources().getDisplayMetrics();
    }

    public static ScreenMetrics getScreenMetrics() {
        // A new snapshot is built on each call, so it matches the current orientation but does not
        // change after a rotation.
        return new ScreenMetrics(getDisplayMetrics());
    }

    public static ScreenMetrics getDisplay() {
        return getScreenMetrics();
    }

    public static boolean isDebug() {
        // Reads the debuggable flag from the installed application info rather than from a build
        // constant.
        return (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Screen size in pixels, portrait or landscape as the display is now. */
    public static class ScreenMetrics {
        private final int width;
        private final int height;

        /**
         * Package-private, so only AppContext creates instances.
         */
        ScreenMetrics(DisplayMetrics metrics) {
            this.width = metrics.widthPixels;
            this.height = metrics.heightPixels;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        /**
         * getScreenWidth and getScreenHeight return the same values as getWidth and getHeight.
         */
        public int getScreenWidth() {
            return width;
        }

        public int getScreenHeight() {
            return height;
        }
    }
}
