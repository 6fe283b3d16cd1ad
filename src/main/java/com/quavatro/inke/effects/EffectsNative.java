package com.quavatro.inke.effects;

import android.content.res.AssetManager;

/**
 * Java side of the native IKCV beauty / face / sticker engine. The library is loaded with the
 * media SDK's native libraries (VideoEngine). Every call takes the handle that init returned.
 */
public class EffectsNative {
    public static final int IKCV_INFER_MASK_FACEALIMENT = 0x01;
    public static final int IKCV_INFER_MASK_EXPRESSION = 0x02;
    public static final int IKCV_INFER_MASK_LIPSEGMENT = 0x04;
    public static final int IKCV_INFER_MASK_STAR = 0x08;
    public static final int IKCV_INFER_MASK_GUESTURE = 0x10;
    public static final int IKCV_INFER_MASK_HANDPOINT = 0x20;
    public static final int IKCV_INFER_MASK_GUESTURE_EX = 0x40;

    /** Clockwise frame rotation; the native side takes the ordinal. */
    public enum frameRotate {
        CLOCK_ROTATE_0,
        CLOCK_ROTATE_90,
        CLOCK_ROTATE_180,
        CLOCK_ROTATE_270
    }

    /** Detector settings handed to initDetector; the native side reports faces to the listener. */
    public static class FaceDetectorConfig {
        private final IKCVFaceDetectListener listener;

        public FaceDetectorConfig(IKCVFaceDetectListener listener) {
            this.listener = listener;
        }

        /** Called by the native detector. */
        public void faceDetectResult(CheetahResult[] result) {
            if (listener != null) {
                listener.faceDetectResult(result);
            }
        }
    }

    /** Returns 0 when the key is accepted. */
    public static native int checkLicense(String key);

    /** target.loadImageMethod(String path, int textureId, boolean flag) is called back to load images. */
    public static native int init(Object target, String loadImageMethod, int width, int height, AssetManager assets);

    public static native void uninit(int handle);

    public static native void addListener(int handle, IKCVEffectsListener listener, int type);

    public static native void setOutput(int handle, int width, int height, int fbo, float[] matrix);

    public static native int initDetector(int handle, String resourceRoot, int mask, FaceDetectorConfig config);

    public static native int applyEffectParam(int handle, int category, boolean enable, String param, int flag);

    public static native int detect(int handle, byte[] data, int width, int height, int format, int rotate,
                                    int backRotate, boolean flip, long timestamp);

    /** Returns the id of the texture holding the processed frame. */
    public static native int process(int handle, int textureId, float[] matrix, long timestamp);
}
