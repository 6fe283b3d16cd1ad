/*
 * Supplies a ViewPager with one page per banner in the given list, with no wrap-around: getCount
 * is the list size and each position indexes the list directly. obtainView reuses a view that
 * destroyItem detached or inflates the money banner layout, and records it in activeViews by
 * position so destroyItem can find and pool it again. Each page sets its picture through
 * DraweeImageUtils and, on a valid click, opens the banner's tag as a deep link and then sends a
 * wallet ad click tracking event. Most methods first defer to PatchProxy.proxy and return its
 * result when it reports isSupported.
 */
package com.seldato.chatlive.homehall.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.seldato.chatlive.R;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.common.track.TrackAdWalletClick;
import com.seldato.chatlive.homehall.bean.HomeRecListBean;
import com.seldato.chatlive.userinfo.tools.DraweeImageUtils;
import com.quavatro.ingkee.base.utils.android.ClickUtils;
import com.quavatro.ingkee.tracker.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class MoneyBannerAdapter extends PagerAdapter {
    /**
     * Static hook read by PatchProxy.proxy; a result that reports isSupported replaces the method
     * body.
     */
    public static ChangeQuickRedirect redirect;
    /**
     * Replaced by the caller's list reference in the constructor, so the pages read whatever that
     * list holds when they are built.
     */
    private List<HomeRecListBean.BannerBean> banners = new ArrayList<>();

    private List<View> recycledViews = new ArrayList<>();
    private SparseArrayCompat<View> activeViews = new SparseArrayCompat<>();
    /**
     * Stored exactly as the caller passed the array, without copying it.
     */
    private final int[] layoutSizes;

    public MoneyBannerAdapter(List<HomeRecListBean.BannerBean> banners, int[] sizes) {
        this.banners = banners;
        this.layoutSizes = sizes;
    }

    public int getBannerCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, redirect, false, 6173, new Class[0], Integer.class);
        if (proxyResult.isSupported) {
            return ((Number) proxyResult.result).intValue();
        }
        return banners.size();
    }

    @Override
    public int getCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, redirect, false, 6174, new Class[0], Integer.class);
        if (proxyResult.isSupported) {
            return ((Number) proxyResult.result).intValue();
        }
        // Computed from the list directly, with its own PatchProxy check rather than a call to
        // getBannerCount; positions 0 to size-1 map one-to-one to banners, and an empty list gives
        // an empty pager.
        return banners.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, redirect, false, 6175, new Class[]{ViewGroup.class, Integer.class, Object.class}, Void.class).isSupported) {
            return;
        }
        // Looks the page up by position; a position with no recorded view is ignored, and a found
        // view is detached and pooled.
        View view = activeViews.get(position, null);
        if (view != null) {
            activeViews.remove(position);
            container.removeView(view);
            recycledViews.add(view);
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view as its key, so identity decides the match.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this, redirect, false, 6177, new Class[]{ViewGroup.class, Integer.class}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        View view = obtainView(container, position);

        SimpleDraweeView bannerView = view.findViewById(R.id.avatar_view);
        // No remainder is needed because getCount equals the list size; for example position 2 of
        // a 3-banner list is banner 2.
        HomeRecListBean.BannerBean banner = this.banners.get(position);
        // The view is hidden before the picture URL and 343 go to DraweeImageUtils.fitViewToImage;
        // nothing here makes it visible again.
        bannerView.setVisibility(View.INVISIBLE);
        DraweeImageUtils.fitViewToImage(bannerView, banner.pic, 343);
        bannerView.setImageURI(banner.pic);
        container.addView(view);
        // A new listener each time replaces the one a recycled view kept from its earlier banner.
        bannerView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect redirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, redirect, false, 6179, new Class[]{View.class}, Void.class).isSupported) {
                    return;
                }
                if (ClickUtils.isValidClick(v)) {
                    ActivityNavigator.handleDeepLink(container.getContext(), banner.tag);
                    // Tracking is sent after the navigation call, and only for clicks that
                    // ClickUtils accepts.
                    Trackers.getInstance().sendTrackData(new TrackAdWalletClick());
                }
            }
        });
        return view;
    }

    private View obtainView(@NonNull ViewGroup container, int position) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this, redirect, false, 6178, new Class[]{ViewGroup.class, Integer.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        if (recycledViews.isEmpty()) {
            // Inflated with no parent because instantiateItem attaches the view to the container
            // itself.
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_money_banner, null);
            activeViews.append(position, view);
            return view;
        } else {
            // Takes the oldest pooled view; instantiateItem then resets its picture and listener.
            View view = recycledViews.remove(0);
            activeViews.append(position, view);
            return view;
        }
    }
}
