/*
 * Static entry points for the chat contact list's server calls. Each method fills a ParamEntity
 * subclass and hands it to the HttpWorker singleton, which returns an Rx Observable of the typed
 * HttpResponse. The param's BuilderConfig annotation names the endpoint key and the URL builder,
 * so choosing the param class chooses the endpoint. Every method except fetchQuickContacts first
 * asks PatchProxy whether a replacement is installed and, if so, returns that result instead. The
 * methods share no state apart from the static changeQuickRedirect field, so they can be called in
 * any order.
 */
package com.seldato.chatlive.chat.chatcontact.domain;

import com.seldato.chatlive.chat.chatcontact.domain.netparam.IMChatContactsHistoryParam;
import com.seldato.chatlive.chat.chatcontact.domain.netparam.IMChatContactsParam;
import com.seldato.chatlive.chat.chatcontact.domain.netparam.IMChatDelContactParam;
import com.seldato.chatlive.chat.chatcontact.domain.netparam.IMChatDeleteContactListParam;
import com.seldato.chatlive.chat.chatcontact.domain.netparam.IMChatQuickContactParam;
import com.seldato.chatlive.chat.chatcontact.domain.netparam.MessageTopCancel;
import com.seldato.chatlive.chat.chatcontact.entity.IMChatContactResult;
import com.seldato.chatlive.chat.chatcontact.model.DeleteListResult;
import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.mechanism.http.BaseModel;
import com.quavatro.ingkee.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.HttpWorker;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Observable;

public class IMChatContactsApi {
    /**
     * Hook passed to PatchProxy.proxy by each patched method below; it is static, so one value
     * covers all of them.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public IMChatContactsApi() {
    }

    /**
     * Sends a POST with an IMChatDelContactParam holding the peer id, and parses the reply as a
     * plain BaseModel with no typed payload.
     */
    public static Observable<HttpResponse<BaseModel>> deleteContact(int peerId) {
        // peerId is boxed and the argument and return types are declared so that PatchProxy can
        // match this call; when it reports isSupported, its result is returned unchanged and no
        // request is built.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(peerId)}, null, changeQuickRedirect, true, 9595, new Class[]{Integer.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable) proxy.result;
        } else {
            IMChatDelContactParam param = new IMChatDelContactParam();
            param.peer_id = peerId;
            // Every request in this class passes the same trailing arguments (null, byte 0), so a
            // change here should be made to all of them.
            return HttpWorker.getInstance(AppContext.getContext()).post(param, new HttpResponse(BaseModel.class), null, (byte) 0);
        }
    }

    /**
     * Sends a POST with versionId and updateTime copied into IMChatContactsHistoryParam exactly as
     * given, so the caller keeps any sync cursor; the param's annotation sets retry = true.
     */
    public static Observable<HttpResponse<IMChatContactResult>> fetchContactsHistory(long versionId, long updateTime) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Long.valueOf(versionId), Long.valueOf(updateTime)}, null, changeQuickRedirect, true, 9599, new Class[]{Long.class, Long.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable) proxy.result;
        } else {
            IMChatContactsHistoryParam param = new IMChatContactsHistoryParam();
            param.version_id = versionId;
            param.update_time = updateTime;
            return HttpWorker.getInstance(AppContext.getContext()).post(param, new HttpResponse(IMChatContactResult.class), null, (byte) 0);
        }
    }

    /**
     * Has the same shape as fetchContactsHistory, and differs only in the param class and so in
     * the endpoint key; both parse an IMChatContactResult.
     */
    public static Observable<HttpResponse<IMChatContactResult>> fetchContacts(long versionId, long updateTime) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Long.valueOf(versionId), Long.valueOf(updateTime)}, null, changeQuickRedirect, true, 9600, new Class[]{Long.class, Long.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable) proxy.result;
        } else {
            IMChatContactsParam param = new IMChatContactsParam();
            param.version_id = versionId;
            param.update_time = updateTime;
            return HttpWorker.getInstance(AppContext.getContext()).post(param, new HttpResponse(IMChatContactResult.class), null, (byte) 0);
        }
    }

    /**
     * The quick-chat (speed) contacts, paged from versionId.
     */
    public static Observable<HttpResponse<IMChatContactResult>> fetchQuickContacts(long versionId) {
        // This body runs directly, with no PatchProxy check before the request is built.
        IMChatQuickContactParam param = new IMChatQuickContactParam();
        param.version_id = versionId;
        return HttpWorker.getInstance(AppContext.getContext()).post(param, new HttpResponse(IMChatContactResult.class), null, (byte) 0);
    }

    /**
     * Sends the field-less IMChatDeleteContactListParam; this is the only call here that uses get
     * rather than post, and it parses its reply as a DeleteListResult.
     */
    public static Observable<HttpResponse<DeleteListResult>> deleteContactList() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9605, new Class[0], Observable.class);
        if (proxy.isSupported) {
            return (Observable) proxy.result;
        } else {
            IMChatDeleteContactListParam param = new IMChatDeleteContactListParam();
            return HttpWorker.getInstance(AppContext.getContext()).get(param, new HttpResponse(DeleteListResult.class), null, (byte) 0);
        }
    }

    /**
     * Sends the same peer_id body as setMessageTop, but through the MessageTopCancel param, so it
     * goes to a different endpoint key.
     */
    public static Observable<HttpResponse<BaseModel>> cancelMessageTop(int peerId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(peerId)}, null, changeQuickRedirect, true, 9606, new Class[]{Integer.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable) proxy.result;
        } else {
            MessageTopCancel ic = new MessageTopCancel();
            ic.peer_id = peerId;
            return HttpWorker.getInstance(AppContext.getContext()).post(ic, new HttpResponse(BaseModel.class), null, (byte) 0);
        }
    }

    /**
     * Sends a POST of the field-less CleanUnreadCountParam, so the request carries nothing that
     * limits it to one peer.
     */
    public static Observable<HttpResponse<BaseModel>> cleanUnreadCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9607, new Class[0], Observable.class);
        if (proxy.isSupported) {
            return (Observable) proxy.result;
        } else {
            CleanUnreadCountParam ic = new CleanUnreadCountParam();
            return HttpWorker.getInstance(AppContext.getContext()).post(ic, new HttpResponse(BaseModel.class), null, (byte) 0);
        }
    }

    /**
     * Uses the nested MessageTopDeal param; its counterpart, cancelMessageTop, uses the netparam
     * class MessageTopCancel, which has the same peer_id field.
     */
    public static Observable<HttpResponse<BaseModel>> setMessageTop(int peerId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(peerId)}, null, changeQuickRedirect, true, 9608, new Class[]{Integer.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable) proxy.result;
        } else {
            MessageTopDeal ic = new MessageTopDeal();
            ic.peer_id = peerId;
            return HttpWorker.getInstance(AppContext.getContext()).post(ic, new HttpResponse(BaseModel.class), null, (byte) 0);
        }
    }

    /**
     * Nested request class for setMessageTop; the annotation picks its endpoint key and
     * ChatURLBuilder.
     */
    @UrlBuilder.BuilderConfig(
            url = "CHATRIGHT_IM_MESSAGE_TOP_SET",
            builderClass = ChatURLBuilder.class
    )
    public static class MessageTopDeal extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int peer_id;

        public MessageTopDeal() {
        }
    }

    /**
     * Field-less request for cleanUnreadCount; only its annotated endpoint key sets it apart.
     */
    @UrlBuilder.BuilderConfig(
            url = "API_IMCENTER_MESSAGE_BUZ_CLEAR_UNREAD_COUNT",
            builderClass = ChatURLBuilder.class
    )
    public static class CleanUnreadCountParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;

        public CleanUnreadCountParam() {
        }
    }

    /**
     * Unlike the other nested params, this one resolves its key through InkeDefaultURLBuilder
     * rather than ChatURLBuilder; it is private, so only this class can create it.
     */
    @UrlBuilder.BuilderConfig(
            url = "MESSAGE_V2_GREET_TIPS",
            builderClass = InkeDefaultURLBuilder.class
    )
    private static class MessageV2GreetTipsParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;

        private MessageV2GreetTipsParam() {
        }
    }
}
