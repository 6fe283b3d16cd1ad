package com.quavatro.meelivevideo.utilities;

public interface SensorOrientationListener {
    /** Device rotation in degrees: 0, 90, 180 or 270. */
    void onOrientationChange(int currentRotateDegree);
}
