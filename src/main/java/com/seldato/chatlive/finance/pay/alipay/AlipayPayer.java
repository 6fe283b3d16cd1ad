/*
 * Runs an Alipay payment off the main thread and passes the result to a PayResultHandler.
 * payWithAlipay checks its inputs, gives the handler the activity and starts a new thread that
 * runs executePay. executePay blocks in PayTask.pay, then sends the raw result string in a message
 * whose what is 1.
 */
package com.seldato.chatlive.finance.pay.alipay;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.seldato.chatlive.finance.pay.result.PayResultHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 支付宝支付
 */

public class AlipayPayer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created per payer and given the activity before each payment, so the message sent later
     * reaches a handler that knows its activity.
     */
    private PayResultHandler payHandler;

    public AlipayPayer() {
        payHandler = new PayResultHandler();
    }

    public void payWithAlipay(final Activity activity, final String payInfo) {
        if (PatchProxy.proxy(new Object[]{activity, payInfo}, this, changeQuickRedirect, false, 4198, new Class[]{Activity.class, String.class}, Void.class).isSupported) {
            return;
        }
        // A null activity or empty payInfo does nothing: no thread starts and no result message is
        // sent.
        if (activity != null && !TextUtils.isEmpty(payInfo)) {

            payHandler.setActivity(activity);

            final Runnable payRunnable = () -> executePay(activity, payInfo);

            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            // Each call starts its own thread.
            payThread.start();
        }
    }

    /**
     * 调用支付宝支付
     */
    private void executePay(final Activity activity, String payInfo) {
        if (PatchProxy.proxy(new Object[]{activity, payInfo}, this, changeQuickRedirect, false, 4199, new Class[]{Activity.class, String.class}, Void.class).isSupported) {
            return;
        }
        if (activity == null) {
            return;
        }

        PayTask alipay = new PayTask(activity);
        // 调用支付宝sdk支付，不能在主线程调用
        String result = alipay.pay(payInfo, true);

        Message msg = new Message();
        // what 1 tags the message, and obj carries the SDK's result string unparsed, for
        // PayResultHandler to read.
        msg.what = 1;
        msg.obj = result;
        payHandler.sendMessage(msg);
    }

}
