package com.quavatro.meelivevideo;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The camera's display scale against its 9:16 video. */
@RunWith(RobolectricTestRunner.class)
public class MediaCameraTest {
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aSixteenByNineScreenIsNotScaled() {
        MediaCamera camera = MediaCamera.getInstance();
        camera.setScreenRes(RuntimeEnvironment.getApplication());
        assertArrayEquals(new float[]{1.0f, 1.0f}, camera.calulateScale(), 0.001f);
    }
}
