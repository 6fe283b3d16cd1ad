/*
 * Shows one remote image as a list item on the charge page. On each bind the URL given to the
 * constructor is passed through ImageUrls.getScaledImageUrl with a 311.5 by 67.5 dp target
 * converted to pixels for the current screen, then loaded into a SimpleDraweeView with Fresco's
 * default cache choice. getViewHolderFactory gives the Cement adapter a factory that wraps the
 * view it is handed in a ChargeCoinBottomItemHolder.
 */
package com.seldato.chatlive.finance.model;

import android.view.View;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.common.image.ImageUrls;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ChargeCoinBottomItemModel extends CementModel<ChargeCoinBottomItemModel.ChargeCoinBottomItemHolder> {
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Set only by the constructor; every bind reads it again.
	 */
	private String imageUrl;

	public ChargeCoinBottomItemModel(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	@Override
	public int getLayoutRes() {
		return R.layout.layout_charge_bottom;
	}

	@NonNull
	@Override
	public CementAdapter.ViewHolderFactory<ChargeCoinBottomItemHolder> getViewHolderFactory() {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4118, new Class[0], CementAdapter.ViewHolderFactory.class);
		if (proxy.isSupported) {
			return (CementAdapter.ViewHolderFactory) proxy.result;
		}
		return new CementAdapter.ViewHolderFactory() {
			// Each anonymous factory carries its own patch hook, separate from the outer class's.
			public static ChangeQuickRedirect changeQuickRedirect;

			@NonNull
			@Override
			public CementViewHolder create(@NonNull View view) {
				// create delegates to createHolder so the typed construction goes through its own
				// patchable method.
				return createHolder(view);
			}

			@NonNull
			public ChargeCoinBottomItemHolder createHolder(@NonNull View view) {
				PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 4138, new Class[]{View.class}, ChargeCoinBottomItemHolder.class);
				if (proxy.isSupported) {
					return (ChargeCoinBottomItemHolder) proxy.result;
				}
				return new ChargeCoinBottomItemHolder(view);
			}
		};
	}

	@Override
	public void bindViewHolder(@NonNull ChargeCoinBottomItemHolder holder) {
		if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 4119, new Class[]{ChargeCoinBottomItemHolder.class}, Void.class).isSupported) {
			return;
		}
		super.bindViewHolder(holder);
		// Both sizes are converted with dpToPx on the item's context; on a screen of density 2 the
		// target is about 623 by 135 pixels.
		String realImageUrl = ImageUrls.getScaledImageUrl(imageUrl, DensityUtils.dpToPx(holder.itemView.getContext(), 311.5f), DensityUtils.dpToPx(holder.itemView.getContext(), 67.5f));
		// Fresco loads the image asynchronously into coinImage.
		FrescoImageLoader.loadImage(holder.coinImage, realImageUrl, ImageRequest.CacheChoice.DEFAULT);
	}

	public static class ChargeCoinBottomItemHolder extends CementViewHolder {
		public SimpleDraweeView coinImage;

		public ChargeCoinBottomItemHolder(View itemView) {
			super(itemView);
			// findViewById returns null if the id is not in the inflated layout.
			coinImage = itemView.findViewById(R.id.coin_privilege);
		}
	}
}
