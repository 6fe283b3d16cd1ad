/*
 * Copies this process's logcat output, filtered to a few tags, into rotating files under a private
 * app directory on a background thread. getInstance builds one shared helper whose constructor
 * picks and creates the log directory and records the process id. start wraps these in a LogDumper
 * and submits it to a single-thread executor, and stop asks it to end. The dumper appends each
 * logcat line to inke_sdk1.log, followed by any text queued through addLogString, and after about
 * 3 MiB it closes everything, rotates the files and resubmits itself.
 */
package com.quavatro.meelivevideo;

import android.content.Context;
import android.os.Environment;

import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Store logcat log to a file in background
 */
public class LogcatHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so every init call replaces the directory for dumpers created afterwards; it stays
     * null when init got a null context, and start then does nothing.
     */
    private static String PATH_LOGCAT;
    private LogDumper mLogDumper = null;
    private int mPId;

    /**
     * 初始化目录
     */
    public void init(Context context) {
        // When the patch hook reports the call as handled, the body below is skipped; the other
        // methods here open with the same check.
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 176, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        if (context == null) {
            return;
        }

        // External app storage is used only when it is mounted and getExternalFilesDir returns a
        // directory; otherwise the internal files directory gets the same inkesdk subfolder.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 优先保存到SD卡中
            File file = context.getExternalFilesDir(null);
            if (file != null) {
                PATH_LOGCAT = file.getAbsolutePath() + File.separator + "inkesdk";
            } else {
                PATH_LOGCAT = context.getFilesDir().getAbsolutePath()
                        + File.separator + "inkesdk";
            }
        } else {// 如果SD卡不存在或无法使用，则进行内存存储
            PATH_LOGCAT = context.getFilesDir().getAbsolutePath()
                    + File.separator + "inkesdk";
        }
        File file = new File(PATH_LOGCAT);
        if (!file.exists()) {// 判断文件目录是否存在
            file.mkdirs();
        }
    }

    public void addLogString(String logStr) {
        if (PatchProxy.proxy(new Object[]{logStr}, this, changeQuickRedirect, false, 177, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        // Text added before start, or after stop has cleared the dumper, is dropped.
        if (mLogDumper == null) {
            return;
        }
        if (mExtraLogString == null) {
            mExtraLogString = logStr + "\n";
        } else {
            mExtraLogString += logStr + "\n";
        }
    }

    private static LogcatHelper INSTANCE = null;

    private LogcatHelper(Context context) {
        init(context);
        mPId = android.os.Process.myPid();
    }

    public static LogcatHelper getInstance(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 178, new Class[]{Context.class}, LogcatHelper.class);
        if (result.isSupported) {
            return (LogcatHelper) result.result;
        }

        // Only the context from the first call decides the log directory; later contexts are
        // ignored.
        if (INSTANCE == null) {
            INSTANCE = new LogcatHelper(context);
        }
        return INSTANCE;
    }

    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 179, new Class[0], Void.class).isSupported) {
            return;
        }
        if (PATH_LOGCAT == null) {
            return;
        }
        // An existing dumper is reused, so a repeated start queues another run of it behind the
        // current one on the single-thread executor.
        if (mLogDumper == null) {
            mLogDumper = new LogDumper(String.valueOf(mPId), PATH_LOGCAT);
        }
        mThreadPool.execute(mLogDumper);
    }

    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 180, new Class[0], Void.class).isSupported) {
            return;
        }
        if (mLogDumper != null) {
            // The dumper sees the cleared flag only after its next readLine returns, so logcat may
            // keep running until another matching line arrives.
            mLogDumper.stopLogs();
            mLogDumper = null;
        }
    }

    private class LogDumper implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * 3 * 1024 * 1024 = 3,145,728, checked against the file length in reStart and against the
         * character count in run.
         */
        private static final int MAX_LOG_FILE_SIZE = 3 * 1024 * 1024;
        private static final String logFile1 = "inke_sdk1.log";
        private static final String logFile2 = "inke_sdk2.log";
        private static final String logFile3 = "inke_sdk3.log";
        private Process logcatProc;
        private BufferedReader mReader = null;
        private boolean mRunning = true;
        String cmds = null;
        private String mPID;
        private FileOutputStream out = null;
        /**
         * Counts only the characters of logcat lines written in the current run, not the added
         * newlines or addLogString text, so bytes on disk run slightly higher.
         */
        private int curWriteSize = 0;
        private boolean needRestart = false;
        private boolean isRuning = false;
        private boolean isNormalExit = false;

        private String logDir = "/sdcard/";

        public LogDumper(String pid, String dir) {
            mPID = pid;
            logDir = dir;
            reStart(false);
        }

        public void stopLogs() {
            mRunning = false;
        }

        private void reStart(boolean ret) {
            if (PatchProxy.proxy(new Object[]{Boolean.valueOf(ret)}, this, changeQuickRedirect, false, 174, new Class[]{Boolean.class}, Void.class).isSupported) {
                return;
            }
            File file1 = new File(logDir, logFile1);
            File file2 = new File(logDir, logFile2);
            File file3 = new File(logDir, logFile3);
            // Rotation happens only once inke_sdk1.log has reached the limit: with all three files
            // present, sdk3 is deleted, sdk2 becomes sdk3, sdk1 becomes sdk2, and a fresh sdk1 is
            // opened below; a smaller sdk1 is appended to.
            if (file1.exists() && file1.length() >= MAX_LOG_FILE_SIZE) {
                if (file2.exists()) {
                    if (file3.exists()) {
                        file3.delete();
                        file2.renameTo(file3);
                        file1.renameTo(file2);
                    } else {
                        file2.renameTo(file3);
                        file1.renameTo(file2);
                    }
                } else {
                    file1.renameTo(file2);
                }
            }
            try {
                // If opening fails, out stays null and run reads logcat without writing.
                out = new FileOutputStream(new File(logDir, logFile1), true);
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            }
            // -v time puts a timestamp on each line and -s silences every tag except those listed
            // after it.
            cmds = "logcat -v time -s ljc INKE_ZEGO ELEVOC_NS_FRONT";

            // Only the restart path in run passes true; the resubmitted task runs after the
            // current one returns.
            if (ret) {
                mThreadPool.execute(this);
            }
        }


        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 175, new Class[0], Void.class).isSupported) {
                return;
            }
            try {
                SDKToolkit.INKELOGE("ljc", "logfile start isRuning:" + isRuning);
                //only run one at a time
                if (isRuning) {
                    return;
                }
                isRuning = true;
                isNormalExit = false;
                SDKToolkit.INKELOGE("ljc", "curWriteSize:" + curWriteSize);

                logcatProc = Runtime.getRuntime().exec(cmds);
                mReader = new BufferedReader(new InputStreamReader(logcatProc.getInputStream()), 1024);
                String line = null;
                while (mRunning && (mReader != null) && (line = mReader.readLine()) != null) {
                    if (!mRunning) {
                        break;
                    }
                    if (line.length() == 0) {
                        continue;
                    }
                    if (out != null) {
                        curWriteSize += line.length();
                        out.write((line + "\n").getBytes());
                        // Queued text lands right after whichever logcat line arrives next, not
                        // when addLogString was called.
                        if (mExtraLogString != null) {
                            out.write(mExtraLogString.getBytes());
                            mExtraLogString = null;
                        }
                    }
                    // For example, a run whose count reaches 3,145,729 stops after that line and
                    // is marked for a restart.
                    if (curWriteSize > MAX_LOG_FILE_SIZE) {
                        SDKToolkit.INKELOGE("ljc", "out curWriteSize:" + curWriteSize);
                        mRunning = false;
                        needRestart = true;
                    }
                }
                isNormalExit = true;
            } catch (IOException e) {
                isNormalExit = true;
                e.printStackTrace();
            } finally {
                // isNormalExit stays false only when an unchecked exception escapes the try; then
                // nothing is closed and isRuning stays true, so later runs of this dumper return
                // at the guard.
                if (isNormalExit) {
                    if (logcatProc != null) {
                        logcatProc.destroy();
                        logcatProc = null;
                    }
                    if (mReader != null) {
                        try {
                            mReader.close();
                            mReader = null;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        out = null;
                    }
                    isRuning = false;
                    // An explicit stop leaves needRestart false, so no new run is queued;
                    // otherwise the count and flags are reset before reStart so the queued run
                    // starts fresh.
                    if (needRestart) {
                        SDKToolkit.INKELOGE("ljc", "logfile new");
                        curWriteSize = 0;
                        mRunning = true;
                        needRestart = false;
                        reStart(true);
                    }
                } else {
                    SDKToolkit.INKELOGE("ljc", "log thread not normal exit");
                    return;
                }
            }
        }
    }

    /**
     * The single worker thread runs every dumper task one after another, whether it came from
     * start or from reStart(true).
     */
    private ExecutorService mThreadPool = Executors.newSingleThreadExecutor();
    private String mExtraLogString = null;

}
