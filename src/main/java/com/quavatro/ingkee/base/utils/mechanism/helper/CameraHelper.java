/*
 * needsFrontFix reports whether the first front camera's sensor sits at any angle other than 270
 * degrees; applyFrontFix sets the preview orientation from that sensor angle and the current
 * screen rotation.
 */
package com.quavatro.ingkee.base.utils.mechanism.helper;

import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;

import com.quavatro.ingkee.base.utils.AppContext;

/**
 * Front cameras mounted at 90 degrees instead of the usual 270 show a preview upside down under
 * the back-camera orientation rule; they get the mirrored front-camera rule instead.
 */
public class CameraHelper {
    private static Camera.CameraInfo frontInfo() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return info;
            }
        }
        return null;
    }

    public static boolean needsFrontFix(Camera camera) {
        // The camera argument only matters for null; the answer comes from the first front
        // camera's sensor angle.
        Camera.CameraInfo info = camera == null ? null : frontInfo();
        return info != null && info.orientation != 270;
    }

    public static void applyFrontFix(Camera camera) {
        Camera.CameraInfo info = frontInfo();
        if (camera == null || info == null) {
            return;
        }
        int rotation = ((WindowManager) AppContext.getWindowManager()).getDefaultDisplay().getRotation();
        int degrees = rotation == Surface.ROTATION_90 ? 90 : rotation == Surface.ROTATION_180 ? 180 : rotation == Surface.ROTATION_270 ? 270 : 0;
        // Mirrored front-camera rule: sensor 90 with the screen at 0 gives (360 - 90) % 360 = 270;
        // at ROTATION_90, 360 - 180 = 180.
        int result = (360 - (info.orientation + degrees) % 360) % 360;
        camera.setDisplayOrientation(result);
    }
}
