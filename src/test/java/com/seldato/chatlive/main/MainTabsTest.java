package com.seldato.chatlive.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.seldato.chatlive.ChatLiveApplication;
import com.seldato.chatlive.MainActivity;
import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.login.LoginFlowTest;
import com.seldato.chatlive.webkit.WebActivity;
import com.seldato.chatlive.webkit.entity.WebEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J6 the main screen re-entered with extras: show_position picks the tab, link opens its deep link once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChatLiveApplication.class)
public class MainTabsTest {
    @Rule
    public final ChatBackend backend = new ChatBackend();

    @Test
    public void showPositionPicksTheChatTabAndTheLinkOpensItsPage() throws Exception {
        LoginFlowTest.signIn(backend.server, 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("show_position", 2)
                .putExtra("link", "chatright://?pname=web&link=https%3A%2F%2Fsupport-b.example%2Fevent.html");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        assertEquals(2, ((MainTabHost) activity.findViewById(R.id.main_tab_host)).getCurrentIndex());
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://support-b.example/event.html", ((WebEntity) page.getSerializableExtra("WebEntity")).url);
        // the link is used up: coming back to the screen does not open it again
        assertNull(activity.getIntent().getStringExtra("link"));
    }
}
