/*
 * Stand-in for serenegiant libcommon's EGL10 helper (not served by any registry); only its
 * surface holder is used: it carries a Surface or SurfaceTexture to a window-surface factory.
 */
package com.serenegiant.glutils;

public class EGLBase10 {

    public static class MySurfaceHolder {
        private final Object surface;

        public MySurfaceHolder(Object surface) {
            this.surface = surface;
        }

        public Object getSurface() {
            return surface;
        }
    }
}
