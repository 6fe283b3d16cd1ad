/*
 * Models the membership purchase response, with paired fields for two tiers: each tier has a
 * status, tip text with background and text colours, a product list and a privilege list.
 * MemberChargeData groups them, ProductListData and PrivilegeListData each pair a title with a
 * list of items, and ProductData carries a product's id, duration and price strings plus a mutable
 * isSelected flag. The inner classes are non-static, so each instance belongs to an enclosing
 * MemberChargeBean.
 */
package com.seldato.chatlive.finance.bean;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class MemberChargeBean extends BaseModel {
	public static ChangeQuickRedirect changeQuickRedirect;

	public MemberChargeData data;

	public class MemberChargeData implements ProguardKeep {
		public static ChangeQuickRedirect changeQuickRedirect;

		public int vip_status;
		public int svip_status;
		public String tips_bg_color;
		public String tips_text_color;
		public String svip_tips_bg_color;
		public String svip_tips_text_color;
		public String tips;
		public String svip_tips;
		public ProductListData product_list;
		public ProductListData svip_product_list;
		public PrivilegeListData privilege_list;
		public PrivilegeListData svip_privilege_list;

		/**
		 * Both status checks compare against 2; any other value, including 0, yields false.
		 */
		public boolean isVip() {
			return vip_status == 2;
		}

		public boolean isSvip() {
			return svip_status == 2;
		}
	}

	public class ProductListData implements ProguardKeep {
		public static ChangeQuickRedirect changeQuickRedirect;

		public String product_title;
		public List<ProductData> product_content;
	}

	public class ProductData implements ProguardKeep {
		public static ChangeQuickRedirect changeQuickRedirect;

		/**
		 * Named values that vip_type can be compared against; nothing in this class uses them
		 * itself.
		 */
		public static final int VIP = 0;
		public static final int SVIP = 4;

		public int product_id;
		public int product_duration;
		public String product_tips;
		public String product_price;
		public String product_discount;
		public String product_price_str;
		public int vip_type;

		/**
		 * Not tied to any status field; it holds selection state kept alongside the parsed values.
		 */
		public boolean isSelected;
	}

	public class PrivilegeListData implements ProguardKeep {
		public static ChangeQuickRedirect changeQuickRedirect;

		public String privilege_title;
		public List<PrivilegeData> privilege_content;
	}

	public class PrivilegeData implements ProguardKeep {
		public static ChangeQuickRedirect changeQuickRedirect;

		public String tag;
		public String privilege_icon;
		public String privilege_description;
		public String privilege_content;
		public String privilege_tips;
		public String privilege_content_color;
	}
}
