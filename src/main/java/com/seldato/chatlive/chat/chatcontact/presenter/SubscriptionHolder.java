/*
 * Runs one red-packet count request at a time and turns its answer into a show-or-hide flag on the
 * entry view. load cancels any earlier request before starting a new one, so only the latest
 * answer reaches the view.
 */
package com.seldato.chatlive.chat.chatcontact.presenter;

import com.seldato.chatlive.chat.chatcontact.entity.hasRedPacketEntity;
import com.seldato.chatlive.chat.chatcontact.model.HasRedPacketApi;
import com.seldato.chatlive.message.view.MessageRedPacketEntryView;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Asks whether red packets are open and shows or hides the message-list entry accordingly.
 */
public class SubscriptionHolder {
    private final MessageRedPacketEntryView view;
    private Subscription subscription;

    public SubscriptionHolder(MessageRedPacketEntryView view) {
        this.view = view;
    }

    public void load() {
        release();
        subscription = HasRedPacketApi.requestRedPacketCount()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::onResult)
                .subscribe(new DefaultSubscriber<HttpResponse<hasRedPacketEntity>>("HasRedPacketApi"));
    }

    private void onResult(HttpResponse<hasRedPacketEntity> response) {
        hasRedPacketEntity entity = response == null ? null : response.getResultEntity();
        // The entry shows only for a successful response with a positive count; a null or failed
        // response, or a count of 0, hides it.
        view.setData(response != null && response.isSuccess() && entity != null && entity.data > 0);
    }

    public void release() {
        // Once the subscription is unsubscribed, further calls do nothing; the field is kept, and
        // load simply replaces it.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
