/*
 * Reports a user's call action for a link id to the server and hands the result to a
 * CallActionListener. Each public send method maps one action to a fixed code (answer 100, reject
 * 200, hangup 300, cancel 301, timeout 400, busy 500) and passes it to sendAction. sendAction logs
 * the action, subscribes to CallApi.requestProcess and routes the reply to handleResponse. A
 * successful reply with data becomes onCallReady, and error code 10002 becomes onCallFailed only
 * when CallManager counts the action as an accepted or rejected response. Any other failure and
 * any network error is only logged.
 */
package com.seldato.chatlive.chat.call.control;

import com.seldato.chatlive.chat.call.manager.CallManager;
import com.seldato.chatlive.chat.call.net.CallApi;
import com.seldato.chatlive.chat.call.net.resp.CallRrocessResp;
import com.quavatro.ingkee.logger.IkLogger;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class CallActionSender {

    public static ChangeQuickRedirect redirect;

    private static final String TAG = "paidvoice";

    /**
     * May be null; handleResponse then logs and drops every reply, but requests are still sent.
     */
    private CallActionListener listener;

    public CallActionSender(CallActionListener listener) {
        this.listener = listener;
    }

    public void sendAnswer(String linkId) {
        if (PatchProxy.proxy(new Object[]{linkId}, this, redirect, false, 9296, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        sendAction(linkId, 100);
    }

    public void sendReject(String linkId) {
        if (PatchProxy.proxy(new Object[]{linkId}, this, redirect, false, 9297, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        sendAction(linkId, 200);
    }

    public void sendHangup(String linkId) {
        if (PatchProxy.proxy(new Object[]{linkId}, this, redirect, false, 9298, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        sendAction(linkId, 300);
    }

    public void sendCancel(String linkId) {
        if (PatchProxy.proxy(new Object[]{linkId}, this, redirect, false, 9299, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        sendAction(linkId, 301);
    }

    public void sendTimeout(String linkId) {
        if (PatchProxy.proxy(new Object[]{linkId}, this, redirect, false, 9300, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        sendAction(linkId, 400);
    }

    public void sendBusy(String linkId) {
        if (PatchProxy.proxy(new Object[]{linkId}, this, redirect, false, 9301, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        sendAction(linkId, 500);
    }

    /**
     * action is final so the anonymous success callback can capture it and pass the same code on
     * to handleResponse.
     */
    private void sendAction(String linkId, final int action) {
        if (PatchProxy.proxy(new Object[]{linkId, new Integer(action)}, this, redirect, false, 9302, new Class[]{String.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        IkLogger.info(TAG, "call action:" + action + "\t linkid:" + linkId);

        // subscribeOn only picks the thread the subscription starts on; this chain sets no
        // observeOn of its own.
        CallApi.requestProcess(linkId, action)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpResponse<CallRrocessResp>>() {

                    public static ChangeQuickRedirect redirect;

                    @Override
                    public void call(HttpResponse<CallRrocessResp> response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, redirect, false, 9311, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                            return;
                        }
                        handleResponse(response, action);
                    }
                }, new Action1<Throwable>() {

                    public static ChangeQuickRedirect redirect;

                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.proxy(new Object[]{throwable}, this, redirect, false, 9310, new Class[]{Throwable.class}, Void.class).isSupported) {
                            return;
                        }
                        // Errors are only logged: the listener gets no callback for a failed
                        // request.
                        IkLogger.info(TAG, "call action throwable:" + throwable.getMessage());
                    }
                });
    }

    private void handleResponse(HttpResponse<CallRrocessResp> response, int action) {
        if (PatchProxy.proxy(new Object[]{response, new Integer(action)}, this, redirect, false, 9303, new Class[]{HttpResponse.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        if (listener == null) {
            IkLogger.info(TAG, "call action:listener null");
            return;
        }

        IkLogger.debug(TAG, "call action:code:" + response.getErrorCode() + "\t msg:" + response.getErrorMessage());
        // All three checks guard the chained reads below. A success with a null entity or null
        // data falls through to the 10002 check, and with any other code it gives no callback.
        if (response.isSuccess() && response.getResultEntity() != null && response.getResultEntity().data != null) {
            CallRrocessResp resp = response.getResultEntity();
            // The action code comes back as answer, so the listener can tell which send call
            // produced this ready link.
            listener.onCallReady(resp.data.linkid, resp.data.push_addr, resp.data.pull_addr, resp.data.content, action);
        } else if (response.getErrorCode() == 10002) {
            if (CallManager.getInstance().isAcceptedResponse(action)
                    || CallManager.getInstance().isRejectedResponse(action)) {
                listener.onCallFailed();
            }
        }
    }

    /**
     * onCallReady carries the link id, push and pull addresses and content from the server reply.
     */
    public interface CallActionListener {
        void onCallReady(String linkId, String pushAddr, String pullAddr, String content, int answer);

        void onCallFailed();
    }
}
