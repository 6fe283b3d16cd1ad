/*
 * Builds the HTTP requests for the call flow: starting a call to a peer, reporting a process step
 * on a link, sending a heartbeat, querying link status and fetching resource URLs. Each static
 * method first offers its arguments to PatchProxy and returns the patched Observable if a patch
 * claims the call. Otherwise it fills a params object and passes it to
 * HttpRequestHelper.sendRequest, with an HttpResponse bound to the matching response class.
 * CallOutResp and CallRrocessResp both return a linkid, the same key that the process, heartbeat
 * and status requests take.
 */
package com.seldato.chatlive.chat.call.net;

import com.seldato.chatlive.chat.call.net.params.CallChatResParams;
import com.seldato.chatlive.chat.call.net.params.CallHeartParams;
import com.seldato.chatlive.chat.call.net.params.CallLinkStatusParams;
import com.seldato.chatlive.chat.call.net.params.CallOutParams;
import com.seldato.chatlive.chat.call.net.params.CallRrocessParams;
import com.seldato.chatlive.chat.call.net.resp.CallChatResResp;
import com.seldato.chatlive.chat.call.net.resp.CallHeartResp;
import com.seldato.chatlive.chat.call.net.resp.CallLinkStatusResp;
import com.seldato.chatlive.chat.call.net.resp.CallOutResp;
import com.seldato.chatlive.chat.call.net.resp.CallRrocessResp;
import com.quavatro.ingkee.atom.AtomManager;
import com.quavatro.ingkee.mechanism.http.HttpRequestHelper;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Observable;

/**
 * The class holds no state apart from changeQuickRedirect, which all of its static methods share.
 */
public class CallApi {
    /**
     * This is set when a patch for this class is loaded; while it is null, every method runs its
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 呼入预约聊
     *
     * @param peer_uid 聊天对象ID
     */
    public static Observable<HttpResponse<CallOutResp>> requestCallOut(int peer_uid) {
        // The int is boxed and listed as Integer.class so the patch sees the same signature; if
        // isSupported is true, the patch's result is returned and nothing below runs.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(peer_uid)}, null, changeQuickRedirect, true, 9378,
                new Class[]{Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        CallOutParams callOutParams = new CallOutParams();
        callOutParams.peer_uid = peer_uid;
        // uid is always sent as 0, so the peer is identified only by peer_uid.
        callOutParams.uid = 0;
        // atom is the string form of the current AtomManager model, read anew on each call.
        callOutParams.atom = AtomManager.getInstance().getAtomModel().toString();
        // Binding CallOutResp.class lets the reply be parsed into that type; the last two
        // arguments are null and zero, the same as in every request here.
        return HttpRequestHelper.sendRequest(callOutParams, new HttpResponse(CallOutResp.class), null, (byte) 0);
    }

    /**
     * 呼入进程状态
     *
     * @param process_type 进程操作
     */
    public static Observable<HttpResponse<CallRrocessResp>> requestProcess(String linkid, int process_type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{linkid, new Integer(process_type)}, null, changeQuickRedirect, true, 9379,
                new Class[]{String.class, Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        CallRrocessParams callRrocessParams = new CallRrocessParams();
        callRrocessParams.linkid = linkid;
        // process_type is passed through with no range check.
        callRrocessParams.process_type = process_type;
        callRrocessParams.uid = 0;
        callRrocessParams.atom = AtomManager.getInstance().getAtomModel().toString();
        return HttpRequestHelper.sendRequest(callRrocessParams, new HttpResponse(CallRrocessResp.class), null, (byte) 0);
    }

    /**
     * 呼入预约聊心跳
     */
    public static Observable<HttpResponse<CallHeartResp>> requestHeart(String linkid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{linkid}, null, changeQuickRedirect, true, 9380, new Class[]{String.class},
                Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        CallHeartParams callHeartParams = new CallHeartParams();
        // Apart from linkid, this request sends the same uid 0 and atom fields as the call-out and
        // process requests.
        callHeartParams.linkid = linkid;
        callHeartParams.uid = 0;
        callHeartParams.atom = AtomManager.getInstance().getAtomModel().toString();
        return HttpRequestHelper.sendRequest(callHeartParams, new HttpResponse(CallHeartResp.class), null, (byte) 0);
    }

    /**
     * 查询预约聊连接状态
     *
     * @param linkid 连接ID
     */
    public static Observable<HttpResponse<CallLinkStatusResp>> requestLinkStatus(String linkid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{linkid}, null, changeQuickRedirect, true, 9381, new Class[]{String.class},
                Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        CallLinkStatusParams callLinkStatusParams = new CallLinkStatusParams();
        // Unlike the other link requests, this one sends only linkid, with no uid or atom.
        callLinkStatusParams.linkid = linkid;
        return HttpRequestHelper.sendRequest(callLinkStatusParams, new HttpResponse(CallLinkStatusResp.class), null, (byte) 0);
    }

    /**
     * 查询预约聊资源链接
     */
    public static Observable<HttpResponse<CallChatResResp>> requestChatRes() {
        // With no arguments, both the value and type arrays given to PatchProxy are empty.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9383, new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        // An empty params object is enough here; the reply is parsed into CallChatResResp with its
        // three URL fields.
        return HttpRequestHelper.sendRequest(new CallChatResParams(), new HttpResponse(CallChatResResp.class), null, (byte) 0);
    }
}
