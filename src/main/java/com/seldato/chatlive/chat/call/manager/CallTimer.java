/*
 * Drives two independent one-second tickers for a call: a ring timeout and a talk-time counter,
 * each reporting to one listener on the Android main thread. Starting either ticker cancels its
 * previous run first, and stopAll cancels both. The talk count is reset to 0 whenever its ticker
 * is cancelled.
 */
package com.seldato.chatlive.chat.call.manager;

import com.quavatro.ingkee.logger.IkLogger;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
public class CallTimer {

    /**
     * All callbacks are delivered on the main thread because of observeOn in both tickers.
     */
    public interface TimerListener {
        void onTimeout();

        void onTalkCount(int count);

        void onWarning();
    }

    private Subscription timeoutSubscription;
    private Subscription talkCountSubscription;
    private int talkCount = 0;
    private TimerListener listener;

    public CallTimer(TimerListener listener) {
        this.listener = listener;
    }

    /**
     * 取消所有订阅者的事件
     */
    public void stopAll() {
        cancelTimeout();
        cancelTalkCount();
    }

    public int getTalkCount() {
        return talkCount;
    }

    /**
     * The field is not cleared after unsubscribing, so repeated calls only recheck isUnsubscribed.
     */
    public void cancelTimeout() {
        if (timeoutSubscription == null) {
            return;
        }
        if (!timeoutSubscription.isUnsubscribed()) {
            timeoutSubscription.unsubscribe();
        }
    }

    public void startTimeout() {
        cancelTimeout();

        int leftSecond = 59;
        // interval emits ticks 0, 1, 2, … starting immediately, and take(59) keeps ticks 0 through
        // 58. The stream therefore completes about 58 seconds after the start, and onTimeout fires
        // then.
        timeoutSubscription = Observable.interval(0L, 1000L, TimeUnit.MILLISECONDS).take(leftSecond).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {

            @Override
            public void onCompleted() {
                if (listener != null) {
                    listener.onTimeout();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (e.fillInStackTrace() != null) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNext(Object o) {
                Long mTick = (Long) o;
                // 超时前的提醒
                if (mTick.longValue() == 56) {
                    if (listener != null) {
                        listener.onWarning();
                    }
                }
            }
        });
    }

    public void cancelTalkCount() {
        if (talkCountSubscription != null && !talkCountSubscription.isUnsubscribed()) {
            talkCountSubscription.unsubscribe();
        }

        // Resets even when no ticker was running, so getTalkCount reads 0 after any cancel,
        // including the one inside stopAll.
        talkCount = 0;
    }

    public void startTalkCount() {
        cancelTalkCount();
        // This ticker has no take limit and runs until cancelTalkCount or stopAll unsubscribes it.
        talkCountSubscription = Observable.interval(0L, 1000L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (e.fillInStackTrace() != null) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNext(Object o) {
                Long mTick = (Long) o;
                IkLogger.debug("paidvoice", "TalkCount:" + mTick);
                // The first tick is 0 at the start, so the count equals the seconds elapsed, e.g.
                // 3 after about three seconds.
                talkCount = mTick.intValue();
                if (listener != null) {
                    listener.onTalkCount(talkCount);
                }
            }

        });
    }

}
