/*
 * Records microphone audio as AAC into a file named by hashing the construction time, under the
 * audio directory plus a subdirectory. The constructor builds the path and configures the
 * MediaRecorder. startRecording prepares and starts it off the caller's thread, and stopRecording
 * releases it 300 ms later on a Handler. getDuration is the gap between the two calls in
 * milliseconds, and deleteFile removes the output after 500 ms. If external storage is not
 * mounted, recorder stays null, so start and stop only stamp their times.
 */
package com.seldato.chatlive.chat.chatroom.audio;

import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;

import com.seldato.chatlive.base.utils.PathUtils;
import com.seldato.chatlive.base.utils.ThreadUtils;
import com.seldato.chatlive.common.storage.StoragePaths;
import com.quavatro.ingkee.base.ui.toast.CommonToast;
import com.quavatro.ingkee.base.utils.codec.digest.HashUtils;
import com.quavatro.ingkee.logger.IkLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;

/**
 * 音频录制工具类
 */
public class AudioRecorder {
    /**
     * Each method first asks PatchProxy whether a patch handles it; when the result reports
     * isSupported, the method returns at once and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private MediaRecorder recorder;
    private String filePath;
    /**
     * The name comes from hashing the current time in milliseconds, so two recorders created in
     * the same millisecond would share one file.
     */
    private String fileName = HashUtils.hash("" + System.currentTimeMillis()) + ".voc";
    private long startTime;
    private long stopTime;

    private boolean hasError = false;
    private static final String tempFilePath = StoragePaths.getAudioDir() + PathUtils.getSubDir() + "temp.voc";

    public AudioRecorder() {
        // Field initializers run before the constructor body, so fileName is already set when the
        // path is built here.
        filePath = StoragePaths.getAudioDir() + PathUtils.getSubDir() + fileName;
        initRecorder();
    }

    public String getFilePath() {
        return filePath;
    }

    private void initRecorder() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10515, new Class[0], Void.class).isSupported) {
            return;
        }
        // Without mounted storage the recorder is never created, and every later method that
        // checks recorder treats this as a no-op.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            CommonToast.show("SD卡不可用");
            return;
        } else {
            File dir = new File(StoragePaths.getAudioDir() + PathUtils.getSubDir());
            if (!dir.exists()) {
                // The mkdirs result is only logged; a failure shows up later as a prepare or stop
                // error.
                IkLogger.debug("AudioRecorder" + "mkdirs: " + dir.mkdirs());
            }
            recorder = new MediaRecorder();
            // MediaRecorder needs this order: the audio source, then the output format, then the
            // encoder, and the output file before prepare.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            File f = new File(filePath);
            // A file left at this path is deleted so the new recording does not inherit stale
            // data.
            if (f.exists()) {
                IkLogger.debug("AudioRecorder" + "isDelete: " + f.delete());
            }
            recorder.setOutputFile(filePath);
        }
    }

    public void startRecording() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10516, new Class[0], Void.class).isSupported) {
            return;
        }
        // The start time is stamped even when recorder is null, so getDuration still returns a
        // number.
        startTime = System.currentTimeMillis();
        if (recorder != null) {
            // Prepare and start run as a task on another thread, so this method returns before
            // recording has actually begun.
            ThreadUtils.execute(2, new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10507, new Class[0], Void.class).isSupported) {
                        return;
                    }
                    try {
                        recorder.prepare();
                        recorder.start();
                    } catch (IOException e) {
                        // Only an IOException marks the error; stopRecording still releases this
                        // recorder and removes its file.
                        hasError = true;
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void stopRecording() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10517, new Class[0], Void.class).isSupported) {
            return;
        }
        // The stop time is taken now, but the recorder keeps running for the 300 ms delay, and
        // that tail is not counted in getDuration.
        stopTime = System.currentTimeMillis();
        if (recorder != null) {
            // new Handler() binds to the calling thread's Looper, so this must be called on a
            // thread that has one, such as the main thread.
            new Handler().postDelayed(() -> releaseRecorder(), 300);
        }
    }

    private void releaseRecorder() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10520, new Class[0], Void.class).isSupported) {
            return;
        }
        // A second stopRecording within the delay posts a second release; it finds null here.
        if (recorder == null) {
            return;
        }
        // If stop fails, the error is marked and the unusable output file is removed; reset and
        // release always run and recorder becomes null.
        try {
            recorder.stop();
        } catch (Exception e) {
            hasError = true;
            e.printStackTrace();
            IkLogger.debug("AudioRecorder" + "isDelete: " + new File(filePath).delete());
        } finally {
            recorder.reset();
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Milliseconds: a start at 1000 and a stop at 4500 give 3500; with no stop yet, stopTime is 0
     * and the result is negative.
     */
    public long getDuration() {
        return stopTime - startTime;
    }

    public void deleteFile() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10519, new Class[0], Void.class).isSupported) {
            return;
        }
        // The 500 ms delay is longer than the 300 ms release delay, so when both are posted from
        // one thread, the recorder is released before its file is deleted.
        new Handler().postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10528, new Class[0], Void.class).isSupported) {
                    return;
                }
                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                }
            }
        }, 500);
    }
}
