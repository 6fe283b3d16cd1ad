/*
 * Runs one download described by a DLInfo and reports the outcome to an outer DownloadListener,
 * while also acting as the listener of each DownloadTask it creates. startDownload first tries to
 * reuse a file already on disk (the final file, then the temp file), then creates the folders,
 * obtains a task through obtainTask, runs it on the calling thread and retries through shouldRetry
 * until the state reaches 5 or retries run out. A completed download, signalled either by the
 * task's onSuccess callback or by the end of startDownload, goes through verifyDownloadedFile and
 * completeDownload, which move the temp file into info.folder and check its length before
 * notifyFinished. The finished and failed flags make verification and error reporting happen at
 * most once per instance, and neither is ever reset.
 */
package com.quavatro.ingkee.download.download;

import android.text.TextUtils;

import com.quavatro.ingkee.base.utils.codec.digest.HashUtils;
import com.quavatro.ingkee.download.download.task.DLInfo;
import com.quavatro.ingkee.download.download.task.DownloadListener;
import com.quavatro.ingkee.download.download.task.DownloadTask;
import com.quavatro.ingkee.download.files.FileUtils2;
import com.quavatro.ingkee.logger.IkLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseDownloader implements DownloadListener {

    private final int priority;
    /**
     * Starts at info.maxRetry and is decremented by shouldRetry; each unit allows one more run of
     * the task after a failed one.
     */
    protected int remainingRetries;
    private final DLInfo info;
    /**
     * Claimed by whichever of onSuccess or the end of startDownload reaches a completed download
     * first, so verifyDownloadedFile runs once per instance.
     */
    private final AtomicBoolean finished;
    /**
     * Claimed by the first onError call; every later error is dropped, even one with a different
     * message.
     */
    private final AtomicBoolean failed;
    private boolean cancelled;
    private boolean stopped;
    /**
     * Task reused by obtainTask unless a refresh is forced; it is only read and replaced inside
     * the synchronized obtainTask.
     */
    private DownloadTask currentTask;
    private DownloadListener listener;

    protected BaseDownloader(DLInfo info, int priority, DownloadListener listener) {
        this.finished = new AtomicBoolean(false);
        this.failed = new AtomicBoolean(false);
        this.cancelled = false;
        this.stopped = false;
        this.info = info;
        this.remainingRetries = info.maxRetry;
        this.priority = priority;
        this.listener = listener;
    }

    /**
     * The default temp folder is the final folder itself, in which case completeDownload finds
     * both paths equal and skips the move; subclasses can return a separate folder.
     */
    protected String getDefaultTempFolder(DLInfo info) {
        return info.folder;
    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    public boolean isStopped() {
        return this.stopped;
    }

    /**
     * Returns null while cancelled or stopped, emitting onCancel or onPause only if no task was
     * ever created, so a caller that gets null must stop. With forceRefresh the previous task is
     * cancelled with cancel(false) and replaced by a fresh task built from dlInfo, which is how
     * retries start over; otherwise an existing task is returned as is.
     */
    synchronized protected DownloadTask obtainTask(DLInfo dlInfo, boolean forceRefresh) {
        if (this.isCancelled()) {
            if (this.currentTask == null) {
                this.onCancel(dlInfo.url, dlInfo);
            }
            return null;
        } else {
            if (this.isStopped()) {
                if (this.currentTask == null) {
                    this.onPause(dlInfo.url, dlInfo);
                }
                return null;
            } else {
                if (forceRefresh) {
                    if (this.currentTask != null) {
                        this.currentTask.cancel(false);
                    }
                    this.currentTask = DownloadTask.newTask(dlInfo, this);
                } else if (this.currentTask == null) {
                    this.currentTask = DownloadTask.newTask(dlInfo, this);
                }

                return this.currentTask;
            }
        }
    }

    /**
     * Runs the whole download on the calling thread and returns only after a result has been
     * reported or the download was abandoned.
     */
    public void startDownload() {
        String url = this.info.url;
        if (TextUtils.isEmpty(url)) {
            this.onError(url, this.info, "Url is empty!");
        } else {
            String fileName = this.info.fileName;
            String filePath = this.info.folder.concat(File.separator).concat(fileName);
            // The final file is accepted only if a previous successful length is known (a URL with
            // no saved length gets -1, which fails the > 0 test), the on-disk length equals it,
            // the download is not an unzip one and the path is a regular file.
            if (FileUtils2.fileExists(filePath) && this.info.lastDownloadSuccessLength > 0L && (new File(filePath)).length() == this.info.lastDownloadSuccessLength && !this.info.unzip && (new File(filePath)).isFile()) {
                // Files without an md5 are accepted by length alone
                if (!TextUtils.isEmpty(this.info.md5)) {
                    String fileMd5;
                    try {
                        fileMd5 = HashUtils.md5OfPath(filePath);
                        // A match reports success straight to the outer listener through
                        // notifyFinished, skipping verifyDownloadedFile and completeDownload.
                        if (this.info.md5.equalsIgnoreCase(fileMd5)) {
                            IkLogger.log("IDownload Res already download, notify finish: %s", url, new Object[0]);
                            this.notifyFinished(url, this.info);
                            return;
                        }
                    } catch (IOException e) {
                        IkLogger.log("IDownload Check res md5 failed : %s", e.getMessage(), new Object[0]);
                    }

                    // Reached both on a hash mismatch and after a failed hash computation; either
                    // way the file is downloaded again.
                    IkLogger.log("IDownload Res md5 mismatch, download again!!! %s", this.info.url, new Object[0]);
                } else {
                    IkLogger.log("IDownload Res already download, notify finish: length %s : %s", Long.valueOf(this.info.lastDownloadSuccessLength), url);
                    this.notifyFinished(url, this.info);
                    return;
                }
            }

            DLInfo newInfo = this.info;
            // The temp folder is replaced by the default unless the info asks for its own temp
            // folder and one is already set; with the base default this makes the temp and final
            // folders the same.
            if (!this.info.isNeedSpecifTempDownloadFolder() || TextUtils.isEmpty(this.info.getDownloadTempFolder())) {
                newInfo.setDownloadTempFolder(this.getDefaultTempFolder(newInfo));
            }

            // Unzip downloads and type 0 look for a finished copy in the temp folder; a match goes
            // through completeDownload, so it is still moved and checked against info.total.
            if (this.info.unzip || this.info.type == 0) {
                String unzipPath = newInfo.getDownloadTempFolder().concat(File.separator).concat(fileName);
                File unzipFile = new File(unzipPath);
                boolean isExist = unzipFile.exists() && unzipFile.isFile();
                if (isExist && this.info.lastDownloadSuccessLength > 0L && unzipFile.length() == this.info.lastDownloadSuccessLength) {
                    if (!TextUtils.isEmpty(this.info.md5)) {
                        String tempMd5;
                        try {
                            tempMd5 = HashUtils.md5OfPath(unzipPath);
                            if (this.info.md5.equalsIgnoreCase(tempMd5)) {
                                IkLogger.log("IDownload Res already download, notify completed: %s", url, new Object[0]);
                                this.completeDownload(url, this.info);
                                return;
                            }
                        } catch (IOException e) {
                            IkLogger.log("IDownload Check res md5 failed : %s", e.getMessage(), new Object[0]);
                        }

                        IkLogger.log("IDownload Res md5 mismatch, download again!!! %s", this.info.url, new Object[0]);
                    } else {
                        this.completeDownload(url, this.info);
                        return;
                    }
                }
            }

            // Both folders are created before any task exists; a failure sets state 6 and reports
            // through onError, which forwards only the first error.
            try {
                FileUtils2.createFolder(newInfo.folder);
                FileUtils2.createFolder(newInfo.getDownloadTempFolder());
            } catch (Throwable e) {
                newInfo.state = 6;
                this.onError(url, this.info, "Create folder error!" + e.getMessage());
                return;
            }

            // null means the downloader is cancelled or stopped; obtainTask has already reported
            // that when no task existed yet.
            DownloadTask task = this.obtainTask(newInfo, false);
            if (task == null) {
                return;
            }

            DLInfo outInfo;
            try {
                // run() is called directly, so the download occupies the current thread; get()
                // then yields the DLInfo the task produced.
                task.run();
                outInfo = (DLInfo) task.get();
            } catch (Throwable e) {
                this.onError(url, newInfo, "Download error! " + e.getMessage());
                return;
            }

            // The outer loop runs once: the inner loop retries while the state is not 5, each
            // retry consuming one unit of remainingRetries and replacing the task through
            // obtainTask(outInfo, true). Example: with maxRetry 2 and three failing runs, the
            // third failure finds no retry left and reports Final error!.
            while (true) {
                while (outInfo.state != 5) {
                    if (!this.shouldRetry()) {
                        this.onError(url, this.info, "Final error!");
                        break;
                    }

                    DownloadTask retry = this.obtainTask(outInfo, true);
                    if (retry == null) {
                        return;
                    }

                    try {
                        retry.run();
                        outInfo = (DLInfo) retry.get();
                    } catch (Throwable e) {
                        this.onError(url, outInfo, "Download error! " + e.getMessage());
                        return;
                    }
                }

                // Only a completed state reaches verification, and only if the task's own
                // onSuccess callback has not already claimed the finished flag.
                if (outInfo.state == 5) {
                    if (this.finished.compareAndSet(false, true)) {
                        this.verifyDownloadedFile(url, this.info);
                    }
                }
                break;
            }

        }
    }

    /**
     * Without an expected md5, or when the temp file is not a regular file, the decision is left
     * to completeDownload's length check. Otherwise a hash mismatch and a hashing IOException both
     * end in Res md5 mismatch!.
     */
    private void verifyDownloadedFile(String url, DLInfo info) {
        File file = new File(info.getDownloadTempFolder(), info.fileName);
        if (TextUtils.isEmpty(info.md5) || !file.isFile()) {
            this.completeDownload(url, info);
            return;
        }
        boolean md5checkResult = false;
        try {
            String resFileMd5 = HashUtils.md5OfFile(file);
            IkLogger.log("IDownload res file md5 : %s, info md5 : %s, url : %s ,length : %s", resFileMd5, new Object[]{info, resFileMd5, url, Long.valueOf(file.length())});
            md5checkResult = info.md5.equalsIgnoreCase(resFileMd5);
        } catch (IOException e) {
            IkLogger.log("IDownload Check res md5 failed : %s", e.getMessage(), new Object[0]);
        }

        if (md5checkResult) {
            this.completeDownload(url, info);
        } else {
            this.onError(url, info, "Res md5 mismatch!");
        }
    }

    /**
     * Moves the temp file into info.folder only when the paths differ, the temp file exists and
     * its length equals info.total; a failed move deletes any partial destination. Success is then
     * decided only by the final file existing with length info.total, so a file that was neither
     * moved nor already in place is reported as an error.
     */
    protected void completeDownload(String url, DLInfo info) {
        File tempFile = new File(info.getDownloadTempFolder(), info.fileName);
        File file = new File(info.folder, info.fileName);
        File folder = new File(info.folder);
        boolean folderExist = folder.exists();
        boolean isSamePath = tempFile.getAbsolutePath().equals(file.getAbsolutePath());
        boolean tempFileExist = tempFile.exists();
        boolean lengthCheck = tempFile.length() == info.total;
        if (!isSamePath && tempFileExist && lengthCheck) {
            if (!folderExist) {
                folder.mkdirs();
            }

            boolean moveState = this.moveFile(tempFile, file);
            if (!moveState) {
                file.delete();
            }

            IkLogger.log("download file success. move state : %s", Boolean.valueOf(moveState));
        }

        long length = file.length();
        if (file.exists() && length == info.total) {
            this.notifyFinished(url, info);
        } else {
            this.onError(url, info, "Download file not found or length not match : " + file.length());
        }
    }

    /**
     * Copies and then deletes rather than renaming. Directories are recreated at the destination
     * and moved child by child, returning true whatever the children's results; deleting the
     * source directory only succeeds once it is empty. A null or missing source returns false.
     */
    private boolean moveFile(File targetFile, File destFile) {
        if (targetFile != null && targetFile.exists() && destFile != null) {
            if (destFile.exists() && !destFile.isDirectory()) {
                destFile.delete();
            }

            if (targetFile.isDirectory()) {
                if (!destFile.exists() || !destFile.isDirectory()) {
                    destFile.mkdirs();
                }

                File[] files = targetFile.listFiles();
                if (files != null && files.length > 0) {
                    int count = files.length;

                    for (int i = 0; i < count; ++i) {
                        File file = files[i];
                        this.moveFile(file, new File(destFile, file.getName()));
                    }
                }

                targetFile.delete();
                return true;
            } else {
                FileInputStream inputStream = null;
                FileOutputStream outputStream = null;

                boolean result;
                try {
                    inputStream = new FileInputStream(targetFile);
                    outputStream = new FileOutputStream(destFile);

                    int read;
                    byte[] buffer = new byte[1024];
                    // read returns -1 at end of stream, which ends the loop.
                    while ((read = inputStream.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, read);
                    }

                    outputStream.flush();
                    // Streams are closed before the source is deleted.
                    FileUtils2.closeQuietly(inputStream);
                    FileUtils2.closeQuietly(outputStream);
                    targetFile.delete();
                    return true;
                } catch (Throwable e) {
                    IkLogger.log("move file failed : %s", e.getMessage(), new Object[0]);
                    result = false;
                } finally {
                    FileUtils2.closeQuietly(inputStream);
                    FileUtils2.closeQuietly(outputStream);
                }

                return result;
            }
        } else {
            return false;
        }
    }

    /**
     * Goes straight to the outer listener's onSuccess, bypassing this class's own onSuccess, which
     * receives the task's callback and starts verification.
     */
    protected final void notifyFinished(String url, DLInfo info) {
        if (this.listener != null) {
            this.listener.onSuccess(url, info);
        }
    }

    /**
     * Each true result consumes one retry; with maxRetry 0 the first failure is final.
     */
    protected boolean shouldRetry() {
        if (this.remainingRetries > 0) {
            IkLogger.log("Download retry. maxRetry : %s, url : %s", Integer.valueOf(this.remainingRetries), this.info.url);
            --this.remainingRetries;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onStart(String url, DLInfo info) {
        if (this.listener != null) {
            this.listener.onStart(url, info);
        }
    }

    @Override
    public void onProgress(String url, DLInfo info, int progress, long speed) {
        if (this.listener != null) {
            this.listener.onProgress(url, info, progress, speed);
        }
    }

    @Override
    public void onPause(String url, DLInfo info) {
        if (this.listener != null) {
            this.listener.onPause(url, info);
        }
    }

    @Override
    public void onCancel(String url, DLInfo info) {
        if (this.listener != null) {
            this.listener.onCancel(url, info);
        }
    }

    /**
     * Callback from the DownloadTask; it verifies this.info rather than the passed info, and does
     * nothing if startDownload already claimed the finished flag.
     */
    @Override
    public void onSuccess(String url, DLInfo info) {
        if (this.finished.compareAndSet(false, true)) {
            this.verifyDownloadedFile(url, this.info);
        }
    }

    /**
     * The flag is claimed even when no listener is set, so later errors stay suppressed either
     * way.
     */
    @Override
    public void onError(String url, DLInfo info, String error) {
        if (this.failed.compareAndSet(false, true) && this.listener != null) {
            this.listener.onError(url, info, error);
        }
    }
}
