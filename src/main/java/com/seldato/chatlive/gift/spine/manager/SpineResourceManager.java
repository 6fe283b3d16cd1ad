/*
 * Preloads spine gift resources into a spine_resource folder under the app's files directory, one
 * archive at a time, and removes stale folders. downloadResources picks entries whose necessary
 * value is 0 and posts the walk to a main-thread handler. downloadAt starts one download and arms
 * a timeout message, and either a finished download (through nextStepCallback) or the timeout
 * moves on to the next index. currentIndex, written only on the main thread, keeps those two paths
 * from starting the same index twice. Each resource is keyed by a hash of its zip URL, which names
 * both the downloaded zip and its unzipped folder.
 */
package com.seldato.chatlive.gift.spine.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.seldato.chatlive.gift.file.FileUtils;
import com.seldato.chatlive.gift.spine.entity.BaseGiftExtraModel;
import com.seldato.chatlive.gift.spine.entity.SpineResourcesModel;
import com.seldato.chatlive.gift.spine.listener.CompletionListener;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.crypto.hash.HashUtils;
import com.quavatro.ingkee.base.utils.rx.RxExecutors;
import com.quavatro.ingkee.base.utils.zip.ZipUtils;
import com.quavatro.ingkee.logger.IkLogger;
import com.quavatro.ingkee.network.download.DownloadTask;
import com.quavatro.ingkee.network.download.Downloader;
import com.quavatro.ingkee.network.download.param.ReqDonwloadParam;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 大动画（spine）资源预加载管理器
 * 加载逻辑：本地检查列表中各资源是否就绪，如果不存在，
 * 则顺次下载所有缺失的资源，如果检查已存在，则不做任何操作
 */
public class SpineResourceManager {
    /**
     * Passed to every PatchProxy.proxy guard below; when a guard's result reports isSupported, the
     * method returns that result (or just returns) instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    private static final String TAG = "b";
    private static SpineResourceManager instance;
    /**
     * spine资源统一存放目录
     */
    private String spineDir = AppContext.getContext().getFilesDir().getAbsolutePath() + File.separator + "spine_resource";

    /**
     * 预加集合
     */
    private List<SpineResourcesModel> resourceList;

    /**
     * 预加载资源的进度
     */
    private int currentIndex;


    /**
     * key为资源zip名称（即资源唯一标识），value为是否必须预加载，
     * 用于清理本地不再需要的资源文件
     */
    private HashMap<String, Integer> necessaryMap = new HashMap<>();

    /**
     * Returns the one shared manager, cached in instance after the first call; the holder class
     * defers construction until then, and the JVM initialises it only once, even across threads.
     */
    public static SpineResourceManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5553, new Class[0], SpineResourceManager.class);
        if (result.isSupported) {
            return (SpineResourceManager) result.result;
        }
        if (instance == null) {
            instance = InstanceHolder.instance;
        }
        return instance;
    }

    /**
     * Advances the walk after an entry finishes or is skipped: it waits retryDelayMillis, then
     * starts index + 1 unless that is past the end or the timeout has already moved currentIndex
     * to it or beyond.
     */
    private SpineLoadCallback nextStepCallback = new SpineLoadCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onStep(final List<SpineResourcesModel> list, final int index) {
            if (PatchProxy.proxy(new Object[]{list, new Integer(index)}, this, changeQuickRedirect, false, 5575, new Class[]{List.class, Integer.class}, Void.class).isSupported) {
                return;
            }
            SpineResourceManager.this.handler.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5565, new Class[0], Void.class).isSupported) {
                        return;
                    }
                    // Example with five entries after index 2 finished: r is 3 and 3 <= 4, so if
                    // currentIndex is still 2 the walk starts entry 3; if the timeout already
                    // started entry 3, currentIndex is 3 and nothing is done.
                    int r = index + 1;
                    if (r <= list.size() - 1 && currentIndex < r) {
                        downloadAt(list, r);
                    }
                }
            }, retryDelayMillis);
        }
    };

    /**
     * 请求超时时长
     */
    private long timeoutMillis = 5000L;

    /**
     * 触发下个下载的时间间隔，毫秒
     */
    private long retryDelayMillis = 200L;

    /**
     * 下载超时后继续下载下一个资源
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public static ChangeQuickRedirect changeQuickRedirect;

        // Fires when a download has not moved the walk on within timeoutMillis (5000 ms) and
        // starts the entry after currentIndex; downloadAt ends the walk itself once that index is
        // past the list's end. Entries already unzipped, or lacking a zip URL, never call back, so
        // they are passed only after this 5000 ms wait.
        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 5549, new Class[]{Message.class}, Void.class).isSupported) {
                return;
            }
            super.handleMessage(msg);
            if (msg.what == 0) {
                SpineResourceManager.this.downloadAt((List<SpineResourcesModel>) msg.obj, SpineResourceManager.this.currentIndex + 1);
            }
        }
    };

    private static class InstanceHolder {
        private static final SpineResourceManager instance = new SpineResourceManager();
    }

    /**
     * Returns the resource root, rebuilding it from the app files directory if the field is null;
     * the cache check in downloadZipFromNet reads it through here.
     */
    public String getSpineDir() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5554, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (this.spineDir == null) {
            this.spineDir = AppContext.getContext().getFilesDir()
                    .getAbsolutePath() + File.separator + "spine_resource";
        }
        return this.spineDir;
    }


    /**
     * Handles one entry of the walk. A necessary-0 entry starts a download with a fresh timeout,
     * while any other value, a null entry or one without an extra model goes straight to
     * nextStepCallback. It is only reached from posts on the main-thread handler, and so are all
     * reads and writes of currentIndex.
     */
    private void downloadAt(final List<SpineResourcesModel> list, final int index) {
        if (PatchProxy.proxy(new Object[]{list, new Integer(index)}, this, changeQuickRedirect, false, 5555, new Class[]{List.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // An index past the end stops the walk, e.g. index 3 on a three-entry list, and nothing
        // else is scheduled from here.
        if (index > list.size() - 1) {
            return;
        }
        SpineResourcesModel spineResourcesModel = list.get(index);
        if (spineResourcesModel != null && spineResourcesModel.getExtraModel() != null) {
            BaseGiftExtraModel extraModel = spineResourcesModel.getExtraModel();
            // The entry's necessary value is recorded under the URL hash, the same key that names
            // its folder, so cleanupOldResources can match folders to it later.
            final int necessary = spineResourcesModel.necessary;
            final String key = HashUtils.hash(extraModel.zip_url);
            this.necessaryMap.put(key, necessary);
            switch (necessary) {
                case 0:
                    // Marking this index and replacing any pending timeout with a new one means
                    // only the most recent entry can time out; the message carries the list so the
                    // handler can continue it.
                    this.currentIndex = index;
                    this.handler.removeMessages(0);
                    this.handler.sendMessageDelayed(this.handler.obtainMessage(0, list), this.timeoutMillis);
                    // Starts with retry count 0; the listener runs only after a successful unzip.
                    downloadZipFromNet(extraModel, 0, new CompletionListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onComplete() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5582, new Class[0], Void.class).isSupported) {
                                return;
                            }
                            // On success the next step comes after two retryDelayMillis waits,
                            // this one and the one in nextStepCallback, so about 400 ms, well
                            // before the 5000 ms timeout.
                            SpineResourceManager.this.handler.postDelayed(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5551, new Class[0], Void.class).isSupported) {
                                        return;
                                    }
                                    SpineResourceManager.this.nextStepCallback.onStep(list, index);
                                }
                            }, SpineResourceManager.this.retryDelayMillis);
                        }
                    });
                    return;
                // Entries with any necessary value other than 0 are not downloaded; the walk moves
                // on after the usual delay.
                case 1:
                    this.nextStepCallback.onStep(list, index);
                    return;
                default:
                    this.nextStepCallback.onStep(list, index);
                    return;
            }
        } else {
            // A null entry or one without an extra model is skipped the same way, without being
            // recorded in necessaryMap.
            this.nextStepCallback.onStep(list, index);
        }
    }


    /**
     * Starts a background preload of the given list and then prunes old folders; a null or empty
     * list does nothing at all, not even cleanup.
     */
    public void downloadResources(final List<SpineResourcesModel> list, boolean flag) {
        if (PatchProxy.proxy(new Object[]{list, new Boolean(flag)}, this, changeQuickRedirect, false, 5556, new Class[]{List.class, Boolean.class}, Void.class).isSupported) {
            return;
        }
        this.resourceList = list;
        if (list != null && list.size() != 0) {
            RxExecutors.Computation.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5569, new Class[0], Void.class).isSupported) {
                        return;
                    }
                    IkLogger.info(SpineResourceManager.TAG, "[downloadSpineZipResourceList] RxExecutors.Computation.execute", new Object[0]);
                    // Only non-null entries with an extra model and necessary 0 enter the walk, so
                    // downloadAt over this list always takes the download branch.
                    final ArrayList pending = new ArrayList();
                    for (SpineResourcesModel spineResourcesModel : list) {
                        if (spineResourcesModel != null && spineResourcesModel.getExtraModel() != null && spineResourcesModel.necessary == 0) {
                            pending.add(spineResourcesModel);
                        }
                    }
                    // The walk is handed to the main-thread handler after retryDelayMillis, so
                    // downloadAt and currentIndex are only touched on that thread.
                    SpineResourceManager.this.handler.postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5564, new Class[0], Void.class).isSupported) {
                                return;
                            }
                            SpineResourceManager.this.downloadAt(pending, 0);
                        }
                    }, SpineResourceManager.this.retryDelayMillis);
                }
            });
            // Runs right away on the calling thread while the walk above is still waiting on its
            // posted delay, so it sees the keys recorded by earlier walks.
            cleanupOldResources(this.necessaryMap);
        }
    }

    /**
     * Scans the subfolders of spineDir and acts on the necessary value recorded for each folder
     * name: 0 keeps a folder unless it is past the age limit, 1 always keeps it, and any other
     * value deletes it. Folders whose names are not in the map, and plain files, are left alone.
     */
    private void cleanupOldResources(final HashMap<String, Integer> hashMap) {
        if (PatchProxy.proxy(new Object[]{hashMap}, this, changeQuickRedirect, false, 5557, new Class[]{HashMap.class}, Void.class).isSupported) {
            return;
        }
        try {
            // If spineDir does not exist, listFiles returns null and the exception that follows is
            // caught below, so the pass removes nothing.
            for (File file : new File(this.spineDir).listFiles()) {
                if (file != null && file.isDirectory()) {
                    // For a hash-named folder without a dot, extractFileName returns the whole
                    // name, which is the form of the keys in the map.
                    String extractFileName = extractFileName(file.getAbsolutePath());
                    if (!TextUtils.isEmpty(extractFileName) && hashMap.containsKey(extractFileName)) {
                        switch (hashMap.get(extractFileName).intValue()) {
                            case 0:
                                long lastModified = file.lastModified();
                                // 超过15天未修改的资源删除
                                if (System.currentTimeMillis() - lastModified > 1296000000L) {
                                    deleteRecursively(file.getAbsolutePath());
                                }
                                break;
                            case 1:
                                break;
                            default:
                                deleteRecursively(file.getAbsolutePath());
                                break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every file below addr. Directories are descended into and deleted once emptied, so
     * a removed resource is downloaded again. A path that is neither a file nor a directory is
     * ignored.
     */
    private static void deleteRecursively(String addr) {
        if (PatchProxy.proxy(new Object[]{addr}, null, changeQuickRedirect, true, 5558, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        File filePath = new File(addr);
        if (filePath.isFile()) {
            filePath.delete();
            return;
        }
        if (filePath.isDirectory()) {
            String[] tempList = filePath.list();
            File temp = null;
            for (int i = 0; i < tempList.length; i++) {
                if (addr.endsWith(File.separator)) {
                    temp = new File(addr + tempList[i]);
                } else {
                    temp = new File(addr + File.separator + tempList[i]);
                }
                if (temp.isFile()) {
                    IkLogger.debug(TAG, "delete useless spine file" + temp.getAbsolutePath(), new Object[0]);
                    temp.delete();
                }
                if (temp.isDirectory()) {
                    deleteRecursively(addr + "/" + tempList[i]);
                }
            }
            // File.delete removes only empty directories, which is why the folder is deleted after
            // its children.
            filePath.delete();
        }
    }

    /**
     * 提取路径地址里的文件名称（不含扩展名）
     */
    public String extractFileName(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 5559, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // For "/a/b/name.zip", first = 4 and last = 9, giving "name". A name with no "." is
        // returned whole. A path with no "/" gives null.
        int first = url.lastIndexOf("/");
        int last = url.lastIndexOf(".");
        if (first != -1 && last > first) {
            return url.substring(first + 1, last);
        }
        if (first != -1) {
            return url.substring(first + 1);
        }
        return null;
    }

    /**
     * Builds and subscribes one RxJava chain for a single resource. It skips the resource when
     * there is no zip URL or its hash folder already exists, downloads into spineDir under the
     * hash name, keeps only finished tasks, renames the file to hash.zip, and unzips it on the io
     * scheduler into the hash folder. It then reports success or retries. When a filter drops the
     * item the chain emits nothing and completionListener is never called.
     */
    private synchronized void downloadZipFromNet(final BaseGiftExtraModel baseGiftExtraModel, final int retryCount, final CompletionListener completionListener) {
        if (PatchProxy.proxy(new Object[]{baseGiftExtraModel, new Integer(retryCount), completionListener}, this, changeQuickRedirect, false, 5562, new Class[]{BaseGiftExtraModel.class, Integer.class, CompletionListener.class}, Void.class).isSupported) {
            return;
        }
        Observable.just(baseGiftExtraModel).filter(new Func1() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object call(Object gift) {
                return hasZipUrl((BaseGiftExtraModel) gift);
            }

            public Boolean hasZipUrl(BaseGiftExtraModel model) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 5568, new Class[]{BaseGiftExtraModel.class}, Boolean.class);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                return !TextUtils.isEmpty(model.zip_url);
            }
        }).filter(new Func1() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object call(Object gift) {
                return isNotCached((BaseGiftExtraModel) gift);
            }

            public Boolean isNotCached(BaseGiftExtraModel model) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 5550, new Class[]{BaseGiftExtraModel.class}, Boolean.class);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                String key = HashUtils.hash(model.zip_url);
                // Only the existence of the spineDir/hash directory is checked; if it is there the
                // resource counts as ready and is not downloaded.
                return !FileUtils.isExistingDir(SpineResourceManager.this.getSpineDir() + File.separator + key);
            }
        }).concatMap(new Func1() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object call(Object gift) {
                return startDownload((BaseGiftExtraModel) gift);
            }

            public Observable<DownloadTask> startDownload(BaseGiftExtraModel model) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 5566, new Class[]{BaseGiftExtraModel.class}, Observable.class);
                if (result.isSupported) {
                    return (Observable) result.result;
                }
                String zipUrl = model.zip_url;
                ReqDonwloadParam reqDonwloadParam = new ReqDonwloadParam(model.zip_url);
                // The download lands as spineDir/hash with no extension; toZipFile adds it
                // afterwards.
                reqDonwloadParam.fileName = HashUtils.hash(zipUrl);
                reqDonwloadParam.folder = SpineResourceManager.this.spineDir;
                return Downloader.download(reqDonwloadParam);
            }
        }).filter(new Func1() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object call(Object task) {
                return isDownloaded((DownloadTask) task);
            }

            public Boolean isDownloaded(DownloadTask downloadInfo) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{downloadInfo}, this, changeQuickRedirect, false, 5583, new Class[]{DownloadTask.class}, Boolean.class);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                // Only tasks reporting isFinished pass, so any other task emitted by the download
                // is dropped here.
                return Boolean.valueOf(downloadInfo != null && downloadInfo.isFinished());
            }
        }).observeOn(Schedulers.io()).map(new Func1() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object call(Object task) {
                return toZipFile((DownloadTask) task);
            }

            public File toZipFile(DownloadTask downloadInfo) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{downloadInfo}, this, changeQuickRedirect, false, 5580, new Class[]{DownloadTask.class}, File.class);
                if (result.isSupported) {
                    return (File) result.result;
                }
                String zipName = downloadInfo.getFileName() + ".zip";
                String zipPath = SpineResourceManager.this.spineDir + File.separator + zipName;
                // Renames spineDir/hash to spineDir/hash.zip; the returned File is built from the
                // expected path, and the next filter checks that it exists.
                FileUtils.renameFile(SpineResourceManager.this.spineDir, downloadInfo.getFileName(), zipName, true);
                return new File(zipPath);
            }
        }).filter(new Func1() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object call(Object file) {
                return fileExists((File) file);
            }

            public Boolean fileExists(File file) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, 5572, new Class[]{File.class}, Boolean.class);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                return Boolean.valueOf(file.exists());
            }
        }).concatMap(new Func1() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object call(Object file) {
                return unzipDownloaded((File) file);
            }

            public Observable<Boolean> unzipDownloaded(File file) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, 5552, new Class[]{File.class}, Observable.class);
                if (result.isSupported) {
                    return (Observable) result.result;
                }
                // Stripping .zip turns hash.zip back into hash, the folder name isNotCached looks
                // for, so a successful unpack makes later runs skip this URL.
                String folderName = file.getName().replace(".zip", "");
                return SpineResourceManager.this.unzipFile(file.getAbsolutePath(), folderName);
            }
        }).doOnNext(new Action1() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object success) {
                onResult((Boolean) success);
            }

            public void onResult(Boolean success) {
                if (PatchProxy.proxy(new Object[]{success}, this, changeQuickRedirect, false, 5567, new Class[]{Boolean.class}, Void.class).isSupported) {
                    return;
                }
                if (!success.booleanValue()) {
                    // 解压失败时重新下载，最多重试3次
                    if (retryCount < 3) {
                        // Calls made with retry counts 0, 1 and 2 run this again with 1, 2 and 3;
                        // at 3 it stops, so a URL is fetched at most four times per walk step, and
                        // after the last failure only the timeout moves the walk on.
                        SpineResourceManager.this.downloadZipFromNet(baseGiftExtraModel, retryCount + 1, completionListener);
                    }
                } else if (completionListener != null) {
                    completionListener.onComplete();
                }
            }
        }).subscribe(new DefaultSubscriber("SpineResourceDownloadManager downloadZipFileFromNet()"));
    }

    /**
     * Returns a deferred Observable that unzips on the io scheduler into spineDir/folderName and
     * emits true or false; after either result, or an IOException, the zip file is deleted.
     */
    private synchronized Observable<Boolean> unzipFile(final String zipPath, final String folderName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{zipPath, folderName}, this, changeQuickRedirect, false, 5563, new Class[]{String.class, String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        return Observable.fromCallable((Callable) new Func0() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object call() {
                return unzip();
            }

            public Boolean unzip() {
                boolean success = false;
                PatchProxyResult unzipResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5581, new Class[0], Boolean.class);
                if (unzipResult.isSupported) {
                    return (Boolean) unzipResult.result;
                }
                try {
                    String destPath = SpineResourceManager.this.spineDir + File.separator + folderName;
                    success = ZipUtils.unzip(zipPath, destPath);
                    if (success) {
                        FileUtils.deletePath(zipPath);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Reached when ZipUtils returned false or threw IOException; removing the zip
                // means a retry in downloadZipFromNet downloads it again rather than reusing it.
                if (!success) {
                    FileUtils.deletePath(zipPath);
                }
                return Boolean.valueOf(success);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Step hook used by downloadAt and its completion path to move the walk from index to the next
     * entry.
     */
    interface SpineLoadCallback {
        void onStep(List<SpineResourcesModel> list, int index);
    }
}
