/*
 * Shows one banner image that it creates itself, filled by code through bindBanners. Only the
 * first banner in the list is used and the rest are ignored.
 */
package com.seldato.chatlive.chat.chatcontact.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.homehall.bean.HomeRecListBean;

import java.util.List;

/**
 * The banner on the wallet page: the first banner's picture; a tap opens its link (tag), or goes
 * to the listener when one is given.
 */
public class MoneyBannerViewView extends FrameLayout {
    private final SimpleDraweeView imageView;

    public MoneyBannerViewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new SimpleDraweeView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void bindBanners(List<HomeRecListBean.BannerBean> banners, View.OnClickListener listener) {
        // A null or empty list hides the image instead of leaving the previous banner visible.
        if (banners == null || banners.isEmpty()) {
            imageView.setVisibility(GONE);
            return;
        }
        final HomeRecListBean.BannerBean banner = banners.get(0);
        imageView.setVisibility(VISIBLE);
        imageView.setImageURI(banner.pic == null ? "" : banner.pic);
        // A listener that is passed in replaces the default completely; the default opens the tag
        // as a deep link and does nothing when the tag is empty.
        imageView.setOnClickListener(listener != null ? listener : v -> {
            if (!TextUtils.isEmpty(banner.tag)) {
                ActivityNavigator.handleDeepLink(getContext(), banner.tag);
            }
        });
    }
}
