/*
 * Exercises the visitor and likes screens with a visit already recorded. Before each test the peer
 * account is created, given a nick, and made to load the user's profile page, which the stub
 * records as a visit. Each test then sets the user's gender on the stub account with signInAs and
 * signs in, and checks one screen: the discover page, its roll view, the visitor list, the two-tab
 * likes page, retried greetings after a failed send, a failed next page of fans, and a meet switch
 * the server already holds on. The stub backend's handlers record or answer every request.
 */
package com.seldato.chatlive.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.base.ui.list.LoadMoreRecyclerView;
import com.seldato.chatlive.base.viewmodel.GlobalCommonViewModel;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.discover.bean.DiscoverBean;
import com.seldato.chatlive.discover.event.DiscoverRefreshEvent;
import com.seldato.chatlive.discover.model.LoveMeItemModel;
import com.seldato.chatlive.discover.model.VisitorItemModel;
import com.seldato.chatlive.discover.view.DiscoverRollView;
import com.seldato.chatlive.homehall.view.HomeBaseView;
import com.seldato.chatlive.main.widget.TabPagerAdapter;
import com.seldato.chatlive.userinfo.api.UserInfoApi;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.seldato.chatlive.finance.MemberChargeActivity;
import com.seldato.chatlive.main.fragment.DiscoverFragment;
import com.seldato.chatlive.userinfo.UserHomeActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import de.greenrobot.event.EventBus;
import stubserver.backend.BackendStubServer;
import stubserver.backend.HomeHandlers;

/** Visitors: a profile visit shows on the discover page (J10), in the visitor list (J11), whose rows open only for VIPs and women, and with its time on the likes page beside the fans. */
@RunWith(RobolectricTestRunner.class)
public class VisitorTest {
    @Rule
    public final ChatBackend backend = new ChatBackend();
    private int peer;

    @Before
    public void visit() throws Exception {
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = "/tmp";
        Fresco.initialize(RuntimeEnvironment.getApplication());
        peer = backend.signIn("13900000001");
        backend.server.account(peer).profile.addProperty("nick", "小雨");
        // The profile load happens while the peer's session is active, so the visit is recorded
        // from the peer to the user.
        new GlobalCommonViewModel().loadVistorTargetUserProfilePage(RuntimeEnvironment.getApplication(), "" + backend.uid);
        // await returns at its limit without failing, so a condition that is never true makes this
        // a plain wait for the visit to reach the stub.
        ChatBackend.await(() -> false);
    }

    /**
     * The gender is written to the stub account before signing in, so the session the app gets
     * carries it.
     */
    private void signInAs(int gender) throws Exception {
        backend.server.account(backend.uid).profile.addProperty("gender", gender);
        backend.signIn("13800000000");
    }

    @Test
    public void discoverPageShowsTheVisitorAndOffersVipForTheMeetSwitch() throws Exception {
        signInAs(1);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DiscoverFragment page = new DiscoverFragment();
        // commitNow adds the fragment at once, so its view exists for the lookups that follow.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // The refresh event on EventBus is what makes the page load its data from the stub.
        EventBus.getDefault().post(new DiscoverRefreshEvent());
        TextView name = page.getView().findViewById(R.id.tv_name);
        ChatBackend.await(() -> "小雨".contentEquals(name.getText()));
        assertEquals("小雨", name.getText().toString());
        assertTrue(((TextView) page.getView().findViewById(R.id.meet_view).findViewById(R.id.online_desc)).getText().toString().contains("当前在线 2"));

        // With gender 1 and no membership the tap shows the membership toast, opens
        // MemberChargeActivity, and sends no meet switch to the stub.
        page.getView().findViewById(R.id.discover_receipt_select_llyt).performClick();
        assertEquals("升级会员才可查看同城异性", ShadowToast.getTextOfLatestToast());
        assertEquals(MemberChargeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(HomeHandlers.of(backend.server).meetSwitch.containsKey(backend.uid));
    }

    @Test
    public void discoverPageRollsASingleEntry() throws Exception {
        signInAs(1);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DiscoverFragment page = new DiscoverFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        DiscoverBean.RoundRobinBean entry = new DiscoverBean.RoundRobinBean();
        entry.content = "小雨";
        entry.flag = "看过你";
        DiscoverRollView roll = page.getView().findViewById(R.id.discover_roll);
        // With a single entry the roll view shows it in one_desc as content followed by flag, here
        // "小雨" then "看过你".
        roll.setRemindDataList(Collections.singletonList(entry));
        assertEquals("小雨看过你", ((TextView) roll.findViewById(R.id.one_desc)).getText().toString());
    }

    @Test
    public void visitorRowsOpenTheProfileOnlyForWomen() throws Exception {
        // Both genders run in one test; each pass signs in again and uses a new home activity, so
        // no started intent carries over between passes.
        for (int gender : new int[]{1, 2}) {
            signInAs(gender);
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            ActivityNavigator.handleDeepLink(home, "chatright://?pname=visitor");
            VisitorListActivity list = Robolectric.buildActivity(VisitorListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
            RecyclerView rows = list.findViewById(R.id.visitor_list);
            SimpleCementAdapter adapter = (SimpleCementAdapter) rows.getAdapter();
            ChatBackend.await(() -> !adapter.getDataModels().isEmpty());
            assertEquals(peer, ((VisitorItemModel) adapter.getDataModels().get(0)).userInfo.uid);
            // A RecyclerView under test gets no layout pass on its own, so it is measured and laid
            // out by hand to have a view holder at position 0.
            rows.measure(1080, 1920);
            rows.layout(0, 0, 1080, 1920);
            rows.findViewHolderForAdapterPosition(0).itemView.performClick();
            Intent opened = shadowOf(list).getNextStartedActivity();
            // With gender 1 tapping the row starts nothing; with gender 2 it opens the visitor's
            // UserHomeActivity.
            if (gender == 1) {
                assertNull(opened);
            } else {
                assertEquals(UserHomeActivity.class.getName(), opened.getComponent().getClassName());
            }
        }
    }

    @Test
    public void likesPageShowsWhenTheVisitorCameAndWhoFollows() throws Exception {
        backend.signIn("13900000001");
        // followUser is called while the peer's session is active, so the fans tab later lists the
        // peer.
        UserInfoApi.followUser(RuntimeEnvironment.getApplication(), backend.uid, peer).subscribe();
        signInAs(2);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openVisitor(home, 1);
        VisitorActivity page = Robolectric.buildActivity(VisitorActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        TabPagerAdapter tabs = (TabPagerAdapter) ((ViewPager) page.findViewById(R.id.visitor_viewpager)).getAdapter();
        HomeBaseView visitors = (HomeBaseView) tabs.getTabView(0);
        ChatBackend.await(() -> !visitors.presenter.adapter.getDataModels().isEmpty());
        UserInfoDetailEntity visitor = ((VisitorItemModel) visitors.presenter.adapter.getDataModels().get(0)).userInfo;
        assertEquals(peer, visitor.uid);
        // The visitor time must be two-digit fields in the form "dd-dd dd:dd"; the message shows
        // the actual value when it fails.
        assertTrue(visitor.visitor_time, visitor.visitor_time.matches("\\d\\d-\\d\\d \\d\\d:\\d\\d"));

        // The second tab is selected before reading it, so that tab loads its fans list.
        tabs.selectTab(1);
        HomeBaseView fans = (HomeBaseView) tabs.getTabView(1);
        ChatBackend.await(() -> !fans.presenter.adapter.getDataModels().isEmpty());
        assertEquals(peer, ((LoveMeItemModel) fans.presenter.adapter.getDataModels().get(0)).userInfo.uid);
    }

    @Test
    public void aLikerWhoseGreetFailedIsGreetedAgainNotChatted() throws Exception {
        backend.signIn("13900000001");
        UserInfoApi.followUser(RuntimeEnvironment.getApplication(), backend.uid, peer).subscribe();
        signInAs(2);
        // The stub answers every message send with 503 and an empty body, so the greeting fails.
        backend.server.on("CHATRIGHT_MESSAGE_BUZ_SEND", call -> new stubserver.backend.BackendStubServer.Reply(503, "text/plain", new byte[0]));
        LoveMeListActivity list = Robolectric.buildActivity(LoveMeListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.visitor_list);
        SimpleCementAdapter adapter = (SimpleCementAdapter) rows.getAdapter();
        ChatBackend.await(() -> !adapter.getDataModels().isEmpty());
        rows.measure(1080, 1920);
        rows.layout(0, 0, 1080, 1920);
        ((LoveMeItemModel.LoveMeItemHolder) rows.findViewHolderForAdapterPosition(0)).helloLayout.performClick();
        // Idling the main looper for a second lets the failed send be handled before have_greet is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(((LoveMeItemModel) adapter.getDataModels().get(0)).userInfo.have_greet);
        // The list is laid out again so the holder at position 0 is current after the failed
        // greeting.
        rows.measure(1080, 1920);
        rows.layout(0, 0, 1080, 1920);
        ((LoveMeItemModel.LoveMeItemHolder) rows.findViewHolderForAdapterPosition(0)).helloLayout.performClick();
        // With have_greet still false the second tap greets again instead of opening a chat, so no
        // activity is started.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void aLikesPageWhoseNextPageFailsCanAskForItAgain() throws Exception {
        backend.signIn("13900000001");
        UserInfoApi.followUser(RuntimeEnvironment.getApplication(), backend.uid, peer).subscribe();
        signInAs(2);
        LoveMeListActivity list = Robolectric.buildActivity(LoveMeListActivity.class).setup().get();
        LoadMoreRecyclerView rows = list.findViewById(R.id.visitor_list);
        SimpleCementAdapter adapter = (SimpleCementAdapter) rows.getAdapter();
        ChatBackend.await(() -> !adapter.getDataModels().isEmpty());
        // The fans reply is switched to an error only after the first page loaded, so only the
        // next page fails.
        backend.server.on("CHATRIGHT_HOME_FANS", call -> BackendStubServer.Reply.json(BackendStubServer.error(500, "busy")));
        // setHasMore forces a next-page request even if the first reply said there was none.
        adapter.setHasMore(true);
        rows.startLoadMore();
        ChatBackend.await(() -> adapter.getLoadMoreState() != SimpleCementAdapter.LOAD_MORE_LOADING);
        // The failed load must return to idle, not stay loading or end, so the list can ask for
        // the page again.
        assertEquals(SimpleCementAdapter.LOAD_MORE_IDLE, adapter.getLoadMoreState());
    }

    @Test
    public void aVisitorWhoseGreetFailedIsGreetedAgainNotChatted() throws Exception {
        signInAs(2);
        backend.server.on("CHATRIGHT_MESSAGE_BUZ_SEND", call -> new stubserver.backend.BackendStubServer.Reply(503, "text/plain", new byte[0]));
        VisitorListActivity list = Robolectric.buildActivity(VisitorListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.visitor_list);
        SimpleCementAdapter adapter = (SimpleCementAdapter) rows.getAdapter();
        ChatBackend.await(() -> !adapter.getDataModels().isEmpty());
        // Both taps run against the failing send, each followed by a second of looper time for the
        // failure to be handled.
        for (int tap = 0; tap < 2; tap++) {
            rows.measure(1080, 1920);
            rows.layout(0, 0, 1080, 1920);
            ((VisitorItemModel.VisitorItemHolder) rows.findViewHolderForAdapterPosition(0)).helloLayout.performClick();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        }
        assertFalse(((VisitorItemModel) adapter.getDataModels().get(0)).userInfo.have_greet);
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void discoverPageOpensNothingForAMeetSwitchTheServerHoldsOn() throws Exception {
        signInAs(1);
        // The stub holds the switch on before the page loads, so the toggle must come up checked
        // and the page must open no membership screen.
        HomeHandlers.of(backend.server).meetSwitch.put(backend.uid, 1);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DiscoverFragment page = new DiscoverFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        EventBus.getDefault().post(new DiscoverRefreshEvent());
        TextView name = page.getView().findViewById(R.id.tv_name);
        ChatBackend.await(() -> "小雨".contentEquals(name.getText()));
        assertTrue(((ToggleButton) page.getView().findViewById(R.id.meet_view).findViewById(R.id.toggleButton)).isChecked());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
