package com.seldato.chatlive.chat.chatroom.model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quavatro.ingkee.atom.AtomManager;
import com.quavatro.ingkee.base.utils.AppContext;
import com.ralmevia.chatdata.ChatContactStore;
import com.ralmevia.chatdata.ChatDataManager;
import com.ralmevia.chatdata.ChatDataSession;
import com.ralmevia.chatdata.ChatDatabase;
import com.ralmevia.chatdata.entity.ChatMessage;
import com.ralmevia.chatdata.entity.ChatMessageInfo;
import com.seldato.chatlive.chat.chatroom.entity.IMChatContent;
import com.seldato.chatlive.chat.chatroom.entity.IMChatMessageTextContent;
import com.seldato.chatlive.serviceinfo.api.ServiceInfoStore;
import com.seldato.chatlive.serviceinfo.business.ServiceInfoModel;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.sun.net.httpserver.HttpServer;
import com.wellara.core.framework.IKFramework2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import rx.Observable;
import rx.Scheduler;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.android.schedulers.AndroidSchedulers;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** Sending and receiving chat messages through the repository and a local server, stored on Robolectric's SQLite. */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageRepositoryTest {
    private static final int PEER = 5;
    private HttpServer server;
    private final ConcurrentLinkedQueue<String> replies = new ConcurrentLinkedQueue<>();
    /** Each send callback as "type/status". */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final ChatDataManager.SendListener listener = (message, type) -> events.add(type + "/" + message.getStatus());

    @Before
    public void setUp() throws Exception {
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        RxAndroidPlugins.getInstance().reset();
        RxAndroidPlugins.getInstance().registerSchedulersHook(new RxAndroidSchedulersHook() {
            @Override
            public Scheduler getMainThreadScheduler() {
                return Schedulers.immediate();
            }
        });
        AndroidSchedulers.reset();
        AppContext.init(RuntimeEnvironment.getApplication());
        AtomManager.getInstance().initAtom(RuntimeEnvironment.getApplication());
        ChatDatabase.init(RuntimeEnvironment.getApplication(), "inke_chat" + System.nanoTime());
        ChatDataManager.getInstance().release();

        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] out = replies.poll().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream stream = exchange.getResponseBody()) {
                stream.write(out);
            }
        });
        server.start();
        final String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/send";
        IKFramework2.getInstance().register(ServiceInfoStore.class, () -> new ServiceInfoStore() {
            @Override
            public String getValue(String key) {
                return key.startsWith("CHATRIGHT_MESSAGE_BUZ_") ? url : "";
            }

            @Override
            public void setServiceInfo(ServiceInfoModel info) {
            }
        });
    }

    @After
    public void tearDown() {
        server.stop(0);
        RxJavaHooks.reset();
        RxAndroidPlugins.getInstance().reset();
        AndroidSchedulers.reset();
    }

    private static void await(Observable<?> send) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        send.subscribe(value -> { }, error -> done.countDown(), done::countDown);
        for (int i = 0; i < 500 && done.getCount() > 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, done.getCount());
    }

    private static List<ChatMessage> stored() {
        return ChatDataSession.get().getChatMessageDao().loadAll();
    }

    @Test
    public void failedSendIsKeptAsFailedAndResendReplacesIt() throws Exception {
        ChatMessageRepository repository = new ChatMessageRepository();
        UserInfoDetailEntity profile = new UserInfoDetailEntity();
        profile.uid = PEER;
        profile.nick = "me";
        repository.setUserInfo(profile);
        IMChatContent content = new IMChatContent();
        content.text_content = new IMChatMessageTextContent();
        content.text_content.content = "hi";

        replies.add("{\"dm_error\":30001,\"error_msg\":\"busy\"}");
        await(repository.sendContentMessage(content, 1, PEER, 1001L, 0, 0, listener, null));

        assertEquals(Arrays.asList("0/4", "1/5"), events);
        ChatMessage failed = stored().get(0);
        assertEquals(1, stored().size());
        assertEquals(1001L, failed.getSeq_id());
        assertEquals(5, failed.getStatus());
        assertEquals("busy", failed.getMsg_error());

        events.clear();
        final List<ChatMessageInfo> dropped = new CopyOnWriteArrayList<>();
        replies.add("{\"dm_error\":0,\"data\":{\"msgid\":77,\"seq_id\":1002,\"version_id\":9,\"peer_id\":5,"
                + "\"content\":{\"text_content\":{\"content\":\"hi\"}}}}");
        await(repository.sendChatMessage(PEER, failed.getMsgid(), 1001L, listener, null, dropped::add));

        assertEquals(1001L, dropped.get(0).getSeq_id());
        assertEquals(Arrays.asList("2/4", "1/0"), events);
        assertEquals(1, stored().size());
        assertEquals(77L, stored().get(0).getMsgid());
        assertEquals(0, stored().get(0).getStatus());
    }

    @Test
    public void newMessagesOfTheOpenChatAreStoredInOrderAndMoveTheVersion() throws Exception {
        ChatMessageRepository repository = new ChatMessageRepository();
        UserInfoDetailEntity profile = new UserInfoDetailEntity();
        profile.uid = PEER;
        repository.setUserInfo(profile);
        final List<Long> delivered = new CopyOnWriteArrayList<>();
        replies.add("{\"dm_error\":0,\"data\":{\"msgs\":["
                + "{\"msgid\":12,\"seq_id\":12,\"version_id\":31,\"peer_id\":5,\"content\":{\"text_content\":{\"content\":\"b\"}}},"
                + "{\"msgid\":11,\"seq_id\":11,\"version_id\":30,\"peer_id\":5,\"content\":{\"text_content\":{\"content\":\"a\"}}}]}}");

        await(repository.loadMessagePage(PEER, 29L, messages -> {
            for (ChatMessageInfo message : messages) {
                delivered.add(message.getMsgid());
            }
        }, (result, type) -> true, messages -> messages));

        assertEquals(Arrays.asList(11L, 12L), delivered);
        assertEquals(2, stored().size());
        assertEquals(31L, repository.getConversationId());
        assertEquals(12L, ChatContactStore.findByPeerId(PEER).getLast_msgid());
    }
}
