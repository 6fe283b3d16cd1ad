/*
 * Hands out one lazily built audio-only or audio-video live implementation of IZegoSaber per kind
 * code. Building either one first registers an SDK context with ZegoLiveRoom. globalInit gives the
 * SDK a log directory and the Application, and getZegoWrapper caches each built instance in a
 * static field. releaseInstance releases and clears both fields, so the next request builds a
 * fresh object and runs globalInit again.
 */
package com.quavatro.meelivevideo.zego;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.quavatro.meelivevideo.zego.interfaces.IZegoSaber;
import com.zego.zegoliveroom.ZegoLiveRoom;

import java.io.File;

/**
 * Zego工厂类，需要使用Zego SDK，先拿到单例对象，实例化的时候需要先调用{@link ZegoFactory#getZegoWrapper(int)}方法，获取到具体的单例对象
 * 获取示例如：{@code IZegoSaber saber = ZegoFactory.getZegoWrapper(ZegoFactory.AUDIO_LIVE);}
 *
 *
 */
public class ZegoFactory {

    // 语音直播
    public static final int AUDIO_LIVE = -100;
    // 音视频直播
    public static final int AV_LIVE = -200;

    /**
     * Each cached instance is null until the first getZegoWrapper call for its code, and null
     * again after releaseInstance.
     */
    private static AudioLiveImpl mAudioLiveInstance;
    private static AVLiveImpl mAVLiveInstance;

    /**
     * The anonymous SDKContext keeps the passed context and answers the SDK's later queries from
     * it. getZegoWrapper calls this each time it builds a new instance, so it can run more than
     * once per process.
     */
    public static void globalInit(final Context context) {
        SDKToolkit.INKELOGE("ljc","globalInit,context="+context);
        int errorCode = ZegoLiveRoom.setSDKContext(new ZegoLiveRoom.SDKContext() {

            @Nullable
            @Override
            public String getLogPath() {

                // Without a context no directory can be built, so null is returned instead.
                if (context == null){
                    SDKToolkit.INKELOGE("ljc","getLogPath context is null!");
                    return null;
                }

                String logPath = null;
                // The external app files directory is used when storage is mounted; internal files
                // is the fallback when getExternalFilesDir yields null. Every branch appends the
                // inkesdk subfolder.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    //如果有外存卡, 存放在外部存储Files目录
                    File cacheFile = context.getExternalFilesDir(null);
                    if (cacheFile != null) {
                        logPath = cacheFile.getAbsolutePath() + File.separator + "inkesdk";
                    } else{
                        cacheFile = context.getFilesDir();
                        logPath = cacheFile.getAbsolutePath() + File.separator + "inkesdk";
                    }
                } else {
                    // 内置存储,data/data/xxx.xxx.xxx/files/inkesdk
                    File cacheFile = context.getFilesDir();
                    logPath = cacheFile.getAbsolutePath() + File.separator + "inkesdk";
                }
                return logPath;
            }

            @NonNull
            @Override
            public Application getAppContext() {
                // An Activity is unwrapped to its Application. Any other context is cast directly,
                // so it must be an Application or the cast throws ClassCastException.
                if (context instanceof Activity){
                    return ((Activity) context).getApplication();
                }
                return (Application) context;
            }

            @Nullable
            @Override
            public String getSoFullPath() {

                return null;
            }
        });
        // Only positive codes are logged; zero and negative codes pass silently.
        if (errorCode > 0){
            SDKToolkit.INKELOGE("ljc"," ZegoLiveRoom.setSDKContext fail errorcode="+errorCode);
        }
    }

    /**
     * Double-checked per kind: the outer null test skips the lock once the instance is built. The
     * inner test inside the lock keeps two threads from both building it. Any code other than
     * AUDIO_LIVE or AV_LIVE falls out of the switch and returns null.
     */
    public static IZegoSaber getZegoWrapper(int code){

        switch (code){
            case AUDIO_LIVE:
                if (mAudioLiveInstance == null){
                    synchronized (AudioLiveImpl.class){
                        if (mAudioLiveInstance == null){
                            globalInit(SDKToolkit.getApplicationContext());
                            mAudioLiveInstance = new AudioLiveImpl();
                        }
                    }
                }
                return mAudioLiveInstance;
            case AV_LIVE:
                if (mAVLiveInstance == null){
                    synchronized (AVLiveImpl.class){
                        if (mAVLiveInstance == null){
                            globalInit(SDKToolkit.getApplicationContext());
                            mAVLiveInstance = new AVLiveImpl();
                        }
                    }
                }
                return mAVLiveInstance;
        }
        return null;
    }

    /**
     * Releases and forgets each cached instance that exists, so later getZegoWrapper calls build
     * new ones.
     */
    public static void releaseInstance(){

        if (mAudioLiveInstance != null){
            mAudioLiveInstance.release();
            mAudioLiveInstance = null;
        }

        if (mAVLiveInstance != null){
            mAVLiveInstance.release();
            mAVLiveInstance = null;
        }
    }
}
