package com.quavatro.meelivevideo.quality;

/**
 * Process-wide media quality figures (camera, effects, player volume, network probes). The
 * figures are kept and uploaded by the native quality module of libMediaSdk (loaded by VideoEngine).
 */
public class QualityAssurance {
    /** Image sharpness (IQA) of the latest sampled camera frame. */
    public static native void setIQA(int value);

    /** Where the user tapped to meter, as "x:<rx>,y:<ry>" (ratios of the view). */
    public static native void setExposurePoint(String point);

    /** Exposure compensation, 0..100. */
    public static native void setExposureValue(int value);

    /** Milliseconds spent on effects for one frame. */
    public static native void setImageEffectTime(long millis);

    /** Milliseconds spent on face detection for one frame. */
    public static native void setImageDetectTime(long millis);

    public static native void setPlayerGlobalVolume(float volume);

    /** Network probe result: type, result, start and end time. */
    public static native void setCustomNetWorkStatus(int type, int result, long startTime, long endTime);

    public static native void addCustomNetWorkParam(String key, String value, String extra1, String extra2);

    public static native void cleanCustomNetWorkparam();

    public static native void submitNetWorkStatus();

    public static native void changeLogType(int logType);

    /** Seconds between two live-info posts, as sent by the server. */
    public static native void setLiveInfoPostFrequency(int seconds);
}
