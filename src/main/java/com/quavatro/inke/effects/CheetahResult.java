package com.quavatro.inke.effects;

/**
 * One face found by the native detector. The native side fills the fields and hands an array of
 * these to {@link IKCVFaceDetectListener#faceDetectResult}.
 */
public class CheetahResult {
    /** Face box in frame pixels. */
    public int left;
    public int top;
    public int right;
    public int bottom;
    /** Landmarks as x0, y0, x1, y1, ... in frame pixels. */
    public float[] points;
    public float score;
    public int id;
}
