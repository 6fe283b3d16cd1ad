package com.quavatro.meelivevideo;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.seldato.chatlive.ChatLiveApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The media library as the app starts it: the camera offers the features the device adaptation config allows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChatLiveApplication.class)
public class MediaStartTest {
    @Test
    public void theCameraOffersTheFeaturesTheConfigAllowsByDefault() {
        Application app = RuntimeEnvironment.getApplication();
        VideoManager manager = new VideoManager(app);
        assertTrue(manager.isSupport(MediaCamera.SUPPORT_FILTER));
        assertTrue(manager.isSupport(MediaCamera.SUPPORT_FACE_RESHAPE));
    }
}
