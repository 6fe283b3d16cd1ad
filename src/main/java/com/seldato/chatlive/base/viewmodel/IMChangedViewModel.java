/*
 * Fetches friend-change data, which needs no argument beyond a Context, and exposes the outcome
 * through two observable fields. loadFriendChangedDatas gets a request Observable from
 * buildFriendChangedDatasRequest and attaches two handlers before subscribing with a named
 * DefaultSubscriber. Usable payloads go to friendChangedData, while server failures and thrown
 * errors go to errorData. Each method first lets PatchProxy take the call and returns early if it
 * does.
 */
package com.seldato.chatlive.base.viewmodel;

import android.content.Context;
import com.quavatro.ingkee.network.http.HttpWorker;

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

import rx.Observable;
import rx.functions.Action1;

public class IMChangedViewModel extends ViewModel {
    /**
     * Static redirect hook checked by PatchProxy.proxy at the start of each method here.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 好友变动数据
     */
    public CustomLiveData<getFriendChangedDatasReqBean> friendChangedData = new CustomLiveData<>();
    /**
     * 错误数据
     */
    public CustomLiveData<String> errorData = new CustomLiveData<>();

    /**
     * Fire-and-forget: observers of friendChangedData and errorData receive the result, not the
     * caller.
     */
    public void loadFriendChangedDatas(Context context) {
        // A supported redirect replaces the request entirely, so neither field is posted on that
        // path.
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1866, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        buildFriendChangedDatasRequest(context)
                .doOnNext(new Action1<HttpResponse<getFriendChangedDatasReqBean>>() {  // 请求成功
                    public static ChangeQuickRedirect changeQuickRedirect;

                    /**
                     * 处理好友变动数据结果
                     */
                    @Override
                    public void call(HttpResponse<getFriendChangedDatasReqBean> resp) {
                        if (PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false, 2007, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                            return;
                        }
                        // A success response counts only if the entity and its data are both
                        // non-null; otherwise nothing is posted at all, not even an error.
                        if (resp.isSuccess) { // 成功
                            if (resp.getResultEntity() != null && resp.getResultEntity().data != null) {
                                friendChangedData.postValue(resp.getResultEntity());
                            }
                        } else {// 失败
                            // Server-reported failure: the response's errorMessage is forwarded
                            // without checking it.
                            errorData.postValue(resp.errorMessage);
                        }
                    }
                })
                .doOnError(new Action1<Throwable>() { // 请求失败
                    public static ChangeQuickRedirect changeQuickRedirect;

                    /**
                     * 处理错误信息
                     */
                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 1992, new Class[]{Throwable.class}, Void.class).isSupported) {
                            return;
                        }
                        // Thrown failures come here rather than to doOnNext; a null message from
                        // getMessage is posted unchanged.
                        errorData.postValue(throwable.getMessage());
                    }
                })
                .subscribe(new DefaultSubscriber<HttpResponse<getFriendChangedDatasReqBean>>("getgetFriendChangedDatasByServer"));
    }

    /**
     * 好友变动数据接口
     */
    @UrlBuilder.BuilderConfig(url = "API_HOME_USER_PULL_LOVERS_PUSH", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqgetFriendChangedDatasParam extends ParamEntity {
        /**
         * The param class carries no fields, so the request sends only what ParamEntity and the
         * annotated endpoint supply.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * 创建好友变动数据请求
     */
    private Observable<HttpResponse<getFriendChangedDatasReqBean>> buildFriendChangedDatasRequest(Context context) {
        // The redirect result, if supported, is cast and returned without building a request.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1867, new Class[]{Context.class}, Observable.class);
        if (result.isSupported) {
            return (Observable<HttpResponse<getFriendChangedDatasReqBean>>) result.result;
        }
        ReqgetFriendChangedDatasParam param = new ReqgetFriendChangedDatasParam();
        // Typed with the bean class so the worker can parse the response body into it.
        HttpResponse<getFriendChangedDatasReqBean> resp = new HttpResponse<>(getFriendChangedDatasReqBean.class);
        // Returned unsubscribed; nothing is sent until loadFriendChangedDatas subscribes.
        return HttpWorker.getInstance(context).request(param, resp, null, (byte) 0);
    }
}
