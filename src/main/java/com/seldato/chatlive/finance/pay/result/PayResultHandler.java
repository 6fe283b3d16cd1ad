/*
 * Turns a payment result message from the Alipay flow into user feedback. When a message with
 * `what` 1 arrives, its payload string is parsed into an AlipayResult and the status code is read.
 * Status 9000 counts as success: it posts a success event, shows a toast and may close the bound
 * activity. Any other status posts a failure event, and some codes show a matching toast. The
 * static order id and the activity from setActivity must be set before the message is handled,
 * because both are read while it is processed.
 */
package com.seldato.chatlive.finance.pay.result;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.seldato.chatlive.R;
import com.seldato.chatlive.finance.FinanceConstants;
import com.seldato.chatlive.finance.FinanceUtils;
import com.seldato.chatlive.finance.pay.alipay.model.AlipayResult;
import com.seldato.chatlive.finance.pay.entity.PayResultModel;
import com.seldato.chatlive.live.AnchorActivity;
import com.seldato.chatlive.live.NewAudienceActivity;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.multi.MultiReceiveActivity;
import com.seldato.chatlive.multi.MultiSendActivity;
import com.quavatro.ingkee.base.utils.AppContext;

import de.greenrobot.event.EventBus;

/**
 * Runs `handleMessage` on the looper this Handler is bound to, so the toasts and `finish` calls
 * happen on that thread.
 */
public class PayResultHandler extends Handler {
    /**
     * Static, so every handler instance shares it. It is copied into the result model when a
     * message arrives and is null until something assigns it.
     */
    public static String orderId;
    /**
     * May stay null. It is only used on success, to close the payment screen.
     */
    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                // Only `what` 1 is handled. Any other value skips straight to
                // `super.handleMessage`.
                case 1:
                    try {
                        // `msg.obj` must be a String. Any other type throws ClassCastException,
                        // and the inner catch turns that into the system-error toast.
                        AlipayResult payResult = new AlipayResult((String) msg.obj);
                        String resultStatus = payResult.getResultStatus();   // 判断resultStatus 为9000则代表支付成功

                        PayResultModel aliPRM;
                        // Starts as a failure record with platform 2, and `errCode` holds the raw
                        // status string; the success branch flips `isSuccess` afterwards.
                        aliPRM = new PayResultModel(2,
                                false, orderId, resultStatus);
                        // If the parsed status is null, `equals` throws NullPointerException. The
                        // inner catch handles it, so a missing status shows the system-error toast
                        // rather than the failure event.
                        if (resultStatus.equals("9000")) {
                            // 支付成功
                            EventBus.getDefault().post(new FinanceUtils());
                            aliPRM.isSuccess = true;
                            ToastUtil.show(AppContext.getString(R.string.charge_success));
                            // Closes the screen only when it is still alive and is not one of the
                            // four live or multi-party activities, which must keep running after a
                            // recharge. Matching is by simple class name, so any class with the
                            // same simple name in another package is also kept open.
                            if (activity != null
                                    && !activity.isDestroyed()
                                    && !MultiSendActivity.class.getSimpleName().equals(activity.getClass().getSimpleName())
                                    && !MultiReceiveActivity.class.getSimpleName().equals(activity.getClass().getSimpleName())
                                    && !AnchorActivity.class.getSimpleName().equals(activity.getClass().getSimpleName())
                                    && !NewAudienceActivity.class.getSimpleName().equals(activity.getClass().getSimpleName())) {
                                activity.finish();
                            }
                        } else {
                            // 判断resultStatus 为非"9000"则代表可能支付失败
                            EventBus.getDefault().post(new FinanceConstants());
                            // 如果状态不是9000则失败
                            if ("4000".equals(resultStatus)) {
                                ToastUtil.show(AppContext.getString(R.string.charge_alipay_pay_failure));
                            } else if ("4001".equals(resultStatus)) {
                                // 数据格式不正确
                                AppContext.getString(R.string.charge_data_format_err);
                            }

                            else if ("4003".equals(resultStatus)) {
                                // 用户帐户被冻结
                                ToastUtil.show(AppContext.getString(R.string.charge_useraccount_freezed));
                            } else if ("4004".equals(resultStatus)) {
                                // 用户解除绑定
                                AppContext.getString(R.string.charge_user_unbinded);
                            } else if ("4005".equals(resultStatus)) {
                                // 用户没有绑定支付渠道
                                AppContext.getString(R.string.charge_user_notbind_binderr);
                            } else if ("4006".equals(resultStatus)) {
                                // 订单支付失败
                                ToastUtil.show(AppContext.getString(R.string.charge_order_pay_failure));
                            } else if ("4010".equals(resultStatus)) {
                                // 重新绑定账户
                                AppContext.getString(R.string.charge_rebind_account);
                            }

                            else if ("6000".equals(resultStatus)) {
                                ToastUtil.show(AppContext.getString(R.string.charge_alipay_service_updating));
                            } else if ("6001".equals(resultStatus)) {
                                // 用户中途取消
                                AppContext.getString(R.string.charge_user_cancel_pay);
                            } else if ("6002".equals(resultStatus)) {
                                AppContext.getString(R.string.charge_user_cancel_pay);
                            }

                            else if ("8000".equals(resultStatus)) {
                                AppContext.getString(R.string.charge_alipay_confirming);
                            }
                        }
                    } catch (Exception e) {
                        // Covers parsing, cast and null-status failures, so a bad result always
                        // ends with the generic system-error toast.
                        e.printStackTrace();
                        ToastUtil.show(AppContext.getString(R.string.charge_system_err));
                    }
                    break;
            }
        } catch (Exception e) {
            // Covers anything thrown outside the inner block, so `super.handleMessage` below is
            // still reached.
            e.printStackTrace();
        }

        super.handleMessage(msg);
    }
}
