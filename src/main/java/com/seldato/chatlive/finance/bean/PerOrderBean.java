/*
 * Carries what comes back when an order is created: an order id and order string, the payment
 * parameters partnerid, prepayid, timestamp, noncestr and sign, and two URL fields. PerOrderData
 * is static, so it can be built without an outer PerOrderBean instance.
 */
package com.seldato.chatlive.finance.bean;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class PerOrderBean extends BaseModel {
	public static ChangeQuickRedirect changeQuickRedirect;
	public PerOrderData data;

	public static class PerOrderData implements ProguardKeep {
		public static ChangeQuickRedirect changeQuickRedirect;

		public String order_id;
		public String order;

		public String partnerid;
		public String prepayid;
		public String timestamp;
		public String noncestr;
		public String sign;
		public String uri;
		public String mweb_url;
	}
}
