/*
 * Shows a looping carousel of remote image URLs: it supplies a UserTickerAdapter to the base
 * banner, lets the base view route item clicks here, and forwards them to an optional
 * ItemClickListener. setAlbumData hands the list to setData with looping on, and detaching from
 * the window stops the loop so no advance keeps running.
 */
package com.seldato.chatlive.userinfo.widget.userview.banner;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.seldato.chatlive.R;
import com.seldato.chatlive.userinfo.widget.userview.adapter.UserTickerAdapter;
import com.quavatro.ingkee.base.ui.banner.BannerBasePagerAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class UserBannerView extends UserBaseBannerView<String> {
    /**
     * Separate Robust redirect for this class; the base class uses its own patchRedirect.
     */
    public static ChangeQuickRedirect bannerPatchRedirect;

    private ItemClickListener itemClickListener;

    @Override
    public BannerBasePagerAdapter<String> createAdapter() {
        return createTickerAdapter();
    }

    public ItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public UserBannerView(Context context) {
        super(context);
    }

    public UserTickerAdapter createTickerAdapter() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, bannerPatchRedirect, false,8323, new Class[]{}, UserTickerAdapter.class);
        if (proxyResult.isSupported) {
            return (UserTickerAdapter) proxyResult.result;
        }
        // getContext() must be an Activity or this cast fails; width -1 and the height from
        // getReallyHeight are handed to the adapter.
        return new UserTickerAdapter((Activity) getContext(), -1, getReallyHeight());
    }

    @Override
    public void onItemClick(View view, int position) {
        if (PatchProxy.proxy(new Object[]{view, position}, this, bannerPatchRedirect, false,8324, new Class[]{View.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // Clicks are dropped when no listener is set.
        if (null != itemClickListener) {
            itemClickListener.onItemClick(view, position);
        }
    }

    /**
     * 设置相册数据
     *
     * @param mDatas
     */
    public void setAlbumData(List<String> mDatas) {
        if (PatchProxy.proxy(new Object[]{mDatas}, this, bannerPatchRedirect, false, 8325,new Class[]{List.class}, Void.class).isSupported) {
            return;
        }
        // The true flag enables the centering step and startLoop in setData.
        setData(mDatas, true);
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[]{}, this, bannerPatchRedirect, false, 8326,new Class[]{}, Void.class).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        stopLoop();
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_ticker_home_rec;
    }

    @Override
    public int getReallyHeight() {
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, which the base initView writes as the pager
        // height.
        return -1;
    }

    public interface ItemClickListener {
        public void onItemClick(View view, int position);
    }
}
