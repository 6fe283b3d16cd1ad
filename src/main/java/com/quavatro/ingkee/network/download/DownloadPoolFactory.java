package com.quavatro.ingkee.network.download;

import com.quavatro.ingkee.base.utils.concurrent.InkeThreadFactory;
import com.quavatro.ingkee.base.utils.concurrent.ThreadPool;
import com.quavatro.ingkee.base.utils.concurrent.ThreadPools;

/**
 * The pool for downloads of normal priority: between the high (2 threads) and low (1 thread)
 * pools of DownloadManager in size and thread priority.
 */
public class DownloadPoolFactory {
    public ThreadPool createPool() {
        return ThreadPools.newThreadPool(2, new InkeThreadFactory("DownloadThreadPools-Normal", 15, false));
    }
}
