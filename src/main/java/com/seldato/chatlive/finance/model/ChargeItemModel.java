/*
 * Renders one purchasable product cell on the charge page from a ChargeBean.ChargeProduct.
 * bindViewHolder writes the coin amount in the charge.otf font, the price string, a bonus line, an
 * optional tag badge and a struck-through original price, then picks the selected or unselected
 * background from the product's isSelect flag. getProduct returns the same product object, so
 * callers can tell which product a cell stands for.
 */
package com.seldato.chatlive.finance.model;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.finance.bean.ChargeBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ChargeItemModel extends CementModel<ChargeItemModel.ChargeItemHolder> {
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * May be null; bind then leaves the text views as they were and only resets the background to
	 * unselected and hides the old-price line.
	 */
	private ChargeBean.ChargeProduct product;

	public ChargeItemModel(ChargeBean.ChargeProduct product) {
		this.product = product;
	}

	@Override
	public int getLayoutRes() {
		return R.layout.layout_charge_item;
	}

	@NonNull
	@Override
	public CementAdapter.ViewHolderFactory<ChargeItemHolder> getViewHolderFactory() {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4111, new Class[0], CementAdapter.ViewHolderFactory.class);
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
			public ChargeItemHolder createHolder(@NonNull View view) {
				PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 4139, new Class[]{View.class}, ChargeItemHolder.class);
				if (proxy.isSupported) {
					return (ChargeItemHolder) proxy.result;
				}
				return new ChargeItemHolder(view);
			}
		};
	}

	@Override
	public void bindViewHolder(@NonNull ChargeItemHolder holder) {
		if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 4112, new Class[]{ChargeItemHolder.class}, Void.class).isSupported) {
			return;
		}
		super.bindViewHolder(holder);
		if (product != null) {
			Typeface typeface = Typeface.createFromAsset(holder.itemView.getContext().getAssets(), "charge.otf");
			holder.diamondText.setTypeface(typeface);
			// Concatenation turns gold_coin into decimal text, since an int passed to setText
			// would be read as a resource id.
			holder.diamondText.setText(product.gold_coin + "");
			holder.moneyText.setText(product.money_str);
			// The bonus line prefers the server's tip text; only when tip is empty does a positive
			// bonus build the built-in text, e.g. bonus 60 gives 额外送60金币, and otherwise the line
			// is hidden.
			if (!TextUtils.isEmpty(product.tip)) {
				holder.giveDiamondText.setText(product.tip);
				holder.giveDiamondText.setVisibility(View.VISIBLE);
			} else if (product.bonus > 0) {
				holder.giveDiamondText.setText("额外送" + product.bonus + "金币");
				holder.giveDiamondText.setVisibility(View.VISIBLE);
			} else {
				holder.giveDiamondText.setVisibility(View.GONE);
			}

			// tag controls the whole badge layout, not only its text, so an empty tag hides the
			// container.
			if (!TextUtils.isEmpty(product.tag)) {
				holder.descLayout.setVisibility(View.VISIBLE);
				holder.descText.setText(product.tag);
			} else {
				holder.descLayout.setVisibility(View.GONE);
			}
		}

		// The chosen product (isSelect) gets the selected background; every other cell the unselected one.
		holder.cellBg.setBackgroundResource(product != null && product.isSelect ? R.drawable.charge_item_select : R.drawable.charge_item_unselect);

		// 有原价且与现价不同时显示划线原价
		if (product != null && product.old_money > 0 && product.money != product.old_money) {
			holder.oldMoneyText.setVisibility(View.VISIBLE);
			// old_money is divided by 100f, so it is read as hundredths: 600 shows as "￥ 6.0" and
			// 1250 as "￥ 12.5".
			holder.oldMoneyText.setText("￥ " + product.old_money / 100f);
			holder.oldMoneyText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			// Reached when product is null, old_money is 0 or less, or it equals money; e.g. money
			// 600 with old_money 600 shows no old price.
			holder.oldMoneyText.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns the stored object itself, so a change to its isSelect shows on the next bind.
	 */
	public ChargeBean.ChargeProduct getProduct() {
		return product;
	}

	public static class ChargeItemHolder extends CementViewHolder {

		/**
		 * Private, yet bindViewHolder in the enclosing class reads these fields directly, as
		 * nested-class members are reachable within the same top-level class.
		 */
		private View cellBg;
		private TextView diamondText;
		private TextView giveDiamondText;
		private TextView moneyText;
		private TextView descText;
		private LinearLayout descLayout;
		private TextView oldMoneyText;

		public ChargeItemHolder(View itemView) {
			super(itemView);
			cellBg = itemView.findViewById(R.id.rly_charge_view_cell_bg);
			diamondText = itemView.findViewById(R.id.txt_cell_diamond);
			giveDiamondText = itemView.findViewById(R.id.give_diamond);
			moneyText = itemView.findViewById(R.id.txt_cell_charge_money);
			descText = itemView.findViewById(R.id.tv_charge_head_desc);
			descLayout = itemView.findViewById(R.id.ll_charge_card_desc);
			oldMoneyText = itemView.findViewById(R.id.old_money);
		}
	}
}
