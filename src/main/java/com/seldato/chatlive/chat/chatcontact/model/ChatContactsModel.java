/*
 * Implements ChatContract.ChatHttpApi by turning requestData into IMChatContactsApi's
 * deleteContact call. The resulting Observable goes back unchanged for the caller to subscribe to.
 */
package com.seldato.chatlive.chat.chatcontact.model;

import com.seldato.chatlive.chat.ChatContract;
import com.seldato.chatlive.chat.chatcontact.domain.IMChatContactsApi;
import com.quavatro.ingkee.mechanism.http.BaseModel;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Observable;

public class ChatContactsModel implements ChatContract.ChatHttpApi {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Observable<HttpResponse<BaseModel>> requestData(int at) {
        // PatchProxy gets the first chance to run. When a redirect in changeQuickRedirect reports
        // isSupported, its result is cast and returned, and the deleteContact call below is
        // skipped.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(at)}, this, changeQuickRedirect, false, 9496, new Class[]{Integer.class}, Observable.class);
        if (proxyResult.isSupported) {
            return (Observable<HttpResponse<BaseModel>>) proxyResult.result;
        }
        // at is passed through unchanged as the only argument.
        return IMChatContactsApi.deleteContact(at);
    }
}
