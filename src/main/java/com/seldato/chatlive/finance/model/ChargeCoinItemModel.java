/*
 * Shows an integer coin count as a header cell of the charge list, drawn with a font loaded from
 * the charge.otf asset. The count is given at construction and written as decimal text on each
 * bind, and the factory wraps the view it is handed in a ChargeCoinItemHolder.
 */
package com.seldato.chatlive.finance.model;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ChargeCoinItemModel extends CementModel<ChargeCoinItemModel.ChargeCoinItemHolder> {
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Public, so a caller may change it; a new value appears only on the next bind.
	 */
	public int coinNum;

	public ChargeCoinItemModel(int coinNum) {
		this.coinNum = coinNum;
	}

	@Override
	public int getLayoutRes() {
		return R.layout.layout_charge_head_item;
	}

	@NonNull
	@Override
	public CementAdapter.ViewHolderFactory<ChargeCoinItemHolder> getViewHolderFactory() {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4141, new Class[0], CementAdapter.ViewHolderFactory.class);
		if (proxy.isSupported) {
			return (CementAdapter.ViewHolderFactory) proxy.result;
		}
		return new CementAdapter.ViewHolderFactory() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@NonNull
			@Override
			public CementViewHolder create(@NonNull View view) {
				return createHolder(view);
			}

			@NonNull
			public ChargeCoinItemHolder createHolder(@NonNull View view) {
				PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 4140, new Class[]{View.class}, ChargeCoinItemHolder.class);
				if (proxy.isSupported) {
					return (ChargeCoinItemHolder) proxy.result;
				}
				return new ChargeCoinItemHolder(view);
			}
		};
	}

	@Override
	public void bindViewHolder(@NonNull ChargeCoinItemHolder holder) {
		if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 4142, new Class[]{ChargeCoinItemHolder.class}, Void.class).isSupported) {
			return;
		}
		super.bindViewHolder(holder);
		// The font is loaded from assets again on every bind; Typeface.createFromAsset throws if
		// charge.otf cannot be found.
		Typeface typeface = Typeface.createFromAsset(holder.itemView.getContext().getAssets(), "charge.otf");
		holder.coinNumView.setTypeface(typeface);
		// Appending an empty string gives the decimal text, e.g. 1200 becomes "1200"; an int
		// passed to setText would be read as a string resource id instead.
		holder.coinNumView.setText(coinNum + "");
	}

	public static class ChargeCoinItemHolder extends CementViewHolder {
		public TextView coinNumView;

		public ChargeCoinItemHolder(View itemView) {
			super(itemView);
			// Looked up once per item view and reused on every bind.
			coinNumView = itemView.findViewById(R.id.coin_num);
		}
	}

}
