/*
 * ViewModel that requests a switch configuration over HTTP and keeps observable slots for the
 * result and for error text. requestSwitchConfig puts the switch type into a parameter object,
 * pairs it with an HttpResponse typed to GetDebugReqBean, and returns the Observable from
 * HttpWorker. WhiteErrorAction posts into errorMessage when it is used as the error handler.
 */
package com.seldato.chatlive.base.viewmodel;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.seldato.chatlive.userinfo.viewmodel.CustomLiveData;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.network.http.HttpWorker;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Observable;

public class WhiteViewModel extends ViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Nothing in this class posts to debugData.
     */
    public CustomLiveData<GetDebugReqBean> debugData = new CustomLiveData<>();
    public CustomLiveData<String> errorMessage = new CustomLiveData<>();

    public Observable<HttpResponse<GetDebugReqBean>> requestSwitchConfig(Context context, String switch_type) {
        // When PatchProxy reports the call supported, its Observable is returned and the request
        // below is never built.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, switch_type}, this, changeQuickRedirect, false, 1997, new Class[]{Context.class, String.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable) proxy.result;
        }
        ReqGetDebugParam urlRequest = new ReqGetDebugParam();
        urlRequest.switch_type = switch_type;


        // The class token lets the response body be parsed into GetDebugReqBean.
        HttpResponse<GetDebugReqBean> response = new HttpResponse<GetDebugReqBean>(GetDebugReqBean.class);
        return HttpWorker.getInstance(context).request(urlRequest, response, null, (byte) 0);
    }


    /**
     * Ties this parameter class to the named endpoint that ChatURLBuilder builds, with retry
     * enabled; switch_type is the value it carries.
     */
    @UrlBuilder.BuilderConfig(name = "CHATRIGHT_USER_SWITCH_CONFIG", builderClass = ChatURLBuilder.class, retry = true)
    private static class ReqGetDebugParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        String  switch_type;
    }
}
