/*
 * Measures screen and navigation bar heights and makes an activity's status bar transparent. Every
 * method first calls PatchProxy.proxy with its own id and returns the redirected result when
 * isSupported is set, running its own body only otherwise. getScreenHeight chooses between the
 * real and the reported display size through DeviceInfo2.useRealScreenSize.
 * setTransparentStatusBar applies window flags first and then makes the content's child layouts
 * fit system windows, so it needs the content view already set.
 */
package com.seldato.chatlive.chat.chatroom.keyboard.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.seldato.chatlive.base.utils.NavigationBarUtils;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.android.DeviceInfo2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ScreenUtils {
    public static int getNavigationBarHeight() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 10484, new Class[0],
            Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        } else if (NavigationBarUtils.hasNavigationBar(AppContext.getContext())) {
            return NavigationBarUtils.getNavigationBarHeight(AppContext.getContext());
        } else {
            return 0;
        }
    }
    public static int getScreenHeight(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[] { context }, null, patchRedirect, true, 10485,
            new Class[] { Context.class }, Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        } else if (context == null) {
            return 0;
        } else {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm == null) {
                return 0;
            }
            Display display = wm.getDefaultDisplay();
            // The real size includes areas taken by system decorations such as the navigation bar,
            // which getMetrics may exclude. For example, a 2340-pixel panel with a 126-pixel
            // navigation bar can give 2340 here but 2214 from getMetrics.
            if (DeviceInfo2.useRealScreenSize) {
                return getRealScreenHeight(display);
            }
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            return dm.heightPixels;
        }
    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static int getRealScreenHeight(Display display) {
        PatchProxyResult result = PatchProxy.proxy(new Object[] { display }, null, patchRedirect, true, 10486,
            new Class[] { Display.class}, Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        } else {
            Point size = new Point();
            // Display.getRealSize needs API 17, which matches the annotation; this method has no
            // SDK check of its own.
            display.getRealSize(size);
            return size.y;
        }
    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean isXiaomiNavBarShown(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[] { context }, null, patchRedirect, true, 10487,
            new Class[] { Context.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }else if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            // Only the matching manufacturer reaches this branch, and context must be non-null
            // here. It reads the named global setting with a default of 0 and treats any nonzero
            // value as true, while every other device returns false.
            int flag = Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav_bar", 0);
            return flag != 0;
        } else {
            return false;
        }
    }

    public static void setTransparentStatusBar(Activity activity) {
        if (PatchProxy.proxy(new Object[] { activity }, null, patchRedirect, true, 10488,
            new Class[] { Activity.class}, Void.class).isSupported) {
            return;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        applyStatusBarFlags(activity);
        fitChildrenToWindow(activity);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void applyStatusBarFlags(Activity activity) {
        if (PatchProxy.proxy(new Object[] { activity }, null, patchRedirect, true, 10489,
            new Class[] { Activity.class}, Void.class).isSupported) {
            return;
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, setStatusBarColor takes effect only with
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and FLAG_TRANSLUCENT_STATUS cleared, so both
            // steps come before the transparent color.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            // On KitKat the status bar can only be made translucent, not given a color.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private static void fitChildrenToWindow(Activity activity) {
        if (PatchProxy.proxy(new Object[] { activity }, null, patchRedirect, true, 10490,
            new Class[] { Activity.class}, Void.class).isSupported) {
            return;
        }else {
            // Only direct children of the content frame are touched; if setContentView has not run
            // yet, there are no children and the loop does nothing.
            ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
            int childCount = contentView.getChildCount();
            for (int i = 0; i < childCount; ++i) {
                View child = contentView.getChildAt(i);
                if (child instanceof ViewGroup) {
                    // Fitting system windows pads the child layout by the system bar insets, so
                    // its content is not drawn under the now-transparent status bar; children that
                    // are not ViewGroups are skipped.
                    child.setFitsSystemWindows(true);
                    ((ViewGroup) child).setClipToPadding(true);
                }
            }
        }
    }

    public static ChangeQuickRedirect patchRedirect;
}
