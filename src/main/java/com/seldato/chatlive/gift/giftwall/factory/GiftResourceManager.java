/*
 * Singleton that serves gift resources as RxJava Observables, using GiftResourceRepository as the
 * memory and disk cache and GiftNetManager as the network source. getGiftResource tries the cache
 * first and, only on a miss, requests the resource list. The repository merges and saves that list
 * before the gift is looked up again. Each successful list response also schedules a delayed Spine
 * resource download on the main thread. Errors reach callers as a null item instead of onError.
 * Separate helpers load scaled avatar bitmaps, read Spine config files off the main thread and
 * turn them into head entities with scaled bitmaps.
 */
package com.seldato.chatlive.gift.giftwall.factory;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.seldato.chatlive.R;
import com.seldato.chatlive.common.image.ImageUrls;
import com.seldato.chatlive.common.network.ObjectResponser;
import com.seldato.chatlive.gift.GiftController;
import com.seldato.chatlive.gift.GiftNetManager;
import com.seldato.chatlive.gift.entity.GiftResourceListModel;
import com.seldato.chatlive.gift.file.BitmapScaler;
import com.seldato.chatlive.gift.file.FileUtils;
import com.seldato.chatlive.gift.model.GiftResourceModel;
import com.seldato.chatlive.gift.spine.manager.SpineResourceManager;
import com.seldato.chatlive.gift.spine.entity.SpineHeadModel;
import com.quavatro.ingkee.base.ui.display.BitmapDownloader;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.json.GsonUtils;
import com.quavatro.ingkee.logger.IkLogger;
import com.quavatro.ingkee.network.http.ErrorHandlerFunc;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.cocos2dx.lib.SpineHeadEntity;

import rx.functions.Func0;
import rx.functions.Func1;
import rx.Observable;
public final class GiftResourceManager {

    private static final String TAG = "b";

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile GiftResourceManager instance = null;

    /**
     * Nothing in this class assigns it, so every Spine download started here passes true.
     */
    private boolean forceOverwrite = true;
    /**
     * Bound to the main looper, so the delayed Spine download runs on the main thread.
     */
    private Handler mainHandler;

    private GiftResourceManager() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Single repository shared by every call; it owns the cached version and the id-to-resource
     * map.
     */
    private GiftResourceRepository repository = new GiftResourceRepository();

    public static GiftResourceManager getInstance() {
        if (instance == null) {
            synchronized (GiftResourceManager.class) {
                if (instance == null) {
                    instance = new GiftResourceManager();
                }
            }
        }
        return instance;
    }

    /**
     * The cached source emits null on a miss, isValid rejects it, and concat then subscribes to
     * the network source. Example: gid 5 is absent from memory and disk, so the list is fetched,
     * merged and looked up again. If it is still absent, first finds no valid item and throws, and
     * onErrorReturn turns that into a single null.
     */
    public synchronized Observable<GiftResourceModel> getGiftResource(int gid) {
        GiftResourceManager self = this;

        return Observable.concat(repository.getCachedGiftResource(gid), loadGiftResource(gid))
                .first((Func1<GiftResourceModel, Boolean>) model -> self.isValid(model))
                .onErrorReturn((Func1<Throwable, GiftResourceModel>) throwable -> nullOnError(throwable));
    }

    /**
     * Sends version 0 rather than the repository's version, then answers each list response by
     * looking the gift up in the repository again.
     */
    public synchronized Observable<GiftResourceModel> loadGiftResource(final int gid) {
        GiftResourceManager self = this;

        return fetchResourceList(0)
                .concatMap((Func1<GiftResourceListModel, Observable<? extends GiftResourceModel>>) model -> self.loadResourceFromRepository(gid, model));
    }

    /**
     * The list argument is not read: doOnNext in fetchResourceList has already merged the response
     * into the repository before this runs.
     */
    private Observable loadResourceFromRepository(int gid, GiftResourceListModel model) {
        return repository.getCachedGiftResource(gid);
    }


    /**
     * doOnNext runs before map, so the repository is updated before any subscriber sees the
     * entity. A failed response is not cached, but its entity, possibly null, still flows
     * downstream.
     */
    private Observable<GiftResourceListModel> fetchResourceList(int version) {
        return GiftNetManager.requestGiftResource(version)
                .doOnNext(new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        handleResponse((ObjectResponser<GiftResourceListModel>) o);
                    }

                    public void handleResponse(final ObjectResponser<GiftResourceListModel> response) {
                        // Failed or empty responses must not overwrite the cached map, the version
                        // or the file.
                        if (!response.isSuccess() || response.getEntity() == null) {
                            return;
                        }
                        // Merges into memory and writes the JSON file on the thread delivering the
                        // response.
                        repository.updateResources(response.getEntity());
                        if (response.getEntity() != null) {
                            // Spine resources are downloaded after a delay
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    IkLogger.info("zb123", "开始下载Spine礼物资源", new Object[0]);
                                    // Runs after GiftController.SPINE_DOWNLOAD_DELAY, reading
                                    // spine_resources from the same response captured by this
                                    // callback.
                                    SpineResourceManager.getInstance().downloadResources(response.getEntity().data.spine_resources, forceOverwrite);

                                }
                            }, GiftController.SPINE_DOWNLOAD_DELAY);
                        }
                        response.getEntity();
                    }
                })
                .map((Func1<ObjectResponser<GiftResourceListModel>, GiftResourceListModel>) ObjectResponser::getEntity);
    }

    /**
     * Turns any upstream error into a null item, so subscribers must check for null rather than
     * rely on onError.
     */
    private static GiftResourceModel nullOnError(Throwable throwable) {
        return null;
    }

    private boolean isValid(GiftResourceModel model) {
        return model != null;
    }


    /**
     * fetchVersion yields the in-memory version when non-zero, otherwise the version stored on
     * disk, otherwise 0. Example: on a first call with nothing loaded, disk holds version 12, so
     * the list is requested with 12. Any error ends as a single null item.
     */
    public synchronized Observable<GiftResourceListModel> getResourceList() {
        GiftResourceManager self = this;
        return repository.fetchVersion()
                .concatMap((Func1<Integer, Observable<? extends GiftResourceListModel>>)
                        version -> self.fetchResourceList(version)
                ).onErrorReturn(new ErrorHandlerFunc() {
                    @Override
                    public Object handleError(Throwable t) {
                        return fallbackResourceList(t);
                    }

                    public GiftResourceListModel fallbackResourceList(Throwable throwable) {
                        return null;
                    }
                });
    }

    /**
     * Moves the spine_resource directory from the app cache dir to the files dir. fetchVersion
     * calls it on the io scheduler before the list is read from disk.
     */
    void migrateSpineCache() {
        try {
            String oldSpinePath = AppContext.getContext().getCacheDir().getAbsolutePath() + File.separator + "spine_resource";
            String newSpinePath = AppContext.getContext().getFilesDir().getAbsolutePath() + File.separator + "spine_resource";
            File sourcePath = new File(oldSpinePath);
            File destPath = new File(newSpinePath);
            // The destination is created before renameTo, so the directory exists even when the
            // move does not happen.
            if (!destPath.exists()) {
                destPath.mkdirs();
            }
            // The rename result is only logged, and nothing is retried or copied when it returns
            // false.
            boolean result = sourcePath.renameTo(destPath);
            IkLogger.debug(TAG, "rename : " + result, new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks ImageUrls for a variant of url sized 72 dp by 72 dp converted to pixels, then downloads
     * it on the io scheduler when subscribed.
     */
    public synchronized Observable<Bitmap> loadBitmap(String url) {
        final String scaledUrl = ImageUrls.getScaledImageUrl(url, DensityUtils.dpToPx(AppContext.getContext(), 72f), DensityUtils.dpToPx(AppContext.getContext(), 72f));
        return Observable.fromCallable((Callable<Bitmap>) (Func0<Bitmap>) () -> decodeBitmap(scaledUrl)).subscribeOn(rx.schedulers.Schedulers.io());
    }

    private static Bitmap decodeBitmap(String scaledUrl) {
        return BitmapDownloader.downloadBitmap(scaledUrl);
    }

    /**
     * Reads and parses the Spine config on the io scheduler; path is a directory, not the config
     * file itself.
     */
    public Observable<SpineHeadModel> loadSpineHead(String path) {
        return Observable.fromCallable((Callable<SpineHeadModel>) (Func0<SpineHeadModel>) () -> parseSpineHead(path)).subscribeOn(rx.schedulers.Schedulers.io());
    }

    private static SpineHeadModel parseSpineHead(String path) {
        String json = FileUtils.readFile(path + File.separator + "config.json");
        // Gson maps config.json onto SpineHeadModel, so its field names must match the JSON keys.
        return GsonUtils.fromJson(json, SpineHeadModel.class);
    }

    /**
     * Returns null, not an empty list, when nothing was built, so callers of buildSpineEntities
     * must check for null.
     */
    private List<SpineHeadEntity> toList(Set<SpineHeadEntity> spineHeadEntities) {
        if (spineHeadEntities == null || spineHeadEntities.size() == 0) {
            return null;
        }
        return new ArrayList<>(spineHeadEntities);
    }

    /**
     * Each texHead entry whose id contains "_1" gets wingBitmap and each whose id contains "_2"
     * gets headBitmap, scaled to the entry's frame size and tagged with its bone and spine names.
     * Entities collect in a HashSet, so the list order does not follow the input order.
     */
    public List<SpineHeadEntity> buildSpineEntities(SpineHeadModel originalModel, Bitmap headBitmap, Bitmap wingBitmap) {
        Set<SpineHeadEntity> headEntitySet = new HashSet<>();
        if (originalModel != null && !CollectionUtils.isEmpty(originalModel.param)) {
            for (SpineHeadModel.SpineTextHeadModel model : originalModel.param) {
                List<SpineHeadModel.TexHeadBean> headBeanList = model.texHead;
                if (CollectionUtils.isEmpty(headBeanList) || headBeanList.size() == 0) {
                    continue;
                }
                for (SpineHeadModel.TexHeadBean headBean : headBeanList) {
                    // stops at the first entry without an id
                    if (headBean == null || headBean.id == null) {
                        // This ends only the current param's entries; later params are still read.
                        break;
                    }
                    if (headBean.id.contains("_1")) {
                        // The reassigned parameter means the default image is decoded at most once
                        // and reused for later wing entries.
                        if (wingBitmap == null) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            wingBitmap = BitmapFactory.decodeResource(AppContext.getContext().getResources(), R.mipmap.default_head, options);
                        }
                        int w = 0;
                        int h = 0;
                        if (headBean.frame != null) {
                            try {
                                // Frame sizes are strings; if h fails to parse after w succeeded,
                                // w keeps its value. Example: w "64", h "abc" gives w 64, h 0,
                                // then 64 by 100.
                                w = Integer.parseInt(headBean.frame.w);
                                h = Integer.parseInt(headBean.frame.h);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        // Missing, unparsable, zero or negative sizes fall back to 100 pixels
                        // each.
                        if (w <= 0) {
                            w = 100;
                        }

                        if (h <= 0) {
                            h = 100;
                        }
                        Bitmap dest = BitmapScaler.scale(wingBitmap, w, h);
                        SpineHeadEntity entity = new SpineHeadEntity();
                        entity.boneName = headBean.boneName;
                        entity.spineName = headBean.spineName;
                        entity.bitmap = dest;
                        headEntitySet.add(entity);
                    }
                    // A separate if, not else-if, so an id such as x_1_2 produces both a wing
                    // entity and a head entity.
                    if (headBean.id.contains("_2")) {
                        // As with the wing image, the default is decoded once and then reused for
                        // later head entries.
                        if (headBitmap == null) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            headBitmap = BitmapFactory.decodeResource(AppContext.getContext().getResources(), R.mipmap.default_head, options);
                        }
                        int w = 0;
                        int h = 0;
                        if (headBean.frame != null) {
                            try {
                                w = Integer.parseInt(headBean.frame.w);
                                h = Integer.parseInt(headBean.frame.h);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        if (w <= 0) {
                            w = 100;
                        }
                        if (h <= 0) {
                            h = 100;
                        }
                        Bitmap dest = BitmapScaler.scale(headBitmap, w, h);
                        SpineHeadEntity entity = new SpineHeadEntity();
                        entity.boneName = headBean.boneName;
                        entity.spineName = headBean.spineName;
                        entity.bitmap = dest;
                        headEntitySet.add(entity);
                    }
                }
            }
        }
        return toList(headEntitySet);
    }
}
