/*
 * Starts payments: each request method fetches an order through FinanceRequestModel and, on a
 * successful response, hands it to payWithOrder. payWithOrder picks the payment path from a
 * pay-type string, either WeChat pay with the order's signing fields or Alipay with its uri.
 * Failed responses only show the server's error message in a toast. The requests are RxJava chains
 * in which the doOnNext action does the work and subscribing a DefaultSubscriber with a log tag
 * starts the request. launchWeixinPay opens a WeChat entrust page by url, outside the order flow.
 */
package com.seldato.chatlive.finance.pay;

import android.app.Activity;
import android.content.Context;

import com.seldato.chatlive.finance.bean.PerOrderBean;
import com.seldato.chatlive.finance.model.FinanceRequestModel;
import com.seldato.chatlive.finance.pay.alipay.AlipayPayer;
import com.seldato.chatlive.finance.pay.wechat.WeChatPay;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.functions.Action1;

/**
 * 支付类的管理器
 */
public class PayManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared instance, created on the first getInstance call and returned on every later call.
     */
    private static PayManager instance;

    public static PayManager getInstance() {
        // For this static method the patch check passes null as the target and true as the static
        // flag.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 4189, new Class[0], PayManager.class);
        if (result.isSupported) {
            return (PayManager) result.result;
        }
        if (instance == null)
            instance = new PayManager();
        return instance;
    }

    /**
     * Fetches a pre-order for the given type and order id and pays it if the server accepts it.
     */
    public void requestOrder(int type, final String orderId, final Context context) {
        if (PatchProxy.proxy(new Object[]{new Integer(type), orderId, context}, this, changeQuickRedirect, false, 4190, new Class[]{Integer.class, String.class, Context.class}, Void.class).isSupported) {
            return;
        }
        // The request uses the application context; the caller's context is kept only to start the
        // payment afterwards.
        FinanceRequestModel
                .fetchPreOrder(AppContext.getContext(), type, orderId)
                .doOnNext(new Action1<HttpResponse<PerOrderBean>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(HttpResponse<PerOrderBean> response) {
                        onResult(response);
                    }

                    public void onResult(HttpResponse<PerOrderBean> response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 4188, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                            return;
                        }
                        // Only a successful response reaches payWithOrder; otherwise the error
                        // message is shown and nothing is paid.
                        if (response.isSuccess) {
                            PayManager.this.payWithOrder(response, orderId, context);
                        } else {
                            ToastUtil.show(response.errorMessage);
                        }
                    }
                })
                .subscribe(new DefaultSubscriber("PayManager -----getData"));
    }

    /**
     * Same flow as requestOrder, except that vipType also goes to fetchVipPreOrder.
     */
    public void requestOrderWithType(int type, final String orderId, final Context context, final int vipType) {
        if (PatchProxy.proxy(new Object[]{new Integer(type), orderId, context, new Integer(vipType)}, this, changeQuickRedirect, false, 4191, new Class[]{Integer.class, String.class, Context.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        FinanceRequestModel
                .fetchVipPreOrder(AppContext.getContext(), type, orderId, vipType)
                .doOnNext(new Action1<HttpResponse<PerOrderBean>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(HttpResponse<PerOrderBean> perOrderBeanHttpResponse) {
                        onResult(perOrderBeanHttpResponse);
                    }

                    public void onResult(HttpResponse<PerOrderBean> response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 4206, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                            return;
                        }
                        if (response.isSuccess) {
                            PayManager.this.payWithOrder(response, orderId, context);
                        } else {
                            ToastUtil.show(response.errorMessage);
                        }
                    }
                })
                .subscribe(new DefaultSubscriber("PayManager -----getData"));
    }

    /**
     * 请求充值的数据
     */
    public void requestChargeData(Context context, int money, final String payType) {
        // Patch check; when a patch handles the call, no order is created.
        if (PatchProxy.proxy(new Object[]{context, new Integer(money), payType}, this, changeQuickRedirect, false, 4192, new Class[]{Context.class, Integer.class, String.class}, Void.class).isSupported) {
            return;
        }
        // Creates a charge order for the amount; a created order goes to payWithOrder together
        // with the chosen pay type, a refused one shows the server's message.
        FinanceRequestModel
                .createChargeOrder(context, money, payType)
                .doOnNext(new Action1<HttpResponse<PerOrderBean>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(HttpResponse<PerOrderBean> response) {
                        onResult(response);
                    }

                    public void onResult(HttpResponse<PerOrderBean> perOrderBeanHttpResponse) {
                        if (PatchProxy.proxy(new Object[]{perOrderBeanHttpResponse}, this, changeQuickRedirect, false, 4205, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                            return;
                        }
                        if (perOrderBeanHttpResponse.isSuccess) {
                            PayManager.this.payWithOrder(perOrderBeanHttpResponse, payType, context);
                        } else {
                            ToastUtil.show(perOrderBeanHttpResponse.errorMessage);
                        }
                    }
                })
                .subscribe(new DefaultSubscriber("PayManager -----getChargeData"));
    }

    /**
     * 按照订单进行支付
     */
    private void payWithOrder(HttpResponse<PerOrderBean> response, String
            payType, Context context) {
        if (PatchProxy.proxy(new Object[]{response, payType, context}, this, changeQuickRedirect, false, 4193, new Class[]{HttpResponse.class, String.class, Context.class}, Void.class).isSupported) {
            return;
        }
        // Reached only after isSuccess, and reads the order data out of the result entity.
        PerOrderBean.PerOrderData data = response.getResultEntity().data;
        // payType is compared with equals, so a null pay type throws NullPointerException, and any
        // value other than "weixin" or "alipay" makes this call do nothing.
        if (payType.equals("weixin")) {
            // WeChat receives the order together with partner id, prepay id, nonce string,
            // timestamp and signature from the pre-order.
            WeChatPay.getInstance(context)
                    .sendPayRequest(data.order,
                            data.partnerid,
                            data.prepayid,
                            data.noncestr,
                            data.timestamp,
                            data.sign);
        } else if (payType.equals("alipay")) {

            // The context is cast to Activity, so an "alipay" payment needs an Activity context or
            // a ClassCastException is thrown; each payment gets a new AlipayPayer with its own
            // result handler.
            new AlipayPayer().payWithAlipay((Activity) context, data.uri);
        }
    }

    /**
     * 通过呼起微信支付
     */
    public void launchWeixinPay(Context context, String url) {
        // Patch check; when a patch handles the call, WeChat is not opened.
        if (PatchProxy.proxy(new Object[]{context, url}, this, changeQuickRedirect, false, 4194, new Class[]{Context.class, String.class}, Void.class).isSupported) {
            return;
        }
        // Only forwards the url to the WeChat pay helper for this context; no order request is
        // made.
        WeChatPay.getInstance(context)
                .openEntrustWeb(url);
    }

}
