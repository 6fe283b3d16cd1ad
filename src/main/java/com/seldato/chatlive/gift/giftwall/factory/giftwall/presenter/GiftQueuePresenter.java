/*
 * Queues incoming gift events and plays them one at a time through the container's single gift
 * channel. addEvent only enqueues, and showNext polls the head and starts it. showNext does
 * nothing while the channel view is visible, so it has to be called again once the channel is
 * hidden. The container is held weakly so the presenter does not keep it alive. onPause and
 * onDestroy drop pending events and reset and release the channel, while onResume and onStop do
 * nothing.
 */
package com.seldato.chatlive.gift.giftwall.factory.giftwall.presenter;

import android.view.View;

import com.seldato.chatlive.gift.giftwall.factory.giftwall.entity.GiftModel;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.event.GiftEvent;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.widget.ContinueGiftViewContainer;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.widget.GiftAnimView;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedQueue;

public class GiftQueuePresenter implements GiftQueueLifecycle {

    /**
     * A concurrent queue lets events be offered and polled from different threads without extra
     * locking.
     */
    private ConcurrentLinkedQueue<GiftEvent> eventQueue;
    private WeakReference<ContinueGiftViewContainer> containerRef;

    public GiftQueuePresenter(ContinueGiftViewContainer container) {
        containerRef = new WeakReference<>(container);

        eventQueue = new ConcurrentLinkedQueue<>();
    }

    /**
     * 添加礼物
     * @param event 礼物信息
     */
    public void addEvent(GiftEvent event){
        enqueueEvent(eventQueue, event);
    }

    /**
     * 展示下一个礼物
     */
    public void showNext(){
        showFromQueue(eventQueue);
    }


    private void resetChannel() {
        // The queue is cleared before the channel is reset so that no pending event is shown on a
        // released channel.
        clearPending();

        //重置各通道状态
        GiftAnimView singleGiftChannel = containerRef.get().getSingleGiftChannel();
        if (singleGiftChannel != null){
            singleGiftChannel.reset();
            singleGiftChannel.release();
        }
    }

    public boolean isQueueEmpty(){
        // A null or empty queue both count as empty.
        return eventQueue == null || eventQueue.isEmpty();
    }

    private void clearPending() {
        clearQueue(eventQueue);
    }

    private void clearQueue(ConcurrentLinkedQueue<GiftEvent> queue) {
        if (queue != null) {
            queue.clear();
        }
    }

    private void enqueueEvent(ConcurrentLinkedQueue<GiftEvent> queue, GiftEvent event) {
        // The cap is checked before offering: at size 300 the event is still added, giving 301,
        // and at size 301 later events are silently dropped.
        if (queue.size() > 300){
            return;
        }
        queue.offer(event);
    }

    private void showFromQueue(ConcurrentLinkedQueue<GiftEvent> queue) {
        // These guards return before polling, so a queued event stays at the head until it can
        // actually be shown.
        if (queue == null || queue.isEmpty() || queue.peek() == null) {
            return;
        }

        GiftAnimView singleGiftChannel = containerRef.get().getSingleGiftChannel();

        if (singleGiftChannel == null){
            return;
        }

        //单个礼物通道正在展示时，不处理
        if (singleGiftChannel.getVisibility() == View.VISIBLE){
            return;
        }


        GiftEvent event = queue.poll();
        // poll can still return null if another thread emptied the queue after the earlier peek.
        if (event == null) return;

        // The event's targetUserInfo is passed as the user shown with the gift.
        showGift(event.giftModel, event.targetUserInfo);
    }

    /**
     * 展示礼物
     */
    public void showGift(GiftModel giftModel, UserInfoDetailEntity senderUser){
        // This path can be called directly, bypassing the queue and the visibility check, and it
        // silently ignores a null gift or user.
        if (giftModel == null || senderUser == null) return;
        GiftAnimView singleGiftChannel = containerRef.get().getSingleGiftChannel();

        if (singleGiftChannel == null){
            return;
        }

        //展示单个礼物
        singleGiftChannel.show(giftModel, senderUser);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {
        // Pausing discards every queued gift and releases the channel, so nothing queued before
        // the pause plays after resuming.
        resetChannel();
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        resetChannel();
    }

}
