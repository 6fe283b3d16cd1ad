/*
 * Sends the user's agree-or-refuse choice as a POST and reports the outcome through two
 * CustomLiveData fields. sendAuthorizeStatus builds the request from the flag and hooks the
 * response to handleAuthorizeStatusResponse and failures to handleAuthorizeStatusError. It then
 * subscribes with DefaultSubscriber to start the request.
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

public class NODestitionAuthorViewModel extends ViewModel {


    /**
     * Set only when the POST succeeds and both the entity and its data are non-null; a success
     * without data posts nothing.
     */
    public CustomLiveData<sendAuthorizeStatusReqBean> authorizeStatusData = new CustomLiveData<>();
    public CustomLiveData<String> authorizeStatusError = new CustomLiveData<>();

    @UrlBuilder.BuilderConfig(url = "API_IMCENTER_MESSAGE_BUZ_AYTHORIZE_DO_SPEED", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqsendAuthorizeStatusParam extends ParamEntity {

        boolean is_agree; //true：同意授权，false：拒绝授权

    }

    /**
     * isAgree is copied into the param's is_agree field before the POST is built, and the request
     * starts only with the subscribe at the end.
     */
    public void sendAuthorizeStatus(Context context, boolean isAgree) {

        Observable request = buildAuthorizeStatusRequest(context, isAgree);
        request.doOnNext(new Action1<HttpResponse<sendAuthorizeStatusReqBean>>() {
            @Override
            public void call(HttpResponse<sendAuthorizeStatusReqBean> response) {
                handleAuthorizeStatusResponse(response);
            }
        }).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleAuthorizeStatusError(throwable);
            }
        }).subscribe(new DefaultSubscriber("getsendAuthorizeStatusByServer"));

    }

    private Observable<HttpResponse<sendAuthorizeStatusReqBean>> buildAuthorizeStatusRequest(Context context, boolean is_agree) {
        ReqsendAuthorizeStatusParam param = new ReqsendAuthorizeStatusParam();
        param.is_agree = is_agree;

        HttpResponse httpResponse = new HttpResponse<>(sendAuthorizeStatusReqBean.class);
        return HttpWorker.getInstance(context).post(param, httpResponse, null, (byte) 0);

    }

    private void handleAuthorizeStatusResponse(HttpResponse<sendAuthorizeStatusReqBean> response) {
        // When isSuccess is false, the server's errorMessage is posted to authorizeStatusError
        // instead of any data.
        if (response.isSuccess) {
            if (response.getResultEntity() != null && response.getResultEntity().data != null) {
                authorizeStatusData.postValue(response.getResultEntity());
            }
        } else {
            authorizeStatusError.postValue(response.errorMessage);
        }
    }

    private void handleAuthorizeStatusError(Throwable t) {
        // Errors emitted by the request arrive here; getMessage may be null and is posted
        // unchanged.
        authorizeStatusError.postValue(t.getMessage());
    }

}
