/*
 * Tells the server that the trace dialog was dismissed and publishes the outcome.
 * sendTraceDialogDismiss gets the Observable from requestSendTraceDialogDismiss, attaches a
 * success handler and an error handler, then subscribes with a DefaultSubscriber. A successful
 * reply whose entity and data are present goes to sendTraceDialogDismissResult. A failed reply's
 * errorMessage, or a thrown error's message, goes to sendTraceDialogDismissError.
 */
package com.seldato.chatlive.base.viewmodel;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.seldato.chatlive.userinfo.viewmodel.CustomLiveData;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.functions.Action1;
import rx.Observable;

/**
 * 轨迹相关Model
 */
public class TrackViewModel extends ViewModel {
    /**
     * Robust patch slot consulted by the outer methods; each anonymous handler has its own slot.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Observers here receive the whole result entity, not just its data.
     */
    public CustomLiveData<SendTraceDialogDissmissReqBean> sendTraceDialogDismissResult = new CustomLiveData<>();
    public CustomLiveData<String> sendTraceDialogDismissError = new CustomLiveData<>();

    public void sendTraceDialogDismiss(Context context){
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1836, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        // doOnNext and doOnError only attach side effects, so the subscribe at the end is what
        // runs the chain; an error still flows on to the DefaultSubscriber after handleError posts
        // it.
        requestSendTraceDialogDismiss(context).doOnNext(new Action1() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object response) {
                // The raw Action1 hands over an Object, so the cast restores the HttpResponse type
                // before handling.
                handleResponse((HttpResponse) response);
            }

            public void handleResponse(HttpResponse<SendTraceDialogDissmissReqBean> response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1903, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                    return;
                }
                if(response.isSuccess){
                    // A success with a missing entity or null data posts to neither channel, so
                    // observers hear nothing in that case.
                    if(response.getResultEntity()!=null && response.getResultEntity().data != null){
                        sendTraceDialogDismissResult.postValue(response.getResultEntity());
                    }
                }else{
                    sendTraceDialogDismissError.postValue(response.errorMessage);
                }
            }
        }).doOnError(new Action1() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object throwable) {
                handleError((Throwable) throwable);
            }

            public void handleError(Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 1877, new Class[]{Throwable.class}, Void.class).isSupported) {
                    return;
                }
                // If the throwable has no message, null is posted as the error.
                sendTraceDialogDismissError.postValue(throwable.getMessage());
            }
        }).subscribe(new DefaultSubscriber("getSendTraceDialogDissmissByServer"));
    }

    private Observable<HttpResponse<SendTraceDialogDissmissReqBean>> requestSendTraceDialogDismiss(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1837, new Class[]{Context.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable) proxy.result;
        }
        // The holder has no fields, so the request carries only what its annotation and builder
        // supply.
        ReqSendTraceDialogDissmissParam req = new ReqSendTraceDialogDissmissParam();
        HttpResponse<SendTraceDialogDissmissReqBean> response = new HttpResponse<>(SendTraceDialogDissmissReqBean.class);
        return com.quavatro.ingkee.network.http.HttpWorker.getInstance(context).request(req, response, null, (byte) 0);
    }

    /**
     * The annotation sets the URL key, enables retry and builds the address with ChatURLBuilder.
     */
    @UrlBuilder.BuilderConfig(url = "API_SERVER_USERS_CLICK_BATCH_GREET_WINDOW", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqSendTraceDialogDissmissParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
