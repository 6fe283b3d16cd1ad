/*
 * Draws frames from a SurfaceTexture through OpenGL ES 2.0 as a GLSurfaceView renderer, handing
 * the actual drawing to a Preview object that owns an external texture. onSurfaceCreated builds
 * the Preview and wraps its texture id in a SurfaceTexture, then gives that texture to the
 * RenderListener so a producer can feed frames into it. Each onDrawFrame latches the newest frame
 * and has Preview draw it. Preview size and rotation may be set before the GL surface exists; they
 * are kept in fields and applied when the Preview is built.
 */
package com.quavatro.glrender;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@SuppressLint("NewApi")
public class GLRenderer implements GLSurfaceView.Renderer {

    private static final String TAG = "GLRenderer";

    protected Handler mHandler;

    protected boolean mDebugFace = false;
    protected int mScreenOrientation;
    protected boolean mIsFrontCamera = true;

    /**
     * Handed to Preview's constructor; it can only be set when the renderer is constructed.
     */
    private boolean is_I420_format = true;

    private Preview mPreview;
    private int mPreviewWidth, mPreviewHeight;
    private SurfaceTexture mSurfaceTexture;
    /**
     * Boxed so that null means no rotation has been requested; a non-null value is replayed into
     * each newly built Preview.
     */
    private Integer mImageRotation;
    private Context mContext;
    private RenderListener mListener;

    public interface RenderListener {
        void onReady(SurfaceTexture surfaceTexture);
    }

    public GLRenderer(Context context, boolean isI420) {
        mContext = context;
        is_I420_format = isI420;
    }


    public SurfaceTexture getTexture() {
        return mSurfaceTexture;
    }

    @Override
    @SuppressLint("WrongCall")
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // Pulls the latest queued frame into the external texture before Preview draws it;
        // updateTexImage must run on the GL thread, which is where onDrawFrame is called.
        mSurfaceTexture.updateTexImage();
        mPreview.onDraw();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int w, int h) {
        adjustViewPort(w, h);
    }


    /**
     * Fits the preview's aspect ratio into the surface and centres it; e.g. preview 640x480 (ratio
     * 1.333) on a 1080x1920 surface gives a 1080x1440 viewport at y=(1920-1440)/2=240, and on
     * 1920x1080 a 1440x1080 viewport at x=240.
     */
    private void adjustViewPort(int w, int h) {
        float ratio = (float) mPreviewWidth / mPreviewHeight;
        float outputWidth,outputHeight;
        if (w < h) {
            outputWidth = w;
            outputHeight = outputWidth *  ratio;
            GLES20.glViewport(0, (int)((h-outputHeight)/2.0f), (int) outputWidth, (int) outputHeight);
        }else{
            outputHeight = h;
            outputWidth =  outputHeight * ratio;
            GLES20.glViewport((int)((w-outputWidth)/2.0f), 0, (int) outputWidth, (int) outputHeight);
        }
        mPreview.setOutputSize((int) outputWidth,(int) outputHeight);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

        Log.e(TAG, "onSurfaceCreated");
        GLES20.glClearColor(0, 0, 0, 1);

        // 初始化 preview操作
        mPreview = new Preview(mContext, is_I420_format);
        // Preview is created on the GL thread because its texture id is needed right away; a size
        // given earlier through setPreviewSize is applied here.
        mPreview.setPreviewSize(mPreviewWidth, mPreviewHeight);
        if (mImageRotation != null) {
            mPreview.adjustImageRotation(mImageRotation);
        }
        // A re-created surface gets a new Preview and texture id, so any SurfaceTexture from an
        // earlier creation is released before being replaced.
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
        }
        mSurfaceTexture = new SurfaceTexture(mPreview.getExternalTextureId());

        // The listener receives a new SurfaceTexture every time the surface is created, so callers
        // must re-attach their frame source on each call.
        if (mListener != null)
            mListener.onReady(mSurfaceTexture);
    }

    public void initCvFaceEngine(Context context) {
        mContext = context;
        mHandler = new Handler();
    }

    public void adjustImageRotation(int rotation) {
        mImageRotation = rotation;
        // Before onSurfaceCreated mPreview is null; the resulting exception is caught and logged,
        // and the stored mImageRotation is applied later.
        try{
            mPreview.adjustImageRotation(rotation);
        }catch (Exception e){
            Log.e(TAG,"Rotation exception");
        }
    }

    // 记录下宽高
    public void setPreviewSize(int width, int height) {
        mPreviewWidth = width;
        mPreviewHeight = height;
        if (mPreview != null) {
            mPreview.setPreviewSize(mPreviewWidth, mPreviewHeight);
        }
    }

    public void setIsFront(boolean isFront) {
        mIsFrontCamera = isFront;
    }

    public void setScreenOrientation(int orientation) {
        mScreenOrientation = orientation;
    }

    public RenderListener getRenderListener() {
        return mListener;
    }

    public Preview getPreview() {
        return mPreview;
    }

    public void setRenderListener(RenderListener listener) {
        mListener = listener;
    }


    public void onDestroy() {
        // Each resource is null-checked because onDestroy may run before the surface was ever
        // created.
        if (mPreview != null) {
            mPreview.onDestroy();
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
        }
    }

    public void changePreview(){
        // Needs mPreview, so it must only be called after onSurfaceCreated has run.
        mPreview.changePreview();
    }
}
