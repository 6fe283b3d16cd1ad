package com.seldato.chatlive.multi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.TextureView;
import android.view.ViewGroup;

import com.seldato.chatlive.ChatLiveApplication;
import com.seldato.chatlive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

/** J20: the beauty preview opens the front camera once its view has a surface. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChatLiveApplication.class)
public class BeautyPreviewActivityTest {
    @Test
    public void thePreviewOpensTheFrontCamera() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = "/tmp";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        BeautyPreviewActivity page = Robolectric.buildActivity(BeautyPreviewActivity.class).setup().get();
        TextureView preview = (TextureView) ((ViewGroup) page.findViewById(R.id.multi_surface_layout)).getChildAt(0);
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
    }
}
