/*
 * Keeps gift resources in memory keyed by id, together with the last known list version, and
 * mirrors the list to the JSON file GiftConsts.RESOURCE_LIST_FILE. Ordinary and Spine resources
 * share one map. Merging only adds or replaces entries, so the map holds the union of every list
 * merged, while the file holds only the latest saved response. Lookups check memory first and
 * re-read the file on a miss.
 */
package com.seldato.chatlive.gift.giftwall.factory;

import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.seldato.chatlive.gift.GiftConsts;
import com.seldato.chatlive.gift.entity.GiftResourceListModel;
import com.seldato.chatlive.gift.file.FileUtils;
import com.seldato.chatlive.gift.model.GiftResourceModel;
import com.seldato.chatlive.gift.spine.entity.SpineResourcesModel;
import com.quavatro.ingkee.json.GsonUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.functions.Func0;
import rx.functions.Func1;
import rx.Observable;
public class GiftResourceRepository {

    private static final String TAG = "a";
    /**
     * 0 means no version is known; fetchVersion skips it in favour of the disk copy.
     */
    public volatile int version;
    public Map<Integer, GiftResourceModel> resourceMap = new LinkedHashMap<>();

    /**
     * Emits the in-memory version if non-zero. Otherwise it migrates the Spine cache, reloads the
     * file on io and emits that version. It emits 0 when both are 0 or anything fails.
     */
    Observable<Integer> fetchVersion() {
        Observable<Integer> networkVersion = Observable.fromCallable((Callable<Integer>) (Func0<Integer>) () -> {
            GiftResourceManager.getInstance().migrateSpineCache();
            loadFromDisk();
            return Integer.valueOf(version);
        }).subscribeOn(rx.schedulers.Schedulers.io());

        return Observable.concat(Observable.just(Integer.valueOf(version)), networkVersion)
                .first((Func1<Integer, Boolean>) integer -> integer != 0)
                .onErrorReturn((Func1<Throwable, Integer>) throwable -> 0);
    }

    // Memory cache first, then the list stored on disk.
    synchronized Observable<GiftResourceModel> getCachedGiftResource(int gid) {
        // Each stage emits null on a miss rather than completing empty, and the disk stage
        // re-reads and re-merges the whole file every time memory misses.
        return Observable.concat(Observable.just(Integer.valueOf(gid)).map((Func1<Integer, GiftResourceModel>)
                giftId -> resourceMap.get(giftId)), Observable.just(Integer.valueOf(gid)).observeOn(rx.schedulers.Schedulers.io()).map((Func1<Integer, GiftResourceModel>) integer -> {
            loadFromDisk();
            return resourceMap.get(integer);
        })).first(model -> model != null).onErrorReturn(throwable -> null);
    }

    @WorkerThread
    synchronized void updateResources(GiftResourceListModel resourceListModel) {
        if (resourceListModel == null) {
            return;
        }
        mergeResources(resourceListModel);
        persistResourceList(resourceListModel);
    }

    private synchronized void mergeResources(GiftResourceListModel resourceListModel) {
        if (resourceListModel == null) {
            return;
        }
        // The version is replaced by whatever the list carries, even a lower one.
        version = resourceListModel.data.version;
        if (resourceListModel.data.resources != null) {
            for (GiftResourceModel model : resourceListModel.data.resources) {
                if (model == null) {
                    continue;
                }
                resourceMap.put(model.id, model);
            }
        }
        if (resourceListModel.data.spine_resources != null) {
            for (SpineResourcesModel spine_resource : resourceListModel.data.spine_resources) {
                if (spine_resource == null) {
                    continue;
                }
                // Spine entries are put after ordinary ones, so when both lists share an id the
                // Spine entry remains.
                resourceMap.put(spine_resource.id, spine_resource);
            }
        }
    }

    @WorkerThread
    private synchronized void persistResourceList(GiftResourceListModel resourceListModel) {
        FileUtils.writeJson(GiftConsts.RESOURCE_LIST_FILE, resourceListModel);
    }

    @WorkerThread
    private synchronized void loadFromDisk() {
        String json = FileUtils.readFile(GiftConsts.RESOURCE_LIST_FILE);
        if (!TextUtils.isEmpty(json)) {
            GiftResourceListModel giftResourceListModel = GsonUtils.fromJson(json, GiftResourceListModel.class);
            if (giftResourceListModel != null) {
                mergeResources(giftResourceListModel);
            }
        }
    }
}
