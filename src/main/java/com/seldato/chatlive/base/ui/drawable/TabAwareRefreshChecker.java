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

    /**
     * Refresh is allowed only when the top of the view given to the constructor, not the views
     * passed here, is at or below the status bar plus the tab height. With 72 and 120 it must be
     * at 192 or lower. Otherwise the default pull-down check decides.
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ptrFrameLayout, view, view2}, this, changeQuickRedirect, false, 3286, new Class[]{PtrFrameLayout.class, View.class, View.class}, Boolean.class);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        int statusBarHeight = StatusBarHelper.getStatusBarHeight(AppContext.getContext());
        int[] iArr = new int[2];
        this.view.getLocationOnScreen(iArr);
        Log.d(TAG, "checkCanDoRefresh() locationY=" + iArr[1] + " statusBarHeight=" + statusBarHeight + " tabHeight=" + this.tabHeight);
        boolean z = iArr[1] >= statusBarHeight + this.tabHeight;
        if (!z) {
            return false;
        }
        return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, view, view2);

    }
}
