/*
 * Supplies a ViewPager with banner pages that repeat the given banner list over a fixed count of
 * 20000 positions, choosing each page's banner by remainder. instantiateItem gets a page view from
 * obtainView, which reuses a view that destroyItem detached earlier or inflates a new one, and
 * records it in activeViews under its position. destroyItem later finds the view there by
 * position, detaches it and returns it to the recycled pool. Each page loads a scaled picture and,
 * on a valid click, opens the banner's tag as a deep link. Most methods first pass their arguments
 * to PatchProxy.proxy and return its result when it reports isSupported.
 */
package com.seldato.chatlive.homehall.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.R;
import com.seldato.chatlive.common.image.ImageUrls;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.homehall.bean.HomeRecListBean;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.quavatro.ingkee.base.utils.android.ClickUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class BeautyBannerAdapter extends PagerAdapter {
    /**
     * Static hook read by PatchProxy.proxy at the start of most methods; when a call reports
     * isSupported, its result replaces the method body.
     */
    public static ChangeQuickRedirect redirect;
    /**
     * The constructor replaces this empty default with the caller's list reference, so later
     * changes to that list show up in pages built afterward.
     */
    private List<HomeRecListBean.BannerBean> banners = new ArrayList<>();

    /**
     * Detached page views waiting for reuse: obtainView takes from the front and destroyItem adds
     * at the end.
     */
    private List<View> recycledViews = new ArrayList<>();
    /**
     * Attached pages keyed by pager position, so destroyItem can find a page from the position
     * alone without using the object argument.
     */
    private SparseArrayCompat<View> activeViews = new SparseArrayCompat<>();

    public BeautyBannerAdapter(List<HomeRecListBean.BannerBean> banners) {
        this.banners = banners;
    }

    public int getBannerCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, redirect, false, 6163, new Class[0], Integer.class);
        if (proxyResult.isSupported) {
            return ((Number) proxyResult.result).intValue();
        }
        return banners.size();
    }

    @Override
    public int getCount() {
        // Fixed at 20000 whatever the banner count; instantiateItem wraps positions past the list
        // end back onto it by remainder.
        return 20000;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, redirect, false, 6164, new Class[]{ViewGroup.class, Integer.class, Object.class}, Void.class).isSupported) {
            return;
        }
        // Only a view that obtainView recorded for this position is detached and pooled; an
        // unknown position is ignored.
        View view = activeViews.get(position, null);
        if (view != null) {
            activeViews.remove(position);
            container.removeView(view);
            recycledViews.add(view);
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this, redirect, false, 6165, new Class[]{ViewGroup.class, Integer.class}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        View view = obtainView(container, position);
        SimpleDraweeView bannerView = view.findViewById(R.id.avatar_view);
        // Example: with 3 banners, position 7 shows banner 7 % 3 = 1, and positions 1, 4 and 7 all
        // show the same banner.
        HomeRecListBean.BannerBean banner = this.banners.get(position % getBannerCount());
        // Requests the picture scaled to the screen width and to the pixel height DensityUtils
        // gives for 80 dp, using the default cache.
        FrescoImageLoader.loadImage(bannerView,
                ImageUrls.getScaledImageUrl(banner.pic, DensityUtils.getScreenWidth(container.getContext()), DensityUtils.dip2px(container.getContext(), 80.0F)),
                ImageRequest.CacheChoice.DEFAULT);
        container.addView(view);
        // A recycled view gets a new listener here in place of the one bound to its previous
        // banner, so clicks follow the banner now shown.
        bannerView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect redirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, redirect, false, 6168, new Class[]{View.class}, Void.class).isSupported) {
                    return;
                }
                // A click that ClickUtils rejects opens nothing.
                if (ClickUtils.isValidClick(v)) {
                    ActivityNavigator.handleDeepLink(container.getContext(), banner.tag);
                }
            }
        });
        return view;
    }

    private View obtainView(@NonNull ViewGroup container, int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this, redirect, false, 6166, new Class[]{ViewGroup.class, Integer.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        if (recycledViews.isEmpty()) {
            // Inflated without a parent, because instantiateItem attaches the page itself through
            // container.addView.
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_home_banner, null);
            activeViews.append(position, view);
            return view;
        } else {
            // Reuses the oldest detached view; instantiateItem resets its picture and its
            // listener.
            View view = recycledViews.remove(0);
            activeViews.append(position, view);
            return view;
        }
    }
}
