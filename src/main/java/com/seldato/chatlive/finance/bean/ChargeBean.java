/*
 * Holds the parsed response for the charge page: a data block with a balance, banner entries, the
 * purchasable products and a bottom image URL. ChargeItemModel, ChargeBannerModel and
 * ChargeCoinBottomItemModel each take one part of it for display.
 */
package com.seldato.chatlive.finance.bean;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.homehall.bean.HomeRecListBean;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * @description 充值频道页
 */
public class ChargeBean extends BaseModel {
	public static ChangeQuickRedirect changeQuickRedirect;

	public ChargeData data;

	public class ChargeData implements ProguardKeep {
		public static ChangeQuickRedirect changeQuickRedirect;

		public int balance;
		public List<HomeRecListBean.BannerBean> banner;
		public List<ChargeProduct> charge_list;
		public String bottom_img;
		public int is_first;

		/**
		 * is_first is an int flag; only the value 1 counts as first, and any other value,
		 * including 0, gives false.
		 */
		public boolean isFirst() {
			return is_first == 1;
		}
	}

	public class ChargeProduct implements ProguardKeep {
		public static ChangeQuickRedirect changeQuickRedirect;

		public String money_str;
		public int old_money;
		public int money;
		public int gold_coin;
		public int bonus;
		public String tip;
		public String tag;

		/**
		 * ChargeItemModel reads isSelect to choose between the selected and unselected cell
		 * backgrounds.
		 */
		public boolean isSelect;
	}
}
