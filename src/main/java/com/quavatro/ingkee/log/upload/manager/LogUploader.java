/*
 * Runs on a new thread: it zips every registered path into one file in the app cache, then hands
 * that file to IKNetworkManager as a PUT to the upload directory plus the file name. The zip is
 * deleted on each outcome: a zip error, nothing zipped, a finished upload or a failed one.
 * Listener calls are posted through a main-looper Handler and skipped when the listener is null.
 */
package com.quavatro.ingkee.log.upload.manager;

import android.os.Handler;
import android.os.Looper;

import com.quavatro.ingkee.logger.IkLogger;
import com.wellara.core.network.IKNetworkManager;
import com.wellara.core.network.http.ProgressListener;
import com.wellara.core.network.http.UploadRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 把登记的日志路径（文件或目录）打成一个 zip，PUT 到 {@link LogUploadConfig#getUploadUrl()}。
 * 回调都在主线程。
 */
public class LogUploader {
    /**
     * Local failure codes passed to onFailure; a network failure passes on the code given by the
     * upload callback instead.
     */
    public static final int ERROR_NO_FILE = -1;
    public static final int ERROR_ZIP = -2;

    private final LogUploadConfig mConfig;
    private final Set<String> mPaths;
    private final LogUploadListener mListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public LogUploader(LogUploadConfig config, Set<String> paths, LogUploadListener listener) {
        mConfig = config;
        mPaths = paths;
        mListener = listener;
    }

    /**
     * Returns at once; both results and failures surface only through the listener.
     */
    public void upload() {
        new Thread(this::zipAndUpload, "log-uploader").start();
    }

    private void zipAndUpload() {
        // The name joins biz name, "_log_" and the current millis, e.g. biz "live" at millis 123
        // gives live_log_123.zip in the cache dir.
        final File zip = new File(mConfig.getContext().getCacheDir(),
                mConfig.getBizName() + "_log_" + System.currentTimeMillis() + ".zip");
        int count;
        try {
            // Copies the set into a list first, so zipping walks a fixed snapshot. Any IOException
            // ends in ERROR_ZIP, including the ZipException for a duplicate entry name when two
            // paths share a last name.
            count = zip(new ArrayList<>(mPaths), zip);
        } catch (IOException e) {
            IkLogger.error(IKLogUploadManager.TAG, "zip log files failed: " + e);
            zip.delete();
            fail(ERROR_ZIP, "zip failed: " + e.getMessage());
            return;
        }
        // No regular file was found under any path, so the archive is discarded and reported as
        // ERROR_NO_FILE instead of being uploaded.
        if (count == 0) {
            zip.delete();
            fail(ERROR_NO_FILE, "no log file");
            return;
        }
        String base = mConfig.getUploadUrl();
        // Adds a slash only when missing: "x/up" and "x/up/" both give "x/up/" plus the zip name,
        // the same fileUrl later reported on success.
        final String fileUrl = (base.endsWith("/") ? base : base + "/") + zip.getName();
        UploadRequest request = new UploadRequest();
        request.filePath = zip.getAbsolutePath();
        request.contentType = "application/zip";
        request.reqUrl = fileUrl;
        // Each callback reposts to mMainHandler before touching the listener, whatever thread the
        // network layer calls it on.
        IKNetworkManager.getInstance().putAsyncHttp(request, new ProgressListener() {
            @Override
            public void onStart() {
                mMainHandler.post(() -> {
                    if (mListener != null) {
                        mListener.onStart();
                    }
                });
            }

            @Override
            public void onFinished() {
                // The local zip is removed before success is posted, so the listener only gets the
                // remote fileUrl.
                zip.delete();
                mMainHandler.post(() -> {
                    if (mListener != null) {
                        mListener.onSuccess(fileUrl);
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                zip.delete();
                fail(code, msg);
            }

            @Override
            public void progress(int id, long written, long total) {
                mMainHandler.post(() -> {
                    if (mListener != null) {
                        mListener.onProgress(written, total);
                    }
                });
            }
        });
    }

    /**
     * Posts onFailure to the main thread; used both for local errors and for failures passed on
     * from the network.
     */
    private void fail(int code, String msg) {
        mMainHandler.post(() -> {
            if (mListener != null) {
                mListener.onFailure(code, msg);
            }
        });
    }

    /**
     * @return 写入的文件数
     */
    private static int zip(Iterable<String> paths, File target) throws IOException {
        int count = 0;
        // try-with-resources closes the stream, which writes the zip's central directory, before
        // the count is returned or an exception propagates.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(target))) {
            for (String path : paths) {
                File file = new File(path);
                // Each registered path becomes an entry named from its last component, so parent
                // folders are dropped, e.g. a registered directory /data/logs holding x.log is
                // stored as logs/x.log.
                count += add(out, file, file.getName());
            }
        }
        return count;
    }

    private static int add(ZipOutputStream out, File file, String name) throws IOException {
        // Directories add no entry of their own and only their files are counted, so an empty
        // directory contributes 0 and is absent from the archive; a null from listFiles also
        // counts 0.
        if (file.isDirectory()) {
            int count = 0;
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    count += add(out, child, name + "/" + child.getName());
                }
            }
            return count;
        }
        // A path that is neither a directory nor a regular file, such as a missing one, is skipped
        // with 0.
        if (!file.isFile()) {
            return 0;
        }
        // The file's bytes are streamed in 8 KB chunks between putNextEntry and closeEntry, and 1
        // is returned for the count.
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        out.closeEntry();
        return 1;
    }
}
