/*
 * Singleton that downloads a voice file from a model's link into the local audio folder and
 * reports the outcome to a listener. Each call builds a download request named after a hash of the
 * link. An inner callback, holding the model and a weak reference to the listener, receives the
 * downloader's events. Saved file paths go into a thread-safe list shared by all callbacks, and
 * success or failure is passed on only while the listener can still be reached.
 */
package com.seldato.chatlive.chat.chatroom.domain.upload;

import android.text.TextUtils;

import com.seldato.chatlive.base.utils.PathUtils;
import com.seldato.chatlive.chat.chatroom.domain.listener.AudioDownloadListener;
import com.seldato.chatlive.chat.chatroom.entity.AudioFileDownloadModel;
import com.seldato.chatlive.common.storage.StoragePaths;
import com.quavatro.ingkee.base.utils.crypto.hash.HashUtils;
import com.quavatro.ingkee.logger.IkLogger;
import com.quavatro.ingkee.network.download.DownloadCallback;
import com.quavatro.ingkee.network.download.DownloadTask;
import com.quavatro.ingkee.network.download.Downloader;
import com.quavatro.ingkee.network.download.param.ReqDonwloadParam;
import com.quavatro.ingkee.network.http.DefaultSubscriber;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 下载语音的管理类,单例
 */
public class AudioDownloadManager {
    /**
     * Volatile so that the double-checked locking in getInstance sees a fully built instance when
     * another thread created it.
     */
    private volatile static AudioDownloadManager instance;
    //已经下载成功的语音
    private List<String> savedFiles = new CopyOnWriteArrayList<>();
    //已保存文件的下载回调
    private List<AudioDownloadCallback> tasks = new CopyOnWriteArrayList<>();

    private static final String TAG = "";

    public static AudioDownloadManager getInstance() {
        // The first check skips the lock once the instance exists, and the second check inside the
        // class lock makes sure two racing threads create only one instance.
        if (instance == null) {
            synchronized (AudioDownloadManager.class) {
                if (instance == null) {
                    instance = new AudioDownloadManager();
                }
            }
        }
        return instance;
    }


    /**
     * 下载语音文件到本地
     *
     * @param model 包含下载链接的语音模型
     */
    public void downloadAudioFile(final AudioFileDownloadModel model, final AudioDownloadListener listener) {
        // A null model or an empty link returns silently, so the listener gets neither success nor
        // failure in those cases.
        if (model == null) {
            return;
        }
        if (TextUtils.isEmpty(model.full_link)) {
            return;
        }
        // The file name is the link's hash turned into text by appending an empty string.
        String fileName = HashUtils.hash(model.full_link) + "";
        ReqDonwloadParam param = new ReqDonwloadParam(model.full_link);
        param.fileName = fileName;
        param.folder = StoragePaths.getAudioDir() + PathUtils.getSubFolder();
        // The results reach the listener through the callback passed here, not through the
        // subscriber.
        Downloader.download(new AudioDownloadCallback(model, listener), param).subscribe(new DefaultSubscriber("ChatAudioDownloadManager downloadAudioFile()"));
    }

    /**
     * 音频下载的回调
     */
    private class AudioDownloadCallback extends DownloadCallback {
        private AudioFileDownloadModel model;
        /**
         * Held weakly so a pending download does not keep the listener reachable; once it has been
         * collected, results are dropped.
         */
        public WeakReference<AudioDownloadListener> listenerRef;

        AudioDownloadCallback(AudioFileDownloadModel model, AudioDownloadListener listener) {
            this.model = model;
            this.listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void onFileSaved(String download_result) {
            super.onFileSaved(download_result);
            // An empty saved path is ignored, so only non-empty paths are recorded.
            if (TextUtils.isEmpty(download_result)) {
                return;
            }
            // The list belongs to the manager and is shared by every callback instance; being
            // copy-on-write, it accepts adds from download threads without extra locking.
            savedFiles.add(download_result);
            if (listenerRef == null) {
                return;
            }
            tasks.add(this);
        }


        @Override
        public void onSuccess(DownloadTask task) {
            // Success is reported only when both the model and a live listener exist; otherwise it
            // is dropped without notice.
            if (model == null) {
                return;
            }
            if (listenerRef == null) {
                return;
            }
            if (listenerRef.get() == null) {
                return;
            }
            listenerRef.get().onDownloadSuccess(model);
        }

        @Override
        public void onProgress(DownloadTask task) {
        }

        @Override
        public void onError(DownloadTask task, String errorMsg, Exception error) {
            // The error is logged before any listener check, so it is recorded even when no
            // listener remains; a null exception is printed as an empty string.
            IkLogger.debug(TAG + ":  errotMsg : " + errorMsg + "  error: " + (error == null ? "" : error.toString()));

            if (listenerRef == null) {
                return;
            }
            if (listenerRef.get() == null) {
                return;
            }
            if (model == null) {
                return;
            }
            listenerRef.get().onDownloadFailure(model);

        }

    }

}
