package com.seldato.chatlive.multi.view;

import com.seldato.chatlive.multi.entity.AskContactBean;
import com.seldato.chatlive.multi.entity.CallTipsEntity;
import com.seldato.chatlive.multi.entity.MultiCanChatEntity;
import com.seldato.chatlive.multi.entity.MultiResultEntity;
import com.seldato.chatlive.multi.entity.PriceDetailEntity;
import com.seldato.chatlive.multi.entity.PullPushEntity;
import com.seldato.chatlive.multi.entity.ReceiptResultEntity;

/**
 * View callbacks. Implementers must supply showAskContact, onRequestFailed and onRequestSuccess. Every
 * other show method defaults to doing nothing, so views override only the results they display.
 */
public interface LiveViewCallback {

    void showAskContact(AskContactBean.AskContactInfo askContactInfo);

    default void showCallTips(CallTipsEntity.DataBean tips) {

    }

    default void showCanChat(MultiCanChatEntity.DataBean data) {

    }

    default void showResult(MultiResultEntity data) {

    }

    default void showPriceDetail(PriceDetailEntity data) {

    }

    default void showPullPush(PullPushEntity data) {

    }

    default void showReceiptResult(ReceiptResultEntity.DataBean data) {

    }


    void onRequestFailed(String msg, int code);


    void onRequestSuccess();


}
