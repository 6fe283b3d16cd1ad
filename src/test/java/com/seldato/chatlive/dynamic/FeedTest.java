/*
 * Drives the dynamic feed screens under Robolectric against the backend run by the ChatBackend
 * rule. Each test seeds posts through MoneyHandlers while signed in as one account, switches to
 * another, then drives a presenter, view or activity and polls ChatBackend.await until the
 * asynchronous result lands. Presenter tests pass in the recording AppointmentViewListener, which
 * captures the bound adapter and appends each state callback to calls, so tests can check both the
 * callback order and the listed models. Activity tests walk the decor view with shows and find
 * instead. DynamicViewClickManager is a process-wide singleton, so its listeners are cleared both
 * before and after every test.
 */
package com.seldato.chatlive.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import com.seldato.chatlive.ChatLiveApplication;
import com.seldato.chatlive.MainActivity;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.dynamic.bean.DynamicMessageData;
import com.seldato.chatlive.dynamic.model.DynamicItemModel;
import com.seldato.chatlive.dynamic.model.data.DynamicRequestModel;
import com.seldato.chatlive.dynamic.presenter.MyDynamicPresenter;
import com.seldato.chatlive.dynamic.presenter.SquarePresenter;
import com.seldato.chatlive.dynamic.view.SquareView;
import com.seldato.chatlive.dynamic.view.listener.AppointmentViewListener;
import com.seldato.chatlive.dynamic.widget.DynamicViewClickManager;
import com.seldato.chatlive.guard.api.GuardApi;
import com.seldato.chatlive.login.LoginFlowTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.backend.CallHandlers;
import stubserver.backend.MoneyHandlers;

/** The feed (J36), a post's like and comment (J37) and my dynamics (J39) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FeedTest.ShadowFontAssets.class)
public class FeedTest {
    /** The font files the item views load (rec.ttf, ...) are not in src/main/assets yet: the default face stands in. */
    @Implements(Typeface.class)
    public static class ShadowFontAssets extends ShadowLegacyTypeface {
        @Implementation
        protected static Typeface createFromAsset(AssetManager assets, String path) {
            return Typeface.DEFAULT;
        }
    }

    /**
     * JUnit builds a new test object for each method, so each test gets its own rule instance;
     * tests reach its server through backend.server and switch the signed-in account with signIn,
     * which returns that account's uid.
     */
    @Rule
    public final ChatBackend backend = new ChatBackend();
    /**
     * Callbacks may be appended while an await condition iterates the list with contains; a
     * copy-on-write list keeps that iteration from failing, and tests that run a second presenter
     * clear it in between so the next await waits on fresh entries.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    /**
     * Null until a presenter calls bindAdapter, so item and every size assert only work after a
     * presenter has been created with this listener.
     */
    private SimpleCementAdapter adapter;

    /** the list view's side: records each state call */
    private final AppointmentViewListener view = new AppointmentViewListener() {
        // bindAdapter is the test's only route to the presenter's adapter; setFlags is accepted
        // and ignored because no test checks flags.
        public void bindAdapter(SimpleCementAdapter bound) { adapter = bound; }
        public void setFlags(boolean liked, boolean bullet, boolean myMode) { }
        public void onHide() { calls.add("hide"); }
        public void onLoadFailed() { calls.add("loadFailed"); }
        public void onError() { calls.add("error"); }
        public void onRefresh() { calls.add("refresh"); }
        public void onLoadStart() { calls.add("loadStart"); }
        public void onLoadEnd() { calls.add("loadEnd"); }
        public void onEmpty() { calls.add("empty"); }
        public void onRetry() { calls.add("retry"); }
    };

    @Before
    public void setUp() {
        // The application info gets /tmp as its native library directory before Fresco.initialize
        // runs, so Fresco's setup sees a concrete directory path; views with drawees need Fresco
        // initialized before they are inflated.
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = "/tmp";
        com.facebook.drawee.backends.pipeline.Fresco.initialize(RuntimeEnvironment.getApplication());
        // The manager is a singleton, so listeners registered by one test's item views would
        // otherwise still receive requestThumbsUp in the next test.
        DynamicViewClickManager.getInstance().clearListeners();
    }

    @After
    public void tearDown() {
        DynamicViewClickManager.getInstance().clearListeners();
    }

    /**
     * Casts the model at position i, so it throws ClassCastException if that position holds a
     * model of another type, and IndexOutOfBoundsException if the adapter has i or fewer models.
     */
    private DynamicMessageData item(int i) {
        return ((DynamicItemModel) adapter.getModels().get(i)).getData();
    }

    @Test
    public void theSquarePagesNewestFirstAndALikeCountsOnce() throws Exception {
        int author = backend.signIn("13800000001");
        for (int i = 0; i < 12; i++) {
            MoneyHandlers.of(backend.server).post(author, "post " + i);
        }
        backend.signIn("13800000000");
        SquarePresenter presenter = new SquarePresenter(view);
        presenter.showEmpty();
        ChatBackend.await(() -> calls.contains("empty"));
        // Pins the exact callback order of the first load, not just that "empty" arrived.
        assertEquals(List.of("refresh", "loadStart", "empty"), calls);
        assertEquals(10, adapter.getModels().size());
        assertEquals("post 11", item(0).normal_content.text);

        presenter.refreshList();
        ChatBackend.await(() -> calls.contains("loadEnd"));
        assertEquals(12, adapter.getModels().size());
        assertEquals("post 0", item(11).normal_content.text);

        // requestThumbsUp goes through the shared manager rather than a view, and the presenter's
        // item data is what gets updated, which is why the await reads item(0) again on every
        // poll.
        DynamicViewClickManager.getInstance().requestThumbsUp(item(0).feed_id);
        ChatBackend.await(() -> item(0).extra_info.praise_num == 1);
        assertTrue(item(0).extra_info.isHasPraise());
        DynamicViewClickManager.getInstance().requestThumbsUp(item(0).feed_id);
        ChatBackend.await(() -> "已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, item(0).extra_info.praise_num);
    }

    @Test
    public void aPraisedItemIsMarkedPraisedWithTheLikedIcon() throws Exception {
        long feedId = MoneyHandlers.of(backend.server).post(backend.signIn("13800000001"), "hello");
        backend.signIn("13800000000");
        DynamicMessageData feed = DynamicRequestModel.fetchDynamicDetail(feedId).toBlocking().first().getResultEntity().data.feed_detail;
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.seldato.chatlive.dynamic.widget.DynamicItemView itemView = android.view.LayoutInflater.from(activity)
                .inflate(R.layout.layout_dynamic_item, null).findViewById(R.id.dynamci_view);
        itemView.setData(feed);
        assertTrue(DynamicRequestModel.thumbUp(feedId).toBlocking().first().isSuccess);

        itemView.setThumbUp(feedId);
        assertTrue(feed.extra_info.isHasPraise());
        assertEquals(1, feed.extra_info.praise_num);
        android.widget.ImageView icon = itemView.findViewById(R.id.img_good);
        // getCreatedFromResId reports the resource id the ImageView's drawable was loaded from, so
        // this checks the liked mipmap is showing rather than comparing drawables.
        assertEquals(R.mipmap.icon_dynamic_liked, org.robolectric.Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    /** whether a shown text view under v reads text */
    public static boolean shows(android.view.View v, String text) {
        // contentEquals compares against any CharSequence, including spanned text; a matching view
        // answers with isShown, so a hidden match yields false for that branch and the search
        // carries on through its siblings.
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) {
            return v.isShown();
        }
        // Depth-first through children; the first shown match ends the search.
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    @Config(application = ChatLiveApplication.class)
    public void theFeedTabShowsPostsAndItsPublishButtonOpensTheMenu() throws Exception {
        MoneyHandlers.of(backend.server).post(backend.signIn("13800000001"), "hello feed");
        LoginFlowTest.signIn(backend.server, 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("show_position", 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ChatBackend.await(() -> shows(activity.getWindow().getDecorView(), "hello feed"));
        assertTrue(shows(activity.getWindow().getDecorView(), "hello feed"));

        // The publish button only reveals the menu in place, so visibility of the picture entry
        // and the close button is checked with isShown right after the click, with no await.
        activity.findViewById(R.id.issue_enter_publish_iv).performClick();
        assertTrue(activity.findViewById(R.id.dynamic_send_pictures).isShown());
        assertTrue(activity.findViewById(R.id.close_issue_enter_publish_iv).isShown());
    }

    @Test
    @Config(application = ChatLiveApplication.class)
    public void theFeedTabShowsTheGuardWallOnceAGuardIsBought() throws Exception {
        int guarded = backend.signIn("13800000001");
        MoneyHandlers.of(backend.server).post(guarded, "hello feed");
        int me = LoginFlowTest.signIn(backend.server, 1).getData().getUid();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("show_position", 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ChatBackend.await(() -> shows(activity.getWindow().getDecorView(), "hello feed"));
        assertNull(activity.findViewById(R.id.confession_view));

        // Puts exactly GUARD_COST coins in the buyer's balance so startGuard can succeed.
        CallHandlers.of(backend.server).coins.put(me, CallHandlers.GUARD_COST);
        assertTrue(GuardApi.startGuard(guarded).toBlocking().first().isSuccess);
        String wall = backend.server.account(me).profile.get("nick").getAsString() + " 向 "
                + backend.server.account(guarded).profile.get("nick").getAsString() + " 甜蜜告白";
        find(activity.getWindow().getDecorView(), SquareView.class).onPullRefresh();
        ChatBackend.await(() -> shows(activity.getWindow().getDecorView(), wall));
        assertTrue(shows(activity.getWindow().getDecorView(), wall));
    }

    /** the first view of type under v */
    public static <T> T find(android.view.View v, Class<T> type) {
        // Pre-order search: v itself is returned if it matches, otherwise its children in order;
        // null when nothing under v has the type.
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            T found = find(((android.view.ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    @Config(application = ChatLiveApplication.class)
    public void myDynamicsPublishMenuOpensThePictureUpload() throws Exception {
        LoginFlowTest.signIn(backend.server, 1);
        MyDynamicActivity activity = Robolectric.buildActivity(MyDynamicActivity.class).setup().get();
        activity.findViewById(R.id.issue_enter_publish_iv).performClick();
        assertTrue(activity.findViewById(R.id.close_issue_enter_publish_iv).isShown());
        activity.findViewById(R.id.dynamic_send_pictures).performClick();
        ChatBackend.await(() -> org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(com.seldato.chatlive.issue.IssueUploadActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFollowTabListsFollowedAuthorsAndTheVideoTabOnlyVideos() throws Exception {
        int followed = backend.signIn("13800000001");
        MoneyHandlers money = MoneyHandlers.of(backend.server);
        money.post(followed, "words");
        // The attachment object is built from JSON and posted through the overload of post that
        // takes a type and a whole content object.
        com.google.gson.JsonObject clip = com.google.gson.JsonParser.parseString(
                "{\"text\":\"clip\",\"attachments\":[{\"type\":2,\"data\":{\"url\":\"v.mp4\",\"duration\":5}}]}").getAsJsonObject();
        money.post(backend.signIn("13800000002"), 1, clip);
        backend.signIn("13800000000");
        // Follows are written straight into the server's follow list for the signed-in uid rather
        // than through the app.
        stubserver.backend.HomeHandlers.of(backend.server).following(backend.uid).add(followed);

        new com.seldato.chatlive.dynamic.presenter.SquareOffsetPresenter(view).showEmpty();
        ChatBackend.await(() -> calls.contains("empty"));
        assertEquals(1, adapter.getModels().size());
        assertEquals("words", item(0).normal_content.text);

        // Emptied so the next await waits for the second presenter's own "empty" rather than
        // matching the first one.
        calls.clear();
        new com.seldato.chatlive.dynamic.presenter.SquareFeedPresenter(view).showEmpty();
        ChatBackend.await(() -> calls.contains("empty"));
        assertEquals(1, adapter.getModels().size());
        assertEquals("clip", item(0).normal_content.text);
    }

    @Test
    public void aResumedVideoTabPlaysTheVisibleVideo() throws Exception {
        com.google.gson.JsonObject clip = com.google.gson.JsonParser.parseString(
                "{\"text\":\"clip\",\"attachments\":[{\"type\":2,\"data\":{\"url\":\"v.mp4\",\"duration\":5}}]}").getAsJsonObject();
        MoneyHandlers.of(backend.server).post(backend.signIn("13800000001"), 1, clip);
        backend.signIn("13800000000");
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.seldato.chatlive.dynamic.view.DynamicVideoView tab = (com.seldato.chatlive.dynamic.view.DynamicVideoView)
                com.seldato.chatlive.main.widget.BaseTabView.createView(activity, com.seldato.chatlive.dynamic.view.DynamicVideoView.class, null);
        activity.setContentView(tab);
        tab.onShow();
        ChatBackend.await(() -> tab.recyclerView.getAdapter().getItemCount() > 0);
        // Raw ints passed as MeasureSpecs have their two mode bits clear, so 1080 reads as
        // UNSPECIFIED with size 1080; layout then gives the tab real bounds so its list has a
        // visible item.
        tab.measure(1080, 1920);
        tab.layout(0, 0, 1080, 1920);
        tab.resume();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertTrue(((android.view.ViewGroup) tab.findViewById(R.id.fl_video_container)).getChildCount() > 0);
    }

    @Test
    public void myDynamicsListOnlyMine() throws Exception {
        // The first post goes to backend.uid, the account signed in when the test begins; the
        // second author's post must be left out of my dynamics.
        MoneyHandlers.of(backend.server).post(backend.uid, "mine");
        MoneyHandlers.of(backend.server).post(backend.signIn("13800000001"), "theirs");
        backend.signIn("13800000000");
        MyDynamicPresenter presenter = new MyDynamicPresenter(view);
        presenter.showEmpty();
        ChatBackend.await(() -> calls.contains("empty"));
        assertEquals(1, adapter.getModels().size());
        assertEquals("mine", item(0).normal_content.text);
    }

    @Test
    public void aCommentIsAddedAndAnEmptyOneIsRefused() throws Exception {
        long feedId = MoneyHandlers.of(backend.server).post(backend.signIn("13800000001"), "hello");
        backend.signIn("13800000000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailActivity.class).putExtra("FEED_ID", feedId);
        DynamicDetailActivity activity = Robolectric.buildActivity(DynamicDetailActivity.class, intent).setup().get();
        DynamicMessageData feed = DynamicRequestModel.fetchDynamicDetail(feedId).toBlocking().first().getResultEntity().data.feed_detail;

        activity.onSend(feed, null, "好看", 0);
        ChatBackend.await(() -> feed.extra_info.comment_num == 1);
        assertEquals("好看", DynamicRequestModel.fetchCommentList(0, feedId, feed.user_info.uid, backend.uid)
                .toBlocking().first().getResultEntity().data.comment.get(0).content);

        activity.onSend(feed, null, "", 0);
        ChatBackend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(1, feed.extra_info.comment_num);
    }
}
