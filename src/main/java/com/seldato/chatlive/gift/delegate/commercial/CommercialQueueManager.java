/*
 * Feeds gift events from EventBus into a GiftQueuePresenter and drives their display. Adding an
 * event starts a repeating timer if the queue is non-empty. Each tick posts a main-thread check
 * that shows the next queued gift, and the timer is shut down after three idle minutes. start and
 * resume register with EventBus, while pause and stop unregister, stop the timer and drop any
 * pending shutdown.
 */
package com.seldato.chatlive.gift.delegate.commercial;

import android.os.Handler;
import android.os.Looper;

import com.seldato.chatlive.gift.giftwall.factory.giftwall.event.GiftEvent;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.presenter.GiftQueuePresenter;
import com.quavatro.ingkee.base.utils.concurrent.timer.RepeatingTimer;
import com.quavatro.ingkee.base.utils.concurrent.timer.RepeatingTimerTask;
import com.quavatro.ingkee.logger.IkLogger;

import de.greenrobot.event.EventBus;

public class CommercialQueueManager {

    /**
     * Static, so every instance posts to the same main-looper handler; checks and the idle
     * shutdown run on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private GiftQueuePresenter giftWallListener;

    private RepeatingTimer timer;

    private Runnable stopTimerTask = () -> stopTimerFromTask();

    private void stopTimerFromTask() {
        stopTimer();
    }

    private class TickTask extends RepeatingTimerTask {
        @Override
        public void run() {
            // The check goes through the main handler, 200 ms after the tick, so the presenter is
            // only touched on the UI thread.
            mainHandler.postDelayed(checkTask, 200l);
        }
    }

    private Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            if (giftWallListener != null && !giftWallListener.isQueueEmpty()) {
                giftWallListener.showNext();
            }
            // Each check that finds the queue empty posts another shutdown 180000 ms (3 x 60000)
            // ahead; startTimer removes all of them when a gift arrives.
            if (!hasPendingGift()) {
                // 3分钟没有礼物则直接停止timer
                mainHandler.postDelayed(stopTimerTask, (long) 3 * 60000l);
            }
        }
    };

    private void startTimer() {
        mainHandler.removeCallbacks(stopTimerTask);
        // An existing timer is kept, so repeated gifts do not stack timers. A new timer first
        // fires 300 ms after scheduling and then every 300 ms.
        if (timer == null) {
            timer = new RepeatingTimer();
            timer.schedule(new TickTask(), 300l, 300l);
        }
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void startTimerIfPending() {
        if (hasPendingGift()) {
            startTimer();
        }
    }

    public CommercialQueueManager() {

    }

    public void setGiftWallListener(GiftQueuePresenter giftWallListener) {
        this.giftWallListener = giftWallListener;
    }

    /**
     * 注入礼物数据
     */
    public void onEventMainThread(GiftEvent giftEvent) {
        if (giftEvent == null) {
            return;
        }

        addGift(giftEvent);
    }


    /**
     * Events are dropped when no presenter has been set.
     */
    private void addGift(GiftEvent giftEvent) {
        if (giftWallListener != null) {
            giftWallListener.addEvent(giftEvent);
            IkLogger.info("GiftMessage_CommercialQueueManager", "addContinueGiftMsg Done", new Object[0]);
            startTimerIfPending();
        }
    }

    private boolean hasPendingGift() {
        return giftWallListener != null && !giftWallListener.isQueueEmpty();
    }

    private void unregister() {
        EventBus.getDefault().unregister(this);

        stopTimer();

        mainHandler.removeCallbacks(stopTimerTask);
    }

    public void start() {
        // The check comes first because EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void resume() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void pause() {
        unregister();
    }

    public void stop() {
        unregister();
    }


}
