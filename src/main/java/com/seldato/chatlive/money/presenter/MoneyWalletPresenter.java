/*
 * Submits a withdrawal request and reports the outcome to a WalletCallback. A successful response
 * with an entity goes to onWallet. Anything else goes to onWalletFailure with the server's error
 * code and message. A null view or null response is ignored. The subscription is kept so that
 * unsubscribe can cancel a request still in flight.
 */
package com.seldato.chatlive.money.presenter;

import com.seldato.chatlive.common.network.ObjectResponser;
import com.seldato.chatlive.money.api.MoneyApi;
import com.seldato.chatlive.money.callback.WalletCallback;
import com.seldato.chatlive.money.entity.MoneyWalletEntity;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Subscription;

/**
 * 我的钱包
 */

public class MoneyWalletPresenter{
    public static ChangeQuickRedirect changeQuickRedirect;
    private rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();
    private WalletCallback view;

    public MoneyWalletPresenter(WalletCallback walletCallback){
        this.view = walletCallback;
    }

    /**
     * The amount is passed through unchanged; no range or sign check is done here.
     */
    public void withdraw(String account, int amount, String platform, String name, String certId) {
        if (PatchProxy.proxy(new Object[]{account, new Integer(amount), platform, name, certId}, this, changeQuickRedirect, false, 4286, new Class[]{String.class, Integer.class, String.class, String.class, String.class}, Void.class).isSupported) {
            return;
        }
        Subscription subscription = MoneyApi.withdrawMoney(account, amount, platform, name, certId).doOnNext(new rx.functions.Action1() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object o) {
                onResponse((ObjectResponser) o);
            }

            public void onResponse(ObjectResponser<MoneyWalletEntity> response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 4293, new Class[]{ObjectResponser.class}, Void.class).isSupported) {
                    return;
                }
                // A failure carries both the error code and the message, so the view can react to
                // specific codes.
                if (view != null && response != null) {
                    if (response.isSuccess() && response.getEntity() != null) {
                        view.onWallet(response.getEntity());
                    } else {
                        view.onWalletFailure(response.getErrorCode(),response.errorMessage);
                    }
                }
            }
        }).subscribe(new DefaultSubscriber("MoneyPresenter------getMoneyWithDraw"));
        // Tracked so that unsubscribe can cancel this request if it is still pending.
        subscriptions.add(subscription);
    }

    public void unsubscribe() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4287, new Class[0], Void.class).isSupported) {
            return;
        }
        // clear cancels pending requests but leaves the composite reusable for later withdraw
        // calls.
        if (subscriptions != null) {
            subscriptions.clear();
        }
    }
}
