/*
 * Receives the faces found in a frame, passed on by FaceDetectorConfig from the native detector.
 */
package com.quavatro.inke.effects;

public interface IKCVFaceDetectListener {
    void faceDetectResult(CheetahResult[] result);
}
