/*
 * Checks ChatMessageRepository against the backend rule's server, on a SQLite database made fresh
 * for each test. The first test sends to an account that does not exist yet, checks the send
 * callbacks and the stored failed row, then creates the peer and resends, expecting the failed
 * copy to be dropped and one delivered row to remain under the same seq id. The second seeds three
 * incoming messages and loads forward from a version, checking which are delivered and stored and
 * how the conversation version and the contact's last msgid move. The listener's two lists record
 * what each send reports, and await blocks until an Observable ends.
 */
package com.seldato.chatlive.chat.chatroom.model;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralmevia.chatdata.ChatContactStore;
import com.ralmevia.chatdata.ChatDataManager;
import com.ralmevia.chatdata.ChatDataSession;
import com.ralmevia.chatdata.ChatDatabase;
import com.ralmevia.chatdata.entity.ChatMessage;
import com.ralmevia.chatdata.entity.ChatMessageInfo;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.chat.chatroom.entity.IMChatContent;
import com.seldato.chatlive.chat.chatroom.entity.IMChatMessageTextContent;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import rx.Observable;
import stubserver.backend.ChatHandlers;

/** Sending and receiving chat messages through the repository and the backend stand-in, stored on Robolectric's SQLite. */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageRepositoryTest {
    @Rule
    public ChatBackend backend = new ChatBackend();
    /** Each send callback as "type/status", and the seq id of its message. */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final List<Long> seqIds = new CopyOnWriteArrayList<>();
    /**
     * Appends to copy-on-write lists, so the listener can run on the send's thread while the test
     * reads both lists.
     */
    private final ChatDataManager.SendListener listener = (message, type) -> {
        events.add(type + "/" + message.getStatus());
        seqIds.add(message.getSeq_id());
    };
    private ChatMessageRepository repository;

    @Before
    public void setUp() {
        // A new database name per test, so stored() sees only this test's rows.
        ChatDatabase.init(RuntimeEnvironment.getApplication(), "inke_chat" + System.nanoTime());
        ChatDataManager.getInstance().release();
        repository = new ChatMessageRepository();
    }

    /**
     * The repository learns the open chat's peer from a profile that carries only its uid.
     */
    private void chatWith(int peer) {
        UserInfoDetailEntity profile = new UserInfoDetailEntity();
        profile.uid = peer;
        repository.setUserInfo(profile);
    }

    /**
     * Counts down on error as well as on completion, so a failing send also ends the wait; the
     * assertion fails only if neither arrives before ChatBackend.await gives up. Emitted values
     * are ignored.
     */
    private static void await(Observable<?> send) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        send.subscribe(value -> { }, error -> done.countDown(), done::countDown);
        ChatBackend.await(() -> done.getCount() == 0);
        assertEquals(0, done.getCount());
    }

    /**
     * Every row of the message table, read straight from the DAO rather than through the
     * repository.
     */
    private static List<ChatMessage> stored() {
        return ChatDataSession.get().getChatMessageDao().loadAll();
    }

    @Test
    public void failedSendIsKeptAsFailedAndResendReplacesIt() throws Exception {
        // the next account to sign up: no one yet
        int peer = backend.uid + 1;
        chatWith(peer);
        IMChatContent content = new IMChatContent();
        content.text_content = new IMChatMessageTextContent();
        content.text_content.content = "hi";

        // Text type 1 to peer with seq id 1001; the same seq id is reused for the resend below.
        await(repository.sendContentMessage(content, 1, peer, 1001L, 0, 0, listener, null));

        // Two callbacks: type 0 with status 4, then type 1 with status 5; status 5 is also what
        // the stored row keeps, next to the error text.
        assertEquals(Arrays.asList("0/4", "1/5"), events);
        ChatMessage failed = stored().get(0);
        assertEquals(1, stored().size());
        assertEquals(1001L, failed.getSeq_id());
        assertEquals(5, failed.getStatus());
        assertEquals("对方不存在", failed.getMsg_error());

        // Signing up 13800000001 creates the next account, the one peer was set to, then the test
        // signs back in as 13800000000 to send.
        backend.signIn("13800000001");
        backend.signIn("13800000000");
        events.clear();
        seqIds.clear();
        final List<ChatMessageInfo> dropped = new CopyOnWriteArrayList<>();
        // Resends the failed row by its msgid and seq id 1001; dropped receives the info of the
        // copy being replaced.
        await(repository.sendChatMessage(peer, failed.getMsgid(), 1001L, listener, null, dropped::add));

        assertEquals(1001L, dropped.get(0).getSeq_id());
        // The resend reports type 2 with status 4, then type 1 with status 0, the delivered status
        // checked on the stored row below.
        assertEquals(Arrays.asList("2/4", "1/0"), events);
        assertEquals(1, stored().size());
        // under its own seq id, the one the chat screen waits on
        assertEquals(Arrays.asList(1001L, 1001L), seqIds);
        // After the resend, the stored row carries the msgid the server gave the message.
        assertEquals(ChatHandlers.of(backend.server).messages.get(0).get("msgid").getAsLong(), stored().get(0).getMsgid());
        assertEquals(0, stored().get(0).getStatus());
    }

    @Test
    public void newMessagesOfTheOpenChatAreStoredInOrderAndMoveTheVersion() throws Exception {
        chatWith(5);
        // msgid 10 to 12 at versions 29 to 31
        for (int i = 0; i < 3; i++) {
            JsonObject m = JsonParser.parseString("{\"from\":5,\"type\":1,\"create_time\":1,\"content\":{\"text_content\":{\"content\":\"b\"}}}").getAsJsonObject();
            m.addProperty("to", backend.uid);
            for (String key : new String[]{"msgid", "seq_id", "version_id"}) {
                // For i = 0 this sets msgid 10, seq_id 10 and version_id 10 + 19 = 29; for i = 2
                // it sets 12, 12 and 31.
                m.addProperty(key, 10 + i + (key.equals("version_id") ? 19 : 0));
            }
            ChatHandlers.of(backend.server).messages.add(m);
        }
        final List<Long> delivered = new CopyOnWriteArrayList<>();

        // forward from version 29: the two messages after it
        await(repository.loadMessagePage(5, 29L, messages -> {
            for (ChatMessageInfo message : messages) {
                delivered.add(message.getMsgid());
            }
        }, (result, type) -> true, messages -> messages));

        // The message at version 29 itself is not delivered; only versions 30 and 31 (msgid 11 and
        // 12) are.
        assertEquals(Arrays.asList(11L, 12L), delivered);
        assertEquals(2, stored().size());
        // The conversation id moves to 31, the version of the newest message loaded.
        assertEquals(31L, repository.getConversationId());
        assertEquals(12L, ChatContactStore.findByPeerId(5).getLast_msgid());
    }
}
