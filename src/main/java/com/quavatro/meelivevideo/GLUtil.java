/*
 * Drains and logs OpenGL ES 2.0 errors for a named operation, letting the patch proxy take over
 * the call first.
 */
package com.quavatro.meelivevideo;

import android.opengl.GLES20;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GLUtil {

    public static void checkGlError(String tag, String op) {
        if (PatchProxy.proxy(new Object[]{tag, op}, null, changeQuickRedirect, true, 87, new Class[]{String.class, String.class}, Void.class).isSupported) {
            return;
        }
        int error;
        // glGetError returns and clears one recorded error per call, so looping until GL_NO_ERROR
        // reports every pending error.
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e(tag, op + ": glError " + error);
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    GLUtil() {
    }
}
