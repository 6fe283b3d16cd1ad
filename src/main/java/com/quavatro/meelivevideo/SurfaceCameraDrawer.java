/*
 * Renders YUV camera frames onto an Android Surface with EGL and OpenGL ES 2 on one background
 * thread. init starts a loop on a single-thread executor; the loop first runs innerInit, which
 * creates the EGL context, window surface, shader program, YUV textures and a SurfaceTexture, then
 * hands that SurfaceTexture to the listener. After that the loop calls Draw about every 40 ms.
 * Producers feed frames either by copying them into storeDatabuf under dataCopyLock (NV21 and
 * YV12) or by queueing a texture upload on mRunOnDraw (I420), which Draw runs with the context
 * current. stop parks the loop until init or setNewSurface wakes it, surface swaps go through
 * mNewSurface and are applied by Draw, and release ends the loop and frees EGL.
 */
package com.quavatro.meelivevideo;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.view.Surface;

import com.quavatro.glrender.util.OpenGlUtils;

import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.serenegiant.glutils.EGLBase;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class SurfaceCameraDrawer {

    private static boolean mIsShowBeautyFace = true;
    private boolean isRenderYuvBuffer = true; //是否渲染数据buffer
    private boolean isRenderI420Buffer = true;
    private long mStartTime;
    /**
     * Each vertex is one (x, y) or (s, t) pair of floats, so the stride is 2 * 4 = 8 bytes.
     */
    private static final int COORDS_PER_VERTEX = 2;
    private static final int VERTEX_STRIDE = COORDS_PER_VERTEX * 4;
    private static final String TAG = "Preview";
    private static final String LOG_TAG = "devlog";
    private static final boolean DEBUG = false;
    private static final boolean DEBUG_TIME = false;

    /**
     * Zero-filled buffer of width * height * 4 bytes, used only by setPreviewSize to create
     * textures before any frame arrives.
     */
    protected ByteBuffer mGLRgbBuffer;
    private Object mRenderSurfaceLock = new Object();
    /**
     * 顶点坐标Handler
     */
    private int mVertexHandle;
    /**
     * 纹理坐标Handler
     */
    private int mTextureHandle;
    /**
     * 程序Handler
     */
    private int mProgramId;
    /**
     * 纹理Handler
     */
    private int mTextureId = -1;

    /**
     * -1 or OpenGlUtils.NO_TEXTURE means the texture does not exist yet; the OpenGlUtils loaders
     * take the current id and return the one to keep.
     */
    private int mTextureYId = -1;
    private int mTextureUId = -1;
    private int mTextureVId = -1;
    // The size the YUV textures were made at; a frame of another size makes them again.
    private int mTexWidth, mTexHeight;

    /**
     * Sampler uniform locations looked up in innerInit; for the NV21 program SamplerV does not
     * exist.
     */
    private int mYUniformId = 0;
    private int mUUniformId = 0;
    private int mVUniformId = 0;

    /**
     * Texture generated in innerInit and used to build mSurfaceTexture, which is created once and
     * kept across init calls.
     */
    private int mExternalTextureId = -1;
    private final Object drawSyncObj = new Object();//渲染线程同步锁
    private int mPreviewWidth;
    private int mPreviewHeight;
    /**
     * isDrawRuning keeps the draw loop going, drawThreadIsRuning stays true until the loop has
     * exited, isDrawThreadHang (set by stop) parks the loop, and isUpdataStop (set by
     * clearOldFrames) makes Draw skip frames until the next update call.
     */
    private boolean isDrawRuning = false;
    private boolean drawThreadIsRuning = false;
    private boolean isDrawThreadHang = false;
    private boolean isUpdataStop = false;
    /**
     * mSurface is what the EGL surface is drawn into; mNewSurface is the requested one, and Draw
     * switches to it on the draw thread when the two differ.
     */
    private Surface mSurface;
    private Surface mNewSurface;

    /**
     * Holds the latest NV21 or YV12 frame; written by the update methods and read by Draw, both
     * under dataCopyLock.
     */
    private ByteBuffer storeDatabuf = null; //数据buffer
    private final Object dataCopyLock = new Object();
    private EGLBase.IEglSurface renderSurface;
    private EGLBase eglBase;
    private DrawerListener mListener;
    private SurfaceTexture mSurfaceTexture;
    /**
     * Single thread, so only one draw loop can run per drawer; each thread is named with a rising
     * counter.
     */
    private ExecutorService mThreadPool = Executors.newSingleThreadExecutor(new ThreadFactory() {
        AtomicInteger atomic = new AtomicInteger();
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r,"SuefaceCameraDrawer"+ atomic.getAndIncrement());
        }
    });
    /**
     * 顶点坐标
     */
    private FloatBuffer mVertexBuffer;
    /**
     * 纹理坐标
     */
    private FloatBuffer mTextureBuffer;

    /**
     * 纹理坐标
     */
    private final float mTexturePoints0[] = {
            1.0f, 0.0f,
            1.0f, 1.0f,
            0.0f, 1.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            0.0f, 0.0f
    };
    /**
     * Each rotation table pairs one (s, t) corner with each of the six vertices of mVertexPoints;
     * the -90 and -270 tables are the 90 and 270 tables with t replaced by 1 - t.
     */
    private final float mTexturePoints270[] = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 0.0f,
            0.0f, 0.0f
    };
    private final float mTexturePoints90[] = {
            1.0f, 1.0f,
            0.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f
    };
    private final float mTexturePoints270flip[] = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 1.0f,
            0.0f, 1.0f
    };
    private final float mTexturePoints90flip[] = {
            1.0f, 0.0f,
            0.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f
    };
    /**
     * 展示屏幕顶点坐标
     */
    private final float[] mVertexPoints = {
            -1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
            -1.0f, -1.0f,
            1.0f, 1.0f,
            1.0f, -1.0f
    };


/**
 * Pass-through vertex shader: positions come from mVertexPoints and texture coordinates from
 * mTextureBuffer.
 */
private final String mVertexShader = "" +
        "attribute vec4 position;\n" +
        "attribute vec2 inputTexture;\n" +
        "varying vec2 textureCoordinate;\n" +
        "void main(){\n" +
        "gl_Position = position;\n" +
        "textureCoordinate = inputTexture;\n" +
        "}\n";
    /**
     * Samples three one-channel planes, centres U and V by subtracting 0.5, then converts to RGB
     * with fixed coefficients.
     */
    private final String mI420FragmentShader = "" +
            "varying lowp vec2 textureCoordinate;\n" +
            "uniform sampler2D SamplerY;\n" +
            "uniform sampler2D SamplerU;\n" +
            "uniform sampler2D SamplerV;\n" +
            "void main(void)\n" +
            "{\n" +
            "mediump vec3 yuv;\n" +
            "lowp vec3 rgb;\n" +
            "yuv.x = texture2D(SamplerY, textureCoordinate).r;\n" +
            "yuv.y = texture2D(SamplerU, textureCoordinate).r - 0.5;\n" +
            "yuv.z = texture2D(SamplerV, textureCoordinate).r - 0.5;\n" +
            "highp float  r = yuv.x + 1.4075 * yuv.z;\n" +
            "highp float  g = yuv.x - 0.3455 * yuv.y - 0.7169 * yuv.z;\n" +
            "highp float  b = yuv.x + 1.7790 * yuv.y;\n" +
            "gl_FragColor = vec4(r,g,b, 1.0);\n" +
            "}\n";

    /**
     * Reads Y from SamplerY and both chroma values from the single SamplerU texture, V from its
     * red channel and U from its alpha channel.
     */
    private final String mNV21FragmentShader = "" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D SamplerY;\n" +
            "uniform sampler2D SamplerU;\n" +
            "void main(void)\n" +
            "{\n" +
            "mediump vec3 yuv;\n" +
            "lowp vec3 rgb;\n" +
            "yuv.x = texture2D(SamplerY, textureCoordinate).r;\n" +
            "yuv.y = texture2D(SamplerU, textureCoordinate).a - 0.5;\n" +
            "yuv.z = texture2D(SamplerU, textureCoordinate).r - 0.5;\n" +
            "highp float  r = yuv.x + 1.4075 * yuv.z;\n" +
            "highp float  g = yuv.x - 0.3455 * yuv.y - 0.7169 * yuv.z;\n" +
            "highp float  b = yuv.x + 1.7790 * yuv.y;\n" +
            "gl_FragColor = vec4(r,g,b, 1.0);\n" +
            "}\n";
    private String mFragmentShader;

    /**
     * Work that must run on the draw thread with the context current; Draw drains mRunOnDraw after
     * making the surface current.
     */
    protected final Queue<Runnable> mRunOnDraw = new LinkedList<>();
    protected final Queue<Runnable> mRunOnDrawEnd = new LinkedList<>();
    /**
     * Runs on the draw thread and renders one frame from storeDatabuf, or from the textures a queued
     * updateI420Buffer upload fills. It also applies any pending surface change from setNewSurface first.
     */
    public void Draw()
    {
        synchronized (mRenderSurfaceLock)
        {
            // Skips the frame when frames were cleared, there is no EGL surface, or there is
            // neither a stored frame nor a queued upload; if only the EGL surface is missing and a
            // new Surface was set, it is built now so a later call can draw.
            if (isUpdataStop || renderSurface == null || (storeDatabuf == null && mRunOnDraw.isEmpty())) {
                SDKToolkit.INKELOGE(LOG_TAG, "renderSurface:" + renderSurface + " mSurface:" + mSurface + " mNewSurface:"+mNewSurface);
                if(renderSurface == null && mNewSurface != null) {
                    mSurface = mNewSurface;//繪制surface賦值
                    renderSurface = eglBase.createFromSurface(mSurface);
                }
                return;
            }
            // Applies a surface change from setNewSurface: the old EGL surface is released first,
            // and a null target leaves renderSurface null so later calls return early.
            if(mSurface != mNewSurface) {
                mSurface = mNewSurface;//繪制surface賦值
                renderSurface.release();
                if(mSurface != null)
                    renderSurface = eglBase.createFromSurface(mSurface);
                else {
                    renderSurface = null;
                    SDKToolkit.INKELOGE(LOG_TAG, "renderSurface release");
                    return;
                }
            }

            // The context is made current under the lock; the GL calls below run outside it.
            renderSurface.makeCurrent();
        }
        GLES20.glUseProgram(mProgramId);
        synchronized (dataCopyLock) {
            // If init changed the preview size, the old textures are deleted and reset so the
            // loaders below create new ones at the new size.
            if (mPreviewWidth != mTexWidth || mPreviewHeight != mTexHeight) {
                GLES20.glDeleteTextures(3, new int[]{mTextureYId, mTextureUId, mTextureVId}, 0);
                mTextureYId = mTextureUId = mTextureVId = OpenGlUtils.NO_TEXTURE;
                mTexWidth = mPreviewWidth;
                mTexHeight = mPreviewHeight;
            }
            // Queued work (updateI420Buffer uploads, setFloat) runs here, with the context current.
            runAll(mRunOnDraw);
            // A null storeDatabuf means only updateI420Buffer feeds frames; otherwise the stored
            // frame is read with the preview size from init, not the size passed to the update
            // call.
            if (storeDatabuf == null) {
                // Only updateI420Buffer feeds frames; its queued upload above filled the textures.
            } else if (isRenderI420Buffer) {
                //创建u、v的数据
                ByteBuffer uBuffer = ByteBuffer.allocate(mPreviewWidth * mPreviewHeight/4);
                // Planar layout with V before U: for 640x480 the Y plane is 307200 bytes, V is
                // copied from offset 307200 and U from 384000, 76800 bytes each.
                ByteBuffer vBuffer = ByteBuffer.allocate(mPreviewWidth * mPreviewHeight/4);
                //内存拷贝
                System.arraycopy(storeDatabuf.array(), mPreviewWidth * mPreviewHeight, vBuffer.array(), 0, mPreviewWidth * mPreviewHeight/4);
                System.arraycopy(storeDatabuf.array(),mPreviewWidth * mPreviewHeight*5/4, uBuffer.array(), 0, mPreviewWidth * mPreviewHeight/4);
                mTextureYId = OpenGlUtils.loadYUVTexture(storeDatabuf, mPreviewWidth, mPreviewHeight, mTextureYId);
                mTextureUId = OpenGlUtils.loadYUVTexture(uBuffer, mPreviewWidth / 2, mPreviewHeight / 2, mTextureUId);
                mTextureVId = OpenGlUtils.loadYUVTexture(vBuffer, mPreviewWidth / 2, mPreviewHeight / 2, mTextureVId);
            } else {
                // temp is the Y plane size; the interleaved chroma that follows is half that, so
                // 640x480 needs 307200 + 153600 = 460800 bytes.
                int temp = mPreviewWidth * mPreviewHeight;
                byte[] arry = storeDatabuf.array();
                // Frames smaller than the preview size are skipped rather than read past the end
                // of the array.
                if (temp + mPreviewWidth * mPreviewHeight / 2 <= arry.length) {
                    ByteBuffer uvBuffer = ByteBuffer.allocate(mPreviewWidth * mPreviewHeight / 2);
                    System.arraycopy(arry, temp, uvBuffer.array(), 0, temp / 2);
                    mTextureYId = OpenGlUtils.loadYUVTexture(storeDatabuf, mPreviewWidth, mPreviewHeight, mTextureYId);
                    mTextureUId = OpenGlUtils.loadUVTexture(uvBuffer, mPreviewWidth / 2, mPreviewHeight / 2, mTextureUId);
                }
            }
        }
        // mTextureBuffer holds whatever adjustImageRotation last wrote, so the rotation is decided
        // there.
        GLES20.glVertexAttribPointer(mTextureHandle, COORDS_PER_VERTEX, GLES20.GL_FLOAT, false, VERTEX_STRIDE, mTextureBuffer);
        GLES20.glVertexAttribPointer(mVertexHandle, COORDS_PER_VERTEX, GLES20.GL_FLOAT, false, VERTEX_STRIDE, mVertexBuffer);
        GLES20.glEnableVertexAttribArray(mTextureHandle);
        GLES20.glEnableVertexAttribArray(mVertexHandle);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Texture units: Y on unit 0, chroma on unit 1, and V on unit 2 only for I420, since the
        // NV21 shader has no SamplerV.
        if (!isRenderYuvBuffer) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureId);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgramId, "inputTexture"), 0);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureYId);
            GLES20.glUniform1i(mYUniformId, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureUId);
            GLES20.glUniform1i(mUUniformId, 1);
            if(isRenderI420Buffer) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureVId);
                GLES20.glUniform1i(mVUniformId, 2);
            }
        }

        // mVertexPoints holds 12 floats, so 12 / 2 = 6 vertices, two triangles covering the whole
        // clip square.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mVertexPoints.length / 2);
        GLES20.glDisableVertexAttribArray(mVertexHandle);
        GLES20.glDisableVertexAttribArray(mTextureHandle);
        synchronized (mRenderSurfaceLock)
        {
            // renderSurface is checked again under the lock because it may have been released or
            // replaced since it was made current.
            if(renderSurface != null )
                renderSurface.swap();
        }
    }

    /**
     * Overwrites all 12 texture coordinates with one table; any angle other than 90, -90, 270 and
     * -270 leaves the current coordinates as they are.
     */
    public void adjustImageRotation(int rotation)
    {
        if(mTextureBuffer == null)
            return;
        SDKToolkit.INKELOGE(LOG_TAG,"sf drawer adjustImageRotation:"+rotation);
        switch (rotation)
        {
            case 90:
                mTextureBuffer.put(mTexturePoints90);
                break;
            case -90:
                mTextureBuffer.put(mTexturePoints90flip);
                break;
            case 270:
                mTextureBuffer.put(mTexturePoints270);
                break;
            case -270:
                mTextureBuffer.put(mTexturePoints270flip);
                break;
            default:
                break;
        }
        // Rewinds the buffer so glVertexAttribPointer reads from the first coordinate and the next
        // put overwrites it.
        mTextureBuffer.position(0);
    }

    /**
     * setDrawerListener must be called first, since innerInit and the resume path both call
     * mListener.onReady.
     */
    public void init(final Surface surface, boolean isRenderI420Buffer, final int PreviewWidth, final int PreviewHeight)
    {
        this.isRenderI420Buffer = isRenderI420Buffer;
        // A surface already stored is kept; setNewSurface(Surface, ...) sets mNewSurface before
        // calling here so its surface takes effect.
        if(this.mSurface == null)
            mSurface = surface;
        if(this.mNewSurface == null)
        {
            mNewSurface = surface;
        }
        mPreviewWidth = PreviewWidth;
        mPreviewHeight = PreviewHeight;
        // With the loop already running, this only clears the hang flag, wakes the parked loop and
        // announces the existing SurfaceTexture again, on the calling thread.
        if( isDrawRuning)
        {
            isDrawThreadHang = false;
            synchronized (drawSyncObj) {
                drawSyncObj.notify();
            }
            if(mSurfaceTexture != null)
                mListener.onReady(mSurfaceTexture);
            return;
        }

        // Flags are set before the task is queued so a release called right after init waits for
        // the new loop.
        isDrawRuning = true;
        drawThreadIsRuning = true;
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                SDKToolkit.INKELOGE(LOG_TAG,"texture view draw thread in");
                // Runs on the draw thread so the EGL context created there stays current on the
                // thread that calls Draw.
                innerInit(mSurface,mPreviewWidth,mPreviewHeight);
                while (isDrawRuning) {

                    // When parked with no requested surface, the EGL surface is released before
                    // waiting; the wait ends on a notify from init, setNewSurface or release.
                    if (isDrawThreadHang) {
                        if(mNewSurface == null) {
                            mSurface = mNewSurface;
                            synchronized (mRenderSurfaceLock)
                            {
                                if(renderSurface != null)
                                {
                                    renderSurface.release();
                                    renderSurface = null;
                                }
                            }
                            SDKToolkit.INKELOGE(LOG_TAG, "renderSurface release 2");
                        }
                        // Only init clears the hang flag, so a wake-up from setNewSurface alone
                        // draws one frame and then parks again.
                        synchronized (drawSyncObj) {
                            try {
                                SDKToolkit.INKELOGE(LOG_TAG, "drawSyncObj lock");
                                drawSyncObj.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The 40 ms pause caps drawing at about 25 frames per second.
                    try {
                        Thread.sleep(40);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Draw();
                }

                // After the loop ends the EGL surface is released, then drawThreadIsRuning is
                // cleared so release can go on.
                synchronized (mRenderSurfaceLock)
                {
                    if(renderSurface != null) {
                        renderSurface.release();
                        renderSurface = null;
                    }
                }
                drawThreadIsRuning = false;
                SDKToolkit.INKELOGE(LOG_TAG,"texture view draw thread exit");
            }
        });
    }
    /**
     * Must run on the draw thread; eglBase is created once and reused when init restarts the loop.
     */
    private void innerInit(Surface surface, int PreviewWidth, int PreviewHeight){
        if(eglBase == null)
            eglBase = EGLBase.createFrom(2, null, false, 0, false);
        //リセットsurface
        if(surface != null) {
            synchronized (mRenderSurfaceLock)
            {
                if (renderSurface != null)
                    renderSurface.release();
                renderSurface = eglBase.createFromSurface(surface);
            }
        }


        // Sized for 12 floats but not filled here; adjustImageRotation writes the coordinates.
        ByteBuffer bff = ByteBuffer.allocateDirect(mTexturePoints270.length * 4);
        bff.order(ByteOrder.nativeOrder());
        mTextureBuffer = bff.asFloatBuffer();

        ByteBuffer bb = ByteBuffer.allocateDirect(mVertexPoints.length * 4);
        bb.order(ByteOrder.nativeOrder());
        mVertexBuffer = bb.asFloatBuffer();
        mVertexBuffer.put(mVertexPoints);
        mVertexBuffer.position(0);

        // The program matches the frame format chosen in init: three planar samplers for I420, one
        // interleaved chroma sampler for NV21.
        if(isRenderI420Buffer)
            mFragmentShader = mI420FragmentShader;
        else
            mFragmentShader = mNV21FragmentShader;

        // The context must be current before the program is compiled and textures are created
        // below.
        synchronized (mRenderSurfaceLock)
        {
            if(renderSurface != null)
                renderSurface.makeCurrent();
        }
        mProgramId = ShaderUtil.createProgram(mVertexShader, mFragmentShader);

        mTextureHandle = GLES20.glGetAttribLocation(mProgramId, "inputTexture");
        mVertexHandle = GLES20.glGetAttribLocation(mProgramId, "position");
        mYUniformId = GLES20.glGetUniformLocation(mProgramId, "SamplerY");
        mUUniformId = GLES20.glGetUniformLocation(mProgramId, "SamplerU");
        mVUniformId = GLES20.glGetUniformLocation(mProgramId, "SamplerV");

        // Creates the textures at their starting size and records it in mTexWidth and mTexHeight,
        // so the first Draw does not recreate them.
        setPreviewSize(PreviewWidth,PreviewHeight);
        mExternalTextureId = OpenGlUtils.genTexture();

        // The SurfaceTexture is created once and the listener always receives it, also when the
        // loop is started again.
        if(mSurfaceTexture == null)
            mSurfaceTexture = new SurfaceTexture(mExternalTextureId);
        mListener.onReady(mSurfaceTexture);
    }

    /**
     * The uniform is set on the draw thread during the next Draw, after glUseProgram.
     */
    public void setFloat(final int location, final float floatValue) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform1f(location, floatValue);
            }
        });
    }

    public float getHorizontalTexelOffsetRatio() {
        return 1.0f;
    }

    public float getVerticalTexelOffsetRatio() {
        return 1.0f;
    }

    /**
     * Callers on any thread can queue work; the queue lock is shared with runAll.
     */
    public void runOnDraw(final Runnable runnable) {
        synchronized (mRunOnDraw) {
            mRunOnDraw.add(runnable);
        }
    }

    public void runOnDrawEnd(final Runnable runnable) {
        synchronized (mRunOnDrawEnd) {
            mRunOnDrawEnd.add(runnable);
        }
    }

    /**
     * Holds the queue lock while every task runs, so runOnDraw from another thread blocks until
     * the queue is empty.
     */
    private void runAll(Queue<Runnable> queue) {
        synchronized (queue) {
            while (!queue.isEmpty()) {
                queue.poll().run();
            }
        }
    }
    /*
     * 刷新视频数据（YUV数据）
     */
    public void updateI420Buffer(final ByteBuffer data,final int width, final int height) {
        // Resets the skip flag set by clearOldFrames so Draw draws again.
        isUpdataStop = false;
        // Queues an upload only when nothing is pending, so frames that arrive before the next
        // Draw are dropped.
        if(mRunOnDraw.isEmpty())
        {
            runOnDraw(new Runnable() {
                public void run() {
                    //创建u、v的数据
                    ByteBuffer uBuffer = ByteBuffer.allocate(width * height/4);
                    ByteBuffer vBuffer = ByteBuffer.allocate(width * height/4);
                    //内存拷贝
                    System.arraycopy(data.array(), width * height, uBuffer.array(), 0, width * height/4);
                    System.arraycopy(data.array(),width * height*5/4, vBuffer.array(), 0, width * height/4);

                    // Planar I420 with U before V: for 640x480, U is copied from offset 307200 and
                    // V from 384000, 76800 bytes each.
                    mTextureYId = OpenGlUtils.loadYUVTexture(data, width, height, mTextureYId);
                    mTextureUId = OpenGlUtils.loadYUVTexture(uBuffer, width / 2, height / 2, mTextureUId);
                    mTextureVId = OpenGlUtils.loadYUVTexture(vBuffer, width / 2, height / 2, mTextureVId);
                }
            });
        }
    }

    /**
     * The frame must be backed by an array holding at least width * height * 3 / 2 bytes, e.g.
     * 460800 for 640x480.
     */
    public void updateNV21Buffer(final ByteBuffer data,final int width, final int height) {
        // Grown whenever a frame is larger than the current buffer.
        synchronized (dataCopyLock) {
            // The buffer only grows, so after a larger frame its array can be longer than the
            // current frame.
            if(storeDatabuf == null || storeDatabuf.capacity() < width * height * 3 / 2)
                storeDatabuf = ByteBuffer.allocate(width * height * 3 / 2);
            System.arraycopy(data.array(), 0, storeDatabuf.array(), 0,  width * height * 3 / 2);
        }
        isUpdataStop = false;
    }

    /**
     * Copies the same width * height * 3 / 2 bytes as updateNV21Buffer; Draw's planar branch reads
     * it with V before U.
     */
    public void updateYV12Buffer(final ByteBuffer data,final int width, final int height) {
        synchronized (dataCopyLock) {
            if(storeDatabuf == null || storeDatabuf.capacity() < width * height * 3/2)
                storeDatabuf = ByteBuffer.allocate(width * height * 3/2);
            System.arraycopy(data.array(), 0, storeDatabuf.array(), 0,  width * height *3/2);
        }
        isUpdataStop = false;
    }


    /**
     * 设置视频数据（及宽高）
     *
     * @param width
     * @param height
     */
    private void setPreviewSize(final int width, final int height) {
        // Textures are only rebuilt when the size changes or on the first call.
        if(mGLRgbBuffer == null ||
                mPreviewWidth != width ||
                mPreviewHeight != height )
        {
            mPreviewWidth = width;
            mPreviewHeight = height;
            mTexWidth = width;
            mTexHeight = height;

            // Zero luma from this buffer plus chroma of -128 (0x80, about 0.5 after normalising,
            // so zero after the shader subtracts 0.5) gives a black picture until real frames
            // arrive.
            mGLRgbBuffer = ByteBuffer.allocate(width * height * 4);

            if(!isRenderYuvBuffer)
            {
                mTextureId = OpenGlUtils.loadTexture(mGLRgbBuffer, width, height, mTextureId);
            }
            else
            {
                if(isRenderI420Buffer) {
                    //创建u、v的数据
                    ByteBuffer uBuffer = ByteBuffer.allocate(width * height/2/2);
                    ByteBuffer vBuffer = ByteBuffer.allocate(width * height/2/2);
                    // Each chroma plane is a quarter of the frame: 640x480 gives 76800 bytes each.
                    for(int i = 0; i < width*height/2/2;i++){
                        uBuffer.array()[i] = -128;
                        vBuffer.array()[i] = -128;
                    }
                    mTextureYId = OpenGlUtils.loadYUVTexture(mGLRgbBuffer, width, height, mTextureYId);
                    mTextureUId = OpenGlUtils.loadYUVTexture(uBuffer, width/2, height/2, mTextureUId);
                    mTextureVId = OpenGlUtils.loadYUVTexture(vBuffer, width/2, height/2, mTextureVId);
                }
                else {
                    //创建u、v的数据
                    ByteBuffer uvBuffer = ByteBuffer.allocate(width * height/2);
                    // Interleaved chroma is half the frame, 153600 bytes for 640x480, uploaded as
                    // a two-channel texture of width / 2 by height / 2.
                    for (int i = 0; i < width * height / 2; i++) {
                        uvBuffer.array()[i] = -128;
                    }
                    mTextureYId = OpenGlUtils.loadYUVTexture(mGLRgbBuffer, width, height, mTextureYId);
                    mTextureUId = OpenGlUtils.loadUVTexture(uvBuffer, width / 2, height / 2, mTextureUId);
                }
            }
        }
    }

    public SurfaceTexture getTexture(){
        return mSurfaceTexture;
    }

    /*
     * 释放资源
     */
    public void  release() {
        // Must not be called on the draw thread: it polls every 5 ms until the loop has exited,
        // and the notify wakes the loop if it is parked.
        isDrawRuning = false;
        synchronized (drawSyncObj) {
            drawSyncObj.notify();
        }
        while(drawThreadIsRuning)
        {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // EGL and the SurfaceTexture are released only after the loop has stopped using them.
        if(eglBase != null)
        {
            eglBase.release();
            eglBase = null;
        }
        if(mSurfaceTexture != null)
        {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        mSurface = null;
        mNewSurface = null;
        SDKToolkit.INKELOGE(LOG_TAG,"sfDrawer release");

    }
    /**
     * Parks the loop before its next Draw; init resumes it.
     */
    public void stop() {
        isDrawThreadHang = true;
        SDKToolkit.INKELOGE(LOG_TAG,"sfDrawer Stoped");
    }
    /**
     * Draw skips frames until the next update call, and queued uploads and uniform changes are
     * dropped.
     */
    public void clearOldFrames()
    {
        isUpdataStop = true;
        synchronized (mRunOnDraw) {
            mRunOnDraw.clear();
        }
        SDKToolkit.INKELOGE(LOG_TAG,"sfDrawer clearOldFrames");
    }

    /**
     * Only records the surface and wakes a parked loop; Draw performs the switch on the draw
     * thread.
     */
    public void setNewSurface(Surface surface)
    {
        mNewSurface = surface;
        synchronized (drawSyncObj) {
            drawSyncObj.notify();
        }
        SDKToolkit.INKELOGE(LOG_TAG,"sfdrawer setNewSurface:" + mNewSurface);
    }
    /**
     * Sets the surface before init, so a running loop switches to it and a new loop builds its EGL
     * surface from it.
     */
    public void setNewSurface(Surface surface, boolean isRenderI420Buffer, final int PreviewWidth, final int PreviewHeight)
    {
        mNewSurface = surface;
        init(mNewSurface,isRenderI420Buffer,PreviewWidth,PreviewHeight);

    }

    public int getTextureId(){
        return mTextureId;
    }
    public int getTextureYId(){
        return mTextureYId;
    }
    public int getTextureUId(){ return mTextureUId;}
    public int getTextureVId(){ return mTextureVId;}

    public int getExternalTextureId(){ return mExternalTextureId;}

    public int getProgramId(){ return mProgramId;}

    /**
     * Only ends the loop after its current pass; it neither waits nor frees EGL or the
     * SurfaceTexture.
     */
    public void onDestroy(){
        isDrawRuning = false;
    }

    /**
     * Runs the same teardown as release on the finalizer thread and also drops the frame buffer.
     */
    @Override
    public void finalize() throws Throwable {
        super.finalize();
        isDrawRuning = false;
        synchronized (drawSyncObj) {
            drawSyncObj.notify();
        }
        while(drawThreadIsRuning)
        {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if(eglBase != null)
        {
            eglBase.release();
            eglBase = null;
        }
        if(mSurfaceTexture != null)
        {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        mSurface = null;
        mNewSurface = null;
        storeDatabuf = null;
        SDKToolkit.INKELOGE(LOG_TAG,"sfDrawer finalize");
    }

    public void setDrawerListener(DrawerListener listener)
    {
        mListener = listener;
    }
    /**
     * onReady is called on the draw thread from innerInit, or on the caller's thread when init
     * resumes a running loop.
     */
    public static interface DrawerListener
    {
        void onReady(SurfaceTexture texture);

    }
}
