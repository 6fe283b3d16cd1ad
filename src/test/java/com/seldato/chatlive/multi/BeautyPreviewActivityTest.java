package com.seldato.chatlive.multi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.seldato.chatlive.ChatLiveApplication;
import com.seldato.chatlive.R;
import com.quavatro.meelivevideo.MediaCamera;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** J20: the beauty preview starts the camera preview; beauty needs a filter the device adaptation allows, and then opens its panel. */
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

    /** with filters and face shaping allowed (the support flags the media start sets), beauty opens the panel: 美颜 lists its items */
    @Test
    public void withFiltersAllowedBeautyOpensThePanel() {
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = "/tmp";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        BeautyPreviewActivity page = Robolectric.buildActivity(BeautyPreviewActivity.class).setup().visible().get();
        MediaCamera.getInstance().setupSupportFlag(new Vector<>(Arrays.asList(2, 4)));
        try {
            page.findViewById(R.id.beauty_tv).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(panel.isShowing());
            RecyclerView items = panel.getContentView().findViewById(R.id.bw_filter_recycler_view);
            assertTrue(items.getAdapter().getItemCount() > 0);
        } finally {
            // the flags outlive this test in the shared singleton
            MediaCamera.getInstance().setupSupportFlag(new Vector<>());
        }
    }
}
