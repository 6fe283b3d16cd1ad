/*
 * Starts the push manager once per test against a local HTTP server that records every request,
 * then checks the register call's body and that a Mi pass-through message reaches only the
 * listeners that accept it. The server's handler turns each request into one string, the URI then
 * a space then the body, and queues it for the test thread to poll. setUp starts the server before
 * PushManager, so the channel URL can carry the server's real port.
 */
package com.quavatro.ikpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import androidx.annotation.NonNull;

import com.quavatro.ikpush.platform.mi.MiMessageReceiver;
import com.quavatro.ingkee.tracker.TrackersTest;
import com.quavatro.inke.base.track.TrackConfig;
import com.sun.net.httpserver.HttpServer;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;

/** Push start-up against a register server on 127.0.0.1, and a pass-through message reaching the app. */
@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {
    private HttpServer server;
    /**
     * Holds at most four requests; add throws if a fifth arrives before any is polled.
     */
    private final BlockingQueue<String> posted = new ArrayBlockingQueue<>(4);

    @Before
    public void setUp() throws Exception {
        // Port 0 asks the system for a free port, which is read back below when the channel URL is
        // built.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads the request body to its end in 4 KB chunks; read returns -1 once the body is
            // drained.
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            posted.add(exchange.getRequestURI() + " " + body.toString("UTF-8"));
            byte[] reply = "{}".getBytes(StandardCharsets.UTF_8);
            // Sends the exact length of the {} reply, two bytes, before writing it.
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        // The push tracking it starts is batched: a short wait keeps it from lingering after the test.
        TrackConfig.timeoutMillis = 100;
        final String channel = "http://127.0.0.1:" + server.getAddress().getPort() + "/push/register";
        Application app = RuntimeEnvironment.getApplication();
        // The config hands PushManager the app id, the app key, the extra query values and the
        // register URL; the extras appear as the query string checked in the first test.
        PushManager.getInstance().start(app, new PushManager.PushConfig() {
            @Override
            public String getAppId() {
                return "chatright";
            }

            @Override
            public String getAppKey() {
                return "smid-1";
            }

            @Override
            public Map<String, String> getExtras() {
                return Collections.singletonMap("cv", "1.0");
            }

            @Override
            public String getChannel() {
                return channel;
            }

            @Override
            public void setNotificationManager(@NonNull NotificationManager manager) {
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        TrackersTest.reset(null, 0);
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void registeringAUserSendsTheVendorTokenToTheServer() throws Exception {
        PushManager.getInstance().register(1024);

        // Waits up to ten seconds for the handler to queue a request; null means none arrived.
        String request = posted.poll(10, TimeUnit.SECONDS);
        assertNotNull(request);
        assertTrue(request, request.startsWith("/push/register?cv=1.0 "));
        // The body starts after the first space, because the handler joined the URI and the body
        // with one, and the URI here holds no space.
        JSONObject body = new JSONObject(request.substring(request.indexOf(' ') + 1));
        assertEquals("1024", body.getString("id"));
        assertEquals("chatright", body.getString("app"));
        JSONObject meta = body.getJSONArray("meta").getJSONObject(0);
        assertEquals(2, meta.getInt("push_type"));
        // The token sent must be the one JPush reports for this app.
        assertEquals(JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication()), meta.getString("token"));
    }

    @Test
    public void passThroughMessageReachesOnlyAcceptingListeners() {
        final List<String> seen = new ArrayList<>();
        PushManager.getInstance().addListener(new PushListener() {
            @Override
            public boolean accept(@NonNull Context context, int channelType, @NonNull JSONObject message) {
                // Only messages whose type is msg are accepted, so the gift message below must
                // never reach onMessage.
                return "msg".equals(message.optString("type"));
            }

            @Override
            public void onMessage(Context context, int channelType, JSONObject message) {
                seen.add(channelType + ":" + message.optString("text"));
            }

            @Override
            public void onLink(Context context, int channelType, String link) {
            }
        });
        MiMessageReceiver receiver = new MiMessageReceiver();
        receiver.onReceivePassThroughMessage(RuntimeEnvironment.getApplication(), new MiPushMessage("{\"type\":\"gift\",\"text\":\"a\"}"));
        receiver.onReceivePassThroughMessage(RuntimeEnvironment.getApplication(), new MiPushMessage("{\"type\":\"msg\",\"text\":\"b\"}"));

        // Delivery is checked right after the calls, with no looper idle, so it must happen inside
        // onReceivePassThroughMessage; 3 is the channel type the Mi receiver passes.
        assertEquals(Collections.singletonList("3:b"), seen);
    }
}
