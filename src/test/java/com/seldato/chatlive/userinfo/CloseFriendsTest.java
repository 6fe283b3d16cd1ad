/*
 * Exercises the close-friends rank page (CloseFriendsActivity) against the ChatBackend rule's
 * server. Users are created with signIn, and messages are put on the server directly with
 * ChatHandlers.send. The last signIn of each setup decides which account the app acts as. Two
 * tests check paging with sixteen senders, which gives a first page of 15 and a second page of
 * one. Others cover the deep link that opens the page, the one-point line, and a reload after a
 * gift is sent, which is triggered by reflection.
 */
package com.seldato.chatlive.userinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.JsonParser;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.base.ui.list.LoadMoreRecyclerView;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.gift.GiftController;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.entity.GiftModel;
import com.seldato.chatlive.homehall.cert.GreetManager;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.seldato.chatlive.userinfo.model.CloseFriendsCementModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

import stubserver.backend.ChatHandlers;

/** Close friends (J19) from the guard link: a user's ranking lists whoever messaged them. */
@RunWith(RobolectricTestRunner.class)
public class CloseFriendsTest {
    @Rule
    public final ChatBackend backend = new ChatBackend();

    @Test
    public void rankingListsWhoGreetedTheUser() throws Exception {
        // nativeLibraryDir is set before Fresco.initialize is given the application, and every
        // test that builds image views repeats this pair first.
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = "/tmp";
        Fresco.initialize(RuntimeEnvironment.getApplication());
        int peer = backend.signIn("13900000001");
        // Signing in last as this account makes it the acting user, so backend.uid is the greeter
        // the ranking must show.
        backend.signIn("13800000000");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        UserInfoDetailEntity user = new UserInfoDetailEntity();
        user.uid = peer;
        // A one-element array lets the callback lambda flip a flag, because a lambda can only
        // capture effectively final locals.
        boolean[] greeted = {false};
        GreetManager.greet(home, user, () -> greeted[0] = true);
        ChatBackend.await(() -> greeted[0]);

        // The guard deep link only records a started activity; the next line builds
        // CloseFriendsActivity from that recorded intent.
        ActivityNavigator.handleDeepLink(home, "chatright://?pname=guard&target_id=" + peer + "&source=profile");
        CloseFriendsActivity page = Robolectric.buildActivity(CloseFriendsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        SimpleCementAdapter adapter = (SimpleCementAdapter) ((RecyclerView) page.findViewById(R.id.list_view)).getAdapter();
        ChatBackend.await(() -> !adapter.getDataModels().isEmpty());
        // The greeter must be the first row, proving the greeting counted toward the peer's
        // ranking.
        assertEquals(backend.uid, ((CloseFriendsCementModel) adapter.getDataModels().get(0)).getDataBean().uid);
    }

    /** a new user whom sixteen others have written to once each: her rank has a second page of one */
    private int writtenToBySixteen() throws Exception {
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = "/tmp";
        Fresco.initialize(RuntimeEnvironment.getApplication());
        int her = backend.signIn("13900000100");
        // Sender numbers run from 13900000210 to 13900000225, so each of the sixteen senders is a
        // distinct account.
        for (int i = 0; i < 16; i++) {
            ChatHandlers.of(backend.server).send(backend.signIn("139000002" + (10 + i)), her, 1, JsonParser.parseString("{\"content\":\"在吗\"}"), i + 1);
        }
        // Signing in again as the viewer afterwards means the messages come from the senders while
        // the app acts as a third account.
        backend.signIn("13800000000");
        return her;
    }

    /** the rank page the activity started, once its first page is in, and scrolled to its end */
    private static SimpleCementAdapter scrolledToTheEnd(Activity from) throws Exception {
        CloseFriendsActivity page = Robolectric.buildActivity(CloseFriendsActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        LoadMoreRecyclerView list = page.findViewById(R.id.list_view);
        SimpleCementAdapter adapter = (SimpleCementAdapter) list.getAdapter();
        ChatBackend.await(() -> !adapter.getDataModels().isEmpty());
        // The first page holds 15 rows, so 16 senders leave exactly one row for the next page.
        assertEquals(15, adapter.getDataModels().size());
        list.startLoadMore();
        // The loader counts as done once the adapter leaves LOAD_MORE_LOADING, whether the load
        // succeeded or not; callers then check the row count themselves.
        ChatBackend.await(() -> adapter.getLoadMoreState() != SimpleCementAdapter.LOAD_MORE_LOADING);
        return adapter;
    }

    @Test
    public void theNextPageIsAddedBelowTheFirst() throws Exception {
        int her = writtenToBySixteen();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        CloseFriendsActivity.start(home, her, "");
        SimpleCementAdapter adapter = scrolledToTheEnd(home);
        assertEquals(16, adapter.getDataModels().size());
        // The 16th row has rank 16, so page two was appended after the first 15 rather than
        // replacing them.
        assertEquals(16, ((CloseFriendsCementModel) adapter.getDataModels().get(15)).getDataBean().rank);
    }

    @Test
    public void theNextPageLeavesTheProfilesTopThree() throws Exception {
        int her = writtenToBySixteen();
        UserHomeActivity profile = Robolectric.buildActivity(UserHomeActivity.class, new Intent().putExtra("uid", her)).setup().get();
        View section = profile.findViewById(R.id.user_info_close_friends);
        // The section turns visible once the profile's close-friends data has loaded, and only
        // then is its more button tapped.
        ChatBackend.await(() -> section.getVisibility() == View.VISIBLE);
        profile.findViewById(R.id.more).performClick();
        // scrolledToTheEnd builds the rank page from the intent that the profile itself recorded.
        scrolledToTheEnd(profile);
        RecyclerView friends = profile.findViewById(R.id.recycler_close_friends);
        // The measure and layout pass at 1080×1920 makes view holders exist, so
        // findViewHolderForAdapterPosition can return row 0.
        friends.measure(1080, 1920);
        friends.layout(0, 0, 1080, 1920);
        // After the rank page has loaded its second page, the profile's own list still starts at
        // number 1, so paging does not touch it.
        assertEquals("1", ((TextView) friends.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.num)).getText().toString());
    }

    @Test
    public void aRankLineMadeOnceTheRankIsInShowsIt() throws Exception {
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = "/tmp";
        Fresco.initialize(RuntimeEnvironment.getApplication());
        int her = backend.signIn("13900000001");
        backend.signIn("13800000000");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        CloseFriendsActivity.start(home, her, "");
        CloseFriendsActivity page = Robolectric.buildActivity(CloseFriendsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        TextView shown = page.findViewById(R.id.one_point_view).findViewById(R.id.content);
        // Waits until the page has filled the line from the loaded rank.
        ChatBackend.await(() -> shown.getText().length() > 0);
        // A line built only after the rank is in must show the same text as the page's own line.
        assertEquals(shown.getText().toString(), new OnePointToRankTopView(page).contentView.getText().toString());
    }

    @Test
    public void aSentGiftReloadsTheRankFromItsFirstPage() throws Exception {
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = "/tmp";
        Fresco.initialize(RuntimeEnvironment.getApplication());
        int her = backend.signIn("13900000001");
        int first = backend.signIn("13900000210");
        int second = backend.signIn("13900000211");
        // Only the first sender has written before the page opens, so the list starts with one
        // row.
        ChatHandlers.of(backend.server).send(first, her, 1, JsonParser.parseString("{\"content\":\"在吗\"}"), 1);
        backend.signIn("13800000000");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        CloseFriendsActivity.start(home, her, "");
        CloseFriendsActivity page = Robolectric.buildActivity(CloseFriendsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        SimpleCementAdapter adapter = (SimpleCementAdapter) ((RecyclerView) page.findViewById(R.id.list_view)).getAdapter();
        ChatBackend.await(() -> adapter.getDataModels().size() == 1);

        // The second message arrives after the first load, so it only appears if the page reloads.
        ChatHandlers.of(backend.server).send(second, her, 1, JsonParser.parseString("{\"content\":\"在吗\"}"), 2);
        Field controller = CloseFriendsActivity.class.getDeclaredField("giftController");
        controller.setAccessible(true);
        Method sent = GiftController.class.getDeclaredMethod("onGiftSent", GiftModel.class);
        sent.setAccessible(true);
        // onGiftSent and the giftController field are private, hence the reflection. Casting null
        // to Object passes one null GiftModel argument instead of a null varargs array.
        sent.invoke(controller.get(page), (Object) null);
        // Advances the main looper's clock by 700 ms, so tasks posted with a delay up to that long
        // can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        ChatBackend.await(() -> adapter.getDataModels().size() == 2);
        // Two rows mean the reload went back to the first page and picked up the second sender.
        assertEquals(2, adapter.getDataModels().size());
    }
}
