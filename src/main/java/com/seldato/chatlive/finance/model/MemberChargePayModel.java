/*
 * Provides the full-width row that holds the two payment buttons of the membership charge list,
 * inflated from layout_member_charge_pay_item. The lambda factory calls the static createHolder,
 * which returns the patch proxy's holder when supported and otherwise builds a
 * MemberChargePayHolder. There is no bindHolder override, so binding is left to CementModel.
 */
package com.seldato.chatlive.finance.model;

import android.view.View;

import androidx.annotation.NonNull;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class MemberChargePayModel extends CementModel<MemberChargePayModel.MemberChargePayHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static MemberChargePayHolder createHolder(View itemView) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{itemView},null, changeQuickRedirect,true, 4128,new Class[]{View.class},MemberChargePayHolder.class);
        if (result.isSupported) {
            return (MemberChargePayHolder) result.result;
        }
        return new MemberChargePayHolder(itemView);
    }

    @NonNull
    @Override
    public CementAdapter.ViewHolderFactory<MemberChargePayHolder> viewHolderFactory() {
        return itemView -> createHolder(itemView);
    }

    /**
     * Returning maxSpanCount keeps this row on a line of its own in a grid.
     */
    @Override
    public int spanOf(int position, int itemCount, int maxSpanCount) {
        return maxSpanCount;
    }

    public static class MemberChargePayHolder extends CementViewHolder {
        /**
         * Public, so code that holds this holder can reach both buttons; the model itself never
         * reads them.
         */
        public View wxPayButton;
        public View aliPayButton;
        public MemberChargePayHolder(@NonNull View itemView) {
            super(itemView);
            wxPayButton=itemView.findViewById(R.id.wxpay_btn);
            aliPayButton=itemView.findViewById(R.id.alipay_btn);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_member_charge_pay_item;
    }
}
