/*
 * Fetches the account's WeiXin binding status from the server and exposes the outcome through two
 * observable holders: one for the parsed result and one for an error message.
 * requestBindWeiXinStatus builds the request with buildBindWeiXinRequest, attaches a success
 * handler and a failure handler, and then subscribes. Callers observe bindWeiXinData and
 * bindWeiXinError, because the method returns nothing.
 */
package com.seldato.chatlive.base.viewmodel;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.seldato.chatlive.userinfo.viewmodel.CustomLiveData;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.HttpWorker;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.network.http.param.ParamEntity;

import rx.Observable;
import rx.functions.Action1;

public class AccountSettingViewModel extends ViewModel {
    /**
     * Receives the whole response entity, but only when the call succeeded and both the entity and
     * its data field are non-null.
     */
    public CustomLiveData<GetBindWeiXinSubscriptionDatasReqBean> bindWeiXinData = new CustomLiveData<>();
    /**
     * Receives the server's error message for an unsuccessful response, or the throwable's message
     * when the request itself fails. Either message may be null.
     */
    public CustomLiveData<String> bindWeiXinError = new CustomLiveData<>();

    public void requestBindWeiXinStatus(Context context) {
        buildBindWeiXinRequest(context).doOnNext(new Action1<HttpResponse<GetBindWeiXinSubscriptionDatasReqBean>>() {
            @Override
            public void call(HttpResponse<GetBindWeiXinSubscriptionDatasReqBean> response) {
                onBindWeiXinResponse(response);
            }
            public void onBindWeiXinResponse(HttpResponse<GetBindWeiXinSubscriptionDatasReqBean> response) {
                // A successful response whose entity or data is null posts to neither holder, so
                // observers get no value for that call.
                if (response.isSuccess) {
                    if (response.getResultEntity() != null && response.getResultEntity().data != null) {
                        bindWeiXinData.postValue(response.getResultEntity());
                    }
                } else {
                    bindWeiXinError.postValue(response.errorMessage);
                }
            }
        }).doOnError(new Action1<Throwable>() {
            public void onError(Throwable throwable) {
                bindWeiXinError.postValue(throwable.getMessage());
            }

            @Override
            public void call(Throwable throwable) {
                onError(throwable);
            }
        }).subscribe(new DefaultSubscriber("getGetBindWeiXinSubscriptionDatasByServer"));
    }

    private Observable<HttpResponse<GetBindWeiXinSubscriptionDatasReqBean>> buildBindWeiXinRequest(Context context) {
        ReqGetBindWeiXinSubscriptionDatasParam param = new ReqGetBindWeiXinSubscriptionDatasParam();
        HttpResponse<GetBindWeiXinSubscriptionDatasReqBean> httpResponse = new HttpResponse(GetBindWeiXinSubscriptionDatasReqBean.class);
        return HttpWorker.getInstance(context).request(param, httpResponse, null, (byte) 0);
    }


    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_USER_BIND_STATUS", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqGetBindWeiXinSubscriptionDatasParam extends ParamEntity {
    }
}
