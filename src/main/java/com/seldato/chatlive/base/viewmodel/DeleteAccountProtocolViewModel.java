/*
 * Fetches the account-deletion protocol from the server and exposes the result through two
 * live-data fields. fetchProtocol gets an empty request from buildProtocolRequest, attaches
 * success and failure side effects, and subscribes, which makes those side effects run. A response
 * flagged successful with non-null data lands in protocolData. A server-reported failure or a
 * thrown error lands in errorMessage. The endpoint comes from the annotation on the private
 * parameter class.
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

import rx.functions.Action1;
import rx.Observable;

/**
 * 注销协议
 */
public class DeleteAccountProtocolViewModel extends ViewModel {
    /**
     * Receives the whole response bean, not just its data string, and only when that data is
     * non-null.
     */
    public CustomLiveData<GetDeleteAccountProtocolReqBean> protocolData = new CustomLiveData<>();
    /**
     * Gets the server's error text or the throwable's message; either can be null and is posted as
     * is.
     */
    public CustomLiveData<String> errorMessage = new CustomLiveData<>();

    /**
     * Each call starts its own request, and the subscription is not kept, so nothing here cancels
     * an earlier request.
     */
    public void fetchProtocol(Context context) {
        buildProtocolRequest(context)
                .doOnNext(new Action1<HttpResponse<GetDeleteAccountProtocolReqBean>>() {
                    @Override
                    public void call(HttpResponse<GetDeleteAccountProtocolReqBean> getDynamicBigVideoBtnStatueReqBeanHttpResponse) {
                        handleResponse(getDynamicBigVideoBtnStatueReqBeanHttpResponse);
                    }

                    private void handleResponse(HttpResponse<GetDeleteAccountProtocolReqBean> getDynamicBigVideoBtnStatueReqBeanHttpResponse) {
                        // 请求成功
                        if (getDynamicBigVideoBtnStatueReqBeanHttpResponse.isSuccess) {
                            // A success with a null entity or null data posts nothing to either
                            // field, so observers see no change.
                            if (getDynamicBigVideoBtnStatueReqBeanHttpResponse.getResultEntity() != null && getDynamicBigVideoBtnStatueReqBeanHttpResponse.getResultEntity().data != null) {
                                protocolData.postValue(getDynamicBigVideoBtnStatueReqBeanHttpResponse.getResultEntity());
                            }
                        } else {
                            errorMessage.postValue(getDynamicBigVideoBtnStatueReqBeanHttpResponse.errorMessage);
                        }
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    private void handleError(Throwable throwable) {
                        errorMessage.postValue(throwable.getMessage());
                    }
                })
                .subscribe(new DefaultSubscriber("getGetDeleteAccountProtocolByServer"));
    }

    private Observable<HttpResponse<GetDeleteAccountProtocolReqBean>> buildProtocolRequest(Context mContext) {
        ReqGetDeleteAccountProtocolParam requestParam = new ReqGetDeleteAccountProtocolParam();
        HttpResponse<GetDeleteAccountProtocolReqBean> httpResponse = new HttpResponse<>(GetDeleteAccountProtocolReqBean.class);
        return com.quavatro.ingkee.network.http.HttpWorker.getInstance(mContext).request(requestParam,
                httpResponse, null, (byte) 0);
    }


    /**
     * The parameter set is empty, so the annotation alone supplies the endpoint key and the URL
     * builder class, and turns retry on.
     */
    @UrlBuilder.BuilderConfig(url = "API_USER_ACCOUNT_DELETE_PROTOCOL", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqGetDeleteAccountProtocolParam extends ParamEntity {
    }
}
