/*
 * Declares the operations a recharge screen asks of its presenter: building the view, loading
 * products, selecting one, paying by two channels and stopping a banner timer.
 */
package com.seldato.chatlive.finance.presenter;

import com.seldato.chatlive.finance.model.ChargeItemModel;

public interface ChargePresenter {
    void setupView();

    void selectItem(ChargeItemModel item);

    void payWithWeixin();

    void loadData();

    void payWithAlipay();

    boolean isFirstCharge();

    void stopBannerTimer();
}
