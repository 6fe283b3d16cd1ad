/*
 * Holds the current service-info config and resolves service keys to URLs from it. The model is
 * loaded lazily from the key-value store under the environment's cache key. If the stored text is
 * empty or does not parse, it falls back to the built-in asset config. update merges a new model
 * over the current one, swaps the volatile field, and writes the merged JSON back. The update body
 * and the locked load block share this instance's monitor.
 */
package com.seldato.chatlive.serviceinfo.business;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.seldato.chatlive.serviceinfo.business.serverapi.ServerUrlModel;
import com.quavatro.ingkee.base.utils.ObjectUtils;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.base.utils.pickle.KeyValueStore;
import com.quavatro.ingkee.logger.IkLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.functions.Func1;

public class ServiceInfoStoreImpl implements ServiceInfoStore {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final ServerEnvConfig envConfig;
    private final KeyValueStore pickleStore;
    /**
     * Volatile, so a model set by update or the lazy load is seen by threads that read it without
     * the lock; null means not loaded yet.
     */
    @VisibleForTesting
    private volatile ServiceInfoModel cachedModel = null;

    /**
     * @param pickleStore 必须是个线程同步机制的key-value存储
     * @param envConfig 设置本地缓存Key、获取内置缓存配置
     */
    public ServiceInfoStoreImpl(@NonNull KeyValueStore pickleStore, @NonNull ServerEnvConfig envConfig) {
        this.pickleStore = Checks.checkNotNull(pickleStore);
        this.envConfig = Checks.checkNotNull(envConfig);
    }

    /**
     * key 业务服务对应key
     * @return 对应key的服务地址，找不到返回空
     */
    @Override
    public String resolve(@NonNull String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 12155, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        Checks.checkArg(!TextUtils.isEmpty(key));
        // The first call triggers the lazy load from the store or the built-in config.
        ServiceInfoModel serviceInfoModel = getCachedModel();
        Checks.checkNotNull(serviceInfoModel);
        try {
            // A model with null data makes this line throw, and the catch below turns that into an
            // empty string.
            List<ServerUrlModel> server = Checks.checkNotNull(serviceInfoModel.data.server);
            //从本地缓存获取匹配到的配置
            ServerUrlModel urlModel = findFirst(server,(ServerUrlModel model) -> matchesKey(key, model));
            Checks.checkArgWithMessage(
                    urlModel != null,
                    "没有发现和key: %s 相关的ServiceInfo url配置",
                    key);
            if (urlModel == null) {
                IkLogger.info("ServiceInfoStoreImpl::getUrl.urlModel=null key=" + key);
            }
            // Returns the url of the first entry whose key equals the given key; for servers
            // [a→u1, b→u2], "b" gives u2 and "c" gives an empty string.
            return urlModel == null ? "" : urlModel.url;
        } catch (Exception e) {
            IkLogger.info("ServiceInfoStoreImpl::getUrl.urlModel=nullE key=" + key);
            return "";
        }
    }

    private static Boolean matchesKey(@NonNull String key, ServerUrlModel urlModel) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, urlModel}, null, changeQuickRedirect, true, 12165, new Class[]{String.class, ServerUrlModel.class}, Boolean.class);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        return ObjectUtils.equal(urlModel.key, key);
    }

    private boolean hasServers(ServiceInfoModel model) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 12157, new Class[]{ServiceInfoModel.class}, Boolean.class);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        // A missing model counts as having no servers; a model with null data throws here instead.
        if (model == null) {
            return false;
        }
        return !CollectionUtils.isEmpty(model.data.server);
    }

    //================================ 外部调用 =========================

    /**
     * 单线程更新外部的服务配置信息
     *
     * @param update 新的服务配置，与本地缓存合并后写入
     */
    @Override
    public synchronized void update(@NonNull ServiceInfoModel update) {
        if (PatchProxy.proxy(new Object[]{update}, this, changeQuickRedirect, false, 12158, new Class[]{ServiceInfoModel.class}, Void.class).isSupported) {
            return;
        }
        Checks.checkNotNull(update);
        // Runs under the instance lock, so the locked load block in getCachedModel cannot run at
        // the same time.
        ServiceInfoModel oldModel = getCachedModel();
        IkLogger.info("ServiceInfoStoreImpl::update.isContentIdentity=false");
        ServiceInfoModel newModel = mergeModels(oldModel, update); //合并两个模型的服务列表，相同的去重
        Checks.checkState(newModel != null);
        Checks.checkState(hasServers(newModel));
        Checks.checkState(ObjectUtils.equal(update.data.md5, newModel.data.md5));
        // The field is replaced before persisting, so resolve sees the merged list even if the
        // store write then fails.
        cachedModel = newModel;
        persistCache(newModel);
        ServiceInfoModel resultModel = getCachedModel();
        Checks.checkValid(hasServers(resultModel)); //必须有值
        Checks.checkValid(ObjectUtils.equal(newModel, resultModel));
    }


    /**
     * 以target为新的模型，原有的数据中，除去target新增的拼接进去
     */
    private ServiceInfoModel mergeModels(ServiceInfoModel orig, @NonNull ServiceInfoModel target) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{orig, target}, this, changeQuickRedirect, false, 12159, new Class[]{ServiceInfoModel.class, ServiceInfoModel.class}, ServiceInfoModel.class);
        if (proxy.isSupported) {
            return (ServiceInfoModel) proxy.result;
        }
        // When nothing is loaded yet, the update itself becomes the model, not a copy.
        if (orig == null) {
            return target;
        }

        // A new model is built, so neither input's list is modified; the empty defaults created
        // next are overwritten by the update's md5 and servers.
        ServiceInfoModel merged = new ServiceInfoModel();
        if (merged.data == null) {
            merged.data = new ServiceInfoModel.DataBean();
        }
        if (merged.data.server == null) {
            merged.data.server = new ArrayList<>();
        }
        merged.data.md5 = target.data.md5;
        // Update entries come first. target.data and its server list must be non-null, because
        // copying a null list throws.
        merged.data.server = new ArrayList<>(target.data.server);
        if (CollectionUtils.isEmpty(orig.data.server)) {
            return merged;
        }
        // Appends each old entry whose key is not yet in the merged list; for old [a→u1, b→u2] and
        // update [b→u3, c→u4], the result is [b→u3, c→u4, a→u1]. If the old list has a key twice,
        // only its first entry is kept.
        for (ServerUrlModel origServer : orig.data.server) {
            if (findFirst(merged.data.server, (ServerUrlModel server) -> sameServer(origServer, server)) == null) {
                merged.data.server.add(origServer);
            }
        }
        return merged;
    }

    private static Boolean sameServer(ServerUrlModel origServer, ServerUrlModel nextServer) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{origServer, nextServer}, null, changeQuickRedirect, true, 12164, new Class[]{ServerUrlModel.class, ServerUrlModel.class}, Boolean.class);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        // Two entries are the same server when their keys are equal; urls are not compared.
        return ObjectUtils.equal(nextServer.key, origServer.key);
    }


    //================================ 磁盘操作 =========================

    /**
     * 读取本地缓存的配置，本地无缓存时使用内置配置
     */
    @VisibleForTesting
    private ServiceInfoModel getCachedModel() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12160, new Class[0], ServiceInfoModel.class);
        if (proxy.isSupported) {
            return (ServiceInfoModel) proxy.result;
        }
        if (cachedModel == null) {
            synchronized (this) {
                KeyValueStore store = Checks.checkNotNull(pickleStore);
                ServerEnvConfig config = Checks.checkNotNull(envConfig);
                String cacheKey = Checks.checkNotNull(config.getLocalCacheKey());
                try {
                    // Reads the JSON text that persistCache wrote under the same key.
                    String storeCache = store.get(cacheKey, String.class);
                    // An empty or unreadable stored string falls back to the bundled asset config.
                    String configStr = TextUtils.isEmpty(storeCache) ? config.getBuiltInServiceInfoConfig() : storeCache;
                    cachedModel = ServiceInfoJson.fromJson(configStr);
                    if (cachedModel == null) {
                        // Stored text that parses to null is replaced by the built-in config; if
                        // that also fails, the field stays null and null is returned.
                        cachedModel = ServiceInfoJson.fromJson(config.getBuiltInServiceInfoConfig());
                    }
                }
                catch (Exception e) {
                    // The failure is only logged, and the method returns whatever the field holds.
                    e.printStackTrace();
                    IkLogger.info("ServiceInfoStoreImpl::getCachedModel.配置加载异常");
                }
            }
        }
        return cachedModel;
    }

    private void persistCache(@NonNull ServiceInfoModel cachedModel) {
        if (PatchProxy.proxy(new Object[]{cachedModel}, this, changeQuickRedirect, false, 12162, new Class[]{ServiceInfoModel.class}, Void.class).isSupported) {
            return;
        }
        ServerEnvConfig config = Checks.checkNotNull(envConfig);
        // Uses the same cache key as getCachedModel, so the next cold load reads back this merged
        // model.
        String cacheKey = config.getLocalCacheKey();
        // The put result is only logged and is not passed back to update's caller.
        IkLogger.info("ServiceInfoStoreImpl::serializationCache.put=" + Checks.checkNotNull(pickleStore).put(cacheKey, ServiceInfoJson.toJson(Checks.checkNotNull(cachedModel))));
    }


    @VisibleForTesting
    private static <T> T findFirst(@NonNull Collection<T> itemCollection, Func1<T, Boolean> predicateFunc) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{itemCollection, predicateFunc}, null, changeQuickRedirect, true, 12163, new Class[]{Collection.class, Func1.class}, Object.class);
        if (proxy.isSupported) {
            return (T) proxy.result;
        }

        // Scans in iteration order and returns the first element the predicate accepts, or null
        // when none does or the collection is empty.
        for (T element : itemCollection) {
            if (predicateFunc.call(element)) {
                return element;
            }
        }
        return null;
    }

}
