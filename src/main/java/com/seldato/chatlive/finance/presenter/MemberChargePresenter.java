/*
 * Declares the operations a membership purchase screen asks of its presenter. It covers building
 * the views, loading products, keeping separate normal and svip selections, paying by two channels
 * with an adapter type, and asking whether the user is vip or svip.
 */
package com.seldato.chatlive.finance.presenter;

import android.content.Context;

import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.finance.model.MemberChargeItemModel;

public interface MemberChargePresenter {
    void initView();

    void payWithWeixin(Context context, int adapterType);

    void selectChargeItem(MemberChargeItemModel model, SimpleCementAdapter adapter);

    void loadData();

    void payWithAlipay(Context context, int adapterType);

    void selectSvipItem(MemberChargeItemModel model, SimpleCementAdapter adapter);

    boolean isVip();

    boolean isSvip();
}
