/*
 * Drives CallService's call state through its binder and onStartCommand, recording every listener
 * event as a string. JUnit runs the ChatBackend rule before @Before, so IO stays immediate. setUp
 * then points the computation scheduler at a TestScheduler, so ring waits, timeouts and the call
 * timer move only when the test advances the clock. Each test creates the service, binds,
 * registers the listener, and destroys the service afterwards.
 */
package com.seldato.chatlive.chat.call.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;

import com.quavatro.ingkee.common.plugin.model.UserModel;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.chat.call.manager.CallManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** The paid voice call's state machine (J21): answer, refuse, an unanswered call timing out, the other side hanging up. */
@RunWith(RobolectricTestRunner.class)
public class CallServiceTest {
    @Rule
    public final ChatBackend backend = new ChatBackend();
    /**
     * Virtual time: nothing scheduled on it runs until advanceTimeBy is called.
     */
    private final TestScheduler clock = new TestScheduler();
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private final UserModel peer = new UserModel();
    private ServiceController<CallService> controller;
    private CallService.CallServiceBinder binder;

    @Before
    public void setUp() {
        // This covers computation-scheduler work, such as Rx timers that use it by default.
        // ChatBackend.after's RxJavaHooks.reset removes this hook again.
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        controller = Robolectric.buildService(CallService.class).create();
        // onBind is called directly, and its result is cast to the service's own binder type.
        binder = (CallService.CallServiceBinder) controller.get().onBind(null);
        binder.addStateListener(new CallStateListener() {
            @Override
            public void onCallStateChanged(int seconds) {
            }

            @Override
            public void onCallStateChangedWithUser(int status, UserModel peerUser) {
                heard.add("status " + status);
            }

            @Override
            public void onRingStarted() {
                heard.add("ring");
            }

            @Override
            public void onWaitTimeout() {
                heard.add("timeout");
            }

            @Override
            public void onHangUp() {
                heard.add("hangup");
            }
        });
        peer.id = 7;
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    /**
     * Builds the intent the service reads: command number, link id link1, the peer, and the
     * status-change extra. It calls onStartCommand without going through startService.
     */
    private void command(int cmd, String extra) {
        Intent intent = new Intent().putExtra("cmd_call", cmd).putExtra("call_linkid", "link1").putExtra("call_user", peer);
        controller.get().onStartCommand(intent.putExtra("call_status_change_extra", extra), 0, 1);
    }

    @Test
    public void answeringTalksAndCountsTimeAndRefusingEndsTheCall() {
        controller.get().onIncomingCall(peer, "link1", 0, null);
        // The assertions expect role 2 after an incoming call, page status 3 after answering, and
        // 0 for both once the call has ended.
        assertEquals(2, CallManager.getInstance().getRole());
        binder.answer();
        assertEquals(3, CallManager.getInstance().getCallPageStatus());
        // Five virtual seconds while talking should give a call duration of 5.
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        assertEquals(5, binder.getCallDuration());

        // A second incoming call arrives during the call, and the hang-up afterwards must still
        // end it.
        controller.get().onIncomingCall(peer, "link2", 0, null);
        binder.hangUp();
        // This is the whole event list for the test, so neither incoming call produced a ring or
        // status event.
        assertEquals(List.of("hangup", "status 0"), heard);
        assertEquals(0, CallManager.getInstance().getRole());
        assertEquals(0, binder.getCallDuration());
    }

    @Test
    public void anUnansweredCallRingsThenTimesOutAndALateTimeoutIsIgnored() {
        command(2, null);
        assertEquals(true, CallManager.getInstance().isCallerWaiting());
        // 58 virtual seconds are enough for the waiting call to ring and then time out.
        clock.advanceTimeBy(58, TimeUnit.SECONDS);
        assertEquals(List.of("ring", "timeout"), heard);
        assertEquals(0, CallManager.getInstance().getRole());
        // A timeout that comes after the call has already ended must add no events, so the count
        // stays at 2.
        controller.get().onTimeout();
        assertEquals(2, heard.size());
    }

    @Test
    public void theOtherSideHangingUpEndsTheCallOnceOnly() {
        command(2, null);
        // The hang-up command is sent twice, yet only one hangup and one status 0 are recorded.
        command(4, "");
        command(4, "");
        assertEquals(List.of("hangup", "status 0"), heard);
        assertEquals(0, CallManager.getInstance().getCallPageStatus());
    }

    @Test
    public void theSpeakerSwitchRoutesTheSoundAndMutingLeavesItAlone() {
        // Robolectric's AudioManager records the speakerphone setting, so it can be read back.
        AudioManager audio = controller.get().getSystemService(AudioManager.class);
        controller.get().onIncomingCall(peer, "link1", 0, null);
        binder.setSpeakerEnabled(true);
        assertEquals(true, audio.isSpeakerphoneOn());
        // Muting must not change the speaker routing.
        binder.setMicMuted(true);
        assertEquals(true, audio.isSpeakerphoneOn());
    }

    @Test
    public void theServiceRunsInTheForegroundWithANotificationOnAChannel() {
        // Creating the service already showed a foreground notification, and it has to name a
        // channel that exists.
        Notification shown = shadowOf(controller.get()).getLastForegroundNotification();
        assertEquals("channel_message", shown.getChannelId());
        assertNotNull(controller.get().getSystemService(NotificationManager.class).getNotificationChannel("channel_message"));
    }
}
