/*
 * Plain holder for one detected face: bounding box edges, an outline point array with its count,
 * and roll, yaw and pitch angles, all public and mutable.
 */
package com.quavatro.meelivevideo;

public class FaceDetectResult {
    // face bounding box
    public int bottom;
    public int right;
    public int top;
    public int left;
    public int[] faceOutlinePoints;
    public int FaceOutlinePointCount;
    // yaw, pitch ,roll
    public float roll;
    public float yaw;
    public float pitch;

    public FaceDetectResult(int[] faceOutlinePoints, int faceOutlinePointCount, int left, int top, int right, int bottom,
                            float roll, float yaw, float pitch) {
        // The array reference is stored as given, so later changes by the caller show through
        // here.
        this.faceOutlinePoints = faceOutlinePoints;
        // The count is stored as passed and is not checked against the array's length.
        this.FaceOutlinePointCount = faceOutlinePointCount;
        this.bottom = bottom;
        this.right = right;
        this.top = top;
        this.left = left;
        this.roll = roll;
        this.yaw = yaw;
        this.pitch = pitch;
    }
}
