/*
 * Process-wide registry of download tasks keyed by URL. Downloader puts each new task here,
 * replacing any earlier task for that URL, and getTask may be called from any thread.
 */
package com.quavatro.ingkee.network.download;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The last download of each URL.
 */
public class DownloadTaskManager {
    private static final DownloadTaskManager INSTANCE = new DownloadTaskManager();
    private final Map<String, DownloadTask> tasks = new ConcurrentHashMap<>();

    public static DownloadTaskManager getInstance() {
        return INSTANCE;
    }

    void put(DownloadTask task) {
        tasks.put(task.getUrl(), task);
    }

    public DownloadTask getTask(String url) {
        // A null url is answered with null directly, because ConcurrentHashMap rejects null keys.
        return url == null ? null : tasks.get(url);
    }
}
