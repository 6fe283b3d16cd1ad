/*
 * Background download of the update APK. onStartCommand reads the UpdateEntity from the
 * UPDATE_INFO extra and stops at once when it or its url is missing. Otherwise it downloads into
 * the app's external "apk" folder, falling back to internal files when that folder is unavailable.
 * Success posts an UpdateEvent carrying the task and the entity on the default EventBus. Success,
 * callback error and stream error each end with stopSelf(startId).
 */
package com.seldato.chatlive.update;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.seldato.chatlive.update.entity.UpdateEntity;
import com.seldato.chatlive.update.event.UpdateEvent;
import com.quavatro.ingkee.logger.IkLogger;
import com.quavatro.ingkee.network.download.DownloadCallback;
import com.quavatro.ingkee.network.download.DownloadTask;
import com.quavatro.ingkee.network.download.Downloader;
import com.quavatro.ingkee.network.download.param.ReqDonwloadParam;

import de.greenrobot.event.EventBus;

/**
 * Downloads the new APK named by the UPDATE_INFO extra into the app's external files, then posts
 * an {@link UpdateEvent} with the finished task, which UpdateInstaller turns into the install
 * prompt. The service stops once the download ends either way.
 */
public class UpdateService extends Service {

    private static final String TAG = "UpdateService";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or missing extras give a null entity, handled like a missing url.
        UpdateEntity entity = intent == null || intent.getExtras() == null ? null
                : (UpdateEntity) intent.getExtras().getSerializable("UPDATE_INFO");
        if (entity == null || entity.data == null || entity.data.url == null) {
            // stopSelf(startId) stops the service only if no later start has arrived since this
            // one.
            stopSelf(startId);
            // Not sticky: the system does not restart the service after killing it.
            return START_NOT_STICKY;
        }
        ReqDonwloadParam param = new ReqDonwloadParam(entity.data.url);
        // getExternalFilesDir returns null when external storage is unavailable, hence the
        // internal files fallback.
        java.io.File dir = getExternalFilesDir("apk");
        param.folder = (dir != null ? dir : getFilesDir()).getAbsolutePath();
        // For example, latestVersion "3.2.0" gives chatlive_3.2.0.apk.
        param.fileName = "chatlive_" + entity.data.latestVersion + ".apk";
        // The observable returned by download gets its own error handler that also stops the
        // service.
        Downloader.download(new DownloadCallback() {
            @Override
            public void onSuccess(DownloadTask task) {
                UpdateEvent event = new UpdateEvent();
                event.downloadTask = task;
                event.entity = entity;
                EventBus.getDefault().post(event);
                stopSelf(startId);
            }

            @Override
            public void onProgress(DownloadTask task) {
            }

            @Override
            public void onError(DownloadTask task, String errorMsg, Exception error) {
                IkLogger.error(TAG, "download failed: " + errorMsg);
                stopSelf(startId);
            }
        }, param).subscribe(task -> { }, e -> stopSelf(startId));
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
