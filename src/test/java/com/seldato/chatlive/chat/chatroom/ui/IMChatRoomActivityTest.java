package com.seldato.chatlive.chat.chatroom.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ralmevia.chatdata.ChatDataManager;
import com.ralmevia.chatdata.ChatDataSession;
import com.ralmevia.chatdata.ChatDatabase;
import com.seldato.chatlive.ChatLiveApplication;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.image.ImagePipelineInitializer;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.chat.chatroom.entity.UiMessageEntity;
import com.seldato.chatlive.launcher.ChatLiveNewSplashTest;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.backend.ChatHandlers;

/** The chat screen against the backend stand-in: a typed text sent to the peer, copied and deleted, a picture uploaded and sent, and the peer reading what was sent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChatLiveApplication.class, shadows = ChatLiveNewSplashTest.ShadowSDKToolkit.class,
        instrumentedPackages = "com.quavatro.meelivevideo.utilities")
public class IMChatRoomActivityTest {
    @Rule
    public ChatBackend backend = new ChatBackend();
    private final Application app = RuntimeEnvironment.getApplication();
    private int peer;
    private int me;
    private final List<ActivityController<IMChatRoomActivity>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Fresco finds no native libraries here and reads their folder
        app.getApplicationInfo().nativeLibraryDir = app.getCacheDir().getPath();
        ImagePipelineInitializer.initialize(app);
        peer = backend.uid;
        me = signIn("13800000001");
    }

    private int signIn(String phone) throws Exception {
        int uid = backend.signIn(phone);
        ChatDatabase.init(app, "inke_chat" + uid + "_" + System.nanoTime());
        ChatDataManager.getInstance().release();
        return uid;
    }

    @After
    public void tearDown() {
        for (ActivityController<IMChatRoomActivity> screen : opened) {
            screen.pause().stop().destroy();
        }
    }

    private IMChatRoomActivity open(int uid) {
        UserInfoDetailEntity user = new UserInfoDetailEntity();
        user.uid = uid;
        user.nick = "n" + uid;
        opened.add(Robolectric.buildActivity(IMChatRoomActivity.class,
                new Intent(app, IMChatRoomActivity.class).putExtra("user_info", user)).setup());
        return opened.get(opened.size() - 1).get();
    }

    private static RecyclerView list(IMChatRoomActivity activity) {
        return activity.findViewById(R.id.messages_list);
    }

    @SuppressWarnings("unchecked")
    private static List<UiMessageEntity> shown(IMChatRoomActivity activity) {
        return ((MessagesListAdapter<UiMessageEntity>) list(activity).getAdapter()).getMessages();
    }

    private void send(IMChatRoomActivity activity, String text) throws InterruptedException {
        int before = messages().size();
        ((EditText) activity.findViewById(R.id.chat_input_edit)).setText(text);
        activity.findViewById(R.id.chat_send_button).performClick();
        ChatBackend.await(() -> messages().size() > before && !shown(activity).isEmpty() && shown(activity).get(0).getMsgUiStatus() == 0);
    }

    private List<JsonObject> messages() {
        return ChatHandlers.of(backend.server).messages;
    }

    @SuppressWarnings("unchecked")
    private static void longPressFirst(IMChatRoomActivity activity, int item) {
        RecyclerView list = list(activity);
        RecyclerView.Adapter<ViewHolder<UiMessageEntity>> adapter = (RecyclerView.Adapter<ViewHolder<UiMessageEntity>>) list.getAdapter();
        ViewHolder<UiMessageEntity> row = adapter.onCreateViewHolder(list, adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        row.itemView.findViewById(R.id.bubble).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
    }

    @Test
    public void typedTextGoesToThePeerAndShowsDelivered() throws Exception {
        IMChatRoomActivity activity = open(peer);
        send(activity, "hello");

        JsonObject sent = messages().get(0);
        assertEquals(me, sent.get("from").getAsInt());
        assertEquals(peer, sent.get("to").getAsInt());
        assertEquals("hello", sent.getAsJsonObject("content").getAsJsonObject("text_content").get("content").getAsString());
        assertEquals(1, shown(activity).size());
        assertEquals("hello", shown(activity).get(0).getMsgUiText());
        assertEquals(sent.get("msgid").getAsLong(), ChatDataSession.get().getChatMessageDao().loadAll().get(0).getMsgid());
    }

    @Test
    public void longPressCopiesTheTextThenDeletesTheMessage() throws Exception {
        IMChatRoomActivity activity = open(peer);
        send(activity, "copy me");

        longPressFirst(activity, R.id.txt_copy_content);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copy me", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        longPressFirst(activity, R.id.txt_delete);
        ChatBackend.await(() -> ChatDataSession.get().getChatMessageDao().loadAll().isEmpty());
        assertTrue(shown(activity).isEmpty());
        assertTrue(ChatDataSession.get().getChatMessageDao().loadAll().isEmpty());
    }

    @Test
    public void aPickedPictureIsUploadedThenSent() throws Exception {
        IMChatRoomActivity activity = open(peer);
        File picture = new File(app.getCacheDir(), "picked.png");
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Files.write(picture.toPath(), bytes);

        activity.onActivityResult(160, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ChatBackend.await(() -> messages().size() == 1);

        JsonObject sent = messages().get(0);
        assertEquals(2, sent.get("type").getAsInt());
        String url = sent.getAsJsonObject("content").getAsJsonObject("image_content").get("url").getAsString();
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    @Test
    public void thePeerReadsTheMessageFromTheHistory() throws Exception {
        send(open(peer), "hi there");

        signIn("13800000000");
        IMChatRoomActivity activity = open(me);
        ChatBackend.await(() -> !shown(activity).isEmpty());

        UiMessageEntity row = shown(activity).get(0);
        assertEquals("hi there", row.getMsgUiText());
        assertEquals(String.valueOf(me), row.getMsgUiUser().getId());
    }
}
