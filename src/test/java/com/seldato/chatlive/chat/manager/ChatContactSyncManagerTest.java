package com.seldato.chatlive.chat.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quavatro.ingkee.atom.AtomManager;
import com.quavatro.ingkee.base.utils.AppContext;
import com.ralmevia.chatdata.ChatContactStore;
import com.ralmevia.chatdata.ChatDataManager;
import com.ralmevia.chatdata.ChatDatabase;
import com.ralmevia.chatdata.entity.ChatContact;
import com.ralmevia.chatdata.entity.ChatContactInfo;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.login.entity.LoginEntity;
import com.seldato.chatlive.serviceinfo.api.ServiceInfoStore;
import com.seldato.chatlive.serviceinfo.business.ServiceInfoModel;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Scheduler;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.android.schedulers.AndroidSchedulers;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** The contact sync against a local server, into the store on Robolectric's SQLite. */
@RunWith(RobolectricTestRunner.class)
public class ChatContactSyncManagerTest {
    private static final String EMPTY = "{\"dm_error\":0,\"data\":{\"contacts\":[]}}";
    private HttpServer server;
    private final ConcurrentLinkedQueue<String> replies = new ConcurrentLinkedQueue<>();
    private final List<String> bodies = new CopyOnWriteArrayList<>();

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
            bodies.add(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
            String reply = replies.poll();
            byte[] out = (reply == null ? EMPTY : reply).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream stream = exchange.getResponseBody()) {
                stream.write(out);
            }
        });
        server.start();
        final String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/contacts";
        IKFramework2.getInstance().register(ServiceInfoStore.class, () -> new ServiceInfoStore() {
            @Override
            public String getValue(String key) {
                return "CHATRIGHT_MESSAGE_BUZ_NEW_CONTACT".equals(key) ? url : "";
            }

            @Override
            public void setServiceInfo(ServiceInfoModel info) {
            }
        });
        LoginEntity login = new LoginEntity();
        LoginEntity.DataBean data = new LoginEntity.DataBean();
        data.setUid(42);
        login.setData(data);
        LoginManager.getInstance().setLoginEntity(login);
    }

    @After
    public void tearDown() {
        server.stop(0);
        LoginManager.getInstance().setLoginEntity(null);
        RxJavaHooks.reset();
        RxAndroidPlugins.getInstance().reset();
        AndroidSchedulers.reset();
    }

    private static List<Integer> peers(List<ChatContactInfo> contacts) {
        List<Integer> ids = new ArrayList<>();
        for (ChatContactInfo contact : contacts) {
            ids.add(contact.getPeer_id());
        }
        return ids;
    }

    @Test
    public void syncMergesServerPageByVersionAndCountsUnread() throws Exception {
        ChatContact stored = new ChatContact();
        stored.setPeer_id(5);
        stored.setVersion_id(6);
        stored.setLast_msg("{\"text\":\"old\"}");
        stored.setUnread_count(1);
        ChatContactStore.update(stored);
        // Peer 5 comes with a higher version, peer 9 is new and a CP friend.
        replies.add("{\"dm_error\":0,\"data\":{\"next_version_id\":7,\"contacts\":["
                + "{\"peer_id\":5,\"version_id\":7,\"unread_count\":2,\"last_msg\":{\"text\":\"new\"},\"contact_user\":{\"uid\":5}},"
                + "{\"peer_id\":9,\"version_id\":3,\"unread_count\":4,\"last_msg\":{},\"contact_user\":{\"uid\":9,\"contact_type_v2\":2}}]}}");
        UnreadRemindManager.getInstance().registerContactListener();

        ChatContactSyncManager.getInstance().startSyncNewMessages();
        for (int i = 0; i < 500 && bodies.size() < 2; i++) {
            Thread.sleep(10);
        }
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, bodies.size());
        assertTrue(bodies.get(1), bodies.get(1).contains("\"version_id\":7"));
        assertEquals("{\"text\":\"new\"}", ChatContactStore.findByPeerId(5).getLast_msg());
        assertEquals(7, ChatContactStore.findByPeerId(5).getVersion_id());
        assertEquals(4, ChatContactStore.findByPeerId(9).getUnread_count());
        IMChatStatisticsManager statistics = IMChatStatisticsManager.getInstance();
        assertEquals(Collections.singletonList(5), peers(statistics.getGeneralContacts()));
        assertEquals(Collections.singletonList(9), peers(statistics.getHiddenContacts()));
        assertEquals(2, statistics.getUnreadCount());
        assertEquals(6, UnreadRemindManager.getInstance().getUnreadCount());
    }
}
