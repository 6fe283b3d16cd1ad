package com.seldato.chatlive.multi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** J19: recording my video ringtone, on a phone that has not yet granted camera and microphone. */
@RunWith(RobolectricTestRunner.class)
public class MultiRecordActivityTest {
    @Rule
    public final ChatBackend backend = new ChatBackend();

    @Test
    public void theRecorderAsksForCameraAndMicrophoneAndRecordsOnceGranted() {
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = "/tmp";
        UserInfoDetailEntity me = new UserInfoDetailEntity();
        me.uid = backend.uid;
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openMultiRecord(from, me);
        MultiRecordActivity page = Robolectric.buildActivity(MultiRecordActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();

        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        assertEquals(100, asked.requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        int[] granted = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);

        View record = page.findViewById(R.id.camera_record_begin_btn_llyt);
        long now = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(View.VISIBLE, page.findViewById(R.id.camera_record_pb).getVisibility());
    }
}
