package com.seldato.chatlive.gift;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.seldato.chatlive.gift.download.GiftResourceLoader;
import com.seldato.chatlive.gift.giftwall.factory.GiftResourceManager;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.entity.GiftSelectionEntity;
import com.seldato.chatlive.gift.model.GiftResourceModel;
import com.seldato.chatlive.gift.spine.entity.BaseGiftExtraModel;
import com.seldato.chatlive.gift.spine.entity.SpineResourcesModel;
import com.seldato.chatlive.gift.spine.event.SpineEventPlaceholder;
import com.seldato.chatlive.gift.spine.event.SpineGiftEvent;
import com.seldato.chatlive.gift.spine.manager.SpineResourceManager;
import com.quavatro.ingkee.base.utils.crypto.hash.HashUtils;
import com.quavatro.ingkee.download.ResourceDownloader;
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
 * (SpineEventPlaceholder). A gift whose spine resource is not downloaded yet is downloaded first,
 * and skipped if it still is not there.
 */
public class GiftQueue {
    private final Queue<GiftSelectionEntity> pending = new LinkedList<>();
    private final GiftResourceLoader loader = new GiftResourceLoader();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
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
        String dir = spineDir(extra);
        if (dir == null) {
            // not downloaded yet: fetched now, then played if it is there (the loader reports any end)
            loader.download(extra, () -> mainHandler.post(() -> {
                if (spineDir(extra) != null) {
                    play(gift, resource);
                } else {
                    skip();
                }
            }));
            return;
        }
        SpineGiftEvent event = new SpineGiftEvent("start_play", dir, gift.title, gift.subtitle, null);
        event.giftType = extra.type;
        event.setGiftId(gift.gift.id).setResId(resource.id).setReceiverId(gift.position).setSenderId(gift.count);
        EventBus.getDefault().post(event);
    }

    /** the unzipped resource: in the spine folder, or where the resource loader puts it; null when neither has it */
    private static String spineDir(BaseGiftExtraModel extra) {
        String name = HashUtils.hash(extra.zip_url);
        String[] roots = {SpineResourceManager.getInstance().getSpineDir(),
                ResourceDownloader.getInstance().getCategoryPath(ResourceDownloader.CACHE_ROOT_CATEGORY_SPINE_RESOURCE)};
        for (String root : roots) {
            File dir = new File(root, name);
            if (dir.isDirectory()) {
                return dir.getPath();
            }
        }
        return null;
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
