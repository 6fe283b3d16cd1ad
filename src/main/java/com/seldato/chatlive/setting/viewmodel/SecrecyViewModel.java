/*
 * Reads and updates the user's privacy switches over HTTP and reports each outcome through
 * LiveData fields. getSecrecy fetches the switch list and uploadSecrecy sends one switch's new
 * status. Each builds an observable request from an annotated parameter class, handles the
 * response in doOnNext and failures in doOnError, then subscribes. A successful response with a
 * non-null data body goes to getResult or uploadResult, while an unsuccessful response or a thrown
 * error posts a message to the matching error field. The two calls share no state and need no
 * order.
 */
package com.seldato.chatlive.setting.viewmodel;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.seldato.chatlive.userinfo.viewmodel.BaseLiveData;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.HttpWorker;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import rx.functions.Action1;
import rx.Observable;
public class SecrecyViewModel extends ViewModel {

    /**
     * A success response whose entity or data is null posts nothing to either upload field.
     */
    public BaseLiveData<UploadSecrecyReqBean> uploadResult = new BaseLiveData();
    /**
     * Holds the server's errorMessage, or the throwable's message, which can be null.
     */
    public BaseLiveData<String> uploadError = new BaseLiveData();

    public BaseLiveData<GetSecrecyReqBean> getResult = new BaseLiveData();
    public BaseLiveData<String> getError = new BaseLiveData();

    /**
     * Returns nothing; the outcome is visible only through uploadResult or uploadError.
     */
    public void uploadSecrecy(Context context, int status, String switchType) {
        buildUploadRequest(context, status, switchType)
                .doOnNext(new Action1() {
                    @Override
                    public void call(Object response) {
                        // The raw Action1 hands over an Object, so the cast restores the type
                        // built in buildUploadRequest.
                        this.onUploadResult((HttpResponse<UploadSecrecyReqBean>) response);
                    }

                    public void onUploadResult(HttpResponse<UploadSecrecyReqBean> response) {
                        // For example, isSuccess true with null data posts nothing, and isSuccess
                        // false posts errorMessage while leaving uploadResult untouched.
                        if (response.isSuccess) {
                            if (response.getResultEntity() != null &&
                                    response.getResultEntity().data != null) {
                                uploadResult.postValue(response.getResultEntity());
                            }
                        } else {
                            uploadError.postValue(response.errorMessage);
                        }
                    }

                })
                .doOnError(new Action1() {
                    @Override
                    public void call(Object throwable) {
                        onUploadError((Throwable) throwable);
                    }

                    public void onUploadError(Throwable e) {
                        uploadError.postValue(e.getMessage());
                    }

                })
                .subscribe(new DefaultSubscriber("getUploadSecrecyByServer"));
    }

    /**
     * The annotation on the param class picks the URL key, retry and builder, and the HttpResponse
     * typed to UploadSecrecyReqBean names the class the body is parsed into.
     */
    private Observable<HttpResponse<UploadSecrecyReqBean>> buildUploadRequest(Context context, int status, String switchType) {
        ReqUploadSecrecyParam param = new ReqUploadSecrecyParam();
        param.status = status;
        param.switch_type = switchType;
        HttpResponse<UploadSecrecyReqBean> data = new HttpResponse(UploadSecrecyReqBean.class);
        return HttpWorker.getInstance(context).post(param, data, null,  (byte) 0);
    }

    /**
     * Works like uploadSecrecy, but reports through getResult and getError.
     */
    public void getSecrecy(Context context) {
        buildGetRequest(context)
                .doOnNext(new Action1() {
                    @Override
                    public void call(Object response) {
                        this.onGetResult((HttpResponse<GetSecrecyReqBean>) response);
                    }

                    public void onGetResult(HttpResponse<GetSecrecyReqBean> response) {
                        if (response.isSuccess) {
                            if (response.getResultEntity() != null &&
                                    response.getResultEntity().data != null) {
                                getResult.postValue(response.getResultEntity());
                            }
                        } else {
                            getError.postValue(response.errorMessage);
                        }
                    }

                })
                .doOnError(new Action1() {
                    @Override
                    public void call(Object throwable) {
                        onGetError((Throwable) throwable);
                    }

                    public void onGetError(Throwable e) {
                        getError.postValue(e.getMessage());
                    }

                })
                .subscribe(new DefaultSubscriber("getGetSecrecyByServer"));
    }
    /**
     * The parameter object has no fields, so only its annotation decides which endpoint is
     * requested.
     */
    private Observable<HttpResponse<GetSecrecyReqBean>> buildGetRequest(Context context) {
        ReqGetSecrecyParam param = new ReqGetSecrecyParam();
        HttpResponse<GetSecrecyReqBean> data = new HttpResponse(GetSecrecyReqBean.class);
        return HttpWorker.getInstance(context).get(param, data, null,  (byte) 0);
    }

    /**
     * The URL key is resolved by ChatURLBuilder, and retry is turned on for this request.
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_USER_PROFILE_PRIVACY_SWITCHSET", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqUploadSecrecyParam extends ParamEntity {

        int status;
        String switch_type;
    }

    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_USER_PROFILE_PRIVACY_SWITCHLIST", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqGetSecrecyParam extends ParamEntity {

    }

}
