/*
 * Sends identity details and verification results to the server and reports the outcomes to a
 * RealInfoCallback. Each of the three request methods handles its response in doOnNext. A success
 * with an entity goes to onRealInfo or onResult, anything else goes to onError with the server's
 * message, and a null view or null response is ignored. Every subscription is kept in one
 * composite so that unsubscribe can cancel all pending requests together.
 */
package com.seldato.chatlive.money.presenter;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.common.network.ObjectResponser;
import com.seldato.chatlive.money.api.MoneyApi;
import com.seldato.chatlive.money.callback.RealInfoCallback;
import com.seldato.chatlive.money.entity.RealInfoEntity;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Subscription;
import com.webank.facelight.api.result.WbFaceVerifyResult;

/**
 * 获取用户身份信息
 */

public class MoneyCertPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Collects the subscriptions from all three request methods; unsubscribe clears it.
     */
    private rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();
    /**
     * Receives the results. It is checked for null on each response, so setting it to null drops
     * late results.
     */
    public RealInfoCallback view;

    public MoneyCertPresenter(RealInfoCallback callback) {
        this.view = callback;
    }

    /**
     * 提交实名认证信息
     */
    public void loadRealInfo(String name, String id) {
        if (PatchProxy.proxy(new Object[]{name, id}, this, changeQuickRedirect, false, 4266, new Class[]{String.class, String.class}, Void.class).isSupported) {
            return;
        }
        Subscription subscription = MoneyApi.
                submitRealName(name, id).doOnNext(new rx.functions.Action1() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object o) {
                onResponse((ObjectResponser) o);
            }

            public void onResponse(ObjectResponser<RealInfoEntity> response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 4279, new Class[]{ObjectResponser.class}, Void.class).isSupported) {
                    return;
                }
                // A failed response and a successful response without an entity both reach
                // onError.
                if (view != null && response != null) {
                    if (response.isSuccess() && response.getEntity() != null) {
                        view.onRealInfo(response.getEntity());
                    } else {
                        view.onError(response.errorMessage);
                    }
                }
            }
        }).subscribe(new DefaultSubscriber("MoneyCertPresenter----getMoneyCertInfo"));
        // Tracked so that unsubscribe can cancel the request if it is still running.
        subscriptions.add(subscription);
    }

    /**
     * 提交结果给第三方校验
     */
    public void submitFaceResult(WbFaceVerifyResult result, String bizNo) {
        if (PatchProxy.proxy(new Object[]{result, bizNo}, this, changeQuickRedirect, false, 4267, new Class[]{WbFaceVerifyResult.class, String.class}, Void.class).isSupported) {
            return;
        }
        // Forwards the face-verification result with its business number. A success delivers a
        // BaseModel through onResult, the same callback that queryAlipayResult uses.
        Subscription subscription = MoneyApi.
                verifyCertResult(result, bizNo).doOnNext(new rx.functions.Action1() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object o) {
                onResponse((ObjectResponser) o);
            }

            public void onResponse(ObjectResponser<BaseModel> response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 4278, new Class[]{ObjectResponser.class}, Void.class).isSupported) {
                    return;
                }
                if (view != null && response != null) {
                    if (response.isSuccess() && response.getEntity() != null) {
                        view.onResult(response.getEntity());
                    } else {
                        view.onError(response.errorMessage);
                    }
                }
            }
        }).subscribe(new DefaultSubscriber("MoneyCertPresenter----getMoneyCertInfo"));
        subscriptions.add(subscription);
    }

    /**
     * 查询支付宝实名认证是否成功
     */
    public void queryAlipayResult(String order) {
        if (PatchProxy.proxy(new Object[]{order}, this, changeQuickRedirect, false, 4268, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        // Checks the Alipay verification for an order through the bind endpoint. Outcomes use the
        // same onResult and onError callbacks as submitFaceResult, so the view cannot tell the two
        // requests apart by callback.
        Subscription subscription = MoneyApi.bindAlipay(order).
                doOnNext(new rx.functions.Action1() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Object o) {
                        onResponse((ObjectResponser) o);
                    }

                    public void onResponse(ObjectResponser<BaseModel> response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 4285, new Class[]{ObjectResponser.class}, Void.class).isSupported) {
                            return;
                        }
                        if (view != null && response != null) {
                            if (response.isSuccess() && response.getEntity() != null) {
                                view.onResult(response.getEntity());
                            } else {
                                view.onError(response.errorMessage);
                            }
                        }
                    }
                }).subscribe(new DefaultSubscriber("MoneyCertPresenter----getMoneyAlipayResult"));
        subscriptions.add(subscription);
    }

    public void unsubscribe() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4269, new Class[0], Void.class).isSupported) {
            return;
        }
        if (subscriptions != null) {
            // clear unsubscribes every held subscription but, unlike unsubscribe on the composite,
            // leaves it usable, so new requests still work after this call.
            subscriptions.clear();
        }
    }
}
