/*
 * Shows a list of banners in a ViewPager inside a list item, with a dot indicator that follows the
 * selected page. Binding builds a fresh BeautyBannerAdapter, sizes the indicator, registers this
 * model as page listener and jumps to a page far from zero. Unbinding removes the listener, so a
 * recycled pager stops calling this model. The last bound holder is remembered so that page
 * callbacks can reach its indicator.
 */
package com.seldato.chatlive.homehall.model;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.homehall.adapter.BeautyBannerAdapter;
import com.seldato.chatlive.homehall.bean.HomeRecListBean;
import com.seldato.chatlive.homehall.widget.PointHintView;

import java.util.List;

public class BeautyAdBannerModel extends CementModel implements ViewPager.OnPageChangeListener {

	private final List<HomeRecListBean.BannerBean> banners;
	private ViewHolder currentHolder;
	/**
	 * Rebuilt on each bind; onPageSelected reads its banner count to map pager positions onto
	 * dots.
	 */
	private BeautyBannerAdapter bannerAdapter;

	public BeautyAdBannerModel(List<HomeRecListBean.BannerBean> banners) {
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
		// Base binding runs first, then the holder is remembered so page callbacks can reach its
		// indicator.
		super.bindData(holder);
		this.currentHolder = holder;
		bannerAdapter = new BeautyBannerAdapter(banners);
		holder.viewPager.setAdapter(bannerAdapter);
		holder.indicator.setDotCount(bannerAdapter.getBannerCount());
		holder.viewPager.addOnPageChangeListener(this);
		// The listener is added before this jump, so the jump's page selection reaches
		// onPageSelected and sets the dot. Starting at banner count times 100 gives a position
		// whose remainder is 0: with 3 banners the pager starts at 300 and the first dot is lit.
		holder.viewPager.setCurrentItem(bannerAdapter.getBannerCount() * 100);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

		if (currentHolder != null) {
			// Pager positions run past the banner count, so the dot is the position modulo the
			// count: position 302 with 3 banners lights dot 2.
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
		// Balances the add in bindHolder; without it a pager reused for another item would keep
		// calling this model.
		holder.viewPager.removeOnPageChangeListener(this);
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
