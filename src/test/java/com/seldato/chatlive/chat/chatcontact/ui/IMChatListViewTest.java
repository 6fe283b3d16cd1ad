/*
 * Opens MainActivity on its message tab after making one account follow the signed-in user and
 * like one of the user's posts. It then checks that the tab's LoveMeUsersView and
 * RecentVisitorView rows each show a count of 1, and the fan's nick in the feed row. The views are
 * reached by class through find, with no view ids needed.
 */
package com.seldato.chatlive.chat.chatcontact.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldato.chatlive.ChatLiveApplication;
import com.seldato.chatlive.MainActivity;
import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.dynamic.model.data.DynamicRequestModel;
import com.seldato.chatlive.login.LoginFlowTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.backend.HomeHandlers;
import stubserver.backend.MoneyHandlers;

/** The message tab's rows against the backend stand-in: who likes the user, and the feed messages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChatLiveApplication.class)
public class IMChatListViewTest {
    @Rule
    public final ChatBackend backend = new ChatBackend();

    /**
     * Depth-first search that returns the first view of the given class, the root included, trying
     * children in index order; a leaf that is not a ViewGroup ends the loop at once, and null
     * comes back when nothing matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T row = find(((ViewGroup) view).getChildAt(i), type);
            if (row != null) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void theTabsRowsShowWhoFollowsTheUserAndTheNewestFeedMessage() throws Exception {
        int fan = backend.uid;
        int me = LoginFlowTest.signIn(backend.server, 1).getData().getUid();
        // Records that fan follows me, which is what the love-me row counts.
        HomeHandlers.of(backend.server).following(fan).add(me);
        // The returned post id is the target of the like below.
        long post = MoneyHandlers.of(backend.server).post(me, "周末爬山");
        backend.server.account(fan).profile.addProperty("nick", "小雨");
        // Switches accounts so the like below is made by the account whose nick was just set, as
        // the feed row's text expects.
        backend.signIn("13800000000");
        // subscribe with no handlers only fires the like request.
        DynamicRequestModel.thumbUp(post).subscribe();
        // Signs back in as me before the screen opens, so the tab loads me's rows.
        LoginFlowTest.signIn(backend.server, 1);
        // show_position 2 opens MainActivity directly on the message tab.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("show_position", 2)).setup().get();
        LoveMeUsersView row = find(activity.getWindow().getDecorView(), LoveMeUsersView.class);
        RecentVisitorView feedRow = find(activity.getWindow().getDecorView(), RecentVisitorView.class);

        // opening the tab asks for its rows
        ChatBackend.await(() -> row.contentView.length() > 0);
        assertEquals("1人喜欢了你", row.contentView.getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.red_icon)).getText().toString());
        assertEquals("小雨赞了你的动态", feedRow.content.getText().toString());
        assertEquals("1", ((TextView) feedRow.findViewById(R.id.red_icon)).getText().toString());
    }
}
