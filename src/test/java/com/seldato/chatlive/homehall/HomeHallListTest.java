package com.seldato.chatlive.homehall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.homehall.cert.GreetManager;
import com.seldato.chatlive.homehall.model.HomeRecItemModel;
import com.seldato.chatlive.homehall.view.NewPeopleView;
import com.seldato.chatlive.main.widget.BaseTabView;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.backend.ChatHandlers;

/** The home hall (J7): a tab's first page of users from the backend stand-in, then the next page; greeting a user (J8). */
@RunWith(RobolectricTestRunner.class)
public class HomeHallListTest {
    @Rule
    public final ChatBackend backend = new ChatBackend();

    @Test
    public void newPeopleTabShowsNewestUsersAndLoadsTheNextPage() throws Exception {
        int first = 0;
        for (int i = 1; i <= 22; i++) {
            int uid = backend.signIn("1390000" + String.format("%04d", i));
            first = first == 0 ? uid : first;
            backend.server.account(uid).profile.addProperty("nick", "user" + i);
            backend.server.account(uid).profile.addProperty("gender", 2);
        }
        backend.server.account(backend.signIn("13800000000")).profile.addProperty("gender", 1);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewPeopleView view = (NewPeopleView) BaseTabView.createView(activity, NewPeopleView.class, null);

        view.onShow();
        ChatBackend.await(() -> view.presenter.adapter.getDataModels().size() > 0);
        List<CementModel<?>> models = view.presenter.adapter.getDataModels();
        assertEquals(20, models.size());
        assertEquals("user22", ((HomeRecItemModel) models.get(0)).userBean.user_info.nick);
        assertTrue(view.presenter.hasMore);

        view.presenter.loadMore();
        ChatBackend.await(() -> view.presenter.adapter.getDataModels().size() > 20);
        assertEquals(22, models.size());
        assertEquals(first, ((HomeRecItemModel) view.presenter.adapter.getDataModels().get(21)).userBean.user_info.uid);
        assertFalse(view.presenter.hasMore);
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
        ChatBackend.await(() -> ((HomeRecItemModel) view.presenter.adapter.getDataModels().get(0)).userBean.extra_info.have_greet);
        assertEquals(peer, ((HomeRecItemModel) view.presenter.adapter.getDataModels().get(0)).userBean.user_info.uid);

        UserInfoDetailEntity gone = new UserInfoDetailEntity();
        gone.uid = 1;
        GreetManager.greet(activity, gone, greeted::incrementAndGet);
        int[] ticks = {0};
        ChatBackend.await(() -> ++ticks[0] > 100);
        assertFalse(gone.have_greet);
        assertEquals(1, greeted.get());
    }
}
