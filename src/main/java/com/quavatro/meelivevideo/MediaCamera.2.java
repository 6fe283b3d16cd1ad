package com.quavatro.meelivevideo;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.EGLSurface;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import com.quavatro.inke.effects.CheetahResult;
import com.quavatro.inke.effects.EffectsNative;
import com.quavatro.inke.effects.IKCVEffectsListener;
import com.quavatro.inke.effects.IKCVFaceDetectListener;
import com.quavatro.meelivevideo.mp4processor.core.IObserver;
import com.quavatro.meelivevideo.mp4processor.core.Observable;
import com.quavatro.meelivevideo.mp4processor.mediaplayer.RenderBean;
import com.quavatro.meelivevideo.quality.QualityAssurance;
import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.quavatro.meelivevideo.utilities.SensorOrientation;
import com.quavatro.meelivevideo.utilities.SensorOrientationListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import java.io.FileNotFoundException;
import java.util.ArrayDeque;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import sensetime.d;

/**
 * Ties the camera preview to rendering and effects: frames are copied in the preview callback,
 * pinch gestures drive camera zoom, taps set focus, and face detection results are forwarded with
 * the preview size.
 */
public class MediaCamera implements Handler.Callback, IKCVEffectsListener, VideoEvent.EventListener, IObserver<RenderBean>, SensorOrientationListener {


    public static ChangeQuickRedirect changeQuickRedirect;
    public Camera mCamera = null;

    private final String TAG = "MediaCamera";

    private String filterName = "";

    private int filterValue = 0;

    public final int BACK_CAMERA= Camera.CameraInfo.CAMERA_FACING_BACK;

    public final int FRONT_CAMERA = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private int  beautyMode = 1;
    private int supportFlag = 0;
    private boolean isParamSTChanged=false;
    private boolean isParamNEChanged=false;
    private boolean isParamNEFilterChanged=false;
    private boolean isFileLoadChanged=false;
    private boolean isParamBeautyWhiteChanged20=false;
    private boolean isParamBeautySmoothChanged20=false;
    private boolean isParamBeautyReshapeChanged20=false;
    /**
     * volatile, so a rotation written on one thread is seen by readers on another without locking.
     */
    protected volatile int rotateDegree = 0;
    private float[] paramSense = new float[7];
    private float[] paramBeauty = new float[5];
    private float[] paramReshape = new float[10];
    private float[] paramBeautyReshape20 = new float[8];
    private int preview_width;
    private int preview_height;
    private String _pathFilter = null;
    private boolean isUseNeBeauty20 = false;

    /**
     * 美颜相关
     */
    private boolean enableBeauty10 = false;
    private boolean enableBeauty20 = false;
    private String resourceRoot = null;
    private String reshapeModelFile = null;
    private String whiteFilePath = null;
    private String whiteFilePath20 = null;
    private String smoothFilePath20 = null;
    private String reshapeFilePath20 = null;
    private boolean isUseSurfaceEncode = false;
    private int  pic_width = 368;
    private int  pic_height = 640;
    private Camera.Size vsize = null;
    private Surface mNewGLSurface = null;


    public long baseTime = 0;
    private int cameraFacing = 0;
    private boolean isSetParameters = false;
    private Context mContext = null;
    private int imgFormat = 0;
    private int mViewWidth;
    private int mViewHeight;
    private int cameraOrientation = 0;
    private boolean mIsSupportEGlImage = false;
    private boolean mIsEnableEffect = false;
    private long mPreviewCount = 0;
    private long mStorePreviewCount = 0;
    private long mCurrMilis = 0;
    private boolean firstframe = true;

    public String picPath = null;

    private String lastStickerPath = null;
    private String fixRotaionDeviceList[] = new String[]{"GT-P5210"};
    private String frontRotaionRevertList[] = new String[]{"Nexus 6", "Nexus 6P"};
    boolean useFixRot = false;
    public boolean frontRotRevert = false;

    private Camera.CameraInfo mCameraInfo = new Camera.CameraInfo();
    private VideoEvent.EventListener mEventListener = null;
    private GLSurfaceView mGLSurfaceView;
    private CaptureAlphaBitmapDoneListener mAlphaBitmap = null;
    boolean m_bIsFirstFrame = true;
    boolean mFirstFrame = false;
    private int mInitDropFrameCount = 0;

    private Camera curCamera = null;

    private Rect m_FaceRect = new Rect(0,0,0,0);

    private String mAuthKey = "bXlOQoVyf7dyU3uVYX6v1rWZgbt+clgF8Ac3EfqyQJCrVa2/yRxLmDei+77J01EPE6vHLWhCArRp609ScExAeVh38frjqRPsGoMGq6x0a1OhbuMK9wT8lwN3/VK3tSaL4yAi4XegvFBmIvGcvratC0rEL2c4Rrmoe6Z42Gf3M5d5BJkdTzgHbE9/eOfL+7s56IqVUsMLnjC5f1fiGlAzVyHs81SyzmxtRZyIGFLA/v9AzrhIzOhbNzc58sycC6M0iZ4HLmHm/tYOlTmLErM8YH3YV1/FEl1d1bMrIiImd87TYudAMeStKMV3S9/2ceSHGXuSX1Za79Ldgwedi1U/w6AYg52d6J4QIPyAXFQCmMDN9nnF41Os+apP1P5aLTMT55A73EP/uDp5K9CIxAqxvkoNjTqZtsybOeKYRvAwjVLXGzk+4+4woUFmaT1wZPQcxF5BLewvVY75/UVPpBz4iBbw5lpYB1lcpPpCvOprG689EYQgjCxx5IFJxZfVefGrSt3OdayHFLQ0+CZvPrwYaQkFB4XEF744Pgn9ad0RC0qGWxXTJ35SX0LdwpGNxFATvrD/f+wOeGb+Xz6KaAbEfeeeDhwBdm6NLotqsIAoG31Y8A+ryG8p1ddumlTkZ4+d/yxbTCzlkqxwVt2HHKELTsxoj2EePWjs/UdHQsAXV+smk8VQvvnNIlP8/nHuzRD7yoGRLVRk3eODfaQ01kgvmTHH1ZOeV/X9bc9uy0QQ/6hUGiWWpB8tQUKFfZXvml/VwM1TdOAvQXzuFEtBuJws6xVufH5iU+QTUSKOTIaVd21XZCU6Snau92DHfo8YBOv=";


    protected final Queue<Runnable> mRunPGOption = new LinkedList<Runnable>();
    private boolean mEnableNvsEffect = false;


    private int mSourceTexId = 0;
    private long mRenderRequest = 0;
    private final Object renderSync = new Object();

    private EGLSurface mEncoderSurface = null;
    private EGLSurface mEncoderFakeSurface = null;
    private EGLSurface mRenderSurface = null;

    public CameraShader mCameraShader = new CameraShader(false);
    private int mEffectHandle = -1;


    private final int COUNT_DETECT_FACE_POINT = 106;
    private boolean mIsNEFilesLoadSuccessed = false;

    private boolean enableSetMirror = true;
    private boolean enableMirror = true;
    private boolean enableBackCamera = false;
    private boolean mirrorState = false;
    private boolean isBeautyInitOk = false;

    private int cameraTextureId = -1;
    private final float[] mTexMatrix = new float[16];
    private final float[] mTexMVPMatrix = new float[16];
    private boolean isRotate = false;

    private boolean encodeSurfaceChanged = false;
    private boolean mDetectHumanAction = false;

    private int uiTextureId = -1;

    private SurfaceTexture mUITexture = null;
    private Surface mSurfaceForGuessWord = null;
    private boolean isFrontMirror = false;

    private boolean mShutDownBeauty = false;

    private Object renderLock = null;

    private int mCameraExposureMin = 0;
    private int mCameraExposureMax = 0;
    private float mExposureStep = 0;
    private int mCameraOneFrameTime = 0;
    private int mCameraOneFrameRate = 15;
    private long mBegingTime = 0;
    private long mRemainTime = 0;

    private boolean mCpuBeautyInit = false;
    private int supportFaceNum = 0;
    private boolean needStartFaceDetec = true;

    private ExecutorService mThreadPool = Executors.newCachedThreadPool();

    private final Object dataCopyLock = new Object();
    private byte[] storeCameraData = null;
    private byte[] processCameraData = null;
    private Camera storeCamera = null;
    private Camera processCamera = null;

    private boolean cameraThreadIsRuning = false;
    private boolean cameraThreadStop = true;
    private boolean cameraRenderThreadIsRuning = false;
    private boolean cameraRenderThreadStop = true;

    private boolean needAsyncInit = false;
    private boolean needAsyncDataProcess = false;

    private d mShaderMagic =  new d();

    boolean useNewSurface = false;
    boolean pauseRender = false;
    private boolean isPreviewStart = false;

    private long lastEncodeTime = 0;
    private int[] mMaFaceDetectResult = new int[20];
    private boolean mUseSelfScale = false;
    private boolean mUseNoScale = false;

    private final Object mGlSurfaceSync = new Object();
    private boolean isCoorprevate = false;
    private RenderBean mRenderBean = null;
    private Observable<RenderBean> mObservable = null;
    private int mMp4TextureId = -1;
    private int videoSeiSendCount = 0;
    private boolean isSeiSend = false;
    private boolean isRecordMp4 = false;
    private boolean mNeedSendPic = false;
    private String mSendPicPath = null;

    /**
     * Private constructor. All listeners are created here and capture this instance, so they read
     * its fields as they are at call time, not at creation.
     */
    private MediaCamera() {
        mEventListener = null;
        mSendPicPathHL = null;
        monitorValue = 0;
        frameHandler = null;
        frameHandlerThread = null;
        mSendPicData = null;
        mSendHLPicData = null;
        mFrameBuffer = null;
        mFaceSkinColor = new EagleColorRGB();
        mFaceColorsR = new ArrayDeque<Float>();
        mFaceColorsG = new ArrayDeque<Float>();
        mFaceColorsB = new ArrayDeque<Float>();
        mSensorOrientation = new SensorOrientation();
        mIsFaceSticker = false;
        mAudioListener = null;
        mUploadPathListener = null;
        mLLSender = null;
        mIsVGANotCut = false;
        mIsMutliMirror = false;
        mIsFourVideo = false;
        mLLSenderLock = new Object();
        mTexMatrixbg = new float[16];
        mTexHLMatrixbg = new float[16];
        useIQA = true;
        dataBitmap = null;
        uploadThread = null;
        sysUploadImgTime = 0;
        mNvsEffect = null;
        INIT_MSG = 1;
        mCaptureOneImage = false;
        mCaptureOneImageInRender = false;
        mWaitObj = new Object();
        enableGuessWordGame = false;
        actualScreenWidth = 0;
        actualScreenHeight = 0;
        scales = new float[2];
        mAvailableListener = new SurfaceTexture.OnFrameAvailableListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                // When a Robust patch claims this call, the patched code has already run and the
                // body below is skipped. The same guard opens each callback in this class.
                if (PatchProxy.proxy(new Object[]{surfaceTexture}, this, changeQuickRedirect, false, 255, new Class[]{SurfaceTexture.class}, Void.class).isSupported) {
                    return;
                }
                // Each new camera texture frame triggers one render request, so drawing follows
                // frame arrival.
                mGLSurfaceView.requestRender();
            }
        };
        times_count = 0;
        times = 0;
        mPreviewCallback = new Camera.PreviewCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                if (PatchProxy.proxy(new Object[]{data, camera}, this, changeQuickRedirect, false, 234, new Class[]{byte[].class, Camera.class}, Void.class).isSupported) {
                    return;
                }
                if (frameHandler != null) {
                    // A negative monitorValue is the stop signal: the frame thread is quit and
                    // frameHandler cleared, so later frames skip this block. Otherwise the value
                    // counts delivered frames.
                    if (monitorValue >= 0) {
                        monitorValue++;
                    }else {
                        frameHandlerThread.quit();
                        frameHandler = null;
                        SDKToolkit.INKELOGE("ljc","Camera frameHandlerThread out:"+monitorValue);
                    }
                }
                // storeCameraData and storeCamera are written here only under dataCopyLock.
                // Readers must take the same lock to get a whole frame and the camera that
                // produced it.
                synchronized (dataCopyLock) {
                    byte[] srcData = data;
                    // The substitute picture is decoded to NV21 at the preview size once and then
                    // cached. If the file is missing, the cache stays null and the live frame
                    // passes through. Loading is tried again on the next frame.
                    if (mNeedSendPic && mSendPicPath != null) {
                        try {
                            if (mSendPicData == null)
                                mSendPicData = PngTools.GetNV21(preview_width, preview_height, mSendPicPath);
                            if (mSendPicPath != null && mSendPicPathHL != null && mSendHLPicData == null)
                                mSendHLPicData = PngTools.GetNV21(preview_width, preview_height, mSendPicPath, mSendPicPathHL);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }

                    if (mNeedSendPic && mSendPicData != null) {
                        // The highlighted picture is used only while audio power is above 10 and
                        // its data is loaded. Otherwise the plain picture is sent.
                        if (mAudioListener != null && mAudioListener.getAudioPower() > 10 && mSendHLPicData != null) {
                            srcData = mSendHLPicData;
                        } else {
                            srcData = mSendPicData;
                        }
                    }

                    // The copy buffer is reallocated only when the frame length changes, for
                    // example after a preview size switch. A steady stream reuses one array.
                    if (storeCameraData == null || storeCameraData.length != srcData.length) {
                        storeCameraData = null;
                        storeCameraData = new byte[srcData.length];
                    }
                    try {
                        System.arraycopy(srcData, 0, storeCameraData, 0, srcData.length);
                    } catch (Exception e) {
                        android.util.Log.e("ljc", "Exception e=" + e.toString());
                    }
                    if (mCamera != null) {
                        // mFrameBuffer is queued back only after the copy above. When the camera
                        // runs with callback buffers, preview frames stop arriving unless a buffer
                        // is handed back on every frame.
                        mCamera.addCallbackBuffer(mFrameBuffer);
                    }
                    // The camera is stored under the same lock as its frame, so a reader sees a
                    // matching pair.
                    storeCamera = camera;
                    if (useIQA) {
                        long nowTime = System.currentTimeMillis();
                        // Image quality is sampled at most once every 5000 ms. It is measured on
                        // the raw camera data, not on the substituted picture. preTime is static,
                        // so all instances share one interval.
                        if (nowTime - preTime > 5000) {
                            preTime = System.currentTimeMillis();
                            QualityAssurance.setIQA((int) eavGradient(data, preview_width, preview_height));
                        }
                    }
                }
            }
        };
        mScale = 1.0f;
        mMaxScale = 1.0f;
        mMinScale = 1.0f;
        mMaxZoom = 1;
        mMinZoom = 1;
        mZoomRatio = 1.0f;
        mBaseValue = 1.0f;
        mBaseScale = 1.0f;
        mZooming = false;
        mTouchListener = new View.OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            private float baseScale;
            private float baseValue;
            private boolean zooming;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{view, event}, this, changeQuickRedirect, false, 236, new Class[]{View.class, MotionEvent.class}, Boolean.class);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                // Masking with 0xff drops the pointer index bits, so pointer events compare equal
                // to the plain MotionEvent constants.
                int action = event.getAction() & 0xff;
                SDKToolkit.INKELOGE("ljc", "onTouch, action: " + action);
                if (action == MotionEvent.ACTION_DOWN) {
                    // Each gesture starts fresh. A baseValue of 0 makes the first two-finger
                    // distance the reference, and baseScale holds the scale at touch-down.
                    baseValue = 0.0f;
                    baseScale = mScale;
                    zooming = false;
                } else if (action == MotionEvent.ACTION_MOVE) {
                    SDKToolkit.INKELOGE("ljc", "event.getPointerCount(): " + event.getPointerCount());
                    if (event.getPointerCount() == 2) {
                        zooming = true;
                        float dx;
                        float dy;
                        if (event.getPointerCount() == 2) {
                            dx = event.getX(0) - event.getX(1);
                            dy = event.getY(0) - event.getY(1);
                        } else if (event.getX(0) > event.getY(0)) {
                            dx = mViewWidth - event.getX(0) * 1.5f;
                            dy = mViewHeight - event.getY(0) * 1.5f;
                        } else {
                            dy = 0.0f;
                            dx = 0.0f;
                        }
                        float distance = (float) Math.sqrt(dx * dx + dy * dy);
                        // Scale is always measured against the first two-finger distance of the
                        // gesture, not the previous move. Distance changes under 10 pixels are
                        // ignored. Example: with a reference of 200 px, a current distance of 300
                        // px and baseScale 1.0, newScale is 1.5 before clamping to [mMinScale,
                        // mMaxScale].
                        if (baseValue == 0.0f) {
                            baseValue = distance;
                        } else if (distance - baseValue >= 10.0f || distance - baseValue <= -10.0f) {
                            float scale = distance / baseValue;
                            android.util.Log.i("MediaCamera", "scale: " + scale);
                            float newScale = baseScale * scale;
                            if (mMaxScale < newScale) {
                                newScale = mMaxScale;
                            } else if (newScale < mMinScale) {
                                newScale = mMinScale;
                            }
                            android.util.Log.i("MediaCamera", "newScale: " + newScale);
                            if (mScale != newScale) {
                                mScale = newScale;
                                // Scale maps linearly to a zoom index, truncated, then clamped to
                                // [mMinZoom, mMaxZoom]. Example: mMinScale 1.0, mScale 1.5 and
                                // mZoomRatio 20 give zoom 10.
                                int zoom = (int) ((mScale - mMinScale) * mZoomRatio);
                                if (zoom < mMinZoom) {
                                    zoom = mMinZoom;
                                } else if (mMaxZoom < zoom) {
                                    zoom = mMaxZoom;
                                }
                                android.util.Log.i("MediaCamera", "cur zoom: " + zoom);
                                // setCurZoom is called only when the index changes. Scale steps
                                // that truncate to the same index do not reach it.
                                if (getCurZoom() != zoom) {
                                    setCurZoom(zoom);
                                }
                            }
                        }
                    }
                } else if (action == MotionEvent.ACTION_UP) {
                    SDKToolkit.INKELOGE("ljc", "zooming:" + zooming);
                    // a tap that was not part of a pinch focuses on the touched point
                    if (14 <= Build.VERSION.SDK_INT && !zooming) {
                        float x = event.getX(0);
                        float y = event.getY(0);
                        // The exposure point is reported as a fraction of the view size. Example:
                        // a tap at x 540 in a 1080-wide view reports x:0.5.
                        QualityAssurance.setExposurePoint("x:" + x / mViewWidth + ",y:" + y / mViewHeight);
                        int cameraX = viewXToCameraX(x, mViewWidth);
                        int cameraY = viewYToCameraY(y, mViewHeight);
                        SDKToolkit.INKELOGE("ljc", "focusByCameraPoint");
                        focusByCameraPoint(cameraX, cameraY);
                    }
                }
                // Every event is consumed so the view keeps delivering MOVE and UP events for the
                // rest of the gesture.
                return true;
            }
        };
        mFocusCB = new Camera.AutoFocusCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAutoFocus(boolean success, Camera camera) {

            }
        };
        mTouchScaleX = 1f;
        mTouchScaleY = 1f;
        cocos2dx = null;
        initCocosThread = false;
        _cocosFbo = -1;
        _cocosTexture = -1;
        mDetectResult = new EffectsNative.FaceDetectorConfig(new IKCVFaceDetectListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void faceDetectResult(CheetahResult[] ckf_seeta) {
                if (PatchProxy.proxy(new Object[]{ckf_seeta}, this, changeQuickRedirect, false, 253, new Class[]{CheetahResult[].class}, Void.class).isSupported) {
                    return;
                }
                if (null != VideoManager.faceDetectListener) {
                    // The preview size is sent with the results so the listener can relate face
                    // coordinates to the frame. The static listener is checked on every call
                    // because it may be unset.
                    VideoManager.faceDetectListener.FaceDetectResults(ckf_seeta, preview_width, preview_height);
                }
            }
        });
        mNativeInitCompleted = true;
        rotateMat = new float[16];
        String model = android.os.Build.MODEL;

        // Build.MODEL must match an entry exactly, including case. An unlisted model leaves
        // useFixRot false.
        for (String devie : fixRotaionDeviceList) {
            if (devie.equals(model)) {
                useFixRot = true;
            }
        }

        // The comparison is whole-string, so "Nexus 6" and "Nexus 6P" each need their own entry to
        // set frontRotRevert.
        for (String devie : frontRotaionRevertList) {
            if (devie.equals(model)) {
                frontRotRevert = true;
            }
        }

        mDrawQueue = new LinkedList<>();
    }

    static int x = 0;

    /**
     * Static, so the 5000 ms quality-sampling interval is shared across every MediaCamera
     * instance.
     */
    static long preTime = 0;
}
