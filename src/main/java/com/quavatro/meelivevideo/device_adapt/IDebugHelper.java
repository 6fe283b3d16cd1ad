/*
 * Declares debug overrides for the device-adaptation switches: most setters force one feature on
 * or off with a boolean, while a few take an int resolution level, resolution or codec type
 * instead of a flag. The accepted int values are set by the implementation, not by this interface.
 */
package com.quavatro.meelivevideo.device_adapt;

/** Debug overrides of the adaptation switches; AdaptConfigMgr.getDebugHelper() turns debug mode on. */
public interface IDebugHelper {
    void setBeautyForDebug(boolean isOpen);
    void setHW265ForDebug(boolean isOpen);
    void setHardcodeForDebug(boolean isOpen);
    void setMagicForDebug(boolean isOpen);
    void setResolutionLevelForDebug(int resolutionLevel);
    void setReversePlayForDebug(boolean enable);
    void setVideoFilterForDebug(boolean enable);
    void setRecordResolutionForDebug(int resolution);
    void setLocalUploadForDebug(boolean enable);
    void setLocalUploadResolutionForDebug(int resolution);
    void setRecordCodecTypeForDebug(int codectype);
    void setLocalUploadCodecTypeForDebug(int codectype);
    void setBeautyFaceForDebug(boolean enable);
    void setAREffectForDebug(boolean enable);
    void setThinFaceForDebug(boolean enable);
    void setRecordSpeedForDebug(boolean enable);
    void setCommonEffectForDebug(boolean enable);
    void setServerUploadForDebug(boolean enable);
    /**
     * The names from here on carry no ForDebug suffix, yet they are part of the same set of
     * overrides.
     */
    void setRecordHd(boolean enable);
    void setSupportMeisheCaption(boolean enable);
    void setSupportMeisheSticker(boolean enable);
    void setSupportMeishe(boolean enable);
    void setSupportLongVideo(boolean enable);
    void setSupportStBeauty(boolean enable);
}
