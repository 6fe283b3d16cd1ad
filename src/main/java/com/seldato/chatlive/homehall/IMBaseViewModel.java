/*
 * Fetches the message base info from the server and exposes the outcome as LiveData. loadIMBase
 * gets a request Observable from buildRequest and attaches callbacks. They post a successful,
 * non-empty response to imBaseData or an error text to errorMessage. It then subscribes so the
 * request runs. Callers get nothing back and must observe the two LiveData fields instead.
 */
package com.seldato.chatlive.homehall;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.seldato.chatlive.userinfo.viewmodel.BaseLiveData;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.functions.Action1;
import rx.Observable;
public class IMBaseViewModel extends ViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public BaseLiveData<IMBaseReqBean> imBaseData = new BaseLiveData<>();
    public BaseLiveData<String> errorMessage = new BaseLiveData<>();

    public void loadIMBase(Context context) {
        // When a Robust patch is installed for this method, PatchProxy reports isSupported and the
        // patch replaces the whole body. The same check opens the other patched methods here.
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 6154, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        buildRequest(context)
                .doOnNext(new Action1<HttpResponse<IMBaseReqBean>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(final HttpResponse<IMBaseReqBean> httpResponse) {
                        if (PatchProxy.proxy(new Object[]{httpResponse}, this, changeQuickRedirect, false, 6152, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                            return;
                        }
                        // An unsuccessful response posts the server's errorMessage. A successful
                        // one whose entity or data is null is dropped, and neither LiveData
                        // changes.
                        if (httpResponse.isSuccess) {
                            if (httpResponse.getResultEntity() != null && httpResponse.getResultEntity().data != null) {
                                IMBaseViewModel.this.imBaseData.postValue(httpResponse.getResultEntity());
                            }
                        } else {
                            IMBaseViewModel.this.errorMessage.postValue(httpResponse.errorMessage);
                        }
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(final Throwable t) {
                        if (PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 6524, new Class[]{Throwable.class}, Void.class).isSupported) {
                            return;
                        }
                        // Transport or decoding failures arrive here, not in doOnNext. The
                        // Throwable's message, which may be null, becomes the error text.
                        IMBaseViewModel.this.errorMessage.postValue(t.getMessage());
                    }
                })
                .subscribe(new DefaultSubscriber("getIMBaseByServer"));
    }

    /**
     * Creates a fresh parameter object and response holder on each call. The holder is typed to
     * IMBaseReqBean, so the body is decoded into that class. If a patch handles the method, its
     * Observable is returned instead.
     */
    public Observable<HttpResponse<IMBaseReqBean>> buildRequest(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 6155, new Class[]{Context.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        final ReqIMBaseParam reqIMBaseParam = new ReqIMBaseParam();
        final HttpResponse<IMBaseReqBean> httpResponse = new HttpResponse<>(IMBaseReqBean.class);
        return com.quavatro.ingkee.network.http.HttpWorker.getInstance(context).request(reqIMBaseParam, httpResponse, null, (byte) 0);
    }

    /**
     * The annotation ties this parameter class to a URL key resolved through ChatURLBuilder, with
     * retry enabled. The class declares no fields of its own.
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_MESSAGE_BUZ_BASE_INFO", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqIMBaseParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
