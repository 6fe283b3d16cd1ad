/*
 * Base for the profile header. Subclasses supply the layout, initView finds the portrait views and
 * sizes the portrait container to a square of screen width, and setPreData fills it with a new
 * album banner linked to the page indicator. When homePageView is set, the same banner is handed
 * to its background view so that view can forward touches to it.
 */
package com.seldato.chatlive.userinfo.widget.userview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.view.SlidingIndicator;
import com.seldato.chatlive.userinfo.widget.userview.banner.UserBannerView;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.view.CustomBaseViewRelative;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public abstract class UserHomeHeadBaseView extends CustomBaseViewRelative implements View.OnClickListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	protected UserHomePageView homePageView;
	public View headContainer;
	public RelativeLayout portraitContainer;
	protected UserPullZoomRecyclerView recyclerView;
	public FrameLayout portraitFrame;
	protected SlidingIndicator indicator;

	public UserHomeHeadBaseView(Context context) {
		super(context);
	}


	public UserHomeHeadBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRecyclerview(UserPullZoomRecyclerView recyclerView) {
		this.recyclerView = recyclerView;
	}

	@Override
	public void initView() {
		if (PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,8350,new Class[0],Void.class).isSupported){
			return;
		}
		portraitFrame = findViewById(R.id.user_portrait_real);
		portraitContainer = findViewById(R.id.user_portrait_container);
		headContainer = findViewById(R.id.home_head_container);
		// Width and height both come from screen width, so on a 1080px-wide screen the portrait
		// area is 1080 by 1080; params are created only if the container has none.
		ViewGroup.LayoutParams params = portraitContainer.getLayoutParams();
		int width = DensityUtils.getScreenWidth(getContext());
		if (params == null) {
			params = new ViewGroup.LayoutParams(width, DensityUtils.getScreenWidth(getContext()));
		}
		params.width = width;
		params.height = DensityUtils.getScreenWidth(getContext());
		portraitContainer.setLayoutParams(params);
		indicator = findViewById(R.id.gallery_indicator);
	}

	protected UserBannerView bannerView;

	public void setPreData(List<String> list) {
		if (PatchProxy.proxy(new Object[]{list},this,changeQuickRedirect,false,8351,new Class[]{List.class},Void.class).isSupported){
			return;
		}
		// A fresh banner replaces whatever portraitFrame held, so each call discards the previous
		// one; initView must already have found portraitFrame and indicator.
		UserBannerView bannerView = new UserBannerView(getContext());
		portraitFrame.removeAllViews();
		portraitFrame.addView(bannerView);

		bannerView.setIndicator(indicator);
		indicator.setSelectWidth(30);

		if (homePageView != null) {
			homePageView.bgView.setBanner(bannerView);
		}
		this.bannerView = bannerView;
		// Album data is set last, after the indicator and touch routing are wired.
		this.bannerView.setAlbumData(list);
	}

	/**
	 * Returns null until setPreData has run.
	 */
	public UserBannerView getmUserBannerView() {

		return bannerView;
	}


}
