/*
 * Banner of local drawable resource ids built on the base banner: it supplies a
 * UserLocalImageAdapter, routes clicks from the base view to an optional ItemClickListener, stops
 * the loop when detached, and exposes the pager through getViewPager. Data is set through the
 * inherited setData, whose flag decides whether the loop runs.
 */
package com.seldato.chatlive.userinfo.widget.userview.banner;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.seldato.chatlive.R;
import com.seldato.chatlive.userinfo.widget.userview.adapter.UserLocalImageAdapter;
import com.quavatro.ingkee.base.ui.banner.BannerBasePagerAdapter;
import com.quavatro.ingkee.base.ui.viewpager.InkeViewPager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class UserLocalBannerView extends UserBaseBannerView<Integer> {
    /**
     * Own Robust redirect, separate from the base class's patchRedirect.
     */
    public static ChangeQuickRedirect localBannerPatchRedirect;

    private ItemClickListener itemClickListener;

    @Override
    public BannerBasePagerAdapter<Integer> createAdapter() {
        return createLocalAdapter();
    }

    public ItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public UserLocalBannerView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[]{}, this, localBannerPatchRedirect, false, 8327,new Class[]{}, Void.class).isSupported) {
            return;
        }
        // Only adds a patch hook; setup is entirely the base initView, which calls createAdapter.
        super.initView();
    }

    public UserLocalImageAdapter createLocalAdapter() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, localBannerPatchRedirect, false, 8328,new Class[]{}, UserLocalImageAdapter.class);
        if (proxyResult.isSupported) {
            return (UserLocalImageAdapter) proxyResult.result;
        }
        // The context must be an Activity for this cast; -1 width and the -1 height from
        // getReallyHeight go to the adapter.
        return new UserLocalImageAdapter((Activity) getContext(),
                -1, getReallyHeight());
    }

    @Override
    public void onItemClick(View view, int position) {
        if (PatchProxy.proxy(new Object[]{view, position}, this, localBannerPatchRedirect, false, 8329,new Class[]{View.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // Without a listener, clicks are ignored.
        if (null != itemClickListener) {
            itemClickListener.onItemClick(view, position);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[]{}, this, localBannerPatchRedirect, false, 8330,new Class[]{}, Void.class).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        // Stopping after detach pauses the handler and drops the queued advance, so a removed
        // banner stops scrolling.
        stopLoop();
    }

    public InkeViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_ticker_home_rec;
    }

    @Override
    public int getReallyHeight() {
        // -1 is MATCH_PARENT when the base initView writes it into the pager's layout params.
        return -1;
    }

    public interface ItemClickListener {
        public void onItemClick(View view, int position);
    }
}
