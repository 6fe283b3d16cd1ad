/*
 * Drives the signed-in user's video-ringtone page through the app's own navigation, against a
 * backend whose ringtone map is seeded for each test. Each test stores a ringtone JSON under the
 * user's uid, opens the page from a plain launcher activity via ActivityNavigator, and waits for
 * the status label before acting. The map holds the very JsonObject the test built, so the second
 * test changes its audit_status in place and a pause/resume makes the page load it again. The
 * third test follows the play button into the preview activity and steps the main looper to watch
 * the close countdown.
 */
package com.seldato.chatlive.multi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;

import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.backend.CallHandlers;

/** J19: my video ringtone in use is shown, and deleting it leaves none recorded. */
@RunWith(RobolectricTestRunner.class)
public class MultiRingoneActivityTest {
    @Rule
    public final ChatBackend backend = new ChatBackend();

    @Test
    public void aRingtoneInUseIsShownAndDeleted() throws Exception {
        CallHandlers calls = CallHandlers.of(backend.server);
        MultiRingoneActivity page = open(tone(2)).get();
        TextView status = page.findViewById(R.id.multi_ringone_record_status_tv);
        // The status is filled in from a backend reply, so the test polls for it before asserting.
        ChatBackend.await(() -> "正在使用".contentEquals(status.getText()));
        assertEquals("正在使用", status.getText().toString());

        page.findViewById(R.id.multi_ringone_delete_btn).performClick();
        // The delete button only opens a confirm dialog; the removal happens on the dialog's right
        // button, found on the latest dialog.
        TextView delete = ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_right);
        assertEquals("确认删除", delete.getText().toString());
        delete.performClick();
        ChatBackend.await(() -> "未录制".contentEquals(status.getText()));
        assertEquals("未录制", status.getText().toString());
        // Besides the label changing, the backend's ringtone map must no longer hold an entry for
        // this uid.
        assertFalse(calls.ringtones.containsKey(backend.uid));
    }

    @Test
    public void aRingtonePassingReviewCanBeRecordedAgain() throws Exception {
        JsonObject tone = tone(1);
        ActivityController<MultiRingoneActivity> page = open(tone);
        TextView status = page.get().findViewById(R.id.multi_ringone_record_status_tv);
        ChatBackend.await(() -> "审核中".contentEquals(status.getText()));
        // While the ringtone is under review (audit_status 1 here), the record button stays
        // hidden.
        assertEquals(View.GONE, page.get().findViewById(R.id.multi_ringone_record_btn).getVisibility());

        tone.addProperty("audit_status", 2);
        // Pausing and resuming makes the page fetch again and see audit_status 2; without it the
        // label would keep the old state.
        page.pause().resume();
        ChatBackend.await(() -> "正在使用".contentEquals(status.getText()));
        assertEquals("正在使用", status.getText().toString());
        assertEquals(View.VISIBLE, page.get().findViewById(R.id.multi_ringone_record_btn).getVisibility());
    }

    /** the preview opened from my ringtone page keeps its close panel up while the countdown runs */
    @Test
    public void thePreviewCountsDownTheCloseButtonInSeconds() throws Exception {
        MultiRingoneActivity page = open(tone(2)).get();
        page.findViewById(R.id.multi_ringone_record_play_iv).performClick();
        MultiRingonePreviewActivity preview = Robolectric.buildActivity(MultiRingonePreviewActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, preview.findViewById(R.id.multi_preview_close_layout).getVisibility());
        // After 1.5 s of main-looper time the close label reads 4s; the further 5 s below runs
        // past the end of the countdown, when the close panel is gone.
        assertEquals("关闭4s", ((TextView) preview.findViewById(R.id.close_view)).getText().toString());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(View.GONE, preview.findViewById(R.id.multi_preview_close_layout).getVisibility());
    }

    /** my video ringtone at the stand-in, with the given review status */
    private static JsonObject tone(int auditStatus) {
        JsonObject tone = new JsonObject();
        tone.addProperty("video_url", "http://127.0.0.1/tone.mp4");
        tone.addProperty("cover_url", "");
        tone.addProperty("audit_status", auditStatus);
        return tone;
    }

    /** my ringtone page, opened the way the app opens it, with the given ringtone of mine stored */
    private ActivityController<MultiRingoneActivity> open(JsonObject tone) {
        // Fresco is initialized before the page inflates, since its image views need it; the
        // native library directory is given a path first for that initialization.
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = "/tmp";
        com.facebook.drawee.backends.pipeline.Fresco.initialize(RuntimeEnvironment.getApplication());
        // Seeding happens before the page opens so that its first load finds this ringtone.
        CallHandlers.of(backend.server).ringtones.put(backend.uid, tone);
        UserInfoDetailEntity me = new UserInfoDetailEntity();
        me.uid = backend.uid;
        me.portrait = "";
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Opening through the navigator and replaying the started intent gives the page the same
        // extras the app sends; the controller is returned already set up so callers can pause and
        // resume it.
        ActivityNavigator.openMultiRingone(from, me);
        return Robolectric.buildActivity(MultiRingoneActivity.class, shadowOf(from).getNextStartedActivity()).setup();
    }
}
