/*
 * Holds one native handle, created in the constructor and freed by _release. Every other method is
 * a native call on this instance. The stream facts go in through them: urls, bitrates, frame
 * rates, sizes, interruptions and cache figures. The submit methods are then called on the same
 * instance. BaseLiveImpl keeps one instance per played stream plus one for its publish side.
 */
package com.quavatro.meelivevideo.quality;

/**
 * Quality figures of one stream (publish or play). Each instance owns a native context in
 * libMediaSdk's quality module; _release() frees it.
 */
public class QualityAssurancePoly {
    /**
     * Handle returned by nativeCreate; 0 means already released, and _release uses that as its
     * guard.
     */
    private long mNativeContext;

    public QualityAssurancePoly() {
        // The native side is created at once, and only _release frees it in the code shown, so
        // each instance needs a _release when its stream is done.
        mNativeContext = nativeCreate();
    }

    private native long nativeCreate();

    private native void nativeRelease(long context);

    public void _release() {
        // Zeroing the handle after release makes repeated calls harmless: a second call sees 0 and
        // does nothing.
        if (mNativeContext != 0) {
            nativeRelease(mNativeContext);
            mNativeContext = 0;
        }
    }

    public native String getMediaSdkPushInfo();

    public native boolean isMediaLiveType(String url);

    public native void resetData();

    /**
     * BaseLiveImpl gives every new play reporter log type 512 through this call.
     */
    public native void changeLogType(int logType);

    public native void changeLiveInfoLogType(int logType, String json);

    /**
     * For play reporters BaseLiveImpl passes isPush false, its origin url as url, the stream id as
     * finalUrl, its user id as serverIp, and its fast-pull flag.
     */
    public native void setStreamURL(boolean isPush, String url, String finalUrl, String serverIp, boolean fast);

    public native void setServerIP(String ip);

    public native void setRemoteUserID(String uid);

    public native void setSlot(String slot);

    public native void setCustomStreamId(String streamId, String userId);

    public native void setCustomJsonString(String json);

    /**
     * BaseLiveImpl uses 1 while it is publishing and 4 otherwise, and updates every play reporter
     * whenever that changes.
     */
    public native void setLiveStreamType(int type);

    public native void setAudioLive(boolean audioLive);

    /**
     * BaseLiveImpl calls this right after setStreamURL on a new play reporter, before storing it.
     */
    public native void setStartTimeNode();

    public native void setConnectionFinish();

    public native void setPlayerOpenDetailTimeInfo(String detail);

    public native void setPlayerDecodeType(int type);

    public native void setPlayerVolume(float volume);

    public native void setPlayerAudioMute(boolean mute);

    public native void setCameraPermission(boolean granted);

    public native void setInteruption();

    public native void setContinue();

    public native void setVideoInteruption();

    public native void setVideoContinue();

    public native void setStreamBitrate(int bitrate, int audioCachedDuration);

    public native void setNetworkBitrate(int bitrate);

    public native void setVideoBitrate(int bitrate);

    public native void setAudioEncodeBitrate(int bitrate);

    public native void setVideoFrameRate(int fps);

    public native void setCaptureFrameRate(int fps);

    public native void setVideoFrameInterval(int interval);

    public native void setVideoSize(int width, int height);

    public native void setSendBytesPerSecond(int bytes);

    public native void setP2PTimeInterval(int millis);

    public native void setPowerInfoBuffTime(int millis);

    public native void setPowerInfoDiffTime(int millis);

    public native void setCdnCacheInfo(long bufferDuration, long cacheEndTimestamp, long cacheVideoSize,
                                       long cacheVideoFrames, long httpSpeed, long netErrorCode);

    public native void setKronosPlayInfo(String json);

    public native void setKronosPubInfo(String json);

    public native void setLiveInfoPostStop();

    public native void setShortVideoDownloadInfo(String serverIp, String speed, String fileSize, String vid, String url);

    public native void setShortVideoPlayCacheDuration(String downloadTime);

    public native void setShortVideoPlayInfo(String bitrate, String duration);

    public native void submitInitStreamLog();

    public native void submitPlayerOpenInfo();

    public native void submitNormalInfo();

    public native void submitExceptionInfo();

    public native void submitShortVideoInfo();
}
