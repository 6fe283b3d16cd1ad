package com.seldato.chatlive.gift;

import android.text.TextUtils;

import com.seldato.chatlive.gift.giftwall.factory.GiftResourceManager;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.entity.GiftSelectionEntity;
import com.seldato.chatlive.gift.model.GiftResourceModel;
import com.seldato.chatlive.gift.spine.entity.BaseGiftExtraModel;
import com.seldato.chatlive.gift.spine.entity.SpineResourcesModel;
import com.seldato.chatlive.gift.spine.event.SpineEventPlaceholder;
import com.seldato.chatlive.gift.spine.event.SpineGiftEvent;
import com.seldato.chatlive.gift.spine.manager.SpineResourceManager;
import com.quavatro.ingkee.base.utils.crypto.hash.HashUtils;
import com.quavatro.ingkee.network.http.DefaultSubscriber;

import java.io.File;
import java.util.LinkedList;
import java.util.Queue;

import de.greenrobot.event.EventBus;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Plays the gifts of a call one after another: each gift's spine resource is looked up and
 * posted to the spine container, and the next one waits until that play ends
 * (SpineEventPlaceholder). A gift without a downloaded spine resource is skipped.
 */
public class GiftQueue {
    private final Queue<GiftSelectionEntity> pending = new LinkedList<>();
    private boolean playing;
    private Subscription subscription;

    public GiftQueue() {
        EventBus.getDefault().register(this);
    }

    public void enqueue(GiftSelectionEntity gift) {
        if (gift == null || gift.gift == null) {
            return;
        }
        pending.offer(gift);
        playNext();
    }

    public void addGift(GiftSelectionEntity gift) {
        enqueue(gift);
    }

    public void onEventMainThread(SpineEventPlaceholder event) {
        playing = false;
        playNext();
    }

    private void playNext() {
        if (playing) {
            return;
        }
        GiftSelectionEntity gift = pending.poll();
        if (gift == null) {
            return;
        }
        playing = true;
        subscription = GiftResourceManager.getInstance().getGiftResource(gift.gift.id)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(resource -> play(gift, resource))
                .doOnError(throwable -> skip())
                .subscribe(new DefaultSubscriber<>("GiftQueue playNext"));
    }

    private void play(GiftSelectionEntity gift, GiftResourceModel resource) {
        BaseGiftExtraModel extra = resource instanceof SpineResourcesModel ? ((SpineResourcesModel) resource).getExtraModel() : null;
        if (extra == null || TextUtils.isEmpty(extra.zip_url)) {
            skip();
            return;
        }
        String dir = SpineResourceManager.getInstance().getSpineDir() + File.separator + HashUtils.hash(extra.zip_url);
        if (!new File(dir).isDirectory()) {
            skip();
            return;
        }
        SpineGiftEvent event = new SpineGiftEvent("start_play", dir, gift.title, gift.subtitle, null);
        event.giftType = extra.type;
        event.setGiftId(gift.gift.id).setResId(resource.id).setReceiverId(gift.position).setSenderId(gift.count);
        EventBus.getDefault().post(event);
    }

    private void skip() {
        playing = false;
        playNext();
    }

    public void release() {
        EventBus.getDefault().unregister(this);
        pending.clear();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
