package com.seldato.chatlive.multi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.seldato.chatlive.ChatLiveApplication;
import com.seldato.chatlive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** J20: the beauty preview starts the camera preview; beauty needs a filter the device adaptation allows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChatLiveApplication.class)
public class BeautyPreviewActivityTest {
    @Test
    public void withoutAnAllowedFilterBeautyIsNotOffered() {
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = "/tmp";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        BeautyPreviewActivity page = Robolectric.buildActivity(BeautyPreviewActivity.class).setup().get();
        page.findViewById(R.id.beauty_tv).performClick();
        assertEquals("此功能暂未开通，敬请期待", ShadowToast.getTextOfLatestToast());
    }
}
