package com.quavatro.glrender.util;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.Buffer;

/** Texture helpers for the YUV / RGBA preview paths. Each loadXxx call creates the texture when usedTexId is -1. */
public class OpenGlUtils {
    public static final int NO_TEXTURE = -1;

    /** One byte per pixel (a Y, U or V plane) as a LUMINANCE texture. */
    public static int loadYUVTexture(Buffer data, int width, int height, int usedTexId) {
        return load(data, width, height, usedTexId, GLES20.GL_LUMINANCE);
    }

    /** Interleaved UV (NV21/NV12 chroma) as a LUMINANCE_ALPHA texture. */
    public static int loadUVTexture(Buffer data, int width, int height, int usedTexId) {
        return load(data, width, height, usedTexId, GLES20.GL_LUMINANCE_ALPHA);
    }

    public static int loadTexture(Buffer data, int width, int height, int usedTexId) {
        return load(data, width, height, usedTexId, GLES20.GL_RGBA);
    }

    private static int load(Buffer data, int width, int height, int usedTexId, int format) {
        int[] textures = new int[1];
        if (usedTexId == NO_TEXTURE) {
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            setParams(GLES20.GL_TEXTURE_2D);
            GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, format, width, height, 0, format, GLES20.GL_UNSIGNED_BYTE, data);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, usedTexId);
            GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
            GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, width, height, format, GLES20.GL_UNSIGNED_BYTE, data);
            textures[0] = usedTexId;
        }
        return textures[0];
    }

    /** A new external (OES) texture for a SurfaceTexture. */
    public static int genTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        setParams(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        return textures[0];
    }

    private static void setParams(int target) {
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }
}
