/*
 * Pull-to-refresh gate for a PtrFrameLayout. It refuses to start a refresh while a tracked view's
 * top edge on screen lies above the bottom of the status bar plus the tab bar. Otherwise it defers
 * to the library's default test of whether the content can be pulled down. Subclasses still supply
 * the handler's refresh callback.
 */
package com.seldato.chatlive.base.ui.drawable;

import android.util.Log;
import android.view.View;

import com.quavatro.ingkee.base.ui.statusbar.StatusBarHelper;
import com.quavatro.ingkee.base.utils.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 仅当视图位于状态栏和tab栏下方时才允许下拉刷新
 */
public abstract class TabAwareRefreshChecker implements PtrHandler {

    private static final String TAG = "b";

    private View view;
    private int tabHeight;
    public static ChangeQuickRedirect changeQuickRedirect;

    public TabAwareRefreshChecker(View view, int tabHeight) {
        this.view = view;
        this.tabHeight = tabHeight;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ptrFrameLayout, content, header}, this, changeQuickRedirect, false, 3286, new Class[]{PtrFrameLayout.class, View.class, View.class}, Boolean.class);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        int statusBarHeight = StatusBarHelper.getStatusBarHeight(AppContext.getContext());
        int[] location = new int[2];
        // getLocationOnScreen writes x then y of the view's top-left corner in screen pixels,
        // which include the status bar, hence adding its height to the threshold.
        this.view.getLocationOnScreen(location);
        Log.d(TAG, "checkCanDoRefresh() locationY=" + location[1] + " statusBarHeight=" + statusBarHeight + " tabHeight=" + this.tabHeight);
        // With a status bar of 72 and tabHeight 120 the threshold is 192: a view top at 180 blocks
        // the refresh, while 192 or more passes on to the default check.
        boolean belowTabs = location[1] >= statusBarHeight + this.tabHeight;
        if (!belowTabs) {
            return false;
        }
        return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, content, header);

    }
}
