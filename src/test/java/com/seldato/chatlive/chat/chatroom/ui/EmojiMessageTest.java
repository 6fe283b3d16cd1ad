package com.seldato.chatlive.chat.chatroom.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quavatro.ingkee.base.ui.emoji.EmojiconView;
import com.ralmevia.chatdata.ChatDataManager;
import com.ralmevia.chatdata.ChatDatabase;
import com.seldato.chatlive.ChatLiveApplication;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.image.ImagePipelineInitializer;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.chat.chatroom.entity.UiMessageEntity;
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

import stubserver.backend.ChatHandlers;

/** The chat screen's emoji panel: emoji tapped into the text, one taken back whole by the panel's backspace, the text sent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChatLiveApplication.class, shadows = ChatLiveNewSplashTest.ShadowSDKToolkit.class,
        instrumentedPackages = "com.quavatro.meelivevideo.utilities")
public class EmojiMessageTest {
    @Rule
    public ChatBackend backend = new ChatBackend();

    /** a tap on a cell of the panel's grid, bound by the grid's own adapter */
    @SuppressWarnings("unchecked")
    private static void tap(EmojiconView grid, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) grid.getAdapter();
        RecyclerView.ViewHolder cell = adapter.onCreateViewHolder(grid, 0);
        adapter.onBindViewHolder(cell, position < 0 ? adapter.getItemCount() - 1 : position);
        cell.itemView.performClick();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void tappedEmojiGoIntoTheTextAndAreSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = app.getCacheDir().getPath();
        ImagePipelineInitializer.initialize(app);
        int peer = backend.uid;
        int me = backend.signIn("13800000001");
        ChatDatabase.init(app, "inke_chat" + me);
        ChatDataManager.getInstance().release();
        UserInfoDetailEntity user = new UserInfoDetailEntity();
        user.uid = peer;
        ActivityController<IMChatRoomActivity> screen = Robolectric.buildActivity(IMChatRoomActivity.class,
                new Intent(app, IMChatRoomActivity.class).putExtra("user_info", user)).setup();
        IMChatRoomActivity activity = screen.get();

        EditText edit = activity.findViewById(R.id.chat_input_edit);
        edit.setText("hi");
        edit.setSelection(2);
        activity.findViewById(R.id.chat_emoji_switch_button).performClick();
        EmojiconView grid = activity.findViewById(R.id.emoji_view);
        assertEquals(View.VISIBLE, grid.getVisibility());
        tap(grid, 0);
        tap(grid, 1);
        tap(grid, -1); // the backspace, the grid's last cell
        assertEquals("hi\uD83D\uDE00", edit.getText().toString());

        activity.findViewById(R.id.chat_send_button).performClick();
        List<JsonObject> messages = ChatHandlers.of(backend.server).messages;
        RecyclerView list = activity.findViewById(R.id.messages_list);
        List<UiMessageEntity> shown = ((MessagesListAdapter<UiMessageEntity>) list.getAdapter()).getMessages();
        ChatBackend.await(() -> messages.size() == 1 && !shown.isEmpty() && shown.get(0).getMsgUiStatus() == 0);
        assertEquals("hi\uD83D\uDE00", messages.get(0).getAsJsonObject("content").getAsJsonObject("text_content").get("content").getAsString());
        assertEquals("hi\uD83D\uDE00", shown.get(0).getMsgUiText());
        screen.pause().stop().destroy();
    }
}
