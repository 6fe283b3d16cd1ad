/*
 * Sends a target id to an endpoint that sets a certification tip status, and exposes the reply
 * through two observable fields. loadNotifyCloseIMCert builds the request through
 * buildNotifyCloseIMCertRequest, then posts usable replies to certData and failures to errorData
 * before subscribing with a named DefaultSubscriber. Each method offers the call to PatchProxy
 * first and stops if it is handled there.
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

/**
 * IM 顶部认证提示状态设置
 */
public class IMTopCertViewModel extends ViewModel {
    /**
     * Static redirect hook read by PatchProxy.proxy in each method of this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 认证提示状态设置结果
     */
    public CustomLiveData<NotifyCloseIMCertReqBean> certData = new CustomLiveData<>();
    /**
     * 错误数据
     */
    public CustomLiveData<String> errorData = new CustomLiveData<>();

    /**
     * The result is not returned; it is posted later to certData or errorData.
     */
    public void loadNotifyCloseIMCert(Context context, int target_id) {
        Object[] parameters = new Object[]{context, target_id};
        // target_id is autoboxed into the Object array, which is why the type list names
        // Integer.class for an int parameter. With target_id 5, the array holds the Context and
        // Integer 5.
        if (PatchProxy.proxy(parameters, this, changeQuickRedirect, false, 1943, new Class[]{Context.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        buildNotifyCloseIMCertRequest(context, target_id)
                .doOnNext(new Action1<HttpResponse<NotifyCloseIMCertReqBean>>() {  // 请求成功
                    public static ChangeQuickRedirect changeQuickRedirect;

                    /**
                     * 处理响应结果
                     */
                    @Override
                    public void call(HttpResponse<NotifyCloseIMCertReqBean> resp) {
                        if (PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false, 1893, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                            return;
                        }
                        // certData changes only when the entity and its data are both non-null; a
                        // success reply lacking data leaves both fields untouched.
                        if (resp.isSuccess) { // 成功
                            if (resp.getResultEntity() != null && resp.getResultEntity().data != null) {
                                certData.postValue(resp.getResultEntity());
                            }
                        } else {// 失败
                            // A failed reply forwards the server's errorMessage to errorData.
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
                        if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 1954, new Class[]{Throwable.class}, Void.class).isSupported) {
                            return;
                        }
                        // Thrown errors skip doOnNext and land here; the message may be null.
                        errorData.postValue(throwable.getMessage());
                    }
                })
                .subscribe(new DefaultSubscriber<HttpResponse<NotifyCloseIMCertReqBean>>("getNotifyCloseIMCertByServer"));
    }

    /**
     * 认证提示状态设置接口
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_USER_TIP_CERT_STATUS_SET", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqNotifyCloseIMCertParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Copied from the caller in buildNotifyCloseIMCertRequest and sent as the request
         * parameter.
         */
        int target_id;
    }

    /**
     * 创建认证提示状态设置请求
     */
    private Observable<HttpResponse<NotifyCloseIMCertReqBean>> buildNotifyCloseIMCertRequest(Context context, int target_id) {
        Object[] parameters = new Object[]{context, target_id};
        // The parameter types must match the boxed array, with Integer.class standing for the int
        // target_id.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(parameters, this, changeQuickRedirect, false, 1944, new Class[]{Context.class, Integer.class}, Observable.class);
        if (patchProxyResult.isSupported) {
            return (Observable<HttpResponse<NotifyCloseIMCertReqBean>>) patchProxyResult.result;
        }
        ReqNotifyCloseIMCertParam param = new ReqNotifyCloseIMCertParam();
        // The only caller-supplied value; the endpoint, retry flag and URL builder come from the
        // class annotation.
        param.target_id = target_id;
        HttpResponse<NotifyCloseIMCertReqBean> resp = new HttpResponse<>(NotifyCloseIMCertReqBean.class);
        // Returns the Observable unsubscribed, so the request runs only after
        // loadNotifyCloseIMCert subscribes.
        return HttpWorker.getInstance(context).request(param, resp, null, (byte) 0);
    }
}
