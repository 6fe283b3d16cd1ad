/*
 * Tests the home hall against the ChatBackend server. NewPeopleView pages and refreshes its users,
 * and greetings go through GreetManager, with ChatHandlers recording the sent messages.
 * HomeHallFragment builds its tabs from the server's tab rules. Row and roll models are rebound on
 * reused holders. The age filter goes through UserFilterViewModel. Accounts are set up by signing
 * in and editing profiles, with the acting user signed in last and set to the other gender from
 * those listed.
 */
package com.seldato.chatlive.homehall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.topbar.base.MagicIndicator;
import com.seldato.chatlive.base.ui.topbar.base.NavigatorAdapter;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.homehall.bean.ExtraInfo;
import com.seldato.chatlive.homehall.bean.HomeBeautyListBean;
import com.seldato.chatlive.homehall.bean.HomeRecListBean;
import com.seldato.chatlive.homehall.bean.UserBean;
import com.seldato.chatlive.homehall.cert.GreetManager;
import com.seldato.chatlive.homehall.model.BeautyAdBannerModel;
import com.seldato.chatlive.homehall.model.HomeRecItemModel;
import com.seldato.chatlive.homehall.model.HomeUserRollModel;
import com.seldato.chatlive.homehall.presenter.impl.HomeBeautyPresenter;
import com.seldato.chatlive.homehall.view.HomeNearbyView;
import com.seldato.chatlive.homehall.view.NewPeopleView;
import com.seldato.chatlive.main.fragment.HomeHallFragment;
import com.seldato.chatlive.main.widget.BadgePagerTitleView;
import com.seldato.chatlive.main.widget.TabPagerAdapter;
import com.seldato.chatlive.main.widget.BaseTabView;
import com.seldato.chatlive.money.entity.MoneyEntity;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.backend.BackendStubServer;
import stubserver.backend.ChatHandlers;

/** The home hall (J7): its tabs, a tab's first page of users from the backend stand-in, then the next page, the age filter; greeting a user (J8). */
@RunWith(RobolectricTestRunner.class)
public class HomeHallListTest {
    @Rule
    public final ChatBackend backend = new ChatBackend();

    @Test
    public void newPeopleTabShowsNewestUsersAndLoadsTheNextPage() throws Exception {
        int first = 0;
        for (int i = 1; i <= 22; i++) {
            int uid = backend.signIn("1390000" + String.format("%04d", i));
            // first keeps the uid of the earliest sign-up, which, with the list newest first,
            // should be the last row of the second page.
            first = first == 0 ? uid : first;
            backend.server.account(uid).profile.addProperty("nick", "user" + i);
            backend.server.account(uid).profile.addProperty("gender", 2);
        }
        // The acting user is signed in last and is male, so the list shows the 22 female accounts.
        backend.server.account(backend.signIn("13800000000")).profile.addProperty("gender", 1);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewPeopleView view = (NewPeopleView) BaseTabView.createView(activity, NewPeopleView.class, null);

        view.onShow();
        ChatBackend.await(() -> view.presenter.adapter.getDataModels().size() > 0);
        List<CementModel<?>> models = view.presenter.adapter.getDataModels();
        // The first page holds 20 rows, newest first, so the 22nd sign-up leads and more pages
        // remain.
        assertEquals(20, models.size());
        assertEquals("user22", ((HomeRecItemModel) models.get(0)).userBean.user_info.nick);
        assertTrue(view.presenter.hasMore);

        view.presenter.loadMore();
        ChatBackend.await(() -> view.presenter.adapter.getDataModels().size() > 20);
        // models is the list obtained before loadMore, yet it now has 22 rows, so the adapter
        // returns a live list that the next page is appended to.
        assertEquals(22, models.size());
        assertEquals(first, ((HomeRecItemModel) view.presenter.adapter.getDataModels().get(21)).userBean.user_info.uid);
        // The second page brings only 2 rows, fewer than a full page, and that ends paging.
        assertFalse(view.presenter.hasMore);
    }

    /** with no one new to list, the tab shows its empty view and its pull header closes */
    @Test
    public void anEmptyNewPeopleTabEndsItsRefresh() throws Exception {
        backend.server.account(backend.signIn("13800000000")).profile.addProperty("gender", 1);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewPeopleView view = (NewPeopleView) BaseTabView.createView(activity, NewPeopleView.class, null);
        // A zero minimum loading time lets the refresh close as soon as the empty result arrives;
        // the refresh is started before onShow so the load must be the one that ends it.
        view.pullToRefresh.setLoadingMinTime(0);
        view.pullToRefresh.startRefresh();
        view.onShow();
        ChatBackend.await(() -> view.findViewById(R.id.list_empty_layout).getVisibility() == View.VISIBLE);
        assertFalse(view.pullToRefresh.isRefreshing());
    }

    @Test
    public void greetingMarksTheUserAndAFailedGreetingDoesNot() throws Exception {
        int peer = backend.signIn("13900000001");
        backend.server.account(peer).profile.addProperty("gender", 2);
        backend.server.account(backend.signIn("13800000000")).profile.addProperty("gender", 1);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewPeopleView view = (NewPeopleView) BaseTabView.createView(activity, NewPeopleView.class, null);
        view.onShow();
        ChatBackend.await(() -> view.presenter.adapter.getDataModels().size() == 1);
        UserInfoDetailEntity user = ((HomeRecItemModel) view.presenter.adapter.getDataModels().get(0)).userBean.user_info;
        AtomicInteger greeted = new AtomicInteger();

        GreetManager.greet(activity, user, greeted::incrementAndGet);
        ChatBackend.await(() -> greeted.get() == 1);
        assertTrue(user.have_greet);
        assertEquals(11, ChatHandlers.of(backend.server).messages.get(0).get("type").getAsInt());
        view.refreshData();
        // After a refresh the server's extra_info marks the greeted user, so the flag survives
        // reloading the list.
        ChatBackend.await(() -> ((HomeRecItemModel) view.presenter.adapter.getDataModels().get(0)).userBean.extra_info.have_greet);
        assertEquals(peer, ((HomeRecItemModel) view.presenter.adapter.getDataModels().get(0)).userBean.user_info.uid);

        UserInfoDetailEntity gone = new UserInfoDetailEntity();
        // Uid 1 matches no account, so this greeting fails and the callback must not run.
        gone.uid = 1;
        GreetManager.greet(activity, gone, greeted::incrementAndGet);
        int[] ticks = {0};
        // Nothing observable changes on failure, so the await is used as a fixed delay that
        // becomes true after 101 polls.
        ChatBackend.await(() -> ++ticks[0] > 100);
        assertFalse(gone.have_greet);
        assertEquals(1, greeted.get());
    }

    @Test
    public void aNewPersonWhoseGreetFailedIsGreetedAgainNotChatted() throws Exception {
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = "/tmp";
        Fresco.initialize(RuntimeEnvironment.getApplication());
        backend.server.account(backend.signIn("13900000001")).profile.addProperty("gender", 2);
        backend.server.account(backend.signIn("13800000000")).profile.addProperty("gender", 1);
        AtomicInteger sends = new AtomicInteger();
        // Every message send is counted and answered with a 503 and an empty body, so each
        // greeting fails.
        backend.server.on("CHATRIGHT_MESSAGE_BUZ_SEND", call -> {
            sends.incrementAndGet();
            return new stubserver.backend.BackendStubServer.Reply(503, "text/plain", new byte[0]);
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewPeopleView view = (NewPeopleView) BaseTabView.createView(activity, NewPeopleView.class, null);
        view.onShow();
        ChatBackend.await(() -> view.presenter.adapter.getDataModels().size() == 1);
        for (int tap = 1; tap <= 2; tap++) {
            // Measuring and laying out before each tap makes the recycler create the holder at
            // position 0 so it can be found.
            view.recyclerView.measure(1080, 1920);
            view.recyclerView.layout(0, 0, 1080, 1920);
            ((HomeRecItemModel.HomeRecItemHolder) view.recyclerView.findViewHolderForAdapterPosition(0)).helloLayout.performClick();
            int sent = tap;
            ChatBackend.await(() -> sends.get() == sent);
            // Two seconds of main-looper time let any delayed handling of the failed greeting run
            // before the next tap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        assertEquals(2, sends.get());
        assertFalse(((HomeRecItemModel) view.presenter.adapter.getDataModels().get(0)).userBean.extra_info.have_greet);
        // Both taps sent a greeting again, none marked the user as greeted, and no chat activity
        // was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aGreetingWithTheNetworkDownFailsQuietly() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserInfoDetailEntity user = new UserInfoDetailEntity();
        user.uid = backend.signIn("13900000001");
        backend.signIn("13800000000");
        // The server is stopped before the greeting, and the assertions follow the call directly,
        // so neither the flag nor the callback may change.
        backend.server.stop();
        AtomicInteger greeted = new AtomicInteger();
        GreetManager.greet(activity, user, greeted::incrementAndGet);
        assertFalse(user.have_greet);
        assertEquals(0, greeted.get());
    }

    @Test
    public void hallBuildsItsTabsFromTheStandInsRules() throws Exception {
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = "/tmp";
        Fresco.initialize(RuntimeEnvironment.getApplication());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeHallFragment()).commitNow();
        ViewPager pager = host.findViewById(R.id.pager);
        ChatBackend.await(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        // The server's default rules give three tabs, and the third is built as HomeNearbyView.
        assertEquals(HomeNearbyView.class, ((TabPagerAdapter) pager.getAdapter()).getTabView(2).getClass());
    }

    /** a rule of a type the hall has no page for gets no title, so a later title opens its own page */
    @Test
    public void aTabRuleOfAnUnknownTypeGetsNoTitle() throws Exception {
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = "/tmp";
        Fresco.initialize(RuntimeEnvironment.getApplication());
        backend.server.on("CHATRIGHT_HALL_HOME_GET_TAB_CONF", call -> {
            JsonArray rules = new JsonArray();
            // Four rules, the second of type "activity", which the hall has no page for; the click
            // below checks that the new-people title still opens NewPeopleView.
            for (String[] tab : new String[][]{{"推荐", "recommend"}, {"活动", "activity"}, {"新人", "new_people"}, {"附近", "nearby"}}) {
                JsonObject rule = new JsonObject();
                rule.addProperty("title", tab[0]);
                rule.addProperty("type_name", tab[1]);
                rules.add(rule);
            }
            JsonObject data = new JsonObject();
            data.add("rules", rules);
            return BackendStubServer.Reply.json(BackendStubServer.ok(data));
        });
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeHallFragment()).commitNow();
        ViewPager pager = host.findViewById(R.id.pager);
        ChatBackend.await(() -> pager.getAdapter() != null);
        NavigatorAdapter titles = ((MagicIndicator) host.findViewById(R.id.indicator)).getNavigator().getAdapter();
        for (int i = 0; i < titles.getCount(); i++) {
            BadgePagerTitleView title = (BadgePagerTitleView) titles.getTitleView(host, i);
            // The title whose text matches the new-people rule is clicked, so the assertion
            // depends on that title's page and not on its index.
            if ("新人".equals(((TextView) title.getInnerPagerTitleView()).getText().toString())) {
                title.performClick();
            }
        }
        assertEquals(NewPeopleView.class, ((TabPagerAdapter) pager.getAdapter()).getTabView(pager.getCurrentItem()).getClass());
    }

    /** a recycled row bound to a user the list sends without extra info opens that user, not the row's last one */
    @Test
    public void aRowReboundToAUserWithoutExtraInfoOpensThatUser() throws Exception {
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = "/tmp";
        Fresco.initialize(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserBean first = new UserBean();
        first.user_info = new UserInfoDetailEntity();
        first.user_info.uid = 1;
        first.extra_info = new ExtraInfo();
        UserBean second = new UserBean();
        second.user_info = new UserInfoDetailEntity();
        second.user_info.uid = 2;
        HomeRecItemModel model = new HomeRecItemModel(new HomeRecListBean(), first, activity);
        View row = LayoutInflater.from(activity).inflate(model.getLayoutId(), null);
        HomeRecItemModel.HomeRecItemHolder holder = model.getHolderCreator().create(row);
        model.bindViewHolder(holder);

        // The same holder is rebound to a user without extra_info, so the avatar's click must read
        // the second user, not the first.
        new HomeRecItemModel(new HomeRecListBean(), second, activity).bindViewHolder(holder);
        row.findViewById(R.id.fm_avatar).performClick();
        // The started intent carries the user under the class's simple name, and uid 2 shows the
        // click used the current binding.
        UserInfoDetailEntity opened = (UserInfoDetailEntity) shadowOf(activity).getNextStartedActivity()
                .getSerializableExtra(UserInfoDetailEntity.class.getSimpleName());
        assertEquals(2, opened.uid);
    }

    /** a roll whose config has no title color, an empty one or one the parser rejects still shows its title */
    @Test
    public void aRollWithoutAUsableTitleColorStillShowsItsTitle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Three color values: none, empty, and a hex value without the leading '#', which
        // Android's color parser rejects.
        for (String color : new String[]{null, "", "FF4B96"}) {
            MoneyEntity.RoundConfigInfo config = new MoneyEntity.RoundConfigInfo();
            config.robin_content = "炫耀一下";
            config.robin_content_color = color;
            HomeUserRollModel model = new HomeUserRollModel(Arrays.asList(new HomeRecListBean.RobinBean()), config);
            View row = LayoutInflater.from(activity).inflate(model.getLayoutId(), null);
            model.bindViewHolder(model.getHolderCreator().create(row));
            assertEquals("炫耀一下", ((TextView) row.findViewById(R.id.title)).getText().toString());
        }
    }

    /** a roll rebound to an entry with styled text whose gift icon does not load shows that entry's text, not the last one's */
    @Test
    public void aRollEntryWhoseGiftIconFailsStillShowsItsText() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomeRecListBean.RobinBean plain = new HomeRecListBean.RobinBean();
        plain.content = "上一条";
        HomeRecListBean.SpecialContentInfo gift = new HomeRecListBean.SpecialContentInfo();
        gift.title = "玫瑰";
        gift.color = "#FF4B96";
        HomeRecListBean.RobinBean styled = new HomeRecListBean.RobinBean();
        styled.content_config = new HomeRecListBean.ContentConfigInfo();
        styled.content_config.content = "送出%s";
        styled.content_config.special_info = new java.util.ArrayList<>(Arrays.asList(gift));
        // The icon URL points to a path the server does not serve, so the gift icon fails to load.
        styled.gift_icon = backend.server.url("/img/none.png");
        View row = LayoutInflater.from(activity).inflate(R.layout.layout_user_roll_model, null);
        HomeUserRollModel.HomeUserRollHolder holder = new HomeUserRollModel(Arrays.asList(plain)).getHolderCreator().create(row);
        // Binding plain first leaves that text in the view, so the assertion shows the styled
        // binding replaced it.
        new HomeUserRollModel(Arrays.asList(plain)).bindViewHolder(holder);
        new HomeUserRollModel(Arrays.asList(styled)).bindViewHolder(holder);

        TextView desc = row.findViewById(R.id.display_desc);
        ChatBackend.await(() -> desc.getText().toString().contains("玫瑰"));
        // The %s in "送出%s" is replaced by the gift title with a space on each side, giving "送出 玫瑰
        // ".
        assertEquals("送出 玫瑰 ", desc.getText().toString());
    }

    @Test
    public void listsShowTheOtherGenderWithAgesWithinTheChosenRange() throws Exception {
        int young = woman("13900000001", 25);
        woman("13900000002", 40);
        // A man and the male acting user are not listed, so only the two women, aged 25 and 40,
        // appear before filtering.
        backend.server.account(backend.signIn("13900000003")).profile.addProperty("gender", 1);
        backend.server.account(backend.signIn("13800000000")).profile.addProperty("gender", 1);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewPeopleView view = (NewPeopleView) BaseTabView.createView(activity, NewPeopleView.class, null);
        view.onShow();
        ChatBackend.await(() -> view.presenter.adapter.getDataModels().size() == 2);
        assertEquals(2, view.presenter.adapter.getDataModels().size());

        UserFilterViewModel filter = ViewModelProviders.of(activity).get(UserFilterViewModel.class);
        // Ages 18 to 30 are uploaded; once the upload result is set, a refresh should leave only
        // the 25-year-old.
        filter.uploadUserFilter(activity, 18, 30, 0);
        ChatBackend.await(() -> filter.uploadResult.getValue() != null);
        view.refreshData();
        ChatBackend.await(() -> view.presenter.adapter.getDataModels().size() == 1);
        UserInfoDetailEntity user = ((HomeRecItemModel) view.presenter.adapter.getDataModels().get(0)).userBean.user_info;
        assertEquals(young, user.uid);
        assertEquals(25, user.age);
    }

    /** a beauty page with fewer users than the banner's place still lists them, the banner last */
    @Test
    public void aBeautyPageShorterThanTheBannersPlaceShowsTheBannerLast() throws Exception {
        backend.signIn("13800000000");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the beauty tab's own layout is a stand-in without a list, so the new-people tab hosts its list
        NewPeopleView view = (NewPeopleView) BaseTabView.createView(activity, NewPeopleView.class, null);
        HomeBeautyPresenter presenter = new HomeBeautyPresenter(view, activity);
        HomeBeautyListBean page = new HomeBeautyListBean();
        page.data = Arrays.asList(new UserBean(), new UserBean());
        page.banner = Arrays.asList(new HomeRecListBean.BannerBean());
        // banner_index 4 lies past the two users, so the banner is appended after them, at index 2
        // of 3 models.
        page.banner_index = 4;

        presenter.handleResult(page);
        List<CementModel<?>> models = presenter.adapter.getDataModels();
        assertEquals(3, models.size());
        assertTrue(models.get(2) instanceof BeautyAdBannerModel);
    }

    /** a signed-up woman of that age */
    private int woman(String phone, int age) throws Exception {
        int uid = backend.signIn(phone);
        backend.server.account(uid).profile.addProperty("gender", 2);
        // The birthday falls one day past the age in years; for age 25 the user turned 25
        // yesterday, so the computed age is exactly 25.
        backend.server.account(uid).profile.addProperty("birthday", java.time.LocalDate.now().minusYears(age).minusDays(1).toString());
        return uid;
    }
}
