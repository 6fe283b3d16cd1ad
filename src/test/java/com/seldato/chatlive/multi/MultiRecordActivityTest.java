/*
 * Tests the video ringtone recorder opened through the navigator for the signed-in user. The first
 * test starts without camera and microphone rights and checks the page's permission request. It
 * then answers that request as granted and checks that pressing record shows the progress bar.
 * `recordFullTake` pre-grants the rights and holds record past the 15 s take. It also writes the
 * cover and video files the camera would leave, then taps submit, which opens a choice dialog. The
 * last two tests pick "record again" and "upload" from that dialog. In the upload case the stub
 * server's image upload throws.
 */
package com.seldato.chatlive.multi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.common.storage.StoragePaths;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import stubserver.backend.CallHandlers;

/** J19: recording my video ringtone, on a phone that has not yet granted camera and microphone; a full take recorded again, and one whose upload fails. */
@RunWith(RobolectricTestRunner.class)
public class MultiRecordActivityTest {
    @Rule
    public final ChatBackend backend = new ChatBackend();

    @Test
    public void theRecorderAsksForCameraAndMicrophoneAndRecordsOnceGranted() {
        // Set before the page is built, so the recorder finds this directory when it starts.
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = "/tmp";
        UserInfoDetailEntity me = new UserInfoDetailEntity();
        me.uid = backend.uid;
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openMultiRecord(from, me);
        MultiRecordActivity page = Robolectric.buildActivity(MultiRecordActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();

        // Nothing is granted yet, so building the page must have requested permissions, with
        // request code 100.
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        assertEquals(100, asked.requestCode);
        // The shadow application is granted the rights too, so later permission checks agree with
        // the result delivered below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        int[] granted = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // Robolectric does not answer permission requests, so the result is delivered by hand with
        // every requested permission granted.
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);

        View record = page.findViewById(R.id.camera_record_begin_btn_llyt);
        long now = SystemClock.uptimeMillis();
        // Recording starts on touch-down, not on click, so only an `ACTION_DOWN` event at (0, 0)
        // is sent.
        record.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(View.VISIBLE, page.findViewById(R.id.camera_record_pb).getVisibility());
    }

    /** the recorder opened for me, with the camera and microphone already granted, after a full 15 s take */
    private MultiRecordActivity recordFullTake() throws IOException {
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = "/tmp";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        UserInfoDetailEntity me = new UserInfoDetailEntity();
        me.uid = backend.uid;
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openMultiRecord(from, me);
        MultiRecordActivity page = Robolectric.buildActivity(MultiRecordActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        long now = SystemClock.uptimeMillis();
        page.findViewById(R.id.camera_record_begin_btn_llyt).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Sixteen seconds of main-looper time runs one second past the 15 s limit, so the take
        // ends by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        // the take's cover and video, as the camera leaves them
        for (String file : new String[]{StoragePaths.buildResourceDir() + me.uid + ".jpg", StoragePaths.buildVideoDir() + me.uid + ".mp4"}) {
            new File(file).getParentFile().mkdirs();
            Files.write(new File(file).toPath(), new byte[]{1, 2, 3});
        }
        page.findViewById(R.id.camera_record_submit_btn_llyt).performClick();
        return page;
    }

    @Test
    public void recordingAgainAfterAFullTakeBringsBackTheRecordButton() throws IOException {
        MultiRecordActivity page = recordFullTake();
        // The dialog's bottom option records again.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_new_common_dialog_bottom).performClick();

        View record = page.findViewById(R.id.camera_record_begin_btn_llyt);
        assertEquals(View.VISIBLE, record.getVisibility());
        // Recording again must bring the record button back both visible and enabled.
        assertTrue(record.isEnabled());
    }

    @Test
    public void anUploadThatLostTheNetworkEndsTheSpinnerAndSaysSo() throws Exception {
        // Every image upload to the stub fails with an I/O error, as if the connection had
        // dropped.
        backend.server.on("CHATRIGHT_UPLOAD_IMAGE", call -> {
            throw new IOException("connection lost");
        });
        MultiRecordActivity page = recordFullTake();
        // The dialog's top option uploads the take.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_new_common_dialog_top).performClick();
        // Waits for the failure toast, which arrives after the upload's error.
        ChatBackend.await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(View.GONE, page.findViewById(R.id.login_fl_loading).getVisibility());
        assertEquals("上传失败，请重试", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        // The upload failed, so no ringtone was ever saved on the stub.
        assertTrue(CallHandlers.of(backend.server).ringtones.isEmpty());
    }
}
