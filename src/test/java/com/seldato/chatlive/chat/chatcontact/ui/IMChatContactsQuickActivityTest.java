/*
 * Drives IMChatContactsQuickActivity against the ChatBackend rule's server in two Robolectric
 * tests. The first seeds one text message from the rule's account to a newly signed-in account and
 * waits for the adapter to fill. It then binds the first row by hand to check the nick and text,
 * and taps it to read the chat intent that starts. Last, it taps the header button and waits for
 * the toast, then for an empty list after a pause and resume. The second hands a speed_msg_tips
 * IMMessage to IMMessageDispatcher from its own thread and waits for a QuickChatDialog that shows
 * the count. Each test destroys its activity at the end.
 */
package com.seldato.chatlive.chat.chatcontact.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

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
import com.seldato.chatlive.common.conn.dispatch.IMMessageDispatcher;
import com.seldato.chatlive.common.conn.message.IMMessage;
import com.seldato.chatlive.push.globaltip.GlobalTipManager;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.backend.ChatHandlers;

/** The quick-chat list against the backend stand-in: who wrote and got no answer, with the last message and the nick, then
 * the header's "handle all" empties it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChatLiveApplication.class)
public class IMChatContactsQuickActivityTest {
    /**
     * Gives the test a server with accounts; uid is read before any signIn, so it serves as the
     * account that writes to the one signed in below.
     */
    @Rule
    public ChatBackend backend = new ChatBackend();

    @Test
    public void unansweredSendersAreListedUntilHandled() throws Exception {
        // Fresco finds no native libraries here and reads their folder
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = RuntimeEnvironment.getApplication().getCacheDir().getPath();
        ImagePipelineInitializer.initialize(RuntimeEnvironment.getApplication());
        // Taken before signIn so sender and me end up as two different accounts.
        int sender = backend.uid;
        int me = backend.signIn("13800000001");
        // Naming the database after the uid plus nanoTime gives each run a database of its own, so
        // no rows from another test can appear in the list.
        ChatDatabase.init(RuntimeEnvironment.getApplication(), "inke_chat" + me + "_" + System.nanoTime());
        // Paired with the init above, as in the other chat tests, so the singleton holds nothing
        // from before this database.
        ChatDataManager.getInstance().release();
        // A plain text message with msgid, seq_id and version_id all 1; its "hi" is the text the
        // bound row must show further down.
        JsonObject m = JsonParser.parseString("{\"msgid\":1,\"seq_id\":1,\"version_id\":1,\"type\":1,\"create_time\":1,"
                + "\"content\":{\"text_content\":{\"content\":\"hi\"}}}").getAsJsonObject();
        m.addProperty("from", sender);
        m.addProperty("to", me);
        // Added to the server's message list before the screen opens, so the activity's first load
        // already finds it.
        ChatHandlers.of(backend.server).messages.add(m);
        // The nick set here is checked twice: on the bound row and in the user_info extra of the
        // chat intent.
        backend.server.account(sender).profile.addProperty("nick", "Amy");

        ActivityController<IMChatContactsQuickActivity> screen = Robolectric.buildActivity(IMChatContactsQuickActivity.class).setup();
        RecyclerView list = screen.get().findViewById(R.id.rv_trace_list);
        // rows is the reference the await polls, so the check depends on the adapter filling this
        // same list object rather than swapping in a new one.
        List<?> rows = ((IMChatListAdapter) list.getAdapter()).getData();
        ChatBackend.await(() -> !rows.isEmpty());
        assertEquals(sender, ((IMChatCommonEntity) rows.get(0)).getPeer_id());
        // One sender who got no answer gives a header count of "1".
        assertEquals("1", ((TextView) screen.get().findViewById(R.id.message_num)).getText().toString());
        // the row shows who wrote and what; a tap opens the chat titled with the nick
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("Amy", ((TextView) row.itemView.findViewById(R.id.chat_contact_nick)).getText().toString());
        assertEquals("hi", ((TextView) row.itemView.findViewById(R.id.chat_contact_message)).getText().toString());
        row.itemView.performClick();
        // getNextStartedActivity returns the intent the row's click started, so the nick can be
        // read from its serialized UserInfoDetailEntity.
        Intent chat = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals("Amy", ((UserInfoDetailEntity) chat.getSerializableExtra("user_info")).nick);

        // The header's handle-all button; success is seen through the toast text the next line
        // waits for.
        screen.get().findViewById(R.id.deal_tev).performClick();
        ChatBackend.await(() -> "已为您处理掉所有消息".equals(ShadowToast.getTextOfLatestToast()));
        // The list is only expected to be empty after this pause and resume, which makes the
        // screen load again.
        screen.pause().resume();
        ChatBackend.await(() -> ((IMChatListAdapter) list.getAdapter()).getData().isEmpty());
        assertTrue(((IMChatListAdapter) list.getAdapter()).getData().isEmpty());
        screen.pause().stop().destroy();
    }

    @Test
    public void theConnectionsSpeedTipOpensTheQuickChatDialog() throws Exception {
        // Registered on the application before the screen opens and before the tip is dispatched.
        GlobalTipManager.getInstance().register(RuntimeEnvironment.getApplication());
        ActivityController<IMChatContactsQuickActivity> screen = Robolectric.buildActivity(IMChatContactsQuickActivity.class).setup();
        IMMessage tip = new IMMessage();
        tip.tp = "speed_msg_tips";
        // The dialog's count_text must show this number, "4".
        tip.speed_msg_num = 4;
        // the long connection hands its messages on from its own thread
        Thread connection = new Thread(() -> IMMessageDispatcher.getInstance().handle(tip));
        connection.start();
        // join only guarantees that handle has returned; the dialog can still appear later, so the
        // next line waits for it.
        connection.join();
        ChatBackend.await(() -> ShadowDialog.getLatestDialog() instanceof QuickChatDialog);

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("4", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.count_text)).getText().toString());
        screen.pause().stop().destroy();
    }
}
