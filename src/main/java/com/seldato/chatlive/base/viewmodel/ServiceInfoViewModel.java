/*
 * Fetches service information from the server, keyed by an md5 string, and publishes the result on
 * a data field or an error field. getServiceInfo builds a GET request through
 * buildServiceInfoRequest, attaches handlers and subscribes. A successful reply with non-null data
 * is posted to serviceInfoData. A failed reply or a thrown error posts its message to
 * serviceInfoError.
 */
package com.seldato.chatlive.base.viewmodel;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.seldato.chatlive.serviceinfo.business.ServiceInfoModel;
import com.seldato.chatlive.userinfo.viewmodel.CustomLiveData;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.HttpWorker;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import rx.Observable;
import rx.functions.Action1;

public class ServiceInfoViewModel extends ViewModel {

    public CustomLiveData<ServiceInfoModel> serviceInfoData;
    public CustomLiveData<String> serviceInfoError;

    public ServiceInfoViewModel() {
        serviceInfoData = new CustomLiveData<ServiceInfoModel>();
        serviceInfoError = new CustomLiveData<String>();
    }

    /**
     * The md5 argument is the only request parameter and is forwarded unchecked; the caller
     * observes the two fields rather than getting a return value.
     */
    public void getServiceInfo(Context context, String md5) {
        buildServiceInfoRequest(context, md5)
                .doOnNext(new Action1<HttpResponse<ServiceInfoModel>>() {
                    @Override
                    public void call(HttpResponse<ServiceInfoModel> response) {
                        if (response.isSuccess) {
                            // Both the result entity and its data must be non-null; otherwise a
                            // successful reply posts nothing to either field.
                            if (response.getResultEntity() != null
                                    && response.getResultEntity().data != null) {
                                serviceInfoData.postValue(response.getResultEntity());
                            }
                        } else {
                            serviceInfoError.postValue(response.errorMessage);
                        }
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Transport or parsing failures arrive here, and a null exception message
                        // is posted unchanged.
                        serviceInfoError.postValue(throwable.getMessage());
                    }
                })
                .subscribe(new DefaultSubscriber<>("getGetServiceInfoByServer"));
    }

    /**
     * Returns the request unsubscribed; getServiceInfo subscribes to it.
     */
    private Observable<HttpResponse<ServiceInfoModel>> buildServiceInfoRequest(Context context, String md5) {
        ReqGetServiceInfoParam param = new ReqGetServiceInfoParam();
        param.md5 = md5;
        HttpResponse<ServiceInfoModel> response = new HttpResponse<ServiceInfoModel>(
                ServiceInfoModel.class);
        return HttpWorker.getInstance(context).get(param,
                response, null, (byte) 0);
    }

    /**
     * The annotation gives the endpoint key, enables retry and names ChatURLBuilder as the URL
     * builder for this parameter class.
     */
    @UrlBuilder.BuilderConfig(url = "SERVICE_INFO", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqGetServiceInfoParam extends ParamEntity {
        String md5;
    }
}
