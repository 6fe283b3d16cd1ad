/*
 * Serves as the Zego SDK's video filter factory and remembers most of the camera, mirror, beauty,
 * face-shape and filter settings it is given. Each caching setter stores its value in a field and,
 * if a filter exists, forwards the value to it at once. create() builds a new
 * VideoFilterGlTexture2dDemo and replays the stored values. destroy() drops the reference, so
 * later setters only store. The face-shape array for the older beauty path is static, so all
 * instances of this factory share it.
 */
package com.quavatro.meelivevideo.zego;

import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.zego.zegoavkit2.videofilter.ZegoVideoFilter;
import com.zego.zegoavkit2.videofilter.ZegoVideoFilterFactory;
import com.zego.zegoliveroom.ZegoLiveRoom;

public class VideoFilterFactoryDemo extends ZegoVideoFilterFactory {
    /**
     * Holds the filter most recently made by create(). It is null before the first create() and
     * after destroy(), and every setter checks it before forwarding.
     */
    private VideoFilterGlTexture2dDemo mFilter = null;
    private boolean isAudioMute = false;
    private boolean isSendPic = false;
    private String picPath = null;
    private String picPathHL = null;

    private boolean mCameraIsFront = true;
    private boolean mCameraisCapMirror = true;
    private boolean mEnBeauty = false;
    private boolean isFourVideo = false;
    private float mSkin = 0;
    private float mSmooth = 0;
    private float mWhiten = 0;
    private float mLargeEye = 0;
    private float mShrinkFace = 0;
    private float mShrinkJaw = 0;
    private float mThinNose = 0;
    private float mMouth = 0;
    private float mLittleFace = 0;
    private float mChin = 0;
    private float mNarrowFace = 0;
    private float mFilterValue = 0;
    private String mFilterPath = null;

    private String mStickerPath = null;
    private boolean mIsFaceSticker = true;

    private boolean isUseNeBeauty20 = false;
    /**
     * Eight strengths for the newer reshape path, indexed as passed to setBeautyReshape20 and
     * replayed in index order by create().
     */
    private float[] beautyForZegoReshape20 = new float[8];
    private String beautyResPath = null;
    /**
     * Static, so the ten values written by setFaceParam are shared by every instance of this
     * factory and outlive any single factory.
     */
    static float[] beautyForZegoReshape10 = new float[10];

    /**
     * Passed to each new filter; create() also uses it to turn preview mirroring off when a
     * picture is being sent.
     */
    private ZegoLiveRoom stroreZegoRoom;

    @Override
    public ZegoVideoFilter create() {

        // The new filter replaces the old reference, so only this latest one receives later setter
        // calls.
        mFilter = new VideoFilterGlTexture2dDemo();
        if(stroreZegoRoom != null) {
            mFilter.setZegoLiveRoom(stroreZegoRoom);
        }


        mFilter.setIsPublishAudioMute(isAudioMute);
        mFilter.setCameraIsFront(mCameraIsFront);
        mFilter.setCameraIsMirror(mCameraisCapMirror);
        // Preview mirroring is turned off only if a room was already set. setZegoLiveRoom never
        // does this step, so a room set after create() keeps its mirroring.
        if(isSendPic) {
            mFilter.setSendPic(isSendPic, picPath, picPathHL);
            if(stroreZegoRoom != null) {
                stroreZegoRoom.enablePreviewMirror(false);
            }
        }

        mFilter.loadBeautyResPath(beautyResPath);
        mFilter.enableBeauty(mEnBeauty);

        mFilter.setFourVideo(isFourVideo); //仅供四窗口模式使用
        mFilter.loadFilter(mFilterPath);
        mFilter.setIsUseNeBeauty20(isUseNeBeauty20);
        // mWhiten and mSmooth feed both paths. For example, setParamBeauty(2, 0.5f) followed by
        // setIsUseNeBeauty20(true) makes this create() call setBeautyWhiteParams20(0.5f).
        if(isUseNeBeauty20) {
            mFilter.setBeautyWhiteParams20(mWhiten);
            mFilter.setBeautySmoothParams20(mSmooth);
            for(int i=0;i<beautyForZegoReshape20.length;i++) {
                mFilter.setBeautyReshape20(i, beautyForZegoReshape20[i]);
            }
        } else {
            // 2: whiten, 1: smooth, 0: filter value
            mFilter.setParamBeauty(2, mWhiten);
            mFilter.setParamBeauty(1, mSmooth);
            mFilter.setParamBeauty(0, mFilterValue);

            // Replays the shared static array, including values written through other factory
            // instances.
            for (int i=0 ; i<beautyForZegoReshape10.length; i++) {
                mFilter.setFaceParam(i, beautyForZegoReshape10[i]);
            }
        }




        return mFilter;
    }

    @Override
    public void destroy(ZegoVideoFilter zegoVideoFilter) {
        // The passed filter is ignored. Only the reference is dropped, so setters keep caching and
        // the next create() restores their values.
        mFilter = null;

    }

    public void setAudioMute(boolean isAudioMute) {
        this.isAudioMute = isAudioMute;
        if(mFilter != null) {
            mFilter.setIsPublishAudioMute(isAudioMute);
        }
    }

    /**
     * Only logs: the type and value are neither stored nor forwarded.
     */
    public void setParamFaceReshape(int type, float value) {
        SDKToolkit.INKELOGE("ZegoFilterDemo", "do zego setParamFaceReshape mFilter= " + mFilter);
        if(mFilter != null) {
            SDKToolkit.INKELOGE("ZegoFilterDemo", "do zego set Param setParamFaceReshape");
        }
    }

    public void setSendPicture(boolean isSendPic, String picPath, String picPathHL) {
        this.isSendPic = isSendPic;
        this.picPath = picPath;
        this.picPathHL = picPathHL;
        if(mFilter != null) {
            mFilter.setSendPic(isSendPic, picPath, picPathHL);
        }
    }

    public void enableBeauty(boolean mEnBeauty) {
        this.mEnBeauty = mEnBeauty;
        if(mFilter != null) {
            mFilter.enableBeauty(mEnBeauty);
        }
    }

    public void setBeautyParams(float skin, float smooth, float whiten) {
        this.mSkin = skin;
        this.mSmooth = smooth;
        this.mWhiten = whiten;

        // mSkin is stored here, but create() replays only mSmooth and mWhiten.
        if(mFilter != null)

            mFilter.setBeautyParams(skin, smooth, whiten);

    }

    public void setCameraIsFront(boolean cameraIsFront) {
        this.mCameraIsFront = cameraIsFront;
        if(mFilter != null) {
            mFilter.setCameraIsFront(cameraIsFront);
        }

    }

    public void setCameraIsMirror(boolean cameraIsMirror) {
        this.mCameraisCapMirror = cameraIsMirror;
        if(mFilter != null) {
            mFilter.setCameraIsMirror(cameraIsMirror);
        }

    }

    /**
     * The value is always cached, so a filter created after destroy gets the latest value.
     */
    public void setBeautyWhiteParams20(float strength) {
        this.mWhiten = strength;
        if(mFilter != null) {
            mFilter.setBeautyWhiteParams20(strength);
        }

    }

    public void setBeautySmoothParams20(float strength) {
        this.mSmooth = strength;
        if(mFilter != null) {
            mFilter.setBeautySmoothParams20(strength);
        }
    }

    /**
     * With a live filter, any index is forwarded but only one in 0..7 is cached. With no filter,
     * the value is written straight into the array without that range check.
     */
    public void setBeautyReshape20(int index, float value) {
        if(mFilter != null) {
            mFilter.setBeautyReshape20(index, value);;
            if(index >= 0 && index < beautyForZegoReshape20.length) {
                beautyForZegoReshape20[index] = value;
            }
        } else {
            beautyForZegoReshape20[index] = value;
        }
    }

    /**
     * The path is cached after forwarding, so the next create() loads the same resources.
     */
    public void loadBeautyResPath(String resPath) {
        if(mFilter != null) {
            mFilter.loadBeautyResPath(resPath);;
        }
        this.beautyResPath = resPath;
    }

    /**
     * Only types 0, 1 and 2 (filter value, smooth, whiten) are cached; any other type reaches a
     * live filter only and is lost on the next create().
     */
    public void setParamBeauty(int type, float value) {
        if(type == 2) {
            this.mWhiten = value;
        } else if(type == 1) {
            this.mSmooth = value;
        } else if(type == 0) {
            this.mFilterValue = value;
        }

        if(mFilter != null) {
            mFilter.setParamBeauty(type, value);
        }
    }

    /**
     * The type indexes the ten-slot static array directly, so it must be in 0..9.
     */
    public void setFaceParam(int type, float value) {
        beautyForZegoReshape10[type] = value;
        if(mFilter != null) {
            mFilter.setFaceParam(type, value);
        }
    }

    /**
     * Always cached, so the next create() chooses the same path as the latest setting.
     */
    public void setIsUseNeBeauty20(boolean enable) {
        this.isUseNeBeauty20 = enable;
        if(mFilter != null) {
            mFilter.setIsUseNeBeauty20(enable);
        }

    }

    /**
     * Not cached, so a filter made by a later create() does not get this setting.
     */
    public void setEnableBeauty20(boolean enable) {
        if(mFilter != null) {
            mFilter.setEnableBeauty20(enable);
        }
    }

    /**
     * Not cached either: a filter from a later create() starts without this sticker.
     */
    public void setFaceSticker(String sticker, boolean isFaceSticker) {
        if(mFilter != null) {
            mFilter.setFaceSticker(sticker, isFaceSticker);
        }
    }

    /**
     * The path is stored even when null, and create() passes it to loadFilter on each new filter.
     */
    public void loadFilter(String path) {
        this.mFilterPath = path;
        SDKToolkit.INKELOGE("ZegoFilterDemo", "do zego Demo loadFilter path:" + path + " mFilter:" + (mFilter == null ? false : true));
        if(mFilter != null) {
            mFilter.loadFilter(path);
        }

    }

    public void setFourVideo(boolean enable) {
        this.isFourVideo = enable;
        if(mFilter != null) {
            mFilter.setFourVideo(enable);
        }
    }

    /**
     * Stores and forwards the room only; preview mirroring is changed only inside create().
     */
    public void setZegoLiveRoom(ZegoLiveRoom zegoLiveRoom) {
        this.stroreZegoRoom = zegoLiveRoom;
        if(mFilter != null) {
            mFilter.setZegoLiveRoom(zegoLiveRoom);
        }
    }
}
