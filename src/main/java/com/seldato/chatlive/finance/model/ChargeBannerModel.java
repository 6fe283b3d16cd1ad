/*
 * Shows a looping banner carousel with a dot indicator as one item in a Cement list.
 * bindViewHolder builds a HomeBannerAdapter over the banner list, sets the dot count and registers
 * this model as the page listener, and onPageSelected maps the pager position back to a dot with a
 * modulo. The bound holder is kept in currentHolder so scrollToNext can advance the pager, and
 * unbindViewHolder removes the listener again.
 */
package com.seldato.chatlive.finance.model;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.homehall.adapter.HomeBannerAdapter;
import com.seldato.chatlive.homehall.bean.HomeRecListBean;
import com.seldato.chatlive.homehall.widget.PointHintView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class ChargeBannerModel extends CementModel<ChargeBannerModel.ViewHolder> implements ViewPager.OnPageChangeListener {
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Recreated on every bind, so it always reflects the banner list given to the constructor.
	 */
	private HomeBannerAdapter bannerAdapter;
	private final List<HomeRecListBean.BannerBean> banners;
	/**
	 * Last holder passed to bindViewHolder; unbind does not clear it, which is why scrollToNext
	 * also checks that the item view is shown.
	 */
	private ViewHolder currentHolder;

	public ChargeBannerModel(List<HomeRecListBean.BannerBean> banners) {
		this.banners = banners;
	}

	@Override
	public int getLayoutRes() {
		return R.layout.layout_home_banner;
	}

	private static ViewHolder createViewHolder(View rootView) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rootView}, null, changeQuickRedirect, true, 4117, new Class[]{View.class}, ViewHolder.class);
		if (proxy.isSupported) {
			return (ViewHolder) proxy.result;
		}
		return new ViewHolder(rootView);
	}

	@NonNull
	@Override
	public CementAdapter.ViewHolderFactory<ViewHolder> getViewHolderFactory() {
		// Raw-typed factory; the holder it returns is in fact a ViewHolder.
		return new CementAdapter.ViewHolderFactory() {
			@NonNull
			@Override
			public CementViewHolder create(@NonNull View rootView) {
				return createViewHolder(rootView);
			}
		};
	}

	@Override
	public void bindViewHolder(@NonNull ViewHolder holder) {
		if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 4113, new Class[]{ViewHolder.class}, Void.class).isSupported) {
			return;
		}
		super.bindViewHolder(holder);
		// Set before the listener is added, because onPageSelected reads currentHolder.
		currentHolder = holder;
		bannerAdapter = new HomeBannerAdapter(banners);
		holder.pager.setAdapter(bannerAdapter);
		// The dots follow the real banner count, while pager positions run higher; with 3 banners
		// the pager starts at item 300, whose dot is 300 % 3 = 0.
		holder.indicator.setDotCount(bannerAdapter.getBannerCount());
		// Added on every bind and removed only in unbindViewHolder.
		holder.pager.addOnPageChangeListener(this);
		// 从中间位置开始，便于左右循环滑动
		holder.pager.setCurrentItem(bannerAdapter.getBannerCount() * 100);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 4114, new Class[]{Integer.class}, Void.class).isSupported) {
			return;
		}
		if (currentHolder != null) {
			// Folds the pager position back onto the banners, e.g. position 301 with 3 banners
			// lights dot 1.
			currentHolder.indicator.setCurrent(position % bannerAdapter.getBannerCount());
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void unbindViewHolder(@NonNull ViewHolder holder) {
		if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 4115, new Class[]{ViewHolder.class}, Void.class).isSupported) {
			return;
		}
		super.unbindViewHolder(holder);
		// Only the listener is detached; currentHolder still points at this holder.
		holder.pager.removeOnPageChangeListener(this);
	}

	/**
	 * Finds the pager and dot indicator once per item view; bind code uses these fields directly.
	 */
	public static class ViewHolder extends CementViewHolder {
		ViewPager pager;
		PointHintView indicator;

		public ViewHolder(View itemView) {
			super(itemView);
			pager = itemView.findViewById(R.id.ad_banner);
			indicator = itemView.findViewById(R.id.view_pager_indicator);
		}
	}

	public void scrollToNext() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4116, new Class[0], Void.class).isSupported) {
			return;
		}
		// Returns early when nothing is bound, the item is off screen, the pager has no adapter or
		// there are fewer than two banners, so a single banner never auto-scrolls.
		if (currentHolder == null || currentHolder.pager == null || !currentHolder.itemView.isShown() || currentHolder.pager.getAdapter() == null || bannerAdapter.getBannerCount() <= 1) {
			return;
		}
		// Uses the pager adapter's own count, so next wraps to 0 after its last position: with a
		// count of 5 and current 4, next is (4 + 1) % 5 = 0.
		int count = currentHolder.pager.getAdapter().getCount();
		int current = currentHolder.pager.getCurrentItem();
		int next = (current + 1) % count;
		currentHolder.pager.setCurrentItem(next);
	}

	@Override
	public int getSpanSize(int copies, int oldPosition, int newPosition) {
		// Returns the first argument unchanged; if that is the full span count, the banner fills
		// the whole row.
		return copies;
	}
}
