/*
 * Opens and configures one Android camera through a process-wide singleton, then turns each
 * preview frame into display output, encoder input and effect-processed textures. The preview
 * callback copies every frame into storeCameraData under dataCopyLock; a pooled worker thread
 * started by init runs the GL setup in asyncInit, copies that buffer into processCameraData, runs
 * cameraPreProcess and then drains tasks queued through runAfterCameraProcess. Public setters run
 * on the caller's thread and only store values or raise dirty flags that the worker reads on its
 * next frame. Callers use setContext, init and start, then stop, release and finalRelease, which
 * ends the worker and frees its GL objects.
 */
package com.quavatro.meelivevideo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.EGLSurface;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;
import android.view.View;

import com.quavatro.glrender.GLRenderer;
import com.quavatro.inke.effects.EffectsNative;
import com.quavatro.inke.effects.IKCVEffectsListener;
import com.quavatro.meelivevideo.meishe.EffectRenderCore;
import com.quavatro.meelivevideo.mp4processor.Mp4Processor;
import com.quavatro.meelivevideo.mp4processor.core.IObserver;
import com.quavatro.meelivevideo.mp4processor.core.Observable;
import com.quavatro.meelivevideo.mp4processor.filter.BaseFilter;
import com.quavatro.meelivevideo.mp4processor.mediaplayer.RenderBean;
import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.quavatro.meelivevideo.utilities.SensorOrientation;
import com.quavatro.meelivevideo.utilities.SensorOrientationListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.serenegiant.glutils.EGLBase10;
import com.serenegiant.glutils.GLDrawer2D;
import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import org.json.JSONException;
import org.json.JSONObject;
import sensetime.ShaderMagic;
import sensetime.glutils.TextureRotate;

import us.pinguo.pgskinprettifyengine.PGGLContextManagerGL14;
import android.view.MotionEvent;
import com.quavatro.inke.effects.CheetahResult;
import com.quavatro.inke.effects.IKCVFaceDetectListener;
import com.quavatro.meelivevideo.quality.QualityAssurance;
import com.meituan.robust.PatchProxyResult;
import java.io.FileNotFoundException;
import java.util.LinkedList;
import java.util.concurrent.Executors;
import android.opengl.EGLContext;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import com.quavatro.meelivevideo.device_adapt.AdaptFeature;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import android.opengl.GLES20;
import com.quavatro.meelivevideo.mp4processor.egl.MatrixUtils;
import com.quavatro.meelivevideo.mp4processor.filter.LazyFilter;
import android.graphics.PixelFormat;
import android.view.SurfaceView;
import com.quavatro.meelivevideo.device_adapt.AdaptConfigMgr;
import com.quavatro.meelivevideo.quality.maidian.Maidian;
import sensetime.FrameConfig;
import android.hardware.Camera.Size;
import java.util.Vector;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import java.io.FileInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import android.content.SharedPreferences;
import android.os.Environment;
import java.nio.ByteBuffer;
import org.cocos2dx.lib.Cocos2dxWrapper;
import android.graphics.YuvImage;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import android.graphics.RectF;
import java.util.ArrayList;
import org.cocos2dx.lib.IKCVEventCenter;

/**
 * Callbacks from five interfaces arrive here. handleMessage reopens the camera for message 1, and
 * onInfoReport forwards effect-engine reports. onVideoEvent only logs, onCall takes the mp4
 * texture id, and onOrientationChange records the sensor angle. Everything else is driven by the
 * public methods and by the worker thread that init starts.
 */
public class MediaCamera
implements Handler.Callback, IKCVEffectsListener, VideoEvent.EventListener, IObserver<RenderBean>, SensorOrientationListener{
	/**
	 * Passed to PatchProxy.proxy at the head of the hooked methods. When the proxy result reports
	 * isSupported, the method returns that result and skips its own body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/*字段定义*/
	public static final int SUPPORT_NONE = 0;
	public static final int SUPPORT_BEAUTY_ST = 1;  //商汤美颜
	public static final int SUPPORT_FILTER = 2;		//滤镜
	public static final int SUPPORT_FACE_RESHAPE = 4;  //商汤大眼瘦脸
	public static final int SUPPORT_STICKER = 8;

    /**
     * Values of beautyMode. The beauty setters and getBeautyParams route values into paramBeauty
     * and paramReshape only when beautyMode is 1, and into paramSense otherwise. setBeautyMode(0)
     * ends up in mode 1.
     */
    public static final int BEAUTY_MODE_ST = 0;    ///商汤美颜
    public static final int BEAUTY_MODE_SELF = 1;  ///自研美颜

	/**
	 * cameraFacing and private_init compare against the literals 0 and 1, which are the same back
	 * and front values as these.
	 */
	public final int BACK_CAMERA= Camera.CameraInfo.CAMERA_FACING_BACK;
	public final int FRONT_CAMERA = Camera.CameraInfo.CAMERA_FACING_FRONT;

	private static final float[] VERTICES = {1.0F, 1.0F, -1.0F, 1.0F, 1.0F, -1.0F, -1.0F, -1.0F};
	private static final float[] TEXCOORD_HD = {1.0F, 1.0F, 0.0F, 1.0F, 1.0F, 0.0F, 0.0F, 0.0F};

	private static final float[] VERTICES_PIC = {1.0F, 1.0F, -1.0F, 1.0F, 1.0F, -1.0F, -1.0F, -1.0F};
	private static final float[] TEXCOORD_PIC = {1.0F, 1.0F, 0.0F, 1.0F, 1.0F, 0.0F, 0.0F, 0.0F};
	/**
	 * Cached preview sizes: slots facing*2 and facing*2+1 hold width and height, so back (0) uses
	 * slots 0 and 1 and front (1) uses slots 2 and 3. A zero width means the size is not known
	 * yet, so getPreviewWidthAndHeight probes the camera again. Because the array is static, the
	 * cache outlives finalRelease.
	 */
	private static int[] previewWH = { 0, 0, 0, 0 };
	/**
	 * Singleton returned by getInstance. finalRelease sets it back to null, so the next
	 * getInstance builds a fresh object with default fields.
	 */
	private static MediaCamera instance = null;

	private static final int FOCUS_RADIUS                 = 100;
	private static final int CHECK_FACE_COLOR_POINT_NUM = 79;
	private static final int CHECK_FACE_COLOR_POINT = 11;
	
	private static final int[] mFacePoints        = {47, 48, 49, 50, 51, 78, 79, 80, 81, 82, 83};
	private static final int[] mFacePointsStart   = {43,43,43,43,45,45,
														67,68,78,79,82,82,82,82,82,82,82,95,95,95,95,95,94,94,94,
														93,93,93,93,93,92,92,92,91,91,91,91,91,83,83,83,83,83,83,
														83,84,84,84,84,84,84,84,84,84,90,90,90,90,90,90,90,90,90,
														57,57,57,57,57,57,57,57,
														62,62,62,62,62,62,62,62};
	private static final int[] mFacePointsEnd     = {67,68,78,79,80,81,
														78,79,80,81,2,3,4,5,6,7,8,8,9,10,11,12,11,12,13,13,14,15,16,17,17,18,19,18,19,20,21,22,24,25,26,27,28,29,30,
														4,5,6,7,8,9,10,11,12,19,20,21,22,23,24,25,26,27,
														2,3,4,5,6,7,8,9,23,24,25,26,27,28,29,30};

	private static String beautyResPath = null;

	/**
	 * Target aspect of 9:16. mDspVideoScale is computed once at class load as 16/9 ≈ 1.778, so
	 * writing new values to these two fields later does not change it.
	 */
	public static float standScreemWidth = 9.0f;
	public static float standScreemHeight = 16.0f;

	public static float mDspVideoScale = standScreemHeight/standScreemWidth;
	/**
	 * Raised when initGL or initSurface reuse an existing drawer on a new surface.
	 * updateCameraStateProcessThread clears it once the image rotation has been applied again on
	 * the worker.
	 */
	public static boolean rotate_change  = false;
	/**
	 * Preview pixel format picked by choose_preview_format and applied in private_init. The YUV
	 * upload, picture texture creation, the OES choice and capture conversion all branch on
	 * whether it is NV21.
	 */
	public static int mPreviewFormat = ImageFormat.NV21;
	static int x = 0;
	/**
	 * Time of the last image-quality measurement. The preview callback measures at most once every
	 * 5000 ms.
	 */
	static long preTime = 0L;

	/**
	 * The open camera, owned by private_init. It is null before init, after an open failure, after
	 * release() and after closeCameraForSwitch.
	 */
	public Camera mCamera = null;
    private VideoSender mVideoSender = null;
	/**
	 * Set by setVideoSender(null). The worker, not the caller, then drops mVideoSender in
	 * cameraPreProcess or renderEncodeLoop, so a frame already in flight still finds a sender.
	 */
	private boolean mVideoSenderRelease = false;

    private final String TAG = "MediaCamera";

    private Activity uiActivity;
    private String filterName = "";
    private int filterValue = 0;
    /**
     * Starts at 1, so the mode-1 routing of the beauty setters applies until setBeautyMode picks
     * another value.
     */
    private int  beautyMode = 1;
    private int supportFlag = 0;

    private GLSurfaceView mGLSurfaceView;

	private String cocosGamePath;
	private String cocosGameBundle;
	private String cocosGameName;
	private IKCocos2dx cocos2dx;
	private boolean initCocosThread;
	private int _cocosFbo;
	private int _cocosTexture;
	
	public interface OnGetAudioPowerHandle{
		int getAudioPower();
	}
	
	public interface UploadPath{
		void getUploadImagePath(String path);
	}

	public interface CaptureAlphaBitmapDoneListener{
		public void onBitmapDone(Bitmap bmp);
	}

	/*存放多个点的颜色均值*/
	public class EagleColorRGB {
		public static ChangeQuickRedirect changeQuickRedirect;
        public  float r;
        public  float g;
        public  float b;
	}
	
    /**
     * Facing of the opened or requested camera: 0 is back, 1 is front. private_init stores its
     * argument here, and openSwitchedCamera toggles it before calling init again.
     */
    private int cameraFacing = 0;
    private int preview_width;
    private int preview_height;
	/**
	 * Minimum picture size used when choosing a preview size: choose_preview_size and
	 * getPreWHFromCamera accept a landscape preview size whose height is at least pic_width and
	 * whose width is at least pic_height. setVGANotCut and setMutliMirror change the width, so
	 * they only affect sizes chosen by a later init.
	 */
	private int  pic_width = 368;
	private int  pic_height = 640;
	private Camera.Size vsize = null;
	/**
	 * Values used when beautyMode is not 1. Slot 0 comes from bigeye or setParamBeauty type 4,
	 * slot 1 from shrink or type 3, slot 2 from the beauty level or type 1, and slot 3 from
	 * whitening or type 2. Slots 4 and 5 come from reshape types 1 and 0, and slot 6 from reshape
	 * type 9 or shrinkJaw.
	 */
	private float[] paramSense = new float[7];
	/**
	 * Mode-1 beauty values. Slot 0 is the filter strength from setParamBeauty type 0. Slots 1 and
	 * 2 come from types 1 and 2 and are returned by getForZegoBeautySmooth10 and
	 * getForZegoBeautyWhite10. processIkcvEffect sends slot i under ikcv_beauty_keys[i].
	 */
	private float[] paramBeauty = new float[5];
	/**
	 * Ten reshape values that processIkcvEffect sends under ikcv_reshape_keys[0..9]. In mode 1
	 * setParamFaceReshape writes slot type directly, so a type outside 0-9 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private float[] paramReshape = new float[10];
    /**
     * Eight 2.0 reshape values, sent slot by slot under ikcv_beauty_keys20[i]. setParamReshape20
     * translates its type number into the slot.
     */
    private float[] paramBeautyReshape20 = new float[8];
    private float paramBeautySmooth20;
    private float paramBeautyWhite20;

	/**
	 * Filter resource path from loadResourcePath. It is sent to the effect engine as filter_path
	 * when the engine starts and whenever isFileLoadChanged is raised.
	 */
	private String _pathFilter = null;
	/**
	 * One-shot requests read by processIkcvEffect: when one is set, it calls the matching
	 * EffectsControl.enableBeauty10 or enableBeauty20 once and clears the flag. isUseNeBeauty20
	 * picks which parameter set is sent each frame.
	 */
	private boolean enableBeauty10 = false;
    private boolean enableBeauty20 = false;
    private boolean isUseNeBeauty20 = false;
	private int camera_position;
	/**
	 * True once private_init has applied a full configuration. Later private_init calls reuse
	 * vsize and mPreviewFormat instead of choosing again. Every place that releases mCamera resets
	 * it.
	 */
	private boolean isSetParameters = false;	
	private Context mContext = null;
	private IKCVShaderProgram _program;
	
	private int mViewWidth;
	
	private int mViewHeight;

	private int screenWidth;

	private int screenHeight;

	private TextureRotate textureRotate;

	private TextureRotate textureOESRotate;

	private boolean textureRotChanged;

	/**
	 * -1 means no external texture exists. asyncInit creates it for surface encoding and
	 * finalReleaseGL deletes it.
	 */
	private int cameraTextureId = -1;
	private boolean isRotate = false;
	private boolean encodeSurfaceChanged = false;
	
    private static final int MEDIA_ENCODER_MIN_VER = Build.VERSION_CODES.JELLY_BEAN_MR2;

    private final float[] mTexMatrix = new float[16];

    private final float[] mTexMVPMatrix = new float[16];

    /**
     * Texture drawn to the screen and the encoder for the current frame. cameraPreProcess sets it
     * from mSourceTexId, or from the nvs effect output when that is enabled.
     */
    private int mRenderTexId;
	/**
	 * Working texture built up during cameraPreProcess. It is reset to 0 at the end of each
	 * processed frame, so the next frame fetches the camera texture again instead of reusing a
	 * stale id.
	 */
	private int mSourceTexId = 0;
	private SurfaceTexture mSourceTexture;
	private Surface mSourceSurface;
	private EGLBase10.MySurfaceHolder sourceSurfaceHolder;
	private SurfaceTexture mCameraTexture;
	private Surface mGLSurface;

	private BaseFilter mEncodeCameraFilter;
	private BaseFilter cameraFilter;
	private BaseFilter mFilter;
	private BaseFilter mEncoderMp4Fileter;
	private PGGLContextManagerGL14 m_pGlContextRender;
	private PGGLContextManagerGL14 m_pGlContext;
	
	/**
	 * Dirty flags. Setters on the caller's thread raise them, and processIkcvEffect on the worker
	 * sends the matching values to the effect engine and clears them. Raising one costs nothing
	 * until the next processed frame.
	 */
	private boolean isParamSTChanged=false; //原始美颜处理

	private boolean isParamNEChanged=false;
	
	private boolean isParamNEFilterChanged=false;
	
	private boolean isFileLoadChanged=false;	
	
	private boolean isParamBeautyWhiteChanged20=false;
	
	private boolean isParamBeautySmoothChanged20=false;
	
	private boolean isParamBeautyReshapeChanged20=false;

	/**
	 * Gates creation of the effect engine in processIkcvEffect. init sets it from the result of
	 * the resource copy, or from beautyResPath being non-null when no copy is done.
	 */
	private boolean mIsNEFilesLoadSuccessed = false;

	private boolean isBeautyInitOk = false;
	
	/**
	 * One-shot request to push mirroring into ShaderMagic. It starts true so the first camera
	 * frame applies enableMirror. enableSetMirror() raises it again, and cameraPreProcess clears
	 * it after applying the mirror.
	 */
	private boolean enableSetMirror = true;
	private boolean enableBackCamera = false;
	/**
	 * Mirror value last applied. cameraPreProcess passes mirrorState && front camera to
	 * processIkcvEffect as its front argument.
	 */
	private boolean mirrorState = false;

	// 当前的摄像头
	private Camera curCamera = null;
	
	private String resourceRoot = null;
	private String whiteFilePath = null;
	private String whiteFilePath20 = null;
	private String smoothFilePath20 = null;
	private String reshapeFilePath20 = null;
	private String reshapeModelFile = null;

	private SurfaceTexture mUITexture = null;

	private Surface mSurfaceForGuessWord = null; private Surface mNewGLSurface = null;

	/**
	 * Selects the GPU path over the YUV path. The GPU path sends the camera into mCameraTexture,
	 * renders with EGL and feeds the hardware encoder surface; the YUV path uploads bytes to
	 * GLRenderer or SurfaceCameraDrawer and runs CPU beauty. Set it before init, since init and
	 * asyncInit branch on it.
	 */
	private boolean isUseSurfaceEncode = false;

	/**
	 * Set by stop. While it is true, cameraPreProcess returns before display, sending and capture.
	 * start and a change of camera object clear it.
	 */
	boolean pauseRender = false;
	
	/**
	 * Latest angle from the orientation sensor. onOrientationChange writes it under
	 * synchronized(this), and detectProcess reads it on the worker.
	 */
	protected volatile int rotateDegree = 0;
	private long mPreviewStartTime;

	private static final int BEAUTY_FACE_THIN20        = 0;
	private static final int BEAUTY_FACE_LITTLE20      = 1;
	private static final int BEAUTY_FACE_NARROW20      = 2;
	private static final int BEAUTY_EYE_ENLARGE20      = 3;
	private static final int BEAUTY_NOSE_THIN20        = 4;
	private static final int BEAUTY_MOUTH20            = 5;
	private static final int BEAUTY_CHIN20             = 6;
	private static final int BEAUTY_FOREHEAD20         = 7;

    private static final int ST_PINK = 0;
    private static final int ST_REDDEN = 1;
    private static final int ST_SMOOTH = 2;
    private static final int ST_WHITE = 3;
    private static final int ST_EYE_ENLARGE = 4;
    private static final int ST_FACE_THIN = 5;
    private static final int ST_JAW = 6;

	private static final int CAMERA_WIDTH = 2000;
	private static final int CAMERA_HEIGHT = 2000;

	public long baseTime = 0;
	/**
	 * Watchdog handler for preview frames. start creates it; stop quits it, or the preview
	 * callback quits it once the 6 s check has run.
	 */
	private Handler frameHandler;
	private HandlerThread frameHandlerThread;

	/**
	 * Skin options that addRunPGSkinOption queues and runPGSkinOption runs in order; both lock the
	 * queue itself.
	 */
	protected final Queue<Runnable> mRunPGOption = new LinkedList<Runnable>();
	private boolean mIsEnableEffect = false;
	private int imgFormat = 0;
	/**
	 * Result of private_init from the last init. asyncInit sets up the display path only when it
	 * is 0.
	 */
	private int init_rst;

	/*===========================检测数据相关字段定义==============================*/
	/*当前帧的数目*/
	private long mPreviewCount = 0;
	private long mStorePreviewCount = 0;
	/*当前帧时间*/
	private long mCurrMilis = 0;
	/**
	 * True from start until renderFrameLoop has rendered one beauty frame; that first frame is
	 * drawn but not presented.
	 */
	private boolean firstframe = true;
	private boolean mIsShowBeautyFace;

    /**
     * 渲染相关对象
     */
    private GLRenderer mRenderer;
    /**
     * Watchdog counter. The preview callback adds one per frame while it is not negative. The 6 s
     * check sets it to -6, and the next callback then quits the watchdog thread. stop resets it to
     * 0.
     */
    private int monitorValue;

    int actualScreenWidth;
    int actualScreenHeight;
    float[] scales;
    int times_count;
    int times;
    @SuppressLint("NewApi")
    private SurfaceTexture.OnFrameAvailableListener mAvailableListener;
    private Camera.PreviewCallback mPreviewCallback;
    public String picPath = null;
    /**
     * JSON sticker parameter last applied by setSticker. An empty path sends it back with the
     * enable flag false, which removes that sticker.
     */
    private String lastStickerPath = null;  
    /**
     * Build model names checked once in the constructor. A match in the first list sets useFixRot,
     * which forces a fixed 90/270 rotation. A match in the second list sets frontRotRevert, so the
     * front image is rotated by the negative sensor orientation.
     */
    private String fixRotaionDeviceList[] = new String[]{"GT-P5210"};
    private String frontRotaionRevertList[] = new String[]{"Nexus 6", "Nexus 6P"};
    boolean useFixRot = false;
    public boolean frontRotRevert = false;

    /**
     * Info for the camera opened by private_init, read again after the display orientation is set.
     * Its orientation and facing drive rotation, detection and capture.
     */
    private Camera.CameraInfo mCameraInfo = new Camera.CameraInfo();
    private int cameraOrientation = 0;
    /**
     * Tasks queued by runAfterCameraProcess and by all the cocos and effect wrappers. The worker
     * runs them after each processed frame, so nothing queued runs before start or after stop.
     */
    private Queue<Runnable> mDrawQueue;
    
    private VideoEvent.EventListener mEventListener = null;
    private CaptureAlphaBitmapDoneListener mAlphaBitmap = null;
    
    // 相机缩放
	private float mScale;
	/**
	 * Pinch zoom state. mScale moves between mMinScale and mMaxScale, and (mScale - mMinScale) *
	 * mZoomRatio gives the camera zoom index, clamped to mMinZoom..mMaxZoom. initZoom fills in the
	 * limits; until then they are all 1 and no zoom change can happen.
	 */
	private float mMaxScale;
	private float mMinScale;
	private int mMaxZoom;
	private int mMinZoom;
	private float mZoomRatio;
	private float mBaseValue;
	private float mBaseScale;
	private boolean mZooming;
	private View.OnTouchListener mTouchListener;
	Camera.AutoFocusCallback mFocusCB;
	/**
	 * Multipliers applied to touch coordinates before onTouchEvent passes them to cocos. Both stay
	 * 1 unless changed elsewhere.
	 */
	private float mTouchScaleX;
	private float mTouchScaleY;
	boolean m_bIsFirstFrame = true;
	/**
	 * False until cameraPreProcess has created the rotate helpers and posted PREVIEW_START_OK.
	 * Only release() and finalRelease() reset it, so stop followed by start does not post the
	 * event again. The upload thread also reads it.
	 */
	boolean mFirstFrame = false;
	private int mInitDropFrameCount = 0;
	
	private Rect m_FaceRect = new Rect(0,0,0,0);
	
	/**
	 * Stream settings read on the worker. renderEncodeLoop reads the fps and the face SEI switch,
	 * and cameraPreProcess reads the upload interval in minutes.
	 */
	private StreamParser mStreamParser;

	/*授权码*/
	private String mAuthKey = "bXlOQoVyf7dyU3uVYX6v1rWZgbt+clgF8Ac3EfqyQNRvIt7/mVeQrRyd+43F56QWO2sRAPeEJqQx031UyXtWvFv75lxgwDMnZeYEm2o9v2FuomIN2lL3rsK2/ME9gXpM6dKe5ZajbEEiDsBicdpaY2nOD5z2Dfhjt4U78Uc0A2k1RAcaYopPsA9/rZpR+5l08SxFEiHNiaD0p6esZiMeLyYo85WgmaaiYRqDCFII/x0XutjMcHgiJvb31cbmT8Y7vC2HCkBz/eOIwFxRAxM4GD2RI0/ISr0k5bGsLoXew57PPknUOjSpTAX6S6/1xfZKMYfUX0Um28Swctsgj6E/o3WTy33s9L4EKPmROYWOiTKJ4faL85Ar+jfM0R0pIOBA59D36FA/jFp2W3JEiMypirpWiAjHmuscFrIHEoCpuQXQDac+2+5kwMNmgA7mRPHgcI5THphgFM17/CKMzUz9sFxe1piWW6jonQhZjHrkC715VDTuuRgu4SSPqIqJhyWhFt8PegnQDVC7+PTpWkiJuEaGI1YOT726Nka5de9QA8dQFoWLZ62SH6QjezRSjOIHtiD/n+qArSv+Fg4FqJnOunlnLjfBxu0SIzfxeJIcT09M7S+vqR9f3mdctpUlH9+b/zagQNckntpmFp7CYFPDWglhp5FiWQkj/OgAGlWOB+okf6BDesaFBvQ8/wYqeQF0lrTOFAMd4wTXlfN42ukokTQC5LKhR/S2ii0gz8MT/8jNMoWZdA8tWPUIkEYfbi/CqW7PcEIlQXimYXnCpGkn2qXnfM3aU+VVTLQRGWcLt26IERF4Ftdi52SLxo6IWGb=";

	private SurfaceCameraDrawer sfDrawer;

	private Object renderLock = null;
	
	private int mCameraExposureMin = 0;
	private int mCameraExposureMax = 0;
	private float mExposureStep = 0;	
	
	/**
	 * Worker pacing. private_init sets mCameraOneFrameTime to 1000 / mCameraOneFrameRate, so 15
	 * fps gives 66 ms. The worker sleeps for whatever part of that time its iteration did not use.
	 */
	private int mCameraOneFrameTime = 0;
	private int mCameraOneFrameRate = 15;
	
	/* 统计*/
	private long mBegingTime = 0;
	private long mRemainTime = 0;
	
	//硬编码
	private H264Encoder mHardEncoder;
	
	//硬编码 cocos渲染版
	private H264Encoder hwEncoder;

	/* CPU美颜初始化标记*/
	private boolean mCpuBeautyInit = false;

	/*主播在线检测相关*/
	private boolean needStartFaceDetec = true;
	/**
	 * Runs the worker loop that init starts. It is a cached pool, so a new init after the loop has
	 * ended gets a fresh thread.
	 */
	private ExecutorService mThreadPool = Executors.newCachedThreadPool();

	/**
	 * Most recent frame copy, which the upload thread reads to build its bitmap. It is the same
	 * array as processCameraData.
	 */
	private byte[] tData;//要检测的人脸数据
	private int[] mMaFaceDetectResult = new int[20];
	boolean useNewSurface = false;
	/**
	 * EGL surface wrapping mGLSurface in the shared context. renderFrameLoop creates and releases
	 * it when the display surface changes.
	 */
	private EGLSurface mRenderSurface = null;
	
	//使用新版渲染需要
	public CameraShader mCameraShader = new CameraShader(false);
	//锁，主要是用做同步Renderer和cocos的资源
	private final Object renderSync = new Object();
	/**
	 * Milliseconds the previous worker iteration took. renderFrameLoop passes lastUseTime > 60 to
	 * ShaderMagic.render, and the loop uses it to compute its sleep.
	 */
	private long lastUseTime;
	/**
	 * Number of frames signalled on renderSync, incremented with each notify.
	 */
	private long mRenderRequest = 0;
	private boolean mNativeInitCompleted;
	/**
	 * Face detector configuration. Its listener forwards every detection result, with the preview
	 * size, to VideoManager.faceDetectListener when one is set.
	 */
	private final EffectsNative.FaceDetectorConfig mDetectResult;
	private float[] rotateMat;
	
	private Mp4Processor mMp4Processor;
	private RenderBean mRenderBean = null;
	private Observable<RenderBean> mObservable = null;
	/**
	 * Texture id of the latest mp4 frame, set by onCall. -1 means none has arrived yet, and
	 * renderEncodeLoop then draws only the camera half.
	 */
	private int mMp4TextureId = -1;
	private boolean isRecordMp4 = false;
	/**
	 * Picture mode. While mNeedSendPic is true, the preview callback replaces the camera bytes
	 * with NV21 data decoded from the PNG at mSendPicPath. It uses the second image instead when
	 * audio power is above 10.
	 */
	private boolean mNeedSendPic = false;
	private String mSendPicPath = null;
	private String mSendPicPathHL;
	private byte[] mSendPicData;
	private byte[] mSendHLPicData;
	private int videoSeiSendCount = 0;
	private boolean isSeiSend = false;
	private boolean isPreviewStart = false;

	/**
	 * Worker thread state. cameraThreadStop asks the loop to end. cameraThreadIsRuning is cleared
	 * only after the loop's GL cleanup, and finalRelease waits for that.
	 */
	private boolean cameraThreadIsRuning = false;
	private boolean cameraThreadStop = true;
	private boolean cameraRenderThreadIsRuning = false;
	private boolean cameraRenderThreadStop = true;
	/**
	 * Guards the hand-over between the preview callback and the worker. The callback copies into
	 * storeCameraData and the worker copies that into processCameraData, each under this lock, so
	 * neither sees a half-written frame.
	 */
	private final Object dataCopyLock = new Object();
	private byte[] storeCameraData = null;
	private byte[] processCameraData = null;
	private Camera storeCamera = null;
	private Camera processCamera = null;	 
	
	private long lastEncodeTime = 0;
	/* 美颜引擎需要初始化设置*/
	private boolean mIsSupportEGlImage = false;
	/**
	 * needAsyncInit asks the worker to run asyncInit once; init raises it. needAsyncDataProcess
	 * enables frame processing and is true only between start (or openSwitchedCamera) and stop.
	 */
	private boolean needAsyncInit = false;
	private boolean needAsyncDataProcess = false;

	private int supportFaceNum = 0;

	private ShaderMagic mShaderMagic =  new ShaderMagic();
	
	//传感器处理方向
	private SensorOrientation mSensorOrientation;
	/**
	 * Split-screen mode with an mp4 track, turned on by EnableCoorprivate. renderFrameLoop and
	 * renderEncodeLoop then draw camera and mp4 side by side or stacked, according to the
	 * Mp4Processor mode.
	 */
	private boolean isCoorprevate = false;

	public boolean mIsFaceSticker; //贴纸
	/**
	 * Buffer handed to the camera for preview callbacks, sized width*height*3/2, so 640x480 gives
	 * 460800 bytes. stop drops it, so start allocates a new one.
	 */
	private byte[] mFrameBuffer;
	private final int COUNT_DETECT_FACE_POINT = 106;
	private final ArrayDeque<Float> mFaceColorsR;
	private final ArrayDeque<Float> mFaceColorsG;
	private final ArrayDeque<Float> mFaceColorsB;
	/**
	 * Running skin colour average updated by setFaceSkinColorFromBuffer. All three components at 0
	 * means no sample has been taken yet.
	 */
	private EagleColorRGB mFaceSkinColor;
	private OnGetAudioPowerHandle mAudioListener;
	private UploadPath mUploadPathListener;
	/*====================低延时=======================*/
	public boolean mIsMutliMirror;
	private EGLSurface mEncoderSurface = null;
	private EGLSurface mEncoderFakeSurface = null;
	/**
	 * Low-latency sender used when there is no VideoSender. Every access goes through
	 * mLLSenderLock.
	 */
	private LowLatencyStreamSender mLLSender;
	private GLDrawer2D encodeDrawer;
	private final Object mWaitObj;
	/**
	 * Capture requests. setPicPath and captureAlphaImage set mCaptureOneImage. On the GPU path
	 * cameraPreProcess turns it into mCaptureOneImageInRender so that renderEncodeLoop reads the
	 * rendered texture.
	 */
	private boolean mCaptureOneImage;
	private boolean mCaptureOneImageInRender;
	private boolean mIsVGANotCut;
	public boolean mIsFourVideo; //是否四路推送
	private final float[] mTexMatrixbg; //组合纹理变换矩阵
	private final float[] mTexHLMatrixbg;
	private Object mLLSenderLock;

	public boolean useIQA;
	private boolean mDetectHumanAction = false;
	private String mHumanActionRect;
	Bitmap dataBitmap;
	private Thread uploadThread;
	private long sysUploadImgTime;
	/**
	 * Size used by the beauty branch of renderFrameLoop. mUseNoScale renders at the preview size,
	 * mUseSelfScale at the preview size with width and height swapped, and otherwise the screen
	 * size is used.
	 */
	private boolean mUseSelfScale = false;
	private boolean mUseNoScale = false;

	//猜词游戏
	private boolean enableGuessWordGame;
	/**
	 * External texture behind mSurfaceForGuessWord, created in asyncInit. cameraPreProcess latches
	 * it each frame while the game is enabled, and renderEncodeLoop composites it.
	 */
	private int uiTextureId = -1;
	/**
	 * Held by renderFrameLoop while it compares mNewGLSurface with mGLSurface and replaces the EGL
	 * surface.
	 */
	private final Object mGlSurfaceSync = new Object();
	
	/*nvs api 接口字段定义*/
	private EffectRenderCore mNvsEffect;
	private boolean mEnableNvsEffect = false;
	
	private final int INIT_MSG;
	/**
	 * Handle of the native effect engine. It is -1 until processIkcvEffect creates the engine and
	 * again after finalReleaseGL. Queued effect tasks check that it is above 0 before using it.
	 */
	private int mEffectHandle = -1;
	
	private boolean isFrontMirror = false;
	private boolean enableMirror = true;
	/**
	 * Set by setShowBeautyFace on the GPU path, where mIsShowBeautyFace stays true.
	 */
	private boolean mShutDownBeauty = false;

    /**
     * Private, so getInstance is the only way to get an object. Besides setting defaults, it
     * builds the preview, touch, focus and face-detect callbacks and checks the device model lists
     * once.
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
        // Asks the GL view for a frame whenever the attached SurfaceTexture has a new image.
        mAvailableListener = new SurfaceTexture.OnFrameAvailableListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                if (PatchProxy.proxy(new Object[]{surfaceTexture}, this, changeQuickRedirect, false, 255, new Class[]{SurfaceTexture.class}, Void.class).isSupported) {
                    return;
                }
                mGLSurfaceView.requestRender();
            }
        };
        times_count = 0;
        times = 0;
        // Runs for each camera frame delivered into mFrameBuffer. It copies the bytes out and
        // hands the buffer straight back, so the camera can fill it again while the worker
        // processes the copy.
        mPreviewCallback = new Camera.PreviewCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                if (PatchProxy.proxy(new Object[]{data, camera}, this, changeQuickRedirect, false, 234, new Class[]{byte[].class, Camera.class}, Void.class).isSupported) {
                    return;
                }
                // Watchdog step. Frames are counted until the 6 s check in start makes the counter
                // negative; the next frame then quits the watchdog thread.
                if (frameHandler != null) {
                    if (monitorValue >= 0) {
                        monitorValue++;
                    }else {
                        frameHandlerThread.quit();
                        frameHandler = null;
                        SDKToolkit.INKELOGE("ljc","Camera frameHandlerThread out:"+monitorValue);
                    }
                }
                synchronized (dataCopyLock) {
                    byte[] srcData = data;
                    // Picture data is loaded lazily and only while the cached array is null, so
                    // changing mSendPicPath after the first load keeps the old image. If the file
                    // is missing, the error is printed and the camera bytes are used.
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

                    // The audio level decides which picture is sent. Power above 10 with a second
                    // image loaded picks the highlighted image: power 25 selects mSendHLPicData,
                    // while power 5 selects mSendPicData.
                    if (mNeedSendPic && mSendPicData != null) {
                        if (mAudioListener != null && mAudioListener.getAudioPower() > 10 && mSendHLPicData != null) {
                            srcData = mSendHLPicData;
                        } else {
                            srcData = mSendPicData;
                        }
                    }

                    // The store buffer is reallocated only when the frame size changes; otherwise
                    // the same array is overwritten each frame.
                    if (storeCameraData == null || storeCameraData.length != srcData.length) {
                        storeCameraData = null;
                        storeCameraData = new byte[srcData.length];
                    }
                    try {
                        System.arraycopy(srcData, 0, storeCameraData, 0, srcData.length);
                    } catch (Exception e) {
                        android.util.Log.e("ljc", "Exception e=" + e.toString());
                    }
                    // Returns the callback buffer to the camera. With
                    // setPreviewCallbackWithBuffer, no further frame is delivered until a buffer
                    // is added back.
                    if (mCamera != null) {
                        mCamera.addCallbackBuffer(mFrameBuffer);
                    }
                    // The Camera object is stored with the frame so that
                    // updateCameraStateProcessThread can detect a camera switch by comparing
                    // objects.
                    storeCamera = camera;
                    // Image quality is measured on the original camera bytes, not on the
                    // substituted picture, at most once every 5 s.
                    if (useIQA) {
                        long nowTime = System.currentTimeMillis();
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
        // Pinch-to-zoom and tap-to-focus for the view passed to initZoom. A pinch is any move with
        // exactly two pointers. A release that was not part of a pinch focuses at the touched
        // point.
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
                // Masking with ACTION_MASK drops the pointer index bits, so pointer events compare equal
                // to the plain MotionEvent constants.
                int action = event.getAction() & MotionEvent.ACTION_MASK;
                SDKToolkit.INKELOGE("ljc", "onTouch, action: " + action);
                // A new gesture records the current scale as its base and clears the reference
                // distance.
                if (action == MotionEvent.ACTION_DOWN) {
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
                        // Distance between the two fingers. The first move only records it as the
                        // reference; later moves compare against it.
                        float distance = (float) Math.sqrt(dx * dx + dy * dy);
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
                                // Scale to zoom index. After initZoom on a camera with max zoom
                                // 30, mZoomRatio is 29/7 ≈ 4.14, so scale 2.0 gives (2.0 - 1.0) *
                                // 4.14, which truncates to 4.
                                int zoom = (int) ((mScale - mMinScale) * mZoomRatio);
                                if (zoom < mMinZoom) {
                                    zoom = mMinZoom;
                                } else if (mMaxZoom < zoom) {
                                    zoom = mMaxZoom;
                                }
                                android.util.Log.i("MediaCamera", "cur zoom: " + zoom);
                                // Parameters are written only when the index actually changes,
                                // since each write is a full setParameters call.
                                if (getCurZoom() != zoom) {
                                    setCurZoom(zoom);
                                }
                            }
                        }
                    }
                } else if (action == MotionEvent.ACTION_UP) {
                    SDKToolkit.INKELOGE("ljc", "zooming:" + zooming);
                    // a tap that was not part of a pinch focuses on the touched point
                    if (Build.VERSION_CODES.ICE_CREAM_SANDWICH <= Build.VERSION.SDK_INT && !zooming) {
                        // View coordinates map to the camera's -1000..1000 area space; x 540 on a
                        // 1080-wide view becomes 0. The normalised point is also reported for
                        // quality statistics.
                        float x = event.getX(0);
                        float y = event.getY(0);
                        QualityAssurance.setExposurePoint("x:" + x / mViewWidth + ",y:" + y / mViewHeight);
                        int cameraX = viewXToCameraX(x, mViewWidth);
                        int cameraY = viewYToCameraY(y, mViewHeight);
                        SDKToolkit.INKELOGE("ljc", "focusByCameraPoint");
                        focusByCameraPoint(cameraX, cameraY);
                    }
                }
                return true;
            }
        };
        // Empty callback. autoFocus in focusByCameraPoint requires one, and the result is not
        // used.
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
        // Detection results arrive through this listener and are forwarded to
        // VideoManager.faceDetectListener with the current preview size.
        mDetectResult = new EffectsNative.FaceDetectorConfig(new IKCVFaceDetectListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void faceDetectResult(CheetahResult[] ckf_seeta) {
                if (PatchProxy.proxy(new Object[]{ckf_seeta}, this, changeQuickRedirect, false, 253, new Class[]{CheetahResult[].class}, Void.class).isSupported) {
                    return;
                }
                if (null != VideoManager.faceDetectListener) {
                    VideoManager.faceDetectListener.FaceDetectResults(ckf_seeta, preview_width, preview_height);
                }
            }
        });
        mNativeInitCompleted = true;
        rotateMat = new float[16];
        String model = android.os.Build.MODEL;

        // Only exact model matches count, and the flags are never cleared afterwards.
        for (String devie : fixRotaionDeviceList) {
            if (devie.equals(model)) {
                useFixRot = true;
            }
        }

        for (String devie : frontRotaionRevertList) {
            if (devie.equals(model)) {
                frontRotRevert = true;
            }
        }

        // Queue used by runAfterCameraProcess and drained by runAll on the worker.
        mDrawQueue = new LinkedList<>();
    }

	/**
	 * Adds keyname ikcv_effects to each effect report and passes it on as JSON text. A report that
	 * is not valid JSON is printed and dropped.
	 */
	@Override
    public void onInfoReport(String info) {
		if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 261, new Class[]{String.class}, Void.class).isSupported) {
			return;
		}
        try {
            JSONObject jobj = new JSONObject(info);
            jobj.put("keyname", "ikcv_effects");
            SDKToolkit.logCallback(jobj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setOnGetAudioPowerHandle(OnGetAudioPowerHandle listener){
		mAudioListener = listener;	
	}
	public void setUploadImagePathHandle(UploadPath listener){
		mUploadPathListener = listener;	
	}

    void setStreamParser(StreamParser mStreamParser) {
        this.mStreamParser = mStreamParser;
    }

    public void setIsFaceSticker(boolean isFaceSticker) {
        this.mIsFaceSticker = isFaceSticker;
    }

    public boolean isPreviewStart() {
        return isPreviewStart;
    }

    public int getCameraFPS() {
        return mCameraOneFrameRate;
    }

    public boolean isUseSurfaceEncode() {
        return isUseSurfaceEncode;
    }

    /**
     * Locked because the worker reads mLLSender under the same lock in cameraPreProcess, so it
     * never sees the sender swapped mid-use.
     */
    public void setLLSender(LowLatencyStreamSender sender) {
        synchronized (mLLSenderLock) {
            mLLSender = sender;
        }
    }

    public void setUseSelfScale(boolean enable) {
        mUseSelfScale = enable;
    }

    /**
     * Also forwards the flag to CameraShader. A width of 480 only affects sizes chosen by a later
     * init, and turning the flag off leaves pic_width unchanged.
     */
    public void setVGANotCut(boolean enable) {
        mIsVGANotCut = enable;
        mCameraShader.mIsVGANotCut = mIsVGANotCut;
        if (mIsVGANotCut) {
            pic_width = 480;
        }
    }

    /**
     * Together with setNewScWH, which then forces a render height of 480, this sets up the
     * mirrored multi-view size. pic_width 360 applies to the next preview size choice.
     */
    public void setMutliMirror(boolean enable) {
        mIsMutliMirror = enable;
        mCameraShader.mIsMutliMirror = mIsMutliMirror;
        if (mIsMutliMirror) {
            pic_width = 360;
        }
    }

    /**
     * Forwarded to both CameraShader and ShaderMagic so the display and encode layouts agree.
     */
    public void setFourVideo(boolean isFourVideo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{isFourVideo}, this, changeQuickRedirect, false, 262, new Class[]{Boolean.class}, Void.class);
        if (proxyResult.isSupported) return;

        mIsFourVideo = isFourVideo;
        mCameraShader.isFourVideo = mIsFourVideo;
        if (mShaderMagic != null) {
            mShaderMagic.setFourVideo(isFourVideo);
        }
    }

    /**
     * The preview callback reads these on its next frame. Picture data already decoded and cached
     * is not cleared here.
     */
    public void setSendPicture(boolean enable, String path, String hlPath) {
        mNeedSendPic = enable;
        mSendPicPath = path;
        mSendPicPathHL = hlPath;
    }

    /**
     * Does nothing without a context, so setContext must come first. cameraPreProcess creates the
     * effect object lazily on the GPU path; until then the add, remove and intensity calls below
     * are ignored.
     */
    public void enableNvsEffect(boolean enable, String nvsAssetPath) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{enable, nvsAssetPath},
                this, changeQuickRedirect, false, 263, new Class[]{Boolean.class, String.class}, Void.class);
        if (proxyResult.isSupported) return;

        if (mContext == null)
            return;

        if (enable) {
            EffectRenderCore.initEffectContext(mContext, nvsAssetPath);
        }
        mEnableNvsEffect = enable;
    }

    /**
     * Ignored until cameraPreProcess has created mNvsEffect.
     */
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

    /**
     * Only the flag is stored; bundlePath is not used.
     */
    public void enableDetectHumanAction(boolean enable, String bundlePath) {
        mDetectHumanAction = enable;
    }

    /**
     * Returns the internal array itself, so later writes show through.
     */
    public int[] getDetectHumanActionResult() {
        return mMaFaceDetectResult;
    }


    /**
     * Null until the worker has run asyncInit.
     */
    public EGLContext getEGLContext() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 268, new Class[]{}, EGLContext.class);
        if (proxyResult.isSupported) return (EGLContext) proxyResult.result;
        if (m_pGlContext != null)
            return m_pGlContext.getEglContext();
        return null;
    }

    public PGGLContextManagerGL14 getPGGLContextManager() {
        if (m_pGlContext != null)
            return m_pGlContext;
        return null;
    }


    /**
     * Makes the shared context current on the calling thread.
     */
    public void activeEGLContext() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 269, new Class[]{}, Void.class);
        if (proxyResult.isSupported) return;

        if (m_pGlContext != null)
            m_pGlContext.activateOurGLContext();
    }

    /**
     * Finds the preview size a camera would get without touching the main camera object. It opens
     * the first camera with the given facing, picks a size, stores it in previewWH and releases
     * the temporary camera. If the open throws, or no camera has that facing, nothing is stored.
     */
    private void getPreWHFromCamera(int facing) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{facing},
                this, changeQuickRedirect, false, 270, new Class[]{Integer.class}, Void.class);
        if (proxyResult.isSupported) return;

        Camera l_Camera = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            for (int ixCai = 0; ixCai < Camera.getNumberOfCameras(); ixCai++) {

                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(ixCai, cameraInfo);
                if (cameraInfo.facing == facing) {
                    try {
                        l_Camera = Camera.open(ixCai);
                    } catch (Exception e) {
                        SDKToolkit.INKELOGE("ljc", "open lcamera is error");
                    }
                    break;
                }
            }
        }
        if (l_Camera == null) {
            SDKToolkit.INKELOGE("ljc", "open lcamera is null");
            return;
        }
        // If reading the parameters fails, control falls through to the branch that stores 0 x 0.
        Camera.Parameters camPara = null;
        try {
            camPara = l_Camera.getParameters();
        } catch (Exception e) {
        }
        // Preferred size from device adaptation; an exact match with a supported size wins.
        int[] wh = AdaptFeature.getInstance().GetPreviewWH();
        int ww = wh[0];
        int hh = wh[1];
        if (camPara != null) {

            int standardSizePos = -1;
            List<Camera.Size> sizes = camPara.getSupportedPreviewSizes();
            // Sorted by width ascending, so the first size that passes the minimum check below is
            // the smallest acceptable one.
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
            // Slot arithmetic: facing 1 writes slots 2 and 3.
            previewWH[facing * 2] = mTemp.width;
            previewWH[facing * 2 + 1] = mTemp.height;
        } else {
            SDKToolkit.INKELOGE("ljc", "get previewWH fail set to zero");
            previewWH[facing * 2] = 0;
            previewWH[facing * 2 + 1] = 0;
        }

        if (l_Camera != null) {
            l_Camera.release();
        }
    }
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

        // A stored width of 0, whether from no probe yet or a failed one, triggers a fresh probe,
        // which opens the camera.
        if (previewWH[facing * 2] == 0) {
            getPreWHFromCamera(facing);
        }

        reviewWH = new int[]{previewWH[facing * 2], previewWH[facing * 2 + 1]};

        return reviewWH;
    }

    public void setBeautyAuthKey(String keyStr) {
        mAuthKey = keyStr;
    }

    public void setEventListener(VideoEvent.EventListener eventListener) {
        mEventListener = eventListener;
    }

    /**
     * Passes mirroring straight to ShaderMagic, without the one-shot flag that enableSetMirror
     * uses.
     */
    public void setShaderFrontMirror(boolean enable) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{enable},
                this, changeQuickRedirect, false, 272, new Class[]{Boolean.class}, Void.class);
        if (proxyResult.isSupported) return;

        if (mShaderMagic != null)
            mShaderMagic.setFrontMirror(enable);
    }

    public void setShaderBackCamera(boolean enable) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{enable},
                this, changeQuickRedirect, false, 273, new Class[]{Boolean.class}, Void.class);
        if (proxyResult.isSupported) return;

        enableBackCamera = enable;
        if (mShaderMagic != null)
            mShaderMagic.setBackCamera(enable);
    }

    /**
     * Raises the one-shot flag, so the next camera frame applies the new mirror in
     * cameraPreProcess and records it in mirrorState.
     */
    public void enableSetMirror(boolean enable) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{enable},
                this, changeQuickRedirect, false, 274, new Class[]{Boolean.class}, Void.class);
        if (proxyResult.isSupported) return;

        enableSetMirror = true;
        enableMirror = enable;
        if (mShaderMagic != null)
            mShaderMagic.setFrontMirror(enable);
    }

    // runs and drains all queued skin options
    private void runPGSkinOption(Queue<Runnable> queue) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{queue},
                this, changeQuickRedirect, false, 275, new Class[]{Queue.class}, Void.class);
        if (proxyResult.isSupported) return;

        // The queue's lock is held while tasks run, so addRunPGSkinOption on another thread waits
        // until the drain ends. A task that adds to the same queue from this thread is run in the
        // same drain.
        synchronized (queue) {
            while (!queue.isEmpty()) {
                queue.poll().run();
            }
        }
    }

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

    /**
     * Read by init, asyncInit and every frame, so change it only before init.
     */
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

        // Counters restart with every sender change, so the 200-frame pacing check and the encode
        // frame-drop check start over.
        mPreviewCount = 0;
        mPreviewStartTime = 0;
        if (sender != null) {
            mVideoSenderRelease = false;
            mVideoSender = sender;
        } else {
            mVideoSenderRelease = true;
        }
        // A null sender while an encoder surface exists marks that surface for rebuild, which
        // renderEncodeLoop does on a later frame.
        if (sender == null && mEncoderSurface != null) {
            encodeSurfaceChanged = true;
        }
        SDKToolkit.INKELOGE("ljc", "set Vsender:" + sender + " encodeSurfaceChanged:" + encodeSurfaceChanged);
    }

    /**
     * Render size for the display and encode shaders. In multi-mirror mode the height is fixed at
     * 480, whatever is passed.
     */
    public void setNewScWH(int width, int height) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{width, height},
                this, changeQuickRedirect, false, 278, new Class[]{Integer.class, Integer.class}, Void.class);
        if (proxyResult.isSupported) return;

        SDKToolkit.INKELOGE("ljc", "tex new w:" + width + " h:" + height);
        screenWidth = width;
        mCameraShader.renderWidth = width;
        if (mIsMutliMirror) {
            screenHeight = 480;
            mCameraShader.renderHeight = 480;
        } else {
            screenHeight = height;
            mCameraShader.renderHeight = height;
        }
    }

    /**
     * Only records the surface and passes it to an existing SurfaceCameraDrawer; renderFrameLoop
     * swaps it in on the next frame.
     */
    public void setNewSurface(Surface surface) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{surface},
                this, changeQuickRedirect, false, 279, new Class[]{Surface.class}, Void.class);
        if (proxyResult.isSupported) return;

        SDKToolkit.INKELOGE("ljc", "ljc  mNewGLSurface:" + mNewGLSurface + " new sf:" + surface);
        mNewGLSurface = surface;
        if (sfDrawer != null)
            sfDrawer.setNewSurface(surface);
    }

    /**
     * Sensor orientation of the opened camera; 0 before any camera has been opened.
     */
    public int getCamera_info_degree() {
        return mCameraInfo.orientation;
    }

    public int getPic_width() {
        return pic_width;
    }

    public int getPic_height() {
        return pic_height;
    }

    /**
     * Synchronized so two threads cannot both create the singleton.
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
        // No dirty flag is raised. A level of 60 stores 0.6 in paramSense[2], which
        // getBeautyParams reads in modes other than 1.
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

        // Without a camera, getParameters throws; the exception is caught, so the result is YV12.
        int format = 0;
        try {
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
        // Message 1 (INIT_MSG) reopens the camera with the stored size and facing. Returning false
        // lets the Handler's own handleMessage run as well.
        if (msg.what == 1) {
            private_init(preview_width, preview_height, camera_position);
        }

        return false;
    }

    /**
     * Stores the full display size in pixels, which calulateScale and the split-screen layouts
     * use.
     */
    public void setScreenRes(Context ctx) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ctx},
                this, changeQuickRedirect, false, 283, new Class[]{Context.class}, Void.class);
        if (proxyResult.isSupported) return;

        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        actualScreenWidth = dm.widthPixels;
        actualScreenHeight = dm.heightPixels;
    }

    /**
     * Fits a 9:16 video to the screen. Screens taller than 16:9 keep x at 1 and scale y: 1080x2340
     * gives 9/1080 * 2340/16 = 1.21875. Other screens scale x: 1080x1920 gives 16/1920 * 1080/9 =
     * 1.0. The returned array is the shared scales field, which the next call overwrites.
     */
    public float[] calulateScale() {
        scales[0] = 1.0f;
        scales[0] = 1.0f;
        // Without display metrics from setScreenRes, only scales[0] is reset to 1. scales[1] keeps
        // its previous value, which is 0 before any computation.
        if (0 != actualScreenWidth && 0 != actualScreenHeight) {
            boolean bWidthScale = (float) actualScreenHeight / actualScreenWidth > mDspVideoScale;
            if (bWidthScale) {
                // 横向裁剪(Crop-x) 保证视频内容能够完全放到屏幕可视区域，缩放大小为可视/屏幕
                scales[0] = 1.0f;
                scales[1] = (float) (standScreemWidth / actualScreenWidth * (actualScreenHeight / standScreemHeight));

            } else {
                scales[0] = (float) (standScreemHeight / actualScreenHeight * (actualScreenWidth / standScreemWidth));
                scales[1] = 1.0f;
            }
            return scales;
        }
        return scales;
    }

    // sorts preview sizes by width, ascending
    private class SizeWidthComparator implements Comparator<Camera.Size> {
        @Override
        public int compare(Camera.Size lhs, Camera.Size rhs) {
            // Equal widths compare as equal. Collections.sort is stable, so such sizes keep the
            // camera's order.
            if (lhs.width > rhs.width) {
                return 1;
            } else if (lhs.width == rhs.width) {
                return 0;
            } else {
                return -1;
            }
        }
    }

    /**
     * Presents one frame on the worker thread. It first follows display surface changes, then
     * either composes camera and mp4 (res true, split-screen) or draws the processed camera
     * texture through ShaderMagic. It returns early, drawing nothing, when no display surface is
     * set or the mp4 layout mode is unknown.
     */
    public void renderFrameLoop(PGGLContextManagerGL14 pGlContext, boolean res) {
        if (PatchProxy.proxy(new Object[]{pGlContext, new Boolean(res)}, this, changeQuickRedirect, false, 284, new Class[]{PGGLContextManagerGL14.class, Boolean.class}, Void.class).isSupported)
            return;
        //step 1: update mGLSurface
        synchronized (mGlSurfaceSync) {
            // A new surface, or no surface bound yet, replaces the EGL surface. If mNewGLSurface
            // is null, the old surface is released and the frame is skipped.
            if (mGLSurface != mNewGLSurface || mRenderSurface == null) {
                SDKToolkit.INKELOGE("ljc", "22 mGLSurface:" + mGLSurface + " mNewGLSurface:" + mNewGLSurface + " mRenderSurface:" + mRenderSurface);
                if (mNewGLSurface == null) {
                    if (mRenderSurface != null) {
                        m_pGlContext.releaseThisSurface(mRenderSurface);
                    }
                    mGLSurface = null;
                    return;
                } else {
                    if (mRenderSurface != null) {
                        m_pGlContext.releaseThisSurface(mRenderSurface);
                    }
                    mGLSurface = mNewGLSurface;
                    mNewGLSurface = mGLSurface;
                    mRenderSurface = pGlContext.createEGLSurface(new EGLBase10.MySurfaceHolder(mGLSurface));
                }
            }
        }

        if (res) //渲染模块
        {
            // Filters and their vertex matrices are built once, on the first split-screen frame.
            // mMp4Processor must be set by then, because its mode is read here without a null
            // check.
            if (mFilter == null || cameraFilter == null) {
                setScreenRes(mContext);
                mFilter = new LazyFilter();
                mFilter.create();
                cameraFilter = new LazyFilter();
                cameraFilter.create();

                //load
                if (mMp4Processor.GetCoorprivateMode() == Mp4Processor.CoorPrevate.FirstVertical) {
                    // Each filter gets a matrix from MatrixUtils.getMatrix for its source size and
                    // its target area. The camera is passed as preview_height by preview_width,
                    // the mp4 as its own width by height.
                    MatrixUtils.getMatrix(mFilter.getVertexMatrix(), 1
                            , mMp4Processor.GetVideoWidth(), mMp4Processor.GetVideoHeight(), actualScreenWidth / 2, actualScreenHeight / 2);
                    MatrixUtils.getMatrix(cameraFilter.getVertexMatrix(), 1
                            , preview_height, preview_width, actualScreenWidth / 2, actualScreenHeight / 2);
                } else if (mMp4Processor.GetCoorprivateMode() == Mp4Processor.CoorPrevate.FirstHorizental) {
                    MatrixUtils.getMatrix(mFilter.getVertexMatrix(), 1
                            , mMp4Processor.GetVideoWidth(), mMp4Processor.GetVideoHeight(), actualScreenWidth, actualScreenWidth / 16 * 9);
                    MatrixUtils.getMatrix(cameraFilter.getVertexMatrix(), 1
                            , preview_height, preview_width, actualScreenWidth, actualScreenWidth / 16 * 9);
                } else if (mMp4Processor.GetCoorprivateMode() == Mp4Processor.CoorPrevate.TwiceVertical) {
                    MatrixUtils.getMatrix(mFilter.getVertexMatrix(), 1
                            , mMp4Processor.GetVideoWidth(), mMp4Processor.GetVideoHeight(), actualScreenWidth, actualScreenHeight / 2);
                    MatrixUtils.getMatrix(cameraFilter.getVertexMatrix(), 1
                            , preview_height, preview_width, actualScreenWidth, actualScreenHeight / 2);
                } else if (mMp4Processor != null && mMp4Processor.GetCoorprivateMode() == Mp4Processor.CoorPrevate.TwiceHorizental) {
                    MatrixUtils.getMatrix(mFilter.getVertexMatrix(), 1
                            , mMp4Processor.GetVideoWidth(), mMp4Processor.GetVideoHeight(), actualScreenWidth / 2, actualScreenWidth / 16 * 9);
                    MatrixUtils.getMatrix(cameraFilter.getVertexMatrix(), 1
                            , preview_height, preview_width, actualScreenWidth / 2, actualScreenWidth / 16 * 9);
                }
                // Both matrices are flipped vertically after sizing.
                MatrixUtils.flip(mFilter.getVertexMatrix(), false, true);
                MatrixUtils.flip(cameraFilter.getVertexMatrix(), false, true);
            }

            if (mRenderSurface != null) {
                pGlContext.makeThisToCurrent(mRenderSurface);
            }

            // Camera viewport; GL viewports start at the bottom-left. For 1080x1920 in
            // FirstVertical it is x 0, y 640, size 540x960, and the mp4 uses the same box at x
            // 540. In FirstHorizental the band height is 1080/16*9 = 603 with integer division, so
            // the camera is at y 480+603 = 1083 and the mp4 at y 480.
            if (mMp4Processor != null && mMp4Processor.GetCoorprivateMode() == Mp4Processor.CoorPrevate.FirstVertical) {
                GLES20.glViewport(0, actualScreenHeight / 3, actualScreenWidth / 2, actualScreenHeight / 2);
            } else if (mMp4Processor != null && mMp4Processor.GetCoorprivateMode() == Mp4Processor.CoorPrevate.FirstHorizental) {
                GLES20.glViewport(0, actualScreenHeight / 4 + actualScreenWidth / 16 * 9, actualScreenWidth, actualScreenWidth / 16 * 9);
            } else if (mMp4Processor != null && mMp4Processor.GetCoorprivateMode() == Mp4Processor.CoorPrevate.TwiceVertical) {
                GLES20.glViewport(0, actualScreenHeight / 2, actualScreenWidth, actualScreenHeight / 2);
            } else if (mMp4Processor != null && mMp4Processor.GetCoorprivateMode() == Mp4Processor.CoorPrevate.TwiceHorizental) {
                GLES20.glViewport(0, actualScreenHeight * 3 / 8, actualScreenWidth / 2, actualScreenWidth / 16 * 9);
            } else {
                // An unknown or missing mode draws and presents nothing for this frame.
                android.util.Log.e("lzq", "error res");
                return;
            }
            //渲染相机视频
            cameraFilter.draw(mRenderTexId);


            if (mMp4Processor != null && mMp4Processor.GetCoorprivateMode() == Mp4Processor.CoorPrevate.FirstVertical) {
                GLES20.glViewport(actualScreenWidth / 2, actualScreenHeight / 3, actualScreenWidth / 2, actualScreenHeight / 2);
            } else if (mMp4Processor != null && mMp4Processor.GetCoorprivateMode() == Mp4Processor.CoorPrevate.FirstHorizental) {
                GLES20.glViewport(0, actualScreenHeight / 4, actualScreenWidth, actualScreenWidth / 16 * 9);
            } else if (mMp4Processor != null && mMp4Processor.GetCoorprivateMode() == Mp4Processor.CoorPrevate.TwiceVertical) {
                GLES20.glViewport(0, 0, actualScreenWidth, actualScreenHeight / 2);
            } else if (mMp4Processor != null && mMp4Processor.GetCoorprivateMode() == Mp4Processor.CoorPrevate.TwiceHorizental) {
                GLES20.glViewport(actualScreenWidth / 2, actualScreenHeight * 3 / 8, actualScreenWidth / 2, actualScreenWidth / 16 * 9);
            }
            //渲染mp4 撤帧视频
            mFilter.draw(mMp4TextureId);

            // Swaps, then makes the surface current again so later GL calls on this thread still
            // target it.
            if (mRenderSurface != null) {
                pGlContext.presentToThis(mRenderSurface);
                pGlContext.makeThisToCurrent(mRenderSurface);
            }
        } else //美颜模块
        {
            if (mRenderSurface != null) {
                pGlContext.makeThisToCurrent(mRenderSurface);
            }

            // Render size choice. A 1280x720 preview renders at 1280x720 with no-scale and at
            // 720x1280 with self-scale. The last argument is true when the previous worker
            // iteration took over 60 ms.
            if (mUseNoScale) {
                mShaderMagic.render(mRenderTexId, preview_width, preview_height, lastUseTime > 60);
            } else if (mUseSelfScale) {
                mShaderMagic.render(mRenderTexId, preview_height, preview_width, lastUseTime > 60);
            } else {
                mShaderMagic.render(mRenderTexId, screenWidth, screenHeight, lastUseTime > 60);
            }
            if (mRenderSurface != null) {
                // The first frame after start is rendered but not swapped. Only start raises
                // firstframe again.
                if (firstframe) {
                    firstframe = false;

                    return;
                }
                pGlContext.presentToThis(mRenderSurface);
            }
        }
    }

    public void setNoScale(boolean useNoScale) {
        mUseNoScale = useNoScale;
    }

    /**
     * While true, renderEncodeLoop sends no face SEI.
     */
    public void setRecordMp4(boolean record) {
        isRecordMp4 = record;
    }

    public void enableGuessWordGame(boolean enable) {
        enableGuessWordGame = enable;
    }

    /**
     * Null until asyncInit has run.
     */
    public Surface getGuessWordGameSurface() {
        return mSurfaceForGuessWord;
    }


    /**
     * Encoder side of the GPU path. cameraPreProcess calls it once per frame while a VideoSender
     * exists, and once more for a capture. It sends face SEI data and loads CameraShader lazily.
     * It then either sets up the encoder EGL surface, skipping the frame, or draws into that
     * surface and swaps.
     */
    private void renderEncodeLoop(PGGLContextManagerGL14 pGlContext) {
        if (PatchProxy.proxy(new Object[]{pGlContext}, this, changeQuickRedirect, false, 285, new Class[]{PGGLContextManagerGL14.class}, Void.class).isSupported)
            return;
        try {
            // SEI is due every fps*2 calls, so every 30 frames at 15 fps. A null parser or an fps
            // of 0 throws here; the exception is caught, so encoding continues without SEI.
            if (videoSeiSendCount % (mStreamParser.getFps() * 2) == 0) {
                videoSeiSendCount = 0;
                isSeiSend = true;
            }
            ++videoSeiSendCount;//记录发送人脸数据的时间 得到发送的数据

            // Sent only when the stream has not disabled face SEI, a sender and a human-action
            // rect exist, and no mp4 is being recorded. The flag stays up until all these checks
            // pass.
            if (isSeiSend && mStreamParser.getDisableFaceSei() != 1 && mVideoSender != null && mHumanActionRect != null && !isRecordMp4) {
                isSeiSend = false;
                mVideoSender.sendSeiExtMsg("SDK HumanAction Data", mHumanActionRect, false);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // The save texture uses the pic size for a 640-wide preview and 720x1280 otherwise.
        if (!mCameraShader.isLoaded) {
            mCameraShader.isPreview640 = (preview_width == 640);
            mShaderMagic.setPreview640(mCameraShader.isPreview640 );
            mCameraShader.load();
            if (mCameraShader.isPreview640) {
                mCameraShader.createSaveRenderTex(pic_width, pic_height);
            } else {
                mCameraShader.createSaveRenderTex(720, 1280);
            }
        }

        // Applies a camera change flagged by updateCameraStateProcessThread: CameraShader gets the
        // new facing and texture coordinates.
        if (textureRotChanged) {
            textureRotChanged = false;
            updateCameraStateRenderThread(true);
        } else {
            updateCameraStateRenderThread(false);
        }

        // A pending capture reads the rendered texture with the shared context current, then
        // returns; nothing is encoded in that call.
        if (mCaptureOneImageInRender) {
            SDKToolkit.INKELOGE("ljc", "mCaptureOneImage in render");
            pGlContext.activateOurGLContext();
            captueOneFrame(null, mRenderTexId);
            mCaptureOneImageInRender = false;
            return;
        }

        if (mVideoSender == null) {
            return;
        }

        // Rebuilding the encoder surface takes the whole call. If the current encoder has no
        // surface, a new encoder is fetched from the sender and the rebuild happens on a later
        // frame.
        if (encodeSurfaceChanged) {
            SDKToolkit.INKELOGE("ljc", "encodeSurfaceChanged hwEncoder:" + hwEncoder);
            if (hwEncoder != null && hwEncoder.curEncoderSurface != null) {
                encodeSurfaceChanged = false;
                pGlContext.releaseThisSurface(mEncoderSurface);
                try {
                    mEncoderSurface = pGlContext.createEGLSurface(new EGLBase10.MySurfaceHolder(hwEncoder.curEncoderSurface));
                } catch (Exception e) {

                }
            } else { //get another hwencoder
                SDKToolkit.INKELOGE("ljc", "curEncoderSurface wrong return get new hwEnc");
                try {
                    hwEncoder = (H264Encoder) mVideoSender.getHWEncoder();
                } catch (Exception e) {
                }

                if (hwEncoder != null) {
                    // The encoder reports surface changes through this listener; the flag makes
                    // the next call rebuild the EGL surface.
                    hwEncoder.setSurfaceChnageListener(new H264Encoder.SurfaceChnageListener() {
                        @Override
                        public void onEncodeSurfaceChanged() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 230, new Class[0], Void.class).isSupported)
                                return;
                            encodeSurfaceChanged = true;
                        }
                    });
                }
            }
            return;
        } else if (mEncoderSurface == null) {
            // First use: wraps the encoder's input surface in an EGL surface and registers for
            // changes. Drawing starts with the next frame.
            try {
                hwEncoder = (H264Encoder) mVideoSender.getHWEncoder();
            } catch (Exception e) {
                return;
            }

            if (hwEncoder != null && hwEncoder.curEncoderSurface != null) {
                try {
                    mEncoderSurface = pGlContext.createEGLSurface(new EGLBase10.MySurfaceHolder(hwEncoder.curEncoderSurface));
                } catch (Exception e) {
                    return;
                }
                pGlContext.makeThisToCurrent(mEncoderSurface);
                hwEncoder.setSurfaceChnageListener(new H264Encoder.SurfaceChnageListener() {
                    @Override
                    public void onEncodeSurfaceChanged() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 240, new Class[0], Void.class).isSupported)
                            return;
                        encodeSurfaceChanged = true;
                    }
                });
            }
            return;
        } else {


            //在这里做撤帧播放的处理
            if (isCoorprevate) {
                // Split-screen encode. For a 720x1280 encode size in FirstVertical, the camera
                // takes the left 360x1280 and the mp4 the right. In FirstHorizental and
                // TwiceVertical, the camera takes the top 720x640 and the mp4 the bottom.
                pGlContext.makeThisToCurrent(mEncoderSurface);
                // Filters are created once. As on the display path, this needs mMp4Processor to be
                // set.
                if (mEncoderMp4Fileter == null || mEncodeCameraFilter == null) {

                    mEncoderMp4Fileter = new LazyFilter();
                    mEncoderMp4Fileter.create();

                    mEncodeCameraFilter = new LazyFilter();
                    mEncodeCameraFilter.create();


                    if (mMp4Processor.GetCoorprivateMode() == Mp4Processor.CoorPrevate.FirstVertical) {
                        MatrixUtils.getMatrix(mEncoderMp4Fileter.getVertexMatrix(), 1, mMp4Processor.GetVideoWidth(),
                                mMp4Processor.GetVideoHeight(), mCameraShader.encodeWidth / 2, mCameraShader.encodeHeight);
                        MatrixUtils.getMatrix(mEncodeCameraFilter.getVertexMatrix(), 1
                                , preview_height, preview_width, mCameraShader.encodeWidth / 2, mCameraShader.encodeHeight);
                    } else if (mMp4Processor.GetCoorprivateMode() == Mp4Processor.CoorPrevate.FirstHorizental) {
                        MatrixUtils.getMatrix(mEncoderMp4Fileter.getVertexMatrix(), 1, mMp4Processor.GetVideoWidth(),
                                mMp4Processor.GetVideoHeight(), mCameraShader.encodeWidth, mCameraShader.encodeHeight / 2);
                        MatrixUtils.getMatrix(mEncodeCameraFilter.getVertexMatrix(), 1
                                , preview_height, preview_width, mCameraShader.encodeWidth, mCameraShader.encodeHeight / 2);
                    } else if (mMp4Processor.GetCoorprivateMode() == Mp4Processor.CoorPrevate.TwiceVertical) {
                        MatrixUtils.getMatrix(mEncoderMp4Fileter.getVertexMatrix(), 1, mMp4Processor.GetVideoWidth(),
                                mMp4Processor.GetVideoHeight(), mCameraShader.encodeWidth, mCameraShader.encodeHeight / 2);
                        MatrixUtils.getMatrix(mEncodeCameraFilter.getVertexMatrix(), 1
                                , preview_height, preview_width, mCameraShader.encodeWidth, mCameraShader.encodeHeight / 2);
                    } else if (mMp4Processor.GetCoorprivateMode() == Mp4Processor.CoorPrevate.TwiceHorizental) {
                        MatrixUtils.getMatrix(mEncoderMp4Fileter.getVertexMatrix(), 1, mMp4Processor.GetVideoWidth(),
                                mMp4Processor.GetVideoHeight(), mCameraShader.encodeWidth / 2, mCameraShader.encodeHeight);
                        MatrixUtils.getMatrix(mEncodeCameraFilter.getVertexMatrix(), 1
                                , preview_height, preview_width, mCameraShader.encodeWidth / 2, mCameraShader.encodeHeight);
                    }

                    MatrixUtils.flip(mEncoderMp4Fileter.getVertexMatrix(), false, true);
                    MatrixUtils.flip(mEncodeCameraFilter.getVertexMatrix(), false, true);

                }

                if (mMp4Processor != null && mMp4Processor.GetCoorprivateMode() == Mp4Processor.CoorPrevate.FirstVertical) {
                    GLES20.glViewport(0, 0, mCameraShader.encodeWidth / 2, mCameraShader.encodeHeight);
                } else if (mMp4Processor != null && mMp4Processor.GetCoorprivateMode() == Mp4Processor.CoorPrevate.FirstHorizental) {
                    GLES20.glViewport(0, mCameraShader.encodeHeight / 2, mCameraShader.encodeWidth, mCameraShader.encodeHeight / 2);
                } else if (mMp4Processor.GetCoorprivateMode() == Mp4Processor.CoorPrevate.TwiceVertical) {
                    GLES20.glViewport(0, mCameraShader.encodeHeight / 2, mCameraShader.encodeWidth, mCameraShader.encodeHeight / 2);
                } else if (mMp4Processor.GetCoorprivateMode() == Mp4Processor.CoorPrevate.TwiceHorizental) {
                    GLES20.glViewport(0, 0, mCameraShader.encodeWidth / 2, mCameraShader.encodeHeight);
                }
                mEncodeCameraFilter.draw(mRenderTexId);

                // Without an mp4 texture, only the camera part is drawn.
                if (mMp4TextureId != -1) {
                    if (mMp4Processor != null && mMp4Processor.GetCoorprivateMode() == Mp4Processor.CoorPrevate.FirstVertical) {
                        GLES20.glViewport(mCameraShader.encodeWidth / 2, 0, mCameraShader.encodeWidth / 2, mCameraShader.encodeHeight);
                    } else if (mMp4Processor != null && mMp4Processor.GetCoorprivateMode() == Mp4Processor.CoorPrevate.FirstHorizental) {
                        GLES20.glViewport(0, 0, mCameraShader.encodeWidth, mCameraShader.encodeHeight / 2);
                    } else if (mMp4Processor.GetCoorprivateMode() == Mp4Processor.CoorPrevate.TwiceVertical) {
                        GLES20.glViewport(0, 0, mCameraShader.encodeWidth, mCameraShader.encodeHeight / 2);
                    } else if (mMp4Processor.GetCoorprivateMode() == Mp4Processor.CoorPrevate.TwiceHorizental) {
                        GLES20.glViewport(mCameraShader.encodeWidth / 2, 0, mCameraShader.encodeWidth / 2, mCameraShader.encodeHeight);
                    }
                    mEncoderMp4Fileter.draw(mMp4TextureId);
                }

                pGlContext.presentToThis(mEncoderSurface);
                return;
            }
            else {
                // A released sender is dropped here on the worker, and this frame is not encoded.
                if (mVideoSenderRelease) {
                    SDKToolkit.INKELOGE("ljc", "mVideoSenderRelease 2");
                    mVideoSender = null;
                    mVideoSenderRelease = false;
                    return;
                }

                //drop one frame
                if (mPreviewCount - mStorePreviewCount > 1) {
                    // cameraPreProcess counts one frame before each call, so the gap is normally
                    // 1. A larger gap, such as stored 10 and count 12, skips this frame and
                    // resyncs. After setVideoSender resets the count the gap is negative, and
                    // drawing continues.
                    mStorePreviewCount = mPreviewCount;
                    return;
                }
                mStorePreviewCount = mPreviewCount;

                pGlContext.makeThisToCurrent(mEncoderSurface);

                // With the guess-word game on, the UI texture is composited over the camera image.
                if (enableGuessWordGame)
                    mCameraShader.render(mRenderTexId, 0.0f, uiTextureId, true);
                else
                    mCameraShader.render(mRenderTexId, 0.0f);

                pGlContext.presentToThis(mEncoderSurface);
            }

        }
    }


    /**
     * Builds the worker's GL state and attaches the display. It runs on the worker thread each
     * time init raises needAsyncInit. The shared context and its textures are made only once.
     * Frame size and orientation are pushed to ShaderMagic on every run because the camera may
     * have changed.
     */
    private void asyncInit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 286, new Class[0], Void.class).isSupported) {
            return;
        }

        mInitDropFrameCount = 0;
        if (null == m_pGlContext) {
            if (AdaptConfigMgr.getInstance().SupportBeauty()) {
                mIsSupportEGlImage = true;
                m_bIsFirstFrame = true;
            }
            // The context is created and made current on this thread with no window surface. Every
            // later GL call on the worker relies on it being current.
            m_pGlContext = new PGGLContextManagerGL14();
            m_pGlContext.initGLContext(1);
            m_pGlContext.addSurface(null);
            m_pGlContext.activateOurGLContext();
            if (null != mMp4Processor) {
                mMp4Processor.SetShareEGLContext(getEGLContext());
            }

            // On the GPU path camera frames go into an external texture; start and
            // openSwitchedCamera attach the camera to mCameraTexture.
            if (isUseSurfaceEncode) {
                mIsShowBeautyFace = true;
                mCameraShader.isBackCamera = camera_position == 0;

                cameraTextureId = m_pGlContext.createGLExtTexture();
                mCameraTexture = new SurfaceTexture(cameraTextureId);
            }

            // UI texture for the guess-word game, sized to the screen size passed to init.
            uiTextureId = m_pGlContext.createGLExtTexture();

            mUITexture = new SurfaceTexture(uiTextureId);
            mUITexture.setDefaultBufferSize(screenWidth, screenHeight);
            mSurfaceForGuessWord = new Surface(mUITexture);
            android.util.Log.e("ljc", "tester ====uiTextureId====" + uiTextureId);
            android.util.Log.e("ljc", "tester ====mUITexture====" + mUITexture);
            android.util.Log.e("ljc", "tester ====screenWidth====" + screenWidth);
            android.util.Log.e("ljc", "tester ====screenHeight====" + screenHeight);
            android.util.Log.e("ljc", "tester ====mSurfaceForGuessWord====" + mSurfaceForGuessWord);

            mShaderMagic.setVGANotCut(mIsVGANotCut);
            mShaderMagic.setMultiMirror(mIsMutliMirror);
            mShaderMagic.setFourVideo(mIsFourVideo);
            mShaderMagic.setFrameSize(mPreviewFormat != ImageFormat.NV21, preview_width, preview_height, screenWidth, screenHeight);
            mShaderMagic.setOrientation(mCameraInfo.orientation, false);


        } else {
            if (isUseSurfaceEncode) {
                mCameraShader.isBackCamera = camera_position == 0;
            }
        }

        // Shared again on every run, so an Mp4Processor set after the first init still gets the
        // context.
        if (null != mMp4Processor) {
            mMp4Processor.SetShareEGLContext(getEGLContext());
        }


        FrameConfig frameConfig = new FrameConfig(preview_width, preview_height, mPreviewFormat, mCameraInfo.orientation, screenWidth, screenHeight);
        // Any facing other than the back one counts as front.
        frameConfig.frontFacing = mCameraInfo.facing != Camera.CameraInfo.CAMERA_FACING_BACK;


        mShaderMagic.setVGANotCut(mIsVGANotCut);

        mShaderMagic.setFrameSize(mPreviewFormat != ImageFormat.NV21, preview_width, preview_height, screenWidth, screenHeight);
        mShaderMagic.setOrientation(mCameraInfo.orientation, false);

        SDKToolkit.INKELOGE("ljc", "init_rst:" + init_rst + " camera_position:" + camera_position);
        // The display is attached only after a successful camera open, and a GL view takes
        // precedence over a raw surface. On the GPU path the camera texture is attached here only
        // when preview is already running, as after a camera switch.
        if (init_rst == 0 && !isUseSurfaceEncode) {
            if (mGLSurfaceView != null) {
                initGL();
            } else if (mGLSurface != null) {
                initSurface();
            }
        } else if (isUseSurfaceEncode) {
            try {
                if (mCamera != null && isPreviewStart) {
                    mCamera.setPreviewTexture(mCameraTexture);
                    SDKToolkit.INKELOGE("ljc", "setPreviewTexture1____");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Must be set before any split-screen frame, since the layout code reads its mode without null
     * checks.
     */
    public void setMp4Processor(Mp4Processor _mp4Processor) {
        mMp4Processor = _mp4Processor;
    }

    public static boolean ikcveffectsCheckLicense(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 287,
                new Class[]{String.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The native check returns 0 for a valid key.
        int n = EffectsNative.checkLicense(key);
        SDKToolkit.INKELOGE("ljc", "ikcveffectsCheckLicense:" + (n == 0));
        if (n != 0) {
            android.util.Log.e("mediaCamera", "ikcveffects checkLicense faild");
            return false;
        }
        return true;
    }

    /**
     * Used as the resource root when init does not copy resources.
     */
    public static void loadBeautyResPath(String strResPath) {
        beautyResPath = strResPath;
    }

    /**
     * Opens and configures the camera synchronously and returns 0, or -1 on failure. It records
     * sizes, starts the orientation sensor, picks the display target, prepares beauty resources,
     * asks the worker for asyncInit and starts the worker if it is not running. Call setContext
     * first, because private_init sets the display orientation and asyncInit builds the GL
     * renderer only when a context is set.
     */
    public int init(int preview_width, int preview_height, int camera_position, SurfaceView GLSurfaceView, Surface surface, int screenWidth, int screenHeight) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(preview_width), new Integer(preview_height),
                new Integer(camera_position), GLSurfaceView, surface, new Integer(screenWidth), new Integer(screenHeight)},
                this, changeQuickRedirect, false, 288,
                new Class[]{Integer.class, Integer.class, Integer.class, SurfaceView.class, Surface.class,
                Integer.class, Integer.class}, Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        }
        android.util.Log.e("MediaCamera", "init, , position:" + camera_position);
        mCpuBeautyInit = false;
        this.preview_width = preview_width;
        this.preview_height = preview_height;
        this.camera_position = camera_position;

        /**
         * @Description 保存屏幕大小信息
         */
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        mCameraShader.renderWidth = this.screenWidth;
        mCameraShader.renderHeight = this.screenHeight;

        mRenderRequest = 0;

        mSensorOrientation.create(SDKToolkit.getApplicationContext(), this);
        mSensorOrientation.start();

        // A different GL view drops the old renderer, so initGL builds a new one.
        if (mGLSurfaceView != GLSurfaceView) {
            mGLSurfaceView = null;
            mRenderer = null;
        }
        useNewSurface = false;
        SDKToolkit.INKELOGE("ljc", "mGLSurface:" + mGLSurface + " surface:" + surface);
        if (mGLSurface != surface) {
            mGLSurface = null;
            useNewSurface = true;
        }
        // On the GPU path the surface reaches renderFrameLoop through mNewGLSurface. On the YUV
        // path the view and surface are used directly.
        if (isUseSurfaceEncode) {
            mNewGLSurface = surface;
        } else {
            mGLSurfaceView = (GLSurfaceView) GLSurfaceView;
            mGLSurface = surface;
        }

        init_rst = private_init(this.preview_width, this.preview_height, this.camera_position);

        // The worker runs asyncInit on its next loop, after the camera is open.
        needAsyncInit = true;
        isParamNEChanged = false;
        isFileLoadChanged = false;
        isParamNEFilterChanged = false;


        // Resources are copied from assets unless the app name matches. In that case beautyResPath
        // must be set through loadBeautyResPath.
        if (Maidian.appName != null && Maidian.appName.equals("inke")) {
            SDKToolkit.INKELOGE("ljc", "inke no need to copy!");
            if (null != beautyResPath)
                mIsNEFilesLoadSuccessed = true;
        } else {
            SDKToolkit.INKELOGE("ljc", "Copy Beauty sources!");
            String[] filterSource = {
                    "face_reshape_eagle.model",
                    "face_reshape.model",
                    "face_white.png",
                    "face_white_new.png",
                    "face_mask_.png",
                    "face_reshape_zip.zip",
                    "FaceAliment.zip",
                    "FaceExpression.zip",
                    "LipSegment.zip",
                    "HandDetect1.zip",
                    "HandDetect2.zip",
            };
            String strResPath = null;

            if (null != SDKToolkit.getApplicationContext() && null != SDKToolkit.getApplicationContext().getExternalFilesDir(null)) {
                strResPath = IKCVAssetsHelper.pathResource(SDKToolkit.getApplicationContext());
            }
            // strResPath stays null when no external files dir is available.
            mIsNEFilesLoadSuccessed = IKCVAssetsHelper.copyResources(SDKToolkit.getApplicationContext(), filterSource, strResPath);

            beautyResPath = strResPath;
        }


        // Only one worker runs; a second init only raises needAsyncInit.
        if (!cameraThreadIsRuning) {
            cameraThreadIsRuning = true;
            cameraThreadStop = false;

            mThreadPool.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 254, new Class[0], Void.class).isSupported) {
                        return;
                    }
                    // Each pass runs asyncInit if requested. Between start and stop it then copies
                    // the latest frame, processes it and runs the queued tasks. Finally it sleeps
                    // out the rest of the frame time.
                    while (!cameraThreadStop) {
                        final long startTime = System.currentTimeMillis();
                        if (needAsyncInit) {
                            needAsyncInit = false;
                            asyncInit();
                        }
                        if (needAsyncDataProcess) {
                            synchronized (dataCopyLock) {
                                // If no frame is stored yet, continue restarts the loop at once
                                // and skips the pacing sleep. The worker therefore polls without
                                // sleeping until the first preview frame arrives.
                                if (storeCameraData == null) {
                                    continue;
                                }
                                // The copy is made under dataCopyLock, so processing works on a
                                // stable frame while the callback writes the next one.
                                if (processCameraData == null || processCameraData.length != storeCameraData.length) {
                                    processCameraData = null;
                                    processCameraData = new byte[storeCameraData.length];
                                }
                                try {
                                    System.arraycopy(storeCameraData, 0, processCameraData, 0, storeCameraData.length);
                                } catch (Exception e) {
                                    android.util.Log.e("ljc", "Exception e=" + e.toString());
                                }
                                tData = processCameraData;
                                processCamera = storeCamera;
                            }
                            cameraPreProcess();
                            runAll(mDrawQueue);  //执行在线程中的一些应用
                        }
                        lastUseTime = System.currentTimeMillis() - startTime;
                        // A 66 ms frame time with a 20 ms iteration sleeps 46 ms; an iteration
                        // over budget does not sleep.
                        if (mCameraOneFrameTime > lastUseTime) {
                            try {
                                Thread.sleep(mCameraOneFrameTime - lastUseTime);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // After stop is requested, cleanup runs on this thread because the GL context
                    // is current here. cameraThreadIsRuning is cleared last, which ends
                    // finalRelease's wait.
                    if (null != uploadThread) {
                        uploadThread.interrupt();
                    }
                    processCameraData = null;
                    tData = null;
                    finalReleaseGL();
                    cameraThreadIsRuning = false;
                    SDKToolkit.INKELOGE("ljc", "PreProcessThread out");
                }
            });
        }

        return init_rst;
    }

    /**
     * @Description 排入队列，在摄像头线程处理完一帧后执行
     * @param runnable
     */
    public void runAfterCameraProcess(Runnable runnable){
        if (PatchProxy.proxy(new Object[]{runnable}, this, changeQuickRedirect, false, 289, new Class[]{Runnable.class},
                Void.class).isSupported) {
            return;
        }
        // Can be called from any thread; the worker runs queued tasks in order after its next
        // processed frame.
        synchronized (mDrawQueue) {
            mDrawQueue.add(runnable);
        }
    }

    /**
     * Drains under the queue's lock. Producers on other threads wait, and a task queued from
     * within a running task runs in the same drain.
     */
    private void runAll(Queue<Runnable> queue1) {
        if (PatchProxy.proxy(new Object[]{queue1}, this, changeQuickRedirect, false, 290, new Class[]{Queue.class},
                Void.class).isSupported) {
            return;
        }
        synchronized (queue1) {
            while (!queue1.isEmpty()) {
                queue1.poll().run();
            }
        }
    }

    /**
     * Attaches the camera to a SurfaceCameraDrawer on the raw surface. The first call creates the
     * drawer, which calls back when its texture is ready. Later calls move the drawer to the
     * current surface and flag rotate_change so the worker applies the rotation again.
     */
    private void initSurface() {
        boolean mTextureExternalOES = false;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 291, new Class[0], Void.class).isSupported) {
            return;
        }
        // Any preview format other than NV21 uses an external OES texture.
        if (mPreviewFormat != ImageFormat.NV21) {
            mTextureExternalOES = true;
        }
        SDKToolkit.INKELOGE("ljc", "ljc  initSurface");
        if (sfDrawer == null) {
            sfDrawer = new SurfaceCameraDrawer();
            sfDrawer.setDrawerListener(new SurfaceCameraDrawer.DrawerListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onReady(SurfaceTexture surfaceTexture) {
                    if (PatchProxy.proxy(new Object[]{surfaceTexture}, this, changeQuickRedirect, false, 256,
                            new Class[]{SurfaceTexture.class}, Void.class).isSupported) {
                        return;
                    }
                    if (sfDrawer == null) {
                        return;
                    }
                    setCameraPreviewTexture();

                    // Rotation choice, where the first match wins. Listed models use 90 for back
                    // and 270 for front. Next, frontRotRevert on a front camera, effects on a
                    // front camera, or VGA-not-cut use the negative sensor orientation. Otherwise
                    // the sensor orientation is used; a front sensor at 270 with effects enabled
                    // gives -270.
                    if (!isUseSurfaceEncode) {
                        if (useFixRot) {
                            if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                                sfDrawer.adjustImageRotation(90);
                            } else if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                                sfDrawer.adjustImageRotation(270);
                            }
                        } else {

                            if (frontRotRevert && cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                                sfDrawer.adjustImageRotation(-mCameraInfo.orientation);
                            } else if (mIsEnableEffect && cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                                sfDrawer.adjustImageRotation(-mCameraInfo.orientation);
                            } else if (mIsVGANotCut) {
                                sfDrawer.adjustImageRotation(-mCameraInfo.orientation);
                            } else {
                                sfDrawer.adjustImageRotation(mCameraInfo.orientation);
                            }
                        }
                    }

                }
            });

            sfDrawer.init(mGLSurface, mTextureExternalOES, preview_width, preview_height);
        } else {
            sfDrawer.setNewSurface(mGLSurface, mTextureExternalOES, preview_width, preview_height);
            rotate_change = true;
            setCameraPreviewTexture();
        }
    }

    /**
     * Does the same job as initSurface for a GLSurfaceView. The first call creates the GLRenderer
     * and sets an RGBA8888 EGL config with a 16-bit depth buffer and continuous rendering. Later
     * calls update the preview size, flag rotate_change and reattach the camera.
     */
    private void initGL() {
        boolean mTextureExternalOES = false;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 292, new Class[0], Void.class).isSupported) {
            return;
        }
        if (!(mContext != null)) {
            android.util.Log.e("MediaCamera", "LYN---- context is null");
            return;
        }
        if (null == mRenderer) {
            if (mPreviewFormat != ImageFormat.NV21) {
                mTextureExternalOES = true;
            }
            Context context = mContext;
            if (context == null) {
                android.util.Log.e("MediaCamera", "activiy is null.");
                return;
            }
            mRenderer = new GLRenderer(context, mTextureExternalOES);
            mRenderer.setRenderListener(new GLRenderer.RenderListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onReady(SurfaceTexture surfaceTexture) {
                    if (PatchProxy.proxy(new Object[]{surfaceTexture}, this, changeQuickRedirect, false, 257,
                            new Class[]{SurfaceTexture.class}, Void.class).isSupported) {
                        return;
                    }
                    // The camera is attached once the renderer's texture exists, and rotation
                    // follows the same rules as in initSurface.
                    setCameraPreviewTexture();
                    try {
                        if (useFixRot) {
                            if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                                mRenderer.adjustImageRotation(90);
                            } else if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                                mRenderer.adjustImageRotation(270);
                            }
                        } else {
                            if (frontRotRevert && cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                                mRenderer.adjustImageRotation(-mCameraInfo.orientation);
                            } else if (mIsEnableEffect && cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                                mRenderer.adjustImageRotation(-mCameraInfo.orientation);
                            } else if (mIsVGANotCut) {
                                mRenderer.adjustImageRotation(-mCameraInfo.orientation);
                            } else {
                                mRenderer.adjustImageRotation(mCameraInfo.orientation);
                            }
                        }
                    } catch (Exception e) {
                        android.util.Log.e("MediaCamera", "mRenderer.adjustImageRotation error");
                    }
                }
            });

            mGLSurfaceView.setEGLContextClientVersion(2);
            mGLSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
            mGLSurfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);

            mRenderer.initCvFaceEngine(context);
            mRenderer.setPreviewSize(preview_width, preview_height);

            android.util.Log.e("MediaCamera", "initGL  setRenderer");
            mGLSurfaceView.setRenderer(mRenderer);
            mGLSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        } else {
            android.util.Log.e("MediaCamera", "initGL  render == null");
            mRenderer.setPreviewSize(preview_width, preview_height);
            rotate_change = true;
            setCameraPreviewTexture();
        }
    }

    /**
     * Called when private_init cannot open or configure the camera, so the GL view still gets a
     * renderer. Its ready listener does nothing, so no camera is attached.
     */
    private void initGL_notuse() {
        if (mContext == null || mGLSurfaceView == null) {
            android.util.Log.e("MediaCamera", "LYN---- context is null");
            return;
        }

        if (mRenderer == null) {
            final boolean isUseSfDrawer = mPreviewFormat != ImageFormat.NV21;

            if (mContext == null) {
                android.util.Log.e("MediaCamera", "activiy is null.");
                return;
            }
            mRenderer = new GLRenderer(mContext, isUseSfDrawer);
            mRenderer.setRenderListener(new GLRenderer.RenderListener() {
                @Override
                public void onReady(SurfaceTexture st) {
                }
            });
            mGLSurfaceView.setEGLContextClientVersion(2);
            mGLSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
            //设置surface的像素格式
            mGLSurfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
            //初始化cvEngine
            mRenderer.initCvFaceEngine(mContext);
            mRenderer.setPreviewSize(preview_width, preview_height);
            android.util.Log.e("MediaCamera", "initGL_notuse set render");
            //设置渲染器
            mGLSurfaceView.setRenderer(mRenderer);
            //设置渲染模式
            //GLSurfaceView.RENDERMODE_CONTINUOUSLY  连续渲染
            //GLSurfaceView.RENDERMODE_WHEN_DIRTY    按需渲染
            mGLSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        } else {
            android.util.Log.e("MediaCamera", "initGL_notuse  render == null");
            mRenderer.setPreviewSize(preview_width, preview_height);
            rotate_change = true;
        }
    }

    /**
     * When both a renderer and a drawer exist, the drawer's texture is set last and wins. Errors
     * are printed and ignored.
     */
    @SuppressLint("NewApi")
    public void setCameraPreviewTexture() {
        try {
            if (mCamera == null) {
                return;
            }
            SDKToolkit.INKELOGE("ljc", "ljc  sfDrawer:" + sfDrawer);
            if (mRenderer != null) {
                SDKToolkit.INKELOGE("ljc", "ljc  mRenderer: setPreviewTexture");
                mCamera.setPreviewTexture(mRenderer.getTexture());
            }

            if (sfDrawer != null) {
                SDKToolkit.INKELOGE("ljc", "ljc  sfDrawer: setPreviewTexture");
                mCamera.setPreviewTexture(sfDrawer.getTexture());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects a minimum and maximum over the supported ranges but applies a range only when
     * exactly one range is reported. With a single range of 7000-30000 and inputs 15000 and 24000,
     * min 7000 < 15000 and max 30000 > 24000, so 15000-24000 is set. Otherwise the range is set
     * from min to 24000.
     */
    public void setCameraPreviewFpsRange(Camera.Parameters cmParams, int step15000, int step32000) {
        List<int[]> previewFpsList = cmParams.getSupportedPreviewFpsRange();
        int min = 0;
        int max = 0;

        for (int[] fps : previewFpsList) {
            android.util.Log.e("MediaCamera", "camera preview fps is min " + fps[0] + "  max  " + fps[1]);

            // The first entry seeds both values. A minimum below 15000 is replaced by a range that
            // starts at 15000 or more, and a maximum of 15000 or more is lowered to any smaller
            // maximum.
            if(min == 0) {
                min = fps[0];
            }
            if(max == 0) {
                max = fps[1];
            }
            if(min < 15000 && fps[0] >= 15000) {
                min = fps[0];
            }
            if(max >= 15000 && fps[1] < max) {
                max = fps[1];
            }

        }

        android.util.Log.e("MediaCamera", "choose camera preview fps is min " + min + "  max  " + max + " input min:" + step15000 + "input max:" + step32000);

        if( previewFpsList.size() == 1 ) {
            if (min < step15000 && max > step32000) {
                cmParams.setPreviewFpsRange(step15000, step32000);
            } else {
                cmParams.setPreviewFpsRange(min, 24000);
            }
        }
    }

    /**
     * Applies the exact preview_width x preview_height size. On no match it calls release(), which
     * also clears the context, event listener and sensor, and returns null. When duplicates exist,
     * the last matching entry wins.
     */
    public Size setCameraPreviewSize(Camera.Parameters cmParams){
        if (cmParams == null) {
            return null;
        }
        Size chosen = null;
        List<Size> pv_sizelist = cmParams.getSupportedPreviewSizes();
        for(int j = 0; j < pv_sizelist.size(); j++) {
            Size temp = pv_sizelist.get(j);
            android.util.Log.e("MediaCamera", String.format("camera supported preview size %dx%d", temp.width, temp.height));
            if (temp.height == preview_height && temp.width == preview_width) {
                chosen = temp;
            }
        }

        if (chosen == null) {
            android.util.Log.e("MediaCamera", String.format("find supported preview size %dx%d failed", preview_width, preview_height));
            release();
            return chosen;
        }else{
            cmParams.setPreviewSize(chosen.width, chosen.height);
            android.util.Log.e("MediaCamera", String.format("set the preview size in %dx%d", chosen.width, chosen.height));
            return chosen;
        }
    }

    /**
     * Observer callback from the mp4 player. Only the texture id is kept, for the next
     * composition.
     */
    public void onCall(RenderBean bean) {
        mMp4TextureId = bean.textureId;
    }

    /**
     * Sets preview_width and preview_height to a supported size and returns 0. An exact match
     * comes first; otherwise it takes the smallest-width size with height >= pic_width and width
     * >= pic_height, and failing that the widest size. If 1280x720 is unsupported, with pic
     * 368x640 and sizes 320x240, 640x480 and 960x540, it picks 640x480. An empty list throws,
     * which private_init catches.
     */
    public int choose_preview_size(Camera.Parameters cmParams) {

        List<Camera.Size> pv_sizelist = cmParams.getSupportedPreviewSizes();  //获取手机支持的预览尺寸
        Collections.sort(pv_sizelist, new SizeWidthComparator());//对尺寸从小到大排序

         /*找出界面显示尺寸对应的规格尺寸*/
        int standardSizePos = -1;
        for (int i = 0; i < pv_sizelist.size(); i++) {
            Camera.Size temp = pv_sizelist.get(i);
            if (temp.height ==  preview_height && temp.width == preview_width) {
                standardSizePos = i;
                break;
            }
        }
        android.util.Log.i("MediaCamera", "standardSizePos: " + standardSizePos);

        Camera.Size chosenSize;
        if (-1 == standardSizePos) {
            int firstPresizePos = -1;  //同一方向上 ，比当前尺寸大，且是最小的
            for (int i = 0; i < pv_sizelist.size(); i++) {
                Camera.Size temp = pv_sizelist.get(i);
                if (temp.height >= pic_width && temp.width >= pic_height) {  //比正在显示的尺寸大一点( 不知有无影响)
                    firstPresizePos = i;
                    break;
                }
            }
            if (-1 != firstPresizePos) {
                chosenSize = pv_sizelist.get(firstPresizePos);
            } else {
                chosenSize = pv_sizelist.get(pv_sizelist.size() - 1);
            }

        } else {
            chosenSize = pv_sizelist.get(standardSizePos);
        }
        if(chosenSize != null){
            android.util.Log.i("MediaCamera", "chosenSize.width: " + chosenSize.width +" chosenSize.height: " + chosenSize.height);
        }
        preview_width = chosenSize.width;
        preview_height = chosenSize.height;
        return 0;
    }

    /**
     * Uses the same exact match as setCameraPreviewSize, but for picture sizes. A miss also calls
     * release().
     */
    public Size setCameraPictureSize(Camera.Parameters cmParams) {
        List<Size> pv_sizelist = cmParams.getSupportedPictureSizes();
        Size chosen = null;
        for(int j = 0; j < pv_sizelist.size(); j++) {
            Size temp = pv_sizelist.get(j);
            android.util.Log.e("MediaCamera", String.format("camera supported picture size %dx%d", temp.width, temp.height));
            if (temp.height == preview_height && temp.width == preview_width) {
                chosen = temp;
            }
        }

        if (chosen == null) {
            android.util.Log.i("MediaCamera", String.format("find supported picture size %dx%d failed", preview_width, preview_height));
            release();
            return chosen;
        }else{
            cmParams.setPictureSize(chosen.width, chosen.height);
            return chosen;
        }
    }

    public void setCameraPreviewFormat(Camera.Parameters cmParams){
        List<Integer> formats = cmParams.getSupportedPreviewFormats();
        for(int j = 0; j < formats.size(); j++) {
            android.util.Log.e("MediaCamera", "Supported Preview Format :" + formats.get(j));
        }
        if ("".equals("M355")) {
            imgFormat = ImageFormat.NV21;
            android.util.Log.e("MediaCamera", "device:" + "" + " set NV21 Preview Format");
            cmParams.setPreviewFormat(imgFormat);
        } else{
            imgFormat = ImageFormat.YV12;
            cmParams.setPreviewFormat(imgFormat);
        }
    }

    /**
     * Continuous video focus is preferred and continuous picture is the fallback; otherwise the
     * mode is left unchanged.
     */
    public void setCameraFocusMode(Camera.Parameters cmParams){
        if (cmParams.getSupportedFocusModes()!=null && cmParams.getSupportedFocusModes().contains("continuous-video")) {
            cmParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }else if (cmParams.getSupportedFocusModes() != null && cmParams.getSupportedFocusModes().contains("continuous-picture")) {
            cmParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
    }

    public void setCameraSceneMode(Camera.Parameters cmParams){
        if (cmParams.getSupportedSceneModes() != null && cmParams.getSupportedSceneModes().contains("auto")){
            cmParams.setSceneMode(Camera.Parameters.SCENE_MODE_AUTO);
        }
    }

    public void setCameraFlashMode(Camera.Parameters cmParams){
        if (cmParams.getSupportedFlashModes() != null && cmParams.getSupportedFlashModes().contains("off")){
            cmParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        }
    }

    public void setCameraWhiteBalance(Camera.Parameters cmParams){
        if (cmParams.getSupportedWhiteBalance() != null && cmParams.getSupportedWhiteBalance().contains("auto")){
            cmParams.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
        }
    }

    /**
     * True only when every bit in flag is set: with supportFlag 5, isSupport(4) is true and
     * isSupport(6) is false.
     */
    public boolean isSupport(int flag) {
        return (supportFlag & flag) == flag;
    }

    /**
     * Bit 1 is always set. Each requested value is OR-ed in only when device adaptation supports
     * it, so supports [2, 4] with only 4 supported gives 5.
     */
    public void setupSupportFlag(Vector<Integer> supports) {
        supportFlag = 0;
        supportFlag |= 1;
        for (int i = 0; i < supports.size(); i++) {
            int s = supports.get(i);
            SDKToolkit.INKELOGE("ljc", "setupSupportFlag AdaptConfigMgr:" + AdaptConfigMgr.getInstance().isSupportPreprocess(s));
            if (AdaptConfigMgr.getInstance().isSupportPreprocess(s)) {
                supportFlag |= s;
            }
        }
        SDKToolkit.INKELOGE("ljc", "setupSupportFlag supportFlag:" + supportFlag);
    }

    /**
     * 选择美颜模式
     *
     * @param mode 美颜模式，为0时重置美型参数并切换到模式1
     */
    public void setBeautyMode(int mode) {
        // The resets go through setParamFaceReshape before the mode changes, so they land in
        // paramReshape only when the current mode is already 1. From another mode only type 9 has
        // an effect.
        if (mode == 0) {
            setParamFaceReshape(2, 0.5f);
            setParamFaceReshape(3, 0.0f);
            setParamFaceReshape(4, 0.5f);
            setParamFaceReshape(5, 0.0f);
            setParamFaceReshape(6, 0.5f);
            setParamFaceReshape(7, 0.0f);
            setParamFaceReshape(8, 0.0f);
            setParamFaceReshape(9, 0.0f);
            beautyMode = 1;
        } else {
            beautyMode = mode;
        }
    }

    public void setParamBeauty(int type, float value) {
        // Type 0 is the filter strength in every mode. In mode 1, types 1-2 go to paramBeauty and
        // types 3-5 to paramReshape, and isParamNEChanged schedules a resend. In other modes types
        // 1-4 go to paramSense and no flag is raised.
        if (type == 0) {
            paramBeauty[type] = value;
            isParamNEFilterChanged = true;
        } else {
            if (beautyMode == 1) {
                if (type == 1 || type == 2) {
                    paramBeauty[type] = value;
                } else if (type == 3) {
                    paramReshape[1] = value;
                } else if (type == 4) {
                    paramReshape[0] = value;
                } else if (type == 5) {
                    paramReshape[5] = value;
                }
                isParamNEChanged = true;
            } else {
                switch (type) {
                    case 1:
                        paramSense[2] = value;
                        break;
                    case 2:
                        paramSense[3] = value;
                        break;
                    case 3:
                        paramSense[1] = value;
                        break;
                    case 4:
                        paramSense[0] = value;
                        break;
                    default:
                        break;
                }
            }
        }
        // Recomputed on every call, which overrides isStartBeautyFace: beauty shows when slot 1 or
        // slot 2 exceeds 0.01.
        mIsShowBeautyFace = paramBeauty[1] > 0.01F ? true
                : (paramBeauty[2] > 0.01F ? true : false);

        SDKToolkit.INKELOGE("ljc", "sfl::is show beauty:" + mIsShowBeautyFace);
    }


    /**
     * 设置2.0 美白程度
     */
    public void setParamBeautyWhite20(float value) {
        paramBeautyWhite20 = value;
        isParamBeautyWhiteChanged20 = true;
    }

    /**
     * 设置2.0 磨皮程度
     */
    public void setParamSmoothWhite20(float value) {
        paramBeautySmooth20 = value;
        isParamBeautySmoothChanged20 = true;
    }

    /**
     * In mode 1 the value is stored and flagged for resend, and types 1 and 0 are also copied into
     * paramSense slots 4 and 5. Other modes keep only types 1, 0 and 9, in paramSense.
     */
    public void setParamFaceReshape(int type, float value) {
        SDKToolkit.INKELOGE("ljc", "setParamFaceReshape: type=" + type + ",value=" + value);
        if (beautyMode == 1) {
            paramReshape[type] = value;
            isParamNEChanged = true;
            if (type == 1) {
                paramSense[4] = value;
            }
            if (type == 0) {
                paramSense[5] = value;
            }
        } else {
            switch (type) {
                case 1:
                    paramSense[4] = value;
                    break;
                case 0:
                    paramSense[5] = value;
                    break;
                case 9:
                    paramSense[6] = value;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 设置2.0美型程度
     */
    public void setParamReshape20(int type, float value) {
        // Type to slot: 0→0, 1→3, 2→7, 3→4, 4→5, 5→1, 6→6, 7→2. Unknown types store nothing but
        // still flag a resend of all eight values.
        switch (type) {
            case 0:
                paramBeautyReshape20[0] = value;
                break;

            case 1:
                paramBeautyReshape20[3] = value;
                break;

            case 2:
                paramBeautyReshape20[7] = value;
                break;

            case 3:
                paramBeautyReshape20[4] = value;
                break;
            case 4:
                paramBeautyReshape20[5] = value;
                break;
            case 5:
                paramBeautyReshape20[1] = value;
                break;
            case 6:
                paramBeautyReshape20[6] = value;
                break;

            case 7:
                paramBeautyReshape20[2] = value;
                break;
            default:
                break;
        }
        isParamBeautyReshapeChanged20 = true;
    }

    public void setEnableBeauty20(boolean enable) {
        // Enabling flags all three 2.0 parameter groups, so the next frame resends them. Disabling
        // requests a one-time 1.0 setup and a resend of the 1.0 values.
        if (enable) {
            isUseNeBeauty20 = true;
            enableBeauty20 = true;
            // 改变美白和磨平的参数，以便重新设置2.0 美颜
            isParamBeautyWhiteChanged20 = true;
            isParamBeautySmoothChanged20 = true;
            isParamBeautyReshapeChanged20 = true;
        } else {
            isUseNeBeauty20 = false;
            enableBeauty10 = true;
            isParamNEChanged = true;
        }
    }
    /**
     * 更换滤镜
     *
     * @param type 资源类型，此处未使用
     * @param path 滤镜路径
     */
    public boolean loadResourcePath(int type, String path) {
        // The next processed frame sends the new path together with the current filter strength.
        _pathFilter = path;
        isFileLoadChanged = true;
        return true;
    }

    public void setSTBeautyParam(float largeEye, float shrinkFace, float shrinkJaw) {
        SDKToolkit.INKELOGE("ljc", "setSTBeautyParam largeEye=" + largeEye + ",ShrinkFace=" + shrinkFace + ",ShrinkJaw=" + shrinkJaw);
        // shrinkJaw is dropped in mode 1.
        if (beautyMode == 1) {
            paramReshape[1] = largeEye;
            paramReshape[0] = shrinkFace;

            paramSense[4] = largeEye;
            paramSense[5] = shrinkFace;
            isParamNEChanged = true;
        } else {
            paramSense[4] = largeEye;
            paramSense[5] = shrinkFace;
            paramSense[6] = shrinkJaw;
        }
    }

    /**
     * The array getters below return the live arrays, so callers see later values and can change
     * them.
     */
    public float getForZegoBeautyWhite10() {
        return paramBeauty[2];
    }

    public float getForZegoBeautySmooth10() {
        return paramBeauty[1];
    }

    public float[] getForZegoBeautyReshape10() {
        return paramReshape;
    }

    public float getForZegoBeautyWhite20() {
        return paramBeautyWhite20;
    }

    public float getForZegoBeautySmooth20() {
        return paramBeautySmooth20;
    }

    public float[] getForZegoBeautyReshape20() {
        return paramBeautyReshape20;
    }

    /**
     * Mode 1 returns 12 values: paramBeauty 4, 1 and 2, paramReshape 1, 0 and 9, paramBeauty 0,
     * then paramReshape 3 to 7. Other modes return 6 values: paramSense 0 and 2 to 6.
     */
    public float[] getBeautyParams() {
        if (beautyMode == 1) {
            return new float[]{paramBeauty[4],
                    paramBeauty[1],
                    paramBeauty[2],
                    paramReshape[1],
                    paramReshape[0], paramReshape[9],
                    paramBeauty[0],
                    paramReshape[3],
                    paramReshape[4],
                    paramReshape[5],
                    paramReshape[6],
                    paramReshape[7]
            };
        } else {
            return new float[]{
                    paramSense[0],
                    paramSense[2],
                    paramSense[3],
                    paramSense[4],
                    paramSense[5],
                    paramSense[6],
             };
        }
    }

    public String getFilterPath() {
        return _pathFilter;
    }

    @SuppressWarnings("deprecation")
    private static boolean supportColorFormat(List<Integer> list, int format) {
        for(Integer fomatI:list){
            if(fomatI==format){
                return true;
            }
        }
        return false;

    }

    // 预览格式: 0x11 = NV21, 0x32315659 = YV12; 编码格式: 19 = YUV420Planar, 21 = YUV420SemiPlanar
    @SuppressLint("NewApi")
    void choose_preview_format(List<Integer> list) {
        // Hardware encoding needs API 18 or later. NV21 is preferred unless the model is special.
        // If the encoder then lacks semi-planar input (21), YV12 is used when the camera offers
        // it, with planar input (19). A device with both formats, a normal model and an encoder
        // that supports 21 gets preview NV21 and encoder format 21.
        boolean is_hardware_coder_support = (Build.VERSION_CODES.JELLY_BEAN_MR2 <= android.os.Build.VERSION.SDK_INT);
        boolean speical_module = false;
        if (is_hardware_coder_support) {
            speical_module = H264Encoder.isSpecialModel();
        }
        int encoder_format = 19;
        if (supportColorFormat(list, 0x11) && !speical_module) {
            mPreviewFormat = 0x11;
            android.util.Log.e("MediaCamera", "LYN--------NV21");
            if (is_hardware_coder_support && !H264Encoder.supportColorFormat(21)) {
                if (supportColorFormat(list, 0x32315659)) {
                    mPreviewFormat = 0x32315659;
                    android.util.Log.e("MediaCamera", "LYN---1-----YV12");
                }
            } else {
                encoder_format = 21;
            }
        } else if (supportColorFormat(list, 0x32315659)) {
            mPreviewFormat = 0x32315659;
            android.util.Log.e("MediaCamera", "LYN----2----YV12");
            // With a YV12 preview, an encoder without planar input turns hardware encoding off and
            // falls back to format 21.
            if (is_hardware_coder_support) {
                if (!H264Encoder.supportColorFormat(19)) {
                    AdaptFeature.getInstance().mHardware_encoder_enable = false;
                    encoder_format = 21;
                }
            } else {
                encoder_format = 21;
            }
        } else {
            // When the camera offers neither format, a special model is forced to NV21 with
            // hardware encoding off.
            if (speical_module) {
                AdaptFeature.getInstance().mHardware_encoder_enable = false;
                mPreviewFormat = 0x11;
                android.util.Log.e("MediaCamera", "LYN--------NV21");
            }
            encoder_format = 21;
        }
        // The GPU path wants NV21 whenever the camera offers it, which overrides the choice above.
        if(isUseSurfaceEncode && supportColorFormat(list, 0x11)) {
            mPreviewFormat = 0x11;
        }
        android.util.Log.e("MediaCamera", "LYN------preview_format =" + mPreviewFormat + "encoder_format:" + encoder_format);
        if (is_hardware_coder_support) {
            H264Encoder.setColorFormat(encoder_format);
        }
    }

    /**
     * 将yuv数据旋转90度
     */
    private byte[] rotateYUV420Degree90(byte[] input, int width, int height) {
        // The output is height wide and width tall. The Y plane is read column by column from the
        // bottom row up. The interleaved chroma is written from the end backwards, two bytes per
        // pair. A 640x368 input gives 353280 bytes, a 368x640 image.
        byte[] output = new byte[width * height * 3 / 2];
        int index = 0;
        int wh = width * height;
        for (int j = 0; j < width; j++) // 列
        {
            for (int i = height - 1; i >= 0; i--)// 行
            {
                output[index++] = input[width * i + j];
            }
        }

        index = output.length - 1;
        for (int j = width - 1; j > 0; j -= 2)
        {
            for (int i = 0; i < height / 2; i++) {
                output[index--] = input[wh + i * width + j];
                output[index--] = input[wh + i * width + (j - 1)];

            }
        }

        return output;
    }

    /**
     * 将yuv数据旋转270度
     */
    private byte[] rotateYUV420Degree270(byte[] input, int width, int height, boolean isFront) {
        // The output is height wide and width tall, with columns taken from the rightmost. The
        // back path reads each column top to bottom; the front path reads bottom to top, which
        // also mirrors the result. Chroma pairs move as units, so V and U stay together.
        byte[] output = new byte[width * height * 3 / 2];
        int index = 0;
        int wh = width * height;
        if (isFront) {
            for (int j = width - 1; j >= 0; j--) {
                for (int i = height - 1; i >= 0; i--) {
                    output[index++] = input[i * width + j];
                }
            }//rotate y over

            for (int j = width / 2 - 1; j >= 0; j--) {
                for (int i = height / 2 - 1; i >= 0; i--) {
                    output[index++] = input[(i * width) + (j << 1) + wh];
                    output[index++] = input[(i * width) + (j << 1) + wh + 1];
                }
            }
        } else {
            for (int j = width - 1; j >= 0; j--) {
                for (int i = 0; i < height; i++) {
                    output[index++] = input[i * width + j];
                }
            }

            for (int j = width / 2 - 1; j >= 0; j--) {
                for (int i = 0; i < height / 2; i++) {
                    output[index++] = input[i * width + wh + (j << 1)];
                    output[index++] = input[i * width + wh + (j << 1) + 1];

                }
            }

        }
        return output;
    }

    private Bitmap adjustOpacity(Bitmap bitmap, int opacity) {
        // A mutable input is modified in place and returned; an immutable one is copied first.
        if (!bitmap.isMutable()) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        // 只保留原图像素, alpha 取 opacity
        new Canvas(bitmap).drawColor((opacity & 0xff) << 24, PorterDuff.Mode.DST_IN);
        return bitmap;
    }

    /**
     * Opens the camera with the wanted facing and applies flash, white balance, scene, focus,
     * format, size and frame rate, then registers the preview callback with mFrameBuffer. It
     * returns -1 and posts CAMERA_CAN_NOT_OPEN when no camera can be opened or configured. A
     * failed setParameters is logged and still returns 0, without registering the callback.
     */
    private int private_init(int width, int height, int facing) {
        android.util.Log.e("MediaCamera", "private_init");
        // Any camera that is already open is released first, so re-initialising with a new facing
        // does not hold two cameras.
        // Only the camera is released here; the context, event listener and orientation sensor
        // that release() would also drop are still needed by this init.
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
            isSetParameters = false;
        }
        this.cameraFacing = facing;
        int cameraId = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            // The first camera reporting the facing is used. If there is none, mCamera stays null
            // and the check below fails.
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(i, info);
                SDKToolkit.INKELOGE("ljc", "info.facing:" + info.facing + " cameraFacing:" + this.cameraFacing);
                if (info.facing == this.cameraFacing) {
                    try {
                        SDKToolkit.INKELOGE("ljc", "open camera:" + i);
                        mCamera = Camera.open(i);
                    } catch (Exception e1) {
                        SDKToolkit.INKELOGE("ljc", "camera open err 1");
                        if (mEventListener != null) {
                            mEventListener.onVideoEvent(VideoEvent.CAMERA_CAN_NOT_OPEN);
                        }
                        initGL_notuse();
                        mCamera = null;
                        return -1;
                    }
                    SDKToolkit.INKELOGE("ljc", "mCurrentCameraId:" + i + " open OK");
                    cameraId = i;
                    break;
                }
            }
        }
        if (mCamera == null) {
            if (mEventListener != null) {
                mEventListener.onVideoEvent(VideoEvent.CAMERA_CAN_NOT_OPEN);
            }
            initGL_notuse();
            SDKToolkit.INKELOGE("ljc", "camera open err 2");
            return -1;
        }
        Camera.getCameraInfo(cameraId, mCameraInfo);
        Camera.Parameters pc;
        try {
            pc = mCamera.getParameters();
            supportFaceNum = pc.getMaxNumDetectedFaces();
            SDKToolkit.INKELOGE("ljc", "getMaxNumDetectedFaces:" + supportFaceNum);
        } catch (Exception e1) {
            if (mEventListener != null) {
                mEventListener.onVideoEvent(VideoEvent.CAMERA_CAN_NOT_OPEN);
            }
            SDKToolkit.INKELOGE("ljc", "camera open err 3");
            return -1;
        }
        List<int[]> fpsRanges = pc.getSupportedPreviewFpsRange();
        SDKToolkit.INKELOGE("ljc", "fps range size:" + fpsRanges.size());
        // Rate 15 gives a target of 15000. If the ranges are 7000-30000, 20000-20000 and
        // 30000-30000, there is no fixed 15000, so the smallest fixed range at or above the
        // target, 20000, is set. With no fixed range at or above the target, the camera default
        // stays.
        int targetFps = mCameraOneFrameRate * 1000;
        mCameraOneFrameTime = 1000 / mCameraOneFrameRate;
        SDKToolkit.INKELOGE("ljc", "mCameraOneFrameTime:" + mCameraOneFrameTime);
        // 优先使用与目标帧率相同的固定帧率, 否则取不低于目标的最小固定帧率
        boolean fpsSet = false;
        int closestFps = 90000;
        for (int i = 0; i < fpsRanges.size(); i++) {
            int[] range = fpsRanges.get(i);
            if (range[0] == targetFps && range[0] == range[1]) {
                SDKToolkit.INKELOGE("ljc", "support setFps:" + targetFps);
                pc.setPreviewFpsRange(targetFps, targetFps);
                fpsSet = true;
                break;
            }
            if (range[0] == range[1] && range[0] < closestFps && range[0] >= targetFps) {
                closestFps = range[0];
            }
        }
        if (!fpsSet && closestFps != 90000) {
            SDKToolkit.INKELOGE("ljc", "not support setFps:" + targetFps + " set to:" + closestFps);
            pc.setPreviewFpsRange(closestFps, closestFps);
        }
        // The first configuration chooses format and size. Later calls apply the saved vsize and
        // format again, so a reopened camera delivers the same frames.
        if (!isSetParameters) {
            try {
                setCameraFlashMode(pc);
                setCameraWhiteBalance(pc);
                setCameraSceneMode(pc);
                setCameraFocusMode(pc);
                choose_preview_format(pc.getSupportedPreviewFormats());
                pc.setPreviewFormat(mPreviewFormat);
                choose_preview_size(pc);
            } catch (Exception e1) {
                android.util.Log.e("ljc", "camera set parameters error");
                initGL_notuse();
                if (mEventListener != null) {
                    mEventListener.onVideoEvent(VideoEvent.CAMERA_CAN_NOT_OPEN);
                }
                release();
                return -1;
            }
            // choose_preview_size has already moved preview_width and preview_height to a size
            // from the supported list, so this lookup finds that size.
            Camera.Size size = setCameraPreviewSize(pc);
            if (size == null) {
                initGL_notuse();
                if (mEventListener != null) {
                    mEventListener.onVideoEvent(VideoEvent.CAMERA_CAN_NOT_OPEN);
                }
                return -1;
            }
            vsize = size;
            try {
                mCamera.setParameters(pc);
            } catch (Exception e1) {
                android.util.Log.e("ljc", "camera.setParameters failed 1.");
                e1.printStackTrace();
                return 0;
            }
            isSetParameters = true;
        } else {
            setCameraFlashMode(pc);
            setCameraWhiteBalance(pc);
            setCameraSceneMode(pc);
            setCameraFocusMode(pc);
            pc.setPreviewSize(vsize.width, vsize.height);
            pc.setPreviewFormat(mPreviewFormat);
            try {
                mCamera.setParameters(pc);
            } catch (Exception e1) {
                android.util.Log.e("ljc", "camera.setParameters failed 2.");
                e1.printStackTrace();
                return 0;
            }
        }
        // Setting the display orientation needs a context set through setContext.
        if (mContext != null) {
            setCameraDisplayOrientationFromSensor(mCameraInfo);
        }
        Camera.getCameraInfo(cameraId, mCameraInfo);
        mCamera.cancelAutoFocus();
        // Allocated once per start with the chosen size. stop clears it, so the next start
        // allocates again.
        if (mFrameBuffer == null) {
            mFrameBuffer = new byte[preview_width * preview_height * 3 / 2];
        }
        mCamera.addCallbackBuffer(mFrameBuffer);
        mCamera.setPreviewCallbackWithBuffer(mPreviewCallback);
        return 0;
    }

    /**
     * Render-side half of a camera change on the GPU path: sets the back-camera flag from
     * cameraFacing and rebuilds the texture coordinates.
     */
    private void updateCameraStateRenderThread(boolean changed) {
        if (isUseSurfaceEncode && changed) {
            if (cameraFacing == 0) {
                mCameraShader.isBackCamera = true;
            } else if (cameraFacing == 1) {
                mCameraShader.isBackCamera = false;
            }
            mCameraShader.updateTextureCoord();
        }
    }

    /**
     * Detects a camera change by comparing the Camera object stored with the last frame. On the
     * YUV path it applies the rotation again, using the same rules as initGL, when flagged or
     * changed. On the GPU path it sets textureRotChanged for renderEncodeLoop and resends the
     * orientation to ShaderMagic.
     */
    private void updateCameraStateProcessThread() {
        if (!isUseSurfaceEncode) {
            if (rotate_change || curCamera != processCamera) {
                if (curCamera != processCamera) {
                    pauseRender = false;
                }
                if (mRenderer != null) {
                    try {
                        if (useFixRot) {
                            if (cameraFacing == 0) {
                                mRenderer.adjustImageRotation(90);
                            } else if (cameraFacing == 1) {
                                mRenderer.adjustImageRotation(270);
                            }
                        } else if (frontRotRevert && cameraFacing == 1) {
                            mRenderer.adjustImageRotation(-mCameraInfo.orientation);
                        } else if (mIsEnableEffect && cameraFacing == 1) {
                            mRenderer.adjustImageRotation(-mCameraInfo.orientation);
                        } else if (mIsVGANotCut) {
                            mRenderer.adjustImageRotation(-mCameraInfo.orientation);
                        } else {
                            mRenderer.adjustImageRotation(mCameraInfo.orientation);
                        }
                    } catch (Exception e) {
                        // A failed rotation returns before curCamera is updated, so the next frame
                        // tries again.
                        return;
                    }
                } else if (sfDrawer != null) {
                    if (useFixRot) {
                        if (cameraFacing == 0) {
                            sfDrawer.adjustImageRotation(90);
                        } else if (cameraFacing == 1) {
                            sfDrawer.adjustImageRotation(270);
                        }
                    } else if (frontRotRevert && cameraFacing == 1) {
                        sfDrawer.adjustImageRotation(-mCameraInfo.orientation);
                    } else if (mIsEnableEffect && cameraFacing == 1) {
                        sfDrawer.adjustImageRotation(-mCameraInfo.orientation);
                    } else if (mIsVGANotCut) {
                        sfDrawer.adjustImageRotation(-mCameraInfo.orientation);
                    } else {
                        sfDrawer.adjustImageRotation(mCameraInfo.orientation);
                    }
                }
                rotate_change = false;
            }
        } else if (curCamera != processCamera) {
            pauseRender = false;
            textureRotChanged = true;
            mShaderMagic.setOrientation(mCameraInfo.orientation, false);
        }
        curCamera = processCamera;
    }

    /**
     * Decodes a file into the given texture on unit 1, then makes unit 0 active again. A file that
     * cannot be decoded leaves the texture untouched. The method's name is passed to
     * EffectsNative.init together with this object.
     */
    public void loadImage(String path, int textureId, boolean flag) {
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(path));
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            if (bitmap != null) {
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            android.util.Log.e("MediaCamera", "loadImage faild: " + path);
        }
    }

    /**
     * Texture transform passed to EffectsNative.process. The front camera rotates +90 degrees and
     * the back camera -90, both followed by a vertical flip.
     */
    private float[] getTextureRotateMatrix() {
        boolean isFront = mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        float[] matrix = new float[16];
        if (isFront) {
            Matrix.setIdentityM(matrix, 0);
            Matrix.rotateM(matrix, 0, 90.0F, 0.0F, 0.0F, 1.0F);
            Matrix.scaleM(matrix, 0, 1.0F, -1.0F, 1.0F);
        } else {
            Matrix.setIdentityM(matrix, 0);
            Matrix.rotateM(matrix, 0, -90.0F, 0.0F, 0.0F, 1.0F);
            Matrix.scaleM(matrix, 0, 1.0F, -1.0F, 1.0F);
        }
        return matrix;
    }

    /**
     * Runs on the worker after the next frame. A non-empty path applies category 5003 with
     * {"path": path}. A null or empty path turns off the last sticker by sending its stored JSON
     * with enable false.
     */
    public void setSticker(final String path) {

        runAfterCameraProcess(new Runnable() {
            @Override
            public void run() {
                if (path != null && !path.isEmpty()) {
                    JSONObject sticker_param_json = new JSONObject();
                    try {
                        sticker_param_json.put("path", path);
                        String sticker_param = sticker_param_json.toString();
                        lastStickerPath = sticker_param;
                        EffectsNative.applyEffectParam(mEffectHandle, 5003, true, sticker_param, 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    if (lastStickerPath != null) {
                        EffectsNative.applyEffectParam(mEffectHandle, 5003, false, lastStickerPath, 0);
                    } else {
                        EffectsNative.applyEffectParam(mEffectHandle, 5003, false, "", 0);
                    }
                    lastStickerPath = null;

                }
            }
        });
    }


    /**
     * Queued task. If the engine handle does not exist yet when the task runs, the listener is not
     * registered and the task is discarded.
     */
    public void setEffectsListener(final IKCVEffectsListener mEffectsListener) {
        runAfterCameraProcess(new Runnable() {
            @Override
            public void run() {
                if (mEffectHandle > 0) {
                    EffectsNative.addListener(mEffectHandle, mEffectsListener, 0x01);
                }
            }
        });
    }

    /**
     * Queued like setEffectsListener, so parameters sent before the engine exists are lost.
     */
    public void setEffectsParams(final int category, final boolean canOverlay, final String param) {

        runAfterCameraProcess(new Runnable() {
            @Override
            public void run() {
                if (mEffectHandle > 0) {
                    EffectsNative.applyEffectParam(mEffectHandle, category, canOverlay, param, 0);
                }
            }
        });
    }

    public void isStartBeautyFace(boolean flag) {
        mIsShowBeautyFace = flag;
    }


    /**
     * Angles not listed map to CLOCK_ROTATE_0.
     */
    private EffectsNative.frameRotate getDetectRotation(int rotateDegrees) {
        EffectsNative.frameRotate faceRotation;

        switch (rotateDegrees) {
            case 0:
                faceRotation = EffectsNative.frameRotate.CLOCK_ROTATE_0;
                break;
            case 90:
                faceRotation = EffectsNative.frameRotate.CLOCK_ROTATE_90;
                break;
            case 180:
                faceRotation = EffectsNative.frameRotate.CLOCK_ROTATE_180;
                break;
            case 270:
                faceRotation = EffectsNative.frameRotate.CLOCK_ROTATE_270;
                break;
            default:
                faceRotation = EffectsNative.frameRotate.CLOCK_ROTATE_0;
                break;
        }
        return faceRotation;
    }

    /**
     * Passes two rotations to detection as enum ordinals: (360 - orientation + device) % 360 with
     * the device angle, and (360 - orientation) % 360 without it. A front camera at 270 with
     * degree 1 gives device 90, so the values are 180 and 90.
     */
    private void detectProcess(byte[] inputData, int width, int height, int degree, boolean front) {
        if (PatchProxy.proxy(new Object[]{inputData, new Integer(width), new Integer(height), new Integer
                (degree), new Boolean( front)}, this, changeQuickRedirect, false, 320, new Class[]{byte[]
                .class, Integer.class, Integer.class, Integer.class, Boolean.class}, Void.class).isSupported) {
            return;
        }
        boolean vFilp = mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;

        int notCameraNeedRotation = (360 - mCameraInfo.orientation + getDeviceRotation(degree, vFilp)) % 360;
        int cameraNeedRotation = (360 - mCameraInfo.orientation) % 360;
        EffectsNative.detect(mEffectHandle, inputData, width, height, 0, getDetectRotation
                (notCameraNeedRotation).ordinal(), getDetectRotation(cameraNeedRotation).ordinal(),
                !front, System.currentTimeMillis());
    }

    //开启美妆
    private void processIkcvEffect(boolean front) {
        if (PatchProxy.proxy(new Object[]{new Boolean(front)}, this, changeQuickRedirect, false, 321, new
                Class[]{Boolean.class}, Void.class).isSupported) {
            return;
        }
        if (!isSupport(4) && !isSupport(2)) {
            return;
        }
        boolean isNeedSetParams=false ; //美颜开关变更才会设置进底层

        JSONObject params = new JSONObject();
        // Created only once resources are ready and a context exists. A 1280x720 preview gives
        // short side 720 and long side 1280 for both input and output.
        if (mIsNEFilesLoadSuccessed && mContext != null && (mEffectHandle == -1)) {
            int shortSide = Math.min(preview_width, preview_height);
            int longSide = Math.max(preview_width, preview_height);
            mEffectHandle = EffectsNative.init(this, "loadImage", shortSide,longSide,
                    SDKToolkit.getApplicationContext().getAssets());
            EffectsNative.addListener(mEffectHandle, this, 0); // 以 this 为回调目标

            float[] matrixIn = new float[16];
            Matrix.setIdentityM(matrixIn, 0);
            //翻转 --镜像问题解决
            Matrix.scaleM(matrixIn, 0, 1.0f, -1.0f, 1.0f);
            EffectsNative.setOutput(mEffectHandle, shortSide, longSide, -1, matrixIn);
            IKCVAssetsHelper.pathResource(SDKToolkit.getApplicationContext());
            Log.e("jdoe", "jroe *****beautyResPath***** == "+beautyResPath);

            resourceRoot = beautyResPath;
            reshapeModelFile = resourceRoot + File.separator + "face_reshape_sensetime.model";
            whiteFilePath = resourceRoot + File.separator + "face_white.png";
            whiteFilePath20 = resourceRoot ;
            smoothFilePath20  = resourceRoot + "/smooth.zip";
            reshapeFilePath20 = resourceRoot + File.separator + "face_reshape_zip.zip";

            EffectsNative.initDetector(mEffectHandle, resourceRoot, EffectsNative.IKCV_INFER_MASK_FACEALIMENT, mDetectResult);
            EffectsNative.initDetector(mEffectHandle, resourceRoot, EffectsNative.IKCV_INFER_MASK_EXPRESSION, null);
            EffectsNative.initDetector(mEffectHandle, resourceRoot, EffectsNative.IKCV_INFER_MASK_LIPSEGMENT, null);
            EffectsNative.initDetector(mEffectHandle, resourceRoot, EffectsNative.IKCV_INFER_MASK_STAR, null);
            EffectsNative.initDetector(mEffectHandle, resourceRoot, EffectsNative.IKCV_INFER_MASK_GUESTURE, null);
            EffectsNative.initDetector(mEffectHandle, resourceRoot, EffectsNative.IKCV_INFER_MASK_HANDPOINT, mDetectResult);
            EffectsNative.initDetector(mEffectHandle, resourceRoot, EffectsNative.IKCV_INFER_MASK_GUESTURE_EX, null);

            try {
                params.put("resource_path", resourceRoot);
                params.put("temp_path", resourceRoot);
                params.put("white_path", whiteFilePath);
                if (_pathFilter != null){
                    params.put("filter_path", _pathFilter);
                }
                if (isUseNeBeauty20){
                    //读取引置的美型参数
                    if (enableBeauty20){
                        enableBeauty20 = false;
                        EffectsControl.enableBeauty20(resourceRoot
                                , whiteFilePath , mEffectHandle
                                ,whiteFilePath20 , smoothFilePath20
                                ,reshapeFilePath20);
                    }
                    EffectsControl.post20ValueToCV(mEffectHandle
                            ,paramBeautyWhite20,paramBeautySmooth20
                            ,reshapeFilePath20,paramBeautyReshape20
                            ,whiteFilePath20,smoothFilePath20
                    );
                }
                else {
                    if (enableBeauty10){
                        enableBeauty10 = false;
                        boolean supportSoftKit = isSupport(4);// 仅支持骨骼和关键点的机型可以用美妆
                        EffectsControl.enableBeauty10(reshapeFilePath20, mEffectHandle ,
                                whiteFilePath20, smoothFilePath20, resourceRoot, supportSoftKit,whiteFilePath);
                    }
                    //强制美白磨皮
                    boolean isForceWhiteSmooth = EffectsControl.forceWhiteSmooth20();
                    if (isForceWhiteSmooth) {
                        EffectsControl.post20WhiteValueToCV(mEffectHandle, paramBeauty[2], whiteFilePath20);
                        EffectsControl.post20SmoothValueToCV(mEffectHandle, paramBeauty[1], smoothFilePath20);
                    } else {
                        for (int i = 1; i < 5; i++)
                            params.put(EffectsControl.ikcv_beauty_keys[i], paramBeauty[i]);
                    }
                    //美型
                    for (int i = 0; i < 10; i++)
                        params.put(EffectsControl.ikcv_reshape_keys[i], paramReshape[i]);
                }
                // Reshaping is enabled only in mode 1 on devices with support bit 4.
                params.put("reshape_enable", (beautyMode == 1 && isSupport(4)) ? 1 : 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            isNeedSetParams = true ; // 刚初始化的时候默认设置进底层
        }

        try {
             // A new filter file also resends the filter strength.
             if (isParamNEFilterChanged || isFileLoadChanged) {
                params.put(EffectsControl.ikcv_beauty_keys[0], paramBeauty[0]);
                isParamNEFilterChanged = false;
                isNeedSetParams = true;
            }
            if (isFileLoadChanged) {
                if (_pathFilter != null){
                    params.put("filter_path", _pathFilter);
                }
                isFileLoadChanged = false;
                isNeedSetParams = true;
            }

            //美颜2.0 参数设置
            if (isUseNeBeauty20){
                // 2.0 values are sent at once, each in its own category (4006 white, 4005 smooth,
                // 4010 reshape), instead of in the batched JSON.
                if (enableBeauty20){
                    enableBeauty20 = false;
                    EffectsControl.enableBeauty20(resourceRoot, whiteFilePath
                            , mEffectHandle ,whiteFilePath20
                            , smoothFilePath20 ,reshapeFilePath20
                    );
                }
                if(isParamBeautyWhiteChanged20){
                    isParamBeautyWhiteChanged20 = false;
                    JSONObject whiteParam = new JSONObject() ;
                    whiteParam.put("resource_path",whiteFilePath20);
                    whiteParam.put("beauty_white" , paramBeautyWhite20);
                    String param = whiteParam.toString();
                    EffectsNative.applyEffectParam(mEffectHandle, 4006,
                            true, param, 0);
                }
                if (isParamBeautySmoothChanged20){
                    isParamBeautySmoothChanged20 = false ;
                    JSONObject smoothParam = new JSONObject() ;
                    smoothParam.put("resource_path",smoothFilePath20);
                    smoothParam.put("beauty_smooth" ,paramBeautySmooth20);
                    String param = smoothParam.toString();
                    EffectsNative.applyEffectParam(mEffectHandle, 4005, true,
                            param, 0);
                }

                if (isParamBeautyReshapeChanged20) {
                    isParamBeautyReshapeChanged20 = false ;
                    JSONObject reshapeParam = new JSONObject() ;
                    reshapeParam.put("resource_path",reshapeFilePath20);
                    for (int i = 0; i < EffectsControl.ikcv_beauty_keys20.length; i++) {
                        reshapeParam.put(EffectsControl.ikcv_beauty_keys20[i],
                                paramBeautyReshape20[i]);
                    }
                    String param = reshapeParam.toString();
                    EffectsNative.applyEffectParam(mEffectHandle, 4010,
                            true, param, 0);
                }
            }else { //美颜1.0
                if (enableBeauty10){
                    enableBeauty10 = false;
                    boolean supportSoftKit = isSupport(4);// 仅支持骨骼和关键点的机型可以用美妆
                    EffectsControl.enableBeauty10(reshapeFilePath20, mEffectHandle ,
                            whiteFilePath20, smoothFilePath20, resourceRoot, supportSoftKit,whiteFilePath);
                }
                // 1.0 values are batched into params and sent below under category 4003.
                if (isParamNEChanged){
                    boolean isForceWhiteSmooth = EffectsControl.forceWhiteSmooth20();
                    if (isForceWhiteSmooth) {
                        EffectsControl.post20WhiteValueToCV(mEffectHandle,paramBeauty[2],whiteFilePath20);
                        EffectsControl.post20SmoothValueToCV(mEffectHandle,paramBeauty[1],smoothFilePath20);
                    } else {
                        //美白，磨皮等
                        for (int i = 1; i < 5; i++)
                            params.put(EffectsControl.ikcv_beauty_keys[i], paramBeauty[i]);
                    }

                    //美型
                    for(int i = 0;i<10;i++)
                        params.put(EffectsControl.ikcv_reshape_keys[i], paramReshape[i]);

                    isParamNEChanged = false;
                    isNeedSetParams =  true ;
                }
            }


            // Nothing is sent on frames where no flag changed.
            if (isNeedSetParams) {
                String param = params.toString();
                Log.e("jdoe", "Json: "+param);
                EffectsNative.applyEffectParam(mEffectHandle, 4003,
                        true, param, 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // 调用人脸检测
        if (processCameraData != null) {
            // Detection uses the byte copy of the same frame, with the sensor angle from
            // rotateDegree. Its duration goes to quality statistics.
            long t1 = System.currentTimeMillis();
            detectProcess(processCameraData, preview_width, preview_height, rotateDegree, front);
            long t2 = System.currentTimeMillis();
            QualityAssurance.setImageDetectTime(t2 - t1);
        }

        // Only handles above 0 are processed. The returned texture becomes the frame's source
        // texture.
        if (mEffectHandle > 0) {
            //获取数据开始时间
            long mTime1 = System.currentTimeMillis();
            float texMatrix[] = getTextureRotateMatrix();
            //实际处理使用
            mSourceTexId = EffectsNative.process(mEffectHandle, mSourceTexId, texMatrix, System.currentTimeMillis());
            //结束时间
            long mTime2 = System.currentTimeMillis();
            QualityAssurance.setImageEffectTime(mTime2 - mTime1);
        }

    }


    /**
     * Samples one pixel of the frame and folds it into the running skin colour. The offsets mix
     * width and height with stWidth and stHeight as written, so callers must pass sizes that keep
     * the indices inside data.
     */
    private void setFaceSkinColorFromBuffer(byte[] data, int width, int height, int stHeight, int stWidth) {
        int cameraFacing = mCameraInfo.facing;
        //取特定点颜色
        int halfWidth = width / 2;
        int halfHeight = height / 2;

        int pV = stWidth * stHeight + halfWidth * 2;
        int startUV = stHeight * halfHeight;
        //Y for y, U for cb, V for cr
        int Y = data[width + (height - 1) * stHeight] & 0xff;
        float U = (float) (data[pV + 1 + startUV] & 0xff) - 128.0f;
        float V = (float) (data[pV + startUV] & 0xff) - 128.0f;
        // Converts YUV to RGB with fixed coefficients, and each channel is clamped to 0-255.
        float luma = Y * 1.164f - 16.0f;
        int red = (int) (1.596f * V + luma);
        int green = (int) (luma - V * 0.813f - 0.391f * U);
        int blue = (int) (luma + U * 2.018f);

        if(red < 0)
            red = 0;
        else if(red > 255)
            red = 255;

        if(green < 0)
            green = 0;
        else if(green > 255)
            green = 255;

        if(blue < 0)
            blue = 0;
        else if(blue > 255)
            blue = 255;

        // The first sample is taken as is; later ones are averaged with the stored value. Samples
        // of 100, then 140, give 120; a further 180 gives 150.
        if (mFaceSkinColor.r == 0.0f && mFaceSkinColor.g == 0.0f && mFaceSkinColor.b == 0.0f) {
            mFaceSkinColor.r = red ;
            mFaceSkinColor.g = green ;
            mFaceSkinColor.b = blue;
        }
        else {
            mFaceSkinColor.r = (mFaceSkinColor.r + red)*0.5f;
            mFaceSkinColor.g = (mFaceSkinColor.g + green)*0.5f;
            mFaceSkinColor.b = (mFaceSkinColor.b + blue)*0.5f;
        }
    }

    /**
     * mkdir creates one level only, so the parent must already exist.
     */
    private void makeDirExists(String path) {
        if (PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 322, new Class[]{String
                .class}, Void.class).isSupported) {
            return;
        }
        File file = new File(path);
        if (!file.exists()){
            file.mkdir();
        }
    }

    /**
     * Encodes the bitmap as a quality-100 JPEG, changes byte 1 and writes it to path/fileName,
     * returning that path even when writing fails. readDecodeJPEGFromFile writes 0xd8 back into
     * byte 1 before decoding, so the two methods must change together.
     */
    private String writeEncodeJPEGToFile(Bitmap input, String path, String fileName) {
        String newPath;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{input, path, fileName}, this,
                changeQuickRedirect, false, 323, new Class[]{Bitmap.class, String.class,
                        String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        makeDirExists(path);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        input.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        try {
            outputStream.flush();
            outputStream.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            try {
                outputStream.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        byte[] bytes = outputStream.toByteArray();
        bytes[1] = -1;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(new File(path, fileName));
            fos.write(bytes);
            fos.close();
        }catch (FileNotFoundException e) {
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // 任何异常都返回目标路径
            newPath = path + File.separator + fileName;
            return newPath;
        }
    }

    /**
     * Reads path/fileName in full, sets byte 1 back to 0xd8 and decodes. A missing file is logged
     * and yields null.
     */
    private Bitmap readDecodeJPEGFromFile(String path, String fileName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{path, fileName}, this, changeQuickRedirect, false, 324, new Class[]{String.class, String.class}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }

        Bitmap tBitmap = null;

        //1.必须先创建父目录
        makeDirExists(path);

        File avatarFile = new File(path, fileName);
        if (!avatarFile.exists()) {
            android.util.Log.e("CV", "Error: readDecodeJPEGWriteToFile read path is none file! Path:" + avatarFile.getAbsolutePath());
        }

        // 1.读取转码后数据
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(avatarFile);
            byte[] writeData = new byte[(int) avatarFile.length()];

            int readBytes = 0;
            // Loops because read may return fewer bytes than asked. A short file is logged and
            // decoded as read.
            while (readBytes < writeData.length) {
                int readReturn = fis.read(writeData, readBytes, (writeData.length - readBytes));
                if (readReturn < 0) {
                    break;
                }
                readBytes += readReturn;
            }
            if (readBytes != writeData.length) {
                android.util.Log.e("CV", "Error: readDecodeJPEGFromFile read file path:" + avatarFile.getAbsolutePath());
            }
            fis.close();

            writeData[1] = (byte)0xd8;
            tBitmap = BitmapFactory.decodeByteArray(writeData, 0, writeData.length);
        } catch (FileNotFoundException fe) {
            fe.printStackTrace();
        } catch (IOException ie) {
            ie.printStackTrace();
        } finally {
            if (null != fis) {
                try {
                    fis.close();
                } catch (IOException ie) {
                    ie.printStackTrace();
                }
            }
        }
        return tBitmap;
    }

    /**
     * Processes one frame on the worker. It starts the upload thread if configured, then builds
     * the frame's source texture (GPU path) or runs CPU beauty (YUV path) and applies effects and
     * cocos. It then presents, feeds the sender or low-latency sender and serves a pending
     * capture. It returns early after stop has set pauseRender.
     */
    private void cameraPreProcess() {
       if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 325, new Class[0], Void.class).isSupported) {
           return;
       }
       if (null == this.processCameraData) {
           return;
       }

       byte[] cameraData = this.processCameraData;
       ByteBuffer yBuffer = ByteBuffer.wrap(cameraData);
       // The upload thread starts once, when the stream asks for uploads, and is not restarted
       // after it exits.
       if (null == uploadThread && null != mStreamParser && mStreamParser.getikUploadImgDetect() > 0) {
           uploadThread = new Thread() {
               public static ChangeQuickRedirect changeQuickRedirect;

               @Override
               public void run() {
                   if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 233, new Class[0], Void.class).isSupported) {
                       return;
                   }
                   while (!isInterrupted()) {
                       Context context = SDKToolkit.getApplicationContext();
                       if (null == context) {
                           return;
                       }
                       // Until the first frame is processed, the last upload time is reloaded from
                       // preferences on each pass. Without mounted external storage the thread
                       // ends.
                       if (!mFirstFrame) {
                           // 外部存储不可用
                           if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                               android.util.Log.e("ljc", "cameraPreProcess sdcardState is not MEDIA_MOUNTED.");
                               return;
                           }
                           SharedPreferences sp = context.getSharedPreferences("InkePreferences", Context.MODE_PRIVATE);
                           sysUploadImgTime = sp.getLong("sysUploadImgPreferTime", 0);
                       }
                       // With no stored time, the clock starts now and the thread waits one full
                       // interval; an interval of 5 gives 5 * 60 * 1000 = 300000 ms.
                       if (sysUploadImgTime == 0) {
                           sysUploadImgTime = System.currentTimeMillis();
                           try {
                               sleep(mStreamParser.getikUploadImgDetect() * 60 * 1000);
                               continue;
                           } catch (InterruptedException e) {
                               e.printStackTrace();
                               continue;
                           }
                       }
                       long value = System.currentTimeMillis() - sysUploadImgTime;
                       // When due, it converts the latest frame, writes it to the external cache
                       // under videoSDK, reports the path, restarts the clock and waits a full
                       // interval. When not due, it waits the remainder. Having no frame or no
                       // cache dir ends the thread.
                       if (value >= (mStreamParser.getikUploadImgDetect() * 60 * 1000)) {
                           if (tData != null && tData.length > 0) {
                               dataBitmap = frameDataToBitmap(tData);
                               if (null != dataBitmap) {
                                   File cacheFile = context.getExternalCacheDir();
                                   if (null == cacheFile) {
                                       android.util.Log.e("ljc", "cameraPreProcess externalCacheDir null.");
                                       return;
                                   }
                                   String toPath = cacheFile + File.separator + "videoSDK";
                                   String videoPath = writeEncodeJPEGToFile(dataBitmap, toPath, "VideoData.inke");
                                   if (mUploadPathListener != null) {
                                       mUploadPathListener.getUploadImagePath(videoPath);
                                   }
                                   sysUploadImgTime = System.currentTimeMillis();
                               }
                               try {
                                   sleep(mStreamParser.getikUploadImgDetect() * 60 * 1000);
                               } catch (InterruptedException e) {
                                   e.printStackTrace();
                               }
                           } else {
                               return;
                           }
                       } else {
                           try {
                               sleep(mStreamParser.getikUploadImgDetect() * 60 * 1000 - value);
                           } catch (InterruptedException e) {
                               e.printStackTrace();
                           }
                       }
                   }
               }
           };
           uploadThread.start();
       }


        // 3. 旋转转码
        if (!mFirstFrame) {
            // First frame after init: the rotate helpers are recreated at the preview size and
            // PREVIEW_START_OK is posted.
            if (textureRotate != null) {
                textureRotate.release();
                textureRotate = null;
            }
            if (null != textureOESRotate) {
                textureOESRotate.release();
                textureOESRotate = null;
            }

            textureRotate = new TextureRotate();
            textureOESRotate = new TextureRotate();

            textureRotate.init(preview_width, preview_height, false, false, true);
            textureOESRotate.init(preview_width, preview_height, true, false, true);
            mFirstFrame = true;
            if (null != mEventListener) {
                mEventListener.onVideoEvent(VideoEvent.PREVIEW_START_OK);
            }
        }

       // 更新摄像头状态
       updateCameraStateProcessThread();

       // ShaderMagic path, used whenever support bit 1 is set. The shared context is made current
       // first because the texture updates and draws below need it on this thread.
       if (isSupport(1) && mShaderMagic != null) {
           m_pGlContext.activateOurGLContext();

           if (mNeedSendPic) {
               // 1.从image获取RGB
               mSourceTexId = mShaderMagic.createTextureFromBuffer(mPreviewFormat == ImageFormat.NV21 ? false : true, yBuffer, null);
               // 2.垂直翻转转码
               mSourceTexId = mShaderMagic.flipTextureVertical(mSourceTexId, false);
           } else if (null != mCameraTexture) {
               // 1. 更新采集数据到camera_texture
               try {
                   // Latches the newest camera image into cameraTextureId. A failure is logged and
                   // the previous image is used.
                   mCameraTexture.updateTexImage();
                   if(enableGuessWordGame){
                       mUITexture.updateTexImage();
                   }
               } catch (RuntimeException e) {
                   android.util.Log.e("ljc", "updateTexImage exception:" + e.toString());
               }
               // mSourceTexId is 0 at this point on each frame, so the camera texture is requested
               // every time.
               if (mSourceTexId <= 0) {
                   // 2.RGB的setUseTexID标志
                   mSourceTexId = mShaderMagic.useCameraTexture(cameraTextureId);
               }

               if (enableSetMirror) {
                   mShaderMagic.setMirror(true, enableMirror);
                   mirrorState = enableMirror;
                   enableSetMirror = false;
               }

               // 3.仅前置摄像头
               if (!mCameraShader.isBackCamera) {
                   mSourceTexId = mShaderMagic.transformFrontCameraTexture(mSourceTexId, false);
               }

               processIkcvEffect(mirrorState && !mCameraShader.isBackCamera);
               // Cocos overlay. It saves the bound framebuffer and draws the cocos scene into its
               // own FBO with blending on. It then binds the saved framebuffer again and draws the
               // cocos texture over the frame with a vertical flip.
               if(initCocosThread){
                   int[] defaultFbo={0};
                   GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING,defaultFbo, 0);
                   GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, _cocosFbo);
                   GLES20.glEnable(GLES20.GL_BLEND);
                   Cocos2dxWrapper.Ins().drawFrame();
                   float[] matrix = new float[16];
                   Matrix.setIdentityM(matrix, 0);
                   Matrix.scaleM(matrix, 0, 1, -1, 1);
                   // 将cocos纹理绘制回原先绑定的帧缓冲
                   GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, defaultFbo[0]);


                   _program.drawPicture(GLES20.GL_TEXTURE_2D, _cocosTexture, matrix);
                   IKCVGLTools.glCheckError("GL Thread glRender222222");
               }

               // Leaves the default framebuffer bound for later drawing.
               GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
           }
           mRenderTexId = mSourceTexId;
       }

       // GPU path without ShaderMagic output: the picture, or the OES camera texture, is rotated
       // into a 2D texture.
       if (isUseSurfaceEncode && mSourceTexId <= 0) {
           if (mNeedSendPic) {
               // 1.从image获取RGB
               mSourceTexId = mShaderMagic.createTextureFromBuffer(mPreviewFormat == ImageFormat.NV21 ? false : true, yBuffer, null);
               // 2.垂直翻转转码
               mSourceTexId = mShaderMagic.flipTextureVertical(mSourceTexId, false);
               // 3.RGB的setUseTexID标志
               mRenderTexId = mSourceTexId;
           } else if (null != mCameraTexture && null != textureOESRotate) {
               try {
                   mCameraTexture.updateTexImage();
               } catch (RuntimeException e) {
                   android.util.Log.e("ljc", "updateTexImage exception:" + e.toString());
               }
               // The SurfaceTexture transform is passed to the rotate helper, so the camera's own
               // crop and orientation are applied.
               float[] matrix = new float[16];
               mCameraTexture.getTransformMatrix(matrix);
               textureOESRotate.setTransformMatrix(matrix);
               // Huawei / Nexus 6P 上该朝向的摄像头需旋转90度
               int rotationVal = 0;
               if (Build.MODEL.equals("Huawei") || Build.MODEL.equals("Nexus 6P")) {
                   if (this.cameraFacing == mCameraInfo.facing) {
                       rotationVal = 90;
                   }
               }
               mSourceTexId = textureOESRotate.render(cameraTextureId, rotationVal);
               mRenderTexId = mSourceTexId;
           }
       }
        // 5.nvs-effect-render
        if (mEnableNvsEffect && isUseSurfaceEncode) {
            // Effect output replaces mRenderTexId only; mSourceTexId stays the texture from before
            // the effect.
            if (null == mNvsEffect) {
                mNvsEffect = new EffectRenderCore();
            }
            mRenderTexId = mNvsEffect.renderVideoEffect(mSourceTexId, false, preview_width, preview_height, 0, 0, false);
        }

        // cpu美颜
        if (!isUseSurfaceEncode) {
            // CPU beauty edits the frame bytes in place, so the display upload, the sender and
            // captures all get the beautified frame.
            if (mIsShowBeautyFace) {
                if (!mCpuBeautyInit) {
                    YUVTools.BeautyProcessInit(preview_width, preview_height);
                    mCpuBeautyInit = true;
                }
                YUVTools.BeautyProcess(cameraData, preview_width, preview_height);
            }
        }

        // While paused, nothing is presented, sent or captured, and mSourceTexId keeps its value
        // until the next processed frame.
        if (pauseRender) {
            return;
        }

        // YUV frames are uploaded, using vsize from the first configuration, to whichever of the
        // renderer or the drawer exists.
        if(isUseSurfaceEncode) {
            renderFrameLoop(m_pGlContext,isCoorprevate);
        } else {
            ByteBuffer uData = ByteBuffer.wrap(cameraData);
            if (mPreviewFormat == ImageFormat.NV21) {
                if (null != mRenderer) {
                    mRenderer.getPreview().updateNV21Buffer(uData, vsize.width, vsize.height);
                } else if (null != sfDrawer) {
                    sfDrawer.updateNV21Buffer(uData, vsize.width, vsize.height);
                }
            } else {
                if (null != mRenderer) {
                    mRenderer.getPreview().updateYV12Buffer(uData, vsize.width, vsize.height);
                } else if (null != sfDrawer) {
                    sfDrawer.updateYV12Buffer(uData, vsize.width, vsize.height);
                }
            }
        }
       if (mVideoSender != null) {
           // Releasing the sender here ends the frame without sending, and mSourceTexId is reset
           // just as at a normal frame end.
           if(mVideoSenderRelease){
               SDKToolkit.INKELOGE("ljc", "mVideoSenderRelease");
               mVideoSender = null;
               mVideoSenderRelease = false;
               mSourceTexId = 0;
               return;
           }
           // 多线程同步
           // 当有一个新的Frame数据时执行
           synchronized (renderSync) {
               // Wakes one waiter on renderSync per frame; mRenderRequest counts the signals.
               ++mRenderRequest;
               try {
                   renderSync.notify();
               } catch (Exception e) {

               }
           }

           // Every 200 frames the elapsed time is checked. Under 10 s means above 20 fps and
           // reports COULD_PUSH_TO_HOT; otherwise COULD_NOT_PUSH_TO_HOT is reported. The first
           // frame after setVideoSender starts the clock.
           if (0 == mPreviewCount) {
               mPreviewStartTime = System.currentTimeMillis();
           } else if (0 == mPreviewCount % 200) {
               long value = System.currentTimeMillis() - mPreviewStartTime;
               mPreviewStartTime = System.currentTimeMillis();
               if (null != mEventListener) {
                   if (value < 10000L) {
                       mEventListener.onVideoEvent(VideoEvent.COULD_PUSH_TO_HOT);// 发送帧仍然很流畅
                   } else {
                       mEventListener.onVideoEvent(VideoEvent.COULD_NOT_PUSH_TO_HOT);// 网络拥堵
                   }
               }
           }
           ++mPreviewCount;
           // The GPU path encodes from the render texture. The YUV bytes are passed to
           // previewFrame on both paths, and any exception from it is ignored.
           if (isUseSurfaceEncode) {
               renderEncodeLoop(m_pGlContext);// render -> encode
           }
           try {
               // 送进YUV数据
               mVideoSender.previewFrame(cameraData);
           } catch (Exception e) {
           }
       } else {
           // With no VideoSender, frames go to the low-latency sender once it is initialised: a
           // texture on the GPU path, bytes otherwise. NV21 bytes are flipped into a new buffer
           // each frame; YV12 bytes pass as they are.
           synchronized (mLLSenderLock) {
               if (null != mLLSender) {
                   if (isUseSurfaceEncode && mLLSender.isSenderInited()) {
                       mLLSender.inputVideoTexture(mRenderTexId);
                   } else if(mLLSender.isSenderInited()) {
                       // mediacoder use bytebuffer
                       byte[] realData = new byte[cameraData.length];

                       if (mPreviewFormat == ImageFormat.NV21) {
                           // 1. Flip take effect
                           flipImageVertical(cameraData, realData, vsize.width, vsize.height);
                       } else {
                           realData = cameraData;
                       }

                       mLLSender.inputVideoData(realData);
                   }
               }
           }
       }

       //截图的最后保存
       if (mCaptureOneImage) {
           SDKToolkit.INKELOGE("ljc", "mCaptureOneImage prepro");
           // The YUV path captures from the bytes now. The GPU path has renderEncodeLoop read the
           // rendered texture, then wakes renderSync as it does for a frame.
           if (!isUseSurfaceEncode) {
               captueOneFrame(cameraData, -1);
           } else {
               mCaptureOneImageInRender = true;
               renderEncodeLoop(m_pGlContext);// render -> encode
               synchronized (renderSync) {
                   ++mRenderRequest;
                   try {
                       renderSync.notify();
                   } catch (Exception e) {
                   }
               }
           }
           mCaptureOneImage = false;
       }
       mSourceTexId = 0;
   }
    /**
     * Reverses row order, first for the Y rows (height of them) and then for the chroma rows
     * (height/2 of them, width bytes each), so interleaved pairs stay intact. For 640x480, dst row
     * 0 gets src row 479, and chroma starts at 307200 with 240 rows.
     */
    private void flipImageVertical(byte[] src, byte[] dst, int width, int height) {
        if (PatchProxy.proxy(new Object[]{src, dst, width, height}, this, changeQuickRedirect, false, 326, new Class[]{byte[].class, byte[].class, Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }

        for (int row = 0; row < height; ++row) {
            System.arraycopy(src, (height - 1 - row) * width, dst, row * width, width);
        }
        int colorOffset = width * height;
        for (int row = 0; row < height / 2; ++row) {
            System.arraycopy(src, row * width + colorOffset, dst, (height / 2 - 1 - row) * width + colorOffset, width);
        }

    }

	/**
	 * Saves one frame on the worker, as a JPEG at picPath or as a bitmap handed to mAlphaBitmap.
	 * On the YUV path the bytes come from frameData; on the GPU path frameData is null and
	 * CameraShader renders textureId into RGBA. Does nothing without either a path or a listener.
	 */
	private void captueOneFrame(final byte[] frameData, int textureId) {
		byte[] nv21Data = frameData;
		if (picPath != null || mAlphaBitmap != null) {
			int currentWidth = preview_width;
			int currentHeight = preview_height;

			// The bitmap is created portrait, preview_height wide and preview_width tall, before
			// any crop.
			Bitmap captueBitmap = Bitmap.createBitmap(currentHeight,
					currentWidth, Bitmap.Config.ARGB_8888);
			if (preview_height == 480 && preview_width == 640) {
				currentHeight = 368;
			}
			byte[] rotatedData;
			Rect rect;
			if (frameData != null) {
				if (mPreviewFormat == ImageFormat.YV12) {
					// YV12 -> NV21: keep the Y plane, interleave the V and U planes
					nv21Data = new byte[frameData.length];
					int y_length = preview_width * preview_height;
					int c_size = y_length / 4;
					int cr_offset = y_length + c_size;
					System.arraycopy(frameData, 0, nv21Data, 0, y_length);
					int j = y_length;
					for (int i = 0; i < c_size; i++) {
						nv21Data[j++] = frameData[y_length + i];
						nv21Data[j++] = frameData[cr_offset + i];
					}
				}

				if (preview_height == 480 && preview_width == 640) {
					// center crop 640x480 to 640x368
					byte[] newData = new byte[353280];
					// Offsets: 35840 is 56 rows of 640 skipped at the top of Y, and 235520 is the
					// 368 rows kept. Chroma starts at 307200 + 28 rows = 325120 and keeps 184 rows
					// = 117760. The total 353280 is 640 * 368 * 3 / 2.
					System.arraycopy(nv21Data, 35840, newData, 0, 235520);
					System.arraycopy(nv21Data, 325120, newData, 235520, 117760);
					nv21Data = newData;
					currentHeight = 368;
				}

				// A sensor orientation of 90 uses the 90-degree rotation. Every other value uses
				// the 270-degree rotation, mirrored unless effects are enabled.
				if (mCameraInfo.orientation == 90) {
					rect = new Rect(0, 0, currentHeight, currentWidth);
					rotatedData = rotateYUV420Degree90(nv21Data, currentWidth,
							currentHeight);
				} else {
					rect = new Rect(0, 0, currentHeight, currentWidth);
					rotatedData = rotateYUV420Degree270(nv21Data, currentWidth,
							currentHeight, !mIsEnableEffect);
				}
			} else {
				rect = null;
				rotatedData = null;
			}

			// The listener path fills the bitmap but writes no file; the texture path writes its
			// JPEG to picPath.
			if (mAlphaBitmap != null) {
				byte[] rgbData = new byte[currentWidth * currentHeight * 4];
				if (textureId > -1) {
					ByteBuffer rgbBuffer = ByteBuffer.wrap(rgbData);
					mCameraShader.renderForSave(textureId, currentHeight,
							currentWidth, rgbBuffer);
				} else {
					VideoEffect.NV21_ARGB(rotatedData, rgbData, currentHeight,
							currentWidth);
				}
				// RGBA bytes are read as little-endian ints, one per pixel, with a row stride
				// equal to the rotated width.
				IntBuffer intBufer = ByteBuffer.wrap(rgbData)
						.order(ByteOrder.LITTLE_ENDIAN).asIntBuffer();
				int[] resultData = new int[intBufer.remaining()];
				intBufer.get(resultData);
				captueBitmap.setPixels(resultData, 0, currentHeight, 0, 0,
						currentHeight, currentWidth);

			} else if (textureId > -1) {
				byte[] rgbData = new byte[currentWidth * currentHeight * 4];
				ByteBuffer rgbBuffer = ByteBuffer.wrap(rgbData);
				mCameraShader.renderForSave(textureId, currentHeight,
						currentWidth, rgbBuffer);

				IntBuffer intBufer = ByteBuffer.wrap(rgbData)
						.order(ByteOrder.LITTLE_ENDIAN).asIntBuffer();
				int[] resultData = new int[intBufer.remaining()];
				intBufer.get(resultData);
				captueBitmap.setPixels(resultData, 0, currentHeight, 0, 0,
						currentHeight, currentWidth);
				try {
					File file = new File(picPath);
					FileOutputStream stream = new FileOutputStream(file);
					captueBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
					stream.flush();
					stream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Without a listener, the byte path compresses the rotated NV21 data directly, and
				// the crop rect covers the whole rotated image.
				YuvImage image = new YuvImage(rotatedData, ImageFormat.NV21,
						currentHeight, currentWidth, null);
				File file = new File(picPath);
				try {
					image.compressToJpeg(rect, 100, new FileOutputStream(file));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
			if (mAlphaBitmap != null) {
				mAlphaBitmap.onBitmapDone(captueBitmap);
			}
		}
	}

	/**
	 * Does the same conversion as captueOneFrame, without the texture path. The upload thread uses
	 * it to get a portrait bitmap from a frame.
	 */
	private Bitmap frameDataToBitmap(final byte[] frameData) {
		byte[] nv21Data = frameData;
		byte[] rotatedData = null;
		int currentWidth = preview_width;
		int currentHeight = preview_height;
		Bitmap captueBitmap = Bitmap.createBitmap(currentHeight, currentWidth,
				Bitmap.Config.ARGB_8888);
		if (preview_height == 480 && preview_width == 640) {
			currentHeight = 368;
		}
		Rect rect = null;
		if (frameData != null) {
			if (mPreviewFormat == ImageFormat.YV12) {
				// YV12 -> NV21: keep the Y plane, interleave the V and U planes
				nv21Data = new byte[frameData.length];
				int y_length = preview_width * preview_height;
				int c_size = y_length / 4;
				int cr_offset = y_length + c_size;
				System.arraycopy(frameData, 0, nv21Data, 0, y_length);
				int j = y_length;
				for (int i = 0; i < c_size; i++) {
					nv21Data[j++] = frameData[y_length + i];
					nv21Data[j++] = frameData[cr_offset + i];
				}
			}

			if (preview_height == 480 && preview_width == 640) {
				// center crop 640x480 to 640x368
				byte[] newData = new byte[353280];
				System.arraycopy(nv21Data, 35840, newData, 0, 235520);
				System.arraycopy(nv21Data, 325120, newData, 235520, 117760);
				nv21Data = newData;
				currentHeight = 368;
			}

			if (mCameraInfo.orientation == 90) {
				rect = new Rect(0, 0, currentHeight, currentWidth);
				rotatedData = rotateYUV420Degree90(nv21Data, currentWidth,
						currentHeight);
			} else {
				rect = new Rect(0, 0, currentHeight, currentWidth);
				rotatedData = rotateYUV420Degree270(nv21Data, currentWidth,
						currentHeight, !mIsEnableEffect);
			}
		}

		byte[] rgbData = new byte[currentWidth * currentHeight * 4];
		VideoEffect.NV21_ARGB(rotatedData, rgbData, currentHeight, currentWidth);
		IntBuffer intBufer = ByteBuffer.wrap(rgbData)
				.order(ByteOrder.LITTLE_ENDIAN).asIntBuffer();
		int[] resultData = new int[intBufer.remaining()];
		intBufer.get(resultData);
		captueBitmap.setPixels(resultData, 0, currentHeight, 0, 0, currentHeight,
				currentWidth);

		return captueBitmap;
	}

	public void setCameraFrameRate(int framerate) {
		// Rates of 10 or less are ignored. The rate takes effect at the next private_init, for
		// both the camera fps range and the worker pacing; 25 gives 40 ms per frame.
		if (framerate > 10) {
			mCameraOneFrameRate = framerate;
		}
	}

	public void setContext(Context context) {
		mContext = context;
	}

	/**
	 * Display orientation from the current screen rotation. Front: (orientation + degrees) % 360,
	 * then mirrored as (360 - x) % 360, so 270 with a 90 screen gives 0. Back: (orientation -
	 * degrees + 360) % 360, so 90 at rotation 0 gives 90.
	 */
	public void setCameraDisplayOrientation(Activity activity,
			int cameraId, android.hardware.Camera camera) {
		Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
		android.hardware.Camera.getCameraInfo(cameraId, info);
		int degrees = 0;
		int rotation = activity.getWindowManager().getDefaultDisplay()
				.getRotation();
		switch (rotation) {
		case Surface.ROTATION_0:
			degrees = 0;
			break;
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		}

		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			cameraOrientation = (info.orientation + degrees) % 360;
			cameraOrientation = (360 - cameraOrientation) % 360; // compensate
																 // the mirror
		} else { // back-facing
			cameraOrientation = (info.orientation - degrees + 360) % 360;
		}
		camera.setDisplayOrientation(cameraOrientation);
	}

	/**
	 * Uses only the sensor orientation and ignores the screen rotation. Front 270 gives 90, and
	 * back 90 gives 90. Errors are ignored.
	 */
	public void setCameraDisplayOrientationFromSensor(Camera.CameraInfo info) {
		int result = 0;
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			result = (360 - info.orientation);
		} else
			result = (info.orientation);
		try {
			mCamera.setDisplayOrientation(result);
		} catch (Exception e) {
		}
	}

	/***
	 * 开启滤镜效果
	 * 
	 * @param enable
	 *            true表示开启
	 */
	public void EnableEffect(boolean enable) {
		// Affects the rotation choice on the YUV display path and whether captures mirror front
		// frames.
		mIsEnableEffect = enable;
	}

	/**
	 * Releases the camera and sensor and forgets the context and event listener; the worker and GL
	 * state stay until finalRelease. Clearing mFirstFrame makes the next first frame post
	 * PREVIEW_START_OK again.
	 */
	public int release() {
		mSensorOrientation.destory();
		if (mCamera != null) {
			mCamera.release();
			mCamera = null;
			isSetParameters = false;
		}
		mContext = null;
		mEventListener = null;
		mFirstFrame = false;
		return 0;
	}

	public void releaseSurfaceDraw() {
		if (sfDrawer != null) {
			sfDrawer.stop();
		}
	}

	public void destroySurfaceView() {
		mGLSurfaceView = null;
	}

	/**
	 * Runs on the worker as its last step, with the shared context current, so GL objects are
	 * deleted on the thread that made them. It also saves the current time as the last upload
	 * time, so the upload interval counts from shutdown.
	 */
	private void finalReleaseGL() {
		Log.e("ljc", "MediaCamera.finalReleaseGL");
		if (m_pGlContext != null) {
			m_pGlContext.activateOurGLContext();
			if (cameraTextureId != -1) {
				m_pGlContext.deleteGLExtTexture(cameraTextureId);
				cameraTextureId = -1;
			}

			if (mCameraTexture != null) {
				mCameraTexture.release();
				mCameraTexture = null;
			}
		}

		if (mEffectHandle != -1) {
			EffectsNative.uninit(mEffectHandle);
			mEffectHandle = -1;
		}

		// Released through m_pGlContext, so this must happen before the context is dropped below.
		if (mRenderSurface != null) {
			m_pGlContext.releaseThisSurface(mRenderSurface);
			mRenderSurface = null;
		}

		if (m_pGlContext != null) {
			m_pGlContext.releaseSurface();
			m_pGlContext.releaseContext();
			m_pGlContext = null;
			mCameraShader.release();

		}

		if (textureOESRotate != null) {
			textureOESRotate.release();
			textureOESRotate = null;
		}

		if (textureRotate != null) {
			textureRotate.release();
			textureRotate = null;
		}

		if (mNvsEffect != null) {
			mNvsEffect.release();
			mNvsEffect = null;
		}
		Context mContext = SDKToolkit.getApplicationContext();
		String sdcardState = Environment.getExternalStorageState();
		if (!sdcardState.equals(Environment.MEDIA_MOUNTED)) {
			Log.e("ljc",
					"finalReleaseGL sdcardState is not MEDIA_MOUNTED.");
		}
		if (mContext != null && sdcardState.equals(Environment.MEDIA_MOUNTED)) {
			SharedPreferences uploadImgPrefs = mContext
					.getSharedPreferences("InkePreferences", Context.MODE_PRIVATE);
			SharedPreferences.Editor uploadImgEditor = uploadImgPrefs.edit();
			uploadImgEditor.putLong("sysUploadImgPreferTime",
					System.currentTimeMillis());
			uploadImgEditor.commit();
		}
	}

	/**
	 * Releases the encoder EGL surface and the render context when that context exists.
	 */
	private void finalReleaseRenderGL() {
		if (m_pGlContextRender != null) {
			m_pGlContextRender.activateOurGLContext();

			if (mEncoderSurface != null) {
				m_pGlContextRender.releaseThisSurface(mEncoderSurface);
				mEncoderSurface = null;
			}

			m_pGlContextRender.releaseSurface();
			m_pGlContextRender.releaseContext();
			m_pGlContextRender = null;
		}
	}

	/**
	 * Stops the worker and waits for it to end. It must not run on the worker itself, including in
	 * a queued task, since the flag it waits on is cleared only when the worker loop ends. The
	 * camera is not released here; stop and release do that.
	 */
	public void finalRelease() {
		SDKToolkit.INKELOGE("ljc", "ljc  finalRelease call");
		cameraThreadStop = true;
		cameraRenderThreadStop = true;
		synchronized (renderSync) {
			try {
				renderSync.notify();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Polls every 1 ms until both running flags are clear.
		while (cameraRenderThreadIsRuning || cameraThreadIsRuning) {
			try {
				Thread.sleep(1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mGLSurface = null;
		mNewGLSurface = null;
		Log.d("ljc", "thread exit ok");
		if (sfDrawer != null) {
			sfDrawer.stop();
			sfDrawer.release();
			sfDrawer = null;
		}

		if (mSurfaceForGuessWord != null) {
			mUITexture.release();
			mUITexture = null;
			mSurfaceForGuessWord = null;
		}
		mFirstFrame = false;
		mShutDownBeauty = false;
		// Dropping the singleton makes the next getInstance build a new object.
		instance = null;
		mCpuBeautyInit = false;

		mAudioListener = null;
		
		mUploadPathListener = null;
		// Locked so that a preview callback in progress cannot write into the buffer while it is
		// dropped.
		synchronized (dataCopyLock) {
			storeCameraData = null;
		}
	}

	/**
	 * Starts preview and frame processing. It returns -1 without a camera or when preview has
	 * already started. A startPreview exception is only logged, and the state is still marked
	 * started.
	 */
	public int start() {
		if (mCamera == null || isPreviewStart) {
			Log.e("ljc", "start-- mCamera is null isPreviewStart:"
					+ isPreviewStart);
			return -1;
		} else {
			firstframe = true;
			// stop() cleared the preview callback and its buffer, so they are registered again
			// before the preview restarts. After init they are still in place.
			if (mFrameBuffer == null) {
				mFrameBuffer = new byte[preview_width * preview_height * 3 / 2];
				mCamera.addCallbackBuffer(mFrameBuffer);
				mCamera.setPreviewCallbackWithBuffer(mPreviewCallback);
			}

			try {
				mCamera.startPreview();
			} catch (Exception e) {
				Log.e("MediaCamera", "camera startPreview error");
			}

			pauseRender = false;
			isPreviewStart = true;
			needAsyncDataProcess = true;
			// The GPU path attaches the camera texture after startPreview, once asyncInit has
			// created it.
			try {
				if (mCameraTexture != null) {
					mCamera.setPreviewTexture(mCameraTexture);
					Log.e("MediaCamera", "camera startPreview setPreviewTexture");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			mSensorOrientation.start();

			// Watchdog that makes one check 6 s after start. It logs whether at least 6 frames
			// arrived, then makes the counter negative so the callback quits the thread.
			if (frameHandlerThread == null && frameHandler == null) {
				frameHandlerThread = new HandlerThread("camera capture frameCount");
				frameHandlerThread.start();
				frameHandler = new Handler(frameHandlerThread.getLooper());
				// after 6s, report whether camera frames have arrived
				Runnable r = new Runnable() {
					@Override
					public void run() {
						if (monitorValue < 6) {
							SDKToolkit.INKELOGE(
									"ljc", "[COVID] Camera capture no frame:" + monitorValue);
						} else {
							SDKToolkit.INKELOGE(
									"ljc", "MediaCamera frameData is normal");
						}
						monitorValue = -6;
					}
				};
				frameHandler.postDelayed(r, 6 * 1000);
			}
		}
		return 0;
	}

	/**
	 * Stops preview and processing, and returns -1 without a camera. setPreviewCallback(null)
	 * removes the buffered callback, and the frame buffers and stored camera objects are dropped
	 * so start begins clean. The camera stays open.
	 */
	public int stop() {
		Log.e("MediaCamera", "stop start");
		if (mCamera == null) {
			Log.e("MediaCamera", "stop-- mCamera is null");
			return -1;
		}
		pauseRender = true;
		if (sfDrawer != null) {
			sfDrawer.clearOldFrames();
		}
		needAsyncDataProcess = false;
		try {
			mSensorOrientation.stop();
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			isPreviewStart = false;
			mFrameBuffer = null;
			mInitDropFrameCount = 0;
			storeCameraData = null;
			processCamera = null;
			storeCamera = null;
		} catch (Exception e1) {
			Log.e("MediaCamera", "camera stopPreview error");
		}
		if (frameHandlerThread != null) {
			frameHandlerThread.quit();
			frameHandlerThread = null;
			frameHandler = null;
			monitorValue = 0;
		}
		SDKToolkit.INKELOGE("ljc", "camera stop end");
		return 0;
	}

	/**
	 * Toggles the torch. If the mode is not torch and torch is supported, it turns the torch on;
	 * otherwise, if the mode is not off and off is supported, it turns the flash off.
	 */
	public void toggleCameraFlashLight() {
		if (null == mCamera)
			return;
		final Camera.Parameters partameters = mCamera.getParameters();
		if (partameters == null)
			return;
		List<String> flashModes = partameters.getSupportedFlashModes();
		if (flashModes == null) {
			return;
		}
		String flashMode = partameters.getFlashMode();
		if (!Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode)
				&& flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
			partameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			mCamera.setParameters(partameters);
		} else if (!Camera.Parameters.FLASH_MODE_OFF.equals(flashMode)
				&& flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
			partameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			mCamera.setParameters(partameters);
		}

	}

	/**
	 * The GPU path keeps the flag true and records the request in mShutDownBeauty; the YUV path
	 * switches CPU beauty directly.
	 */
	public void setShowBeautyFace(boolean showBeaytyData) {
		if (isUseSurfaceEncode) {
			mIsShowBeautyFace = true;
			this.mShutDownBeauty = !showBeaytyData;
		} else {
			this.mIsShowBeautyFace = showBeaytyData;
		}

	}


	/**
	 * Needs the YUV GL view path, since mRenderer must exist.
	 */
	public void toggleFilterMode() {
		mIsShowBeautyFace = !mIsShowBeautyFace;
		mRenderer.getPreview().changePreview();
	}

	public Camera getCamera() {
		return mCamera;
	}

	/**
	 * No method in this class turns split-screen mode off again.
	 */
	public void EnableCoorprivate() {
		isCoorprevate = true;
	}

	/**
	 * The capture happens on the next processed frame; a null path leaves an earlier request
	 * pending.
	 */
	public void setPicPath(String picPath)
	{
		this.picPath = picPath;

		if (this.picPath !=null)
		{
			mCaptureOneImage = true;
		}
	}

	public void setPicPath(String picPath,CaptureAlphaBitmapDoneListener alphaBitmap)
	{
		this.picPath = picPath;
		this.mAlphaBitmap = alphaBitmap;

		if (this.picPath !=null)
		{
			mCaptureOneImage = true;
		}
	}

	/**
	 * 截图
	 */
	public void captureAlphaImage(CaptureAlphaBitmapDoneListener alphaBitmap)
	{
		// The capture is delivered to the listener, and picPath is left as it was.
		this.mAlphaBitmap = alphaBitmap;

		if (this.mAlphaBitmap !=null)
		{
			mCaptureOneImage = true;
		}
	}

	public void closeCameraForSwitch(){
		stop();

		if (mCamera != null) {
			mCamera.release();
		}
		mCamera = null;

	}

	public void openSwitchedCamera(){

		// Only 0 and 1 are toggled; any other facing value passes to init unchanged. closeCameraForSwitch
		// must run first so the old camera is released.
		if(cameraFacing == 0){
			cameraFacing = 1;
		}else if(cameraFacing == 1){
			cameraFacing = 0;
		}

		// init reopens the camera. Since stop cleared the frame buffer, private_init allocates and
		// registers a new one. If init fails, mCamera is null and startPreview throws, which is
		// only logged. The watchdog is not restarted.
		init(preview_width,preview_height,cameraFacing,mGLSurfaceView,mGLSurface,screenWidth,screenHeight);

		try {
			mCamera.startPreview();
			needAsyncDataProcess = true;
			isPreviewStart = true;

			try {
				if (mCameraTexture != null) {
					android.util.Log.e("MediaCamera", "camera rotateCamera2 setPreviewTexture");
					mCamera.setPreviewTexture(mCameraTexture);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			android.util.Log.e("MediaCamera", "camera startPreview error");
		}

	}

	/**
	 * dst must hold width*height*3/2 bytes. The three buffers wrap parts of dst, so the puts write
	 * straight into it. For a 4x2 frame, size is 8: V gets data[8] and data[10], and U gets
	 * data[9] and data[11].
	 */
	public void nv21ToI420(byte[] data, byte[] dst, int width, int height) {
		int size = width * height;
		ByteBuffer y = ByteBuffer.wrap(dst, 0, size);
		ByteBuffer u = ByteBuffer.wrap(dst, size, size / 4);
		ByteBuffer v = ByteBuffer.wrap(dst, size + size / 4, size / 4);
		y.put(data, 0, size);
		// NV21 interleaves chroma as V then U, so each pair is split into the two planes
		for (int i = size; i < dst.length; i += 2) {
			v.put(data[i]);
			u.put(data[i+1]);
		}
	}


	/**
	 * 是否支持变焦
	 */
	private boolean supportZoom() {
		// The zoom helpers below return 1, or false, without a camera and swallow parameter
		// errors.
		try {
			if (mCamera != null) {
				Camera.Parameters param = mCamera.getParameters();
				return param.isZoomSupported();
			} else {
				return false;
			}
		} catch (Exception e) {
		}

		return false;
	}

	/**
	 * 最大变焦
	 */
	private int getMaxZoom() {
		int maxZoom = 1;
		if (mCamera != null) {
			try {
				Camera.Parameters param = mCamera.getParameters();
				maxZoom = param.getMaxZoom();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return maxZoom;
	}

	private int getCurZoom() {
		int maxZoom = 1;
		if (mCamera != null) {
			try {
				Camera.Parameters param = mCamera.getParameters();
				maxZoom = param.getZoom();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return maxZoom;
	}

	private void setCurZoom(int zoomValue) {
		if (mCamera != null) {
			try {
				Camera.Parameters param = mCamera.getParameters();
				param.setZoom(zoomValue);
				mCamera.setParameters(param);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	public void handleFocusMetering(int w, int h, int x,int y) {
		handleFocusMetering(mCamera, w, h, x, y);
	}

	/**
	 * Attaches pinch zoom to the view when the camera can zoom. Max zoom 30 gives mMaxScale 8 +
	 * 0.5 = 8.5 and mZoomRatio 29/7 ≈ 4.14, so full scale asks for 31, which is clamped to 30. Max
	 * zoom 4 gives 4.5 and ratio 1, so scale 4.5 gives zoom 3.
	 */
	public void initZoom(View surfaceView,int width, int height)
	{
		if (supportZoom()) {

			surfaceView.setOnTouchListener(mTouchListener);

			android.util.Log.i("MediaCamera", "view width: " + width);
			android.util.Log.i("MediaCamera","view height: " + height);
			mViewWidth = width;
			mViewHeight = height;

			int maxZoom = getMaxZoom();
			android.util.Log.i("MediaCamera","max zoom: " + maxZoom);
			if (1 < maxZoom) {
				mMaxZoom = maxZoom;
				if(8 < maxZoom)
				{
					mMaxScale = 8.f;
					mZoomRatio = (maxZoom - 1)/7.f;
				}
				else
				{
					mMaxScale = maxZoom;
					mZoomRatio = 1;
				}

				mMaxScale += 0.5f;
			}

			android.util.Log.i("MediaCamera","mZoomRatio: " + mZoomRatio);
			android.util.Log.i("MediaCamera","init zoom: " + getCurZoom());
		}
	}

	/**
	 * Clamps each edge to the -1000..1000 camera area space independently, so a box near the
	 * border shrinks rather than moving.
	 */
	void limitRect(Rect rect){
		if(rect.left < -1000)
		{
			rect.left = -1000;
		}
		if(rect.top < -1000)
		{
			rect.top = -1000;
		}

		if(rect.right > 1000)
		{
			rect.right = 1000;
		}

		if(rect.bottom > 1000)
		{
			rect.bottom = 1000;
		}
	}

	void dumpRect(Rect rect) {
		android.util.Log.i("MediaCamera","rect left: " + rect.left);
		android.util.Log.i("MediaCamera","rect top: " + rect.top);
		android.util.Log.i("MediaCamera","rect right: " + rect.right);
		android.util.Log.i("MediaCamera","rect bottom: " + rect.bottom);
	}

	/**
	 * y坐标转换
	 */
	public int viewYToCameraY(float y, int height) {
		int cameraY = 0;

		// Uses mViewHeight from initZoom, not the height argument. On a 1920-tall view, y 960
		// gives 0 and y 0 gives -1000.
		float temp = y * 2000 / mViewHeight;

		cameraY = (int) temp - 1000;

		return cameraY;
	}

	/**
	 * Focuses on a 200x200 box in camera area space around the point, with weight 1000, switches
	 * to auto focus and starts a focus run. The focus mode stays auto afterwards, and any error is
	 * ignored.
	 */
	@SuppressLint("NewApi")
	public void focusByCameraPoint(int cameraX, int cameraY)
	{
		if (mCamera != null) {
			try {
				Camera.Parameters param = mCamera.getParameters();
				mCamera.cancelAutoFocus();

				int areaSize = 200;
				int half_area = areaSize/2;
				if (param.getMaxNumFocusAreas() > 0) {
					List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();

					Rect rect = new Rect(cameraX - half_area, cameraY - half_area, cameraX + half_area, cameraY + half_area);
					limitRect(rect);
					focusAreas.add(new Camera.Area(rect, 1000));

					param.setFocusAreas(focusAreas);
					SDKToolkit.INKELOGE("ljc", "focusAreas:" + rect.flattenToString());
				} else {
					SDKToolkit.INKELOGE("ljc", "FocusAreas not support");
				}

				if (param.getMaxNumMeteringAreas() > 0) {
					List<Camera.Area> meteringAreas = new ArrayList<Camera.Area>();

					Rect rect = new Rect(cameraX - half_area, cameraY - half_area, cameraX + half_area, cameraY + half_area);
					limitRect(rect);
					meteringAreas.add(new Camera.Area(rect, 1000));

					SDKToolkit.INKELOGE("ljc", "meteringRect:" + rect.flattenToString());
				} else {
					SDKToolkit.INKELOGE("ljc", "metering areas not supported");
				}

				param.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
				mCamera.setParameters(param);

				mCamera.autoFocus(mFocusCB);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Only logs; events are not handled here.
	 */
	@Override
	public void onVideoEvent(int event) {
		android.util.Log.e("MediaCamera","LYN------onVideoEvent");

	}


	/**
	 * 获得变焦的最大值
	 */
	public int getMaxZoomRate() {
		Camera.Parameters parameters = null;
		// Returns 1 without a camera and 0 when zoom is unsupported.
		if (mCamera == null) {
			return 1;
		}

		parameters = mCamera.getParameters();
		if (parameters.isZoomSupported()) {
			return parameters.getMaxZoom();
		}

		android.util.Log.i("MediaCamera","zoom not supported");
		return 0;
	}

	/**
	 * 变焦
	 * @return 当前放大倍数
	 */
	public int handleZoom(boolean isZoomIn) {
		// Moves the zoom index by one step and returns it; returns 1 without a camera or zoom
		// support.
		Camera.Parameters parameters = null;
		if (mCamera == null) {
			return 1;
		}
		parameters = mCamera.getParameters();
		if (parameters.isZoomSupported()) {
			int maxZoom = parameters.getMaxZoom();
			int curZoom = parameters.getZoom();
			if (isZoomIn && curZoom < maxZoom) {
				curZoom++;
			} else if (curZoom > 0) {
				curZoom--;
			}

			parameters.setZoom(curZoom);
			mCamera.setParameters(parameters);
			return curZoom;
		}

		android.util.Log.i("MediaCamera","zoom not supported");

		return 1;
	}

	/**
	 * @param x  为屏幕上的x
	 * @param y  为屏幕上的y
	 */
	private void handleFocusMetering(Camera camera, int w, int h, int x, int y) {
		// The focus box is 300 units wide and the metering box 450. Focus runs in macro mode, and
		// the callback puts the previous focus mode back.
		android.util.Log.i("lhf", "handleFocusMetering:" + w + ":" + h);

		Rect focusRect = calculateTapArea(x, y, 1f,w,h);
		Rect meteringRect = calculateTapArea(x, y, 1.5f,w,h);

		try {
			camera.cancelAutoFocus();
			Camera.Parameters parameters = camera.getParameters();
			if (parameters.getMaxNumFocusAreas() > 0) {
				List<Camera.Area> focusAreas = new ArrayList<>();
				focusAreas.add(new Camera.Area(focusRect, 600));

				parameters.setFocusAreas(focusAreas);
			} else {
				android.util.Log.i("MediaCamera","focus areas not supported");
			}

			if (parameters.getMaxNumMeteringAreas() > 0) {
				List<Camera.Area> meteringAreas = new ArrayList<>();
				meteringAreas.add(new Camera.Area(meteringRect, 600)); // set weight to 60%

			} else {
				android.util.Log.i("MediaCamera","metering areas not supported");
			}

			final String currentFocusMode = parameters.getFocusMode();
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);

			camera.setParameters(parameters);
			camera.autoFocus(new Camera.AutoFocusCallback() {
				@Override
				public void onAutoFocus(boolean success, Camera camera) {
					Camera.Parameters params = camera.getParameters();
					params.setFocusMode(currentFocusMode);
					camera.setParameters(params);
				}
			});
		} catch (Exception e) {
		}
	}

	/**
	 * 计算两点之间距离
	 */
	public float getFingerSpacing(float x1, float y1, float x2, float y2) {
		// Euclidean distance; (0,0) to (3,4) gives 5.
		float x = x1 - x2;
		float y = y1 - y2;
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Maps a point to a square of 300*coefficient units in the -1000..1000 space, with each edge
	 * clamped. x 540 of 1080 and y 960 of 1920 with coefficient 1 give -150,-150,150,150. A point
	 * at the left edge gives left -1000 and right -850.
	 */
	private static Rect calculateTapArea(float x, float y, float coefficient,int mPreviewWidth,int mPreviewHeight) {

		int areaSize = Float.valueOf(300 * coefficient).intValue();

		int centerX = (int) ((x / mPreviewWidth) * 2000 - 1000);
		int centerY = (int) ((y / mPreviewHeight) * 2000 - 1000);
		int halfArea = areaSize / 2;

		RectF rectF = new RectF(clamp(centerX - halfArea, -1000, 1000), clamp(centerY - halfArea, -1000, 1000),
				clamp(centerX + halfArea, -1000, 1000), clamp(centerY + halfArea, -1000, 1000));

		return new Rect(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right), Math.round(rectF.bottom));
	}

	/**
	 * @param exposure_time  0-100
	 */
	public void setCameraExposure(int exposure_time) {
		if(mCamera != null){
			Camera.Parameters parameters = mCamera.getParameters();
			int exposure = parameters.getExposureCompensation();
			// The requested value is recorded for statistics before the camera range is checked.
			QualityAssurance.setExposureValue(exposure_time);
			// The step is computed on the first call with a nonzero EV range and reused
			// afterwards. Zero means not yet computed. If the range is zero, the step stays 0 and
			// every input maps to the minimum.
			if(mExposureStep == 0.0f){
				mCameraExposureMin = parameters.getMinExposureCompensation();
				mCameraExposureMax = parameters.getMaxExposureCompensation();
				float range = (mCameraExposureMax - mCameraExposureMin) - 0.0f;
				SDKToolkit.INKELOGE("ljc", "range is: " + Float.toString(range));
				if(range > 0){
					mExposureStep = (mCameraExposureMax - mCameraExposureMin) / 101.0f;
				}
			}
			// The scaled input is added to the minimum. With min -12 and max 12, the step is
			// 24/101, so an input of 0 gives -12 and 50 gives -12 + 11 = -1. Results outside
			// [min, max] are not clamped; they are skipped and the exposure stays unchanged.
			int new_exposure = mCameraExposureMin + (int)(exposure_time * mExposureStep);

			if(exposure != new_exposure){
				if(new_exposure>=mCameraExposureMin && new_exposure <= mCameraExposureMax ){
					parameters.setExposureCompensation(new_exposure);
					mCamera.setParameters(parameters);
				}
			}
		}
	}

	/**
	 * The next renderFrameLoop sees mGLSurface differ from mNewGLSurface and builds a new EGL
	 * surface.
	 */
	public void refreshSurface(){
		mGLSurface = null;
	}

	@Override
	public void onOrientationChange(int currentRotateDegree) {
		synchronized (this) {
			// Readings of -1 are ignored, keeping the previous angle.
			if(currentRotateDegree != -1){
				rotateDegree = currentRotateDegree;
			}
		}
	}


	/**
	 * Sharpness estimate on the Y plane. For pixels in a central window it sums the absolute
	 * differences to the 8 neighbours, with diagonals weighted 0.7, and divides by a fixed count.
	 * For 640x480 it covers rows 61 to 358 and columns 61 to 418, with divisor 398 * 358 = 142484.
	 * A flat image gives 0.
	 */
	public double eavGradient(byte[] src , int width , int height){
		double cgradient=0;
		double gradientTemp = 0;
		int yuvCount = width * height;
		byte[] yuv = new byte[yuvCount];
		for(int i=0;i<yuvCount;i++){
			yuv[i]=src[i];
		}
		byte[] curRow = new byte[width];
		byte[] above = new byte[width];
		byte[] below = new byte[width];
		for (int i=height/8+1;i<height*6/8-1;i++){
			for (int j=0;j<width;j++){
				curRow[j]=yuv[i*width+j];
				above[j]=yuv[(i-1)*width+j];
				below[j]=yuv[(i+1)*width+j];
			}

			// column range is taken from the height
			for (int m=height/8+1;m<height*7/8-1;m++){
				gradientTemp =
						Math.abs(above[m-1]-curRow[m])*0.7+Math.abs(above[m+1]-curRow[m])*0.7 +
								Math.abs(above[m]-curRow[m])+
								Math.abs(below[m-1]-curRow[m])*0.7+Math.abs(below[m+1]-curRow[m])*0.7 +
								Math.abs(below[m]-curRow[m]) +
								Math.abs(curRow[m-1]-curRow[m])+Math.abs(curRow[m+1]-curRow[m]);
				cgradient+=gradientTemp;
			}
		}

		cgradient/=(width*5/8-2)*(height*6/8-2);
		return cgradient;
	}

    /**
     * Queued on the worker, so the cocos game loads only while frames are processed. It builds the
     * cocos bridge with the view size from initZoom and initialises it.
     */
    public void loadGameBundle(final Activity activity, final String path, final String entryJSPath, final String entrySecentName, final IKCocosListener cocosListener) {
        if (PatchProxy.proxy(new Object[]{activity, path, entryJSPath, entrySecentName, cocosListener}, this, changeQuickRedirect, false, 359, new Class[]{Activity.class, String.class, String.class, String.class, IKCocosListener.class}, Void.class).isSupported) {
            return;
        }
        final MediaCamera camera = this;
        runOnRenderThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // java.lang.Runnable
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 238, new Class[0], Void.class).isSupported) {
                    return;
                }
                MediaCamera.this.uiActivity = activity;
                MediaCamera.this.cocos2dx = new IKCocos2dx(MediaCamera.this.uiActivity, camera, MediaCamera.this.mViewWidth, MediaCamera.this.mViewHeight);
                MediaCamera.this.cocos2dx.cocosListener = cocosListener;
                MediaCamera.this.initCocos(path, entryJSPath, entrySecentName);
            }
        });
    }

    /**
     * Queued on the worker: detaches the effect handle from cocos, frees cocos's GL objects and
     * drops the bridge and the activity.
     */
    public void releaseCocos() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 360, new Class[0], Void.class).isSupported) {
            return;
        }
        runOnRenderThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // java.lang.Runnable
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 239, new Class[0], Void.class).isSupported) {
                    return;
                }
                Cocos2dxWrapper.Ins().setEffectsHandle(-1);
                MediaCamera.this.uninitCocos();
                MediaCamera.this.cocos2dx = null;
                MediaCamera.this.uiActivity = null;
            }
        });
    }

    /**
     * Does nothing if cocos was never initialised. Otherwise it frees the texture, FBO and program
     * and clears the flag so initCocos can run again.
     */
    private void uninitCocos() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 361, new Class[0], Void.class).isSupported || !this.initCocosThread) {
            return;
        }
        Cocos2dxWrapper.Ins().onDestroy();
        Matrix.setIdentityM(this.rotateMat, 0);
        if (this._cocosTexture > 0) {
            IKCVGLTools.destroyTexture(this._cocosTexture);
            this._cocosTexture = -1;
        }
        if (this._cocosFbo > 0) {
            IKCVGLTools.destroyFramebuffer(this._cocosFbo);
            this._cocosFbo = -1;
        }
        if (this._program != null) {
            this._program.release();
        }
        this.initCocosThread = false;
    }

    /**
     * Forwards touches to cocos on the worker, scaled by mTouchScaleX and mTouchScaleY.
     * Coordinates are copied on this thread first, since the event object may be reused after
     * return. Down and up send the primary pointer, pointer down and up send the pointer named by
     * the action index, and move and cancel send all pointers.
     */
    public boolean onTouchEvent(MotionEvent me) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{me}, this, changeQuickRedirect, false, 362, new Class[]{MotionEvent.class}, Boolean.class);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        int pointerCount = me.getPointerCount();
        final int[] pointerId = new int[pointerCount];
        final float[] posX = new float[pointerCount];
        final float[] posY = new float[pointerCount];
        for (int i = 0; i < pointerCount; i++) {
            pointerId[i] = me.getPointerId(i);
            posX[i] = me.getX(i) * this.mTouchScaleX;
            posY[i] = me.getY(i) * this.mTouchScaleY;
        }
        // The low byte is the masked action; ACTION_POINTER_DOWN and ACTION_POINTER_UP are a
        // non-primary pointer going down or up. For an action of 0x0105 the masked action is
        // ACTION_POINTER_DOWN and the pointer index is 1.
        switch (me.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                final int downId = pointerId[0];
                final float downX = posX[0];
                final float downY = posY[0];
                runOnRenderThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // java.lang.Runnable
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 242, new Class[0], Void.class).isSupported) {
                            return;
                        }
                        Cocos2dxWrapper.Ins().handleActionDown(downId, downX, downY);
                    }
                });
                break;
            case MotionEvent.ACTION_UP:
                final int upId = pointerId[0];
                final float upX = posX[0];
                final float upY = posY[0];
                runOnRenderThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // java.lang.Runnable
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 245, new Class[0], Void.class).isSupported) {
                            return;
                        }
                        Cocos2dxWrapper.Ins().handleActionUp(upId, upX, upY);
                    }
                });
                break;
            case MotionEvent.ACTION_MOVE:
                runOnRenderThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // java.lang.Runnable
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 243, new Class[0], Void.class).isSupported) {
                            return;
                        }
                        Cocos2dxWrapper.Ins().handleActionMove(pointerId, posX, posY);
                    }
                });
                break;
            case MotionEvent.ACTION_CANCEL:
                runOnRenderThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // java.lang.Runnable
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 246, new Class[0], Void.class).isSupported) {
                            return;
                        }
                        Cocos2dxWrapper.Ins().handleActionCancel(pointerId, posX, posY);
                    }
                });
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // pointer index is carried in the upper bits of the action
                int pointerDownIndex = me.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerDownId = pointerId[pointerDownIndex];
                final float pointerDownX = posX[pointerDownIndex];
                final float pointerDownY = posY[pointerDownIndex];
                runOnRenderThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // java.lang.Runnable
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 241, new Class[0], Void.class).isSupported) {
                            return;
                        }
                        Cocos2dxWrapper.Ins().handleActionDown(pointerDownId, pointerDownX, pointerDownY);
                    }
                });
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int pointerUpIndex = me.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerUpId = pointerId[pointerUpIndex];
                final float pointerUpX = posX[pointerUpIndex];
                final float pointerUpY = posY[pointerUpIndex];
                runOnRenderThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // java.lang.Runnable
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 244, new Class[0], Void.class).isSupported) {
                            return;
                        }
                        Cocos2dxWrapper.Ins().handleActionUp(pointerUpId, pointerUpX, pointerUpY);
                    }
                });
                break;
        }
        return true;
    }

    /**
     * Tasks go to the worker queue (mDrawQueue), so they run after the next processed frame on the
     * thread that holds the shared GL context, and not at all while preview is stopped.
     */
    public void runOnRenderThread(Runnable task) {
        if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 363, new Class[]{Runnable.class}, Void.class).isSupported) {
            return;
        }
        runAfterCameraProcess(task);
    }

    /**
     * Registers the cocos event listener on the worker.
     */
    public void addCustomListener(final String eventName, final IKCVEventCenter.IKCVEventListener listener) {
        if (PatchProxy.proxy(new Object[]{eventName, listener}, this, changeQuickRedirect, false, 364, new Class[]{String.class, IKCVEventCenter.IKCVEventListener.class}, Void.class).isSupported) {
            return;
        }
        runOnRenderThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // java.lang.Runnable
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 247, new Class[0], Void.class).isSupported) {
                    return;
                }
                IKCVEventCenter.addCustomListener(eventName, listener);
            }
        });
    }

    /**
     * Removes the listeners for one event name on the worker.
     */
    public void removeCustomEventListeners(final String eventName) {
        if (PatchProxy.proxy(new Object[]{eventName}, this, changeQuickRedirect, false, 365, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        runOnRenderThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // java.lang.Runnable
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 248, new Class[0], Void.class).isSupported) {
                    return;
                }
                IKCVEventCenter.removeCustomEventListeners(eventName);
            }
        });
    }

    /**
     * Removes every custom listener on the worker.
     */
    public void removeAllCustomEventListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 366, new Class[0], Void.class).isSupported) {
            return;
        }
        runOnRenderThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // java.lang.Runnable
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 249, new Class[0], Void.class).isSupported) {
                    return;
                }
                IKCVEventCenter.removeAllCustomEventListeners();
            }
        });
    }

    /**
     * Dispatches the event with JSON data on the worker.
     */
    public void dispatchCustomEvent(final String eventName, final JSONObject params) {
        if (PatchProxy.proxy(new Object[]{eventName, params}, this, changeQuickRedirect, false, 367, new Class[]{String.class, JSONObject.class}, Void.class).isSupported) {
            return;
        }
        runOnRenderThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // java.lang.Runnable
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 250, new Class[0], Void.class).isSupported) {
                    return;
                }
                IKCVEventCenter.dispatchCustomEvent(eventName, params);
            }
        });
    }

    /**
     * Variant with string data, also dispatched on the worker.
     */
    public void dispatchCustomEvent(final String name, final String data) {
        if (PatchProxy.proxy(new Object[]{name, data}, this, changeQuickRedirect, false, 368, new Class[]{String.class, String.class}, Void.class).isSupported) {
            return;
        }
        runOnRenderThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // java.lang.Runnable
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 251, new Class[0], Void.class).isSupported) {
                    return;
                }
                IKCVEventCenter.dispatchCustomEvent(name, data);
            }
        });
    }

    /**
     * Sends the event to the JS side on the worker.
     */
    public void dispatchCustomEventToJS(final String eventName, final JSONObject data) {
        if (PatchProxy.proxy(new Object[]{eventName, data}, this, changeQuickRedirect, false, 369, new Class[]{String.class, JSONObject.class}, Void.class).isSupported) {
            return;
        }
        runOnRenderThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // java.lang.Runnable
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 252, new Class[0], Void.class).isSupported) {
                    return;
                }
                IKCVEventCenter.dispatchCustomEventToJS(eventName, data);
            }
        });
    }

    /**
     * Initialises cocos once per uninit. The canvas size is preview_height by preview_width; a
     * texture of that size backs a new FBO, and program type 0 draws it over the frame in
     * cameraPreProcess. It runs on the worker so the GL objects belong to the shared context.
     * Always returns true.
     */
    public boolean initCocos(String path, String entryJSPath, String entrySecentName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{path, entryJSPath, entrySecentName}, this, changeQuickRedirect, false, 370, new Class[]{String.class, String.class, String.class}, Boolean.class);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        Log.e("MediaCamera", "initCocos:enter");
        if (!this.initCocosThread) {
            Log.e("MediaCamera", "Cocos2dxWrapper.Ins().init(");
            this.initCocosThread = true;
            Cocos2dxWrapper.Ins().setEffectsHandle(this.mEffectHandle);
            Cocos2dxWrapper.Ins().init(this.uiActivity, this.cocos2dx, this.preview_height, this.preview_width, path, entryJSPath, entrySecentName);
            Matrix.setIdentityM(this.rotateMat, 0);
            this._cocosTexture = IKCVGLTools.createTextureWithSize(3553, this.preview_height, this.preview_width);
            this._cocosFbo = IKCVGLTools.createFramebuffer(this._cocosTexture, 0);
            this._program = IKCVShaderProgram.fromType(0);
        }
        return true;
    }

    public class EagleFaceBox {
        public static ChangeQuickRedirect changeQuickRedirect;
        public float x0;
        public float x1;
        public float y0;
        public float y1;
    }

    public int recreateEffectRenderTexId() {
        return 0;
    }

    private enum SendMode {
        send_common,
        send_pic,
        send_pichl;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * clamp(1150, -1000, 1000) gives 1000, and clamp(-20, -1000, 1000) gives -20.
     */
    private static int clamp(int x, int min, int max) {
        return x > max ? max : x < min ? min : x;
    }

    /**
     * Maps rotation codes 1-3 to degrees. For codes 1 and 2 the answer depends on mirroring: code
     * 1 gives 90 when mirrored and 270 otherwise. Other codes give 0.
     */
    private int getDeviceRotation(int screenRotation, boolean frontCameraMirror) {
        switch (screenRotation) {
            case 1:
                return frontCameraMirror ? 90 : 270;
            case 2:
                return frontCameraMirror ? 270 : 90;
            case 3:
                return 180;
            default:
                return 0;
        }
    }

    /**
     * Converts view x to camera area x; 270 on a 1080-wide view gives 500 - 1000 = -500.
     */
    public int viewXToCameraX(float mViewXPos, int mwidth) {
        return (((int) ((2000.0f * mViewXPos) / mwidth)) - 1000) - 0;
    }
}
