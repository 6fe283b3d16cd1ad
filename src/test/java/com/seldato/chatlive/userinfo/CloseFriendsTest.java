package com.seldato.chatlive.userinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.homehall.cert.GreetManager;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.seldato.chatlive.userinfo.model.CloseFriendsCementModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Close friends (J19) from the guard link: a user's ranking lists whoever messaged them. */
@RunWith(RobolectricTestRunner.class)
public class CloseFriendsTest {
    @Rule
    public final ChatBackend backend = new ChatBackend();

    @Test
    public void rankingListsWhoGreetedTheUser() throws Exception {
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = "/tmp";
        Fresco.initialize(RuntimeEnvironment.getApplication());
        int peer = backend.signIn("13900000001");
        backend.signIn("13800000000");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        UserInfoDetailEntity user = new UserInfoDetailEntity();
        user.uid = peer;
        boolean[] greeted = {false};
        GreetManager.greet(home, user, () -> greeted[0] = true);
        ChatBackend.await(() -> greeted[0]);

        ActivityNavigator.handleDeepLink(home, "chatright://?pname=guard&target_id=" + peer + "&source=profile");
        CloseFriendsActivity page = Robolectric.buildActivity(CloseFriendsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        SimpleCementAdapter adapter = (SimpleCementAdapter) ((RecyclerView) page.findViewById(R.id.list_view)).getAdapter();
        ChatBackend.await(() -> !adapter.getDataModels().isEmpty());
        assertEquals(backend.uid, ((CloseFriendsCementModel) adapter.getDataModels().get(0)).getDataBean().uid);
    }
}
