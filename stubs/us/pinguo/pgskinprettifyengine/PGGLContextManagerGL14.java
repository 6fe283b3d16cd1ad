/*
 * Stand-in for the PinGuo beauty engine's EGL14 context manager (not served by any registry).
 * It owns one EGL context with a default 1x1 pbuffer surface, and window surfaces made from
 * EGLBase10.MySurfaceHolder, and external textures for camera frames.
 */
package us.pinguo.pgskinprettifyengine;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.serenegiant.glutils.EGLBase10;

/**
 * Runs EGL14 with one display, config and ES 2 context held in fields. initGLContext must come
 * first, since addSurface, createEGLSurface and the make-current calls use the display and config
 * it sets. addSurface makes the default surface, a window or a 1x1 pbuffer, which
 * activateOurGLContext binds and releaseThisSurface switches back to. releaseSurface comes before
 * releaseContext, which terminates the display the surfaces were made on.
 */
public class PGGLContextManagerGL14 {
    private EGLDisplay display = EGL14.EGL_NO_DISPLAY;
    private EGLConfig config;
    private EGLContext context = EGL14.EGL_NO_CONTEXT;
    private EGLSurface defaultSurface = EGL14.EGL_NO_SURFACE;

    /** Makes the context; shareMode is not used (the context shares with none). */
    public boolean initGLContext(int shareMode) {
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        if (!EGL14.eglInitialize(display, version, 0, version, 1)) {
            return false;
        }
        int[] attribs = {EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] num = new int[1];
        if (!EGL14.eglChooseConfig(display, attribs, 0, configs, 0, 1, num, 0) || num[0] == 0) {
            return false;
        }
        config = configs[0];
        context = EGL14.eglCreateContext(display, config, EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        return context != null && context != EGL14.EGL_NO_CONTEXT;
    }

    /** Makes the default surface: a window surface for surface, or a 1x1 pbuffer when null. */
    public boolean addSurface(Object surface) {
        if (surface != null) {
            defaultSurface = EGL14.eglCreateWindowSurface(display, config, surface, new int[]{EGL14.EGL_NONE}, 0);
        } else {
            defaultSurface = EGL14.eglCreatePbufferSurface(display, config,
                    new int[]{EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE}, 0);
        }
        return defaultSurface != null && defaultSurface != EGL14.EGL_NO_SURFACE;
    }

    public boolean activateOurGLContext() {
        return EGL14.eglMakeCurrent(display, defaultSurface, defaultSurface, context);
    }

    public EGLContext getEglContext() {
        return context;
    }

    /** A new external (OES) texture, e.g. for a SurfaceTexture; needs the context current. */
    public int createGLExtTexture() {
        int[] tex = new int[1];
        GLES20.glGenTextures(1, tex, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, tex[0]);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        return tex[0];
    }

    public void deleteGLExtTexture(int texture) {
        GLES20.glDeleteTextures(1, new int[]{texture}, 0);
    }

    public EGLSurface createEGLSurface(EGLBase10.MySurfaceHolder holder) {
        return EGL14.eglCreateWindowSurface(display, config, holder.getSurface(), new int[]{EGL14.EGL_NONE}, 0);
    }

    public boolean makeThisToCurrent(EGLSurface surface) {
        return EGL14.eglMakeCurrent(display, surface, surface, context);
    }

    public boolean presentToThis(EGLSurface surface) {
        return EGL14.eglSwapBuffers(display, surface);
    }

    public void releaseThisSurface(EGLSurface surface) {
        if (surface != null && surface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglMakeCurrent(display, defaultSurface, defaultSurface, context);
            EGL14.eglDestroySurface(display, surface);
        }
    }

    public void releaseSurface() {
        if (defaultSurface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(display, defaultSurface);
            defaultSurface = EGL14.EGL_NO_SURFACE;
        }
    }

    public void releaseContext() {
        if (context != EGL14.EGL_NO_CONTEXT) {
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroyContext(display, context);
            context = EGL14.EGL_NO_CONTEXT;
        }
        if (display != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglTerminate(display);
            display = EGL14.EGL_NO_DISPLAY;
        }
    }
}
