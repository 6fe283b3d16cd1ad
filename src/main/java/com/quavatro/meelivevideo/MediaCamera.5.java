package com.quavatro.meelivevideo;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.view.Surface;
import android.view.SurfaceView;

import com.quavatro.glrender.GLRenderer;
import com.quavatro.inke.effects.EffectsNative;
import com.quavatro.inke.effects.IKCVEffectsListener;
import com.quavatro.meelivevideo.device_adapt.AdaptConfigMgr;
import com.quavatro.meelivevideo.mp4processor.Mp4Processor;
import com.quavatro.meelivevideo.mp4processor.core.IObserver;
import com.quavatro.meelivevideo.mp4processor.mediaplayer.RenderBean;
import com.quavatro.meelivevideo.quality.maidian.Maidian;
import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.quavatro.meelivevideo.utilities.SensorOrientation;
import com.quavatro.meelivevideo.utilities.SensorOrientationListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import java.util.Queue;
import java.util.concurrent.ExecutorService;

import sensetime.FrameConfig;
import sensetime.ShaderMagic;

import us.pinguo.pgskinprettifyengine.PGGLContextManagerGL14;

public class MediaCamera implements Handler.Callback, IKCVEffectsListener, VideoEvent.EventListener, IObserver<RenderBean>,
        SensorOrientationListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ExecutorService mThreadPool;
    private long mRenderRequest;
    private final Object dataCopyLock;
    private byte[] storeCameraData;
    private byte[] processCameraData;
    private Camera storeCamera;
    private Camera processCamera;
    private byte[] tData;

    private boolean cameraThreadIsRuning;
    private boolean cameraThreadStop;

    private int preview_width;
    private int preview_height;
    public Camera mCamera = null;
    private boolean isPreviewStart;

    private GLSurfaceView mGLSurfaceView;
    private GLRenderer mRenderer;

    private boolean needAsyncInit;
    private boolean needAsyncDataProcess;

    private Mp4Processor mMp4Processor;
    private int init_rst;
    private int camera_position;

    private int uiTextureId;
    private SurfaceTexture mUITexture;
    private Surface mSurfaceForGuessWord;

    private boolean isParamNEChanged;
    private boolean isParamNEFilterChanged;
    private boolean isFileLoadChanged;
    private ShaderMagic mShaderMagic;

    private SurfaceCameraDrawer sfDrawer;
    boolean useFixRot;
    private int cameraFacing;
    public boolean frontRotRevert;

    private boolean mIsEnableEffect;
    private boolean mIsShowBeautyFace;
    private boolean isUseSurfaceEncode;
    private boolean mCpuBeautyInit;
    private int cameraTextureId;
    private SurfaceTexture mCameraTexture;
    private Surface mGLSurface;
    private Surface mNewGLSurface;
    public CameraShader mCameraShader;
    private int mCameraOneFrameTime; //摄像头每帧间隔时间（ms）
    private boolean mIsSupportEGlImage;

    private Thread uploadThread;

    private boolean mIsNEFilesLoadSuccessed;

    private Queue<Runnable> mDrawQueue;

    private long lastUseTime;

    private int mInitDropFrameCount;

    public boolean mIsMutliMirror;
    public boolean mIsFourVideo;
    private PGGLContextManagerGL14 m_pGlContext;
    public static boolean rotate_change = false;
    public static int mPreviewFormat = ImageFormat.NV21;

    private Context mContext;

    private int screenWidth;
    private int screenHeight;
    private boolean mIsVGANotCut;

    /**
     * @Description orientation
     */
    private SensorOrientation mSensorOrientation;
    private Camera.CameraInfo mCameraInfo;


    boolean m_bIsFirstFrame;


    private void asyncInit() {
        // When a patch is installed for this method, the patch runs instead and the body is
        // skipped. The same check opens the other methods.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 286, new Class[0], Void.class).isSupported) {
            return;
        }

        mInitDropFrameCount = 0;
        // Full GL setup runs only while no context exists. Later calls only refresh the
        // camera-side flag of the shader.
        if (null == m_pGlContext) {
            if (AdaptConfigMgr.getInstance().SupportBeauty()) {
                mIsSupportEGlImage = true;
                m_bIsFirstFrame = true;
            }
            m_pGlContext = new PGGLContextManagerGL14();
            m_pGlContext.initGLContext(1);
            m_pGlContext.addSurface(null);
            m_pGlContext.activateOurGLContext();
            if (null != mMp4Processor) {
                mMp4Processor.SetShareEGLContext(getEGLContext());
            }

            if (isUseSurfaceEncode) {
                mIsShowBeautyFace = true;
                // camera_position 0 is treated as the back camera.
                mCameraShader.isBackCamera = camera_position == 0;

                cameraTextureId = m_pGlContext.createGLExtTexture();
                mCameraTexture = new SurfaceTexture(cameraTextureId);
            }

            uiTextureId = m_pGlContext.createGLExtTexture();

            mUITexture = new SurfaceTexture(uiTextureId);
            // The UI texture buffer takes the screen size passed to init(), not the preview size.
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
            // The first argument is true for any preview format other than NV21.
            mShaderMagic.setFrameSize(mPreviewFormat != ImageFormat.NV21, preview_width, preview_height, screenWidth, screenHeight);
            mShaderMagic.setOrientation(mCameraInfo.orientation, false);


        } else {
            if (isUseSurfaceEncode) {
                mCameraShader.isBackCamera = camera_position == 0;
            }
        }

        // The shared context is handed over on every asyncInit, so an Mp4Processor set after the
        // first init still receives it.
        if (null != mMp4Processor) {
            mMp4Processor.SetShareEGLContext(getEGLContext());
        }


        FrameConfig b = new FrameConfig(preview_width, preview_height, mPreviewFormat, mCameraInfo.orientation, screenWidth, screenHeight);
        // Camera.CameraInfo.CAMERA_FACING_BACK is 0, so any other facing counts as front.
        b.frontFacing = mCameraInfo.facing != 0;


        mShaderMagic.setVGANotCut(mIsVGANotCut);

        mShaderMagic.setFrameSize(mPreviewFormat != ImageFormat.NV21, preview_width, preview_height, screenWidth, screenHeight);
        mShaderMagic.setOrientation(mCameraInfo.orientation, false);

        SDKToolkit.INKELOGE("ljc", "init_rst:" + init_rst + " camera_position:" + camera_position);
        // An init_rst of 0 means success. A GLSurfaceView is preferred over a plain Surface. In
        // surface-encode mode the camera is attached to the external texture instead, but only
        // once preview has started. Failures there are only logged.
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

    public void setMp4Processor(Mp4Processor _mp4Processor) {
        mMp4Processor = _mp4Processor;
    }

    public static boolean ikcveffectsCheckLicense(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 287,
                new Class[]{String.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Only 0 means the license check passed. Any other code returns false.
        int n = EffectsNative.checkLicense(key);
        SDKToolkit.INKELOGE("ljc", "ikcveffectsCheckLicense:" + (n == 0));
        if (n != 0) {
            android.util.Log.e("mediaCamera", "ikcveffects checkLicense faild");
            return false;
        }
        return true;
    }


    /**
     * @brief 美颜算法集合
     */
    private static String beautyResPath = null;

    public static void loadBeautyResPath(String strResPath) {
        beautyResPath = strResPath;
    }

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

        // A different view or surface drops the old renderer and surface, so initGL or initSurface
        // builds new ones. useNewSurface records that the surface changed.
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
        // In surface-encode mode the surface goes only to mNewGLSurface. mGLSurface stays as it
        // was or null.
        if (isUseSurfaceEncode) {
            mNewGLSurface = surface;
        } else {
            mGLSurfaceView = (GLSurfaceView) GLSurfaceView;
            mGLSurface = surface;
        }

        init_rst = private_init(this.preview_width, this.preview_height, this.camera_position);

        // These flags are raised after private_init and the field updates above, so the worker
        // sees the new sizes when it picks them up.
        needAsyncInit = true;
        isParamNEChanged = false;
        isFileLoadChanged = false;
        isParamNEFilterChanged = false;


        // For "inke" nothing is copied. The files count as loaded only if loadBeautyResPath
        // already set a path.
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

            // If there is no application context or external files dir, strResPath stays null.
            // That null is passed to copyResources and becomes beautyResPath.
            if (null != SDKToolkit.getApplicationContext() && null != SDKToolkit.getApplicationContext().getExternalFilesDir(null)) {
                strResPath = IKCVAssetsHelper.pathResource(SDKToolkit.getApplicationContext());
            }
            mIsNEFilesLoadSuccessed = IKCVAssetsHelper.copyResources(SDKToolkit.getApplicationContext(), filterSource, strResPath);

            beautyResPath = strResPath;
        }


        // Only one worker runs at a time. If it is already running, init() only raises
        // needAsyncInit, and the running worker redoes asyncInit with the new sizes.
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
                    // The worker loop runs until cameraThreadStop is set. Each pass does any
                    // pending init, takes a copy of the latest frame under dataCopyLock, processes
                    // it outside the lock and then sleeps out the rest of the frame interval. For
                    // example, with mCameraOneFrameTime at 40 ms and a pass of 15 ms, it sleeps 25
                    // ms. A pass of 40 ms or more gets no sleep.
                    while (!cameraThreadStop) {
                        final long startTime = System.currentTimeMillis();
                        if (needAsyncInit) {
                            // The flag is cleared before asyncInit runs, so an init() call made
                            // during asyncInit sets it again and gets one more pass.
                            needAsyncInit = false;
                            asyncInit();
                        }
                        if (needAsyncDataProcess) {
                            synchronized (dataCopyLock) {
                                if (storeCameraData == null) {
                                    // Leaving the synchronized block through continue releases the
                                    // lock. It also skips processing and the pacing sleep, so the
                                    // next pass starts at once until a first frame is stored.
                                    continue;
                                }
                                // The work buffer is reallocated only when the frame size changes
                                // and is reused otherwise. For example, a 1280x720 NV21 frame
                                // takes 1280*720*3/2 = 1,382,400 bytes.
                                if (processCameraData == null || processCameraData.length != storeCameraData.length) {
                                    processCameraData = null;
                                    processCameraData = new byte[storeCameraData.length];
                                }
                                try {
                                    System.arraycopy(storeCameraData, 0, processCameraData, 0, storeCameraData.length);
                                } catch (Exception e) {
                                    android.util.Log.e("ljc", "Exception e=" + e.toString());
                                }
                                // tData and processCamera are set inside the lock so they match
                                // the frame just copied. cameraPreProcess reads them after the
                                // lock is released, so the producer can store the next frame in
                                // the meantime.
                                tData = processCameraData;
                                processCamera = storeCamera;
                            }
                            cameraPreProcess();
                            // Queued runnables run only on passes that processed a frame. The
                            // queue lock is held while they run, so runAfterCameraProcess callers
                            // on other threads wait until the queue is drained.
                            runAll(mDrawQueue);  //执行在线程中的一些应用
                        }
                        lastUseTime = System.currentTimeMillis() - startTime;
                        if (mCameraOneFrameTime > lastUseTime) {
                            try {
                                Thread.sleep(mCameraOneFrameTime - lastUseTime);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Teardown runs on the worker thread itself, which is the thread that ran
                    // asyncInit. cameraThreadIsRuning is cleared last, so init() starts a new
                    // worker only after finalReleaseGL has returned.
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
        // Callers on any thread can queue work. It runs on the camera worker after a processed
        // frame.
        synchronized (mDrawQueue) {
            mDrawQueue.add(runnable);
        }
    }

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

    boolean useNewSurface;

    private void initSurface() {
        // Formats other than NV21 are drawn through an external OES texture.
        boolean mTextureExternalOES = false;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 291, new Class[0], Void.class).isSupported) {
            return;
        }
        if (mPreviewFormat != ImageFormat.NV21) {
            mTextureExternalOES = true;
        }
        SDKToolkit.INKELOGE("ljc", "ljc  initSurface");
        // The first call creates the drawer. Later calls reuse it on the new surface and raise
        // rotate_change.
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
                    // The callback can arrive after the drawer was cleared. In that case it does
                    // nothing.
                    if (sfDrawer == null) {
                        return;
                    }
                    setCameraPreviewTexture();

                    if (!isUseSurfaceEncode) {
                        // With fixed rotation, back cameras get 90 and front cameras 270.
                        // Otherwise the sensor orientation is negated for a front camera with
                        // frontRotRevert or effects on, or when VGA is not cut. For example, an
                        // orientation of 270 becomes -270. In all other cases it is used as is.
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
                    setCameraPreviewTexture();
                    try {
                        // Same rotation rules as the surface drawer. Errors are logged and the
                        // rotation is left as it was.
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

            // GLSurfaceView accepts these settings only before setRenderer. The config is RGBA
            // 8888 with a 16-bit depth buffer and no stencil.
            mGLSurfaceView.setEGLContextClientVersion(2);
            mGLSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
            mGLSurfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);

            mRenderer.initCvFaceEngine(context);
            mRenderer.setPreviewSize(preview_width, preview_height);

            android.util.Log.e("MediaCamera", "initGL  setRenderer");
            mGLSurfaceView.setRenderer(mRenderer);
            // Continuous mode redraws every frame without waiting for requestRender.
            mGLSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        } else {
            android.util.Log.e("MediaCamera", "initGL  render == null");
            // With an existing renderer, only the preview size and texture binding are refreshed,
            // and rotate_change is raised.
            mRenderer.setPreviewSize(preview_width, preview_height);
            rotate_change = true;
            setCameraPreviewTexture();
        }
    }
}
