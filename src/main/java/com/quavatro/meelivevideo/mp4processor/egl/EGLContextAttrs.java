/*
 * Builder for EGL context settings: it holds a client version (2 by default) and a default flag,
 * and build turns the version into an attribute array.
 */
package com.quavatro.meelivevideo.mp4processor.egl;

import android.opengl.EGL14;

import com.meituan.robust.ChangeQuickRedirect;

public class EGLContextAttrs {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean isDefault = false;
    private int version = 2;

    public EGLContextAttrs() {
    }

    public EGLContextAttrs version(int v) {
        this.version = v;
        return this;
    }

    public EGLContextAttrs makeDefault(boolean flag) {
        this.isDefault = flag;
        return this;
    }

    public boolean isDefault() {
        return this.isDefault;
    }

    int[] build() {
        // Attribute list in key/value pairs ending with EGL_NONE, as EGL14.eglCreateContext
        // expects; isDefault is not part of it.
        return new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, this.version, EGL14.EGL_NONE};
    }
}
