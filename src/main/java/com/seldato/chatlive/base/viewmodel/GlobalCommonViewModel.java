/*
 * Requests a visited user's profile page by id and reports the outcome through two observable
 * fields. loadVistorTargetUserProfilePage gets an Observable from
 * buildVistorTargetUserProfilePageRequest and attaches two handlers. The success handler posts
 * usable payloads to profileData or posts the server's message to errorData, and the error handler
 * posts the throwable message to errorData. The chain is then subscribed with a named
 * DefaultSubscriber. Every method first offers the call to PatchProxy and returns early when the
 * redirect handles it.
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

public class GlobalCommonViewModel extends ViewModel {
    /**
     * Static redirect hook that PatchProxy.proxy consults in each method of this class; while no
     * redirect is installed, the normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 主页用户信息数据
     */
    public CustomLiveData<VistorTargetUserProfilePageReqBean> profileData = new CustomLiveData<>();
    /**
     * 错误数据
     */
    public CustomLiveData<String> errorData = new CustomLiveData<>();

    /**
     * Returns at once without a value; the result arrives later in profileData or errorData, so
     * callers must observe those fields rather than wait on this method.
     */
    public void loadVistorTargetUserProfilePage(Context context, String id) {
        Object[] parameters = new Object[]{context, id};
        // When the redirect reports the call as supported, the whole request below is skipped and
        // neither field is posted.
        if (PatchProxy.proxy(parameters, this, changeQuickRedirect, false, 1870, new Class[]{Context.class, String.class}, Void.class).isSupported) {
            return;
        }
        buildVistorTargetUserProfilePageRequest(context, id)
                .doOnNext(new Action1<HttpResponse<VistorTargetUserProfilePageReqBean>>() {  // 请求成功
                    public static ChangeQuickRedirect changeQuickRedirect;

                    /**
                     * 处理响应结果
                     */
                    @Override
                    public void call(HttpResponse<VistorTargetUserProfilePageReqBean> resp) {
                        if (PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false, 1967, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                            return;
                        }
                        // profileData is posted only when isSuccess is true and both the entity
                        // and its data are non-null. A successful response with a null entity or
                        // null data posts nothing to either field.
                        if (resp.isSuccess) { // 成功
                            if (resp.getResultEntity() != null && resp.getResultEntity().data != null) {
                                profileData.postValue(resp.getResultEntity());
                            }
                        } else {// 失败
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
                        if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 1980, new Class[]{Throwable.class}, Void.class).isSupported) {
                            return;
                        }
                        // Network or parsing failures reach this handler instead of doOnNext;
                        // getMessage may return null, which is posted as is.
                        errorData.postValue(throwable.getMessage());
                    }
                })
                .subscribe(new DefaultSubscriber<HttpResponse<VistorTargetUserProfilePageReqBean>>("getVistorTargetUserProfilePageByServer"));
    }

    /**
     * 主页用户信息接口
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_WATCH_PROFILE_SET_VISTOR", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqVistorTargetUserProfilePageParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * 用户id
         */
        String id;
    }

    /**
     * 创建查看主页请求
     */
    private Observable<HttpResponse<VistorTargetUserProfilePageReqBean>> buildVistorTargetUserProfilePageRequest(Context context, String id) {
        Object[] parameters = new Object[]{context, id};
        // A supported redirect may supply its own Observable, which is returned through an
        // unchecked cast in place of a real request.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(parameters, this, changeQuickRedirect, false, 1871, new Class[]{Context.class, String.class}, Observable.class);
        if (patchProxyResult.isSupported) {
            return (Observable<HttpResponse<VistorTargetUserProfilePageReqBean>>) patchProxyResult.result;
        }
        // The class annotation on the param type supplies the endpoint key, the retry flag and the
        // URL builder; only id is filled from the caller.
        ReqVistorTargetUserProfilePageParam param = new ReqVistorTargetUserProfilePageParam();
        param.id = id;
        // The response is built with the bean class so the worker knows which type to parse the
        // body into.
        HttpResponse<VistorTargetUserProfilePageReqBean> resp = new HttpResponse<>(VistorTargetUserProfilePageReqBean.class);
        // The Observable is returned unsubscribed; the caller's subscribe is what runs it.
        return HttpWorker.getInstance(context).request(param, resp, null, (byte) 0);
    }
}
