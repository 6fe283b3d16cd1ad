/*
 * Tests the contact sync manager against the backend stub. Each test queues messages in the stub's
 * message list through receive, starts a sync, and polls with ChatBackend.await until the expected
 * rows reach the store. It then asserts on the store, the statistics manager and the unread
 * manager. The first two tests give the database a fresh name from System.nanoTime and reset the
 * singleton sync manager first, so rows and cursors from earlier tests don't leak in; the third
 * only checks the update_time both contact requests send.
 */
package com.seldato.chatlive.chat.manager;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralmevia.chatdata.ChatContactStore;
import com.ralmevia.chatdata.ChatDataManager;
import com.ralmevia.chatdata.ChatDatabase;
import com.ralmevia.chatdata.entity.ChatContact;
import com.ralmevia.chatdata.entity.ChatContactInfo;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.chat.chatcontact.domain.IMChatContactsApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.backend.BackendStubServer;
import stubserver.backend.ChatHandlers;

/** The contact syncs (new and older conversations) against the backend stand-in, into the store on Robolectric's SQLite. */
@RunWith(RobolectricTestRunner.class)
public class ChatContactSyncManagerTest {
    @Rule
    public ChatBackend backend = new ChatBackend();

    /**
     * Keeps the contacts' order, so the assertions compare order as well as membership.
     */
    private static List<Integer> peers(List<ChatContactInfo> contacts) {
        List<Integer> ids = new ArrayList<>();
        for (ChatContactInfo contact : contacts) {
            ids.add(contact.getPeer_id());
        }
        return ids;
    }

    /** a message the peer sent the signed-in user, as the stand-in keeps it */
    private void receive(int peer, long version, String text) {
        // The text is spliced into the JSON as is, so callers pass plain words without quotes or
        // backslashes.
        JsonObject m = JsonParser.parseString("{\"type\":1,\"create_time\":1,\"content\":{\"text\":\"" + text + "\"}}").getAsJsonObject();
        m.addProperty("from", peer);
        m.addProperty("to", backend.uid);
        // msgid, seq_id and version_id all get the same value, so a message's version is also its
        // id; the msgid assertion on version 7 relies on this.
        for (String key : new String[]{"msgid", "seq_id", "version_id"}) {
            m.addProperty(key, version);
        }
        ChatHandlers.of(backend.server).messages.add(m);
    }

    @Test
    public void syncMergesServerPageByVersionAndCountsUnread() throws Exception {
        int friend = backend.signIn("13800000001");
        int cp = backend.signIn("13800000002");
        backend.signIn("13800000000");
        // This marks the cp account's profile with contact type 2; the test later expects cp among
        // the hidden contacts and the friend among the general ones.
        backend.server.account(cp).profile.addProperty("contact_type_v2", 2);
        ChatDatabase.init(RuntimeEnvironment.getApplication(), "inke_chat" + System.nanoTime());
        // Releasing right after init drops any data cached from a previous test's database.
        ChatDataManager.getInstance().release();
        // the sync manager is one per process, and a log-out keeps its newest cursor: another test's user may have moved it
        Field latest = ChatContactSyncManager.class.getDeclaredField("latestVersionId");
        latest.setAccessible(true);
        // The cursor is zeroed before reset, so the sync asks the server from the start instead of
        // after another test's newest version.
        latest.setLong(ChatContactSyncManager.getInstance(), 0);
        ChatContactSyncManager.getInstance().reset();
        ChatContact stored = new ChatContact();
        stored.setPeer_id(friend);
        stored.setVersion_id(6);
        stored.setLast_msg("{\"text\":\"old\"}");
        stored.setUnread_count(1);
        // The stored row sits at version 6 with 1 unread, between the server's versions 5 and 7
        // for the same peer.
        ChatContactStore.update(stored);
        // the friend comes with a higher version, the CP friend is new
        receive(friend, 5, "old");
        receive(friend, 7, "new");
        // Versions 1 to 4 give the new cp contact 4 unread messages.
        for (int v = 1; v <= 4; v++) {
            receive(cp, v, "cp");
        }
        // The listener is registered before the sync starts so it sees the contacts the sync
        // writes.
        UnreadRemindManager.getInstance().registerContactListener();

        ChatContactSyncManager.getInstance().startSyncNewMessages();
        // The 6 awaited here is cp's 4 plus the 2 that the statistics manager reports for the
        // friend.
        ChatBackend.await(() -> ChatContactStore.findByPeerId(cp) != null && UnreadRemindManager.getInstance().getUnreadCount() == 6);

        // the newest message's record
        assertEquals(7, com.google.gson.JsonParser.parseString(ChatContactStore.findByPeerId(friend).getLast_msg()).getAsJsonObject().get("msgid").getAsInt());
        // Only message 7 is newer than the stored version 6, so the version moves to 7, and
        // message 5 does not lower it.
        assertEquals(7, ChatContactStore.findByPeerId(friend).getVersion_id());
        assertEquals(4, ChatContactStore.findByPeerId(cp).getUnread_count());
        IMChatStatisticsManager statistics = IMChatStatisticsManager.getInstance();
        assertEquals(Collections.singletonList(friend), peers(statistics.getGeneralContacts()));
        assertEquals(Collections.singletonList(cp), peers(statistics.getHiddenContacts()));
        assertEquals(2, statistics.getUnreadCount());
        assertEquals(6, UnreadRemindManager.getInstance().getUnreadCount());
    }

    @Test
    public void historySyncLoadsOlderConversationsPageByPage() throws Exception {
        ChatDatabase.init(RuntimeEnvironment.getApplication(), "inke_chat" + System.nanoTime());
        ChatDataManager.getInstance().release();
        ChatContactSyncManager.getInstance().reset();
        // one conversation more than the stand-in's page of 20, the oldest first
        for (int v = 1; v <= 21; v++) {
            receive(500 + v, v, "hi");
        }

        ChatContactSyncManager.getInstance().startSyncHistoryMessages();
        // Waiting for peer 501 means the second page has been stored.
        ChatBackend.await(() -> ChatContactStore.findByPeerId(501) != null);

        for (int v = 1; v <= 21; v++) {
            assertEquals(v, ChatContactStore.findByPeerId(500 + v).getVersion_id());
        }
        // the cursor rests at the oldest conversation
        assertEquals(1, ChatContactSyncManager.getInstance().getNextVersionId());
    }

    @Test
    public void bothContactPagesSendTheUpdateTime() {
        List<String> sent = new CopyOnWriteArrayList<>();
        for (String key : new String[]{"CHATRIGHT_MESSAGE_BUZ_HISTORY_CONTACT", "CHATRIGHT_MESSAGE_BUZ_NEW_CONTACT"}) {
            // Each handler records the update_time it was sent and replies with a plain ok body.
            backend.server.on(key, call -> {
                sent.add(call.param("update_time"));
                return BackendStubServer.Reply.json(BackendStubServer.ok());
            });
        }

        // toBlocking().first() waits for each reply, so both values are in the list, history
        // first, before the assertion.
        IMChatContactsApi.fetchContactsHistory(0, 1234).toBlocking().first();
        IMChatContactsApi.fetchContacts(0, 1234).toBlocking().first();

        assertEquals(List.of("1234", "1234"), sent);
    }
}
