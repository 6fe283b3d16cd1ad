/*
 * Plays the called side of a one-to-one call against the stub server. `setUp` signs in a peer
 * account, places a call from it, waits until the stub has recorded that call and signs in with
 * the other number. `ring` then builds the "called" message the long connection would deliver and
 * opens the answer screen through the navigator, as the app does. Later events ("started", first
 * renders, contact and gift asks, profiles, finger-game rounds) are fed straight to the message
 * dispatcher. The results are read from the screen's views and from the stub's shared call record,
 * whose `state` the server updates. Each opened screen is kept in `screens` so teardown can
 * destroy it.
 */
package com.seldato.chatlive.multi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Vibrator;
import android.view.View;

import com.google.gson.JsonObject;
import com.seldato.chatlive.ChatLiveApplication;
import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.common.conn.dispatch.PublicMessageDispatcher;
import com.seldato.chatlive.common.conn.message.PublicMessage;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.multi.api.MultiApi;
import com.seldato.chatlive.multi.event.FirstRenderEvent;
import com.seldato.chatlive.multi.state.StateHolder;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import stubserver.backend.CallHandlers;

/** J15: a called user answers a voice call, talks and hangs up; refusing, and answering a video call already gone. J16 in the call. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChatLiveApplication.class)
public class MultiReceiveActivityTest {
    @Rule
    public final ChatBackend backend = new ChatBackend();
    /**
     * Stub handlers whose lists (calls, contacts, asks) the tests read back.
     */
    private CallHandlers calls;
    /**
     * Uid of the signed-in peer account that places the call in setup.
     */
    private int peer;
    /**
     * Controllers of the answer screens opened by `ring`; teardown destroys each one left in the
     * list.
     */
    private final List<ActivityController<MultiReceiveActivity>> screens = new ArrayList<>();

    @After
    public void tearDown() {
        screens.forEach(ActivityController::destroy);
    }

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        calls = CallHandlers.of(backend.server);
        int me = backend.uid;
        peer = backend.signIn("13800000001");
        // The peer places a call to the first account; the stub adds it to `calls.calls`, which
        // each test reads as entry 0.
        MultiApi.newCall(me, 1, 0).subscribe();
        // The call request is asynchronous; no test can start until the stub holds the call.
        ChatBackend.await(() -> !calls.calls.isEmpty());
        backend.signIn("13800000000");
        // no call screen left open by an earlier test of this sandbox
        StateHolder.getInstance().setReady(false);
        ChatBackend.repliesOnMainLooper();
    }

    /** the "called" message opens the answer screen, as the long connection's message does */
    private MultiReceiveActivity ring(JsonObject made, int type) throws InterruptedException {
        // Fills only the fields the answer screen reads: kind, call type, live id and the caller's
        // uid, nick and portrait.
        PublicMessage called = new PublicMessage();
        called.tp = "called";
        called.type = type;
        called.live_id = made.get("live_id").getAsString();
        called.user_info = new PublicMessage.UserInfoBean();
        called.user_info.profile = new UserInfoDetailEntity();
        called.user_info.profile.uid = peer;
        called.user_info.profile.nick = "caller";
        called.user_info.profile.portrait = "";
        // The navigator needs a starting activity; a bare one is built, and the intent it started
        // is taken from its shadow.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openMultiReceive(from, called);
        Intent started = shadowOf(from).getNextStartedActivity();
        // Built from the captured intent so the screen receives the message exactly as the
        // navigator packed it.
        screens.add(Robolectric.buildActivity(MultiReceiveActivity.class, started).setup());
        return screens.get(screens.size() - 1).get();
    }

    /**
     * Messages fed to the dispatcher need a kind and the live id of the current call.
     */
    private PublicMessage message(String tp, String liveId) {
        PublicMessage message = new PublicMessage();
        message.tp = tp;
        message.live_id = liveId;
        return message;
    }

    @Test
    public void anAnsweredCallTalksAndHangsUp() throws Exception {
        JsonObject made = calls.calls.get(0);
        // Type 1 rings the voice layout, whose footer buttons this test taps.
        MultiReceiveActivity call = ring(made, 1);
        call.findViewById(R.id.multi_audio_footer_receive_iv).performClick();
        // The stub sets `state` once the answer reaches it, so its presence marks the reply.
        ChatBackend.await(() -> made.has("state"));
        assertEquals("agree", made.get("state").getAsString());

        // Feeds the server's "started" message; the stub then moves the call's state to talking.
        PublicMessageDispatcher.getInstance().handle(message("started", made.get("live_id").getAsString()));
        ChatBackend.await(() -> "talking".equals(made.get("state").getAsString()));
        assertEquals("talking", made.get("state").getAsString());
        // the reply reaches the screen after the stand-in has moved on: wait until the screen is talking and has its streams
        java.lang.reflect.Field living = MultiReceiveActivity.class.getDeclaredField("isLiving");
        java.lang.reflect.Field streams = MultiReceiveActivity.class.getDeclaredField("pullPushEntity");
        living.setAccessible(true);
        streams.setAccessible(true);
        ChatBackend.await(() -> {
            try {
                return living.getBoolean(call) && streams.get(call) != null;
            } catch (IllegalAccessException e) {
                // Cannot occur after `setAccessible(true)`; rethrown so a failure shows up as an
                // assertion error.
                throw new AssertionError(e);
            }
        });

        // both first frames: the player's own, and the caller's, told over the long connection
        EventBus.getDefault().post(new FirstRenderEvent(true));
        PublicMessageDispatcher.getInstance().handle(message("target_first_render", made.get("live_id").getAsString()));
        // Only after both first-frame events does the footer swap from the answer controls to the
        // hang-up controls.
        assertEquals(View.GONE, call.findViewById(R.id.multi_audio_footer_receive_llyt).getVisibility());
        assertEquals(View.VISIBLE, call.findViewById(R.id.multi_audio_footer_handup_llyt).getVisibility());
        assertTrue(StateHolder.getInstance().active);
        call.findViewById(R.id.multi_audio_footer_handup_iv).performClick();
        // Hanging up during a call asks for confirmation; the right button confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_right).performClick();
        // The screen finishes at once, while the stub's state moves to ended only after the
        // request arrives.
        assertTrue(call.isFinishing());
        ChatBackend.await(() -> "ended".equals(made.get("state").getAsString()));
        assertEquals("ended", made.get("state").getAsString());
    }

    @Test
    public void hangingUpUnansweredRefusesAndAGoneCallClosesTheScreen() throws Exception {
        JsonObject made = calls.calls.get(0);
        MultiReceiveActivity call = ring(made, 1);
        // Hanging up before answering needs no confirmation and is sent as a refusal.
        call.findViewById(R.id.multi_audio_footer_handup_iv).performClick();
        assertTrue(call.isFinishing());
        ChatBackend.await(() -> made.has("state"));
        assertEquals("refuse", made.get("state").getAsString());

        // The first screen is destroyed and removed by hand, so teardown does not destroy it a
        // second time.
        screens.get(0).destroy();
        screens.clear();
        // answered as a video call, whose screen inflates the video stubs
        MultiReceiveActivity again = ring(made, 2);
        again.findViewById(R.id.multi_receive_answer_llyt).performClick();
        ChatBackend.await(again::isFinishing);
        assertTrue(again.isFinishing());
        // The server's refusal reaches the user as this toast, and the screen closes.
        assertEquals("the call has ended", ShadowToast.getTextOfLatestToast());
    }

    /** a call ringing on a phone set to vibrate stops vibrating when refused, though the ringer was turned up meanwhile */
    @Test
    public void aRingVibratingStopsWhenRefusedAfterTheRingerWasTurnedUp() throws Exception {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrate mode is set before ringing, so the screen starts the vibrator when it opens.
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        MultiReceiveActivity call = ring(calls.calls.get(0), 1);
        assertTrue(shadowOf(vibrator).isVibrating());

        // The ringer is turned up while the call is still ringing; refusing must stop the
        // vibration all the same.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        call.findViewById(R.id.multi_audio_footer_handup_iv).performClick();
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    /** J16: the caller asks for contact details in the call; agreeing sends the answer and reports the earnings */
    @Test
    public void aContactRequestInTheCallIsAgreedTo() throws Exception {
        JsonObject made = calls.calls.get(0);
        ring(made, 1);
        PublicMessage ask = message("call_ask_contact", made.get("live_id").getAsString());
        ask.from_uid = peer;
        // The ask number is a string and comes back unchanged in the agreed answer.
        ask.ask_num = "3";
        PublicMessageDispatcher.getInstance().handle(ask);
        ShadowDialog.getLatestDialog().findViewById(R.id.agree_tv).performClick();
        ChatBackend.await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("获得收益成功", ShadowToast.getTextOfLatestToast());
        JsonObject answer = calls.contacts.get(0);
        assertEquals(peer, answer.get("from_uid").getAsInt());
        assertEquals("3", answer.get("ask_num").getAsString());
        // Agreeing sends `accept` as 1 along with the asker's uid and ask number.
        assertEquals(1, answer.get("accept").getAsInt());
    }

    /** J27: asked in the call to send a gift request, the callee asks the caller, and the hint goes */
    @Test
    public void aGiftIsAskedForInTheCall() throws Exception {
        JsonObject made = calls.calls.get(0);
        MultiReceiveActivity call = ring(made, 1);
        PublicMessage hint = message("call_ask_gift_duration", made.get("live_id").getAsString());
        // A 30-second hint makes the screen show the gift hint that the tap below dismisses.
        hint.duration = 30;
        PublicMessageDispatcher.getInstance().handle(hint);
        call.findViewById(R.id.gift_button).performClick();
        ChatBackend.await(() -> !calls.asks.isEmpty());
        // The gift request is addressed to the caller and tied to this call's live id.
        assertEquals(peer, calls.asks.get(0).get("to").getAsInt());
        assertEquals(made.get("live_id").getAsString(), calls.asks.get(0).get("live_id").getAsString());
        // The hint is hidden only after the request's reply, hence the wait.
        ChatBackend.await(() -> call.findViewById(R.id.gift_hint_view).getVisibility() == android.view.View.GONE);
        assertEquals(android.view.View.GONE, call.findViewById(R.id.gift_hint_view).getVisibility());
    }

    /** the caller's profile in the call: a topic category empty in one profile shows when a later profile has topics in it */
    @Test
    public void aLaterProfileShowsTheTopicsAnEarlierOneLacked() throws Exception {
        JsonObject made = calls.calls.get(0);
        MultiReceiveActivity call = ring(made, 1);
        // The first profile has topics turned on but an empty sport category.
        PublicMessageDispatcher.getInstance().handle(profile(made.get("live_id").getAsString()));
        PublicMessage later = profile(made.get("live_id").getAsString());
        later.my_topic.topic_sport = java.util.Arrays.asList("跑步", "游泳");
        PublicMessageDispatcher.getInstance().handle(later);
        View topics = call.findViewById(R.id.multi_topic_view);
        assertEquals(View.VISIBLE, topics.findViewById(R.id.user_topic_sport_llyt).getVisibility());
        // The later profile's sport items are joined with "、" into the category's text.
        assertEquals("跑步、游泳", ((android.widget.TextView) topics.findViewById(R.id.user_topic_sport_tv)).getText().toString());
    }

    /** the caller's profile in the call: a job that a later profile lacks no longer shows in its row */
    @Test
    public void aLaterProfileWithoutAJobClearsTheJobAnEarlierOneShowed() throws Exception {
        JsonObject made = calls.calls.get(0);
        MultiReceiveActivity call = ring(made, 1);
        PublicMessage earlier = profile(made.get("live_id").getAsString());
        // The first profile carries a job; the second profile, from the helper, has no job at all.
        earlier.profile.business = "教师";
        PublicMessageDispatcher.getInstance().handle(earlier);
        PublicMessageDispatcher.getInstance().handle(profile(made.get("live_id").getAsString()));
        View job = call.findViewById(R.id.multi_topic_view).findViewById(R.id.user_info_vocation);
        // The job row stays in place, but its text is cleared to empty.
        assertEquals("", ((android.widget.TextView) job.findViewById(R.id.desc)).getText().toString());
    }

    /** the finger game opened again from its icon after a round reached its animation starts at the invite, without the round's panels */
    @Test
    public void theFingerGameOpenedAgainStartsAtTheInvite() throws Exception {
        JsonObject made = calls.calls.get(0);
        MultiReceiveActivity call = ring(made, 1);
        PublicMessage entrance = message("play_finger_entrance", made.get("live_id").getAsString());
        // Sets the break flag on the entrance message so the game can be opened again from its
        // icon.
        entrance.is_break = 1;
        PublicMessageDispatcher.getInstance().handle(entrance);
        // The game icon differs between the video and audio layouts, so the one currently visible
        // is used.
        View icon = call.findViewById(R.id.multi_game_in_iv).getVisibility() == View.VISIBLE
                ? call.findViewById(R.id.multi_game_in_iv) : call.findViewById(R.id.multi_audio_game_in_iv);
        icon.performClick();
        PublicMessage round = message("play_finger_process", made.get("live_id").getAsString());
        // A round at process 3 shows the result animation panel, checked below.
        round.process = 3;
        PublicMessageDispatcher.getInstance().handle(round);
        View game = call.findViewById(R.id.multi_game_view);
        assertEquals(View.VISIBLE, game.findViewById(R.id.multi_include_pk_anim_ll).getVisibility());
        // Opening the game again must reset it to the ready panel and hide the previous round's
        // animation.
        icon.performClick();
        assertEquals(View.VISIBLE, game.findViewById(R.id.multi_include_ready_ll).getVisibility());
        assertEquals(View.GONE, game.findViewById(R.id.multi_include_pk_anim_ll).getVisibility());
    }

    /** a profile message with topics shown and none in any category */
    private PublicMessage profile(String liveId) {
        // Topics are shown but every category is empty; callers fill in only the fields they test.
        PublicMessage profile = message("call_page_profile", liveId);
        profile.profile = new UserInfoDetailEntity();
        profile.show_topic = true;
        profile.my_topic = new com.seldato.chatlive.userinfo.entity.TopicEntity();
        return profile;
    }
}
