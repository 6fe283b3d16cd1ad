/*
 * Home-page banner list item: a ViewPager of HomeBannerAdapter pages with a dot indicator that
 * tracks the selected banner. Binding creates the adapter, sizes the indicator, registers this
 * model as page listener and jumps to banner count times 100. Unbinding removes that listener.
 * When called, autoAdvance moves the last bound holder's pager one page forward.
 */
package com.seldato.chatlive.homehall.model;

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

import java.util.List;

public class HomeAdBannerModel extends CementModel implements ViewPager.OnPageChangeListener {

	private final List<HomeRecListBean.BannerBean> banners;
	private ViewHolder currentHolder;
	/**
	 * Recreated on each bind; its banner count sets the indicator size, the dot mapping and the
	 * single-banner check in autoAdvance.
	 */
	private HomeBannerAdapter bannerAdapter;

	public HomeAdBannerModel(List<HomeRecListBean.BannerBean> banners) {
		this.banners = banners;
	}

	@Override
	public int getSpanSize(int index, int totalCount, int pagePosition) {
		return index;
	}

	@Override
	public int getLayoutRes() {
		return R.layout.layout_home_banner;
	}

	private static ViewHolder createHolder(View view) {
		return new ViewHolder(view);
	}

	@NonNull
	@Override
	public CementAdapter.ViewHolderFactory<ViewHolder> getViewHolderFactory() {
		return view -> createHolder(view);
	}

	@Override
	public void bindData(@NonNull CementViewHolder holder) {
		bindHolder((ViewHolder) holder);
	}

	public void bindHolder(@NonNull ViewHolder holder) {
		super.bindData(holder);
		this.currentHolder = holder;
		bannerAdapter = new HomeBannerAdapter(banners);
		holder.viewPager.setAdapter(bannerAdapter);
		holder.indicator.setDotCount(bannerAdapter.getBannerCount());
		holder.viewPager.addOnPageChangeListener(this);
		// With 4 banners the pager starts at 400, and 400 modulo 4 is 0, so the first dot is lit;
		// the listener is registered first so this jump reaches onPageSelected.
		holder.viewPager.setCurrentItem(bannerAdapter.getBannerCount() * 100);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

		if (currentHolder != null) {
			// Maps the pager position onto a dot: position 405 with 4 banners lights dot 1.
			currentHolder.indicator.setCurrent(position % bannerAdapter.getBannerCount());
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void unbind(@NonNull CementViewHolder holder) {
		unbindHolder((ViewHolder) holder);
	}

	public void unbindHolder(@NonNull ViewHolder holder) {
		super.unbind(holder);
		// Balances the add in bindHolder, so a reused pager stops calling this model.
		holder.viewPager.removeOnPageChangeListener(this);
	}

	// 可见且有多张图时翻到下一页
	public void autoAdvance() {
		// Does nothing when no holder is bound or the item view is not shown, so a banner off
		// screen does not page.
		if (currentHolder != null && currentHolder.viewPager != null && currentHolder.itemView.isShown()) {
			if (currentHolder.viewPager.getAdapter() == null) {
				return;
			}
			// With zero or one banner there is nothing to page to, so it stops here.
			if (bannerAdapter.getBannerCount() <= 1) {
				return;
			}
			// Wraps by the adapter's page count, not the banner count: at the last page the next
			// item is 0, so with 10 pages the current item 9 gives 0.
			int nextItem = (currentHolder.viewPager.getCurrentItem() + 1) % currentHolder.viewPager.getAdapter().getCount();
			currentHolder.viewPager.setCurrentItem(nextItem);
		}
	}

	public static class ViewHolder extends CementViewHolder {
		ViewPager viewPager;
		PointHintView indicator;

		public ViewHolder(View view) {
			super(view);
			viewPager = view.findViewById(R.id.ad_banner);
			indicator = view.findViewById(R.id.view_pager_indicator);
		}
	}

}
