/*
 * Drives MainActivity under Robolectric after signing in through LoginFlowTest.signIn against the
 * server held by the ChatBackend rule. One case starts the screen with show_position and link
 * extras, then checks the selected tab, the WebActivity launch, that the link extra is cleared and
 * that the guide-page preference is turned off. Another changes the UnreadRemindManager count and
 * posts a ReadOnlyIntEvent each time before reading the message tab's badge. The rest seed server
 * state, such as a logged call or a missing is_real_cert, then tap rows and read the next started
 * activity or the visibility of a view.
 */
package com.seldato.chatlive.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.seldato.chatlive.ChatLiveApplication;
import com.seldato.chatlive.MainActivity;
import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.chat.chatcontact.ui.LoveMeUsersView;
import com.seldato.chatlive.discover.VisitorActivity;
import com.seldato.chatlive.dynamic.FeedTest;
import com.seldato.chatlive.chat.manager.UnreadRemindManager;
import com.seldato.chatlive.login.LoginFlowTest;
import com.seldato.chatlive.main.event.ReadOnlyIntEvent;
import com.seldato.chatlive.main.widget.TabButton;
import com.seldato.chatlive.money.RealCertificationActivity;
import com.seldato.chatlive.update.prefs.UpdatePreferences;
import com.seldato.chatlive.webkit.WebActivity;
import com.seldato.chatlive.webkit.entity.WebEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;
import stubserver.backend.ChatHandlers;

/** J6 the main screen: show_position picks the tab, link opens its deep link once, the message tab's badge. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChatLiveApplication.class)
public class MainTabsTest {
    /**
     * JUnit builds a new test instance for each test method, so every test gets a fresh
     * ChatBackend and server, reached as backend.server or through helpers such as
     * ChatHandlers.of.
     */
    @Rule
    public final ChatBackend backend = new ChatBackend();

    @Test
    public void showPositionPicksTheChatTabAndTheLinkOpensItsPage() throws Exception {
        // Signs in with 1 as the second argument; the tests about a woman's screens pass 2
        // instead.
        LoginFlowTest.signIn(backend.server, 1);
        // Sets the flag to true first, so the final assertFalse only passes if opening the screen
        // writes false itself.
        UpdatePreferences.getInstance().putBoolean("IS_IN_GUILD_PAGE", true);
        // show_position 2 selects tab index 2, which is checked on the main_tab_host below; the
        // link extra is a percent-encoded deep link whose inner link parameter becomes the page
        // URL.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("show_position", 2)
                .putExtra("link", "chatright://?pname=web&link=https%3A%2F%2Fsupport-b.example%2Fevent.html");
        // setup() takes the activity through create, start and resume, so both extras have been
        // handled before any assertion runs.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        assertEquals(2, ((MainTabHost) activity.findViewById(R.id.main_tab_host)).getCurrentIndex());
        // getNextStartedActivity returns and removes the oldest recorded launch, which here must
        // be the web page opened from the link.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // The URL in the WebEntity extra has its percent-escapes undone, so it must match the
        // decoded form of the link parameter.
        assertEquals("https://support-b.example/event.html", ((WebEntity) page.getSerializableExtra("WebEntity")).url);
        // the link is used up: coming back to the screen does not open it again
        assertNull(activity.getIntent().getStringExtra("link"));
        // the guide is over: push banners are no longer held back
        assertFalse(UpdatePreferences.getInstance().getBoolean("IS_IN_GUILD_PAGE", true));
    }

    @Test
    public void theMessageTabShowsABadgeWhileChatsAreUnread() throws Exception {
        LoginFlowTest.signIn(backend.server, 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabButton messages = activity.findViewById(R.id.tab_msg);
        // The same event with value 1 is posted for both counts, so the badge follows the count
        // held in UnreadRemindManager rather than the event: 3 shows it, 0 hides it.
        UnreadRemindManager.getInstance().setUnreadCount(3);
        EventBus.getDefault().post(new ReadOnlyIntEvent(1));
        assertTrue(messages.isBadgeShown());
        UnreadRemindManager.getInstance().setUnreadCount(0);
        EventBus.getDefault().post(new ReadOnlyIntEvent(1));
        assertFalse(messages.isBadgeShown());
    }

    @Test
    public void theMessageTabShowsTheCallLogBesideTheChats() throws Exception {
        // The peer account is created first with its own phone number; its uid is the other party
        // of the call that gets logged.
        int peer = backend.signIn("13800000009");
        int me = LoginFlowTest.signIn(backend.server, 1).getData().getUid();
        // Logs exactly one call between me and the peer on the server, so the call list below must
        // end with one row.
        ChatHandlers.of(backend.server).logCall(me, peer, 1, "00:42");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("show_position", 2);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        activity.findViewById(R.id.main_chat_tab_calls).performClick();
        // The RecyclerView is looked up inside call_log_list_view, since the layout may reuse the
        // recyclerview id elsewhere on the screen.
        RecyclerView calls = activity.findViewById(R.id.call_log_list_view).findViewById(R.id.recyclerview);
        // The log arrives from the server after the sub-tab opens, so this waits until the adapter
        // exists and has a row; the null check comes first so the wait does not throw.
        ChatBackend.await(() -> calls.getAdapter() != null && calls.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.call_log_list_view).getVisibility());
        assertEquals(1, calls.getAdapter().getItemCount());
    }

    @Test
    public void aWomansLoveMeRowAsksForTheRealPersonCertificationUntilSheHasItThenOpensTheList() throws Exception {
        // Signs in with 2 and leaves is_real_cert unset on the profile, so the first tap must be
        // refused.
        int me = LoginFlowTest.signIn(backend.server, 2).getData().getUid();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("show_position", 2);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // FeedTest.find searches the whole decor view tree for the first LoveMeUsersView, since
        // the row carries no id to look up.
        View loveMe = FeedTest.find(activity.getWindow().getDecorView(), LoveMeUsersView.class);

        loveMe.performClick();
        assertEquals(RealCertificationActivity.class.getName(), LoginFlowTest.nextStarted(activity).getComponent().getClassName());
        // The refusal shows a toast as well as opening the certification page; both come from the
        // same tap.
        assertEquals("请先完成真人认证", ShadowToast.getTextOfLatestToast());

        // Only the server copy of the profile changes here; the app sees it only once it asks the
        // server again.
        backend.server.account(me).profile.addProperty("is_real_cert", 1);
        // Waits 600 ms of real time, not Robolectric's clock, before the second tap, so the app
        // has time to read the certified profile.
        Thread.sleep(600);
        loveMe.performClick();
        assertEquals(VisitorActivity.class.getName(), LoginFlowTest.nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void aWomansCallLogShowsTheCertTipUntilSheIsCertified() throws Exception {
        int me = LoginFlowTest.signIn(backend.server, 2).getData().getUid();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("show_position", 2);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        activity.findViewById(R.id.main_chat_tab_calls).performClick();
        View certTip = activity.findViewById(R.id.root_view_call_log_cert_tip);
        // The cert tip shows once the uncertified profile has loaded for the calls sub-tab.
        ChatBackend.await(() -> certTip.getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.real_cert_btn).performClick();
        assertEquals(RealCertificationActivity.class.getName(), LoginFlowTest.nextStarted(activity).getComponent().getClassName());

        backend.server.account(me).profile.addProperty("is_real_cert", 1);
        // Switching to messages and back to calls makes the calls sub-tab read the now certified
        // profile again, after which the tip must hide.
        activity.findViewById(R.id.main_chat_tab_messages).performClick();
        activity.findViewById(R.id.main_chat_tab_calls).performClick();
        ChatBackend.await(() -> certTip.getVisibility() == View.GONE);
        // Robolectric clears toasts between tests, so null here means no toast appeared at any
        // point in this case.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
