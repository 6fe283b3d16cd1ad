/*
 * Gates pull-to-refresh for a PtrFrameLayout: checkCanDoRefresh allows a pull only when a watched
 * view's top on screen lies at or below the status bar plus a height from a TopHeightProvider.
 * When that holds, it defers to PtrDefaultHandler's usual check that the content can be pulled
 * down. The view and the provider are fixed at construction and must not be null, because every
 * check dereferences both, while the refresh callback itself is left to subclasses.
 */
package com.seldato.chatlive.chat.chatcontact.domain;

import android.view.View;

import com.quavatro.ingkee.base.ui.statusbar.StatusBarHelper;
import com.quavatro.ingkee.base.utils.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public abstract class PtrTopOffsetHandler implements PtrHandler {
    private static final String TAG = "a";

    public static ChangeQuickRedirect changeQuickRedirect;
    private View view;
    /**
     * Asked on every check rather than once, so a top height that changes is picked up on the next
     * pull.
     */
    private PtrTopOffsetHandler.TopHeightProvider heightProvider;

    public PtrTopOffsetHandler(View targetView, PtrTopOffsetHandler.TopHeightProvider provider) {
        this.view = targetView;
        this.heightProvider = provider;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{frame, content, header}, this, changeQuickRedirect, false, 9594, new Class[]{PtrFrameLayout.class, View.class, View.class}, Boolean.class);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        } else {
            int statusBarHeight = StatusBarHelper.getStatusBarHeight(AppContext.getContext());
            // location[1] is the view's on-screen y in pixels; for example, a status bar of 72 and
            // a top height of 120 require y >= 192, so a view that has scrolled up to y = 150
            // blocks the refresh.
            int[] location = new int[2];
            this.view.getLocationOnScreen(location);
            // Refresh is only allowed while the view sits below the status bar and the top area
            boolean result = location[1] >= statusBarHeight + this.heightProvider.getTopHeight();
            // The library's default content check is consulted only after the position test
            // passes; otherwise the result is false without asking it.
            return result ? PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) : false;
        }
    }

    public interface TopHeightProvider {
        int getTopHeight();
    }
}
