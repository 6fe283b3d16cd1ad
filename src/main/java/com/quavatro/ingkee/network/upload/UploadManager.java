/*
 * Process-wide registry of uploads in flight. Only the upload package can add and remove tasks,
 * while any caller can read the list, for example to find a task and cancel it.
 */
package com.quavatro.ingkee.network.upload;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The uploads under way.
 */
public class UploadManager {
    private static final UploadManager INSTANCE = new UploadManager();
    /**
     * Copy-on-write, so io threads can add and remove tasks while another thread iterates the list
     * without locking.
     */
    private final List<UploadTask> tasks = new CopyOnWriteArrayList<>();

    public static UploadManager getInstance() {
        return INSTANCE;
    }

    void add(UploadTask task) {
        tasks.add(task);
    }

    void remove(UploadTask task) {
        tasks.remove(task);
    }

    /**
     * Returns the live list, not a copy; it changes as uploads start and end.
     */
    public List<UploadTask> getAllTask() {
        return tasks;
    }
}
