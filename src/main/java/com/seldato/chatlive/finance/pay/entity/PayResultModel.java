/*
 * Holds the outcome of one payment attempt: which payment method was used, whether it succeeded,
 * the order number and the raw result code.
 */
package com.seldato.chatlive.finance.pay.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * 支付结果
 */

public class PayResultModel implements ProguardKeep {
    /**
     * The Alipay result handler builds this model with 2 here.
     */
    public int platform;    //支付方式
    public boolean isSuccess;   //是否成功
    public String orderId;  //订单号
    public String errCode;    //错误码

    public PayResultModel(int platform, boolean isSuccess, String orderId, String errCode) {
        this.platform = platform;
        this.isSuccess = isSuccess;
        this.orderId = orderId;
        this.errCode = errCode;
    }
}
