package com.quavatro.meelivevideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceView;

import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.quavatro.meelivevideo.zego.ZegoFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Vector;

/**
 * Publishing facade: camera preview and beauty through the MediaCamera singleton, the live
 * stream (or a local mp4 recording) through a VideoSender fed by the camera and an AudioSender.
 * Events of the camera and the sender reach the listener given to setEventListener.
 */
public class VideoManager implements VideoEvent.EventListener {
    private static final String TAG = "VideoManager";

    /** Receives face detection results of the camera and of the Zego beauty filter. */
    public static VideoEvent.FaceDetectEventListener faceDetectListener = null;
    /** When true, a Zego room is left as soon as its stream stops. */
    public static boolean autoLogoutZego = true;
    /** Folder of the SDK's log files, once startSDKLog has run. */
    public static String mLogPath = null;

    private static final int DEFAULT_PREVIEW_WIDTH = 640;
    private static final int DEFAULT_PREVIEW_HEIGHT = 480;
    private static final int SEND_FPS = 15;
    private static final int SEND_MAX_KBPS = 800;
    private static final int SEND_MIN_KBPS = 200;
    private static final int AUDIO_MODE_PUBLISH = 1;
    private static final int AUDIO_KBPS = 64000;

    private final Context mContext;
    private final MediaCamera mMediaCamera;
    private VideoSender mVideoSender;
    private AudioSender mAudioSender;
    private VideoEvent.EventListener mEventListener;

    private Surface mSurface;
    private int mViewWidth;
    private int mViewHeight;
    private int mCameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private int mFrameRate = SEND_FPS;
    private int mAudioEncodeType = 0;
    private boolean mAudioMute = false;
    private boolean mRecording = false;
    private boolean mVideoForbidden = false;
    private boolean mAudioForbidden = false;

    public VideoManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mMediaCamera = MediaCamera.getInstance();
        mMediaCamera.setContext(mContext);
        // the camera's features, each as far as the device adaptation config allows it
        mMediaCamera.setupSupportFlag(new Vector<>(Arrays.asList(MediaCamera.SUPPORT_BEAUTY_ST,
                MediaCamera.SUPPORT_FILTER, MediaCamera.SUPPORT_FACE_RESHAPE, MediaCamera.SUPPORT_STICKER)));
    }

    public static void startSDKLog() {
        LogcatHelper helper = LogcatHelper.getInstance(SDKToolkit.getApplicationContext());
        helper.start();
    }

    public static void stopSDKLog() {
        LogcatHelper.getInstance(SDKToolkit.getApplicationContext()).stop();
    }

    // ---------------------------------------------------------------- preview

    /** The surface the preview is drawn on, and its size. */
    public void initView(Surface surface, int width, int height) {
        mSurface = surface;
        mViewWidth = width;
        mViewHeight = height;
    }

    /** Opens the camera of the chosen facing and starts drawing on the surface of initView. */
    public int startPreview(SurfaceView glView) {
        int[] wh = mMediaCamera.getPreviewWidthAndHeight(mCameraFacing);
        int width = wh != null && wh[0] > 0 ? wh[0] : DEFAULT_PREVIEW_WIDTH;
        int height = wh != null && wh[1] > 0 ? wh[1] : DEFAULT_PREVIEW_HEIGHT;
        mMediaCamera.setEventListener(this);
        mMediaCamera.setCameraFrameRate(mFrameRate);
        int ret = mMediaCamera.init(width, height, mCameraFacing, glView, mSurface, mViewWidth, mViewHeight);
        if (ret < 0) {
            SDKToolkit.INKELOGE(TAG, "startPreview init failed:" + ret);
            return ret;
        }
        return mMediaCamera.start();
    }

    public void stopPreview() {
        mMediaCamera.stop();
    }

    public Camera getCamera() {
        return mMediaCamera.getCamera();
    }

    public int getCameraFacing() {
        return mCameraFacing;
    }

    /** Takes effect at the next startPreview. */
    public void setCameraFacing(int facing) {
        mCameraFacing = facing;
    }

    /** Closes the camera in use and opens the other one. */
    public void switchCameraFacing() {
        mCameraFacing = mCameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        mMediaCamera.closeCameraForSwitch();
        mMediaCamera.openSwitchedCamera();
    }

    public void setFrontMirror(boolean mirror) {
        mMediaCamera.enableSetMirror(mirror);
        if (mVideoSender != null) {
            mVideoSender.setFrontMirror(mirror);
        }
    }

    public void setCameraFrameRate(int fps) {
        mFrameRate = fps;
        mMediaCamera.setCameraFrameRate(fps);
    }

    public void setNewScWH(int width, int height) {
        mViewWidth = width;
        mViewHeight = height;
        mMediaCamera.setNewScWH(width, height);
    }

    public void setNewSurface(Surface surface) {
        mSurface = surface;
        mMediaCamera.setNewSurface(surface);
    }

    public void destroySurfaceView() {
        mMediaCamera.destroySurfaceView();
    }

    /** Writes the next camera frame to picPath; the listener, when given, gets the bitmap. */
    public void captureImage(String picPath, MediaCamera.CaptureAlphaBitmapDoneListener listener) {
        mMediaCamera.setPicPath(picPath, listener);
    }

    /** Sends the still picture at path (and its highlighted form) instead of the camera frames. */
    public void setSendPicture(boolean enable, String path, String hlPath) {
        mMediaCamera.setSendPicture(enable, path, hlPath);
    }

    // ---------------------------------------------------------------- beauty

    /** One of the MediaCamera.SUPPORT_ flags. */
    public boolean isSupport(int flag) {
        return mMediaCamera.isSupport(flag);
    }

    public void setBeautyMode(int mode) {
        mMediaCamera.setBeautyMode(mode);
    }

    public void enableBeauty(boolean enable) {
        mMediaCamera.setEnableBeauty20(enable);
    }

    /** Big eye, smooth, whitening and thin face, for the beauty filter of a Zego stream. */
    public void setBeautyParam(int bigEye, int smooth, int whitening, int thinFace) {
        mMediaCamera.setBeautyParam(bigEye, smooth, whitening, thinFace);
    }

    public void setSTBeauty(float largeEye, float shrinkFace, float shrinkJaw) {
        mMediaCamera.setSTBeautyParam(largeEye, shrinkFace, shrinkJaw);
    }

    /** Whether the audio-live Zego instance, which the app's calls use, is publishing. */
    public boolean isZegoSending() {
        return ZegoFactory.getZegoWrapper(ZegoFactory.AUDIO_LIVE).isPublishingStream();
    }

    public void setParamBeauty(int type, float value) {
        mMediaCamera.setParamBeauty(type, value);
    }

    public void setParamFaceReshape(int type, float value) {
        mMediaCamera.setParamFaceReshape(type, value);
    }

    public void setBeautyReshape20(int type, float value) {
        mMediaCamera.setParamReshape20(type, value);
    }

    public void setBeautySmooth20(float value) {
        mMediaCamera.setParamSmoothWhite20(value);
    }

    public void setBeautyWhite20(float value) {
        mMediaCamera.setParamBeautyWhite20(value);
    }

    public boolean loadResourcePath(int type, String path) {
        return mMediaCamera.loadResourcePath(type, path);
    }

    // ---------------------------------------------------------------- publish

    public void setEventListener(VideoEvent.EventListener listener) {
        mEventListener = listener;
    }

    /** Starts publishing the camera and microphone to url. Returns -1 when already sending or url is empty. */
    public int startSend(String url, boolean playMusic) {
        if (TextUtils.isEmpty(url) || isSending()) {
            return -1;
        }
        if (mVideoSender == null) {
            mVideoSender = new VideoSender();
            mVideoSender.setEventListener(this);
        }
        if (mAudioSender == null) {
            mAudioSender = new AudioSender(VideoEngine.getInst());
        }
        int width = mMediaCamera.getPic_width();
        int height = mMediaCamera.getPic_height();
        mVideoSender.setPreviewParams(width, height, mFrameRate, SEND_MAX_KBPS, SEND_MIN_KBPS, mFrameRate * 2, 0, false, false);
        mVideoSender.setNativeAudioCtx(mAudioSender.getmNativeContext());
        mVideoSender.setServerUrl(url, false);
        mAudioSender.setEncodeType(mAudioEncodeType);
        mAudioSender.setAudioMute(mAudioMute || mAudioForbidden);
        if (mRecording) {
            mAudioSender.setSendMP4();
        }
        mAudioSender.setAudioParams(16, 2, 44100);
        mAudioSender.startSend(AUDIO_MODE_PUBLISH, playMusic ? 1 : 0, AUDIO_KBPS);
        if (!mVideoForbidden) {
            mMediaCamera.setVideoSender(mVideoSender);
        }
        mVideoSender.startSend(true);
        return 0;
    }

    public void stopSend() {
        mMediaCamera.setVideoSender(null);
        if (mVideoSender != null) {
            mVideoSender.stopSend();
        }
        if (mAudioSender != null) {
            mAudioSender.stopSend();
        }
    }

    public boolean isSending() {
        return mVideoSender != null && mVideoSender.isSending();
    }

    /** Records the camera and microphone to the mp4 file path/name until stopRecord. */
    public int startRecord(String path, String name) {
        mRecording = true;
        mMediaCamera.setRecordMp4(true);
        int ret = startSend(new File(path, name).getAbsolutePath(), false);
        if (ret != 0) {
            mRecording = false;
            mMediaCamera.setRecordMp4(false);
        }
        return ret;
    }

    public void stopRecord() {
        stopSend();
        mRecording = false;
        mMediaCamera.setRecordMp4(false);
    }

    /** 0 = AAC-LC, other values select the sender's other encoders. */
    public void setAudioEncodeType(int type) {
        mAudioEncodeType = type;
        if (mAudioSender != null) {
            mAudioSender.setEncodeType(type);
        }
    }

    public void setAudioMute(boolean mute) {
        mAudioMute = mute;
        if (mAudioSender != null) {
            mAudioSender.setAudioMute(mute || mAudioForbidden);
        }
    }

    public void setUseSpeaker(boolean useSpeaker) {
        AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.setSpeakerphoneOn(useSpeaker);
        }
    }

    /** How much the uplink has degraded; larger is worse. 0 while not sending. */
    public int getNetWorkChangeValue() {
        return mVideoSender != null ? mVideoSender.getNetWorkChangeValue() : 0;
    }

    // ---------------------------------------------------------------- release

    public void release() {
        stopSend();
        mMediaCamera.stop();
        mMediaCamera.release();
        if (mVideoSender != null) {
            mVideoSender.release();
            mVideoSender = null;
        }
        if (mAudioSender != null) {
            mAudioSender.release();
            mAudioSender = null;
        }
    }

    public void finalRelease() {
        release();
        mMediaCamera.finalRelease();
    }

    // ---------------------------------------------------------------- misc

    /** Saves the first frame of the video as a JPEG at framePath. */
    public Boolean obtainVideoFirstFrame(String videoPath, String framePath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        FileOutputStream out = null;
        try {
            retriever.setDataSource(videoPath);
            Bitmap frame = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (frame == null) {
                return false;
            }
            out = new FileOutputStream(framePath);
            return frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            SDKToolkit.INKELOGE(TAG, "obtainVideoFirstFrame failed:" + e);
            return false;
        } finally {
            try {
                retriever.release();
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onVideoEvent(int eventId) {
        if (mEventListener != null) {
            mEventListener.onVideoEvent(eventId);
        }
    }

    // ---------------------------------------------------------------- called from native (KronosRoom) and Zego

    public void streamInfoCallback(int step, int param1, long param2, long param3, String guestUID, int status) {
        SDKToolkit.INKELOGE(TAG, "push streamInfoCallback step:" + step + " status:" + status + " guest:" + guestUID);
    }

    /** An audit order of the server: 1 stop video, 2 mute audio, 3 lift both. */
    public void outerNotifyCallback(final String liveID, final String appName, final String uid, final int sdkOptType,
                                    final String toastMsg, final String reqID) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                switch (sdkOptType) {
                    case 1:
                        mVideoForbidden = true;
                        mMediaCamera.setVideoSender(null);
                        break;
                    case 2:
                        mAudioForbidden = true;
                        if (mAudioSender != null) {
                            mAudioSender.setAudioMute(true);
                        }
                        break;
                    case 3:
                        mVideoForbidden = false;
                        mAudioForbidden = false;
                        if (isSending()) {
                            mMediaCamera.setVideoSender(mVideoSender);
                        }
                        if (mAudioSender != null) {
                            mAudioSender.setAudioMute(mAudioMute);
                        }
                        break;
                    default:
                        return;
                }
                AuditUtils.getInstance().outerNotifyRequest(liveID, appName, uid, sdkOptType, reqID);
            }
        });
    }

    public void netQualityCallback(int buffer, int inventory) {
        SDKToolkit.INKELOGE(TAG, "netQuality buffer:" + buffer + " inventory:" + inventory);
    }

    public void onStartChorus(int step, long volume) {
        SDKToolkit.INKELOGE(TAG, "chorus step:" + step + " volume:" + volume);
    }

    public void onStopChorus() {
        onVideoEvent(VideoEvent.CHORUS_END_EVNET);
    }
}
