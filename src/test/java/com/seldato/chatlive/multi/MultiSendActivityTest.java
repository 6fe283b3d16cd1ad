/*
 * Exercises the one-to-one call path: the navigator's intent to MultiSendActivity, the call
 * request that screen sends to the backend, its closing when a refusal event arrives on EventBus,
 * and UserInfoApi's can-call check, which either starts the call screen or shows a dialog
 * depending on the caller's profile. Signing in twice creates the peer's account first; the later
 * sign-in is the account the app uses, which is why backend.uid is the caller. The caller's
 * profile is edited on the server between checks so the same check gives two outcomes.
 */
package com.seldato.chatlive.multi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.seldato.chatlive.ChatLiveApplication;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.common.conn.message.PublicMessage;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.multi.event.SendEvent;
import com.seldato.chatlive.userinfo.api.UserInfoApi;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import de.greenrobot.event.EventBus;
import stubserver.backend.CallHandlers;

/** J14: a one-to-one call from a profile opens the call screen, which asks the backend to start the call; the can-call check before it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChatLiveApplication.class)
public class MultiSendActivityTest {
    @Rule
    public final ChatBackend backend = new ChatBackend();

    @Test
    public void callOpensTheCallScreenAndAsksTheBackend() throws Exception {
        int peer = backend.signIn("13800000001");
        backend.signIn("13800000000");
        // Camera and microphone are granted up front so the call screen does not stop at a
        // permission request before calling the backend.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UserInfoDetailEntity user = new UserInfoDetailEntity();
        user.uid = peer;
        user.nick = "peer";
        user.portrait = "";
        ActivityNavigator.openMultiSend(from, user, false);
        Intent started = shadowOf(from).getNextStartedActivity();
        // The navigator only starts an intent; the test builds the activity from it itself.
        assertEquals(MultiSendActivity.class.getName(), started.getComponent().getClassName());
        MultiSendActivity call = Robolectric.buildActivity(MultiSendActivity.class, started).setup().get();
        CallHandlers calls = CallHandlers.of(backend.server);
        // The call request is sent asynchronously after setup, so the test waits for the backend's
        // call list to fill.
        ChatBackend.await(() -> !calls.calls.isEmpty());
        JsonObject made = calls.calls.get(0);
        assertEquals(backend.uid, made.get("from").getAsInt());
        assertEquals(peer, made.get("to").getAsInt());
        // a voice call
        assertEquals(1, made.get("type").getAsInt());

        // the other side refuses: the call screen closes
        PublicMessage refused = new PublicMessage();
        refused.tp = "refused";
        refused.text = "busy";
        // The finish is checked on the line right after the post, so the screen reacts on the
        // posting thread with no looper step.
        EventBus.getDefault().post(new SendEvent(refused));
        assertTrue(call.isFinishing());
    }

    /** a profile's call button: the can-call check lets a man call; a woman without real-person certification is asked for it */
    @Test
    public void theCanCallCheckOpensTheCallForAManAndAsksAWomanToCertify() throws Exception {
        int peer = backend.signIn("13800000001");
        int me = backend.signIn("13800000000");
        // Gender 1 on the caller's own server profile is the case the check lets through.
        backend.server.account(me).profile.addProperty("gender", 1);
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        UserInfoDetailEntity user = new UserInfoDetailEntity();
        user.uid = peer;
        user.gender = 2;
        UserInfoApi.multiCanChatDefault(profile, 2, user, 2);
        // The check asks the backend first, so the started activity is awaited rather than read at
        // once.
        ChatBackend.await(() -> shadowOf(profile).peekNextStartedActivity() != null);
        Intent started = shadowOf(profile).getNextStartedActivity();
        assertEquals(MultiSendActivity.class.getName(), started.getComponent().getClassName());
        // The check starts the call screen with isVideo set.
        assertTrue(started.getBooleanExtra("isVideo", false));

        // Switching the caller to gender 2, with no real-person certification added to the
        // profile, makes the same check stop at a dialog.
        backend.server.account(me).profile.addProperty("gender", 2);
        UserInfoApi.multiCanChatDefault(profile, 2, user, 2);
        ChatBackend.await(() -> ShadowDialog.getLatestDialog() != null);
        // The earlier getNextStartedActivity consumed the first intent, so null here means the
        // second check started nothing new.
        assertNull(shadowOf(profile).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
