/*
 * Wraps the platform media player so that decoded video goes to an OES texture on a private
 * "mp4-gl" thread instead of a view. prepareAsync first starts that thread with an EGL context
 * sharing the one from setSharedEGLContext, which therefore has to be set before the first
 * prepareAsync, then gives the player a Surface built on a SurfaceTexture. Each frame-available
 * callback copies the OES frame into a 2D RGBA texture through a framebuffer and passes a
 * RenderBean with that texture and timestamp to the video observers; completion sends one more
 * bean with endFlag set. release tears down the player and GL on that thread.
 */
package com.quavatro.meelivevideo.mp4processor.mediaplayer;

import android.graphics.SurfaceTexture;
import android.media.PlaybackParams;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import com.quavatro.meelivevideo.ShaderUtil;
import com.quavatro.meelivevideo.mp4processor.core.IObserver;
import com.quavatro.meelivevideo.mp4processor.core.Observable;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Plays an mp4 and hands each decoded video frame as a 2D texture (in an EGL context shared with
 * the one given to setSharedEGLContext) to the video observers. Sound plays through the device.
 */
public class MediaPlayer {

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    /**
     * The return value goes back to the platform player, which then calls its completion callback
     * when it is false.
     */
    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    /**
     * Positions pass through unchanged; texture coordinates are transformed by the
     * SurfaceTexture's matrix for the current frame.
     */
    private static final String VERTEX = "attribute vec4 vPosition;\nattribute vec2 vCoord;\nuniform mat4 vTexMatrix;\n"
            + "varying vec2 textureCoordinate;\nvoid main() {\n  gl_Position = vPosition;\n"
            + "  textureCoordinate = (vTexMatrix * vec4(vCoord, 0.0, 1.0)).xy;\n}\n";
    /**
     * Samples the external OES texture the decoder fills; the extension line is required for
     * samplerExternalOES.
     */
    private static final String FRAGMENT_OES = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\nvarying vec2 textureCoordinate;\nuniform samplerExternalOES vTexture;\n"
            + "void main() {\n  gl_FragColor = texture2D(vTexture, textureCoordinate);\n}\n";

    /**
     * Does the decoding and plays the sound; this class only routes its video output.
     */
    private final android.media.MediaPlayer mPlayer = new android.media.MediaPlayer();
    /**
     * Observers get a bean per drawn frame from the GL thread, plus an end bean at completion.
     */
    private final Observable<RenderBean> mVideoObservable = new Observable<>();
    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnErrorListener mOnErrorListener;
    /**
     * With EGL_NO_CONTEXT the GL context shares with nothing, and the output texture name has no
     * meaning in any other context.
     */
    private EGLContext mSharedContext = EGL14.EGL_NO_CONTEXT;

    private HandlerThread mGlThread;
    private Handler mGlHandler;
    private EGLDisplay mEglDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext mEglContext = EGL14.EGL_NO_CONTEXT;
    private EGLSurface mEglSurface = EGL14.EGL_NO_SURFACE;
    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;
    private int mOesTexture;
    /**
     * The texture observers receive; it keeps the same id every frame and is overwritten by the
     * next frame.
     */
    private int mOutTexture;
    private int mFrameBuffer;
    private int mProgram;
    private final float[] mTexMatrix = new float[16];
    /**
     * One bean reused for every frame, so observers must copy any field they keep past the notify
     * call.
     */
    private final RenderBean mBean = new RenderBean();

    /**
     * Platform callbacks are wrapped so the listeners receive this wrapper rather than the inner
     * player.
     */
    public MediaPlayer() {
        mPlayer.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                // Track indexes from setDataSource are applied once the player is prepared; a
                // negative index keeps the default track.
                if (mSelectVideo >= 0) mp.selectTrack(mSelectVideo);
                if (mSelectAudio >= 0) mp.selectTrack(mSelectAudio);
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(MediaPlayer.this);
                }
            }
        });
        mPlayer.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer mp) {
                // A fresh bean so the end marker leaves the reused per-frame bean alone; it
                // carries the last output texture.
                RenderBean end = new RenderBean();
                end.textureId = mOutTexture;
                end.endFlag = true;
                mVideoObservable.notify(end);
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(MediaPlayer.this);
                }
            }
        });
        mPlayer.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
                // With no listener the error counts as unhandled.
                return mOnErrorListener != null && mOnErrorListener.onError(MediaPlayer.this, what, extra);
            }
        });
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        mOnErrorListener = l;
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        mPlayer.setScreenOnWhilePlaying(screenOn);
    }

    /**
     * Frames arrive on the GL thread; observers can sample the texture only from a context shared
     * with the one set through setSharedEGLContext.
     */
    public void addVideoObserver(IObserver<RenderBean> observer) {
        mVideoObservable.addObserver(observer);
    }

    public void setSharedEGLContext(EGLContext context) {
        // null becomes EGL_NO_CONTEXT; the value is read only when the GL thread is first set up.
        mSharedContext = context == null ? EGL14.EGL_NO_CONTEXT : context;
    }

    /**
     * videoTrack / audioTrack: a track index to select, or a negative value for the default track.
     * A source given earlier is dropped first.
     */
    public void setDataSource(MediaSource source, int videoTrack, int audioTrack) throws IOException {
        // reset returns the platform player to idle, which setDataSource requires when a source
        // was set before.
        mPlayer.reset();
        mPlayer.setDataSource(source.getContext(), source.getUri());
        mSelectVideo = videoTrack;
        mSelectAudio = audioTrack;
    }

    /**
     * Kept until onPrepared selects them; -1 means no explicit selection.
     */
    private int mSelectVideo = -1;
    private int mSelectAudio = -1;

    /** Sets up the decoding surface on the GL thread, then prepares the player. */
    public void prepareAsync() {
        // The surface exists only after initGl, so setSurface and prepareAsync run after it on the
        // GL thread while this call returns at once.
        startGl(new Runnable() {
            @Override
            public void run() {
                mPlayer.setSurface(mSurface);
                mPlayer.prepareAsync();
            }
        });
    }

    public void start() {
        mPlayer.start();
    }

    public void pause() {
        mPlayer.pause();
    }

    /**
     * A stopped platform player needs preparing again before start; prepareAsync then reuses the
     * existing GL thread.
     */
    public void stop() {
        mPlayer.stop();
    }

    public void seekTo(int msec) {
        mPlayer.seekTo(msec);
    }

    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    public void setVolume(float volume) {
        mPlayer.setVolume(volume, volume);
    }

    /**
     * Below Android M the speed is ignored without error.
     */
    public void setPlaybackSpeed(float speed) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PlaybackParams params = mPlayer.getPlaybackParams();
            mPlayer.setPlaybackParams(params.setSpeed(speed));
        }
    }

    public void release() {
        // Observers are cleared first so no frame reaches them during teardown.
        mVideoObservable.clear();
        if (mGlHandler != null) {
            // Player and GL objects are freed on the GL thread, where the context is current;
            // quitSafely lets this posted task run before the looper ends.
            mGlHandler.post(new Runnable() {
                @Override
                public void run() {
                    mPlayer.release();
                    releaseGl();
                }
            });
            mGlThread.quitSafely();
            // With the handler null, onFrameAvailable stops posting draws.
            mGlHandler = null;
        } else {
            // No GL thread was started, so only the player needs releasing.
            mPlayer.release();
        }
    }

    /** The GL thread and its surface are made for the first source and kept for the next ones. */
    private void startGl(final Runnable then) {
        // Later sources reuse the thread, context and surface made for the first one.
        if (mGlHandler != null) {
            mGlHandler.post(then);
            return;
        }
        mGlThread = new HandlerThread("mp4-gl");
        mGlThread.start();
        mGlHandler = new Handler(mGlThread.getLooper());
        mGlHandler.post(new Runnable() {
            @Override
            public void run() {
                initGl();
                then.run();
            }
        });
    }

    private void initGl() {
        mEglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        EGL14.eglInitialize(mEglDisplay, version, 0, version, 1);
        // RGBA8888 config for ES2 pbuffers; the pbuffer only lets the context be made current, as
        // all drawing targets mFrameBuffer.
        int[] attribs = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] num = new int[1];
        EGL14.eglChooseConfig(mEglDisplay, attribs, 0, configs, 0, 1, num, 0);
        // Sharing with mSharedContext is what lets observers in that context sample mOutTexture.
        mEglContext = EGL14.eglCreateContext(mEglDisplay, configs[0], mSharedContext,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        // eglMakeCurrent needs a surface, so a 1x1 pbuffer is enough.
        mEglSurface = EGL14.eglCreatePbufferSurface(mEglDisplay, configs[0],
                new int[]{EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE}, 0);
        EGL14.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext);

        // tex[0] receives decoder frames as an external OES texture; tex[1] is the 2D copy handed
        // to observers.
        int[] tex = new int[2];
        GLES20.glGenTextures(2, tex, 0);
        mOesTexture = tex[0];
        mOutTexture = tex[1];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mOesTexture);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        int[] fbo = new int[1];
        GLES20.glGenFramebuffers(1, fbo, 0);
        mFrameBuffer = fbo[0];
        mProgram = ShaderUtil.createProgram(VERTEX, FRAGMENT_OES);

        // The decoder writes into mOesTexture through this SurfaceTexture and the Surface made
        // from it.
        mSurfaceTexture = new SurfaceTexture(mOesTexture);
        mSurfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                // The callback can come on another thread, and updateTexImage must run where the
                // context is current, so drawing is posted to the GL thread; the handler is read
                // once and skipped if release has already cleared it.
                Handler handler = mGlHandler;
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            drawFrame();
                        }
                    });
                }
            }
        });
        mSurface = new Surface(mSurfaceTexture);
    }

    private int mOutWidth;
    private int mOutHeight;

    /** Copies the decoded OES frame into the 2D output texture and notifies the observers. */
    private void drawFrame() {
        // A draw queued before releaseGl ran finds no SurfaceTexture and does nothing.
        if (mSurfaceTexture == null) {
            return;
        }
        // Latches the newest decoded frame into mOesTexture; the transform matrix read next
        // belongs to that frame.
        mSurfaceTexture.updateTexImage();
        mSurfaceTexture.getTransformMatrix(mTexMatrix);
        int w = mPlayer.getVideoWidth();
        int h = mPlayer.getVideoHeight();
        // Until the player reports a video size, frames are latched but not passed on.
        if (w <= 0 || h <= 0) {
            return;
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mOutTexture);
        // Storage is reallocated only on a size change, e.g. a 1280x720 stream allocates on its
        // first frame and reuses the texture after that.
        if (w != mOutWidth || h != mOutHeight) {
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, w, h, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            mOutWidth = w;
            mOutHeight = h;
        }
        // Renders into mOutTexture through the framebuffer, with the viewport at the video size so
        // the quad covers the whole texture.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, mOutTexture, 0);
        GLES20.glViewport(0, 0, w, h);
        GLES20.glUseProgram(mProgram);
        // Looked up on every frame; the program never changes, so the values stay the same.
        int position = GLES20.glGetAttribLocation(mProgram, "vPosition");
        int coord = GLES20.glGetAttribLocation(mProgram, "vCoord");
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(mProgram, "vTexMatrix"), 1, false, mTexMatrix, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mOesTexture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "vTexture"), 0);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, QUAD);
        GLES20.glEnableVertexAttribArray(coord);
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 0, QUAD_COORD);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Back to the default framebuffer, then glFinish so the copy is complete before another
        // context samples the texture.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glFinish();
        mBean.textureId = mOutTexture;
        // SurfaceTexture reports the latched frame's timestamp in nanoseconds.
        mBean.timeStamp = mSurfaceTexture.getTimestamp();
        mBean.endFlag = false;
        mVideoObservable.notify(mBean);
    }

    /**
     * Corners in bottom-left, bottom-right, top-left, top-right order with coordinates matching
     * corner for corner, before the SurfaceTexture matrix is applied.
     */
    private static final FloatBuffer QUAD = buffer(new float[]{-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f});
    private static final FloatBuffer QUAD_COORD = buffer(new float[]{0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f});

    private static FloatBuffer buffer(float[] data) {
        FloatBuffer b = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        b.put(data).position(0);
        return b;
    }

    /**
     * Runs on the GL thread from release: Surface and SurfaceTexture first, then GL objects while
     * the context is still current, then the EGL objects.
     */
    private void releaseGl() {
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        if (mEglDisplay != EGL14.EGL_NO_DISPLAY) {
            GLES20.glDeleteTextures(2, new int[]{mOesTexture, mOutTexture}, 0);
            GLES20.glDeleteFramebuffers(1, new int[]{mFrameBuffer}, 0);
            GLES20.glDeleteProgram(mProgram);
            // Unbinding first lets the surface and context be destroyed at once rather than only
            // once no longer current.
            EGL14.eglMakeCurrent(mEglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(mEglDisplay, mEglSurface);
            EGL14.eglDestroyContext(mEglDisplay, mEglContext);
            EGL14.eglTerminate(mEglDisplay);
            mEglDisplay = EGL14.EGL_NO_DISPLAY;
        }
    }
}
