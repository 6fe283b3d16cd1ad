/*
 * Keeps the camera preview's display orientation matched to the screen rotation.
 * updateDisplayOrientation reads the current rotation and writes the matching angle to the camera.
 * adjustCameraAfterSwitch flips the camera facing and then applies that orientation. For the front
 * camera it also runs the helper's fix when needed and writes the landscape angles again after it.
 * Both methods skip the write when the camera is missing.
 */
package com.seldato.chatlive.multi.util;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

import com.quavatro.ingkee.base.utils.mechanism.helper.CameraHelper;
import com.quavatro.meelivevideo.VideoManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CameraOrientation {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * activity must be non-null, since both this method and updateDisplayOrientation read its
     * display rotation. A null videoManager returns before the camera is switched.
     */
    public static void adjustCameraAfterSwitch(Activity activity, VideoManager videoManager) {
        if (PatchProxy.proxy(new Object[]{activity, videoManager}, null, patchRedirect, true, 4566, new Class[]{Activity.class, VideoManager.class}, Void.class).isSupported) {
            return;
        }
        if (videoManager == null) {
            return;
        }
        videoManager.switchCameraFacing();
        // Runs only after switchCameraFacing, so the angle is written to whatever camera getCamera
        // returns after the switch.
        updateDisplayOrientation(activity, videoManager);
        // Extra handling for the front camera in landscape rotations.
        if (videoManager.getCameraFacing() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // applyFrontFix runs only when needsFrontFix reports it is needed for this camera.
            if (CameraHelper.needsFrontFix(videoManager.getCamera())) {
                CameraHelper.applyFrontFix(videoManager.getCamera());
            }
            // Rotations 90 and 270 get the same values updateDisplayOrientation sets.
            // They are written again after the front fix so the orientation is the last setting
            // applied.
            switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90:
                    if (videoManager.getCamera() == null) {
                        return;
                    }
                    videoManager.getCamera().setDisplayOrientation(0);
                    return;
                case Surface.ROTATION_270:
                    if (videoManager.getCamera() == null) {
                        return;
                    }
                    videoManager.getCamera().setDisplayOrientation(180);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * The angle follows (90 − rotation·90) mod 360: ROTATION_0 gives 90, ROTATION_90 gives 0,
     * ROTATION_180 gives −90 ≡ 270, and ROTATION_270 gives −180 ≡ 180. A null manager or camera
     * skips the write, but the activity is still queried.
     */
    public static void updateDisplayOrientation(Activity activity, VideoManager videoManager) {
        if (PatchProxy.proxy(new Object[]{activity, videoManager}, null, patchRedirect, true, 4567, new Class[]{Activity.class, VideoManager.class}, Void.class).isSupported) {
            return;
        }
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                if (videoManager != null && videoManager.getCamera() != null) {
                    videoManager.getCamera().setDisplayOrientation(90);
                    return;
                }
                return;
            case Surface.ROTATION_90:
                if (videoManager != null && videoManager.getCamera() != null) {
                    videoManager.getCamera().setDisplayOrientation(0);
                    return;
                }
                return;
            case Surface.ROTATION_180:
                if (videoManager != null && videoManager.getCamera() != null) {
                    videoManager.getCamera().setDisplayOrientation(270);
                    return;
                }
                return;
            case Surface.ROTATION_270:
                if (videoManager != null && videoManager.getCamera() != null) {
                    videoManager.getCamera().setDisplayOrientation(180);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
