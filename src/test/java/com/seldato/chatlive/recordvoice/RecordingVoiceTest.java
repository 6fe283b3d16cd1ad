/*
 * Drives the voice greeting recorder and the voice introduction page, each opened through
 * ActivityNavigator.handleDeepLink so they receive the intent the link produces. Recording is
 * simulated by the hold helper's press and release on the record button. The upload test swaps the
 * backend handler for the upload call so it can count tries and fail on demand. The permission
 * test skips the grants openRecorder makes and feeds the page a denial directly.
 */
package com.seldato.chatlive.recordvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.voicerecord.VoiceRecordHomeActivity;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.backend.BackendStubServer;

/** Recording a voice greeting (J15) from the recordvoice link: a clip under 3 s is dropped, a longer one is offered for upload and can be sent again after the network drops it, a denied microphone says why; the voice introduction page from its link. */
@RunWith(RobolectricTestRunner.class)
public class RecordingVoiceTest {
    @Rule
    public final ChatBackend backend = new ChatBackend();

    /**
     * Presses the view for millis: the down and up events carry timestamps millis apart and the
     * thread really sleeps that long between them, so both event time and elapsed time span the
     * hold. Both events sit at (10, 10), so the up lands where the down did.
     */
    private static void hold(View button, long millis) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Thread.sleep(millis);
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** the recorder page as the deep link opens it, with the microphone and storage granted */
    private static RecordingVoiceActivity openRecorder() {
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = "/tmp";
        Fresco.initialize(RuntimeEnvironment.getApplication());
        // Microphone and storage are granted before setup, so the recorder can start when the
        // button is pressed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.handleDeepLink(home, "chatright://?pname=recordvoice");
        return Robolectric.buildActivity(RecordingVoiceActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @Test
    public void shortClipIsDroppedAndALongerOneCompletes() throws Exception {
        RecordingVoiceActivity page = openRecorder();
        ChatBackend.await(() -> false);
        View button = page.findViewById(R.id.button_record);
        View complete = page.findViewById(R.id.recording_complete_view);

        // 500 ms is under the 3-second minimum named in the toast, so the clip is dropped and the
        // record button stays.
        hold(button, 500);
        assertEquals("语音消息时间控制在3秒~8秒之间", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, button.getVisibility());

        // 3100 ms is just over that minimum, so the complete view replaces the button.
        hold(button, 3100);
        assertEquals(View.VISIBLE, complete.getVisibility());
        assertEquals(View.GONE, button.getVisibility());
    }

    @Test
    public void anUploadThatLostTheNetworkCanBeSentAgain() throws Exception {
        AtomicBoolean drop = new AtomicBoolean(true);
        AtomicInteger tries = new AtomicInteger();
        AtomicInteger saved = new AtomicInteger();
        // The handler counts every attempt and fails each one while drop is set; only attempts
        // made after drop is cleared count as saved.
        backend.server.on("API_IMCENTER_MESSAGE_HELLO_UPLOAD", call -> {
            tries.incrementAndGet();
            if (drop.get()) throw new IOException("connection lost");
            saved.incrementAndGet();
            return BackendStubServer.Reply.json(BackendStubServer.ok());
        });
        RecordingVoiceActivity page = openRecorder();
        // A clip long enough to keep is needed before the upload button has anything to send.
        hold(page.findViewById(R.id.button_record), 3100);
        View upload = page.findViewById(R.id.im_upload);

        // the request and its two retries all lose the connection; then the failure reaches the page and the tap guard passes
        upload.performClick();
        ChatBackend.await(() -> tries.get() >= 3);
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        // The network is let through only after the failure has settled, so the second tap sends a
        // fresh request.
        drop.set(false);
        upload.performClick();
        ChatBackend.await(() -> saved.get() == 1);
        // Exactly one save shows the second tap sent once and the failed attempts saved nothing.
        assertEquals(1, saved.get());
    }

    @Test
    public void deniedMicrophoneExplainsItself() throws Exception {
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = "/tmp";
        Fresco.initialize(RuntimeEnvironment.getApplication());
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.handleDeepLink(home, "chatright://?pname=recordvoice");
        RecordingVoiceActivity page = Robolectric.buildActivity(RecordingVoiceActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Nothing was granted in this test; the denial is handed straight to the permission
        // callback with request code 101, and the page answers with a dialog.
        page.onRequestPermissionsResult(101, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void introductionPageShowsTheStandInsGuide() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.handleDeepLink(home, "chatright://?pname=RecordHomePage");
        Activity page = Robolectric.buildActivity(VoiceRecordHomeActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        TextView desc = page.findViewById(R.id.content);
        // The description text is loaded from the backend, so the test waits until it is
        // non-empty.
        ChatBackend.await(() -> desc.getText().length() > 0);
        assertEquals("录制一段5-15秒的语音介绍", desc.getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.introduce_recording_view).getVisibility());
    }
}
