/*
 * Sends call-flow, pricing, receipt and voice-request HTTP calls through MultiApi and UserInfoApi,
 * and routes each response to the LiveViewCallback given to the constructor. Every request builds
 * an Observable, handles the response in a doOnNext step and subscribes with a DefaultSubscriber
 * labelled for logging. Most of them add the resulting Subscription to one CompositeSubscription,
 * so dispose can cancel them together. Most handlers treat a response as successful only when
 * isSuccess holds and the entity is non-null, then call a show method or onRequestSuccess, or else
 * onRequestFailed. A few only log or show a toast. The view is set once and never cleared, so
 * responses handled before dispose still reach it.
 */
package com.seldato.chatlive.multi.presenter;

import com.seldato.chatlive.common.conn.message.PublicMessage;
import com.seldato.chatlive.common.network.ObjectResponser;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.multi.api.MultiApi;
import com.seldato.chatlive.multi.entity.AskContactBean;
import com.seldato.chatlive.multi.entity.CallTipsEntity;
import com.seldato.chatlive.multi.entity.MultiCanChatEntity;
import com.seldato.chatlive.multi.entity.MultiResultEntity;
import com.seldato.chatlive.multi.entity.PriceResultEntity;
import com.seldato.chatlive.multi.entity.PullPushEntity;
import com.seldato.chatlive.multi.entity.ReceiptResultEntity;
import com.seldato.chatlive.multi.view.LiveViewCallback;
import com.seldato.chatlive.userinfo.api.UserInfoApi;
import com.quavatro.ingkee.logger.IkLogger;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Sends call-related API results to the LiveViewCallback. Most failures go to view.onRequestFailed
 * with the server message and error code.
 */
public class MultiPresenter {

    /**
     * Only the call-flow request methods check this for null before sending anything.
     */
    private LiveViewCallback view;
    /**
     * Holds the stored request tasks so that dispose can cancel them as one group.
     */
    private rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();
    /////////////////////////////////////////////////////////////////////////
    //                           请求通话连接
    /////////////////////////////////////////////////////////////////////////

    public MultiPresenter(LiveViewCallback view) {
        this.view = view;
    }

    /**
     * 请求连接
     */
    public void requestMultiCall(int liveType, int targetId, int pid){
        // A null view stops the method before any request is built, so nothing is sent.
        if (view == null) {
            return;
        }
        // doOnNext hands each emitted response to handleCallResult before the DefaultSubscriber
        // receives it.
        Subscription task =
                MultiApi.newCall(liveType, targetId, pid)
                .doOnNext((response) -> { handleCallResult(response); })
                .subscribe(new DefaultSubscriber("MultiPresenter ----- multiCallRequest"));

        subscriptions.add(task);
    }

    /**
     * A successful response whose entity is null still counts as a failure. The entity is cast to
     * MultiResultEntity before it is shown.
     */
    private void handleCallResult(HttpResponse response) {
        if (response == null) {
            return;
        }
        if (response.isSuccess() && response.getResultEntity() != null) {
            view.showResult((MultiResultEntity) response.getResultEntity());
        } else {
            view.onRequestFailed(response.errorMessage, response.getErrorCode());
        }
    }

    /////////////////////////////////////////////////////////////////////////
    //                           取消通话
    /////////////////////////////////////////////////////////////////////////

    /**
     * 取消通话
     */
    public void requestCancelCall(int operate, String callId, int reason) {
        if (view == null) {
            return;
        }
        MultiApi.cancelCall(operate, callId, reason)
                .doOnNext((response) -> {
                    handleResponse(response);
                })
                .subscribe(new DefaultSubscriber("MultiPresenter ----- multiCancelCallRequest"));
    }

    public void requestEndCall(int operate, String callId) {
        if (view == null) {
            return;
        }
        MultiApi.endCall(operate, callId)
                .doOnNext((response) -> {
                    handleResponse(response);
                })
                .subscribe(new DefaultSubscriber("MultiPresenter ----- multiEndCallRequest"));
    }

    /**
     * Shared by the cancel and end requests. On success the view gets onRequestSuccess, which carries no
     * result data.
     */
    private void handleResponse(HttpResponse response) {

        // A null response is dropped, and the view gets neither callback.
        if (response == null) {
            return;
        }
        if (response.isSuccess() && response.getResultEntity() != null) {
            view.onRequestSuccess();
        } else {
            view.onRequestFailed(response.errorMessage, response.getErrorCode());
        }

    }

    ////////////////////////////////////////////////////////////////////////////////
    //                           通话对话
    ////////////////////////////////////////////////////////////////////////////////
    public void requestCall(int operate, String callId, String targetId, int pType) {
        // Same request with isConnect fixed to false.
        requestCallWithOption(operate, callId, targetId, pType, false);
    }

    public void requestCallWithOption(int operate, String callId, String targetId, int pType, boolean isConnect) {
        if (view == null) {
            return;
        }
        // The raw Action1 receives an Object, so each handler below casts it to HttpResponse
        // itself.
        Subscription task = MultiApi.replyCall(operate, callId, targetId, pType, isConnect)
                .doOnNext(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleResponse((HttpResponse)o);
                    }
                    // Same rules as the outer handleResponse: onRequestSuccess on success, onRequestFailed
                    // otherwise.
                    private void handleResponse(HttpResponse response) {
                        if (response == null) {
                            return;
                        }
                        if (response.isSuccess() && response.getResultEntity() != null) {
                            view.onRequestSuccess();
                        } else {
                            view.onRequestFailed(response.errorMessage, response.getErrorCode());
                        }
                    }
                })
                .subscribe(new DefaultSubscriber("MultiPresenter ----- multiEndCallRequest"));
        subscriptions.add(task);
    }

    /**
     * 开始通话
     */
    public void requestCallStart(int operate, String callId) {
        if (view == null) {
            return;
        }
        Subscription task = MultiApi.startCall(operate, callId)
                .doOnNext(new Action1() {
                    @Override
                    public void call(Object o) {
                        // The cast is unchecked: the PullPushEntity type argument is not verified
                        // at runtime.
                        handleResponse((HttpResponse<PullPushEntity>)o);
                    }

                    // On success the PullPushEntity goes to showPullPush. Any failure goes to
                    // onRequestFailed.
                    private void handleResponse(HttpResponse<PullPushEntity> response) {
                        if (response == null) {
                            return;
                        }
                        if (response.isSuccess() && response.getResultEntity() != null) {
                            view.showPullPush(response.getResultEntity());
                        } else {
                            view.onRequestFailed(response.errorMessage, response.getErrorCode());
                        }
                    }
                })
                .subscribe(new DefaultSubscriber("MultiPresenter ----- multiCallStart"));
        subscriptions.add(task);
    }

    /**
     * 心跳上报
     */
    public void sendHeartBeat(int operate, String callId) {
        if (view == null) {
            return;
        }
        // The heartbeat outcome is only logged, and the view is never told of success or failure.
        Subscription task = MultiApi.heartBeat(operate, callId)
                .doOnNext(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleResponse((HttpResponse)o);
                    }

                    private void handleResponse(HttpResponse response) {
                        IkLogger.log("heartBeat=====心跳上报" + response.isSuccess());
                    }
                })
                .subscribe(new DefaultSubscriber("MultiPresenter ----- multiHeartBeat"));
        subscriptions.add(task);
    }

    public void requestReceiveCanChat(PublicMessage message, int pType, String callId) {
        // The uid is read from message.user_info.profile before the request is built, so message,
        // user_info and profile must all be non-null.
        Subscription task = UserInfoApi.multiReceiveCanChat(message.user_info.profile.uid, pType, callId)
                .doOnNext(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleResponse((HttpResponse<MultiCanChatEntity>)o);
                    }

                    private void handleResponse(HttpResponse<MultiCanChatEntity> response) {
                        // Unlike most handlers, a missing response, entity or data ends the method
                        // silently, with no onRequestFailed.
                        if (response == null || response.getResultEntity() == null) {return;}
                        if (response.getResultEntity().data == null) {
                            return;
                        }
                        MultiCanChatEntity.DataBean mData = response.getResultEntity().data;
                        view.showCanChat(mData);
                    }
                })
                .subscribe(new DefaultSubscriber("ChatBaseActivity-----requestReceiveCanChat"));

        subscriptions.add(task);
    }

    /**
     * 收款请求
     */
    public void requestReceiptStart(int pType) {
        // A response whose entity is a ReceiptResultEntity goes through handleReceiptResult.
        Subscription task = MultiApi.startReceipt(pType)
                .doOnNext((result) -> { handleReceiptResult(result); })
                .subscribe(new DefaultSubscriber("MultiPresenter-----receiptStartRequest"));
        subscriptions.add(task);
    }

    private void handleReceiptResult(ObjectResponser result) {
        // The failure test runs first: a null entity or an unsuccessful result goes to
        // onRequestFailed. Otherwise the entity's data is forwarded without a null check.
        if (result.getEntity() == null || !result.isSuccess()) {
            view.onRequestFailed(result.errorMessage, result.getErrorCode());
        } else {
            view.showReceiptResult(((ReceiptResultEntity)result.getEntity()).data);
        }
    }

    /**
     * 获取连接收费参数
     */
    public void requestPriceParam(int pid) {
        // pid is passed unchanged to the price request.
        Subscription task = MultiApi.getPrice(pid)
                .doOnNext((result) -> { handlePriceResult(result); })
                .subscribe(new DefaultSubscriber("MultiPresenter-----getPriceParam"));
        subscriptions.add(task);
    }

    /**
     * Same failure rule as the receipt result: a null entity or no success goes to onRequestFailed.
     */
    private void handlePriceResult(ObjectResponser result) {
        // The entity is cast to PriceResultEntity, and its data may reach showPriceDetail as null.
        if (result.getEntity() == null || !result.isSuccess()) {
            view.onRequestFailed(result.errorMessage, result.getErrorCode());
        } else {
            view.showPriceDetail(((PriceResultEntity)result.getEntity()).data);
        }
    }

    public void uploadRedRes(String liveId, String bs) {
        // liveId and bs are forwarded as given.
        Subscription task = MultiApi.uploadRedPacket(liveId, bs)
                .doOnNext((result) -> { handleUploadResult(result);})
                .subscribe(new DefaultSubscriber("MultiPresenter-----uploadRedRes"));
        subscriptions.add(task);
    }

    /**
     * A completed upload is reported through onRequestSuccess, the same callback used when a call ends.
     */
    private void handleUploadResult(ObjectResponser result) {
        if (result.getEntity() == null || !result.isSuccess()) {
            view.onRequestFailed(result.errorMessage, result.getErrorCode());
        } else {
            view.onRequestSuccess();
        }
    }

    /**
     * Accepts a response and does nothing, so requestUserConnect consumes its result without any
     * view callback.
     */
    private static void ignoreResult(ObjectResponser result) {
        return;
    }

    public void requestUserConnect(int liveType, String callId, int isConnect) {
        // isConnect is an int here, while requestCallWithOption takes a boolean of the same name.
        Subscription task = MultiApi.connectUser(liveType, callId, isConnect)
                .doOnNext((result) -> { ignoreResult(result);})
                .subscribe(new DefaultSubscriber("MultiPresenter-----reqUserConnect"));
        subscriptions.add(task);
    }

    public void requestCallTips() {

        Subscription task = MultiApi.getCallTips()
                .doOnNext((result) -> { handleCallTips(result);})
                .subscribe(new DefaultSubscriber("MultiPresenter-----reqCallTips"));
        subscriptions.add(task);
    }

    /**
     * Every failure is silent: an unsuccessful result, a null entity or null data returns without
     * calling onRequestFailed.
     */
    private void handleCallTips (ObjectResponser result) {
        if (!result.isSuccess() || result.getEntity() == null) {
            return;
        }
        if (((CallTipsEntity) result.getEntity()).data == null) {
            return;
        }
        view.showCallTips(((CallTipsEntity) result.getEntity()).data);
    }

    public void requestCallTipsFor(String liveId, int pType) {
        // The result is only logged as success or failure, and the view is never called.
        Subscription task = MultiApi.renderCall(liveId, pType)
                .doOnNext((result) -> { logCallResult(result);})
                .subscribe(new DefaultSubscriber("MultiPresenter-----reqCallTips"));
        subscriptions.add(task);
    }

    private static void logCallResult(ObjectResponser result) {
        if (!result.isSuccess || result.getEntity() == null) {
            IkLogger.info("MultiPresenter", "fail");
        } else {
            IkLogger.info("MultiPresenter", "success");
        }
    }

    /**
     * 用于销毁请求
     */
    public void dispose() {
        if (subscriptions != null) {
            // CompositeSubscription.clear unsubscribes every stored task and empties the set, but
            // leaves the composite usable, so requests made after dispose still get tracked.
            subscriptions.clear();
        }
    }

    // 视频转语音
    public void requestCanVideoToVoice(int liveId) {
        // The second argument is fixed to "call" for this voice-switch price query.
        Subscription task = MultiApi.getAskContactPrice(liveId, "call")
                .doOnNext((result) -> { handleCanVideoToVoice(result);})
                .subscribe(new DefaultSubscriber("MultiPresenter-----reqCanVideoToVoice"));
        subscriptions.add(task);
    }

    /**
     * On failure the server message is shown as a toast instead of going to onRequestFailed.
     */
    private void handleCanVideoToVoice(ObjectResponser result) {
        // All three levels must be present for showAskContact. When a successful result has null
        // data, the toast shows whatever errorMessage holds.
        if (!result.isSuccess || result.getEntity() == null || ((AskContactBean)result.getEntity()).data == null) {
            ToastUtil.show(result.errorMessage);
        } else {
            view.showAskContact(((AskContactBean)result.getEntity()).data);
        }
    }

    public void requestVideoToVoice(int id, String type, String uid) {
        // id, type and uid are forwarded, with the category fixed to "call" as in
        // requestCanVideoToVoice.
        Subscription task = MultiApi.askContact(id, "call", type, uid)
                .doOnNext((result) -> { showVoiceRequestResult(result);})
                .subscribe(new DefaultSubscriber("MultiPresenter-----reqCanVideoToVoice"));
        subscriptions.add(task);
    }

    /**
     * Both outcomes appear only as a toast: the server message on failure, a fixed confirmation
     * text on success.
     */
    private static void showVoiceRequestResult(ObjectResponser result) {
        if (!result.isSuccess || result.getEntity() == null) {
            ToastUtil.show(result.errorMessage);
        } else {
            ToastUtil.show("索要成功，等待对方同意");
        }
    }
}
