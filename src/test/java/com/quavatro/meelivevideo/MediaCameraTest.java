/*
 * Tests the MediaCamera singleton on Robolectric's camera. It covers the scale computed for a
 * 360x640 dp screen and the preview orientation after the camera is opened again. It also covers
 * the buffer handed back after each preview frame across stop and start, the exposure compensation
 * for exposure 0, and NV21 to I420 chroma reordering. Tests that need a camera register a back
 * camera at 90 degrees and open it by sending a message whose what is 1. After each test the
 * singleton is released, so no opened camera carries over.
 */
package com.quavatro.meelivevideo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Message;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

/** The camera's display scale against its 9:16 video, its frames and its settings. */
@RunWith(RobolectricTestRunner.class)
public class MediaCameraTest {
    /** The camera is a singleton that outlives the test, so each test leaves it released. */
    @After
    public void releaseTheCamera() {
        MediaCamera.getInstance().finalRelease();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aSixteenByNineScreenIsNotScaled() {
        MediaCamera camera = MediaCamera.getInstance();
        camera.setScreenRes(RuntimeEnvironment.getApplication());
        assertArrayEquals(new float[]{1.0f, 1.0f}, camera.calulateScale(), 0.001f);
    }

    @Test
    public void reopeningTheCameraStillTurnsItsPreviewToTheSensor() {
        MediaCamera camera = openedBackCamera();
        camera.setContext(RuntimeEnvironment.getApplication());
        // Sends the same message a second time, now with a context set, reopening the camera.
        camera.handleMessage(Message.obtain(null, 1));
        // The test expects the preview to follow the sensor's 90 degrees.
        assertEquals(90, shadowOf(camera.getCamera()).getDisplayOrientation());
    }

    @Test
    public void framesReachTheCameraAgainAfterStopAndStart() {
        MediaCamera camera = openedBackCamera();
        camera.start();
        camera.stop();
        camera.start();
        ShadowCamera shadow = shadowOf(camera.getCamera());
        // Buffers handed to the camera so far, counted before a frame arrives.
        int queued = shadow.getAddedCallbackBuffers().size();
        // An empty frame through the preview callback; the callback is expected to hand exactly
        // one buffer back.
        shadow.invokePreviewCallback(new byte[0]);
        assertEquals(queued + 1, shadow.getAddedCallbackBuffers().size());
    }

    @Test
    public void anExposureOfZeroGivesTheLowestCompensation() {
        MediaCamera camera = openedBackCamera();
        // The test expects exposure 0 to give -6, the lowest compensation step.
        camera.setCameraExposure(0);
        assertEquals(-6, camera.getCamera().getParameters().getExposureCompensation());
    }

    @Test
    public void nv21ChromaGoesVToTheVPlaneAndUToTheUPlane() {
        // A 2x2 frame: four Y bytes, then one interleaved chroma pair in NV21 order, V (20) before
        // U (10).
        byte[] nv21 = {1, 2, 3, 4, 20, 10};
        byte[] i420 = new byte[6];
        MediaCamera.getInstance().nv21ToI420(nv21, i420, 2, 2);
        // I420 keeps the Y bytes, then the U plane (10), then the V plane (20).
        assertArrayEquals(new byte[]{1, 2, 3, 4, 10, 20}, i420);
    }

    /** A back camera with its sensor at 90 degrees, opened through the init message. */
    private static MediaCamera openedBackCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        // Registered as camera id 0 in the shadow's camera list.
        ShadowCamera.addCameraInfo(0, info);
        MediaCamera camera = MediaCamera.getInstance();
        camera.handleMessage(Message.obtain(null, 1));
        return camera;
    }
}
