/*
 * Fetches certification status from the server and publishes the outcome through certStatusData
 * and certStatusError. requestCertStatus goes through fetchCertStatus, which calls
 * buildCertStatusRequest with an empty source. It then attaches success and failure handlers and
 * subscribes. The two public Observable builders let callers run the request themselves and read
 * the response directly, without touching the holders.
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

public class CertStatusViewModel extends ViewModel {
    public CustomLiveData<GetCertStatusReqBean> certStatusData = new CustomLiveData<>();
    public CustomLiveData<String> certStatusError = new CustomLiveData<>();
    /**
     * Each call builds a new request and subscribes to it. Results reach observers only through
     * the two holders.
     */
    public void requestCertStatus(Context context) {
        fetchCertStatus(context).doOnNext(new Action1<HttpResponse<GetCertStatusReqBean>>() {
            @Override
            public void call(HttpResponse<GetCertStatusReqBean> response) {
                onCertStatusResponse(response);
            }
            public void onCertStatusResponse(HttpResponse<GetCertStatusReqBean> response) {
                // A successful response whose entity or data is null posts to neither holder.
                if (response.isSuccess) {
                    if (response.getResultEntity() != null && response.getResultEntity().data != null) {
                        certStatusData.postValue(response.getResultEntity());
                    }
                } else {
                    certStatusError.postValue(response.errorMessage);
                }
            }
        }).doOnError(new Action1<Throwable>() {
            // A failed request posts the throwable's message, which may be null.
            public void onError(Throwable throwable) {
                certStatusError.postValue(throwable.getMessage());
            }

            @Override
            public void call(Throwable throwable) {
                onError(throwable);
            }
        }).subscribe(new DefaultSubscriber("getGetCertStatusByServer"));
    }

    public Observable<HttpResponse<GetCertStatusReqBean>> buildCertStatusRequest(Context context, String source) {
        ReqGetCertStatusParam param = new ReqGetCertStatusParam();
        // source is the only parameter set on this request. fetchCertStatus always passes an empty
        // string here.
        param.source = source;
        HttpResponse<GetCertStatusReqBean> httpResponse = new HttpResponse(GetCertStatusReqBean.class);
        return HttpWorker.getInstance(context).request(param, httpResponse, null, (byte) 0);
    }

    public Observable<HttpResponse<GetCertStatusReqBean>> fetchCertStatus(Context context) {
        return buildCertStatusRequest(context, "");
    }

    /**
     * Posts no value. It only calls removeObserversForKey on certStatusData with the given key;
     * certStatusError is left as it is.
     */
    public void updateCertStatusData(Object key) {
        certStatusData.removeObserversForKey(key);
    }

    /**
     * The annotation names the URL key and the builder class for this request, and turns retry on.
     */
    @UrlBuilder.BuilderConfig(url = "API_USERS_PROFILE_CERT_STATUS", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqGetCertStatusParam extends ParamEntity {
        public String source;
    }
}
