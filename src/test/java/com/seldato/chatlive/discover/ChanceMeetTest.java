/*
 * Walks the voiceMeet deep link through two cases against the stub backend. With the user not yet
 * certified the link shows a dialog and starts nothing; after is_real_cert is set on the stub
 * profile the same link opens ChanceMeetActivity with meet_type 1. The test then turns the notify
 * toggle on and checks that the stub stored meet switch 1, and pressing back must make the stub
 * record the cancelled meet between the user and the peer. The stub profile is edited in place, so
 * every later read sees the change.
 */
package com.seldato.chatlive.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.common.navigation.ActivityNavigator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.backend.HomeHandlers;

/** Random voice match (J9) from the voiceMeet link: only for certified users; the meet switch; leaving calls it off. */
@RunWith(RobolectricTestRunner.class)
public class ChanceMeetTest {
    @Rule
    public final ChatBackend backend = new ChatBackend();

    @Test
    public void voiceMeetAsksForCertificationThenMatches() throws Exception {
        // The peer account is created first, and signing in with the other number afterwards makes
        // the user's session the active one.
        int peer = backend.signIn("13900000001");
        backend.server.account(backend.uid).profile.addProperty("gender", 2);
        backend.signIn("13800000000");
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = "/tmp";
        Fresco.initialize(RuntimeEnvironment.getApplication());
        // Camera and audio are granted up front, so permission checks pass without a system
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();

        ActivityNavigator.handleDeepLink(home, "chatright://?pname=voiceMeet");
        ChatBackend.await(() -> ShadowDialog.getLatestDialog() != null);
        // With no certification on the profile the link must stop at the dialog and open no
        // screen.
        assertNull(shadowOf(home).getNextStartedActivity());

        // The profile flag is changed in the stub directly, and the second link reads it from
        // there.
        backend.server.account(backend.uid).profile.addProperty("is_real_cert", 1);
        ActivityNavigator.handleDeepLink(home, "chatright://?pname=voiceMeet");
        ChatBackend.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ChanceMeetActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("meet_type", 0));
        ChanceMeetActivity meet = Robolectric.buildActivity(ChanceMeetActivity.class, intent).setup().get();
        // The online count text comes from the stub's reply for this screen.
        assertTrue(((TextView) meet.findViewById(R.id.online_desc)).getText().toString().contains("当前在线 2 人"));

        ((ToggleButton) meet.findViewById(R.id.togglebtn_notify)).setChecked(true);
        HomeHandlers home2 = HomeHandlers.of(backend.server);
        // The switch is sent asynchronously, so the test waits until the stub holds a value for
        // the uid; 1 is the value for the toggle turned on.
        ChatBackend.await(() -> home2.meetSwitch.containsKey(backend.uid));
        assertEquals(1, (int) home2.meetSwitch.get(backend.uid));

        meet.findViewById(R.id.back_view).performClick();
        ChatBackend.await(() -> !home2.cancelledMeets.isEmpty());
        // The cancel is recorded as "user:peer:type", so the match must have paired the user with
        // the peer for a voice meet.
        assertEquals(backend.uid + ":" + peer + ":voice", home2.cancelledMeets.get(0));
        assertNotNull(meet);
    }
}
