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

/**
 * This class is registered as a Handler callback, an effects listener, a video event listener, a
 * RenderBean observer and a sensor orientation listener. Its callbacks can therefore arrive on the
 * threads of each of those sources.
 */
public class MediaCamera
implements Handler.Callback, IKCVEffectsListener, VideoEvent.EventListener, IObserver<RenderBean>, SensorOrientationListener{
	/**
	 * Each guarded method passes this field to PatchProxy before running its own body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/*字段定义*/
	public static final int SUPPORT_NONE = 0;
	public static final int SUPPORT_BEAUTY_ST = 1;  //商汤美颜
	public static final int SUPPORT_FILTER = 2;		//滤镜
	public static final int SUPPORT_FACE_RESHAPE = 4;  //商汤大眼瘦脸
	public static final int SUPPORT_STICKER = 8;

    /**
     * These are plain mode values, not bits, so only one beauty mode applies at a time.
     */
    public static final int BEAUTY_MODE_ST = 0;    ///商汤美颜
    public static final int BEAUTY_MODE_SELF = 1;  ///自研美颜

	/**
	 * These are final instance fields, so every constructor must assign them exactly once.
	 */
	public final int BACK_CAMERA;
	public final int FRONT_CAMERA;

	/**
	 * Entry pairs in VERTICES line up by index with the pairs in TEXCOORD_HD. For example, vertex
	 * (1,1) takes texture coordinate (1,1). Reordering one array without the other changes the
	 * image orientation.
	 */
	private static final float[] VERTICES = {1.0F, 1.0F, -1.0F, 1.0F, 1.0F, -1.0F, -1.0F, -1.0F};
	private static final float[] TEXCOORD_HD = {1.0F, 1.0F, 0.0F, 1.0F, 1.0F, 0.0F, 0.0F, 0.0F};

	/**
	 * This follows the same pairing rule as VERTICES and TEXCOORD_HD, applied to VERTICES_PIC and
	 * TEXCOORD_PIC.
	 */
	private static final float[] VERTICES_PIC = {1.0F, 1.0F, -1.0F, 1.0F, 1.0F, -1.0F, -1.0F, -1.0F};
	private static final float[] TEXCOORD_PIC = {1.0F, 1.0F, 0.0F, 1.0F, 1.0F, 0.0F, 0.0F, 0.0F};
	/**
	 * This field is static, so every MediaCamera instance shares these four values.
	 */
	private static int[] previewWH = { 0, 0, 0, 0 };
	private static MediaCamera instance;

	private static final int FOCUS_RADIUS                 = 100;
	/**
	 * Must match the length of mFacePointsStart and mFacePointsEnd, which is 79 each.
	 */
	private static final int CHECK_FACE_COLOR_POINT_NUM = 79;
	/**
	 * Must match the length of mFacePoints, which is 11.
	 */
	private static final int CHECK_FACE_COLOR_POINT = 11;
	
	private static final int[] mFacePoints        = {47, 48, 49, 50, 51, 78, 79, 80, 81, 82, 83};
	/**
	 * mFacePointsStart and mFacePointsEnd are parallel arrays: entry i of one pairs with entry i
	 * of the other, and both hold exactly CHECK_FACE_COLOR_POINT_NUM (79) values. For example, the
	 * first pair is 43 and 67. Keep the lengths equal when editing either array.
	 */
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

	public static float standScreemWidth = 9.0f;
	public static float standScreemHeight = 16.0f;

	/**
	 * This is computed once, at class initialisation, as 16.0 / 9.0 ≈ 1.778. Later writes to
	 * standScreemWidth or standScreemHeight do not update it. It must stay declared after those
	 * two fields, or it would read them as 0 and divide 0 by 0.
	 */
	public static float mDspVideoScale = standScreemHeight/standScreemWidth;
	public static boolean rotate_change  = false;
	public static int mPreviewFormat = ImageFormat.NV21;
	static int x = 0;
	static long preTime = 0L;

	public Camera mCamera = null;
    private VideoSender mVideoSender = null;
	private boolean mVideoSenderRelease = false;

    private final String TAG;

    private Activity uiActivity;
    private String filterName;
    private int filterValue;
    private int beautyMode;
    private int supportFlag;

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
	
    private int cameraFacing;
    private int preview_width;
    private int preview_height;
	private int pic_width;
	private int pic_height;
	private Camera.Size vsize;
	private float[] paramSense;
	private float[] paramBeauty;
	private float[] paramReshape;
    private float[] paramBeautyReshape20;
    private float paramBeautySmooth20;
    private float paramBeautyWhite20;

	private String _pathFilter;
	private boolean enableBeauty10;
    private boolean enableBeauty20;
    private boolean isUseNeBeauty20;
	private int camera_position;
	private boolean isSetParameters;	
	private Context mContext ;
	private IKCVShaderProgram _program;
	
	private int mViewWidth;
	
	private int mViewHeight;

	private int screenWidth;

	private int screenHeight;

	private TextureRotate textureRotate;

	private TextureRotate textureOESRotate;

	private boolean textureRotChanged;

	private int cameraTextureId;
	private boolean isRotate;
	private boolean encodeSurfaceChanged;
	
    /**
     * JELLY_BEAN_MR2 is API level 18.
     */
    private static final int MEDIA_ENCODER_MIN_VER = Build.VERSION_CODES.JELLY_BEAN_MR2;

    private final float[] mTexMatrix;

    private final float[] mTexMVPMatrix;

    private int mRenderTexId;
	private int mSourceTexId;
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
	
	private boolean isParamSTChanged; //原始美颜处理

	private boolean isParamNEChanged;
	
	private boolean isParamNEFilterChanged;
	
	private boolean isFileLoadChanged;	
	
	private boolean isParamBeautyWhiteChanged20;
	
	private boolean isParamBeautySmoothChanged20;
	
	private boolean isParamBeautyReshapeChanged20;

	private boolean mIsNEFilesLoadSuccessed;

	private boolean isBeautyInitOk;
	
	private boolean enableSetMirror;
	private boolean enableBackCamera;
	private boolean mirrorState;

	// 当前的摄像头
	private Camera curCamera;
	
	private String resourceRoot;
	private String whiteFilePath;
	private String whiteFilePath20;
	private String smoothFilePath20;
	private String reshapeFilePath20;
	private String reshapeModelFile;

	private SurfaceTexture mUITexture;

	private Surface mSurfaceForGuessWord; private Surface mNewGLSurface;

	private boolean isUseSurfaceEncode;

	boolean pauseRender;
	
	/**
	 * This field is volatile, so a write on one thread is visible to readers on other threads
	 * without holding a lock. A read followed by a write is still not atomic.
	 */
	protected volatile int rotateDegree;
	private long mPreviewStartTime;

	/**
	 * The indices run from 0 to 7 with no gaps, so any array indexed by them needs at least 8
	 * entries.
	 */
	private static final int BEAUTY_FACE_THIN20        = 0;
	private static final int BEAUTY_FACE_LITTLE20      = 1;
	private static final int BEAUTY_FACE_NARROW20      = 2;
	private static final int BEAUTY_EYE_ENLARGE20      = 3;
	private static final int BEAUTY_NOSE_THIN20        = 4;
	private static final int BEAUTY_MOUTH20            = 5;
	private static final int BEAUTY_CHIN20             = 6;
	private static final int BEAUTY_FOREHEAD20         = 7;

    /**
     * The indices run from 0 to 6 with no gaps, so any array indexed by them needs at least 7
     * entries.
     */
    private static final int ST_PINK = 0;
    private static final int ST_REDDEN = 1;
    private static final int ST_SMOOTH = 2;
    private static final int ST_WHITE = 3;
    private static final int ST_EYE_ENLARGE = 4;
    private static final int ST_FACE_THIN = 5;
    private static final int ST_JAW = 6;

	private static final int CAMERA_WIDTH = 2000;
	private static final int CAMERA_HEIGHT = 2000;

	public long baseTime;
	private Handler frameHandler;
	private HandlerThread frameHandlerThread;

	protected final Queue<Runnable> mRunPGOption;
	private boolean mIsEnableEffect;
	private int imgFormat;
	private int init_rst;

	/*===========================检测数据相关字段定义==============================*/
	/*当前帧的数目*/
	private long mPreviewCount;
	private long mStorePreviewCount;
	/*当前帧时间*/
	private long mCurrMilis;
	private boolean firstframe;
	private boolean mIsShowBeautyFace;

    /**
     * 渲染相关对象
     */
    private GLRenderer mRenderer;
    private int monitorValue;

    int actualScreenWidth;
    int actualScreenHeight;
    float[] scales;
    int times_count;
    int times;
    @SuppressLint("NewApi")
    private SurfaceTexture.OnFrameAvailableListener mAvailableListener;
    private Camera.PreviewCallback mPreviewCallback;
    public String picPath;
    private String lastStickerPath;  
    private String[] fixRotaionDeviceList;
    private String[] frontRotaionRevertList;
    boolean useFixRot;
    public boolean frontRotRevert;

    private Camera.CameraInfo mCameraInfo;
    private int cameraOrientation;
    private Queue<Runnable> mDrawQueue;
    
    private VideoEvent.EventListener mEventListener;
    private CaptureAlphaBitmapDoneListener mAlphaBitmap;
    
    // 相机缩放
	private float mScale;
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
	private float mTouchScaleX;
	private float mTouchScaleY;
	boolean m_bIsFirstFrame;
	boolean mFirstFrame;
	private int mInitDropFrameCount;
	
	private Rect m_FaceRect;
	
	private StreamParser mStreamParser;

	/*授权码*/
	private String mAuthKey;

	private SurfaceCameraDrawer sfDrawer;

	private Object renderLock;
	
	private int mCameraExposureMin, mCameraExposureMax;
	private float mExposureStep;	
	
	private int mCameraOneFrameTime;
	private int mCameraOneFrameRate;
	
	/* 统计*/
	private long mBegingTime;
	private long mRemainTime;
	
	//硬编码
	private H264Encoder mHardEncoder;
	
	//硬编码 cocos渲染版
	private H264Encoder hwEncoder;

	/* CPU美颜初始化标记*/
	private boolean mCpuBeautyInit;

	/*主播在线检测相关*/
	private boolean needStartFaceDetec;
	private ExecutorService mThreadPool;

	private byte[] tData;//要检测的人脸数据
	private int[] mMaFaceDetectResult;
	boolean useNewSurface;
	private EGLSurface mRenderSurface;
	
	//使用新版渲染需要
	public CameraShader mCameraShader;
	//锁，主要是用做同步Renderer和cocos的资源
	private final Object renderSync;
	private long lastUseTime;
	private long mRenderRequest;
	private boolean mNativeInitCompleted;
	private final EffectsNative.FaceDetectorConfig mDetectResult;
	private float[] rotateMat;
	
	private Mp4Processor mMp4Processor;
	private RenderBean mRenderBean;
	private Observable<RenderBean> mObservable;
	private int mMp4TextureId;
	private boolean isRecordMp4;
	private boolean mNeedSendPic;
	private String mSendPicPath;
	private String mSendPicPathHL;
	private byte[] mSendPicData;
	private byte[] mSendHLPicData;
	private int videoSeiSendCount;
	private boolean isSeiSend;
	private boolean isPreviewStart;

	private boolean cameraThreadIsRuning;
	private boolean cameraThreadStop;
	private boolean cameraRenderThreadIsRuning;
	private boolean cameraRenderThreadStop;
	private final Object dataCopyLock;
	private byte[] storeCameraData;
	private byte[] processCameraData;
	private Camera storeCamera;
	private Camera processCamera;	 
	
	private long lastEncodeTime;
	/* 美颜引擎需要初始化设置*/
	private boolean mIsSupportEGlImage;
	private boolean needAsyncInit;
	private boolean needAsyncDataProcess;

	private int supportFaceNum;

	private ShaderMagic mShaderMagic;
	
	//传感器处理方向
	private SensorOrientation mSensorOrientation;
	private boolean isCoorprevate;

	public boolean mIsFaceSticker; //贴纸
	private byte[] mFrameBuffer;
	private final int COUNT_DETECT_FACE_POINT;
	private final ArrayDeque<Object> mFaceColorsR;
	private final ArrayDeque<Object> mFaceColorsG;
	private final ArrayDeque<Object> mFaceColorsB;
	private EagleColorRGB mFaceSkinColor;
	private OnGetAudioPowerHandle mAudioListener;
	private UploadPath mUploadPathListener;
	/*====================低延时=======================*/
	public boolean mIsMutliMirror;
	private EGLSurface mEncoderSurface;
	private EGLSurface mEncoderFakeSurface;
	private LowLatencyStreamSender mLLSender;
	private GLDrawer2D encodeDrawer;
	private final Object mWaitObj;
	private boolean mCaptureOneImage;
	private boolean mCaptureOneImageInRender;
	private boolean mIsVGANotCut;
	public boolean mIsFourVideo; //是否四路推送
	private final float[] mTexMatrixbg; //组合纹理变换矩阵
	private final float[] mTexHLMatrixbg;
	private Object mLLSenderLock;

	public boolean useIQA;
	private boolean mDetectHumanAction;
	private String mHumanActionRect;
	Bitmap dataBitmap;
	private Thread uploadThread;
	private long sysUploadImgTime;
	private boolean mUseSelfScale;
	private boolean mUseNoScale;

	//猜词游戏
	private boolean enableGuessWordGame;
	private int uiTextureId;
	private final Object mGlSurfaceSync;
	
	/*nvs api 接口字段定义*/
	private EffectRenderCore mNvsEffect;
	private boolean mEnableNvsEffect;
	
	private final int INIT_MSG;
	private int mEffectHandle;
	
	private boolean isFrontMirror;
	private boolean enableMirror;
	private boolean mShutDownBeauty;

	@Override
    public void onInfoReport(String info) {
		// When the proxy reports the call as handled, the method returns at once and nothing is
		// logged.
		if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 261, new Class[]{String.class}, Void.class).isSupported) {
			return;
		}
        try {
            // The info string must be a JSON object text. Malformed input or an array throws
            // JSONException, which is caught below, so nothing reaches the log callback.
            JSONObject jobj = new JSONObject(info);
            // JSONObject.put replaces any existing "keyname" entry, so the tag always reads
            // "ikcv_effects" even if the caller sent its own.
            jobj.put("keyname", "ikcv_effects");
            SDKToolkit.logCallback(jobj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only one listener is kept. A later call replaces the earlier one.
     */
    public void setOnGetAudioPowerHandle(OnGetAudioPowerHandle listener){
		mAudioListener = listener;	
	}
	/**
	 * Only one listener is kept. A later call replaces the earlier one.
	 */
	public void setUploadImagePathHandle(UploadPath listener){
		mUploadPathListener = listener;	
	}
}
