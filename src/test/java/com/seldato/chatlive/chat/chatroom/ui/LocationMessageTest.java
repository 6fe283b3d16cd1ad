package com.seldato.chatlive.chat.chatroom.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralmevia.chatdata.ChatDataManager;
import com.ralmevia.chatdata.ChatDatabase;
import com.seldato.chatlive.ChatLiveApplication;
import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.chat.chatroom.entity.UiMessageEntity;
import com.seldato.chatlive.chat.event.FiveTextEvent;
import com.seldato.chatlive.launcher.ChatLiveNewSplashTest;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import de.greenrobot.event.EventBus;
import stubserver.backend.ChatHandlers;

/** A location picked in the chat is sent to the peer as a location message and shows as a location bubble. The map picker
 * itself is not opened (its map view loads tiles from outside); the test starts where the picker hands its pick back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChatLiveApplication.class,
        shadows = {ChatLiveNewSplashTest.ShadowSDKToolkit.class, ChatLiveNewSplashTest.ShadowSoLoader.class},
        instrumentedPackages = {"com.quavatro.meelivevideo.utilities", "com.facebook.soloader"})
public class LocationMessageTest {
    @Rule
    public ChatBackend backend = new ChatBackend();

    @Test
    @SuppressWarnings("unchecked")
    public void aPickedLocationIsSentAndShown() throws Exception {
        int peer = backend.uid;
        int me = backend.signIn("13800000001");
        ChatDatabase.init(RuntimeEnvironment.getApplication(), "inke_chat" + me + "_" + System.nanoTime());
        ChatDataManager.getInstance().release();
        UserInfoDetailEntity user = new UserInfoDetailEntity();
        user.uid = peer;
        ActivityController<IMChatRoomActivity> screen = Robolectric.buildActivity(IMChatRoomActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IMChatRoomActivity.class).putExtra("user_info", user)).setup();
        RecyclerView list = screen.get().findViewById(R.id.messages_list);
        MessagesListAdapter<UiMessageEntity> adapter = (MessagesListAdapter<UiMessageEntity>) list.getAdapter();
        // as the picker posts it: map image, longitude, latitude, name, address
        FiveTextEvent picked = new FiveTextEvent();
        picked.firstText = backend.server.url("/map.png");
        picked.secondText = "120.5";
        picked.thirdText = "30.25";
        picked.fourthText = "West Lake";
        picked.fifthText = "Hangzhou";
        EventBus.getDefault().post(picked);
        List<JsonObject> messages = ChatHandlers.of(backend.server).messages;
        ChatBackend.await(() -> messages.size() == 1 && adapter.getMessages().get(0).getMsgUiStatus() == 0);

        assertEquals(27, messages.get(0).get("type").getAsInt());
        assertEquals(JsonParser.parseString("{\"latitude\":\"30.25\",\"longitude\":\"120.5\",\"address\":\"Hangzhou\",\"name\":\"West Lake\",\"img_url\":\""
                + picked.firstText + "\"}"), messages.get(0).getAsJsonObject("content").get("location_content"));
        ViewHolder<UiMessageEntity> row = adapter.onCreateViewHolder(list, adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        assertEquals("West Lake", ((TextView) row.itemView.findViewById(R.id.location_title)).getText().toString());
        assertEquals("Hangzhou", ((TextView) row.itemView.findViewById(R.id.location_desc)).getText().toString());
        screen.pause().stop().destroy();
    }
}
