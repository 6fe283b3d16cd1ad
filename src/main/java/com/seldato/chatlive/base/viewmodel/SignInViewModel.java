/*
 * Handles two sign-in calls: one performs the sign-in and one fetches the sign-in bonus
 * information. Each public method builds a GET request with an empty parameter object, so the
 * endpoint comes only from the annotation on that object. It then attaches handlers and
 * subscribes. Successful replies with non-null data go to a data field and failures go to the
 * matching error field. resetLiveData lets a caller detach, under one key, from all four fields at
 * once.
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

/**
 * 签到功能接口
 */
public class SignInViewModel extends ViewModel {

    public CustomLiveData<SignInReqBean> signInData;
    public CustomLiveData<String> signInError;
    public CustomLiveData<GetHomeSignInInfoReqBean> homeSignInInfoData;
    public CustomLiveData<String> homeSignInInfoError;

    public SignInViewModel() {
        signInData = new CustomLiveData<SignInReqBean>();
        signInError = new CustomLiveData<String>();
        homeSignInInfoData = new CustomLiveData<GetHomeSignInInfoReqBean>();
        homeSignInInfoError = new CustomLiveData<String>();
    }

    /**
     * Calls removeObserversForKey with the same key on each of the four fields, so a caller that
     * registered observers under one key can drop them all in one call, for example before it is
     * destroyed.
     */
    public void resetLiveData(Object o){
        signInData.removeObserversForKey(o);
        signInError.removeObserversForKey(o);
        homeSignInInfoData.removeObserversForKey(o);
        homeSignInInfoError.removeObserversForKey(o);
    }

    /*******
     *
     * 签到接口
     */

    public void signIn(Context context) {
        // The sign-in request carries no parameters beyond what HttpWorker adds; the result is
        // delivered through signInData or signInError, not returned.
        buildSignInRequest(context)
                .doOnNext(new Action1<HttpResponse<SignInReqBean>>() {
                    @Override
                    public void call(HttpResponse<SignInReqBean> response) {
                        if (response.isSuccess) {
                            // A successful reply without a result entity or data posts nothing, so
                            // an observer waiting on either field gets no callback.
                            if (response.getResultEntity() != null
                                    && response.getResultEntity().data != null) {
                                signInData.postValue(response.getResultEntity());
                            }
                        } else {
                            signInError.postValue(response.errorMessage);
                        }
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A null exception message is posted as is.
                        signInError.postValue(throwable.getMessage());
                    }
                })
                .subscribe(new DefaultSubscriber<>("getSignInByServer"));
    }

    /**
     * The parameter object has no fields, so the request is defined entirely by its class
     * annotation; it is returned unsubscribed for signIn to run.
     */
    private Observable<HttpResponse<SignInReqBean>> buildSignInRequest(Context context) {
        ReqSignInParam param = new ReqSignInParam();
        HttpResponse<SignInReqBean> response = new HttpResponse<>(
                SignInReqBean.class);
        return HttpWorker.getInstance(context).get(param,
                response, null, (byte) 0);
    }

    /**
     * Maps the empty parameter class to the check-in endpoint key, with retry enabled and
     * ChatURLBuilder building the URL.
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_FINANCE_PLAY_BUZ_CHECK_IN_SET", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqSignInParam extends ParamEntity {
    }

    /**********************************************
     * 签到信息接口
     * @param context
     */

    public void getHomeSignInInfo(Context context) {
        // Same flow as signIn, but the outcome is posted to homeSignInInfoData or
        // homeSignInInfoError, so the two calls can be observed independently.
        buildHomeSignInInfoRequest(context)
                .doOnNext(new Action1<HttpResponse<GetHomeSignInInfoReqBean>>() {
                    @Override
                    public void call(HttpResponse<GetHomeSignInInfoReqBean> response) {
                        if (response.isSuccess) {
                            if (response.getResultEntity() != null
                                    && response.getResultEntity().data != null) {
                                homeSignInInfoData.postValue(response.getResultEntity());
                            }
                        } else {
                            homeSignInInfoError.postValue(response.errorMessage);
                        }
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        homeSignInInfoError.postValue(throwable.getMessage());
                    }
                })
                .subscribe(new DefaultSubscriber<>("getGetHomeSignInInfoByServer"));
    }

    /**
     * Like the sign-in builder, this sends a parameterless GET and leaves subscribing to
     * getHomeSignInInfo.
     */
    private Observable<HttpResponse<GetHomeSignInInfoReqBean>> buildHomeSignInInfoRequest(Context context) {
        ReqGetHomeSignInInfoParam param = new ReqGetHomeSignInInfoParam();
        HttpResponse<GetHomeSignInInfoReqBean> response = new HttpResponse<>(
                GetHomeSignInInfoReqBean.class);
        return HttpWorker.getInstance(context).get(param,
                response, null, (byte) 0);
    }

    /**
     * This endpoint key, unlike the other keys here, does not carry the CHATRIGHT prefix; retry is
     * enabled and ChatURLBuilder builds the URL.
     */
    @UrlBuilder.BuilderConfig(url = "API_FINANCE_PLAY_BUZ_CHECK_IN_BONUS", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqGetHomeSignInInfoParam extends ParamEntity {
    }
}
