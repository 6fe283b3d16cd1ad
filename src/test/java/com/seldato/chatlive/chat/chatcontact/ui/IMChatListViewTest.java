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
import com.seldato.chatlive.discover.VisitorListClosedEvent;
import com.seldato.chatlive.login.LoginFlowTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import de.greenrobot.event.EventBus;
import stubserver.backend.HomeHandlers;

/** The message tab's rows against the backend stand-in: who likes the user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChatLiveApplication.class)
public class IMChatListViewTest {
    @Rule
    public final ChatBackend backend = new ChatBackend();

    private static LoveMeUsersView loveMeRow(View view) {
        if (view instanceof LoveMeUsersView) {
            return (LoveMeUsersView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            LoveMeUsersView row = loveMeRow(((ViewGroup) view).getChildAt(i));
            if (row != null) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void theLoveMeRowCountsWhoFollowsTheUser() throws Exception {
        int fan = backend.uid;
        int me = LoginFlowTest.signIn(backend.server, 1).getData().getUid();
        HomeHandlers.of(backend.server).following(fan).add(me);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("show_position", 2)).setup().get();
        LoveMeUsersView row = loveMeRow(activity.getWindow().getDecorView());

        // coming back from the list of those who like the user asks for the rows again
        EventBus.getDefault().post(new VisitorListClosedEvent());
        ChatBackend.await(() -> row.contentView.length() > 0);
        assertEquals("1人喜欢了你", row.contentView.getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.red_icon)).getText().toString());
    }
}
