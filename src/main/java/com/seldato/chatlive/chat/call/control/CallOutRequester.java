/*
 * Starts an outgoing paid voice call to a user. startCallOut reads the page info and link id that
 * the current CallManager session stores for the user's uid and passes them to requestCallInfo.
 * requestCallInfo calls CallApi.requestCallOut and zips the response with the caller's from code
 * and page info, so handleCallInfoResponse receives all three in one callback. On success the
 * returned link id is set on every session and the call service is started. The single
 * subscription field holds the latest request, and a still-active earlier one is cancelled first.
 */
package com.seldato.chatlive.chat.call.control;

import android.content.Context;
import android.text.TextUtils;

import com.seldato.chatlive.chat.call.info.CallPageInfo;
import com.seldato.chatlive.chat.call.manager.CallManager;
import com.seldato.chatlive.chat.call.net.CallApi;
import com.seldato.chatlive.chat.call.net.resp.CallOutResp;
import com.seldato.chatlive.chat.call.service.CallServiceLauncher;
import com.seldato.chatlive.chat.call.store.CallPageStore;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.logger.IkLogger;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;

import rx.functions.Func3;
import rx.Observable;
import rx.Subscription;
public class CallOutRequester {
    /**
     * Passed to every PatchProxy.proxy call in this class; when the proxy reports isSupported, its
     * result is used and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holder idiom: the JVM initializes this nested class on first access, so the singleton is
     * created lazily on the first getInstance call, and class initialization makes that creation
     * thread-safe.
     */
    private static class InstanceHolder {
        private static CallOutRequester INSTANCE = new CallOutRequester();
    }
    /**
     * The in-flight call-out request; replacing it after unsubscribing the previous one means an
     * older response can no longer reach handleCallInfoResponse.
     */
    private Subscription subscription;
    public static CallOutRequester getInstance(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9304, new Class[0], CallOutRequester.class);
        return result.isSupported ? (CallOutRequester)result.result : CallOutRequester.InstanceHolder.INSTANCE;
    }

    private CallOutRequester(){

    }

    /**
     * Needs a current session holding both page info and a link id for entity.uid; if the session
     * or either value is missing, it only logs and no request is made.
     */
    public void startCallOut(Context context, UserInfoDetailEntity entity){
        if(!PatchProxy.proxy(new Object[]{context, entity}, this, changeQuickRedirect, false, 9305, new Class[]{Context.class, UserInfoDetailEntity.class}, Void.class).isSupported) {
            if (context != null && entity != null) {
                CallPageStore store = CallManager.getInstance().getCurrentSession();
                if (store != null && store.getPageInfo(entity.uid) != null && store.getLinkId(entity.uid) != null) {
                    // The literal 5 is forwarded as the from code, which ends up in the call
                    // service launch.
                    this.requestCallInfo(context, entity, 5, store.getPageInfo(entity.uid), store.getLinkId(entity.uid));
                } else {
                    IkLogger.info("paidvoice", "call out:holder pre null", new Object[0]);
                }

            } else {
                IkLogger.info("paidvoice", "call out:holder null", new Object[0]);
            }
        }
    }

    /**
     * Nothing is returned; the outcome arrives later through handleCallInfoResponse. The request
     * is made only when CallManager's role is 0, entity is non-null and uid is positive; otherwise
     * it just logs.
     */
    public void requestCallInfo(final Context context, final UserInfoDetailEntity entity, int from, CallPageInfo cardInfo, final String linkId){
        if(!PatchProxy.proxy(new Object[]{context, entity, from, cardInfo, linkId}, this, changeQuickRedirect, false, 9306, new Class[]{Context.class, UserInfoDetailEntity.class, Integer.class, CallPageInfo.class, String.class}, Void.class).isSupported) {
            // The role check runs first, so a non-zero role logs "role error" even when entity is
            // null.
            if (CallManager.getInstance().getRole() != 0) {
                IkLogger.info("paidvoice", "call out:role error", new Object[0]);
            } else if (entity != null && entity.uid > 0L) {
                if (this.subscription != null && !this.subscription.isUnsubscribed()) {
                    this.subscription.unsubscribe();
                }

                IkLogger.info("paidvoice", "call out:request call info uid:" + entity.uid + "\t from:" + from, new Object[0]);
                // Each Observable.just emits one value, so zip combines at most once, pairing the
                // first response with from and cardInfo. If the request fails, zip errors,
                // handleCallInfoResponse is skipped and the DefaultSubscriber receives the error.
                this.subscription = Observable.zip(CallApi.requestCallOut(entity.uid), Observable.just(from), Observable.just(cardInfo), new Func3() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Object call(Object response, Object callFrom, Object pageInfo) {
                        // Func3 is used raw here, so the arguments arrive as Object and are cast
                        // back to the types zip was given.
                        return this.onCall((HttpResponse) response, (Integer) callFrom, (CallPageInfo) pageInfo);
                    }

                    public Object onCall(HttpResponse<CallOutResp> response, Integer callFrom, CallPageInfo pageInfo) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{response, callFrom, pageInfo}, this, changeQuickRedirect, false, 9324, new Class[]{HttpResponse.class, Integer.class, CallPageInfo.class}, Object.class);
                        if (result.isSupported) {
                            return result.result;
                        }
                        CallOutRequester.this.handleCallInfoResponse(context, response, callFrom, pageInfo, entity, linkId);
                        return null;
                    }
                }).subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new DefaultSubscriber("call out:request call info error"));
            } else {
                IkLogger.info("paidvoice", "call out:uid error", new Object[0]);
            }
        }
    }

    /**
     * resp must be non-null because it is dereferenced while logging. Error code 0 goes to
     * handleCallData, 705 goes to handleCallOutError with the server message, and any other code
     * is shown as a toast.
     */
    private void handleCallInfoResponse(Context context, HttpResponse<CallOutResp> resp, Integer from, CallPageInfo cardInfo, UserInfoDetailEntity entity, String linkId){
        if(!PatchProxy.proxy(new Object[]{context, resp, from, cardInfo, entity, linkId}, this, changeQuickRedirect, false, 9307, new Class[]{Context.class, HttpResponse.class, Integer.class, CallPageInfo.class, UserInfoDetailEntity.class, String.class}, Void.class).isSupported) {
            IkLogger.info("paidvoice", "call out:request call info code:" + resp.getErrorCode() + "\t msg:" + resp.getErrorMessage(), new Object[0]);
            if (resp.getErrorCode() == 0) {
                this.handleCallData(resp.getResultEntity(), from, cardInfo, entity, linkId);
            } else if (resp.getErrorCode() == 705) {
                this.handleCallOutError(context, resp.getErrorMessage());
            } else {
                ToastUtil.show(resp.getErrorMessage());
            }

        }
    }

    /**
     * Returns silently, without logging, when the server link id is empty. The service gets two
     * ids: the server's new link id and the linkId read earlier from the page store. For example,
     * a server id "A" and a stored id "B" both reach startCallServiceForOut.
     */
    private void handleCallData(CallOutResp resp, Integer from, CallPageInfo cardInfo, UserInfoDetailEntity entity, String linkId){
        if(!PatchProxy.proxy(new Object[]{resp, from, cardInfo, entity, linkId}, this, changeQuickRedirect, false, 9308, new Class[]{CallOutResp.class, Integer.class, CallPageInfo.class, UserInfoDetailEntity.class, String.class}, Void.class).isSupported) {
            if (resp != null && resp.data != null) {
                if (TextUtils.isEmpty(resp.data.linkid)) {
                    return;
                }

                IkLogger.info("paidvoice", "call out:call data linkid:" + resp.data.linkid, new Object[0]);
                ArrayList<CallPageStore> stores = CallManager.getInstance().getSessions();
                // The loop runs only when CollectionUtils reports the session list non-empty; each
                // store gets the new link id paired with the callee uid.
                if(!CollectionUtils.isEmpty(stores)){
                    for(CallPageStore store : stores){
                        store.setLinkStatus(resp.data.linkid, entity.uid);
                    }
                }
                // Uses the application context from AppContext, not the context passed to
                // requestCallInfo.
                CallServiceLauncher.startCallServiceForOut(AppContext.getContext(), entity, resp.data.linkid, from, linkId, cardInfo);
            } else {
                IkLogger.info("paidvoice", "call out:call data null", new Object[0]);
            }

        }
    }

    private void handleCallOutError(Context context, String message){
        if(!PatchProxy.proxy(new Object[]{context, message}, this, changeQuickRedirect, false, 9309, new Class[]{Context.class, String.class}, Void.class).isSupported) {
            if (context != null && !TextUtils.isEmpty(message)) {
            }

        }
    }
}
