/*
 * Drives the AppConnection singleton against a ConnStubServer on the loopback address. start()
 * builds the connection with session 10005, empty raw params and one listener, points IpManager at
 * a single address, and starts the client for uid 42. logIn() stores the server's public key in
 * InKeRsaManager's preferences before starting, so the key found there is the server's own.
 * Callbacks arrive on other threads, so their results are handed back through blocking queues
 * polled with 15 s limits. tearDown stops the client because the singleton outlives each test.
 */
package com.wellara.conn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.seldato.chatlive.common.conn.msg.ConnMessageSender;
import com.wellara.app.AppConnection;
import com.wellara.app.settings.IpManager;
import com.wellara.conn.core.ConnectionListener;
import com.wellara.conn.core.address.Address;
import com.wellara.conn.core.constants.Actions;
import com.wellara.conn.core.handler.login.LoginResult;
import com.wellara.conn.core.rsa.InKeRsaManager;
import com.wellara.conn.core.uint.UInt64;
import com.wellara.conn.core.uint.UIntFactory;
import com.wellara.conn.push.PushBus;
import com.wellara.conn.send.OutgoingMessage;
import com.wellara.conn.send.SendCallback;
import com.wellara.conn.subscribe.model.SubscribeResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import stubserver.conn.ConnStubServer;

/**
 * Against the stand-in server: handshake then login, a request answered by id (also the app's), one that times
 * out, a push acknowledged; a subscribed channel's message reaching its callback; and reconnect
 * back-off when the server is unreachable.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionFlowTest {
    /**
     * Set only by logIn; the reconnect test uses a local server of its own, so tearDown checks for
     * null.
     */
    private ConnStubServer server;

    @After
    public void tearDown() {
        AppConnection.getInstance().getClient().stop();
        if (server != null) {
            server.stop();
        }
    }

    /**
     * The builder's start comes before the host list and the client start, which then connects to
     * that list.
     */
    private static void start(int port, ConnectionListener interceptor) {
        Application app = RuntimeEnvironment.getApplication();
        AppConnection.getInstance().newBuilder()
                .setSession(UIntFactory.of(10005))
                .setRawParams(() -> new JSONObject())
                .addInterceptor(interceptor)
                .start(app);
        // A one-entry host list, so every connect attempt goes to this port.
        IpManager.updateHosts(Collections.singletonList(new Address("127.0.0.1", port)));
        AppConnection.getInstance().getClient().start(UInt64.of(42));
    }

    /**
     * Success adds the reply JSONObject and failure adds the boxed error code, so the type of a
     * polled value tells which path ran.
     */
    private static SendCallback into(BlockingQueue<Object> results) {
        return new SendCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                results.add(json);
            }

            @Override
            public void onFailure(int errorCode, Throwable throwable) {
                results.add(errorCode);
            }
        };
    }

    /**
     * The body is shaped {"b":{"text":...}} and the timeout is given in seconds.
     */
    private static OutgoingMessage request(String text, int timeoutSeconds, BlockingQueue<Object> results) throws Exception {
        JSONObject body = new JSONObject().put("b", new JSONObject().put("text", text));
        return OutgoingMessage.builder(Actions.SEND_MESSAGE, body).setTimeout(timeoutSeconds).setCallback(into(results)).build();
    }

    /** starts the stand-in and logs in to it; the queue then gets each SubscribeResult */
    private BlockingQueue<Object> logIn() throws Exception {
        server = new ConnStubServer();
        // Port 0 lets the server pick a free port, which start returns.
        int port = server.start(0);
        RuntimeEnvironment.getApplication().getSharedPreferences(InKeRsaManager.PREFS, Context.MODE_PRIVATE)
                .edit().putString(InKeRsaManager.KEY, server.publicKey()).commit();
        // ArrayBlockingQueue.add throws IllegalStateException once its 8 slots are full.
        BlockingQueue<Object> events = new ArrayBlockingQueue<>(8);
        start(port, new ConnectionListener() {
            @Override
            public void onUserEvent(Object evt) {
                // Only login and subscribe results are queued; any other user event is dropped.
                if (evt instanceof LoginResult || evt instanceof SubscribeResult) {
                    events.add(evt);
                }
            }
        });
        // poll gives null after 15 s, so a login that never reports fails here with a
        // NullPointerException.
        assertTrue(((LoginResult) events.poll(15, TimeUnit.SECONDS)).success);
        return events;
    }

    @Test
    public void handshakeLoginThenRequestsAndPush() throws Exception {
        logIn();
        // The first two frames the server saw must be the handshake and then the login, in that
        // order.
        assertEquals(server.received.subList(0, 2), java.util.Arrays.asList("HANDSHAKE", "LOGIN"));
        assertEquals("g-42", AppConnection.getInstance().getClient().getConnection().getGid());

        BlockingQueue<Object> results = new ArrayBlockingQueue<>(4);
        OutgoingMessage answered = request("hi", 10, results);
        AppConnection.getInstance().addEventHandler(answered);
        Object first = results.poll(15, TimeUnit.SECONDS);
        assertTrue("reply expected, got " + first, first instanceof JSONObject);
        JSONObject reply = (JSONObject) first;
        // The reply is matched by id: its b.id equals the id of the request that was sent.
        assertEquals(answered.id, reply.getJSONObject("b").getString("id"));
        assertTrue(reply.getBoolean("ok"));

        // the app's own requests (ConnMessageSender): answered and matched on the first send
        int sent = Collections.frequency(server.received, "SEND_MESSAGE");
        ConnMessageSender.send(new JSONObject().put("live_id", "7"), "forward_channel", into(results));
        assertTrue(results.poll(15, TimeUnit.SECONDS) instanceof JSONObject);
        assertEquals(sent + 1, Collections.frequency(server.received, "SEND_MESSAGE"));

        // With answers switched off, a request with a 1 s timeout must fail with error code -3.
        server.answerRequests = false;
        AppConnection.getInstance().addEventHandler(request("lost", 1, results));
        assertEquals(-3, results.poll(15, TimeUnit.SECONDS));

        BlockingQueue<JSONObject> pushed = new ArrayBlockingQueue<>(4);
        PushBus.getInstance().addObserver(pushed::add);
        // One pushed item marked needack; the observer must get it and the server must record
        // exactly one ack, for "t1".
        server.push(new JSONArray().put(new JSONObject().put("taskid", "t1").put("needack", true)), true);
        assertEquals("t1", pushed.poll(15, TimeUnit.SECONDS).getString("taskid"));
        assertEquals(Collections.singletonList("t1"), server.acked);
    }

    @Test
    public void subscribedChannelMessageReachesTheCallback() throws Exception {
        BlockingQueue<Object> events = logIn();
        BlockingQueue<JSONObject> messages = new ArrayBlockingQueue<>(4);
        // Registered before the channel opens, so the message published after the subscribe is
        // confirmed has a callback to reach.
        AppConnection.getInstance().registerCallback("s.live", "*", messages::add);

        assertTrue(AppConnection.getInstance().openChannel("live-7731"));
        // The SubscribeResult comes through the same queue logIn returned, after its LoginResult
        // was taken.
        assertTrue(((SubscribeResult) events.poll(15, TimeUnit.SECONDS)).success);
        assertTrue(server.received.contains("SUBSCRIBE:live-7731"));
        server.publish("live-7731", "s.live", "gift", new JSONObject().put("gift", 5));
        assertEquals(5, messages.poll(15, TimeUnit.SECONDS).getInt("gift"));
    }

    @Test
    public void reconnectBacksOffUpToTheCap() throws Exception {
        // Started and then stopped only to learn a port that nothing listens on, so every connect
        // attempt fails.
        ConnStubServer gone = new ConnStubServer();
        int port = gone.start(0);
        gone.stop();
        // CopyOnWriteArrayList because the listener adds from the connection's thread while the
        // test thread reads.
        List<Long> failures = new CopyOnWriteArrayList<>();
        start(port, new ConnectionListener() {
            @Override
            public void onConnectFailed(Throwable cause, long costMs) {
                failures.add(System.currentTimeMillis());
            }
        });

        // Waits up to 10 s for seven failures, which give six gaps; each expected delay is 1.5
        // times the one before until the cap.
        long deadline = System.currentTimeMillis() + 10_000;
        while (failures.size() < 7 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        List<Long> gaps = new ArrayList<>();
        for (int i = 1; i < failures.size(); i++) {
            gaps.add(failures.get(i) - failures.get(i - 1));
        }
        // 400, 600, 900, 1350, then the 2000 ms cap
        assertEquals(6, gaps.size());
        assertTrue(gaps.toString(), gaps.get(0) >= 380 && gaps.get(0) < 600);
        assertTrue(gaps.toString(), gaps.get(3) >= 1300 && gaps.get(3) < 1700);
        // The fifth and sixth gaps both sit at the cap, since 1350 × 1.5 = 2025 is above 2000.
        assertTrue(gaps.toString(), gaps.get(5) >= 1950 && gaps.get(5) < 2400);
    }
}
