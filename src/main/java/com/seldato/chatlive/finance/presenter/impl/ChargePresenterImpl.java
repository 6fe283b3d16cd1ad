/*
 * Drives a recharge screen. setupView creates the list adapter and hands it to the view; loadData
 * fetches the charge list and fills that adapter with a balance header, one item per product and,
 * when banners exist, a rotating banner footer. The pay methods send the selected product's money
 * to PayManager together with a channel name. The view given to the constructor is cast to Context
 * wherever a context is needed, so it must be a Context as well as an AdapterReadyListener.
 * setupView has to run before a load succeeds or selectItem is called, because both use the
 * adapter it creates.
 */
package com.seldato.chatlive.finance.presenter.impl;

import android.content.Context;

import com.seldato.chatlive.MainThreadUtils;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.finance.presenter.ChargePresenter;
import com.seldato.chatlive.finance.bean.ChargeBean;
import com.seldato.chatlive.finance.model.ChargeBannerModel;
import com.seldato.chatlive.finance.model.ChargeCoinItemModel;
import com.seldato.chatlive.finance.model.ChargeItemModel;
import com.seldato.chatlive.finance.model.FinanceRequestModel;
import com.seldato.chatlive.finance.pay.PayManager;
import com.seldato.chatlive.finance.pay.wechat.WeChatPay;
import com.seldato.chatlive.finance.view.AdapterReadyListener;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.logger.IkLogger;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.functions.Action1;

public class ChargePresenterImpl implements ChargePresenter {
    private AdapterReadyListener view;
    private SimpleCementAdapter adapter;
    private List<ChargeBean.ChargeProduct> products;
    /**
     * Product that the pay methods use. It is null until a load with at least one product, then
     * the first item, then whatever selectItem was last given.
     */
    private ChargeItemModel selectedItem;
    private ChargeBean.ChargeData chargeData;
    private ChargeCoinItemModel coinItem;
    /**
     * Background timer that rotates the banner. It is null when no banner is shown or after it has
     * been cancelled.
     */
    private Timer bannerTimer;

    public ChargePresenterImpl(AdapterReadyListener view) {
        this.view = view;
    }

    @Override
    public void setupView() {
        adapter = new SimpleCementAdapter();
        view.onAdapterReady(adapter);
    }

    @Override
    public void payWithWeixin() {
        // Nothing is selected before a successful load with at least one product, so paying is
        // silently ignored until then.
        if (selectedItem == null) {
            return;
        }
        IkLogger.info("ChargePresenterImpl", "wxPay()", new Object[0]);
        // Stops before any order is requested when WeChat is not usable on the device; the Alipay
        // path makes no such check.
        if (!WeChatPay.getInstance((Context) view).isWxAvailable()) {
            return;
        }
        ChargeBean.ChargeProduct selectedProducts = selectedItem.getProduct();
        if (selectedProducts == null) {
            return;
        }
        IkLogger.info("ChargePresenterImpl", "selectedProducts====" + selectedProducts.money, new Object[0]);
        // The order is requested by the product's money and the channel string, with the view as
        // context.
        PayManager.getInstance().requestChargeData((Context) view, selectedProducts.money, "weixin");
    }

    @Override
    public void loadData() {
        // Only a successful response with a non-null data body changes state; any other response
        // leaves the previous list, selection, header and timer as they were.
        FinanceRequestModel.fetchChargeList((Context) view)
                .doOnNext(new Action1<HttpResponse<ChargeBean>>() {

                    @Override
                    public void call(HttpResponse<ChargeBean> model) {
                        if (model == null || !model.isSuccess) {
                            return;
                        }

                        if (model.getResultEntity() == null || model.getResultEntity().data == null) {
                            return;
                        }

                        ChargeBean _result = model.getResultEntity();

                        chargeData = _result.data;
                        products = chargeData.charge_list;
                        // The first product is shown as selected and also becomes selectedItem
                        // below, so paying works before the user taps an item.
                        if (products.size() > 0) {
                            products.get(0).isSelect = true;
                        }
                        List<CementModel<?>> items = buildItems(products);
                        // items is built from products in the same order, so index 0 is the model
                        // wrapping the product flagged just above.
                        selectedItem = products.size() > 0 ? (ChargeItemModel) items.get(0) : null;
                        // The list, header and footers are each cleared before refilling, so
                        // calling loadData again replaces them instead of adding duplicates.
                        adapter.clearData();
                        adapter.addDataList(items);
                        adapter.setHasMore(false);
                        adapter.notifyDataSetChanged();

                        adapter.removeAllHeaders();
                        coinItem = new ChargeCoinItemModel(chargeData.balance);
                        adapter.addHeader(coinItem);
                        adapter.removeAllFooters();
                        // The timer from an earlier load is cancelled first, so repeated loads do
                        // not stack timers on the banner.
                        cancelBannerTimer();
                        if (!CollectionUtils.isEmpty(chargeData.banner)) {
                            final ChargeBannerModel bannerModel = new ChargeBannerModel(chargeData.banner);
                            adapter.addFooter(bannerModel);
                            // advance the banner on the main thread every 5 seconds
                            bannerTimer = new Timer();
                            // A TimerTask runs on the Timer's own background thread, which is why
                            // the scroll is posted to the main thread instead of being done here.
                            bannerTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    MainThreadUtils.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            bannerModel.scrollToNext();
                                        }
                                    });
                                }
                            }, 5000, 5000);
                        }

                    }
                }).subscribe(new DefaultSubscriber("ChargePresenterImpl -----getData"));
    }

    @Override
    public void selectItem(ChargeItemModel item) {
        // The chosen product is flagged and all others cleared, and the full refresh redraws both cells.
        for (ChargeBean.ChargeProduct product : products) {
            // Matching is by object identity, so item must wrap one of the products from the last
            // load, as the models from buildItems do. products is null until a load has succeeded.
            product.isSelect = product == item.getProduct();
        }
        adapter.notifyDataSetChanged();
        this.selectedItem = item;
    }

    @Override
    public void payWithAlipay() {
        if (selectedItem == null) {
            return;
        }
        IkLogger.info("ChargePresenterImpl", "aliPay()", new Object[0]);
        ChargeBean.ChargeProduct selectedProducts = selectedItem.getProduct();
        if (selectedProducts == null) {
            return;
        }
        IkLogger.info("ChargePresenterImpl", "selectedProducts====" + selectedProducts.money, new Object[0]);
        PayManager.getInstance().requestChargeData((Context) view, selectedProducts.money, "alipay");
    }

    @Override
    public boolean isFirstCharge() {
        // Before the list has loaded there is no charge data, so the answer is false.
        if (chargeData == null) {
            return false;
        }
        return chargeData.isFirst();
    }

    @Override
    public void stopBannerTimer() {
        cancelBannerTimer();
    }

    /**
     * Creates one ChargeItemModel per product, keeping the server's order.
     */
    private List<CementModel<?>> buildItems(List<ChargeBean.ChargeProduct> products) {
        List<CementModel<?>> chargeItems = new ArrayList<>();
        for (ChargeBean.ChargeProduct product : products) {
            chargeItems.add(new ChargeItemModel(product));
        }
        return chargeItems;
    }

    /**
     * Setting the field to null after cancel lets this run any number of times, including when no
     * banner was ever shown.
     */
    private void cancelBannerTimer() {
        if (bannerTimer != null) {
            bannerTimer.cancel();
            bannerTimer = null;
        }
    }
}
