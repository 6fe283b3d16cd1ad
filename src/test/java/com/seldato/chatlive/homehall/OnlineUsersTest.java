/*
 * Drives two home-hall flows through the ChatBackend rule, which signs accounts in against a
 * BackendStubServer and lets each test edit their profiles on the server. Each test signs in its
 * peers first and the acting user last. The deep links go through
 * ActivityNavigator.handleDeepLink. The first test rebuilds the started OnlineUsersListActivity
 * from the captured intent, and the second waits for the dialog the link shows. Results are read
 * from the started chat intent and from the messages that ChatHandlers records on the server.
 */
package com.seldato.chatlive.homehall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.JsonObject;
import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.chat.chatroom.ui.IMChatRoomActivity;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.main.widget.UserGroupGreetDialog;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Set;

import stubserver.backend.ChatHandlers;

/** Who is online (J11) from the online_users_page link: another signed-in user is listed, and greeting opens the chat; the group greeting (J8). */
@RunWith(RobolectricTestRunner.class)
public class OnlineUsersTest {
    /**
     * A JUnit rule, so each test gets its own backend; its server field holds the accounts and
     * handlers the tests edit.
     */
    @Rule
    public final ChatBackend backend = new ChatBackend();

    @Test
    public void onlineUserIsListedAndGreeted() throws Exception {
        // Sets the native-library folder to /tmp before Fresco.initialize, which only this test
        // calls; the group-greeting test does not initialize Fresco.
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = "/tmp";
        Fresco.initialize(RuntimeEnvironment.getApplication());
        int peer = backend.signIn("13900000001");
        // The nick is set on the server after sign-in, so it can reach the row only through what
        // the page fetches.
        backend.server.account(peer).profile.addProperty("nick", "小雨");
        backend.signIn("13800000000");
        // A bare Activity serves as the context for the deep link; its shadow captures the page it
        // starts instead of launching it.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.handleDeepLink(home, "chatright://?pname=online_users_page");
        // Robolectric does not run started activities, so the page is built from the next started
        // intent to receive the link's extras.
        OnlineUsersListActivity page = Robolectric.buildActivity(OnlineUsersListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();

        RecyclerView list = page.findViewById(R.id.visitor_list);
        // The list fills after the server replies; await polls until at least one row is bound.
        ChatBackend.await(() -> list.getChildCount() > 0);
        assertEquals("小雨", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // Tapping the greeting control on the first row must start the chat room with the peer's
        // profile as the user_info extra, compared by uid.
        list.getChildAt(0).findViewById(R.id.hello_lin).performClick();
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(IMChatRoomActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(peer, ((UserInfoDetailEntity) chat.getSerializableExtra("user_info")).uid);
    }

    @Test
    public void theGroupGreetingGreetsEachUserItLists() throws Exception {
        int lily = backend.signIn("13900000001");
        int rose = backend.signIn("13900000002");
        // Both listed accounts get gender 2 and the acting user gets gender 1; the assertion
        // expects exactly these two to be greeted.
        backend.server.account(lily).profile.addProperty("gender", 2);
        backend.server.account(rose).profile.addProperty("gender", 2);
        int me = backend.signIn("13800000000");
        backend.server.account(me).profile.addProperty("gender", 1);
        // The group greeting link is handled from a FragmentActivity and ends in a
        // UserGroupGreetDialog, awaited through ShadowDialog rather than a started intent.
        androidx.fragment.app.FragmentActivity home = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        ActivityNavigator.handleDeepLink(home, "chatright://?pname=group_greet");
        ChatBackend.await(() -> ShadowDialog.getLatestDialog() instanceof UserGroupGreetDialog);

        ShadowDialog.getLatestDialog().findViewById(R.id.tv_hello).performClick();
        // This is the server's recorded list itself, read live, so the wait below sees greetings
        // as they arrive.
        List<JsonObject> sent = ChatHandlers.of(backend.server).messages;
        ChatBackend.await(() -> sent.size() == 2);
        // Compared as sets because the two greetings may arrive in either order; Set.of also
        // throws if both went to the same uid, so a doubled greeting fails too.
        assertEquals(Set.of(lily, rose), Set.of(sent.get(0).get("to").getAsInt(), sent.get(1).get("to").getAsInt()));
    }
}
