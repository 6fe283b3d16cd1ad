/*
 * Supplies a ViewPager with banner pages that repeat the given list over 20000 positions, or no
 * pages when the list is empty. Page views come from obtainView, which reuses views detached by
 * destroyItem before inflating new ones. activeViews maps each attached position to its view so
 * that destroyItem can pool the view again. Each page sets its picture from the banner's pic
 * through DraweeImageUtils and, on a valid click, opens the banner's tag as a deep link, showing a
 * toast first when the link's pname query parameter is realcert. Most methods first defer to
 * PatchProxy.proxy and return its result when it reports isSupported.
 */
package com.seldato.chatlive.homehall.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.seldato.chatlive.R;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.homehall.bean.HomeRecListBean;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.userinfo.tools.DraweeImageUtils;
import com.quavatro.ingkee.base.utils.android.ClickUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class HomeBannerAdapter extends PagerAdapter {
    /**
     * Static hook read by PatchProxy.proxy; when a call reports isSupported, its result replaces
     * the method body.
     */
    public static ChangeQuickRedirect redirect;

    /**
     * Holds the caller's list by reference; getCount and instantiateItem read its current size, so
     * a change in size needs notifyDataSetChanged before the pager sees it.
     */
    private List<HomeRecListBean.BannerBean> banners = new ArrayList<>();

    /**
     * Detached views for reuse, taken from the front by obtainView and appended by destroyItem.
     */
    private List<View> recycledViews = new ArrayList<>();
    /**
     * Attached views keyed by pager position, so destroyItem can look a page up by position.
     */
    private SparseArrayCompat<View> activeViews = new SparseArrayCompat<>();

    public HomeBannerAdapter(List<HomeRecListBean.BannerBean> banners) {
        this.banners = banners;
    }

    public int getBannerCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, redirect, false, 6169, new Class[0], Integer.class);
        if (proxyResult.isSupported) {
            return ((Number) proxyResult.result).intValue();
        }
        return banners.size();
    }

    @Override
    public int getCount() {
        // A large count keeps the pager scrolling beyond the real banners; an empty list has no
        // pages. instantiateItem maps each position back with position % getBannerCount().
        return getBannerCount() == 0 ? 0 : 20000;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, redirect, false, 6170, new Class[]{ViewGroup.class, Integer.class, Object.class}, Void.class).isSupported) {
            return;
        }
        // Views not recorded under this position are ignored; a found view is detached and pooled
        // for the next instantiateItem.
        View view = activeViews.get(position, null);
        if (view != null) {
            activeViews.remove(position);
            container.removeView(view);
            recycledViews.add(view);
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key object returned by instantiateItem is the page view itself.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this, redirect, false, 6171, new Class[]{ViewGroup.class, Integer.class}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        View view = obtainView(container, position);

        SimpleDraweeView bannerView = view.findViewById(R.id.avatar_view);
        // Example: with 4 banners, position 10 shows banner 10 % 4 = 2. An empty list has no
        // pages, so this is not reached without a banner.
        HomeRecListBean.BannerBean banner = this.banners.get(position % getBannerCount());
        // Hidden before the picture URL and the constant 343 go to DraweeImageUtils.fitViewToImage
        // and the URI is set; nothing in this adapter makes the view visible again.
        bannerView.setVisibility(View.INVISIBLE);
        DraweeImageUtils.fitViewToImage(bannerView, banner.pic, 343);
        bannerView.setImageURI(banner.pic);
        container.addView(view);

        // Setting the listener on every instantiate replaces any listener a recycled view kept
        // from its previous banner.
        bannerView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect redirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, redirect, false, 6167, new Class[]{View.class}, Void.class).isSupported) {
                    return;
                }
                if (ClickUtils.isValidClick(v)) {
                    // The tag is parsed and its pname query parameter is read; TextUtils.equals
                    // gives false when pname is absent, so such links skip the toast.
                    String pname = ActivityNavigator.parseChatRightUri(banner.tag).getQueryParameter("pname");
                    // 真实头像认证引导
                    if (TextUtils.equals(pname, "realcert")) {
                        // The toast only comes before the navigation; the deep link below still
                        // opens for realcert links.
                        ToastUtil.show("请先进行真实头像认证");
                    }
                    ActivityNavigator.handleDeepLink(container.getContext(), banner.tag);
                }
            }
        });
        return view;
    }

    private View obtainView(@NonNull ViewGroup container, int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this, redirect, false, 6172, new Class[]{ViewGroup.class, Integer.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        if (recycledViews.isEmpty()) {
            // Inflated with no parent; instantiateItem attaches it to the container.
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_home_banner, null);
            activeViews.append(position, view);
            return view;
        } else {
            // The oldest pooled view is reused; its picture and listener are set again by
            // instantiateItem.
            View view = recycledViews.remove(0);
            activeViews.append(position, view);
            return view;
        }
    }
}
