/*
 * Wraps the download library in an RxJava Observable. On subscription, an io thread builds a
 * DLInfo from the param, registers a DownloadTask over it with DownloadTaskManager, starts the
 * library task and emits that DownloadTask. When a callback is present, it is adapted into the
 * library's listener, and that listener and the emitted task share the same DLInfo.
 */
package com.quavatro.ingkee.network.download;

import com.quavatro.ingkee.download.download.task.DLInfo;
import com.quavatro.ingkee.download.download.task.DownloadListener;
import com.quavatro.ingkee.network.download.param.ReqDonwloadParam;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Fetches one file (resuming a partial one) on an io thread and emits its task once the transfer
 * has ended, finished or not; the callback, when given, hears progress, the saved file's path
 * and the outcome.
 */
public class Downloader {

    public static Observable<DownloadTask> download(ReqDonwloadParam param) {
        return download(null, param);
    }

    public static Observable<DownloadTask> download(final DownloadCallback callback, final ReqDonwloadParam param) {
        // fromCallable defers all work until subscription, so an Observable that is never
        // subscribed starts no download.
        return Observable.fromCallable(() -> {
            DLInfo info = new DLInfo();
            info.url = param.url;
            info.folder = param.folder;
            info.fileName = param.fileName;
            final DownloadTask task = new DownloadTask(info);
            // Registered before the transfer starts, so getTask can find the task while the
            // download is in progress.
            DownloadTaskManager.getInstance().put(task);
            // With no callback, the library gets a null listener. Otherwise every listener method
            // can call callback directly, because callback is never null inside it.
            com.quavatro.ingkee.download.download.task.DownloadTask.newTask(info, callback == null ? null : new DownloadListener() {
                @Override
                public void onStart(String url, DLInfo dlInfo) {
                }

                @Override
                public void onProgress(String url, DLInfo dlInfo, int progress, long speed) {
                    callback.onProgress(task);
                }

                @Override
                public void onError(String url, DLInfo dlInfo, String msg) {
                    callback.onError(task, msg, null);
                }

                @Override
                public void onPause(String url, DLInfo dlInfo) {
                }

                @Override
                public void onCancel(String url, DLInfo dlInfo) {
                    // A cancel reaches the callback as an error with the message "cancelled".
                    // Start and pause are not reported.
                    callback.onError(task, "cancelled", null);
                }

                @Override
                public void onSuccess(String url, DLInfo dlInfo) {
                    callback.onFileSaved(task.getFile().getAbsolutePath());
                    callback.onSuccess(task);
                }
            }).download();
            return task;
        }).subscribeOn(Schedulers.io());
    }
}
