/*
 * Gives Java callers static access to a native media library: the static block loads the native
 * libraries and initializes them before any native method runs. parseUrl hands a stream URL to the
 * native side and then copies the native settings into a StreamParser. The app context is kept in
 * one static field and backs the shared preferences for the UID, status integers and a cached
 * GPU/CPU string, as well as the log directories. Log lines from native code enter through
 * logCallback and go to a handler thread made by setLogListener, so that call must come first or
 * the lines are dropped.
 */
package com.quavatro.meelivevideo.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.quavatro.meelivevideo.CpuInfo;
import com.quavatro.meelivevideo.HttpUtils;
import com.quavatro.meelivevideo.StreamParser;
import com.quavatro.meelivevideo.VideoEngine;
import com.quavatro.meelivevideo.quality.QualityAssurancePoly;
import com.quavatro.meelivevideo.quality.maidian.Maidian;
import com.quavatro.meelivevideo.quality.maidian.MaidianData;
import com.quavatro.meelivevideo.quality.maidian.SDkVersion;
import com.quavatro.meelivevideo.quality.tools.network.SdkNetwork;
import com.serenegiant.glutils.EGLBase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class SDKToolkit {
    static {
        // The libraries must be loaded before native_init, because calling a native method whose
        // library is not loaded throws UnsatisfiedLinkError.
        VideoEngine.loadLibraries();
        native_init();
    }

    /**
     * Takes one of the SDK_GET_INT_* keys; parseUrl uses it for the four NQ values.
     */
    public static native int getIntValue(int type);

    public static native boolean getEnableSelfSticker();

    public static native String getFastServerInfo(String url);

    public static native boolean getHevcEnable();

    public static native String getKronosRoomID();

    public static native int getKronosPos();

    public static native String[] getOptAddress(String sUrl);

    public static native String checkCacheURL(String url, boolean isVoice);

    public static native String getUrlHost(String url);

    /**
     * The what-code that logCallback puts on each message and that the handler tests before it
     * acts.
     */
    private final static int LOG_SDK_MESSAGE = 1;
    /**
     * Stays null until setLogListener runs and goes back to null in releaseHandle; while it is
     * null, logCallback drops every log.
     */
    static Handler handler;
    static private HandlerThread myHandlerThread = null;

    /**
     * These are environment codes. mKrnsEnv is only ever set by its initializer, so it stays
     * KRNS_ENV_PUBLIC.
     */
    public static final int KRNS_ENV_PUBLIC = 0;
    public static final int KRNS_ENV_TEST = 1;
    public static final int KRNS_ENV_QA = 2;

    /**
     * These level values are passed to sdkLogString, inkeLog and initSDKLog; INKELOGE always uses
     * LOG_LEVEL_WARNING (4).
     */
    public static final int LOG_LEVEL_NOLOG = 0;
    public static final int LOG_LEVEL_VERBOSE = 1;
    public static final int LOG_LEVEL_DETAIL = 2;
    public static final int LOG_LEVEL_INFO = 3;
    public static final int LOG_LEVEL_WARNING = 4;
    public static final int LOG_LEVEL_ERROR = 5;
    public static final int LOG_LEVEL_CRITICAL = 6;
    public static final int LOG_LEVEL_FATAL = 7;

    private static int mKrnsEnv = 0;

    private native static boolean setParseUrl(String sUrl);

    public native static int getAACBitrate();

    private native static boolean getIqaEnable();

    private native static boolean getClsSecondOpenEnable();

    private native static float getSlowChaseRate();

    private native static float getFastChaseRate();

    private native static int getMinDelayForChase();

    private native static int getMaxDelayForChase();

    private native static boolean getEnableSpeechEngine();

    private native static boolean getEnableDRC();

    private native static String getBackUrl();

    private native static float getAlScale();

    private native static int getProfile();

    private native static int getFps();

    private native static int getBitrate();

    private native static int getEnableCaptuneFaceSelf();

    private native static int getEnableFullSelfBeauty();

    private native static int getLinkPath();

    private native static String getForwardUrl();

    private native static int getAACType();

    private native static int getTargetHeight();

    private native static int getTargetWidth();

    private native static boolean getNeedFastPull();

    private native static int getVAD();

    private native static String getPushHost();

    private native static String getMixBGImg();

    private native static int getChorus();

    private native static void native_init();

    public native static int getSdkDebugFlag();

    private native static int getDecoderMode();

    private native static int getKronosSlot();

    private native static int getFEC();

    private native static int getOpus();

    private native static int getPullHevc();

    private native static int getPlayerAOut();

    private native static int getUploadImgDetect();

    private native static int getIkNewProcess();

    private native static String getDoMain();

    private native static int getKrnsDebug();

    private native static boolean getNeedOptimize();

    private native static boolean getFourVideo();

    private native static int getOldBWE();

    private native static int getDisableFaceSei();

    public native static String getRoomId(String url);

    public native static String getStreamId(String url);

    //按级别写入SDK日志
    public static native void sdkLogString(int level, String log);

    /**
     * Keys for getIntValue.
     */
    public static final int SDK_GET_INT_IS_FM = 1000;
    public static final int SDK_GET_INT_CM_MODE = 1001;
    public static final int SDK_GET_INT_PUB_REPLAY = 1002;
    public static final int SDK_GET_INT_MIN_RD_VOL = 1003;
    public static final int SDK_GET_INT_NS_LEVEL = 1004;
    public static final int SDK_GET_INT_REC_PRE_AEC = 1005;
    public static final int SDK_GET_INT_AEC_LEVEL = 1006;
    public static final int SDK_GET_INT_NQ_MIN = 1007;
    public static final int SDK_GET_INT_NQ_FRE = 1008;
    public static final int SDK_GET_INT_NQ_TIME = 1009;
    public static final int SDK_GET_INT_NQ_SPE = 1010;

    /**
     * Holds the application context set by setApplicationContext, setContext, setLastStatus or
     * getLastStatus; each of them overwrites the last one's value.
     */
    private static Context globalAplicationContext;
    /**
     * Key of the persisted UID inside the "InkeSdkInfo" preferences.
     */
    private static final String INKE_SDK_UID = "inke_sdk_uid";
    /**
     * Returned by getUID whenever neither memory nor preferences hold a usable UID.
     */
    private static final String INKE_DEFAULT_UID = "000000000";
    /**
     * Each method that uses this reassigns it to the preferences file it needs ("InkeSdkInfo" or
     * "InkeSdkGPUInfo"), so its earlier value says nothing about which file it points at.
     */
    private static SharedPreferences mCache;
    /**
     * Set by initSDKLog, or by the fallback in packetCurrentSdkLog; this is the folder that gets
     * zipped, not the PATH_LOGCAT folder made by init.
     */
    private static String sdkLogPath;

    private static String mCurUid;//记录当前用户ID


    /**
     * Held weakly so that registering a listener does not keep it alive; once it is collected,
     * logs are still uploaded but no longer forwarded.
     */
    static private WeakReference<LogListener> mLogListener = null;

    private static boolean isForcePushAudio;

    /**
     * setMediaSdkPushResultListener calls this once, synchronously, on the caller's thread.
     */
    public interface mediaSdkPushResultListener {
        void onMediaSdkPushResult(String info);
    }

    /**
     * Called on the "sdklog-handler-thread", not on the thread that logged.
     */
    public interface LogListener {
        void onSDKLog(String message);
    }

    /**
     * Returns a fixed build string, separate from the native Version(int) overload.
     */
    public static String Version() {
        return "202107061835";
    }

    /**
     * Filled lazily by getHardwareString and then reused for the life of the process.
     */
    private static String mHardwareString;

    /*log相关*/
    private static String PATH_LOGCAT;
    public static native void setLogDir(String logDir);
    public static native void setLogFileEnable(boolean isEnable);
    public static native void setLogFileMaxSize(long maxSize);
    public static native void networkChangedByFlag(boolean networkState);//给C层使用的网络状态监测方法 true:有网络 false:没网
    /**
     * initSDKLog calls this with a file prefix when the level is above zero and with null
     * otherwise; it always passes 0 as the size.
     */
    private static native boolean initSdkLog(String fileDir, int level, int maxSize);
    private static native void nLogWithLevel(int level,String tag,String log);

    private static boolean isForceZegoAudio;

    /**
     * Without a context nothing happens and native logging gets no directory.
     */
    public static void init() {
        if(globalAplicationContext == null){
            return;
        }
        //判断外部存储是否已挂载
        boolean externalStorageWriteable = false;
        // If reading the storage state throws, the external storage is treated as not writable.
        try {
            String externalStorageState = Environment.getExternalStorageState();
            externalStorageWriteable = Environment.MEDIA_MOUNTED.equals(externalStorageState);
        } catch (Exception e) {
        }
        // Uses "<files dir>/inkesdk" on external storage when it is mounted, otherwise on internal
        // storage.
        if (externalStorageWriteable) {
            File extenalPath = globalAplicationContext.getExternalFilesDir(null);
            // getExternalFilesDir can return null even when storage reports mounted, so internal
            // storage is the fallback there too.
            if (extenalPath != null) {
                PATH_LOGCAT = extenalPath.getAbsolutePath() + File.separator + "inkesdk";
            } else {
                PATH_LOGCAT = globalAplicationContext.getFilesDir().getAbsolutePath() + File.separator + "inkesdk";
            }
        } else {
            PATH_LOGCAT = globalAplicationContext.getFilesDir().getAbsolutePath() + File.separator + "inkesdk";
        }
        File file_ = new File(PATH_LOGCAT);
        // The result of mkdirs is not checked; setLogDir gets the path whether or not the folder
        // was created.
        if (!file_.exists()) {
            file_.mkdirs();
        }
        setLogDir(PATH_LOGCAT);
        Log.e("logwrite","cur file dir is:" + file_.toString());
    }
    //客户端不允许设置环境
    public static void  setKrnsEnv(int env){
        Log.e("ljc","not allow client to set Env");
    }

    /**
     * Always returns 0 (KRNS_ENV_PUBLIC), because setKrnsEnv only logs and never assigns.
     */
    public static int getKrnsEnv(){
        return mKrnsEnv;
    }
    /**
     * Marks lines that come from the app, so that "start" is written as "[ANDROID_APP]start" at
     * the given level.
     */
    public static void SDKLogString(int level, String message){
        sdkLogString(level,"[ANDROID_APP]"+message);
    }

    // 将日志目录下的SDK日志文件打包成ZIP，返回ZIP包路径
    public static String packetCurrentSdkLog(String zipFilePath) {
        // A null or one-character argument selects the default: sdkLogPath + "/dist.zip", and
        // sdkLogPath itself falls back to "/sdcard/InkeSdkLog" if initSDKLog never set it.
        if (zipFilePath == null || zipFilePath.length() <= 1) {
            if (sdkLogPath == null || sdkLogPath.length() < 1) {
                sdkLogPath = "/sdcard/InkeSdkLog";
            }
            zipFilePath = sdkLogPath + "/dist.zip";
        }
        File logDir = new File(sdkLogPath);
        ZipOutputStream zipOut = null;
        // Returns null when the log folder is missing or is not a directory.
        if (logDir.exists() && logDir.isDirectory()) {
            File oldZip = new File(zipFilePath);
            // An old archive at the same path is removed so that the new one starts empty.
            if (oldZip.exists() && oldZip.isFile()) {
                oldZip.delete();
            }
            File zipFile = new File(zipFilePath);
            try {
                zipOut = new ZipOutputStream(new FileOutputStream(zipFile));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            }
            // dist.zip sits in the same folder but its name lacks "InkeSDKLog-Android", so it is
            // never packed into itself.
            File[] logFiles = logDir.listFiles();
            try {
                for (int i = 0; i < logFiles.length; i++) {
                    // Matches the plain "InkeSDKLog-Android" file as well as every file whose name
                    // carries that text with a suffix.
                    if (logFiles[i].isFile() && logFiles[i].getName().contains("InkeSDKLog-Android")) {
                        InputStream in = new FileInputStream(logFiles[i]);
                        zipOut.putNextEntry(new ZipEntry(logFiles[i].getName()));
                        // Copies one byte at a time until read() returns -1 at end of file.
                        while (true) {
                            int read = in.read();
                            if (read == -1) {
                                break;
                            }
                            zipOut.write(read);
                        }
                        in.close();
                        // 打包后删除带编号的历史日志文件
                        if (logFiles[i].getName().contains("InkeSDKLog-Android-")) {
                            // The plain file without the dash is packed but kept.
                            logFiles[i].delete();
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                zipOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return zipFilePath;
        }
        return null;
    }


    /**
     *
     * @param azipFilePath 日志文件及ZIP包存放的目录
     * @param alevel 日志级别，大于0时写入日志文件
     */
    public static void initSDKLog(String azipFilePath,int alevel,int maxFileNum){
        // Any path longer than one character is taken as it is; otherwise the default folder is
        // used and created with mkdir, which makes only the last level.
        if(azipFilePath != null && azipFilePath.length() > 1){
            sdkLogPath = azipFilePath;
        }else{
            sdkLogPath = "/sdcard/InkeSdkLog";
            File file = new File(sdkLogPath);
            if (!file.exists() && !file.isDirectory()) {
                file.mkdir();
            }
        }

        // Only levels above zero write to files, named with the prefix sdkLogPath +
        // "/InkeSDKLog-Android"; zero or less passes a null folder.
        if(alevel > 0){
            String logFile = sdkLogPath + "/InkeSDKLog-Android";
            int fileNum = 0;
            //  设置日志参数时，同时清理过多的本地日志文件
            File file = new File(sdkLogPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] logFiles = file.listFiles();
            // listFiles returns null when the path is not a readable directory, so that case
            // counts as no files.
            if (logFiles == null) {
                logFiles = new File[0];
            }
            for (int i = 0; i < logFiles.length; i++) {
                if (logFiles[i].isFile() && logFiles[i].getName().contains("InkeSDKLog-Android")) {
                    fileNum ++ ;
                }
            }

            // With 41 matching files, every file with the dash is deleted and the plain one stays;
            // with 40, nothing is deleted.
            if(fileNum > 40){
                // 删除所有带编号的日志文件
                for (int i = 0; i < logFiles.length; i++) {
                    if (logFiles[i].isFile() && logFiles[i].getName().contains("InkeSDKLog-Android-")) {
                        logFiles[i].delete();
                    }
                }
            }
            initSdkLog(logFile,alevel,0);
        }else{
            initSdkLog(null,alevel,0);
        }
    }

    /**
     * Deletes depth-first, because a directory must be empty before File.delete succeeds on it;
     * returns false for a missing file and otherwise the result of deleting the top entry only.
     */
    static boolean delFile(File file) {
        if (!file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File f : files) {
                delFile(f);
            }
        }
        return file.delete();
    }

    /**
     * Writes the int under the caller's key in "InkeSdkInfo" with apply(), which writes to disk
     * asynchronously; it also replaces the global context.
     */
    public static void setLastStatus(Context context, String status,int version){
        globalAplicationContext = context.getApplicationContext();
        if (globalAplicationContext != null) {
            mCache = globalAplicationContext.getSharedPreferences("InkeSdkInfo", Context.MODE_PRIVATE);
            mCache.edit().putInt(status, version).apply();
        }
    }
    /**
     * Returns -1 when the key is absent; it also replaces the global context.
     */
    public static int getLastStatus(Context context, String status){
        globalAplicationContext = context.getApplicationContext();
        int version = -1;
        if (globalAplicationContext != null) {
            mCache = globalAplicationContext.getSharedPreferences("InkeSdkInfo", Context.MODE_PRIVATE);
            version = mCache.getInt(status, -1);
        }
        return version;
    }
    /**
     * Empty-like UIDs (see IsEmptyUID) are logged and ignored; a valid one is kept in memory and
     * persisted when a context is set.
     */
    public static void setUID(String uid) {
        Log.e("ljc","setUID :" + uid);
        if (IsEmptyUID(uid)) {
            Log.e("ljc","SDKToolKit setUID fail uid:" + uid);
            return;
        }
        mCurUid = uid;
        if (globalAplicationContext != null) {
            mCache = globalAplicationContext.getSharedPreferences("InkeSdkInfo", Context.MODE_PRIVATE);
            if (mCache != null) {
                mCache.edit().putString(INKE_SDK_UID, mCurUid).apply();
            }
        }
    }

    /**
     * Loads from preferences only while the cached value is empty-like; a stored "0" or " " still
     * yields INKE_DEFAULT_UID.
     */
    public static String getUID() {
        if (IsEmptyUID(mCurUid)) {
            if (globalAplicationContext != null) {
                mCache = globalAplicationContext.getSharedPreferences("InkeSdkInfo", Context.MODE_PRIVATE);
                if (mCache != null) {
                    mCurUid = mCache.getString(INKE_SDK_UID, INKE_DEFAULT_UID);
                }
            }
        }
        Log.e("ljc","SDKToolKit getUID: " + mCurUid);
        if (IsEmptyUID(mCurUid)) {
            return INKE_DEFAULT_UID;
        }
        return mCurUid;
    }

    /**
     * True for null, "", " " and "0"; "00" or " 0" count as real UIDs.
     */
    private static boolean IsEmptyUID(String uid) {
        return TextUtils.isEmpty(uid) || uid.equals("") || uid.equals(" ") || uid.equals("0");
    }

    public static void setForceZegoAudio(boolean enable) {
        isForceZegoAudio = enable;
    }

    public static boolean getForceZegoAudio() {
        return isForceZegoAudio;
    }

    public static void setForcePushAudio(boolean enable) {
        isForcePushAudio = enable;
    }

    public static boolean getForcePushAudio() {
        return isForcePushAudio;
    }

    /**
     * The log file is enabled and limited to 3*1024*1024 = 3145728 bytes before init passes the
     * directory to native code.
     */
    public static synchronized void setApplicationContext(Context var) {
        globalAplicationContext = var.getApplicationContext();
        setLogFileEnable(true);
        setLogFileMaxSize(3*1024*1024);
        init();
        INKELOGE("ljc","setApplicationContext globalAplicationContext:" + globalAplicationContext);
        if (globalAplicationContext != null) {
            mCache = globalAplicationContext.getSharedPreferences("InkeSdkInfo", Context.MODE_PRIVATE);
            int vi = mCache.getInt("InkeSdkBeautyVserion",-1);
            try {
                // getExternalFilesDir may return null; the NullPointerException then lands in the
                // catch below and no cleanup happens.
                String path = globalAplicationContext.getExternalFilesDir(null).getAbsolutePath() + File.separator + "neptune";
                File file = new File(path);
                INKELOGE("ljc", "InkeSdkBeautyVserion vi:" + vi );
                // Any stored value other than 5, including -1 on a first run, stores 5 and then
                // wipes the "neptune" folder. Because the 5 is saved first, a failed delete is not
                // tried again.
                if( vi != 5){
                    mCache.edit().putInt("InkeSdkBeautyVserion", 5).apply();
                    if (file.exists()) {
                        INKELOGE("ljc", "InkeSdkBeautyVserion delete beauty files:" + path);
                        delFile(file);
                    }
                }
            }catch(Exception e) {
                INKELOGE("ljc", "InkeSdkBeautyVserion Exception");
            }
        }
    }

    public static synchronized Context getApplicationContext() {
        if (globalAplicationContext == null){
            return null;
        }
        return globalAplicationContext;
    }

    public static void setAppName(String sAppName) {
        Maidian.appName = sAppName;
        INKELOGE("ljc","setAppName:"+sAppName+ ", "+ "version" +":"+SDkVersion.sdk_cv);
    }

    public static void setLiveId(String live_id) {
        Maidian.liveId = live_id;
    }

    public static void setLiveType(String type) {
        Maidian.live_type = type;
    }

    /**
     * Also shares the context with SdkNetwork; unlike setApplicationContext it sets up no log
     * directory and does no cleanup.
     */
    public static void setContext(Context context) {
        globalAplicationContext = context.getApplicationContext();
        SdkNetwork.context = globalAplicationContext;
        Log.e("ljc","setContext globalAplicationContext:" + globalAplicationContext );
    }

    /**
     * After this, logCallback drops logs until setLogListener builds a new thread and handler; the
     * listener reference is kept.
     */
    public static void releaseHandle(){
        if(myHandlerThread != null){
            myHandlerThread.quit();
            myHandlerThread = null;
        }

        if(handler != null){
            if(handler.hasMessages(LOG_SDK_MESSAGE)){
                handler.removeMessages(LOG_SDK_MESSAGE);
            }
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * The native getters below take no URL, so they read what setParseUrl stored; the lock keeps
     * two parses from mixing their values. The result of setParseUrl is ignored.
     */
    public synchronized static StreamParser parseUrl(String url, StreamParser streamParser) {
        setParseUrl(url);
        // A given parser is filled in place and returned; only a null one causes a new instance.
        if(streamParser == null){
            streamParser = new StreamParser();
        }
        streamParser.setOptimize(getNeedOptimize());
        streamParser.setWidth(getTargetWidth());
        streamParser.setHeight(getTargetHeight());
        streamParser.setFps(getFps());
        streamParser.setProfile(getProfile());
        streamParser.setBitrate(getBitrate());
        streamParser.setDebug(getSdkDebugFlag());
        streamParser.setLinkPath(getLinkPath());
        streamParser.setForwardUrl(getForwardUrl());
        streamParser.setBackUrl(getBackUrl());
        streamParser.setAacBitrate(getAACBitrate());
        streamParser.setSoftAACLev(getAACType());
        streamParser.setAlScale(getAlScale());
        streamParser.setSlowChaseRate(getSlowChaseRate());
        streamParser.setFastChaseRate(getFastChaseRate());
        streamParser.setMinDelayForChase(getMinDelayForChase());
        streamParser.setMaxDelayForChase(getMaxDelayForChase());
        streamParser.setEnableSpeechEngine(getEnableSpeechEngine());
        streamParser.setEnableDRC(getEnableDRC());
        streamParser.setEnableCaptuneFaceSelf(getEnableCaptuneFaceSelf());
        streamParser.setEnableFullSelfBeauty(getEnableFullSelfBeauty());
        streamParser.setEnableSelfSticker(getEnableSelfSticker());
        streamParser.setFastPull(getNeedFastPull());
        streamParser.setEnableHardWareDecoder(getDecoderMode());
        streamParser.setMixBackgroundImgId(getMixBGImg());
        streamParser.setSlot(getKronosSlot());
        streamParser.setKrnsFecLevel(getFEC());
        streamParser.setIkVAD(getVAD());
        streamParser.setUseOpus(getOpus());
        streamParser.setUseH265(getHevcEnable());
        streamParser.setUseIQA(getIqaEnable());
        streamParser.setKrnsChorus(getChorus());
        streamParser.setDisableFaceSei(getDisableFaceSei());
        streamParser.setKrnsDebug(getKrnsDebug());
        streamParser.setPullHevc(getPullHevc());
        streamParser.setEnableClsSecondOpen(getClsSecondOpenEnable());
        streamParser.setIkFour(getFourVideo());
        streamParser.setPushHost(getPushHost());
        streamParser.setDomain(getDoMain());
        streamParser.setIkPlayerAOut(getPlayerAOut());
        streamParser.setIkNewProcess(getIkNewProcess());
        streamParser.setIkOldBWE(getOldBWE());
        streamParser.setikUploadImgDetect(getUploadImgDetect());
        // The four NQ values come from the keyed getIntValue rather than from their own getters.
        streamParser.setNqMin(getIntValue(SDK_GET_INT_NQ_MIN));
        streamParser.setNqFre(getIntValue(SDK_GET_INT_NQ_FRE));
        streamParser.setNqTime(getIntValue(SDK_GET_INT_NQ_TIME));
        streamParser.setNqSpe(getIntValue(SDK_GET_INT_NQ_SPE));
        return streamParser;
    }

    /**
     * The listener is not stored: it gets the current push info once, right away.
     */
    public static void setMediaSdkPushResultListener(mediaSdkPushResultListener lis){
        QualityAssurancePoly poly = new QualityAssurancePoly();
        lis.onMediaSdkPushResult(poly.getMediaSdkPushInfo());
    }

    /**
     * Each call replaces the listener, but the thread and the handler are made only once and
     * reused.
     */
    public static void setLogListener(LogListener listener) {
        mLogListener = new WeakReference<>(listener);
        if(myHandlerThread == null){
            myHandlerThread = new HandlerThread("sdklog-handler-thread");
            myHandlerThread.start();
        }
        if(handler == null){
            handler = new Handler(myHandlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // Every log is uploaded through Maidian before the listener is tried, whether
                    // or not one is still alive.
                    if (msg.what == LOG_SDK_MESSAGE) {
                        MaidianData data = new MaidianData();
                        data.push = (String) msg.obj;
                        Maidian.uploadLog("videosdk", "quality", data);
                        if (mLogListener != null) {
                            LogListener logListener = mLogListener.get();
                            if (logListener != null) {
                                logListener.onSDKLog((String) msg.obj);
                            }
                        }
                    }
                }
            };
        }
    }

    /**
     * Only queues the string, so uploading and the listener callback run off the caller's thread;
     * with no handler the log is lost.
     */
    public static void logCallback(String log) {
        if(handler != null) {
            Message message = handler.obtainMessage();
            if (message == null) {
                message = new Message();
            }
            message.what = LOG_SDK_MESSAGE;
            message.obj = log;
            handler.sendMessage(message);
        }
    }

    /**
     * True only when an active network exists and is both available and connected; no context, no
     * active network or any exception gives false.
     */
    public static boolean netWorkState(){
        try{
            if(SDKToolkit.globalAplicationContext != null){
                Context con = SDKToolkit.globalAplicationContext;
                if(con != null){
                    ConnectivityManager cManager = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo niNetworkInfo = cManager.getActiveNetworkInfo();
                    if(niNetworkInfo != null && niNetworkInfo.isAvailable() && niNetworkInfo.isConnected()){
                        return true;
                    }else {
                        return false;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the connectivity state again and passes it to the native side as a boolean.
     */
    public static void networkChanged(){
        boolean networkstate = netWorkState();
        networkChangedByFlag(networkstate);
    }

    /**
     * Looks in three places in turn: the field, then the "InkeSdkGPUInfo" preferences, then a live
     * probe. A probe result such as "[renderer][cpu info]" is saved to both. Without a context it
     * returns null and caches nothing.
     */
    public static synchronized String getHardwareString() {
        if (mHardwareString == null){
            if (globalAplicationContext != null){
                // 缓存第一次获取的数据,之后直接从缓存读取
                mCache = globalAplicationContext.getSharedPreferences("InkeSdkGPUInfo", Context.MODE_PRIVATE);
                String gpuCacheString = mCache.getString("InkeSdkGPUString",null);
                if(!TextUtils.isEmpty(gpuCacheString)){
                    mHardwareString = gpuCacheString;
                    INKELOGE("ljc","get gpu from cache:" + mHardwareString);
                }else{
                    String bar;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // 创建离屏EGL环境以读取GPU渲染器名称
                        EGLBase eglBase = EGLBase.createFrom(2, null, false, 0, false);
                        eglBase.createOffscreen(1, 1).makeCurrent();
                        bar = GLES20.glGetString(GLES20.GL_RENDERER);
                        eglBase.release();
                    } else {
                        // Below API 21 the renderer part holds this message instead of a GPU name.
                        bar = "API Level is lower than " + Build.VERSION_CODES.LOLLIPOP;
                    }
                    StringBuilder sBuilder = new StringBuilder();
                    sBuilder.append("[");
                    sBuilder.append(bar);
                    sBuilder.append("][");
                    sBuilder.append(CpuInfo.getInstance().getInfomation());
                    sBuilder.append("]");
                    mHardwareString = sBuilder.toString();
                    mCache.edit().putString("InkeSdkGPUString", mHardwareString).apply();
                    INKELOGE("ljc","get gpu from GPU:" + mHardwareString);
                }
            }
        }
        INKELOGE("ljc","HWS:" + mHardwareString);
        return mHardwareString;
    }

    public static String getKrnsRoomID(String url){
        String roomID = "";
        if(url.length() < 1){
            return roomID;
        }
        int startPos = 0;
        int endPos = 0;
        int i = url.indexOf("?");
        if(i < 0){
            i = url.length();
        }
        endPos = i;
        startPos = url.lastIndexOf("/")+1;
        roomID = url.substring(startPos,endPos);
        return roomID;
    }

    /**
     * Reads exactly one character after "ikKnSlot=": "...?ikKnSlot=2&a=b" gives 2, and
     * "ikKnSlot=12" gives 1. If no digit follows, substring or Integer.valueOf throws.
     */
    public static int getKrnsSlot(String url){
        int value = 0;
        if(url.length() < 1){
            return value;
        }

        int i = url.indexOf("ikKnSlot=");
        if(i < 0){
            return value;
        }

        String ss = "ikKnSlot=";
        int startPos = 0;
        int endPos = 0;

        startPos = i + ss.length();
        endPos = i + ss.length() + 1;
        value = Integer.valueOf(url.substring(startPos,endPos));
        return value;
    }

    /**
     * Uses the same one-character rule with "ikKrnsPos=": "...ikKrnsPos=3" gives 3. The key must
     * be followed by a digit.
     */
    public static int getKrnsPos(String url){
        int value = 0;
        if(url.length() < 1){
            return value;
        }

        int i = url.indexOf("ikKrnsPos=");
        if(i < 0){
            return value;
        }

        String ss = "ikKrnsPos=";
        int startPos = 0;
        int endPos = 0;

        startPos = i + ss.length();
        endPos = i + ss.length() + 1;
        value = Integer.valueOf(url.substring(startPos,endPos));
        return value;
    }

    public static native String Version(int type);
    public static native void completePing(String url, String ping);
    public static native void updateAddress(String url, String address);
    public static native void audioGainControl(ByteBuffer buffer);

    /**
     * Sends its message through inkeLog at LOG_LEVEL_WARNING under the given tag.
     */
    public static void INKELOGE(String s,String context){
        inkeLog(LOG_LEVEL_WARNING,s,context);
    }

    /**
     * Passes the level, tag and text to native code, which decides whether the line is written.
     */
    public static void inkeLog(int level, String tag, String log) {
        nLogWithLevel(level,tag,log);
    }

    /**
     * Hands the string to HttpUtils.doPostForLiveInfo on the caller's thread.
     */
    public static void postInfo(String info) {
        HttpUtils.doPostForLiveInfo(info);
    }
}
