package com.seldato.chatlive.live;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.gson.JsonArray;
import com.seldato.chatlive.ChatLiveApplication;
import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.live.api.LiveApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.backend.CallHandlers;

/** J24/J25: a viewer opens the live rooms, the first room of the list is joined and its anchor shown and followed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChatLiveApplication.class)
public class NewAudienceActivityTest {
    @Rule
    public final ChatBackend backend = new ChatBackend();

    @Test
    public void aViewerJoinsTheFirstLiveRoomAndFollowsItsAnchor() throws Exception {
        int anchor = backend.uid;
        LiveApi.createRoom().subscribe();
        CallHandlers calls = CallHandlers.of(backend.server);
        ChatBackend.await(() -> !calls.rooms.isEmpty());
        int viewer = backend.signIn("13800000001");

        Intent open = new Intent(RuntimeEnvironment.getApplication(), NewAudienceActivity.class).putExtra("TARGET_ID", anchor);
        NewAudienceActivity page = Robolectric.buildActivity(NewAudienceActivity.class, open).setup().get();
        JsonArray members = calls.rooms.values().iterator().next().getAsJsonArray("members");
        ChatBackend.await(() -> members.size() > 0);
        assertEquals(viewer, members.get(0).getAsInt());

        // J25: 关注 on the anchor's card follows the anchor from this room
        page.findViewById(R.id.attent).performClick();
        ChatBackend.await(() -> !calls.follows.isEmpty());
        assertEquals(viewer, calls.follows.get(0).get("from").getAsInt());
        assertEquals(anchor, calls.follows.get(0).get("to").getAsInt());
    }
}
