/*
 * Wraps the WeChat open SDK to check that WeChat can take a payment, send a signed payment request
 * and open a WeChat business web page. A single instance is shared, but the SDK handle it uses is
 * a static field that `getInstance` recreates whenever it gets a non-null context. Each action
 * returns silently while that handle is null, so `getInstance` must be called with a context
 * first. The payment request also records the order id in WXPayEntryActivity, so the WeChat
 * callback screen can match the result to the order.
 */
package com.seldato.chatlive.finance.pay.wechat;

import android.content.Context;
import android.util.Log;

import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.wxapi.WXPayEntryActivity;
import com.quavatro.ingkee.base.utils.AppContext;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

/**
 * 微信支付
 */

public class WeChatPay {
    /**
     * Created on the first `getInstance` call and kept for the process lifetime.
     */
    private static WeChatPay instance;
    //微信开放平台的AppID
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Static and shared by every caller. It stays null until `getInstance` receives a non-null
     * context.
     */
    private static IWXAPI api;

    //获取单例，传入的context不为空时重新创建微信API
    public static WeChatPay getInstance(Context context) {
        if (instance == null) {
            instance = new WeChatPay();
        }

        if (context != null) {
            // The passed context only acts as a trigger. The API is always built from the
            // application context, so holding it does not keep an activity alive.
            api = WXAPIFactory.createWXAPI(AppContext.getContext(), APP_ID, true);
        }

        return instance;
    }

    /**
     * 判断当前是否支持
     *
     * @return 返回是否支持 boolean
     */
    public boolean isWxAvailable() {
        // The checks run in order: the SDK handle, WeChat installed, app registration, then API
        // level. Each failure returns false, and two of them also show a toast.
        if (api == null) {
            return false;
        }
        if (!api.isWXAppInstalled()) {
            ToastUtil.show("您还未安装微信");
            return false;
        }
        boolean result = api.registerApp(APP_ID);
        if (!result) {
            Log.e("WeChatPay", "授权失败");
            return false;
        }

        // The installed WeChat must report an SDK API level at or above this fixed threshold.
        boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
        if (!isPaySupported) {
            ToastUtil.show("您还未安装微信,是否马上下载？");
            return false;
        }
        return true;
    }

    /**
     * 发送微信支付请求
     *
     * @param partnerId      商家的id
     * @param prepayId       预支付交易会话ID
     * @param nonceStr       随机字符串
     * @param timeStamp      时间戳
     * @param sign           签名
     */
    public void sendPayRequest(String orderId, String partnerId, String prepayId, String nonceStr, String timeStamp, String sign) {
        // Returns without any feedback, so the caller gets no sign that nothing was sent.
        if (api == null) {
            return;
        }

        // Stored statically so WXPayEntryActivity can attach the order number when WeChat returns
        // the payment result.
        WXPayEntryActivity.orderId = orderId;// 设置当前订单号
        PayReq request = new PayReq();
        request.appId = APP_ID;
        request.partnerId = partnerId;
        request.prepayId = prepayId;
        // A fixed package string required by WeChat app payments. The other fields come from the
        // server-side prepay step, and `sign` must have been computed over them.
        request.packageValue = "Sign=WXPay";
        request.nonceStr = nonceStr;
        request.timeStamp = timeStamp;
        request.sign = sign;

        // Registers again before sending, so payment works even when `isWxAvailable` was not
        // called first.
        api.registerApp(APP_ID);
        api.sendReq(request);
    }

    /**
     * 打开微信业务网页（businessType 12）
     */
    public void openEntrustWeb(String pre_entrustweb_id) {
        if (api == null) {
            return;
        }

        WXOpenBusinessWebview.Req req = new WXOpenBusinessWebview.Req();
        req.businessType = 12;
        HashMap<String, String> unsignedParams = new HashMap<>();
        unsignedParams.put("pre_entrustweb_id", pre_entrustweb_id);
        // The entrust-web id is passed to WeChat as its only query parameter.
        req.queryInfo = unsignedParams;

        api.sendReq(req);
    }
}
