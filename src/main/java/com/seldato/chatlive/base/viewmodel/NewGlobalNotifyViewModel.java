/*
 * Sends a target_id, type and from triple to the server in a GET and exposes the reply or an error
 * message through two CustomLiveData fields. sendCallNotify builds the param and attaches the
 * success and error handlers as side effects. It then subscribes with DefaultSubscriber so the
 * request runs.
 */
package com.seldato.chatlive.base.viewmodel;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.seldato.chatlive.userinfo.viewmodel.CustomLiveData;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.HttpWorker;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import rx.Observable;
import rx.functions.Action1;

public class NewGlobalNotifyViewModel extends ViewModel {


    public CustomLiveData<CallNotifyReqBean> callNotifyData = new CustomLiveData<>();
    public CustomLiveData<String> callNotifyError = new CustomLiveData<>();

    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_CALL_VIDEO_READY", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqCallNotifyParam extends ParamEntity {

        /**
         * Copied from sendCallNotify's arguments; type and from are passed through without checks,
         * so any int the caller gives is sent.
         */
        String target_id;
        int  type;
        int from;
    }

    public void sendCallNotify(Context context, String target_id,int  type,int from) {

        Observable request = buildCallNotifyRequest(context, target_id, type, from);
        request.doOnNext(new Action1<HttpResponse<CallNotifyReqBean>>() {
            @Override
            public void call(HttpResponse<CallNotifyReqBean> response) {
                handleCallNotifyResponse(response);
            }
        }).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleCallNotifyError(throwable);
            }
        }).subscribe(new DefaultSubscriber("getCallNotifyByServer"));

    }

    /**
     * A null target_id is not rejected here and is stored in the param as is.
     */
    private Observable<HttpResponse<CallNotifyReqBean>> buildCallNotifyRequest(Context context, String target_id,int  type,int from) {
        ReqCallNotifyParam param = new ReqCallNotifyParam();
        param.target_id = target_id;
        param.type = type;
        param.from = from;

        HttpResponse httpResponse = new HttpResponse<>(CallNotifyReqBean.class);
        return HttpWorker.getInstance(context).get(param, httpResponse, null, (byte) 0);

    }

    private void handleCallNotifyResponse(HttpResponse<CallNotifyReqBean> response) {
        // A success with a missing entity or data posts nothing; only a false isSuccess or a
        // thrown error reaches callNotifyError.
        if (response.isSuccess) {
            if (response.getResultEntity() != null && response.getResultEntity().data != null) {
                callNotifyData.postValue(response.getResultEntity());
            }
        } else {
            callNotifyError.postValue(response.errorMessage);
        }
    }

    private void handleCallNotifyError(Throwable t) {
        // A null message from the Throwable is posted as null.
        callNotifyError.postValue(t.getMessage());
    }

}
