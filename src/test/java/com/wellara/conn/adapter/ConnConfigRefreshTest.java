/*
 * Runs RefreshExecutor against a JDK HttpServer whose /conf handler records each query string. The
 * first reply is "<html>" and every later reply is one JSON config. The test waits for the first
 * fetch, then advances Robolectric's main looper clock until a second fetch arrives. It then waits
 * for the server key to reach preferences before checking hosts, backup URI and timeouts.
 */
package com.wellara.conn.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.wellara.app.AppConnection;
import com.wellara.app.settings.IpManager;
import com.wellara.app.settings.TimeoutConfig;
import com.wellara.conn.adapter.support.RefreshExecutor;
import com.wellara.conn.core.rsa.InKeRsaManager;
import com.wellara.conn.core.uint.UIntFactory;
import com.wellara.conn.subscribe.http.HttpBackupManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The connection config fetched from a local HTTP server is applied: hosts, backup URIs, timeouts
 * and the server key; a reply that doesn't parse is fetched again 30 s later.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnConfigRefreshTest {

    @Test
    public void fetchedConfigIsApplied() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The connection is built with session 10005, the same session then passed to
        // RefreshExecutor.
        AppConnection.getInstance().newBuilder().setSession(UIntFactory.of(10005)).setRawParams(JSONObject::new).start(app);
        BlockingQueue<String> queries = new ArrayBlockingQueue<>(4);
        AtomicInteger served = new AtomicInteger();
        // Port 0 picks a free port, and a backlog of 0 leaves it to the system default.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/conf", exchange -> {
            queries.add(exchange.getRequestURI().getQuery());
            // The counter makes the first reply unparsable so that the retry path runs; later
            // replies carry the config.
            byte[] body = (served.getAndIncrement() == 0 ? "<html>" : "{\"single_ips\":[\"127.0.0.1:7001\",\"no-port\",\"127.0.0.2:7002\"],"
                    + "\"single_backup_uri\":[\"http://127.0.0.1:7003/b\"],\"connect_timeout\":7,"
                    + "\"heartbeat_interval\":0,\"login_timeout\":500,\"rsa_public_key\":\"S0VZ\"}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
        SharedPreferences keys = app.getSharedPreferences(InKeRsaManager.PREFS, Context.MODE_PRIVATE);
        try {
            RefreshExecutor.getInstance().start(app, "http://127.0.0.1:" + http.getAddress().getPort() + "/conf", 10005);

            assertTrue(queries.poll(20, TimeUnit.SECONDS).contains("session=10005"));
            // Each turn sleeps 50 ms and then moves the main looper 31 s, past the 30 s retry
            // delay, for at most 200 turns.
            for (int i = 0; i < 200 && queries.isEmpty(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
            }
            assertTrue(queries.poll(20, TimeUnit.SECONDS).contains("session=10005"));
            long deadline = System.currentTimeMillis() + 20_000;
            while (!keys.contains(InKeRsaManager.KEY) && System.currentTimeMillis() < deadline) {
                Thread.sleep(50);
            }
            assertEquals("S0VZ", keys.getString(InKeRsaManager.KEY, null));
            // The "no-port" entry is dropped and the two entries with a port keep their order.
            assertEquals("[127.0.0.1:7001, 127.0.0.2:7002]", String.valueOf(IpManager.getHosts()));
            assertEquals("http://127.0.0.1:7003/b", HttpBackupManager.getBackupUri());
            assertEquals(7, TimeoutConfig.connectItem.load());
            // 0 keeps the stored value and 500 is out of range: both stay at the default
            assertEquals(10, TimeoutConfig.heartbeatItem.load());
            assertEquals(10, TimeoutConfig.loginItem.load());
        } finally {
            // stop(0) closes the server without waiting for exchanges to finish.
            http.stop(0);
        }
    }
}
