/*
 * Stand-in for serenegiant libcommon's EGL helper (not served by any registry), written on EGL14:
 * a display, a context (shared when asked) and window or pbuffer surfaces made current on it.
 */
package com.serenegiant.glutils;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;

public class EGLBase {

    /** An EGL context that another EGLBase may share. */
    public interface IContext {
        EGLContext getContext();
    }

    /** A surface of this EGLBase. */
    public interface IEglSurface {
        void makeCurrent();

        void swap();

        void release();
    }

    private EGLDisplay display;
    private EGLConfig config;
    private EGLContext context;

    /**
     * maxClientVersion 2 or 3 (3 falls back to 2); sharedContext may be null.
     * isRecordable asks for a config that a MediaCodec input surface accepts.
     */
    public static EGLBase createFrom(int maxClientVersion, IContext sharedContext, boolean withDepthBuffer,
            int stencilBits, boolean isRecordable) {
        // This stub always builds its context on EGL14, while the library chooses between its
        // EGL10 and EGL14 implementations, depending on the platform and on the kind of shared
        // context passed in.
        return new EGLBase(maxClientVersion, sharedContext, withDepthBuffer, stencilBits, isRecordable);
    }

    private EGLBase(int maxClientVersion, IContext sharedContext, boolean withDepthBuffer, int stencilBits,
            boolean isRecordable) {
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        if (display == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(display, version, 0, version, 1)) {
            throw new RuntimeException("eglInitialize failed");
        }
        EGLContext shared = sharedContext != null ? sharedContext.getContext() : EGL14.EGL_NO_CONTEXT;
        for (int v = Math.max(2, Math.min(3, maxClientVersion)); v >= 2 && context == null; v--) {
            int renderable = v == 3 ? EGLExt.EGL_OPENGL_ES3_BIT_KHR : EGL14.EGL_OPENGL_ES2_BIT;
            int[] attribs = {
                    EGL14.EGL_RENDERABLE_TYPE, renderable,
                    EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                    EGL14.EGL_DEPTH_SIZE, withDepthBuffer ? 16 : 0,
                    EGL14.EGL_STENCIL_SIZE, stencilBits,
                    EGLExt.EGL_RECORDABLE_ANDROID, isRecordable ? 1 : -1,
                    EGL14.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            int[] num = new int[1];
            if (!EGL14.eglChooseConfig(display, attribs, 0, configs, 0, 1, num, 0) || num[0] == 0) {
                continue;
            }
            EGLContext ctx = EGL14.eglCreateContext(display, configs[0], shared,
                    new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, v, EGL14.EGL_NONE}, 0);
            if (ctx != null && ctx != EGL14.EGL_NO_CONTEXT) {
                config = configs[0];
                context = ctx;
            }
        }
        if (context == null) {
            EGL14.eglTerminate(display);
            throw new RuntimeException("eglCreateContext failed");
        }
    }

    public IContext getContext() {
        return new IContext() {
            @Override
            public EGLContext getContext() {
                return context;
            }
        };
    }

    /** surface: a Surface, SurfaceTexture or SurfaceHolder. */
    public IEglSurface createFromSurface(Object surface) {
        EGLSurface s = EGL14.eglCreateWindowSurface(display, config, surface, new int[]{EGL14.EGL_NONE}, 0);
        return wrap(s, "eglCreateWindowSurface");
    }

    public IEglSurface createOffscreen(int width, int height) {
        EGLSurface s = EGL14.eglCreatePbufferSurface(display, config,
                new int[]{EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE}, 0);
        return wrap(s, "eglCreatePbufferSurface");
    }

    public void release() {
        if (display == null) {
            return;
        }
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroyContext(display, context);
        EGL14.eglReleaseThread();
        EGL14.eglTerminate(display);
        display = null;
        context = null;
    }

    private IEglSurface wrap(final EGLSurface s, String what) {
        if (s == null || s == EGL14.EGL_NO_SURFACE) {
            throw new RuntimeException(what + " failed: " + EGL14.eglGetError());
        }
        return new IEglSurface() {
            @Override
            public void makeCurrent() {
                EGL14.eglMakeCurrent(display, s, s, context);
            }

            @Override
            public void swap() {
                EGL14.eglSwapBuffers(display, s);
            }

            @Override
            public void release() {
                if (display != null) {
                    EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, context);
                    EGL14.eglDestroySurface(display, s);
                }
            }
        };
    }
}
