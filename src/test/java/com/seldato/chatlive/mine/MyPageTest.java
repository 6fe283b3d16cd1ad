/*
 * Opens MainActivity on the mine tab, index 3, for a user signed in with 2 whose nick and
 * following list were set on the server beforehand. It waits for the nick and the follow counter
 * to show what the server holds, reads the certification row and taps the profile row to check
 * that the edit screen opens.
 */
package com.seldato.chatlive.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.seldato.chatlive.ChatLiveApplication;
import com.seldato.chatlive.MainActivity;
import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.login.LoginFlowTest;
import com.seldato.chatlive.userinfo.EditUserHomeActivity;

import org.junit.Rule;

import stubserver.backend.HomeHandlers;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The "mine" tab (J17): the own profile from the stand-in, its counters and open certifications, and the edit-profile entry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChatLiveApplication.class)
public class MyPageTest {
    @Rule
    public final ChatBackend backend = new ChatBackend();

    @Test
    public void mineTabShowsTheProfileAndOpensEditing() throws Exception {
        int uid = LoginFlowTest.signIn(backend.server, 2).getData().getUid();
        backend.server.account(uid).profile.addProperty("nick", "小雨");
        // The user follows exactly one account, backend.uid, so the follow counter must read 1.
        HomeHandlers.of(backend.server).following(uid).add(backend.uid);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("show_position", 3);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        TextView nick = activity.findViewById(R.id.my_nick_tv);
        ChatBackend.await(() -> "小雨".contentEquals(nick.getText()));
        assertEquals("小雨", nick.getText().toString());
        TextView follows = activity.findViewById(R.id.tab_attention_num);
        ChatBackend.await(() -> "1".contentEquals(follows.getText()));
        assertEquals("1", follows.getText().toString());
        // Read right after the waits with no wait of its own, so this text must already be set by
        // the same profile load.
        assertEquals("3项认证未完成", ((TextView) activity.findViewById(R.id.m_home_authen_tv)).getText().toString());
        // Drops launches recorded while the screen started, so the next started activity is the
        // one opened by the tap.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.my_detail_llyt).performClick();
        assertEquals(EditUserHomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
