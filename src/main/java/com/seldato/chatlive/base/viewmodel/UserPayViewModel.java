/*
 * Fetches a boot label for a target user on a given page type and publishes it. requestBootLabel
 * builds the parameter holder and returns the Observable from HttpWorker, and callers may
 * subscribe to it themselves. fetchBootLabel wraps it with a success handler and an error handler,
 * then subscribes. A successful reply with data goes to bootLabelResult, and failures or thrown
 * errors go to bootLabelError.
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

public class UserPayViewModel extends ViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These three are public, static and not final, so any code can reassign them for every
     * instance; nothing here reads them.
     */
    public static String callPageType = "call";
    public static String defaultPageType = "";
    public static String profilePageType = "profile";
    /**
     * Only fetchBootLabel posts here, and only when both the entity and its data are non-null.
     */
    public CustomLiveData<BootLabelReqBean> bootLabelResult = new CustomLiveData<>();
    public CustomLiveData<String> bootLabelError = new CustomLiveData<>();

    /**
     * The page type comes first here, unlike the talent list request, which takes target_id first.
     */
    public Observable<HttpResponse<BootLabelReqBean>> requestBootLabel(Context context, String page_type, int target_id) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, page_type, new Integer(target_id)}, this, changeQuickRedirect, false, 1889, new Class[]{Context.class, String.class, Integer.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable) proxy.result;
        }
        ReqgetBootLabelParam reqgetBootLabelParam = new ReqgetBootLabelParam();
        reqgetBootLabelParam.page_type = page_type;
        reqgetBootLabelParam.target_id = target_id;
        // The bean class must match the generic type, because erasure leaves it as the only
        // runtime record of the expected result.
        HttpResponse<BootLabelReqBean> httpResponse = new HttpResponse<>(BootLabelReqBean.class);
        return com.quavatro.ingkee.network.http.HttpWorker.getInstance(context).request(reqgetBootLabelParam, httpResponse, null, (byte) 0);
    }

    /**
     * A patched call returns before any request is made or anything is posted.
     */
    public void fetchBootLabel(Context context, String pageType, int targetId){
        if(PatchProxy.proxy(new Object[]{context, pageType, new Integer(targetId)}, this, changeQuickRedirect, false, 1888, new Class[]{Context.class, String.class, Integer.class}, Void.class).isSupported){
            return;
        }
        // The handlers attach as side effects; the request and its posts happen only once the
        // subscribe below runs.
        requestBootLabel(context, pageType, targetId).doOnNext(new Action1() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handleResponse(HttpResponse<BootLabelReqBean> httpResponse) {
                if (PatchProxy.proxy(new Object[]{httpResponse}, this, changeQuickRedirect, false, 1810, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                    return;
                }
                // A failed reply posts its errorMessage; a success with no entity or data posts
                // nothing.
                if (!httpResponse.isSuccess) {
                    bootLabelError.postValue(httpResponse.errorMessage);
                } else if (httpResponse.getResultEntity() != null && httpResponse.getResultEntity().data != null) {
                    bootLabelResult.postValue(httpResponse.getResultEntity());
                }

            }

            @Override
            public void call(Object response) {
                // The raw Action1 gives an Object, so the cast restores HttpResponse.
                handleResponse((HttpResponse) response);
            }
        }).doOnError(new Action1() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handleError(Throwable throwable) {
                if (!PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 1946, new Class[]{Throwable.class}, Void.class).isSupported) {
                    // Thrown errors share bootLabelError with server failures, so observers cannot
                    // tell the two apart.
                    bootLabelError.postValue(throwable.getMessage());
                }
            }

            @Override
            public void call(Object throwable) {
                handleError((Throwable) throwable);
            }
        }).subscribe(new DefaultSubscriber("getgetBootLabelByServer"));
    }

    /**
     * The annotation sets the boot label URL key, retry and ChatURLBuilder; both fields are copied
     * from the requestBootLabel arguments.
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_USER_PROFILE_SHOW_BOOT_LABEL", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqgetBootLabelParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        String page_type;
        int target_id;
    }
}
