/*
 * Dispatches call commands that arrive as Intents to a CommandListener, after checking them
 * against the shared state in the CallManager singleton. handleIntent reads the integer extra
 * cmd_call and picks a handler: 1 incoming, 2 outgoing, 4 disconnect, 5 make sure, 6 start talk, 7
 * phone hangup and 8 hangup while in a call; 3 and unknown codes do nothing. Each handler logs and
 * drops the command when the role or call page status doesn't fit. Incoming calls are confirmed
 * first by a link status request, and only one such request is kept running at a time through the
 * subscription field.
 */
package com.seldato.chatlive.chat.call.control;

import android.content.Intent;
import android.text.TextUtils;

import com.seldato.chatlive.chat.call.info.CallPageInfo;
import com.seldato.chatlive.chat.call.manager.CallManager;
import com.seldato.chatlive.chat.call.net.CallApi;
import com.seldato.chatlive.chat.call.net.resp.CallLinkStatusResp;
import com.quavatro.ingkee.common.plugin.model.UserModel;
import com.quavatro.ingkee.logger.IkLogger;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

import rx.Subscription;
import rx.functions.Func2;
import rx.Observable;
public class CallCommandHandler {
    public static ChangeQuickRedirect redirect;

    private static final String TAG = "paidvoice";
    /**
     * Intent extra keys, which a sender must match exactly; CALL_FROM is read as the payment
     * value.
     */
    private static final String CALL_CMD = "cmd_call";
    private static final String CALL_STATUS_CHANGE_EXTRA = "call_status_change_extra";
    private static final String CALL_LINKID = "call_linkid";
    private static final String CALL_USER = "call_user";
    private static final String CALL_FROM = "call_from";
    private static final String CALL_PAGE = "call_page";
    private static final String CALL_VERIFY = "call_verify";

    /**
     * Holds the pending link status request for the latest incoming call and is replaced on each
     * handleIncomingCall.
     */
    private Subscription subscription;

    /**
     * When null, handleIntent ignores every intent.
     */
    private CommandListener listener;

    public CallCommandHandler(CommandListener listener) {
        this.listener = listener;
    }

    public void handleIntent(Intent cmdIntent) {
        if (PatchProxy.proxy(new Object[]{cmdIntent}, this, redirect, false, 9312, new Class[]{Intent.class}, Void.class).isSupported) {
            return;
        }
        if (cmdIntent == null || listener == null) {
            IkLogger.info(TAG, "cmd:null");
            return;
        }
        // A missing extra gives -1, which matches no branch, so the intent is only logged.
        int cmd = cmdIntent.getIntExtra(CALL_CMD, -1);
        IkLogger.info(TAG, "cmd:" + cmd);
        if (cmd == 1) {
            handleIncomingCall(cmdIntent);
        } else if (cmd == 2) {
            handleOutgoingCall(cmdIntent);
        } else if (cmd == 4) {
            handleDisconnect(cmdIntent);
        } else if (cmd == 5) {
            // cmd 5 goes to handleMakeSure, which ends in onStartTalk, while cmd 6 goes to
            // handleStartTalk, which ends in onConfirm.
            handleMakeSure(cmdIntent);
        } else if (cmd == 6) {
            handleStartTalk(cmdIntent);
        } else if (cmd == 3) {
            // command 3 needs no handling here
        } else if (cmd == 7) {
            // Command 7 goes straight to the listener with no role or status check.
            listener.onPhoneHangup();
        } else if (cmd == 8) {
            hangupIfInCall();
        }
    }

    private void hangupIfInCall() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 9313, new Class[0], Void.class).isSupported) {
            return;
        }
        // Hangs up when either the role or the page status is non-zero; with both at 0 the command
        // is dropped without a log line.
        if (CallManager.getInstance().getRole() != 0 ||
                CallManager.getInstance().getCallPageStatus() != 0) {
            IkLogger.info(TAG, "phoneIn hangup");
            listener.onHangup();
        }
    }

    private void handleStartTalk(Intent cmdIntent) {
        if (PatchProxy.proxy(new Object[]{cmdIntent}, this, redirect, false, 9314, new Class[]{Intent.class}, Void.class).isSupported) {
            return;
        }
        // A role of 0 ends here, and a page status of 3 ends at the next check, so onConfirm is
        // never called while the status is already 3.
        if (CallManager.getInstance().getRole() == 0) {
            IkLogger.info(TAG, "cmd:start talk role none");
            return;
        }

        if (CallManager.getInstance().getCallPageStatus() == 3) {
            IkLogger.info(TAG, "cmd:start talk already talk");
            return;
        }

        // The status-change extra may be null if the intent lacks it; it is passed on unchecked.
        listener.onConfirm(cmdIntent.getStringExtra(CALL_STATUS_CHANGE_EXTRA));
    }

    private void handleMakeSure(Intent cmdIntent) {
        if (PatchProxy.proxy(new Object[]{cmdIntent}, this, redirect, false, 9315, new Class[]{Intent.class}, Void.class).isSupported) {
            return;
        }
        // Requires role exactly 1 and page status exactly 1; any other pair is logged and dropped.
        if (CallManager.getInstance().getRole() != 1) {
            IkLogger.info(TAG, "cmd:make sure role error");
            return;
        }
        if (CallManager.getInstance().getCallPageStatus() != 1) {
            IkLogger.info(TAG, "cmd:make sure status error");
            return;
        }

        listener.onStartTalk(cmdIntent.getStringExtra(CALL_STATUS_CHANGE_EXTRA));
    }

    private void handleDisconnect(Intent cmdIntent) {
        if (PatchProxy.proxy(new Object[]{cmdIntent}, this, redirect, false, 9316, new Class[]{Intent.class}, Void.class).isSupported) {
            return;
        }
        // Only a role of 0 stops a disconnect; the page status is not checked.
        if (CallManager.getInstance().getRole() == 0) {
            IkLogger.info(TAG, "cmd:disconnect already disconnect");
            return;
        }

        listener.onDisconnect(cmdIntent.getStringExtra(CALL_STATUS_CHANGE_EXTRA));
    }

    private void handleOutgoingCall(Intent cmdIntent) {
        if (PatchProxy.proxy(new Object[]{cmdIntent}, this, redirect, false, 9317, new Class[]{Intent.class}, Void.class).isSupported) {
            return;
        }
        // Outgoing calls start only from role 0. The checks run in the order role, link id, user,
        // and the first failure logs and returns.
        if (CallManager.getInstance().getRole() != 0) {
            IkLogger.info(TAG, "cmd:out role error");
            return;
        }

        String linkId = cmdIntent.getStringExtra(CALL_LINKID);
        if (TextUtils.isEmpty(linkId)) {
            IkLogger.info(TAG, "cmd:out linkid error");
            return;
        }

        Serializable userSer = cmdIntent.getSerializableExtra(CALL_USER);
        // instanceof is already false for null, so this check rejects both a missing user and one
        // of the wrong type.
        if (userSer == null || !(userSer instanceof UserModel)) {
            IkLogger.info(TAG, "cmd:out user error");
            return;
        }

        UserModel user = (UserModel) userSer;
        // A missing CALL_FROM gives -1, which is passed on as the payment.
        int payment = cmdIntent.getIntExtra(CALL_FROM, -1);
        Serializable pageSer = cmdIntent.getSerializableExtra(CALL_PAGE);
        CallPageInfo pageInfo = null;
        // A missing or wrong-typed page extra is allowed and leaves pageInfo null.
        if (pageSer != null && pageSer instanceof CallPageInfo) {
            pageInfo = (CallPageInfo) pageSer;
        }
        if (pageInfo != null) {
            // The verify code arrives as its own extra and is copied into the page info, so it
            // reaches the listener with it.
            pageInfo.mVerifyCode = cmdIntent.getStringExtra(CALL_VERIFY);
        }

        listener.onOutgoingCall(user, linkId, payment, pageInfo);
    }

    private void handleIncomingCall(final Intent cmdIntent) {
        if (PatchProxy.proxy(new Object[]{cmdIntent}, this, redirect, false, 9318, new Class[]{Intent.class}, Void.class).isSupported) {
            return;
        }
        // Unlike the outgoing path, no role is checked before the link status request.
        final String linkId = cmdIntent.getStringExtra(CALL_LINKID);
        if (TextUtils.isEmpty(linkId)) {
            IkLogger.info(TAG, "cmd:in linkid error");
            return;
        }

        Serializable userSer = cmdIntent.getSerializableExtra(CALL_USER);
        if (userSer == null || !(userSer instanceof UserModel)) {
            IkLogger.info(TAG, "cmd:in user error");
            return;
        }

        final UserModel user = (UserModel) userSer;
        final int payment = cmdIntent.getIntExtra(CALL_FROM, -1);
        Serializable pageSer = cmdIntent.getSerializableExtra(CALL_PAGE);
        CallPageInfo pageInfo = null;
        if (pageSer != null && pageSer instanceof CallPageInfo) {
            pageInfo = (CallPageInfo) pageSer;
        }
        if (pageInfo != null) {
            pageInfo.mVerifyCode = cmdIntent.getStringExtra(CALL_VERIFY);
        }
        // Fed into the zip through Observable.just, so the combiner receives it as its info
        // argument.
        final CallPageInfo finalPageInfo = pageInfo;

        IkLogger.info(TAG, "cmd:start status 1:linkid:" + linkId);

        // cancel a link status request that is still running
        if (subscription != null && !subscription.isUnsubscribed()) {
            // Unsubscribing drops the older request's reply, so a newer incoming command replaces
            // an older one before it reaches onIncomingCall.
            subscription.unsubscribe();
        }

        // zip pairs the link status reply with the page info; just emits once, so the combiner
        // runs at most once per request.
        subscription = Observable.zip(
                CallApi.requestLinkStatus(linkId),
                Observable.just(finalPageInfo),
                new Func2<HttpResponse<CallLinkStatusResp>, CallPageInfo, Object>() {

                    public static ChangeQuickRedirect redirect;

                    @Override
                    public Object call(HttpResponse<CallLinkStatusResp> response, CallPageInfo info) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{response, info}, this, redirect, false, 9323, new Class[]{HttpResponse.class, CallPageInfo.class}, Object.class);
                        if (proxyResult.isSupported) {
                            return proxyResult.result;
                        }
                        IkLogger.info(TAG, "cmd:in CODE:" + response.getErrorCode() + "\t msg:" + response.getErrorMessage());
                        // Only error code 0 with a non-null entity and data counts; any other
                        // reply is logged and produces no callback.
                        if (response.getErrorCode() == 0 && response.getResultEntity() != null && response.getResultEntity().data != null) {
                            IkLogger.info(TAG, "cmd:in status：" + response.getResultEntity().data.status);
                            // A link status of 1 blocks the incoming call, and any other value,
                            // for example 0 or 2, notifies the listener.
                            if (response.getResultEntity().data.status != 1) {
                                listener.onIncomingCall(user, linkId, payment, info);
                            }
                        }
                        // The zip result carries no data; the listener call above is its only
                        // effect.
                        return null;
                    }
                }
        ).subscribe(new DefaultSubscriber("paidvoice cmd:in net error"));
    }

    /**
     * onIncomingCall is called from the zip combiner after the network reply; the rest are called
     * directly from handleIntent's handlers.
     */
    public interface CommandListener {
        void onIncomingCall(UserModel user, String linkid, int payment, CallPageInfo pageInfo);

        void onOutgoingCall(UserModel user, String linkid, int payment, CallPageInfo pageInfo);

        void onStartTalk(String extra);

        void onConfirm(String extra);

        void onDisconnect(String extra);

        void onPhoneHangup();

        void onHangup();
    }
}
