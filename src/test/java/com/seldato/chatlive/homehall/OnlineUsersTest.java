package com.seldato.chatlive.homehall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.chat.chatroom.ui.IMChatRoomActivity;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Who is online (J11) from the online_users_page link: another signed-in user is listed, and greeting opens the chat. */
@RunWith(RobolectricTestRunner.class)
public class OnlineUsersTest {
    @Rule
    public final ChatBackend backend = new ChatBackend();

    @Test
    public void onlineUserIsListedAndGreeted() throws Exception {
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = "/tmp";
        Fresco.initialize(RuntimeEnvironment.getApplication());
        int peer = backend.signIn("13900000001");
        backend.server.account(peer).profile.addProperty("nick", "小雨");
        backend.signIn("13800000000");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.handleDeepLink(home, "chatright://?pname=online_users_page");
        OnlineUsersListActivity page = Robolectric.buildActivity(OnlineUsersListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();

        RecyclerView list = page.findViewById(R.id.visitor_list);
        ChatBackend.await(() -> list.getChildCount() > 0);
        assertEquals("小雨", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        list.getChildAt(0).findViewById(R.id.hello_lin).performClick();
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(IMChatRoomActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(peer, ((UserInfoDetailEntity) chat.getSerializableExtra("user_info")).uid);
    }
}
