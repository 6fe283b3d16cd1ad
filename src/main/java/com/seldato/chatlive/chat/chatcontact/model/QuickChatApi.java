/*
 * Sends the quick-chat request. sendQuickChat builds an empty DealQuickChatParam, pairs it with a
 * BaseModel response shell and hands both to HttpWorker.request for the given context, then
 * returns the Observable. The URL key and ChatURLBuilder come from the BuilderConfig annotation on
 * the param class.
 */
package com.seldato.chatlive.chat.chatcontact.model;

import android.content.Context;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.HttpWorker;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Observable;

public class QuickChatApi {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static Observable<HttpResponse<BaseModel>> sendQuickChat(Context context) {

        // The method is static, so PatchProxy receives null as the instance and true as the static
        // flag. A supporting patch's result replaces the whole request.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 9494, new Class[]{Context.class}, Observable.class);
        if (proxyResult.isSupported) {
            return (Observable<HttpResponse<BaseModel>>) proxyResult.result;
        }

        DealQuickChatParam param = new DealQuickChatParam();
        HttpResponse<BaseModel> response = new HttpResponse(BaseModel.class);
        // The Context only selects the HttpWorker instance. The param and response shell are
        // created anew on each call.
        return HttpWorker.getInstance(context).request(param, response, null, (byte) 0);
    }

    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_MESSAGE_BUZ_SPEED_SEND", builderClass = ChatURLBuilder.class)
    private static class DealQuickChatParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
