/*
 * Drives the beauty preview page under Robolectric without a real camera. The first test registers
 * a back and a front camera with the camera shadow and hands the preview's TextureView a surface
 * by hand. It then checks which camera id was opened. The other two tests go through
 * `openBeautyPanel`, which sets the shared media camera's support flags and taps the beauty button
 * to get the popup. Each of those tests resets the flags in `finally`, because they live in a
 * singleton that later tests would see. `filterList` searches the popup's view tree for the filter
 * tab's list.
 */
package com.seldato.chatlive.multi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.seldato.chatlive.ChatLiveApplication;
import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.multi.widget.beauty.ui.FilterTab;
import com.quavatro.meelivevideo.MediaCamera;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

/** J20: the beauty preview opens the front camera once its view has a surface; with a filter the device adaptation allows, beauty opens its panel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChatLiveApplication.class)
public class BeautyPreviewActivityTest {
    @Test
    public void thePreviewOpensTheFrontCamera() {
        // Back camera at index 0 and front camera at index 1, so a last-opened id of 1 can only
        // mean the front camera.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        // Set before the activity is built, so the page finds this directory when it starts.
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = "/tmp";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        BeautyPreviewActivity page = Robolectric.buildActivity(BeautyPreviewActivity.class).setup().get();
        TextureView preview = (TextureView) ((ViewGroup) page.findViewById(R.id.multi_surface_layout)).getChildAt(0);
        // Robolectric never creates a real surface, so the test calls the preview's listener
        // itself with a 720×1280 surface; this is what makes the page open the camera.
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
    }

    /** with filters and face shaping allowed (the support flags the media start sets), beauty opens the panel: 美颜 lists its items */
    @Test
    public void withFiltersAllowedBeautyOpensThePanel() {
        try {
            // The flags are set inside the helper, so the `finally` below resets them even if the
            // panel never opens.
            PopupWindow panel = openBeautyPanel();
            assertTrue(panel.isShowing());
            RecyclerView items = panel.getContentView().findViewById(R.id.bw_filter_recycler_view);
            assertTrue(items.getAdapter().getItemCount() > 0);
        } finally {
            // the flags outlive this test in the shared singleton
            MediaCamera.getInstance().setupSupportFlag(new Vector<>());
        }
    }

    /** 滤镜 lists the filter set the app ships, and picking a filter loads its bundle */
    @Test
    public void theFilterTabListsTheShippedFiltersAndAPickLoadsOne() throws InterruptedException {
        try {
            RecyclerView list = filterList(openBeautyPanel().getContentView());
            // The list fills asynchronously; the exact count is checked only after it has any
            // items.
            ChatBackend.await(() -> list.getAdapter().getItemCount() > 0);
            assertEquals(5, list.getAdapter().getItemCount());
            // An unmeasured RecyclerView has no child views, so it is measured and laid out at
            // 720×200 first. Without this, `getChildAt(1)` (the second filter) would be null.
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 200);
            list.getChildAt(1).performClick();
            assertTrue(MediaCamera.getInstance().getFilterPath().endsWith("Res/filter_ziran.png"));
            // Checks that the picked filter's file actually exists on disk, not just that a path
            // was set.
            assertTrue(new java.io.File(MediaCamera.getInstance().getFilterPath()).isFile());
        } finally {
            MediaCamera.getInstance().setupSupportFlag(new Vector<>());
        }
    }

    /** the preview page with filters and face shaping allowed, and the panel its beauty button opens */
    private static PopupWindow openBeautyPanel() {
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = "/tmp";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // `visible()` attaches the window, which the popup needs before it can show.
        BeautyPreviewActivity page = Robolectric.buildActivity(BeautyPreviewActivity.class).setup().visible().get();
        // Set after the page is built but before the tap, so the beauty button reads these flags
        // when it opens the panel.
        MediaCamera.getInstance().setupSupportFlag(new Vector<>(Arrays.asList(2, 4)));
        page.findViewById(R.id.beauty_tv).performClick();
        // Runs the work the click posted to the main looper, so the popup has been shown before it
        // is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** the filter tab's list in the panel */
    private static RecyclerView filterList(View view) {
        // Once the filter tab is found, its list is looked up inside it. This stops the search
        // from picking another tab's RecyclerView with the same id.
        if (view instanceof FilterTab) {
            return view.findViewById(R.id.bw_filter_recycler_view);
        }
        // Depth-first search through the tree. The `instanceof` test in the loop condition makes a
        // non-group view end the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = filterList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        // Reached when neither this view nor any view below it is a filter tab; callers then get
        // null.
        return null;
    }
}
