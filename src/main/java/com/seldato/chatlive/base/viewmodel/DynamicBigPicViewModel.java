/*
 * Asks the server for per-feed status (a call-display flag, a status code and a bubble tip) and
 * exposes the answer through two live-data fields. fetchBtnStatus passes the feed id to
 * buildBtnStatusRequest, which copies it into an annotated parameter object and starts the
 * request. Success and failure side effects are attached before subscribing. Responses flagged
 * successful with non-null data go to btnStatusData. Server-reported failures and thrown errors go
 * to errorMessage.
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

public class DynamicBigPicViewModel extends ViewModel {
    /**
     * Posted only when the response is flagged successful and both the entity and its data are
     * non-null.
     */
    public CustomLiveData<GetDynamicBigVideoBtnStatueReqBean> btnStatusData = new CustomLiveData<>();
    /**
     * Posted with the server's error message on failure, or with the throwable's message on error;
     * both may be null.
     */
    public CustomLiveData<String> errorMessage = new CustomLiveData<>();

    /**
     * feed_id reaches the request through the parameter object. Each call sends a new request and
     * does not cancel earlier ones.
     */
    public void fetchBtnStatus(Context context, long feed_id) {
        buildBtnStatusRequest(context, feed_id)
                .doOnNext(new Action1<HttpResponse<GetDynamicBigVideoBtnStatueReqBean>>() {
                    @Override
                    public void call(HttpResponse<GetDynamicBigVideoBtnStatueReqBean> getDynamicBigVideoBtnStatueReqBeanHttpResponse) {
                        handleResponse(getDynamicBigVideoBtnStatueReqBeanHttpResponse);
                    }

                    private void handleResponse(HttpResponse<GetDynamicBigVideoBtnStatueReqBean> getDynamicBigVideoBtnStatueReqBeanHttpResponse) {
                        // 请求成功
                        if (getDynamicBigVideoBtnStatueReqBeanHttpResponse.isSuccess) {
                            if (getDynamicBigVideoBtnStatueReqBeanHttpResponse.getResultEntity() != null && getDynamicBigVideoBtnStatueReqBeanHttpResponse.getResultEntity().data != null) {
                                btnStatusData.postValue(getDynamicBigVideoBtnStatueReqBeanHttpResponse.getResultEntity());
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
                .subscribe(new DefaultSubscriber("getGetDynamicBigVideoBtnStatueByServer"));
    }

    private Observable<HttpResponse<GetDynamicBigVideoBtnStatueReqBean>> buildBtnStatusRequest(Context mContext, long feed_id) {
        ReqGetDynamicBigVideoBtnStatueParam requestParam = new ReqGetDynamicBigVideoBtnStatueParam();
        // Example: fetchBtnStatus(context, 42) leaves feed_id as 42 on the parameter passed to
        // request.
        requestParam.feed_id = feed_id;
        HttpResponse<GetDynamicBigVideoBtnStatueReqBean> httpResponse = new HttpResponse<>(GetDynamicBigVideoBtnStatueReqBean.class);
        return com.quavatro.ingkee.network.http.HttpWorker.getInstance(mContext).request(requestParam,
                httpResponse, null, (byte) 0);
    }

    /**
     * The endpoint key, the URL builder class and the retry setting come from this annotation;
     * feed_id is the only field.
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_API_FEED_ENTER_DETAIL", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqGetDynamicBigVideoBtnStatueParam extends ParamEntity {
        long feed_id;
    }
}
