package com.seldato.chatlive.chat.chatcontact.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralmevia.chatdata.ChatDataManager;
import com.ralmevia.chatdata.ChatDatabase;
import com.seldato.chatlive.ChatLiveApplication;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.image.ImagePipelineInitializer;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.chat.chatcontact.entity.IMChatCommonEntity;
import com.seldato.chatlive.chat.widget.QuickChatDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.backend.ChatHandlers;

/** The quick-chat list against the backend stand-in: who wrote and got no answer, then "handle all" empties it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChatLiveApplication.class)
public class IMChatContactsQuickActivityTest {
    @Rule
    public ChatBackend backend = new ChatBackend();

    @Test
    public void unansweredSendersAreListedUntilHandled() throws Exception {
        // Fresco finds no native libraries here and reads their folder
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = RuntimeEnvironment.getApplication().getCacheDir().getPath();
        ImagePipelineInitializer.initialize(RuntimeEnvironment.getApplication());
        int sender = backend.uid;
        int me = backend.signIn("13800000001");
        ChatDatabase.init(RuntimeEnvironment.getApplication(), "inke_chat" + me + "_" + System.nanoTime());
        ChatDataManager.getInstance().release();
        JsonObject m = JsonParser.parseString("{\"msgid\":1,\"seq_id\":1,\"version_id\":1,\"type\":1,\"create_time\":1,"
                + "\"content\":{\"text_content\":{\"content\":\"hi\"}}}").getAsJsonObject();
        m.addProperty("from", sender);
        m.addProperty("to", me);
        ChatHandlers.of(backend.server).messages.add(m);

        ActivityController<IMChatContactsQuickActivity> screen = Robolectric.buildActivity(IMChatContactsQuickActivity.class).setup();
        RecyclerView list = screen.get().findViewById(R.id.rv_trace_list);
        List<?> rows = ((IMChatListAdapter) list.getAdapter()).getData();
        ChatBackend.await(() -> !rows.isEmpty());
        assertEquals(sender, ((IMChatCommonEntity) rows.get(0)).getPeer_id());

        QuickChatDialog dialog = new QuickChatDialog(screen.get());
        dialog.show();
        dialog.findViewById(R.id.tv_send).performClick();
        ChatBackend.await(() -> "已为您处理掉所有消息".equals(ShadowToast.getTextOfLatestToast()));
        screen.pause().resume();
        ChatBackend.await(() -> ((IMChatListAdapter) list.getAdapter()).getData().isEmpty());
        assertTrue(((IMChatListAdapter) list.getAdapter()).getData().isEmpty());
        screen.pause().stop().destroy();
    }
}
