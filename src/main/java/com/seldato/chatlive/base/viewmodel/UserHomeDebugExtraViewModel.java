/*
 * Fetches extra debug content for a user's home page and publishes it. fetchUserHomeExtraDebug
 * sends the uid through requestUserHomeExtraDebug. On a successful reply with data, it writes the
 * caller's token into that data before posting it to userHomeExtraDebugResult. A failed reply or a
 * thrown error posts a message to userHomeExtraDebugError, and setResult lets a caller drop
 * observers of the result channel by key.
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

/**
 * 用户主页额外调试内容
 */
public class UserHomeDebugExtraViewModel extends ViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The entity posted here already carries the token given to the fetch call.
     */
    public CustomLiveData<GetUserHomeExtraDebugReqBean> userHomeExtraDebugResult = new CustomLiveData<>();
    public CustomLiveData<String> userHomeExtraDebugError = new CustomLiveData<>();

    /**
     * The token is never sent to the server; the success handler captures it and writes it into
     * the reply's data.
     */
    public void fetchUserHomeExtraDebug(Context context, int uid, String token){
        if (PatchProxy.proxy(new Object[]{context, new Integer(uid), token}, this, changeQuickRedirect, false, 1852, new Class[]{Context.class, Integer.class, String.class}, Void.class).isSupported) {
            return;
        }
        // The uid goes out as the request's target_id.
        requestUserHomeExtraDebug(context, uid).doOnNext(new Action1() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object response) {
                handleResponse((HttpResponse) response);
            }

            public void handleResponse(HttpResponse<GetUserHomeExtraDebugReqBean> response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 2001, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                    return;
                }
                if(response.isSuccess){
                    if(response.getResultEntity()!=null && response.getResultEntity().data != null){
                        // The write comes before postValue, so observers always see the token. For
                        // example, fetching uid 42 with token t1 posts data whose token is t1, and
                        // a success without data posts nothing.
                        response.getResultEntity().data.token = token;
                        userHomeExtraDebugResult.postValue(response.getResultEntity());
                    }
                }else{
                    // The server's errorMessage is posted as is, even when it is null.
                    userHomeExtraDebugError.postValue(response.errorMessage);
                }
            }
        }).doOnError(new Action1() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object throwable) {
                handleError((Throwable) throwable);
            }

            public void handleError(Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 1965, new Class[]{Throwable.class}, Void.class).isSupported) {
                    return;
                }
                // A thrown error yields its message, which may be null.
                userHomeExtraDebugError.postValue(throwable.getMessage());
            }
        }).subscribe(new DefaultSubscriber("getGetUserHomeExtraDebugByServer"));
    }

    private Observable<HttpResponse<GetUserHomeExtraDebugReqBean>> requestUserHomeExtraDebug(Context context, int target_id) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Integer(target_id)}, this, changeQuickRedirect, false, 1853, new Class[]{Context.class, Integer.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable) proxy.result;
        }
        ReqGetUserHomeExtraDebugParam req = new ReqGetUserHomeExtraDebugParam();
        req.target_id = target_id;
        HttpResponse<GetUserHomeExtraDebugReqBean> response = new HttpResponse<>(GetUserHomeExtraDebugReqBean.class);
        return com.quavatro.ingkee.network.http.HttpWorker.getInstance(context).request(req, response, null, (byte) 0);
    }

    /**
     * Only passes the key to removeObserversForKey on userHomeExtraDebugResult; the error channel
     * keeps its observers.
     */
    public void setResult(Object key) {
        if (PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 1854, new Class[]{Object.class}, Void.class).isSupported) {
            return;
        }
        userHomeExtraDebugResult.removeObserversForKey(key);
    }

    /**
     * The annotation sets the URL key, retry and ChatURLBuilder; target_id is filled from the uid
     * argument.
     */
    @UrlBuilder.BuilderConfig(url = "API_USER_ACCOUNT_MONITOR_DEBUG_GET", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqGetUserHomeExtraDebugParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int target_id;
    }
}
