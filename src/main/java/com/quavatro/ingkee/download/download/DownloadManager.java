/*
 * Queues downloads by priority, runs them on one of three lazily created thread pools, and fans
 * each download's callbacks out to every listener registered for its URL. enqueue and enqueueFront
 * store the DLInfo in a TaskStore, create a BaseDownloader for it and submit a PriorityWorker,
 * which keeps polling the store and running downloads synchronously until nothing is left for its
 * priority. The manager is itself the listener of every downloader: pause, cancel, success and
 * error clear the URL's listeners and drop its downloader, and cancel, success and error also
 * remove the URL's entry from the queue and save it. The queue and each URL's last successful
 * length are saved in a key-value store, and the queue is reloaded once when the singleton is
 * built.
 */
package com.quavatro.ingkee.download.download;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.concurrent.InkeThreadFactory;
import com.quavatro.ingkee.base.utils.concurrent.ThreadPool;
import com.quavatro.ingkee.base.utils.concurrent.ThreadPools;
import com.quavatro.ingkee.base.utils.guava.Supplier2;
import com.quavatro.ingkee.base.utils.guava.Suppliers;
import com.quavatro.ingkee.base.utils.pickle.KeyValueStore;
import com.quavatro.ingkee.base.utils.pickle.KeyValueStoreBuilder;
import com.quavatro.ingkee.base.utils.pickle.serializer.ValueSerializer;
import com.quavatro.ingkee.download.download.task.DLInfo;
import com.quavatro.ingkee.download.download.task.DownloadListener;
import com.quavatro.ingkee.download.prefs.PrefsStore;
import com.quavatro.ingkee.json.GsonUtils;
import com.quavatro.ingkee.logger.IkLogger;
import com.quavatro.ingkee.network.download.DownloadPoolFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class DownloadManager implements DownloadListener {
    /**
     * Each pool is built on its first get and reused afterwards.
     */
    private Supplier2<ThreadPool> highPriorityPool;
    private Supplier2<ThreadPool> normalPool;
    private Supplier2<ThreadPool> lowPriorityPool;
    private final Supplier2<KeyValueStore> preferences;
    /**
     * When true, nextDownloader hands out nothing, so workers exit after their current download.
     */
    private final AtomicBoolean allPaused;
    /**
     * Listeners per URL; a URL's list is removed when it pauses, cancels, succeeds or fails, so a
     * later enqueue must register again.
     */
    private final HashMap<String, ArrayList<DownloadListener>> listenersByUrl;
    /**
     * Downloader created for each queued DLInfo, looked up by nextDownloader when a worker polls
     * that info.
     */
    private final HashMap<DLInfo, BaseDownloader> downloadersByInfo;
    /**
     * Waiting tasks grouped by priority; every access here is made under its own monitor.
     */
    private final DownloadManager.TaskStore taskStore;
    /**
     * uptimeMillis of the last progress-triggered save; starting at 0 means the first progress
     * event after 30 s of uptime saves.
     */
    private long lastPersistTime;
    private final Context appContext;

    public static DownloadManager getInstance() {
        return DownloadManager.InstanceHolder.INSTANCE;
    }

    /**
     * The pools and the store are only wrapped here; the store is built on the first
     * preferences.get(), which happens below when the saved queue is read. Without an application
     * context construction fails, and since this runs in InstanceHolder's initializer that failure
     * surfaces from the first getInstance call.
     */
    private DownloadManager() {
        this.highPriorityPool = Suppliers.synchronizedSupplier(Suppliers.memoize(new Supplier2<ThreadPool>() {
            @Override
            public ThreadPool get() {
                return ThreadPools.newThreadPool(2, new InkeThreadFactory("DownloadThreadPools-High", 12, false));
            }
        }));
        this.normalPool = Suppliers.synchronizedSupplier(Suppliers.memoize(new Supplier2<ThreadPool>() {
            @Override
            public ThreadPool get() {
                return new DownloadPoolFactory().createPool();
            }
        }));
        this.lowPriorityPool = Suppliers.synchronizedSupplier(Suppliers.memoize(new Supplier2<ThreadPool>() {
            @Override
            public ThreadPool get() {
                return ThreadPools.newThreadPool(1, new InkeThreadFactory("DownloadThreadPools-low", 19, false));
            }
        }));
        this.preferences = Suppliers.synchronizedSupplier(Suppliers.memoize(new Supplier2<KeyValueStore>() {
            @Override
            public KeyValueStore get() {
                return (new KeyValueStoreBuilder()).storage(new PrefsStore("ingkee_download_sp-")).serializer(new ValueSerializer()).build();
            }
        }));
        this.allPaused = new AtomicBoolean(false);
        this.listenersByUrl = new HashMap();
        this.downloadersByInfo = new HashMap();
        this.lastPersistTime = 0L;
        this.appContext = AppContext.getContext();
        if (this.appContext == null) {
            throw new IllegalStateException("App context can't be null!");
        } else {
            // An empty or missing saved queue starts an empty TaskStore; otherwise the JSON is
            // read back as priority to list of DLInfo. Restored tasks get no downloader or worker
            // here; they run only once a later enqueue starts a worker that polls their priority,
            // and nextDownloader then builds their downloader.
            String storedDLInfo = this.preferences.get().getString("ik_str_all_download_tasks", "");
            Object tasks = TextUtils.isEmpty(storedDLInfo) ? null : (Map) GsonUtils.fromJson(storedDLInfo, new TypeToken<Map<Integer, List<DLInfo>>>() {
            }.getType());
            DownloadManager.TaskStore store = new DownloadManager.TaskStore((Map) tasks);
            IkLogger.log("lzb Res download DLStore. %s", GsonUtils.toJson(store), new Object[0]);
            this.taskStore = store;
        }
    }

    public void enqueue(DLInfo downloadInfo, DownloadListener listener) {
        this.addTask(downloadInfo, false, listener);
    }

    public void enqueueFront(DLInfo downloadInfo, DownloadListener listener) {
        this.addTask(downloadInfo, true, listener);
    }

    /**
     * Null info or an empty URL is only logged. The listener is registered before the duplicate
     * check, so a caller whose request is dropped as a duplicate still receives the callbacks of
     * the task already queued for that URL.
     */
    private void addTask(DLInfo dlInfo, boolean front, DownloadListener listener) {
        if (dlInfo != null && !TextUtils.isEmpty(dlInfo.url)) {
            if (listener != null) {
                synchronized (this.listenersByUrl) {
                    ArrayList listeners = (ArrayList) this.listenersByUrl.get(dlInfo.url);
                    if (listeners == null) {
                        listeners = new ArrayList(4);
                        this.listenersByUrl.put(dlInfo.url, listeners);
                    }

                    if (!listeners.contains(listener)) {
                        listeners.add(listener);
                    }
                }
            }

            boolean duplicate = false;
            synchronized (this.taskStore) {
                // Only tasks still waiting in the store are found; one already taken by a worker
                // has been polled out, so the same URL can be queued again while it downloads.
                DLInfo oldInfo = this.taskStore.findTask(dlInfo.url);
                if (oldInfo != null) {
                    // A queued task is replaced only by a higher priority or a front request
                    if (oldInfo.priority < dlInfo.priority || front) {
                        duplicate = false;
                        // Removal is by URL, so the old entry goes whichever priority list holds
                        // it; e.g. old priority 0 and new 1 replaces it, while equal priorities
                        // without front count as a duplicate.
                        this.taskStore.removeTask(dlInfo.url);
                        IkLogger.log("lzb Download priority high than older ( %s vs %s ), or front : %s, url : %s", Integer.valueOf(oldInfo.priority), Integer.valueOf(dlInfo.priority), Boolean.valueOf(front), dlInfo.url);
                    } else {
                        duplicate = true;
                    }
                }

                if (duplicate) {
                    IkLogger.log("lzb Duplicate ===== url : %s", dlInfo.url, new Object[0]);
                    return;
                }

                // front puts the task at the head of its priority list, so it is the next one
                // polled there.
                if (front) {
                    this.taskStore.addFirst(dlInfo.priority, dlInfo);
                } else {
                    this.taskStore.addLast(dlInfo.priority, dlInfo);
                }
            }

            // Every accepted task submits one more worker, even when another is already draining
            // that priority.
            this.dispatchToPool(dlInfo);
        } else {
            IkLogger.log("lzb Download url is miss");
        }
    }

    /**
     * The downloader is mapped before the worker is submitted so the worker can find it. The
     * worker need not run this exact task: it polls whatever is at the head of the store.
     */
    private void dispatchToPool(DLInfo dlInfo) {
        ThreadPool pool;
        Runnable runnable;
        synchronized (this.downloadersByInfo) {
            BaseDownloader downloader = this.createDownloader(dlInfo, this);
            this.downloadersByInfo.put(dlInfo, downloader);
        }

        switch (dlInfo.priority) {
            case -1:
                pool = this.lowPriorityPool.get();
                runnable = new DownloadManager.PriorityWorker(dlInfo.priority, this);
                pool.execute(runnable);
                break;
            case 0:
                pool = this.normalPool.get();
                runnable = new DownloadManager.PriorityWorker(dlInfo.priority, this);
                pool.execute(runnable);
                break;
            case 1:
                pool = this.highPriorityPool.get();
                runnable = new DownloadManager.PriorityWorker(dlInfo.priority, this);
                pool.execute(runnable);
                break;
            default:
                throw new IllegalArgumentException("Non-support priority : " + dlInfo.priority);
        }
    }

    /**
     * Picks the subclass by info.type and also loads the URL's last successful length into info,
     * which startDownload uses to accept an existing file; a URL with nothing saved gets -1, which
     * disables that shortcut.
     */
    private BaseDownloader createDownloader(DLInfo info, DownloadListener listener) {
        BaseDownloader downloader;
        switch (info.type) {
            case 0:
                downloader = new UnzipDownloadTask(info, listener);
                break;
            case 1:
                downloader = new TypeOneDownloadTask(info, listener);
                break;
            case 2:
                downloader = new TypeTwoDownloadTask(info, listener);
                break;
            default:
                throw new IllegalArgumentException("Non-support download type : " + info.type);
        }

        info.lastDownloadSuccessLength = this.loadLastLength(info.url);
        return downloader;
    }

    /**
     * Called by a worker before each download. A worker of priority 0 or 1 first takes a priority
     * 1 task, so normal workers also drain the high queue, while a low worker takes only -1 tasks.
     * Returns null when paused or when nothing is left, which ends the worker.
     */
    private BaseDownloader nextDownloader(int priority) {
        synchronized (this.downloadersByInfo) {
            if (this.allPaused.get()) {
                IkLogger.log("lzb Download task is pause all : %s", Integer.valueOf(priority));
                return null;
            }
        }

        DLInfo next = null;
        synchronized (this.taskStore) {
            // Workers above the lowest priority serve high-priority tasks first
            if (priority > -1) {
                next = this.taskStore.pollTask(1);
            }

            if (next == null) {
                next = this.taskStore.pollTask(priority);
            }
        }

        if (next == null) {
            IkLogger.log("lzb Download task is empty . priority : %s", Integer.valueOf(priority));
            return null;
        }

        BaseDownloader downloader;
        // The mapped downloader can be missing, as for tasks restored from the saved queue or
        // after onPause removed it, or can be stopped or cancelled; in those cases a fresh one is
        // built and mapped.
        synchronized (this.downloadersByInfo) {
            downloader = this.downloadersByInfo.get(next);
            if (downloader == null) {
                IkLogger.log("lzb Not-found IDownload, something maybe wrong. url : %s", next.url, new Object[0]);
                downloader = this.createDownloader(next, this);
                this.downloadersByInfo.put(next, downloader);
            } else if (downloader.isStopped() || downloader.isCancelled()) {
                downloader = this.createDownloader(next, this);
                this.downloadersByInfo.put(next, downloader);
                IkLogger.log("lzb Found invalid IDownload, something maybe wrong. url : %s", next.url, new Object[0]);
            }
        }

        return downloader;
    }

    /**
     * Listeners run while listenersByUrl is locked, so another thread's enqueue with a listener
     * waits until they return.
     */
    @Override
    public void onStart(String url, DLInfo info) {
        synchronized (this.listenersByUrl) {
            List listeners = (List) this.listenersByUrl.get(url);
            if (listeners != null) {
                Iterator iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    DownloadListener listener = (DownloadListener) iterator.next();
                    listener.onStart(url, info);
                }
            }
        }

    }

    @Override
    public void onProgress(String url, DLInfo info, int progress, long downloadSpeed) {
        synchronized (this.listenersByUrl) {
            List listeners = (List) this.listenersByUrl.get(url);
            if (listeners != null) {
                Iterator iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    DownloadListener listener = (DownloadListener) iterator.next();
                    listener.onProgress(url, info, progress, downloadSpeed);
                }
            }
        }

        // Saves the queue at most about once per 30 s of progress: with the last save at 100000
        // ms, an event at 125000 does nothing and one at 131000 saves and resets the clock.
        long times = SystemClock.uptimeMillis();
        if (times - this.lastPersistTime > 30000L) {
            this.persistTasks();
            this.lastPersistTime = SystemClock.uptimeMillis();
        }

    }

    /**
     * Unlike cancel, success and error it does not call removeTask; it only drops the listeners
     * and the downloader and saves the queue as it stands.
     */
    @Override
    public void onPause(String url, DLInfo info) {
        synchronized (this.listenersByUrl) {
            List listeners = (List) this.listenersByUrl.get(url);
            if (listeners != null) {
                Iterator iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    DownloadListener listener = (DownloadListener) iterator.next();
                    listener.onPause(url, info);
                }

                listeners.clear();
                this.listenersByUrl.remove(url);
            }
        }

        synchronized (this.downloadersByInfo) {
            this.downloadersByInfo.remove(info);
        }

        this.persistTasks();
        IkLogger.log("lzb Res Download pause : %s", url, new Object[0]);
    }

    @Override
    public void onCancel(String url, DLInfo info) {
        synchronized (this.listenersByUrl) {
            List listeners = (List) this.listenersByUrl.get(url);
            if (listeners != null) {
                Iterator iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    DownloadListener listener = (DownloadListener) iterator.next();
                    listener.onCancel(url, info);
                }

                listeners.clear();
                this.listenersByUrl.remove(url);
            }
        }

        this.finishTask(url, info, false, null);
    }

    /**
     * A positive total is stored under the URL so the next createDownloader for it can skip a
     * download whose file is still intact; then listeners are told and the task is finished.
     */
    @Override
    public void onSuccess(String url, DLInfo info) {
        if (info.total > 0L) {
            this.saveLastLength(url, info.total);
        }

        synchronized (this.listenersByUrl) {
            List listeners = (List) this.listenersByUrl.get(url);
            if (listeners != null) {
                Iterator iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    DownloadListener listener = (DownloadListener) iterator.next();
                    listener.onSuccess(url, info);
                }

                listeners.clear();
                this.listenersByUrl.remove(url);
            }
        }

        this.finishTask(url, info, false, null);
    }

    @Override
    public void onError(String url, DLInfo info, String errorText) {
        synchronized (this.listenersByUrl) {
            List listeners = (List) this.listenersByUrl.get(url);
            if (listeners != null) {
                Iterator iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    DownloadListener listener = (DownloadListener) iterator.next();
                    listener.onError(url, info, errorText);
                }

                listeners.clear();
                this.listenersByUrl.remove(url);
            }
        }

        this.finishTask(url, info, true, errorText);
    }

    /**
     * Shared end of cancel, success and error: the downloader mapping goes, one store entry with
     * this URL is removed and the queue is saved. persistTasks takes the taskStore monitor again,
     * which Java's reentrant locking allows.
     */
    private void finishTask(String url, DLInfo info, boolean isError, String errorText) {
        synchronized (this.downloadersByInfo) {
            this.downloadersByInfo.remove(info);
        }

        synchronized (this.taskStore) {
            this.taskStore.removeTask(url);
            this.persistTasks();
        }

        if (isError) {
            IkLogger.log("lzb Res download error. url : %s, error : %s", url, new Object[]{errorText});
        } else {
            IkLogger.log("lzb Res download finish. url : %s", url, new Object[0]);
        }

    }

    /**
     * Saves the whole priority map as JSON under one key, the same key the constructor reads back.
     */
    private boolean persistTasks() {
        synchronized (this.taskStore) {
            String stored = GsonUtils.toJson(this.taskStore.getTasks());
            return this.preferences.get().put("ik_str_all_download_tasks", stored);
        }
    }

    /**
     * The key is a fixed prefix followed by the URL, so each URL keeps its own length.
     */
    private boolean saveLastLength(String url, long length) {
        return this.preferences.get().put("ik_last_download_length" + url, Long.valueOf(length));
    }

    private long loadLastLength(String url) {
        Long length = this.preferences.get().get("ik_last_download_length" + url, Long.class);
        return length == null ? -1L : length;
    }

    /**
     * The manager is built by class initialization on the first getInstance call.
     */
    private static class InstanceHolder {
        private static final DownloadManager INSTANCE = new DownloadManager();
    }

    // Keeps running queued downloads of its priority until none is left
    class PriorityWorker implements Runnable {
        final int priority;
        final DownloadListener listener;

        PriorityWorker(int priority, DownloadListener listener) {
            this.priority = priority;
            this.listener = listener;
        }

        @Override
        public void run() {
            // startDownload blocks for the whole download, so each pool thread runs one download
            // at a time and the worker exits once nextDownloader returns null.
            while (true) {
                BaseDownloader downloader = DownloadManager.this.nextDownloader(this.priority);
                if (downloader != null) {
                    downloader.startDownload();
                    continue;
                }

                return;
            }
        }
    }

    /**
     * Map from priority to an ordered list of waiting DLInfo, with no locking of its own, so
     * DownloadManager locks it around every use. getTasks hands out the live map, which is what
     * gets serialized.
     */
    public static class TaskStore {
        private final Map<Integer, List<DLInfo>> tasksByPriority;

        public TaskStore(Map<Integer, List<DLInfo>> dlStore) {
            this.tasksByPriority = (Map) (dlStore == null ? new HashMap() : dlStore);
        }

        public Map<Integer, List<DLInfo>> getTasks() {
            return this.tasksByPriority;
        }

        /**
         * Removes at most one entry: lists are visited in map order and each is scanned from its
         * end, so within a list the last match goes. An empty URL returns false.
         */
        public boolean removeTask(String url) {
            if (TextUtils.isEmpty(url)) {
                return false;
            } else {
                Iterator iterator = this.tasksByPriority.keySet().iterator();

                while (iterator.hasNext()) {
                    Integer key = (Integer) iterator.next();
                    List tasks = this.tasksByPriority.get(key);
                    if (tasks != null) {
                        for (int i = tasks.size() - 1; i > -1; --i) {
                            if (url.equals(((DLInfo) tasks.get(i)).url)) {
                                tasks.remove(i);
                                return true;
                            }
                        }
                    }
                }

                return false;
            }
        }

        /**
         * Returns the first match scanning each list from the front; addTask checks that url is
         * non-empty before calling it.
         */
        public DLInfo findTask(String url) {
            Iterator iterator = this.tasksByPriority.keySet().iterator();

            while (iterator.hasNext()) {
                Integer key = (Integer) iterator.next();
                List tasks = this.tasksByPriority.get(key);
                if (tasks != null) {
                    for (int i = 0; i < tasks.size(); ++i) {
                        DLInfo oldInfo = (DLInfo) tasks.get(i);
                        if (url.equals(oldInfo.url)) {
                            return oldInfo;
                        }
                    }
                }
            }

            return null;
        }

        /**
         * Removes and returns the head of the list, or null when the priority has no list or an
         * empty one.
         */
        public DLInfo pollTask(int priority) {
            List tasks = this.tasksByPriority.get(priority);
            if (tasks != null && !tasks.isEmpty()) {
                DLInfo info = (DLInfo) tasks.get(0);
                tasks.remove(0);
                return info;
            } else {
                return null;
            }
        }

        /**
         * Creates the priority's list on first use and puts it into the map.
         */
        public void addLast(int priority, DLInfo dlInfo) {
            List tasks = this.tasksByPriority.get(priority);
            if (tasks == null) {
                tasks = new ArrayList();
            }

            tasks.add(dlInfo);
            this.tasksByPriority.put(priority, tasks);
        }

        public void addFirst(int priority, DLInfo dlInfo) {
            List tasks = this.tasksByPriority.get(priority);
            if (tasks == null) {
                tasks = new ArrayList();
            }

            if (tasks.isEmpty()) {
                tasks.add(dlInfo);
            } else {
                tasks.add(0, dlInfo);
            }

            this.tasksByPriority.put(priority, tasks);
        }
    }
}
