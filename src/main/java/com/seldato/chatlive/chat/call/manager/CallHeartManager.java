/*
 * Keeps one call heartbeat request alive per stream and logs responses that are worth noting.
 * restartHeart is the public entry point: it drops any pending request before issuing a new one
 * for the given stream id, so at most one subscription is held at a time. stopHeart releases it
 * and can be called repeatedly. Results are only logged and never passed back to callers.
 */
package com.seldato.chatlive.chat.call.manager;

import com.seldato.chatlive.chat.call.net.CallApi;
import com.seldato.chatlive.chat.call.net.resp.CallHeartResp;
import com.quavatro.ingkee.logger.IkLogger;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class CallHeartManager {

    private Subscription heartSubscription;

    public void restartHeart(String streamId) {
        // The old subscription is cancelled first because startHeart overwrites the field. Without
        // this, a previous request would keep running with no way to unsubscribe it.
        stopHeart();
        startHeart(streamId);
    }

    public void stopHeart() {
        if (heartSubscription != null) {
            heartSubscription.unsubscribe();
            // Clearing the field makes a second stopHeart call a no-op instead of unsubscribing an
            // already finished subscription.
            heartSubscription = null;
        }
    }

    /**
     * 请求通话心跳，错误码不是 10001/10002 时记录日志
     *
     * @param streamId
     */
    private void startHeart(String streamId) {
        // The response and error callbacks receive raw Objects and cast them. The response is
        // expected as HttpResponse<CallHeartResp> and the error as a Throwable.
        heartSubscription = CallApi.requestHeart(streamId)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                           @Override
                           public void call(Object o) {
                               handleHeartResponse((HttpResponse<CallHeartResp>) o);
                           }

                           public void handleHeartResponse(HttpResponse<CallHeartResp> resp) {

                               // Codes 10001 and 10002 are skipped, so any other code, for example
                               // 500, is written to the debug log.
                               if (resp.getErrorCode() != 10001 && resp.getErrorCode() != 10002) {
                                   IkLogger.debug("paidvoice", "callHeart errorcode:" + resp.getErrorCode());
                               }
                           }
                       },
                        new Action1() {
                            @Override
                            public void call(Object o) {
                                handleHeartError((Throwable) o);
                            }

                            public void handleHeartError(Throwable throwable) {
                                IkLogger.debug("paidvoice", "callHeartForNet throwable:" + throwable.getMessage());
                            }
                        });
    }
}
