/*
 * Captures the screen through a MediaProjection virtual display, renders each frame with OpenGL,
 * optionally with a watermark quad drawn on top, and hands the result to a VideoSender.
 * initScreenCapturer must run first to store the projection, frame size and watermark geometry.
 * startCapture then runs the inner DrawTask on a shared thread pool; its onStart builds the GL
 * objects and the virtual display and queues a draw loop that re-queues itself. In hardware mode
 * each frame is drawn into the H264Encoder's input surface; otherwise it is drawn offscreen and
 * read back into the shared gpuData array. stopCapture clears mIsRecording, wakes the loop and
 * blocks until onStop has nulled gpuData.
 */
package com.quavatro.meelivevideo;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.opengl.Matrix;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.serenegiant.glutils.EGLBase;
import com.serenegiant.glutils.EglTask;
import com.serenegiant.glutils.GLDrawer2D;
import com.serenegiant.glutils.GLHelper;

import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/*
 * 通过 MediaProjection 采集屏幕图像，可叠加水印后交给 VideoSender
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ScreenCapturer {

    /**
     * When true, frames are drawn into the encoder input surface obtained through the VideoSender;
     * when false, they are rendered offscreen and read back as RGBA bytes.
     */
    private boolean useHardSurface = false; //false 为软编vs
    private int mWidth, mHeight;
    private String mWMPath; //水印路径
    private float mWMX, mWMY; //水印位置
    private Bitmap mWmBmp;
    /**
     * Set in initScreenCapturer to the inverse of the caller's scale; together with the two
     * translation fields it builds mTexMVPMatrix in onStart.
     */
    private float mTexWscale; // scale图像生成正式图像
    private float mTexHscale;
    private float mTexWtrans;
    private float mTexHtrans;

    /**
     * Shared by every instance; its threads are named ScreenCapturer0, ScreenCapturer1 and so on,
     * from a counter that is never reset.
     */
    private static ExecutorService mThreadPool = Executors.newCachedThreadPool(new ThreadFactory() {
        AtomicInteger atomic = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r , "ScreenCapturer" + atomic.getAndIncrement());
        }
    });

    private MediaProjection mMediaProjection;
    /**
     * Built once per capturer with no shared EGL context; startCapture submits this same object to
     * the pool.
     */
    private final DrawTask mScreenCaptureTask = new DrawTask(null, 0);
    VideoEvent.EventListener mEventListener;
    /**
     * Used only to derive the draw loop's wait: 15 gives 1000/15 = 66.67, truncated to 66 ms.
     */
    int fps = 15;

    /**
     * Full-screen quad corners in triangle-strip order: top-right, top-left, bottom-right,
     * bottom-left.
     */
    private static final float[] VERTICES = { 1f, 1f, -1f, 1f, 1f, -1f, -1f, -1f };
    /**
     * Texture corners matched one-to-one to VERTICES, used when drawing into the encoder surface.
     */
    private static final float[] TEXCOORD_HD = { 1f, 1f, 0f, 1f, 1f, 0f, 0f, 0f };
    // change left-top of the input image to origin
    private static final float[] TEXCOORD_ST = { 1f, 0f, 0f, 0f, 1f, 1f, 0f, 1f };

    public void setFreezeTimeout(long t){
        mSCFreezeTimeout = t;
    }
    public void setEventListener(VideoEvent.EventListener l) {
        mEventListener = l;
    }

    /**
     * Lock and wait object for the draw loop; stopCapture notifies it, so a waiting iteration
     * wakes at once instead of after the full interval.
     */
    private final Object mSync = new Object();
    private boolean requestDraw;
    private boolean mIsRecording = false;
    public void setUseHardSurface(boolean use) {
        useHardSurface = use;
    }
    private boolean showWaterMark = false;
    public void setShowWaterMark(boolean show) {
        showWaterMark = show;
    }
    private VideoSender mVideoSender = null;
    private H264Encoder mH264Encoder = null;
    /**
     * One RGBA frame of width × height × 4 bytes, allocated in onStart and nulled in onStop;
     * stopCapture polls it for null to learn that the task has finished.
     */
    private byte []gpuData = null;
    /**
     * Created in startCapture on a fresh callback thread; onStart passes it to the projection and
     * display so their callbacks run there.
     */
    private Handler mHandler = null;
    private long mSCFreezeTimeout = 15000; // 画面无更新超时(ms)

    /**
     * Only onStopped does more than log: it forwards MP_STOPED to the event listener when one is
     * set.
     */
    private final VirtualDisplay.Callback mCallback = new VirtualDisplay.Callback() {
        @Override
        public void onPaused() {
            SDKToolkit.INKELOGE("ljc","mediaProjection onPaused");
        }

        @Override
        public void onResumed() {
            SDKToolkit.INKELOGE("ljc","mediaProjection onResumed");
        }

        @Override
        public void onStopped() {
            SDKToolkit.INKELOGE("ljc","mediaProjection onStopped");
            if (mEventListener != null) {
                mEventListener.onVideoEvent(VideoEvent.MP_STOPED);
            }
        }
    };

    /**
     * Registered in onStart; it only logs.
     */
    private final MediaProjection.Callback mCallback2 = new MediaProjection.Callback() {
        @Override
        public void onStop() {
            SDKToolkit.INKELOGE("ljc","mediaProjection onStopped 2");
        }
    };

    /**
     * Only stores values, and no GL work happens here, so this must precede startCapture. Example:
     * ws = 0.5 and wtrans = 0 give mTexWscale = 2 and mTexWtrans = 1 - 0.5 - 0 = 0.5; hs = 0.5 and
     * htrans = 0 give mTexHscale = 2 and mTexHtrans = -(1 - 0.5) = -0.5.
     */
    public void initScreenCapturer(MediaProjection mp, int w,int h, String path,Bitmap bmp, float x, float y, float wtrans, float htrans,float ws, float hs) {
        mMediaProjection = mp;
        mWidth = w;
        mHeight = h;
        mWMPath = path;
        mWMX = x;
        mWMY = y;
        mTexWscale = 1.0f/ws;
        mTexHscale = 1.0f/hs;
        mTexWtrans = 1f - (1f/mTexWscale) - wtrans;
        mTexHtrans = - (1f - (1f/mTexHscale) ) + htrans;
        mWmBmp = bmp;
    }

    public void setVideoSender(VideoSender s) {
        mVideoSender = s;
    }

    /**
     * Runs on a pool thread: onStart sets up, then mDrawTask re-queues itself until recording
     * stops.
     */
    private final class DrawTask extends EglTask {
        private EGLBase.IEglSurface captureSurface;
        private SurfaceTexture mSourceTexture;
        private Surface mSourceSurface;
        private VirtualDisplay display;
        private EGLBase eglBase;
        private int mTexId;
        private int mbTexId = -1;
        private EGLBase.IEglSurface mEncoderSurface = null;
        private boolean needChangeEncodeSurface = false;
        private GLDrawer2D mDrawer;
        private final float[] mTexMVPMatrix = new float[16];
        private final float[] mTexMatrix = new float[16];
        private final float[] mbTexMatrix = new float[16];
        ByteBuffer gpuDataBuf;

        public DrawTask(EGLBase.IContext sharedContext, int flags) {
            super(sharedContext, flags);
        }

        private int glHandle;
        private int pboSize;
        private int[] pboId = new int[1];

        /**
         * A non-zero handle enables the PBO readback path; zero falls back to glReadPixels into
         * the client buffer.
         */
        private boolean LoadGlesV3() {
            glHandle = VideoEffect.glLoadGlesV3();
            return glHandle!=0;
        }

        /**
         * Allocates one pixel-pack buffer of the given size and unbinds it, so later ordinary
         * reads are not redirected into it.
         */
        private void initPbo(int size) {
            pboSize = size;
            GLES30.glGenBuffers(1, pboId, 0);
            GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, pboId[0]);
            VideoEffect.glBufferDataPBO(glHandle, GLES30.GL_PIXEL_PACK_BUFFER, pboSize, 0, GLES30.GL_DYNAMIC_READ);
            GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);
        }

        /**
         * While a pack buffer is bound, the last read argument is an offset into the PBO, not a
         * client pointer. The mapped range is copied into gpuData, whose length equals pboSize
         * (both width × height × 4), so the copy fills it exactly; the buffer is then unmapped and
         * unbound.
         */
        private void readPbo() {
            GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, pboId[0]);
            VideoEffect.glReadPixelsPBO(glHandle, 0, 0, mWidth, mHeight, GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE, 0);
            ByteBuffer MapBuffer = (ByteBuffer) GLES30.glMapBufferRange(GLES30.GL_PIXEL_PACK_BUFFER, 0, pboSize, GLES30.GL_MAP_READ_BIT);
            MapBuffer.rewind();
            MapBuffer.get(gpuData);
            GLES30.glUnmapBuffer(GLES30.GL_PIXEL_PACK_BUFFER);
            GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onStart() {
            SDKToolkit.INKELOGE("ljc","screen capture onStart 1");
            // Hardware mode draws on the encoder surface later, so it makes no offscreen target.
            // Software mode creates a separate GLES 3 EGLBase from this task's context, with a
            // width × height offscreen surface and vertically flipped texture coordinates.
            if (useHardSurface) {
                mDrawer = new GLDrawer2D(VERTICES, TEXCOORD_HD, true);
            } else {
                eglBase = EGLBase.createFrom(3, getContext(), false, 0, false);
                captureSurface = eglBase.createOffscreen(mWidth, mHeight);
                mDrawer = new GLDrawer2D(VERTICES, TEXCOORD_ST, true);
            }
            if (LoadGlesV3()) {
                int size = mWidth*mHeight*4;
                initPbo(size);
            }
            // This is the texture the SurfaceTexture below streams screen frames into.
            mTexId = mDrawer.initTex();
            Matrix.setIdentityM(mTexMVPMatrix,0);
            Matrix.setIdentityM(mTexMatrix,0);
            // Scale followed by translate means the translation is in scaled units: with scale 2
            // and translation 0.5, x maps to 2(x + 0.5) = 2x + 1.
            Matrix.scaleM(mTexMVPMatrix,0,mTexWscale,mTexHscale,0);
            Matrix.translateM(mTexMVPMatrix,0,mTexWtrans,mTexHtrans,0);
            //找到图片并生成纹理
            if (mWMPath != null || mWmBmp != null) {
                // The result is read as texture id, image width and image height.
                int []texinfo = GLHelper.loadTextureFromPNG(null, mWMPath, mWmBmp);
                if (texinfo != null) {
                    mbTexId = texinfo[0];
                    int iw = texinfo[1];
                    int ih = texinfo[2];
                    // Example: a 128 px watermark on a 640 px frame gives ws = 0.2 and wtrans = 1
                    // - 5 + 5·mWMX. Scaling then maps quad x in [-1, 1] to [-1 + mWMX, -0.6 +
                    // mWMX], so mWMX = 0 puts the watermark at the left edge. The look-at view is
                    // applied last and flips y.
                    float ws = (float)iw/(float)mWidth;
                    float hs = (float)ih/(float)mHeight;
                    SDKToolkit.INKELOGE("ljc","mbTexId:"+mbTexId);
                    float wtrans = 1 - 1/ws + mWMX/ws;
                    float htrans = 1 - 1/hs + mWMY/hs;
                    Matrix.setIdentityM(mbTexMatrix,0);
                    Matrix.setLookAtM(mbTexMatrix, 0, 0.0f, 0.0f, -1f, 0f, 0f, 0f, 0f, -1f, 0.0f);
                    Matrix.scaleM(mbTexMatrix, 0,ws,hs,0.0f);
                    Matrix.translateM(mbTexMatrix, 0,wtrans,htrans,0.0f);
                }
            }
            // Screen frames arrive here. The frame listener only stamps lastOKTime, and the draw
            // loop latches frames on its own schedule.
            mSourceTexture = new SurfaceTexture(mTexId);
            mSourceTexture.setDefaultBufferSize(mWidth,mHeight);
            mSourceSurface = new Surface(mSourceTexture);
            lastOKTime = System.currentTimeMillis();
            mSourceTexture.setOnFrameAvailableListener(mOnFrameAvailableListener,null);
            // gpuDataBuf wraps gpuData, so a read into the buffer writes straight into the array
            // passed to previewFrame.
            gpuData = new byte[mWidth*mHeight*4];
            gpuDataBuf = ByteBuffer.wrap(gpuData);
            intervals = (long) (1000f / fps);
            // The display is created last, after the surface, buffers and interval exist, so its
            // first frame finds them ready. The projection and the display report to the capture's
            // callback thread.
            mMediaProjection.registerCallback(mCallback2, mHandler);
            display = mMediaProjection.createVirtualDisplay("Capturing Display", mWidth, mHeight,
                    1, 1, mSourceSurface, mCallback, mHandler);
            SDKToolkit.INKELOGE("ljc","screen capture onStart");
            queueEvent(mDrawTask);
        }

        @Override
        public void onStop() {
            SDKToolkit.INKELOGE("ljc","screen capture onStop 1");
            // The drawer is released while the offscreen surface is current, so its GL objects are
            // freed in that context. The second drawer check covers hardware mode, which has no
            // offscreen surface.
            if (captureSurface != null) {
                captureSurface.makeCurrent();
                if (mDrawer != null) {
                    mDrawer.release();
                    mDrawer = null;
                }
                captureSurface.release();
                captureSurface = null;
            }
            if (mDrawer != null) {
                mDrawer.release();
                mDrawer = null;
            }
            if (mSourceSurface != null) {
                mSourceSurface.release();
                mSourceSurface = null;
            }
            if (mSourceTexture != null) {
                mSourceTexture.release();
                mSourceTexture = null;
            }
            if (eglBase != null) {
                eglBase.release();
                eglBase = null;
            }
            if (mEncoderSurface != null) {
                mEncoderSurface.release();
                mEncoderSurface = null;
            }
            // Restores the task's own context before the display is released; the projection is
            // only dereferenced, not stopped.
            makeCurrent();
            if (display != null) {
                display.release();
            }
            if (mMediaProjection != null) {
                mMediaProjection = null;
            }
            // Nulling this is what lets a waiting stopCapture return.
            gpuData = null;
            SDKToolkit.INKELOGE("ljc","screen capture onStop");
        }

        @Override
        public boolean onError(Exception e) {
            return false;
        }

        @Override
        public Object processRequest(int request, int arg1, int arg2, Object obj) {
            return null;
        }
        /**
         * Time of the last delivered frame; the frame listener writes it, and so does the loop
         * when it reports a freeze.
         */
        long lastOKTime = 0;
        private long intervals;

        private final SurfaceTexture.OnFrameAvailableListener mOnFrameAvailableListener
                = new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                lastOKTime = System.currentTimeMillis();
            }
        };

        /**
         * Each call is one iteration. It waits up to intervals ms on mSync, or less if stopCapture
         * notifies. It then renders and re-queues itself, or, once recording has stopped, ends the
         * task with releaseSelf.
         */
        private final Runnable mDrawTask = new Runnable() {
            @Override
            public void run() {
                synchronized(mSync) {
                    final boolean b = requestDraw;
                    if (!requestDraw) {
                        try {
                            // An interrupt returns without re-queuing, which ends the loop.
                            mSync.wait(intervals);
                            requestDraw = false;
                        } catch (final InterruptedException e) {
                            return;
                        }
                    }
                }
                if (mIsRecording) {
                    // Latches the newest frame. If none arrived, the previous image is drawn
                    // again, so output follows the loop's rate rather than the screen's.
                    mSourceTexture.updateTexImage();
                    mSourceTexture.getTransformMatrix(mTexMatrix);
                    requestDraw = false;
                    long curt = System.currentTimeMillis();
                    // With the default 15000 ms, 15 s without a frame sends event 601; resetting
                    // lastOKTime means the event repeats only after another full timeout.
                    if (curt - lastOKTime > mSCFreezeTimeout) { //timeout没有出来数据认为界面休眠了
                        SDKToolkit.INKELOGE("ljc","sc frame update stoped timeout:"+(curt - lastOKTime));
                        lastOKTime = curt;
                        if (mVideoSender != null) {
                            mVideoSender.sendEvent(601);
                        }
                    }
                    if (useHardSurface) {
                        // The encoder's listener, registered below, sets this flag when the
                        // encoder replaces its input surface; the new surface is wrapped at the
                        // next iteration.
                        if (needChangeEncodeSurface) {
                            mEncoderSurface = getEgl().createFromSurface(mH264Encoder.curEncoderSurface);
                            needChangeEncodeSurface = false;
                            SDKToolkit.INKELOGE("ljc","mEncoderSurface changed");
                            SDKToolkit.sdkLogString(5,"mEncoderSurface change:"+mEncoderSurface);
                        }
                        if (mEncoderSurface != null) {
                            mEncoderSurface.makeCurrent();
                            if (showWaterMark) {
                                mDrawer.draw(mTexId,mbTexId, mTexMVPMatrix, mTexMatrix, mbTexMatrix, 0);
                            } else {
                                mDrawer.draw(mTexId,-1, mTexMVPMatrix, mTexMatrix, null, 0);
                            }
                            mEncoderSurface.swap();
                        } else if (mH264Encoder != null && mEncoderSurface == null) {
                            SDKToolkit.INKELOGE("ljc", "mEncoderSurface get");
                            SDKToolkit.sdkLogString(5,"sr get mEncoderSurface OK");
                            mH264Encoder.setSurfaceChnageListener(new H264Encoder.SurfaceChnageListener() {
                                @Override
                                public void onEncodeSurfaceChanged() {
                                    needChangeEncodeSurface = true;
                                }
                            });
                            mEncoderSurface = getEgl().createFromSurface(mH264Encoder.curEncoderSurface);

                        }
                        if (mVideoSender != null) {
                            mVideoSender.previewFrame(gpuData);
                            if (mH264Encoder == null) {
                                mH264Encoder = (H264Encoder)mVideoSender.getHWEncoder();
                            }
                        }
                    } else {
                        // The flipped texture coordinates make glReadPixels, which returns the
                        // bottom row first, deliver the image's top row first.
                        captureSurface.makeCurrent();
                        mDrawer.draw(mTexId, showWaterMark ? mbTexId : -1, mTexMVPMatrix, mTexMatrix, showWaterMark ? mbTexMatrix : null, 0);
                        captureSurface.swap();
                        if (mVideoSender != null) {
                            long t1 = System.currentTimeMillis();
                            gpuDataBuf.clear();
                            if (glHandle!=0) {
                                readPbo();
                            } else {
                                GLES20.glReadPixels(0, 0, mWidth, mHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, gpuDataBuf);
                            }
                            SDKToolkit.INKELOGE("ljc","++++++++read pbo time:" + (System.currentTimeMillis() - t1));
                            mVideoSender.previewFrame(gpuData); // 读回的 GPU 数据交给 VideoSender
                        }
                    }
                    // Switches back to the task's own surface and clears it before re-queuing, so
                    // every iteration starts from this context.
                    makeCurrent();
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                    GLES20.glFlush();
                    queueEvent(this);
                } else {
                    releaseSelf();
                }
            }
        };
    }

    /**
     * Each call starts a new callback thread. The handler must exist before the task runs, because
     * onStart passes it to registerCallback and createVirtualDisplay. mIsRecording is set before
     * queuing so that the first iteration renders.
     */
    public void startCapture() {
        HandlerThread callbackThread = new HandlerThread("ScreenCapturerCallback");
        callbackThread.start();
        mHandler = new Handler(callbackThread.getLooper());
        mIsRecording = true;
        SDKToolkit.INKELOGE("ljc","StartCapture 2");
        mThreadPool.execute(mScreenCaptureTask);
    }

    /**
     * Blocks the caller, polling every 5 ms, until onStop nulls gpuData; interrupts are logged and
     * polling goes on. Only then is the callback looper quit.
     */
    public void stopCapture() {
        synchronized(mSync) {
            mIsRecording = false;
            mSync.notifyAll();
        }
        while (gpuData != null) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (mHandler!=null) {
            mHandler.getLooper().quit();
            mHandler = null;
        }
    }
}
