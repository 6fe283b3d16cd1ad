package com.quavatro.meelivevideo;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.opengl.EGLContext;
import android.opengl.EGLSurface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;
import com.quavatro.inke.effects.IKCVEffectsListener;
import com.quavatro.meelivevideo.device_adapt.AdaptFeature;
import com.quavatro.meelivevideo.meishe.EffectRenderCore;
import com.quavatro.meelivevideo.mp4processor.core.IObserver;
import com.quavatro.meelivevideo.mp4processor.mediaplayer.RenderBean;
import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.quavatro.meelivevideo.utilities.SensorOrientationListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Queue;
import sensetime.d;

import us.pinguo.pgskinprettifyengine.PGGLContextManagerGL14;

/**
 * Description:     camera implement, used as a singleton (see getInstance())
 */


public class MediaCamera implements Handler.Callback, IKCVEffectsListener, VideoEvent.EventListener, IObserver<RenderBean>, SensorOrientationListener {

    /**
     * Every PatchProxy.proxy call below receives this. When the result reports isSupported, the
     * method returns that result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;

    private Camera.CameraInfo mCameraInfo;

    public Camera mCamera = null;
    private int preview_width;
    private int preview_height;
    private int camera_position;

    private int screenWidth;
    private int screenHeight;
    private String mAuthKey;
    private int pic_width;
    private int pic_height;

    // beauty parameters: [0] big eye, [1] face thinning, [2] beauty level, [3] whitening
    private float[] paramSense;
    private String filterName;
    private int filterValue;
    private VideoSender mVideoSender = null;
    private boolean mVideoSenderRelease = false;
    public CameraShader mCameraShader; // 软编
    private H264Encoder mHardEncoder; // 硬编
    private SurfaceCameraDrawer sfDrawer;
    private Surface mNewGLSurface;
    private EGLSurface mEncoderSurface;
    private long mPreviewCount;
    private long mPreviewStartTime;
    private boolean isUseSurfaceEncode;
    private boolean encodeSurfaceChanged; // 编码从软硬转为软编的标志关注

    private VideoEvent.EventListener mEventListener;
    private d mShaderMagic;
    private boolean enableMirror;
    private boolean enableSetMirror;
    private boolean enableBackCamera;

    protected final Queue<Runnable> mRunPGOption;
    private PGGLContextManagerGL14 m_pGlContext;

    private EffectRenderCore mNvsEffect;
    private boolean mEnableNvsEffect;

    private boolean mDetectHumanAction;
    private int[] mMaFaceDetectResult;

    private int mCameraOneFrameRate; // one second callback time
    private boolean isPreviewStart;

    private StreamParser mStreamParser;

    void setStreamParser(StreamParser mStreamParser) {
        this.mStreamParser = mStreamParser;
    }

    private boolean mUseSelfScale;
    // 分享到聊天相关标志位
    private boolean mNeedSendPic;
    private String mSendPicPath;
    private String mSendPicPathHL;

    public void setIsFaceSticker(boolean isFaceSticker) {
        this.mIsFaceSticker = isFaceSticker;
    }

    // 是否开启了人脸识别贴纸标志位
    public boolean mIsFaceSticker;

    private LowLatencyStreamSender mLLSender;
    private Object mLLSenderLock;

    private boolean mIsVGANotCut;
    public boolean mIsMutliMirror;
    public boolean mIsFourVideo;

    public boolean isPreviewStart() {
        return isPreviewStart;
    }

    public int getCameraFPS() {
        return mCameraOneFrameRate;
    }

    public boolean isUseSurfaceEncode() {
        return isUseSurfaceEncode;
    }

    public void setLLSender(LowLatencyStreamSender sender) {
        // Held so the swap is atomic with any code that reads mLLSender under the same lock.
        // mLLSenderLock must be non-null.
        synchronized (mLLSenderLock) {
            mLLSender = sender;
        }
    }

    public void setUseSelfScale(boolean enable) {
        mUseSelfScale = enable;
    }

    /**
     * mCameraShader is dereferenced without a check. Disabling leaves pic_width as it is.
     */
    public void setVGANotCut(boolean enable) {
        mIsVGANotCut = enable;
        mCameraShader.mIsVGANotCut = mIsVGANotCut;
        if (mIsVGANotCut) {
            pic_width = 480;
        }
    }

    /**
     * This shares pic_width with setVGANotCut, so the last enabled mode decides the width.
     */
    public void setMutliMirror(boolean enable) {
        mIsMutliMirror = enable;
        mCameraShader.mIsMutliMirror = mIsMutliMirror;
        if (mIsMutliMirror) {
            pic_width = 360;
        }
    }

    public void setFourVideo(boolean isFourVideo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{isFourVideo}, this, changeQuickRedirect, false, 262, new Class[]{Boolean.class}, Void.class);
        if (proxyResult.isSupported) return;

        mIsFourVideo = isFourVideo;
        mCameraShader.isFourVideo = mIsFourVideo;
        if (mShaderMagic != null) {
            mShaderMagic.a(isFourVideo);
        }
    }

    public void setSendPicture(boolean enable, String path, String hlPath) {
        mNeedSendPic = enable;
        mSendPicPath = path;
        mSendPicPathHL = hlPath;
    }

    public void enableNvsEffect(boolean enable, String nvsAssetPath) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{enable, nvsAssetPath},
                this, changeQuickRedirect, false, 263, new Class[]{Boolean.class, String.class}, Void.class);
        if (proxyResult.isSupported) return;

        // Without a context this does nothing, not even update the flag.
        if (mContext == null)
            return;

        // The effect context is initialized only when enabling. Disabling just clears the flag.
        if (enable) {
            EffectRenderCore.initEffectContext(mContext, nvsAssetPath);
        }
        mEnableNvsEffect = enable;
    }

    public void addNvsEffectItem(String name) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{name},
                this, changeQuickRedirect, false, 264, new Class[]{String.class}, Void.class);
        if (proxyResult.isSupported) return;
        if (mNvsEffect != null)
            mNvsEffect.addNewRenderEffect(name);
    }

    public void addNvsEffectItem(String name, float intensity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{name, intensity},
                this, changeQuickRedirect, false, 265, new Class[]{String.class, Float.class}, Void.class);
        if (proxyResult.isSupported) return;

        if (mNvsEffect != null)
            mNvsEffect.addNewRenderEffect(name, intensity);
    }

    public void setNvsEffectIntensity(float intensity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{intensity},
                this, changeQuickRedirect, false, 266, new Class[]{Float.class}, Void.class);
        if (proxyResult.isSupported) return;
        if (mNvsEffect != null)
            mNvsEffect.setRenderEffectFilterIntensity(intensity);
    }

    public void removeNvsEffectItem(String name) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{name},
                this, changeQuickRedirect, false, 267, new Class[]{String.class}, Void.class);
        if (proxyResult.isSupported) return;
        if (mNvsEffect != null)
            mNvsEffect.removeRenderEffect(name);
    }

    public void enableDetectHumanAction(boolean enable, String bundlePath) {
        mDetectHumanAction = enable;
    }

    public int[] getDetectHumanActionResult() {
        return mMaFaceDetectResult;
    }


    public EGLContext getEGLContext() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 268, new Class[]{}, EGLContext.class);
        if (proxyResult.isSupported) return (EGLContext) proxyResult.result;
        // Returns null until a GL context manager exists.
        if (m_pGlContext != null)
            return m_pGlContext.getEglContext();
        return null;
    }

    public PGGLContextManagerGL14 getPGGLContextManager() {
        if (m_pGlContext != null)
            return m_pGlContext;
        return null;
    }


    public void activeEGLContext() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 269, new Class[]{}, Void.class);
        if (proxyResult.isSupported) return;

        if (m_pGlContext != null)
            m_pGlContext.activateOurGLContext();
    }

    /**
     * Opens the first camera with this facing just to read its preview sizes. It caches the chosen
     * size in previewWH at slots facing*2 and facing*2+1, then releases the camera. Facing 0 uses
     * slots 0 and 1, and facing 1 uses slots 2 and 3, so facing must be 0 or 1.
     */
    private void getPreWHFromCamera(int facing) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{facing},
                this, changeQuickRedirect, false, 270, new Class[]{Integer.class}, Void.class);
        if (proxyResult.isSupported) return;

        Camera l_Camera = null;
        if (Build.VERSION.SDK_INT >= 9) {
            for (int ixCai = 0; ixCai < Camera.getNumberOfCameras(); ixCai++) {

                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(ixCai, cameraInfo);
                if (cameraInfo.facing == facing) {
                    try {
                        l_Camera = Camera.open(ixCai);
                    } catch (Exception e) {
                        SDKToolkit.INKELOGE("ljc", "open lcamera is error");
                    }
                    // The loop stops at the first matching camera even when opening it failed.
                    // l_Camera then stays null and the method returns at the check below.
                    break;
                }
            }
        }
        if (l_Camera == null) {
            SDKToolkit.INKELOGE("ljc", "open lcamera is null");
            // Returning here leaves the cached entry at zero, so the next getPreviewWidthAndHeight
            // call tries to open the camera again.
            return;
        }
        Camera.Parameters camPara = null;
        try {
            camPara = l_Camera.getParameters();
        } catch (Exception e) {
        }
        int[] wh = AdaptFeature.getInstance().GetPreviewWH();
        int ww = wh[0];
        int hh = wh[1];
        if (camPara != null) {

            int standardSizePos = -1;
            List<Camera.Size> sizes = camPara.getSupportedPreviewSizes();
            // This sorts the returned list in place, ascending by width. So the scan below picks
            // the narrowest size that fits, and the last element is the widest fallback.
            Collections.sort(sizes, new SizeWidthComparator());
            for (int c2 = 0; c2 < sizes.size(); c2++) {
                if (sizes.get(c2).height == hh && sizes.get(c2).width == ww) {
                    standardSizePos = c2;
                    break;
                }
            }

            SDKToolkit.INKELOGE("ljc", "get wh standardSizePos: " + standardSizePos);
            Camera.Size mTemp = null;
            if (-1 == standardSizePos) {
                // no exact match: take the first size large enough for the picture, else the largest one
                for (int c2 = 0; c2 < sizes.size(); c2++) {
                    // Sizes are compared crosswise: a size's height is checked against pic_width
                    // and its width against pic_height. With pic_width 480 (see setVGANotCut), a
                    // size needs a height of at least 480.
                    if (sizes.get(c2).height >= pic_width && sizes.get(c2).width >= pic_height) {
                        standardSizePos = c2;
                        break;
                    }
                }

                if (-1 != standardSizePos)
                    mTemp = sizes.get(standardSizePos);
                else
                    mTemp = sizes.get(sizes.size() - 1);
            } else {
                mTemp = sizes.get(standardSizePos);
            }
            if (null != mTemp)
                SDKToolkit.INKELOGE("ljc", "pre get w: " + mTemp.width + " h:" + mTemp.height);
            previewWH[facing * 2] = mTemp.width;
            previewWH[facing * 2 + 1] = mTemp.height;
        } else {
            SDKToolkit.INKELOGE("ljc", "get previewWH fail set to zero");
            previewWH[facing * 2] = 0;
            previewWH[facing * 2 + 1] = 0;
        }

        // An open android.hardware.Camera stays held until release, so it must be released before
        // the preview camera can be opened.
        if (l_Camera != null) {
            l_Camera.release();
        }
    }

    /**
     * This cache is static and shared by all instances. A zero width means the size was never read
     * or reading failed.
     */
    private static int[] previewWH = {0, 0, 0, 0};
    /**
     * 获取相机的宽高
     *
     * @param facing 0-后摄 1-前摄
     * @return int[] 0-宽 1-高
     * 注意：宽高为0则为获取失败，facing超出范围时返回null
     */
    public int[] getPreviewWidthAndHeight(int facing) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{facing},
                this, changeQuickRedirect, false, 271, new Class[]{Integer.class}, int[].class);
        if (proxyResult.isSupported) return (int[]) proxyResult.result;
        int reviewWH[] = null;

        if (facing < 0 || facing > 1) {
            return reviewWH;
        }

        // A failed lookup leaves the width at zero, so every call for that facing reopens the
        // camera until one succeeds.
        if (previewWH[facing * 2] == 0) {
            getPreWHFromCamera(facing);
        }

        // Returns a new array, so callers cannot change the cache through it.
        reviewWH = new int[]{previewWH[facing * 2], previewWH[facing * 2 + 1]};

        return reviewWH;
    }

    public void setBeautyAuthKey(String keyStr) {
        mAuthKey = keyStr;
    }

    public void setEventListener(VideoEvent.EventListener eventListener) {
        mEventListener = eventListener;
    }

    public void setShaderFrontMirror(boolean enable) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{enable},
                this, changeQuickRedirect, false, 272, new Class[]{Boolean.class}, Void.class);
        if (proxyResult.isSupported) return;

        if (mShaderMagic != null)
            mShaderMagic.d(enable);
    }

    public void setShaderBackCamera(boolean enable) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{enable},
                this, changeQuickRedirect, false, 273, new Class[]{Boolean.class}, Void.class);
        if (proxyResult.isSupported) return;

        enableBackCamera = enable;
        if (mShaderMagic != null)
            mShaderMagic.e(enable);
    }

    public void enableSetMirror(boolean enable) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{enable},
                this, changeQuickRedirect, false, 274, new Class[]{Boolean.class}, Void.class);
        if (proxyResult.isSupported) return;

        // enableSetMirror becomes true even when enable is false. It records that the mirror was
        // set explicitly. setShaderFrontMirror only forwards the value and stores nothing.
        enableSetMirror = true;
        enableMirror = enable;
        if (mShaderMagic != null)
            mShaderMagic.d(enable);
    }

    // runs and drains all queued skin options
    private void runPGSkinOption(Queue<Runnable> queue) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{queue},
                this, changeQuickRedirect, false, 275, new Class[]{Queue.class}, Void.class);
        if (proxyResult.isSupported) return;

        synchronized (queue) {
            while (!queue.isEmpty()) {
                queue.poll().run();
            }
        }
    }

    /**
     * The task runs only at the next runPGSkinOption call on this queue, not here.
     */
    public void addRunPGSkinOption(Runnable runnable) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{runnable},
                this, changeQuickRedirect, false, 276, new Class[]{Runnable.class}, Void.class);
        if (proxyResult.isSupported) return;

        synchronized (mRunPGOption) {
            mRunPGOption.add(runnable);
        }
    }

    public void setHardEncoder(H264Encoder encoder) {
        mHardEncoder = encoder;
    }

    public void setIsSurfaceEncode(boolean enable) {
        isUseSurfaceEncode = enable;
    }

    /**
     * A null sender marks the current sender as released.
     */
    public void setVideoSender(VideoSender sender) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{sender},
                this, changeQuickRedirect, false, 277, new Class[]{VideoSender.class}, Void.class);
        if (proxyResult.isSupported) return;

        // Every call restarts the preview counters, including a call with null.
        mPreviewCount = 0;
        mPreviewStartTime = 0;
        // A null sender only sets the released flag. The old mVideoSender reference is kept.
        if (sender != null) {
            mVideoSenderRelease = false;
            mVideoSender = sender;
        } else {
            mVideoSenderRelease = true;
        }
        // Dropping the sender while an encoder surface exists flags encodeSurfaceChanged.
        if (sender == null && mEncoderSurface != null) {
            encodeSurfaceChanged = true;
        }
        SDKToolkit.INKELOGE("ljc", "set Vsender:" + sender + " encodeSurfaceChanged:" + encodeSurfaceChanged);
    }

    public void setNewScWH(int width, int height) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{width, height},
                this, changeQuickRedirect, false, 278, new Class[]{Integer.class, Integer.class}, Void.class);
        if (proxyResult.isSupported) return;

        SDKToolkit.INKELOGE("ljc", "tex new w:" + width + " h:" + height);
        screenWidth = width;
        mCameraShader.renderWidth = width;
        // In multi-mirror mode the height is fixed at 480 whatever height is passed.
        if (mIsMutliMirror) {
            screenHeight = 480;
            mCameraShader.renderHeight = 480;
        } else {
            screenHeight = height;
            mCameraShader.renderHeight = height;
        }
    }

    public void setNewSurface(Surface surface) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{surface},
                this, changeQuickRedirect, false, 279, new Class[]{Surface.class}, Void.class);
        if (proxyResult.isSupported) return;

        SDKToolkit.INKELOGE("ljc", "ljc  mNewGLSurface:" + mNewGLSurface + " new sf:" + surface);
        // The surface is stored even when there is no drawer. It is passed on immediately only if
        // sfDrawer exists.
        mNewGLSurface = surface;
        if (sfDrawer != null)
            sfDrawer.setNewSurface(surface);
    }

    public int getCamera_info_degree() {
        // mCameraInfo must be set before this is called.
        return mCameraInfo.orientation;
    }

    public int getPic_width() {
        return pic_width;
    }

    public int getPic_height() {
        return pic_height;
    }

    private static MediaCamera instance = null;

    /**
     * Lazy creation under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized MediaCamera getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 280, new Class[]{}, MediaCamera.class);
        if (proxyResult.isSupported) return (MediaCamera) proxyResult.result;

        if (instance == null) {
            instance = new MediaCamera();
        }
        return instance;
    }

    /**
     * Function: set up beauty parameters
     *
     * @param beauty_level    beauty level, 0-100
     * @param bigeye_stren    big eye strength
     * @param whitening_stren whitening strength
     * @param shrink_stren    face thinning strength
     */

    public void setBeautyParam(int beauty_level, float bigeye_stren, float whitening_stren, float shrink_stren) {
        // Only the beauty level is scaled, from 0-100 to 0.0-1.0, so 75 becomes 0.75. The other
        // strengths are stored as given.
        paramSense[2] = beauty_level / 100.00f;
        paramSense[3] = whitening_stren;
        paramSense[1] = shrink_stren;
        paramSense[0] = bigeye_stren;
    }

    public void setFilterTypeAndValue(String _filterName, int _filterValue) {
        filterName = _filterName;
        filterValue = _filterValue;
    }

    public int getPreview_width() {
        return preview_width;
    }

    public int getPreview_height() {
        return preview_height;
    }

    /**
     * get camera preview format, YV12 if it cannot be read
     */
    public int getCameraPreviewFormat() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 281, new Class[]{}, Integer.class);
        if (proxyResult.isSupported) return ((Number) proxyResult.result).intValue();

        int format = 0;
        try {
            // A null mCamera throws inside this try and is caught, so the result is YV12.
            Camera.Parameters parameters = mCamera.getParameters();
            format = parameters.getPreviewFormat();
        } catch (Exception e) {
            Log.e("ljc", "Exception:" + e);

            format = ImageFormat.YV12;
        }

        return format;
    }

    @Override
    public boolean handleMessage(Message msg) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 282, new Class[]{Message.class}, Boolean.class);
        if (proxyResult.isSupported) return (boolean) proxyResult.result;
        if (msg.what == 1) {
            private_init(preview_width, preview_height, camera_position);
        }

        return false;
    }

    public void setScreenRes(Context ctx) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ctx},
                this, changeQuickRedirect, false, 283, new Class[]{Context.class}, Void.class);
        if (proxyResult.isSupported) return;

        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // These real display pixels feed calulateScale.
        actualScreenWidth = dm.widthPixels;
        actualScreenHeight = dm.heightPixels;
    }

    public static float standScreemWidth = 9f;
    public static float standScreemHeight = 16f;
    /**
     * Computed once at class load, about 1.778. Later changes to the two fields above do not
     * update it.
     */
    public static float mDspVideoScale = standScreemHeight / standScreemWidth;
    int actualScreenWidth;
    int actualScreenHeight;
    float scales[];

    public float[] calulateScale() {
        scales[0] = 1.0f;
        scales[0] = 1.0f;
        // If either screen dimension is still zero, scales is returned unchanged. setScreenRes
        // fills these dimensions.
        if (0 != actualScreenWidth && 0 != actualScreenHeight) {
            // True when the screen is taller than 16:9. For example, 1080x2340 gives 2.167 >
            // 1.778.
            boolean bWidthScale = (float) actualScreenHeight / actualScreenWidth > mDspVideoScale;
            if (bWidthScale) {
                // 横向裁剪(Crop-x) 保证视频内容能够完全放到屏幕可视区域，缩放大小为可视/屏幕
                scales[0] = 1.0f;
                // For 1080x2340: 9/1080 * (2340/16) = 1.21875, which is the screen aspect divided
                // by 16:9.
                scales[1] = (float) (standScreemWidth / actualScreenWidth * (actualScreenHeight / standScreemHeight));

            } else {
                scales[0] = (float) (standScreemHeight / actualScreenHeight * (actualScreenWidth / standScreemHeight));
                scales[1] = 1.0f;
            }
            return scales;
        }
        return scales;
    }

    // sorts preview sizes by width, ascending
    private class SizeWidthComparator implements Comparator<Camera.Size> {
        /**
         * Equal widths compare as equal, and Collections.sort is stable, so such sizes keep the
         * camera's order.
         */
        @Override
        public int compare(Camera.Size lhs, Camera.Size rhs) {
            if (lhs.width > rhs.width) {
                return 1;
            } else if (lhs.width == rhs.width) {
                return 0;
            } else {
                return -1;
            }
        }
    }

}
