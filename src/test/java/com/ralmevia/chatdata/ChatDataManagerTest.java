/*
 * Runs the chat data manager against a fresh SQLite database for each test. The IO and main-thread
 * Rx schedulers are swapped for the immediate scheduler, so each load runs and delivers before
 * subscribe() returns. Each test seeds contacts or messages through ChatContactStore and ChatDao,
 * then drives one manager load with a Func1 that plays the server and returns a fixed page. It
 * then checks what the callback received and what is left in the tables.
 */
package com.ralmevia.chatdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralmevia.chatdata.callback.LoadCallback;
import com.ralmevia.chatdata.db.ChatMessageDao;
import com.ralmevia.chatdata.entity.ChatContact;
import com.ralmevia.chatdata.entity.ChatContactInfo;
import com.ralmevia.chatdata.entity.ChatMessage;
import com.ralmevia.chatdata.entity.ChatMessageInfo;
import com.ralmevia.chatdata.model.HistoryLoadResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Scheduler;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** The chat store on Robolectric's SQLite, with every Rx step run in place. */
@RunWith(RobolectricTestRunner.class)
public class ChatDataManagerTest {
    /**
     * Peer id used by the message tests; setUp removes it from ChatCache before each test.
     */
    private static final int PEER = 7;
    /**
     * Every list handed to the callback, in arrival order, so index 0 is the first delivery and
     * the last index the most recent.
     */
    private final List<List<ChatMessageInfo>> delivered = new ArrayList<>();
    private final Action1<List<ChatMessageInfo>> callback = new Action1<List<ChatMessageInfo>>() {
        @Override
        public void call(List<ChatMessageInfo> messages) {
            // A copy is stored so later changes to the delivered list don't alter what was
            // recorded; a null delivery is kept as null so it still counts in size().
            delivered.add(messages == null ? null : new ArrayList<>(messages));
        }
    };

    @Before
    public void setUp() {
        // From here every Schedulers.io() call returns the immediate scheduler, so work the
        // manager puts on IO runs on the test thread.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        // RxAndroidPlugins accepts a schedulers hook only once, so the instance is reset before
        // registering a new one.
        RxAndroidPlugins.getInstance().reset();
        RxAndroidPlugins.getInstance().registerSchedulersHook(new RxAndroidSchedulersHook() {
            @Override
            public Scheduler getMainThreadScheduler() {
                return Schedulers.immediate();
            }
        });
        // AndroidSchedulers caches its main-thread scheduler; resetting it makes mainThread() read
        // the hook just registered.
        AndroidSchedulers.reset();
        // The nanoTime suffix gives each test its own, empty database.
        ChatDatabase.init(RuntimeEnvironment.getApplication(), "inke_chat" + System.nanoTime());
        ChatCache.getInstance().removePeer(PEER);
        // The manager is a singleton shared by every test, so it is released before each one.
        ChatDataManager.getInstance().release();
    }

    @After
    public void tearDown() {
        // Restores the default schedulers so later tests in the same JVM run with the real ones.
        RxJavaHooks.reset();
        RxAndroidPlugins.getInstance().reset();
        AndroidSchedulers.reset();
    }

    /**
     * A message is identified by msgid plus seq id; the history test expects the oldest shown
     * version to come back as its cursor.
     */
    private static ChatMessage message(long msgid, long seqId, long version) {
        ChatMessage message = new ChatMessage();
        message.setMsgid(msgid);
        message.setSeq_id(seqId);
        message.setVersion_id(version);
        message.setContent("{}");
        return message;
    }

    private static ChatContact contact(int peer, long version, String lastMsg) {
        ChatContact contact = new ChatContact();
        contact.setPeer_id(peer);
        contact.setVersion_id(version);
        contact.setLast_msg(lastMsg);
        return contact;
    }

    /**
     * Reads the message table back as "msgid/seq" strings sorted by msgid, then seq id, so
     * assertions see content independent of insert order.
     */
    private static List<String> stored() {
        List<String> keys = new ArrayList<>();
        for (ChatMessage m : ChatDao.session().getChatMessageDao().queryBuilder()
                .orderAsc(ChatMessageDao.Properties.Msgid, ChatMessageDao.Properties.Seq_id).list()) {
            keys.add(m.getMsgid() + "/" + m.getSeq_id());
        }
        return keys;
    }

    private static List<Long> msgids(List<ChatMessageInfo> messages) {
        List<Long> ids = new ArrayList<>();
        for (ChatMessageInfo m : messages) {
            ids.add(m.getMsgid());
        }
        return ids;
    }

    /**
     * Messages 48, 49 and 50 are stored locally, and the server page holds 48 again plus 51 and
     * 52. The first delivery is the local list, and the last is the merge, with 48 once, giving 48
     * to 52. The table ends with five rows, and unread drops from 3 to 0.
     */
    @Test
    public void openingChatMergesServerPageByMsgidAndClearsUnread() {
        ChatContact stored = contact(PEER, 3, "");
        stored.setUnread_count(3);
        ChatContactStore.update(stored);
        ChatDao.insertMessages(Arrays.asList(message(48, 0, 1), message(49, 0, 2), message(50, 0, 3)), PEER);

        final List<ChatMessageInfo> page = new ArrayList<>(Arrays.<ChatMessageInfo>asList(message(48, 0, 1), message(51, 0, 4), message(52, 0, 5)));
        ChatDataManager.getInstance().loadLatest(PEER, new Func1<List<ChatMessageInfo>, Observable<List<ChatMessageInfo>>>() {
            @Override
            public Observable<List<ChatMessageInfo>> call(List<ChatMessageInfo> local) {
                return Observable.just(page);
            }
        }, callback, false).subscribe();

        // The first delivery comes from the local read, before the server page is merged.
        assertEquals(Arrays.asList(48L, 49L, 50L), msgids(delivered.get(0)));
        assertEquals(Arrays.asList(48L, 49L, 50L, 51L, 52L), msgids(delivered.get(delivered.size() - 1)));
        assertEquals(Arrays.asList("48/0", "49/0", "50/0", "51/0", "52/0"), stored());
        assertEquals(0, ChatContactStore.findByPeerId(PEER).getUnread_count());
    }

    /**
     * Messages 10 (version 100) and 11 (version 101) are first loaded with an empty server page
     * and no callback, which makes them the shown list. The older page holds 11/0, which matches a
     * shown message on both keys and is dropped; 9/0, which is new; and 10/6, which shares msgid
     * 10 but not its seq id and is kept.
     */
    @Test
    public void olderPageDropsEntriesAlreadyShownByMsgidAndSeqId() {
        ChatDao.insertMessages(Arrays.asList(message(10, 0, 100), message(11, 0, 101)), PEER);
        ChatDataManager.getInstance().loadLatest(PEER, new Func1<List<ChatMessageInfo>, Observable<List<ChatMessageInfo>>>() {
            @Override
            public Observable<List<ChatMessageInfo>> call(List<ChatMessageInfo> local) {
                return Observable.just((List<ChatMessageInfo>) new ArrayList<ChatMessageInfo>());
            }
        }, null, false).subscribe();

        final HistoryLoadResult[] asked = new HistoryLoadResult[1];
        // 11/0 is already shown; 10/6 shares a msgid with a shown message but not its seq id.
        final List<ChatMessageInfo> older = new ArrayList<>(Arrays.<ChatMessageInfo>asList(message(11, 0, 101), message(9, 0, 99), message(10, 6, 100)));
        ChatDataManager.getInstance().loadHistory(PEER, new Func1<HistoryLoadResult, Observable<List<ChatMessageInfo>>>() {
            @Override
            public Observable<List<ChatMessageInfo>> call(HistoryLoadResult result) {
                asked[0] = result;
                return Observable.just(older);
            }
        }, callback).subscribe();

        // Remote history is requested with the lowest shown version, 100, as the cursor.
        assertTrue(asked[0].needRemote);
        assertEquals(100, asked[0].cursor);
        assertEquals(Arrays.asList(9L, 10L), msgids(delivered.get(delivered.size() - 1)));
        // 10/0 and 10/6 are two rows, so stored messages are told apart by msgid together with seq
        // id.
        assertEquals(Arrays.asList("9/0", "10/0", "10/6", "11/0"), stored());
    }

    /**
     * Contact 5 is stored at version 6 and contact 8 at version 5. The first page offers 5 at
     * version 7, 8 at the same version 5, and a new contact 9. Only 5 is replaced, 8 keeps "b" and
     * 9 is added. The Func1 is then asked again with version 7, the highest now stored; it returns
     * an empty page and loading stops.
     */
    @Test
    public void contactsAreReplacedOnlyByAHigherVersion() {
        ChatContactStore.update(contact(5, 6, "a"));
        ChatContactStore.update(contact(8, 5, "b"));
        final long rowOf5 = ChatContactStore.findByPeerId(5).getId();
        final List<Long> versionsAsked = new ArrayList<>();
        ChatDataManager.getInstance().loadContacts(new Func1<LoadCallback, Observable<List<ChatContactInfo>>>() {
            @Override
            public Observable<List<ChatContactInfo>> call(LoadCallback version) {
                versionsAsked.add(version.versionId);
                List<ChatContactInfo> page = new ArrayList<>();
                if (versionsAsked.size() == 1) {
                    page.addAll(Arrays.asList(contact(5, 7, "a2"), contact(8, 5, "b2"), contact(9, 1, "c")));
                }
                return Observable.just(page);
            }
        }, null).subscribe();

        assertEquals(Arrays.asList(6L, 7L), versionsAsked);
        ChatContact updated = ChatContactStore.findByPeerId(5);
        assertEquals("a2", updated.getLast_msg());
        // The same row id shows that contact 5 was updated in place, not inserted as a new row.
        assertEquals(rowOf5, (long) updated.getId());
        assertEquals("b", ChatContactStore.findByPeerId(8).getLast_msg());
        assertEquals("c", ChatContactStore.findByPeerId(9).getLast_msg());
        assertEquals(3, ChatDao.loadContacts().size());
    }
}
