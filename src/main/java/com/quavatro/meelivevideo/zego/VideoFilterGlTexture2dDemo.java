/*
 * Implements a Zego video filter that takes RGBA frames from the engine into a small pool of
 * direct byte buffers, uploads each one to a GL texture on a dedicated handler thread that owns a
 * pbuffer EGL context, and hands the processed texture back through the client callback. Each
 * frame either runs through the native effects pipeline (face detection, 1.0 or 2.0 beauty,
 * reshape, filter, sticker) or is replaced by a still picture, with a highlight picture shown
 * while the local capture sound level is above 10. Setters may be called from other threads: they
 * only store values and raise "changed" flags, which processIkcvEffects consumes on the next frame
 * by sending JSON parameters to EffectsNative. allocateAndStart must finish before any buffer
 * calls, and stopAndDeAllocate releases all GL objects on the same handler thread before quitting
 * it. A three-thread scheduled pool logs the mTestStep progress markers every five seconds and
 * polls the sound level every 300 ms.
 */
package com.quavatro.meelivevideo.zego;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.quavatro.inke.effects.CheetahResult;
import com.quavatro.inke.effects.EffectsNative;
import com.quavatro.inke.effects.IKCVEffectsListener;
import com.quavatro.inke.effects.IKCVFaceDetectListener;
import com.quavatro.meelivevideo.EffectsControl;
import com.quavatro.meelivevideo.IKCVAssetsHelper;
import com.quavatro.meelivevideo.VideoManager;
import com.quavatro.meelivevideo.YUVTools;
import com.quavatro.meelivevideo.quality.maidian.Maidian;
import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.quavatro.meelivevideo.zego.ve_gl.EglBase;
import com.quavatro.meelivevideo.zego.ve_gl.GlUtil;
import com.serenegiant.glutils.GLDrawer2D;
import com.serenegiant.glutils.GLHelper;
import com.zego.zegoavkit2.videofilter.ZegoVideoFilter;
import com.zego.zegoliveroom.ZegoLiveRoom;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频外部处理类
 */

public class VideoFilterGlTexture2dDemo extends ZegoVideoFilter implements IKCVEffectsListener
{
	/**
	 * Reshape type codes accepted by setBeautyReshape20; each code picks a slot in
	 * paramBeautyReshape20 that differs from the code itself, e.g. BEAUTY_FACE_LITTLE20 (1) writes
	 * slot 3 and BEAUTY_MOUTH20 (5) writes slot 1.
	 */
	private static final int BEAUTY_FACE_THIN20 = 0; //瘦脸
	private static final int BEAUTY_FACE_LITTLE20 = 1; //小脸
	private static final int BEAUTY_FACE_NARROW20 = 2; //窄脸
	private static final int BEAUTY_EYE_ENLARGE20 = 3; //大眼
	private static final int BEAUTY_NOSE_THIN20 = 4; //瘦鼻
	private static final int BEAUTY_MOUTH20 = 5; //嘴型
	private static final int BEAUTY_CHIN20 = 6; //瘦下巴
	private static final int BEAUTY_FOREHEAD20 = 7; //额头

	// Zego回调
	private ZegoVideoFilter.Client mClient = null;
	protected ZegoLiveRoom mCurZegoLiveRoom = null;

	/**
	 * isUseNeBeauty20 chooses the 2.0 or the 1.0 branch in processIkcvEffects; enableBeauty10 and
	 * enableBeauty20 are one-shot requests that are cleared right before the matching
	 * EffectsControl enable call.
	 */
	private boolean isUseNeBeauty20 = false;
	private boolean enableBeauty10 = false;
	private boolean enableBeauty20 = false;
	/**
	 * Static and shared by all instances; set only when assets are copied for an app other than
	 * "inke", and then used as the effects resource root.
	 */
	private static String publicStrdir = null;

	private boolean mIsSendPic = false; // 是否发送图片
	private String mSendPicPath; // 待发送图片路径
	private String mSendHLPicPath; // 待发送高亮图片路径
	/**
	 * Static; for the "inke" app, a non-null value here counts as loaded resources in
	 * allocateAndStart and becomes the resource root.
	 */
	private static String beautyResPath = null; // 美颜包路径

	/**
	 * -1 means no texture; release deletes these only when they differ from -1.
	 */
	private int sendPicTexId = -1; // 待发送图片id
	private int sendHLPicTexId = -1; // 待发送高亮图片
	private GLDrawer2D mDrawer = null;
	/**
	 * mTexMatrix is recomputed per loaded picture to fit its aspect to the frame, mTexHLMatrix is
	 * reset to identity at the same time, and mTexDisplayMatrix is set to identity in the
	 * constructor and never changed afterwards.
	 */
	private final float[] mTexMatrix = new float[16]; // 正常显示矩阵
	private final float[] mTexHLMatrix = new float[16]; // 高亮显示矩阵
	private final float[] mTexDisplayMatrix = new float[16]; // 显示矩阵

	/**
	 * Written by the sound-level task on a pool thread and read on the render thread, where a
	 * value above 10 selects the highlight picture.
	 */
	private float mCurAudioLevel = 0.f; // 当前音频大小
	private boolean isPublishAudioMute = false;

	/**
	 * 0 means no framebuffer; created once in onFirstRender and deleted in release.
	 */
	private int _frameBufferHandle = 0;

	private EglBase mEglBase;

	private boolean mCameraIsFront = true; // 是否是前置摄像头
	private boolean mCameraisCapMirror = true; // 是否镜像

	private float mCurSmooth = 0.f; // 磨皮
	private float mCurWhiten = 0.f; // 美白

	private float mCurSmooth20 = 0.f; // 磨皮
	private float mCurWhiten20 = 0.f; // 美白

	private float mCurLargeEye = 0.f; // 大小眼
	private float mCurShrinkFace = 0.f; // 瘦脸
	private float mCurShrinkJaw = 0; // 下颚

	/**
	 * Both arrays hold 10 values, but the 2.0 reshape update sends only the first 8 slots of
	 * paramBeautyReshape20, while the 1.0 update sends all 10 of paramReshape.
	 */
	private float paramBeautyReshape20[] = new float[10];
	private float paramReshape[] = new float[10];

	private String whiteFilePath; // 美白路径

	private String smoothFilePath20; //  磨皮路径
	private String whiteFilePath20; // 美白路径

	private float mCurFilterValue = 0.0f; // 当前滤镜值
	private boolean mCurFilterChanged = false; // 滤镜时候变化

	/**
	 * Reset to true by allocateAndStart, so the first frame that is not in picture mode runs
	 * onFirstRender again.
	 */
	private boolean isFirstRender = true;

	private boolean mEnBeauty = false;
	/**
	 * The changed flags start true so that the first processed frame pushes every parameter to the
	 * effects engine.
	 */
	private boolean mCurBeautyChanged = true; // 美颜是否变化
	private boolean mCurBeautyReshapeChanged20 = true;
	private boolean mCurBeautyWhiteChanged20 = true;
	private boolean mCurBeautySmoothChanged20 = true;

	/**
	 * Four corners in triangle-strip order; each texture coordinate is its vertex mapped from
	 * -1..1 to 0..1, e.g. vertex (-1, 1) pairs with (0, 1).
	 */
	private static final float VERTICES[] = { 1f, 1f, -1f, 1f, 1f, -1f, -1f, -1f };
	private static final float TEXCOORD[] = { 1.0f, 1.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f };

	private boolean mIsFourVideo = false; // 是否是四分屏

	private boolean mIsLoadDetectResource = false;

	private boolean mGiftPathChanged = false;

	private boolean isFaceGift = false;

	private String giftPath = null;

	private static boolean _isEnableFaceReshape = true;
	private static boolean _isNEFilesLoadSucceed = false;

	/**
	 * Sized in onFirstRender from the frame size: bufferData holds width*height*4 RGBA bytes and
	 * bufferYUV holds width*height*3/2 NV21 bytes, e.g. 3686400 and 1382400 for 720 x 1280.
	 */
	private byte[] bufferYUV = null;
	private byte[] bufferData = null;

	/**
	 * Stays -1 until initIkcvEffect succeeds; preprocess skips processIkcvEffects while it is -1.
	 */
	private int mEffectHandle = -1;

	/**
	 * Both are set to a vertical flip (y scaled by -1) in onFirstRender before initIkcvEffect;
	 * effectMat4 goes to every process call and effectOutputMat4 to setOutput.
	 */
	private float effectMat4[] = new float[16];
	private float effectOutputMat4[] = new float[16];

	private ByteBuffer buffer = null;

	/**
	 * Written by detectProcess with the size of the frame sent to detection and read by the
	 * face-detect callback, so results are reported against that size.
	 */
	private int facewidth;
	private int faceHeight;

	private String resourceRoot = null;
	private String reshapeModelFile = null;
	private String reshapeFilePath20 = null;
	private final int COUNT_DETECT_FACE_POINT = 106;
	private String mFilterPath = null;

	private String mPreSendPicPath;

	/**
	 * All GL work runs on this thread; the handler is volatile because it is created and nulled by
	 * the start and stop calls while frames post to it.
	 */
	private HandlerThread mPreProcessThread = null;
	private volatile Handler mPreProcessHandler = null;

	/**
	 * mProduceQueue is the fixed list of pool slots and is never shrunk when slots return;
	 * mWriteRemain counts free slots and mWriteIndex is the slot last queued, starting at -1 after
	 * each pool rebuild.
	 */
	private ArrayList<PixelBuffer> mProduceQueue = new ArrayList<>(); // 可用的内存块队列
	private int mWriteIndex = 0;
	private int mWriteRemain = 0;

	/**
	 * Concurrent because queueInputBuffer adds on the caller's thread while the handler thread
	 * polls.
	 */
	private ConcurrentLinkedQueue<PixelBuffer> mConsumeQueue = new ConcurrentLinkedQueue<>(); // 待处理的队列

	/**
	 * Capacity of every slot in the current pool; 0 means no pool exists yet, so the first dequeue
	 * always builds one.
	 */
	private int mMaxBufferSize = 0;

	/**
	 * Texture created on the handler thread in allocateAndStart; each frame's pixels are uploaded
	 * into it before preprocess.
	 */
	private int mTextureId = 0;

	/**
	 * One pool slot; queueInputBuffer fills in the frame size, stride and timestamp before the
	 * slot goes on the consume queue.
	 */
	static class PixelBuffer {
		public ByteBuffer buffer;
		public int width;
		public int height;
		public int stride;
		public long timestamp_100n;
	}

	public VideoFilterGlTexture2dDemo()
	{
		super();
		// Because this matrix stays identity, the final drawToTex in preprocess always receives an
		// identity transform.
		Matrix.setIdentityM(mTexDisplayMatrix, 0);
	}

	@Override
	public void allocateAndStart(Client client)
	{
		// Sets up the handler thread and its EGL context, blocks until that setup has run, then
		// resets the buffer pool and forces the first-frame and parameter pushes before any frames
		// arrive.
		SDKToolkit.INKELOGE("ljc", "allocateAndStart");

		mPreProcessThread = new HandlerThread("video-filter");
		mPreProcessThread.start();

		mPreProcessHandler = new Handler(mPreProcessThread.getLooper());
		final CountDownLatch barrier = new CountDownLatch(1);
		mPreProcessHandler.post(new Runnable() {
			@Override
			public void run() {
				// The context and dummy pbuffer surface are created on the handler thread and made
				// current there, because GL calls must run on the thread holding the context; each
				// frame task calls makeCurrent again.
				mEglBase = EglBase.create(null, EglBase.CONFIG_PIXEL_BUFFER);
				try {
					mEglBase.createDummyPbufferSurface();
					mEglBase.makeCurrent();
				} catch (RuntimeException e) {
					// Clean up before rethrowing the exception.
					mEglBase.releaseSurface();
					throw e;
				}

				GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
				mTextureId = GlUtil.generateTexture(GLES20.GL_TEXTURE_2D);

				String[] assetsFiles = new String[] { "face_reshape_eagle.model","face_white.png",
					"face_white_new.png","face_mask_.png","face_reshape_zip.zip","FaceAliment.zip",
						"FaceExpression.zip","LipSegment.zip","HandDetect1.zip","HandDetect2.zip"};
				// Resource loading is skipped once the static flag is true for any instance. For
				// "inke", success only requires loadBeautyResPath to have been called; other apps
				// copy the listed assets, and path stays null when the context or its external
				// files dir is missing.
				if (!_isNEFilesLoadSucceed)
				{
					if (beautyResPath != null && Maidian.appName.equals("inke"))
						_isNEFilesLoadSucceed = true;
					else if (!Maidian.appName.equals("inke")) {
						String path = null;
						if (SDKToolkit.getApplicationContext() != null && SDKToolkit.getApplicationContext().getExternalFilesDir(null) != null)
							path = IKCVAssetsHelper.pathResource(SDKToolkit.getApplicationContext());
						_isNEFilesLoadSucceed = IKCVAssetsHelper.copyResources(SDKToolkit.getApplicationContext(), assetsFiles, path);
						VideoFilterGlTexture2dDemo.publicStrdir = path;
					}
				}
				// Counted down only after the texture and resources are ready; if resources did
				// not load, onFirstRender later logs and leaves the effects handle at -1.
				barrier.countDown();
				SDKToolkit.INKELOGE("ljc", "allocateAndStart async end");
			}
		});

        try {
            // The caller blocks here until the handler task counts down; an interrupt only prints
            // the stack trace and the method carries on.
            barrier.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

		// Clearing the pool and setting mMaxBufferSize to 0 makes the next dequeueInputBuffer
		// build a fresh pool sized for the incoming frames.
		mProduceQueue.clear();
		mConsumeQueue.clear();
		mWriteIndex = 0;
		mWriteRemain = 0;
		mMaxBufferSize = 0;

		this.mClient = client;
		this.isFirstRender = true;
		this.mCurBeautyChanged = true;
		this.mCurFilterChanged = true;
		mTestCount = 0;
		mTestStep = 0;
		// stopThreadPool shuts the pool down, so a restart needs a new pool, and the detect flag
		// is cleared so the sound task can be scheduled again.
		if (mThreadPool.isShutdown()) {
			mThreadPool = Executors.newScheduledThreadPool(3);
			mDetectTaskRunning = false;
		}
		startTestLogPrintf();
		// The sound poll is started here only if picture mode is already on; setSendPic starts it
		// otherwise.
		if (mIsSendPic)
			startDetectSoundLevel();
		SDKToolkit.INKELOGE("ljc", "allocateAndStart end");
	}

	@Override
	public void stopAndDeAllocate()
	{
		// Stops the scheduled tasks first, then on the handler thread destroys the client and
		// releases GL objects while the context can still be made current, waits for that, and
		// only then quits the thread.
		SDKToolkit.INKELOGE("ljc", "stopAndDeAllocate");
		stopThreadPool();

		final CountDownLatch barrier = new CountDownLatch(1);
		mPreProcessHandler.post(new Runnable() {
			@Override
			public void run() {
				mClient.destroy();
				mClient = null;
				release();
				barrier.countDown();
				SDKToolkit.INKELOGE("ljc", "stopAndDeAllocate async end");
			}
		});

        try {
            barrier.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

		mPreProcessHandler = null;
		mPreProcessThread.quit();
		mPreProcessThread = null;

		mPreSendPicPath = null;
		mTestCount = 0;
		SDKToolkit.INKELOGE("ljc", "stopAndDeAllocate end");
	}

	// 相机旋转角度
	private int getDeviceRotation(int precvint, boolean isFront) {
		// Maps a rotation code to degrees, with codes 1 and 2 swapped between cameras: code 1
		// gives 90 for front and 270 for back, code 3 gives 180, and every other code gives 0.
		switch (precvint) {      //旋转角度
			case 1:
				if(isFront){      //前置，90度
					precvint = 90;
				}else{      //后置，270度
					precvint = 270;
				}
				break;
			case 2:
				if(isFront){      //前置，270度
					precvint = 270;
				}else{       //后置，90度
					precvint = 90;
				}
				break;
			case 3:
				precvint = 180;
				break;
			default:
				precvint = 0;
				break;
		}
		return precvint;
	}

    private long mTestCount = 0;
    private int mTestStep = 0;

	@Override
	public synchronized int dequeueInputBuffer(int bufferSize, int width, int height) {
		int bufferIndex = -1;
		int needSize = Math.max(bufferSize, width * height * 4);
		// The pool is rebuilt only when a frame needs more than the current slot size; smaller
		// frames reuse the larger slots. needSize covers bufferSize and four bytes per pixel, e.g.
		// 720 x 1280 gives at least 3686400 bytes per slot.
		if (needSize > mMaxBufferSize) {
		    // Old slots still waiting on the consume queue keep their old capacity, so
		    // returnProducerPixelBuffer will not count them toward the new pool.
		    if (mMaxBufferSize != 0)
		        mProduceQueue.clear();
		    mMaxBufferSize = needSize;
		    createPixelBufferPool(4);
        }

		// Hands out the slot after the last queued one: after a rebuild mWriteIndex is -1, so
		// indexes run 0, 1, 2, 3 and wrap by modulo; with no free slot it returns -1, which
		// queueInputBuffer ignores.
		if (mWriteRemain != 0) {
		    mWriteRemain--;
		    bufferIndex = (mWriteIndex + 1) % mProduceQueue.size();
        }
        else {
		    SDKToolkit.INKELOGE("ljc", "dequeueInputBuffer error mWriteRemain is 0");
        }

		return bufferIndex ;
	}

	@Override
	public ByteBuffer getInputBuffer(int bufferIndex) {
	    // bufferIndex must come from dequeueInputBuffer; the position is reset to 0 so the engine
	    // writes from the start of the slot.
	    if (!mProduceQueue.isEmpty()) {
	        ByteBuffer buffer = mProduceQueue.get(bufferIndex).buffer;
            buffer.position(0);
	        return buffer;
        }
        else {
	        SDKToolkit.INKELOGE("ljc", "getInputBuffer error mProduceQueue is null");
        }
	    return null;
	}

	@Override
	public void queueInputBuffer(int bufferIndex, int width, int height, int stride, long timeStamp_100n) {
	    if (bufferIndex == -1) {
            SDKToolkit.INKELOGE("ljc", "queueInputBuffer error bufferIndex is -1");
            return;
        }

		// Records the frame's size and stride and limits the slot to height*stride bytes, e.g.
		// 1280 * 2880 = 3686400 for a 720-wide RGBA frame, then queues it and advances
		// mWriteIndex.
		final PixelBuffer pixelBuffer = mProduceQueue.get(bufferIndex);
		pixelBuffer.width = width;
		pixelBuffer.height = height;
		pixelBuffer.stride = stride;
		pixelBuffer.timestamp_100n = timeStamp_100n;
		pixelBuffer.buffer.limit(height * stride);

		mConsumeQueue.add(pixelBuffer);
		mWriteIndex ++;
        // One task is posted per queued slot and the consume queue is FIFO, so each task processes
        // the oldest waiting frame.
        mPreProcessHandler.post(new Runnable() {
            @Override
            public void run() {
                // The mTestStep values are progress markers; the five-second logging task prints
                // them to show where the render thread stopped.
                mTestStep = 1;
                PixelBuffer pixelBuffer = getConsumerPixelBuffer();

                if (pixelBuffer == null) {
                    SDKToolkit.INKELOGE("ljc", "queueInputBuffer error pixelBuffer is null");
                    return;
                }

                mTestStep = 2;
                mEglBase.makeCurrent();
                mTestStep = 3;
                // The upload uses width and height, not stride, so GL reads rows tightly packed at
                // width*4 bytes.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);

                mTestStep = 4;
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureId);
                mTestStep = 5;
                pixelBuffer.buffer.position(0);
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, pixelBuffer.width, pixelBuffer.height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuffer.buffer);
                mTestStep = 6;
                // Reset because preprocess reads the same pixels from position zero for NV21
                // conversion.
                pixelBuffer.buffer.position(0);

                mTestStep = 7;
                int paramTextureId = preprocess(mTextureId, pixelBuffer.buffer, pixelBuffer.width, pixelBuffer.height);
                // The result texture is handed to the client on this thread while the context is
                // current; only afterwards is the context detached and the slot counted free
                // again.
                mClient.onProcessCallback(paramTextureId, pixelBuffer.width, pixelBuffer.height, pixelBuffer.timestamp_100n);
				mTestStep = 53;

                pixelBuffer.buffer.position(0);
                mEglBase.detachCurrent();
				mTestStep = 54;

                returnProducerPixelBuffer(pixelBuffer);

                mTestStep = 55;
                mTestCount ++;
            }
        });

	}

	@Override
	public SurfaceTexture getSurfaceTexture()
	{
		return null;
	}

	@Override
	public synchronized void onProcessCallback(int textureId, int width, int height, long timeStamp_100n) {
		// Forwards straight to the client, which is null after stopAndDeAllocate.
		mClient.onProcessCallback(textureId, width, height, timeStamp_100n);
	}

	public static void enableFaceReshape(boolean enable) {
		_isEnableFaceReshape = enable;
		SDKToolkit.INKELOGE("ljc", "VideoFilterGLTex2D::enableFaceReshape: " + enable);
	}

	public static boolean glCheckError(String op) {
	    // Returns true when glGetError reports a non-zero code, logging it in hex; it reads a
	    // single error flag per call.
	    boolean ret = true;
		int error = GLES20.glGetError();
		if (error != 0) {
			SDKToolkit.INKELOGE("ljc", op + ": glError 0x" + Integer.toHexString(error));
			ret = true;
		} else {
            ret = false;
        }

		return ret;
	}
	
	@Override
	public int supportBufferType() {
		return 16;
	}

	@Override
	public void onInfoReport(String info) {
		SDKToolkit.logCallback(info);
	}

	public void loadImage(String path, int textureId, boolean isHighLight) {
		// Its name is passed to EffectsNative.init in initIkcvEffect. It decodes the file, uploads
		// the bitmap onto the given texture on unit 1 and restores unit 0; a file that does not
		// decode leaves the texture untouched.
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(path));

			GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);

			if(bitmap != null)
				GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);

			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		}
		catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.e("ljc", "loadImage faild: " + path);
		}
	}

	private void initIkcvEffect(int width, int height, boolean isUseFaceReshape) {
		SDKToolkit.INKELOGE("ljc", "VideoFilterGLTex2D::initNeptune");
		// Runs only while the handle is -1. It sets up the native effects with output matrix and
		// listener, picks the resource root by app name, starts the five detectors with only face
		// alignment reporting through mDetectResult, and ends by calling setEnableBeauty20, which
		// queues either the 2.0 or the 1.0 enable.
		if (mEffectHandle == -1) {
			mEffectHandle = EffectsNative.init(this, "loadImage", width, height,
					SDKToolkit.getApplicationContext().getAssets());
			EffectsNative.setOutput(mEffectHandle, width, height, -1, effectOutputMat4);
			EffectsNative.addListener(mEffectHandle, this, 0);

			if (Maidian.appName.equals("inke")) {
				resourceRoot = VideoFilterGlTexture2dDemo.beautyResPath;
				SDKToolkit.INKELOGE("ljc", "VideoFilterGLTex2D::initNeptune:appName == inke resourceRoot:" + resourceRoot);
			}else {
				resourceRoot = publicStrdir;
				SDKToolkit.INKELOGE("ljc", "VideoFilterGLTex2D::initNeptune:appName == other resourceRoot:" + resourceRoot);
			}

			// Every path is built from resourceRoot, e.g. a root of /r gives /r/face_white.png and
			// /r/smooth.zip; a null root gives paths starting with "null".
			reshapeModelFile = resourceRoot + File.separator + "face_reshape_sensetime.model";
			whiteFilePath = resourceRoot + File.separator + "face_white.png";

			EffectsNative.initDetector(mEffectHandle, resourceRoot, EffectsNative.IKCV_INFER_MASK_FACEALIMENT, mDetectResult);
			EffectsNative.initDetector(mEffectHandle, resourceRoot, EffectsNative.IKCV_INFER_MASK_EXPRESSION, null);
			EffectsNative.initDetector(mEffectHandle, resourceRoot, EffectsNative.IKCV_INFER_MASK_LIPSEGMENT, null);
			EffectsNative.initDetector(mEffectHandle, resourceRoot, EffectsNative.IKCV_INFER_MASK_STAR, null);
			EffectsNative.initDetector(mEffectHandle, resourceRoot, EffectsNative.IKCV_INFER_MASK_GUESTURE, null);

			whiteFilePath20 = resourceRoot;
			smoothFilePath20 = resourceRoot + "/smooth.zip";
			reshapeFilePath20 = resourceRoot + File.separator + "face_reshape_zip.zip";

			setEnableBeauty20(isUseNeBeauty20);
		}
	}

	private void onFirstRender(int width, int height) {
		// Called on the handler thread with the context current. The framebuffer and drawer are
		// created only once, but the pixel and NV21 buffers are reallocated on every call for the
		// current frame size.
		if (_frameBufferHandle == 0) {
			final int[] name = new int[1];
			GLES20.glGenFramebuffers(1, name, 0);
			_frameBufferHandle = name[0];
		}

		if (mDrawer == null)
		{
			mDrawer = new GLDrawer2D(VERTICES, TEXCOORD, false);
			mDrawer.initRenderTex(width, height);
		}

		buffer = ByteBuffer.allocate(width * height * 4);
		bufferData = new byte[buffer.capacity()];
		bufferYUV = new byte[width * height * 3 / 2];

		Matrix.setIdentityM(effectMat4, 0);
		Matrix.scaleM(effectMat4, 0, 1, -1, 1);

		Matrix.setIdentityM(effectOutputMat4, 0);
		Matrix.scaleM(effectOutputMat4, 0, 1, -1, 1);

		// Effects are initialised only when resources loaded; otherwise mEffectHandle stays -1 and
		// preprocess skips effects.
		if (_isNEFilesLoadSucceed)
			initIkcvEffect(width, height, _isEnableFaceReshape);
		else
			SDKToolkit.INKELOGE("ljc", "VideoFilterGLTex2D NE files is not copy to cache!");

		glCheckError("VideoFilterGLTex2D::onFirstRender");
		SDKToolkit.INKELOGE("ljc", "VideoFilterGLTex2D::onFirstRender");
	}

	private int processIkcvEffects(int textureId, int width, int height) {
		// Pushes every pending parameter change to the native engine and then renders the frame.
		// Each flag is cleared whether or not its JSON build succeeds, so a failed update is not
		// retried until the setter runs again.
		if (isUseNeBeauty20) {
			if (enableBeauty20) {
				enableBeauty20 = false;
				mTestStep = 29;
				EffectsControl.enableBeauty20(resourceRoot, whiteFilePath, mEffectHandle, whiteFilePath20, smoothFilePath20,reshapeFilePath20);
				mTestStep = 30;
			}
			try {
				if (mCurBeautyWhiteChanged20) {
					mCurBeautyWhiteChanged20 = false;
					JSONObject paramObject = new JSONObject();
					paramObject.put("resource_path", whiteFilePath20);
					paramObject.put("beauty_white",mCurWhiten20);
					String strParam = paramObject.toString();
					mTestStep = 31;
					EffectsNative.applyEffectParam(mEffectHandle, 4006, true, strParam, 0);
					mTestStep = 32;
				}

				if (mCurBeautySmoothChanged20) {
					mCurBeautySmoothChanged20 = false;
					JSONObject paramObject = new JSONObject();
					paramObject.put("resource_path", smoothFilePath20);
					paramObject.put("beauty_smooth",mCurSmooth20);
					String strParam = paramObject.toString();
					mTestStep = 33;
					EffectsNative.applyEffectParam(mEffectHandle, 4005, true, strParam, 0);
					mTestStep = 34;
				}

				if (mCurBeautyReshapeChanged20) {
					mCurBeautyReshapeChanged20 = false;
					JSONObject paramObject = new JSONObject();
					paramObject.put("resource_path", reshapeFilePath20);
					// Sends the first 8 reshape slots under the keys from
					// EffectsControl.ikcv_beauty_keys20 at the same index.
					for (int i = 0; i < 8; i++) {
						paramObject.put(EffectsControl.ikcv_beauty_keys20[i],paramBeautyReshape20[i]);
					}
					String strParam = paramObject.toString();
					mTestStep = 35;
					EffectsNative.applyEffectParam(mEffectHandle, 4010, true, strParam, 0);
					mTestStep = 36;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			if (enableBeauty10) {
				enableBeauty10 = false;
				mTestStep = 37;
				EffectsControl.enableBeauty10(reshapeFilePath20, mEffectHandle, whiteFilePath20, smoothFilePath20, resourceRoot, true, whiteFilePath);
				mTestStep = 38;
			}

			if (mCurBeautyChanged) {

				JSONObject paramObject = new JSONObject();
				try {
					// When forced, white and smooth are sent through the EffectsControl 2.0
					// helpers, and the 4003 object below carries only the 10 reshape values.
					if(EffectsControl.forceWhiteSmooth20()){ // 强制使用2.0美白磨皮
						mTestStep = 39;
						EffectsControl.post20WhiteValueToCV(mEffectHandle, mCurWhiten, whiteFilePath20);
						mTestStep = 40;
						EffectsControl.post20SmoothValueToCV(mEffectHandle, mCurSmooth, smoothFilePath20);
						mTestStep = 41;
					}else{
						paramObject.put("resource_path", resourceRoot);
						paramObject.put("temp_path", resourceRoot);
						paramObject.put("white_path", whiteFilePath);
						paramObject.put("beauty_smooth",mCurSmooth);
						paramObject.put("beauty_white",mCurWhiten);
					}

					for (int i=0; i<10; i++){
						paramObject.put(EffectsControl.ikcv_reshape_keys[i], paramReshape[i]);
					}
					String strParam = paramObject.toString();
					SDKToolkit.INKELOGE("ljc", "[VideoFilterGlTexture2dDemo mCurBeautyChanged] strParam:" + strParam);
					EffectsNative.applyEffectParam(mEffectHandle, 4003, true, strParam, 0);
					mTestStep = 42;
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mCurBeautyChanged = false;
			}
		}

		// The filter update also goes through id 4003 with the filter value and, when set, the
		// filter path; setBeautyParams and setParamBeauty type 0 trigger it.
		if (mCurFilterChanged) {
			JSONObject paramObject = new JSONObject();
			try {
				paramObject.put("resource_path", resourceRoot);
				paramObject.put("temp_path", resourceRoot);
				paramObject.put("white_path", whiteFilePath);
				if (mFilterPath != null)
					paramObject.put("filter_path", mFilterPath);
				paramObject.put("beauty_filter",mCurFilterValue);
				String strParam = paramObject.toString();
				SDKToolkit.INKELOGE("ljc", "[VideoFilterGlTexture2dDemo mCurFilterChanged] strParam:" + strParam);
				mTestStep = 43;
				EffectsNative.applyEffectParam(mEffectHandle, 4003, true, strParam, 0);
				mTestStep = 44;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mCurFilterChanged = false;
		}

		if (mGiftPathChanged) { // 贴纸变化
			// A non-empty path enables the sticker through id 5003; a null or empty path sends
			// 5003 with false to turn it off.
			if (giftPath != null && !giftPath.isEmpty()) {
				JSONObject paramObject = new JSONObject();
				try {
					paramObject.put("path", giftPath);
					String strParam = paramObject.toString();
					mTestStep = 47;
					EffectsNative.applyEffectParam(mEffectHandle, 5003, true, strParam, 0);
					mTestStep = 48;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else {
				mTestStep = 45;
				EffectsNative.applyEffectParam(mEffectHandle, 5003, false, "", 0);
				mTestStep = 46;
			}
			mGiftPathChanged = false;
		}
		mTestStep = 49;
		// Renders with effectMat4 and the current time in milliseconds; the returned texture id
		// becomes the frame's output.
		int targetTextureId = EffectsNative.process(mEffectHandle, textureId, effectMat4, System.currentTimeMillis());
		mTestStep = 50;
		return targetTextureId;
	}

	/**
	 * The setters below may run on any thread; they only store values and raise flags that the
	 * handler thread reads on the next frame.
	 */
	public void setIsPublishAudioMute(boolean isMute) {
		isPublishAudioMute = isMute;
	}

	public void setZegoLiveRoom(ZegoLiveRoom liveRoom) {
		mCurZegoLiveRoom = liveRoom;
	}

	public void setSendPic(boolean isSend, String path, String hlPath) {
		SDKToolkit.INKELOGE("ljc", "VideoFilterGlTexture2dDemo setSendPic isSend=" + isSend);
		mSendPicPath = path;
		mIsSendPic = isSend;
		mSendHLPicPath = hlPath;

		startDetectSoundLevel();
	}

	public void enableBeauty(boolean enBeauty) {
		Log.e("ljc", "2dDemo enableBeauty:" +enBeauty);
		mEnBeauty = enBeauty;
	}

	/**
	 * Marks both the filter and the 1.0 beauty as changed, so the next frame sends two 4003
	 * updates.
	 */
	public void setBeautyParams(float filterValue, float smooth, float white) {
		SDKToolkit.INKELOGE("ljc", "setBeautyParams:filterValue" + filterValue + ",smooth=" + smooth + ",whiten=" + white);
		mCurSmooth = smooth;
		mCurWhiten = white;
		mCurFilterValue = filterValue;
		mCurFilterChanged = true;
		mCurBeautyChanged = true;
	}

	public void setCameraIsFront(boolean cameraIsFront) {
		mCameraIsFront = cameraIsFront;
	}

	public void setCameraIsMirror(boolean cameraisCapMirror) {
		this.mCameraisCapMirror = cameraisCapMirror;
	}

	public void setBeautyWhiteParams20(float white) {
		mCurWhiten20 = white;
		mCurBeautyWhiteChanged20 = true;
	}

	public void setBeautySmoothParams20(float smooth) {
		mCurSmooth20 = smooth;
		mCurBeautySmoothChanged20 = true;
	}

	public void setIsUseNeBeauty20(boolean isUse)
	{
		isUseNeBeauty20 = isUse;
	}

	public void setEnableBeauty20(boolean enable) {
		// Enabling marks all three 2.0 parameters changed and queues the one-shot 2.0 enable;
		// disabling queues the 1.0 enable and a resend of the 1.0 values. Both take effect only
		// while beauty is on and the effects handle exists.
		if(enable){
			isUseNeBeauty20 = true;
			enableBeauty20 = true;
			mCurBeautyReshapeChanged20 = true;

			mCurBeautyWhiteChanged20= true;
			mCurBeautySmoothChanged20 = true;

		}else {
			isUseNeBeauty20 = false;
			enableBeauty10 = true;
			mCurBeautyChanged = true;
		}
	}

	public void loadBeautyResPath(String path)
	{
		beautyResPath = path;
	}

	public void setBeautyReshape20(int type,float param) {
		switch (type) {
			case BEAUTY_FACE_THIN20:
				paramBeautyReshape20[0] = param;
				break;
			case BEAUTY_FACE_LITTLE20:
				paramBeautyReshape20[3] = param;
				break;
			case BEAUTY_FACE_NARROW20:
				paramBeautyReshape20[7] = param;
				break;
			case BEAUTY_EYE_ENLARGE20:
				paramBeautyReshape20[4] = param;
				break;
			case BEAUTY_NOSE_THIN20:
				paramBeautyReshape20[5] = param;
				break;
			case BEAUTY_MOUTH20:
				paramBeautyReshape20[1] = param;
				break;
			case BEAUTY_CHIN20:
				paramBeautyReshape20[6] = param;
				break;
			case BEAUTY_FOREHEAD20:
				paramBeautyReshape20[2] = param;
				break;
			default:
				break;
		}
		// Set even for an unknown type, which resends the unchanged values.
		mCurBeautyReshapeChanged20 = true;
	}

	public void setFaceSticker(String path, boolean isFaceGift) {
		this.isFaceGift = isFaceGift;
		giftPath = path;
		mGiftPathChanged = true;
	}

	public void setParamBeauty(int type, float param) {
		SDKToolkit.INKELOGE("ljc", "2dDemo setParamBeauty type:" +type + " value" + param);
		// Type 0 sets the filter value, 1 smoothing and 2 whitening; any other type is ignored and
		// no flag is raised.
		if(type == 0){
            mCurFilterValue = param;
			mCurFilterChanged = true;
		}else if (type == 2) {
			mCurWhiten = param;
			mCurBeautyChanged = true;
		} else if (type == 1) {
			mCurSmooth = param;
			mCurBeautyChanged = true;
		}
	}

	public void setFaceParam(int type, float param) {
		SDKToolkit.INKELOGE("ljc", "2dDemo setFaceParam type:" +type + " value" + param);
		// type indexes paramReshape directly, so it must be 0 to 9; its key is
		// EffectsControl.ikcv_reshape_keys at the same index.
		paramReshape[type] = param;
		mCurBeautyChanged = true;
	}

	public void loadFilter(String path) {
		SDKToolkit.INKELOGE("ljc", "2dDemo mloadFilter:" +path);
		mFilterPath = path;
		mCurFilterChanged = true;
	}

	public void setFourVideo(boolean isFour) {
		SDKToolkit.INKELOGE("ljc", "setFourVideo isFour=" +isFour);
		mIsFourVideo = isFour;
	}

    private void createPixelBufferPool(int count) {
        // Appends count direct buffers of mMaxBufferSize; it is called after the list is cleared
        // or while it is empty, so the pool holds exactly count slots and all of them are free.
        for (int index = 0; index < count; ++index) {
            PixelBuffer pixelBuffer = new PixelBuffer();
            pixelBuffer.buffer = ByteBuffer.allocateDirect(mMaxBufferSize);
            mProduceQueue.add(pixelBuffer);
        }
        mWriteRemain = count;
        mWriteIndex = -1;
    }

    private PixelBuffer getConsumerPixelBuffer() {
        if (mConsumeQueue.isEmpty())
            return null;
        return mConsumeQueue.poll();
    }

    private synchronized void returnProducerPixelBuffer(PixelBuffer pixelBuffer) {
        // Only slots with the current capacity are counted back, so slots from a pool that was
        // replaced do not inflate the free count.
        if (pixelBuffer.buffer.capacity() == mMaxBufferSize)
            mWriteRemain ++;
        else
            SDKToolkit.INKELOGE("ljc", "returnProducerPixelBuffer capacity: " + pixelBuffer.buffer.capacity() + ", mMaxBufferSize=" + mMaxBufferSize);
    }

	private void release()
	{
		SDKToolkit.INKELOGE("ljc", "release hasSurface : " + mEglBase.hasSurface());
		if (mEglBase.hasSurface()) {
			mEglBase.makeCurrent();

			if (mEffectHandle != -1) {
				EffectsNative.uninit(mEffectHandle);
				mEffectHandle = -1;
			}

			if (_frameBufferHandle != 0) {
				int[] name = new int[1];
				name[0] = _frameBufferHandle;
				GLES20.glDeleteFramebuffers(1, name, 0);
				_frameBufferHandle = 0;
			}

			if (mDrawer != null) {
				mDrawer.release();
				mDrawer = null;
			}

			if (sendPicTexId != -1) {
				GLHelper.deleteTex(sendPicTexId);
				sendPicTexId = -1;
			}

			if (sendHLPicTexId != -1) {
				GLHelper.deleteTex(sendHLPicTexId);
				sendHLPicTexId = -1;
			}

			if (mTextureId != 0) {
				SDKToolkit.INKELOGE("ljc", "release texture : " + mTextureId);
				int[] name = new int[1];
				name[0] = mTextureId;
				GLES20.glDeleteTextures(1, name, 0);
				mTextureId = 0;
			}

			glCheckError("release");
		}

		mEglBase.release();
        mEglBase = null;
	}

	// 识别人脸的回调
	private final EffectsNative.FaceDetectorConfig mDetectResult = new EffectsNative.FaceDetectorConfig(new IKCVFaceDetectListener() {
		@Override
		public void faceDetectResult(CheetahResult[] result) {
			if (VideoManager.faceDetectListener != null) {
				//2.0识别人脸的结果集
				VideoManager.faceDetectListener.FaceDetectResults(result,facewidth,faceHeight);
			}
		}
	});

	private EffectsNative.frameRotate getDetectRotation(int degree) {
		// Degrees other than 0, 90, 180 and 270 fall back to CLOCK_ROTATE_0.
		EffectsNative.frameRotate rotate = EffectsNative.frameRotate.CLOCK_ROTATE_0;
		switch (degree) {
			case 0:
				rotate = EffectsNative.frameRotate.CLOCK_ROTATE_0;
				break;
			case 90:
				rotate = EffectsNative.frameRotate.CLOCK_ROTATE_90;
				break;
			case 180:
				rotate = EffectsNative.frameRotate.CLOCK_ROTATE_180;
				break;
			case 270:
				rotate = EffectsNative.frameRotate.CLOCK_ROTATE_270;
				break;
		}
		return rotate;
	}

	private void detectProcess(byte[] data, int width, int height, int rotation, boolean isFlip) {
		// preprocess always passes rotation 0, so dRotation is 0 and the first rotation is
		// CLOCK_ROTATE_0, while the second is fixed at CLOCK_ROTATE_180; isFlip comes from the
		// mirror setting.
		boolean front = mCameraIsFront;
		mTestStep = 26;
		int dRotation = getDeviceRotation(rotation, front) % 360;
		facewidth = width;
		faceHeight = height;
		mTestStep = 27;
		EffectsNative.detect(mEffectHandle, data, width, height, 0, getDetectRotation(dRotation).ordinal(), getDetectRotation(180).ordinal(), isFlip, System.currentTimeMillis());
		mTestStep = 28;
	}

	private int preprocess(int textureId, ByteBuffer buffer, int width, int height) {
		// In picture mode the camera frame is replaced by the still picture and, while sound is
		// loud, by the highlight picture. Otherwise, with beauty on, the frame goes through
		// detection, effects and a final draw; with beauty off it returns the input texture
		// unchanged.
		int ret = textureId;
		if (mIsSendPic) {
			// The path comparison is by reference, so only a different String instance triggers a
			// reload.
			if (mSendPicPath != null && mSendPicPath != mPreSendPicPath) {

				mPreSendPicPath = mSendPicPath;
				if (mDrawer == null) {
					mTestStep = 8;
					mDrawer = new GLDrawer2D(VERTICES, TEXCOORD, false);
					mTestStep = 9;
					mDrawer.initRenderTex(width, height);
					mTestStep = 10;
				}

				mTestStep = 11;
				int[] texId = GLHelper.loadTextureFromPNG(null, mSendPicPath, null);
				mTestStep = 12;
				if (texId != null) {

					sendPicTexId = texId[0];

					SDKToolkit.INKELOGE("ljc", "pic w:" + texId[1] + " h:" + texId[2] + " tex w:" + width + " h:" + height);

					// 保证图片长宽是纹理的长宽
					Matrix.setIdentityM(mTexMatrix, 0);
					Matrix.setIdentityM(mTexHLMatrix, 0);
					// Width the picture would need to match the frame's aspect at its own height;
					// e.g. a 720 x 1280 frame and a 1000 x 1280 picture give fitWidth 720, so
					// scaleX 0.72 and disX 0.14 crop the centre horizontally.
					int fitWidth = texId[2] * width / height;
					if (fitWidth < texId[1]) {
						float disX = (texId[1] - fitWidth) / 2.f / texId[1];
						float scaleX = (float) fitWidth / texId[1];

						SDKToolkit.INKELOGE("ljc", "disX:" + disX + " scaleX:" + scaleX);
						Matrix.scaleM(mTexMatrix, 0, scaleX, 1, 0);
						Matrix.translateM(mTexMatrix, 0, disX, 0, 0);
					} else if (fitWidth > texId[1]) {
						// For a narrower picture, e.g. 500 x 1280 against fitWidth 720, scale is
						// about 0.694, fitHeight 1843 and disY about 0.153, shrinking both axes
						// and shifting vertically.
						float scale = (float) texId[1] / fitWidth;
						int fitHeight = (int) (texId[2] / scale);
						float disY = (fitHeight - texId[2]) / 2.f / fitHeight;
						Matrix.scaleM(mTexMatrix, 0, scale, scale, 0);
						Matrix.translateM(mTexMatrix, 0, 0, disY, 0);
					}
				}

				mTestStep = 13;
				if (mSendHLPicPath != null) {
					mTestStep = 14;
					int[] hlTexId = GLHelper.loadTextureFromPNG(null, mSendHLPicPath, null);
					mTestStep = 15;
					if (hlTexId != null) {
						sendHLPicTexId = hlTexId[0];

						SDKToolkit.INKELOGE("ljc", "pic HL w:" + hlTexId[1] + " h:" + hlTexId[2] + " tex w:" + width + " h:" + height);
					}
				}
			}

			if (mDrawer != null) {
                mTestStep = 16;
				ret = mDrawer.drawToTex(sendPicTexId, mTexMatrix, 0, width, height, 0);

                mTestStep = 17;
				// 需要高亮，本地声音大于10
				if (mCurZegoLiveRoom != null
						&& !isPublishAudioMute
						&& mCurAudioLevel > 10
						&& sendHLPicTexId != -1) {
                    mTestStep = 18;
					ret = mDrawer.drawToTex(sendHLPicTexId, mTexHLMatrix, 0, width, height, 0);
				}
			}
            mTestStep = 19;
			// Blend state stays set in the context, so each branch sets it explicitly: enabled for
			// picture mode, disabled otherwise.
			GLES20.glEnable(GLES20.GL_BLEND);
			GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            mTestStep = 20;
		} else {
			GLES20.glDisable(GLES20.GL_BLEND);

			// In picture mode onFirstRender is not reached, so isFirstRender stays true until a
			// frame arrives with picture mode off.
			if (isFirstRender) {
                mTestStep = 21;
				onFirstRender(width, height);
				isFirstRender = false;
                mTestStep = 22;
			}

			if (mEnBeauty) {
                mTestStep = 23;
				// Copies at most bufferData.length bytes of the RGBA frame and converts them to
				// NV21 for the face detector.
				buffer.get(bufferData, 0, Math.min(bufferData.length, buffer.remaining()));
                mTestStep = 24;
				YUVTools.ARGBToNV21(bufferData, bufferYUV,width, height);
                mTestStep = 25;
				if (_isEnableFaceReshape && bufferYUV != null) {
					detectProcess(bufferYUV, width, height, 0, mCameraisCapMirror);
				}
				if (mEffectHandle != -1) {
					ret = processIkcvEffects(ret, width, height);
				}

				if (mDrawer != null) {
                    mTestStep = 51;
					ret = mDrawer.drawToTex(ret, mTexDisplayMatrix, 0, width, height, 0);
                    mTestStep = 52;
					glCheckError("drawToTex");
				}
			}
		}

		return ret;
	}

    /**
     * The value is used as milliseconds, so the logger prints every 5 seconds; the pool is shared
     * with the sound-level task.
     */
    private final int COUNTDOWN_SECONDS = 5000;
    ScheduledExecutorService mThreadPool = Executors.newScheduledThreadPool(3);
    private void startTestLogPrintf() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                try {
                    SDKToolkit.INKELOGE("ljc", "ANR mTestCount=" + mTestCount + ", mTestStep=" + mTestStep + " ,mWriteRemain=" + mWriteRemain);
                } catch (Exception e) {
                    e.printStackTrace();
                    SDKToolkit.INKELOGE("ljc", "startTestLogPrintf e=" + e.toString());
                }
            }
        };

        try {
            mThreadPool.scheduleWithFixedDelay(task, 0, COUNTDOWN_SECONDS, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            SDKToolkit.INKELOGE("ljc", "scheduleWithFixedDelay e=" + e.toString());
        }
    }

    private boolean mDetectTaskRunning = false;

	private void startDetectSoundLevel() {
	    // The flag keeps a second sound task from being scheduled; stopThreadPool and
	    // allocateAndStart clear it.
	    if (mDetectTaskRunning) return;

		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				try
				{
					if (mCurZegoLiveRoom != null) {
                        mCurAudioLevel = mCurZegoLiveRoom.getCaptureSoundLevel();
                    }
				}catch (Exception e) {
					e.printStackTrace();
					SDKToolkit.INKELOGE("ljc", "startDetectSoundLevel e=" + e.toString());
				}
			}
		};

        mDetectTaskRunning = true;
		try {

			mThreadPool.scheduleWithFixedDelay(task, 0, 300, TimeUnit.MILLISECONDS);
		} catch (Exception e) {
			SDKToolkit.INKELOGE("ljc", "scheduleWithFixedDelay e=" + e.toString());
		}
	}

	private void stopThreadPool() {
	    // Once shut down, the pool rejects new tasks until allocateAndStart replaces it, and
	    // schedule calls meanwhile only log the exception.
	    if (!mThreadPool.isShutdown())
	        mThreadPool.shutdown();
        mDetectTaskRunning = false;
	}
}
