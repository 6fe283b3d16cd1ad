/*
 * Runs one resumable HTTP download as a FutureTask, writing the body into a file in the DLInfo's
 * temp folder and reporting each stage to an optional DownloadListener. newTask wraps a
 * BoundCallable that calls back into download() once bound, so running the future drives the whole
 * transfer. download() validates the info, picks a resume offset, requests bytes from that offset,
 * reconciles the reported length with DLInfo.total and streams the body through ProgressFile,
 * which updates downloadLength and process and throttles progress events. Cancellation and the
 * paused flag are checked between steps and inside the copy loop, and the outcome is recorded in
 * info.state.
 */
package com.quavatro.ingkee.download.download.task;

import android.text.TextUtils;

import com.quavatro.ingkee.download.files.FileUtils2;
import com.quavatro.ingkee.download.files.FileUtils;
import com.quavatro.ingkee.network.http.request.HttpRequest;
import com.quavatro.ingkee.network.http.request.UrlRequest;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import okhttp3.Response;

/**
 * Download Task implement
 *
 */
public final class DownloadTask extends FutureTask<DLInfo> implements Callable {
    private final DLInfo info;
    private final DownloadListener listener;
    private final HttpRequest request;
    private boolean paused = false;

    public static DownloadTask newTask(DLInfo info, DownloadListener listener) {
        return newTask(info, listener, new UrlRequest(info.url));
    }

    /**
     * The callable must exist before the task, because FutureTask takes it in its constructor.
     * bind then links it back so that call() can reach download().
     */
    public static DownloadTask newTask(DLInfo info, DownloadListener listener, HttpRequest request) {
        BoundCallable<DLInfo> callable = new BoundCallable<>();
        DownloadTask task = new DownloadTask(callable, info, listener, request);
        callable.bind(task);
        return task;
    }

    /**
     * Only info is required. A null listener silences every event, and a null request is reported
     * later by download() as "Miss request."
     */
    private DownloadTask(BoundCallable<DLInfo> callable, DLInfo info, DownloadListener listener, HttpRequest request) {
        super(callable);

        if (info == null) {
            throw new IllegalArgumentException("Miss download info");
        }
        this.info = info;
        this.listener = listener;
        this.request = request;
    }

    public boolean isPaused() {
        return this.paused;
    }

    /************** The Callable implement ****************/
    private static class BoundCallable<V> implements Callable<V> {
        private DownloadTask task;

        void bind(DownloadTask task) {
            this.task = task;
        }

        /**
         * Throws when bind was never called; FutureTask records that exception as the task's
         * failure.
         */
        @Override
        public V call() throws Exception {
            if (this.task == null) {
                throw new IllegalStateException("Bound task not allow null!");
            }
            return (V) this.task.download();
        }
    }

    /**
     * Lets the task also be used as a plain Callable, running the same download path without going
     * through FutureTask's run.
     */
    @Override
    public Object call() throws Exception {
        return download();
    }

    /************** The Download implement ****************/
    public DLInfo download() throws Exception {
        // Each return is preceded by exactly one terminal callback (onError, onCancel, onPause or
        // onSuccess) and hands back the same info object with its state set.
        String url = info.url;
        if (TextUtils.isEmpty(url)) {
            info.state = 6; // error
            notifyError(url, info, "Miss url");
            return info;
        }

        notifyStart(url, info);

        // Checked after onStart, so a listener can see onStart followed directly by onError.
        if (TextUtils.isEmpty(info.folder) || TextUtils.isEmpty(info.getDownloadTempFolder()) || TextUtils.isEmpty(info.fileName)) {
            info.state = 6; // error
            notifyError(url, info, "Miss folder or fileName empty.");
            return info;
        }

        if (isCancelled()) {
            info.state = 4; // canceled
            notifyCancel(url, info);
            return info;
        }

        File folder = new File(info.getDownloadTempFolder());

        if (!folder.exists()) {
            folder.mkdirs();
        }

        File file = new File(folder, info.fileName);
        // The saved downloadLength is kept only if the previous state was running or paused and it
        // fits in both the file on disk and the known total. Otherwise the download restarts at 0.
        // For example, downloadLength 500 with a 400-byte file, or with total 0, deletes the file.
        long range = info.downloadLength;

        // resume only from the paused (3) or running (2) states
        if (info.state == 3 || info.state == 2) {
            if (range > file.length() || range > info.total) {
                // reset range to 0 when > file range
                FileUtils.deletePath(file.getAbsolutePath());
                range = 0;
            }
        } else {
            range = 0;
        }

        if (request == null) {
            info.state = 6; // error
            notifyError(url, info, "Miss request.");
            return info;
        }

        info.state = 2; // running
        notifyProgress(url, info, info.process, 0);

        while (true) {
            Response response;
            try {
                // Each pass of the loop asks for bytes from the current range, so after a reset it
                // sends bytes=0- and fetches the whole file.
                response = this.request
                        .header("RANGE", "bytes=" + range + "-")
                        .execute();
            } catch (IOException e) {
                e.printStackTrace();
                info.state = 6; // error
                notifyError(url, info, "Network error." + e.getMessage());
                return info;
            }

            // A null response or any status outside 2xx fails here, except 416, which a range
            // at the end of a complete file gets. Only a 2xx body is written to the file.
            if (response == null || (!response.isSuccessful() && response.code() != 416)) {
                info.state = 6; // error
                notifyError(url, info, "Server error or file not found.");
                return info;
            }

            // This is the length of this response's body only. With a range it is the remainder
            // rather than the whole file, and OkHttp reports -1 when the length is unknown.
            final long contetnLength = response.body().contentLength();

            // on a length mismatch the local file is dropped and the request is repeated from the start
            if (info.total == 0) {
                // an unknown length (-1) keeps total at 0 until the copy has finished
                info.total = contetnLength < 0 ? 0 : contetnLength;
                // A file larger than the freshly learned total cannot be a prefix of it, so it is
                // deleted and the loop retries from byte 0.
                if (file.exists() && file.length() > info.total) {
                    info.total = 0;
                    range = 0;
                    FileUtils.deletePath(file.getAbsolutePath());
                    continue;
                }
            } else if (info.total != contetnLength + range) {
                // A known total must equal the offset plus the remaining body: total 1000 with
                // range 400 needs contentLength 600. On a mismatch the total is forgotten and the
                // next pass relearns it from a full request.
                info.total = 0;
                range = 0;
                FileUtils.deletePath(file.getAbsolutePath());
                continue;
            } else {
                if (file.exists() && file.length() > info.total) {
                    info.total = 0;
                    range = 0;
                    FileUtils.deletePath(file.getAbsolutePath());
                    continue;
                }
            }

            // Reached when the file already holds all total bytes and the request started at its
            // end, such as range = total = 1000 with a 1000-byte file, so nothing is copied. The
            // range > 0 test stops an empty file from counting as complete.
            if (file.exists() && file.length() == range && range == info.total && range > 0) {
                info.state = 5; // success
                notifyProgress(url, info, 100, 0);
                notifySuccess(url, info);
                return info;
            }

            // The "rw" mode opens the file without truncating it, so bytes before range stay in
            // place and writing continues at range.
            final RandomAccessFile out = new ProgressFile(file, this, range);
            out.seek(range);

            InputStream in = response.body().byteStream();

            try {
                // copyStream closes the file and both streams whether it finishes or throws. It
                // also stops early when paused or cancelled, which the checks below tell apart
                // from a finished copy.
                copyStream(in, out);
            } catch (IOException e) {
                e.printStackTrace();
                info.state = 6; // error
                notifyError(url, info, "Download write file failed." + e.getMessage());
                return info;
            }

            // Cancellation is checked before pause, and in both cases the partial file stays on
            // disk.
            if (isCancelled()) {
                info.state = 4; // canceled
                notifyCancel(url, info);
                return info;
            }

            if (isPaused()) {
                info.state = 3; // paused
                notifyPause(url, info);
                return info;
            }

            // When the length was unknown, total is still 0 here, so the file's own size becomes
            // the total and the check below passes.
            if (info.total <= 0) {
                info.total = file.length();
            }
            // A short or overlong file is deleted, for example when total is 1000 but the stream
            // ended after 900 bytes.
            if (file.length() != info.total) {
                info.state = 6; // error
                FileUtils.deletePath(file.getAbsolutePath());
                notifyError(url, info, "Unknown error!（File length not match）");
                return info;
            }

            info.state = 5; // success
            notifySuccess(url, info);
            return info;
        }
    }

    /************ HTTP REQ & RESP *************/
    private int copyStream(InputStream in, RandomAccessFile out) throws IOException {
        // Returns -1 without closing anything when either side is null. Otherwise it returns the
        // number of bytes copied in this session.
        if (in == null || out == null) {
            return -1;
        }

        int length = 0;
        byte[] buffer = new byte[8 * 1024];
        BufferedInputStream bin = new BufferedInputStream(in, 8 * 1024);
        try {
            int len = 0;
            // The flags are polled before each read of up to 8 KiB, so a pause or cancel takes
            // effect within one buffer.
            while (!isPaused() && !isCancelled()) {
                if ((len = bin.read(buffer, 0, buffer.length)) == -1) {
                    break;
                }
                out.write(buffer, 0, len);
                length += len;
            }

        } finally {
            FileUtils2.closeQuietly(out);
            FileUtils2.closeQuietly(bin);
            FileUtils2.closeQuietly(in);
        }

        return length;
    }

    /**
     * A RandomAccessFile that turns each write into progress bookkeeping on the owning task's
     * DLInfo; its progress callbacks run on the downloading thread.
     */
    private static final class ProgressFile extends RandomAccessFile {
        final DownloadTask task;
        /**
         * Starts at the resume offset so that downloadLength and the percentage cover the whole
         * file, while sessionBytes counts only this run.
         */
        long downloaded;
        long startTime;
        long lastReportTime;
        long sessionBytes;

        ProgressFile(File name, DownloadTask task, long range) throws FileNotFoundException {
            super(name, "rw");
            this.task = task;
            this.downloaded = range;
            this.startTime = System.currentTimeMillis();
            this.lastReportTime = System.currentTimeMillis();
        }

        @Override
        public void write(byte[] buffer, int offset, int length) throws IOException {
            super.write(buffer, offset, length);

            downloaded += length;
            sessionBytes += length;

            task.info.downloadLength = downloaded;

            // Despite its name, this holds the elapsed whole seconds, clamped to 1, so bytes
            // becomes a per-second average: 300000 bytes after 3.4 s gives 300000 / 3 = 100000.
            long speed = (System.currentTimeMillis() - startTime) / 1000;
            if (speed == 0) {
                speed = 1;
            }

            long bytes = sessionBytes;
            if (bytes == 0) {
                bytes = 1;
            }

            bytes = bytes / speed;

            long process = (downloaded == 0 ? 1 : downloaded);
            // For example, downloaded 250 of total 1000 gives 25. An unknown total of 0 reports 0.
            int percent = task.info.total > 0 ? (int) ((process * 1.0f) / task.info.total * 100) : 0;
            task.info.process = percent;

            // 每100ms通知一次进度
            long now = System.currentTimeMillis();
            // Events are throttled to at most one per 100 ms, but a write that reaches 100% always
            // reports.
            if (now - lastReportTime >= 100 || percent >= 100) {
                lastReportTime = now;
                task.notifyProgress(task.info.url, task.info, percent, bytes);
            }
        }
    }

    /************* event listener notify ************/
    private void notifyStart(String url, DLInfo info) {
        // Each notify helper drops its event when no listener was given.
        if (listener != null) {
            listener.onStart(url, info);
        }
    }

    private void notifyProgress(String url, DLInfo info, int progress, long speed) {
        if (listener != null) {
            listener.onProgress(url, info, progress, speed);
        }
    }

    private void notifyPause(String url, DLInfo info) {
        if (listener != null) {
            listener.onPause(url, info);
        }
    }

    private void notifyCancel(String url, DLInfo info) {
        if (listener != null) {
            listener.onCancel(url, info);
        }
    }

    private void notifySuccess(String url, DLInfo info) {
        if (listener != null) {
            listener.onSuccess(url, info);
        }
    }

    private void notifyError(String url, DLInfo info, String msg) {
        if (listener != null) {
            listener.onError(url, info, msg);
        }
    }

}
