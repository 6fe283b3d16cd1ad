/*
 * Static helpers that let the app draw under the status bar, either transparent from Android M or
 * translucent from KitKat. They can also pad the content down and place a coloured strip where the
 * bar sits. setStatusBarLightMode goes through setStatusBarStyle with no strip. getStatusBarHeight
 * supplies both the padding and the strip height. Each method first calls PatchProxy.proxy, and
 * when the result reports isSupported it returns that result and skips its own body.
 */
package com.seldato.chatlive.base.utils.statusbar;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 *  状态栏
 */
public class StatusBarHelper {

    /**
     * Passed to every PatchProxy.proxy call in this class; the methods run their own body only
     * when the returned result does not report isSupported.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * 状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 2710,
                new Class[]{Context.class}, Integer.class);
        if (result.isSupported) {
            // The proxied result arrives boxed, so it is read as a Number before unwrapping.
            return ((Number) result.result).intValue();
        }
        //获取status_bar_height资源的ID
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // If the framework dimen were not found, getIdentifier returns 0 and getDimensionPixelSize
        // throws Resources.NotFoundException rather than returning 0.
        return context.getResources().getDimensionPixelSize(resourceId);
    }


    /**
     * 设置状态栏模式，兼容处理4.4以上
     *
     * @param isDark 如果为true，则黑色字体
     */
    public static void setStatusBarLightMode(Window window, boolean isDark) {
        if (PatchProxy.proxy(new Object[]{window, new Boolean(isDark)}, null, patchRedirect, true, 2712,
                new Class[]{Window.class, Boolean.class}, Void.class).isSupported) {
            return;
        }
        // Light mode is just the full style call with no padding and no coloured strip.
        setStatusBarStyle(window, isDark, false, 0);
    }


    /**
     * 设置android状态栏的样式
     *
     * @param isDark             状态栏字体是深色，不写默认为亮色
     * @param hasImportColor     是否给状态栏增加个颜色
     * @param statusImportColor  状态栏增加个颜色的颜色
     */
    public static void setStatusBarStyle(Window window, boolean isDark, boolean hasImportColor,
                                         @DrawableRes int statusImportColor) {
        if (PatchProxy.proxy(new Object[]{window, new Boolean(isDark), new Boolean(hasImportColor), new Integer(statusImportColor)}, null, patchRedirect, true, 2715,
                new Class[]{Window.class, Boolean.class, Boolean.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //6.0 及以上
            //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //适配android M，沉侵式
            if (isDark) {
                // LAYOUT_FULLSCREEN lets content extend under the bar; LIGHT_STATUS_BAR switches
                // the bar's icons and text to dark, matching isDark = true.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                // Without LIGHT_STATUS_BAR the icons stay light; LAYOUT_STABLE is set only on this
                // branch.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            // setStatusBarColor has no effect unless the window draws system bar backgrounds, so
            // the flag must be added before the transparent colour.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (window != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Between KitKat and M the bar can only be made translucent; below KitKat neither
            // branch runs and the bar is left unchanged.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        if (hasImportColor) {
            // The content frame holds the activity layout as its first child; the padding and
            // strip below both work on that frame.
            ViewGroup rootView = (ViewGroup) window.getDecorView().findViewById(android.R.id.content);
            View contentView = rootView.getChildAt(0);
            if (null != contentView) {
                // Pushes the layout down by exactly the bar height so it no longer sits under the
                // bar; this replaces any existing left, right and bottom padding with 0.
                contentView.setPadding(0, getStatusBarHeight(window.getContext()), 0, 0);
            }
            // A resource id of 0 means no strip is wanted, so only the padding is applied.
            if (statusImportColor != 0) {
                View statusBar = new View(window.getContext());
                statusBar.setBackgroundResource(statusImportColor);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(window.getContext()));
                // Index min(1, childCount) puts the strip right after the layout when one exists
                // (index 1) so it draws above it, or at index 0 in an empty frame; FrameLayout's
                // default top gravity keeps it at the top.
                rootView.addView(statusBar, Math.min(1, rootView.getChildCount()), layoutParams);
            }
        }

    }

}
