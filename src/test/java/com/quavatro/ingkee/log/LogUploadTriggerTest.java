/*
 * Runs the log upload manager against an in-process HTTP server whose /status reply carries a
 * status chosen by each test. The manager posts the app name to /status. With status 1 it PUTs the
 * registered log under /logs, then posts the uploaded file's URL to /result. With 0 no further
 * request arrives. Every request is queued as "METHOD path body" for the test to read in order.
 */
package com.quavatro.ingkee.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.quavatro.ingkee.log.upload.manager.IKLogUploadManager;
import com.quavatro.ingkee.log.upload.manager.LogUploadConfig;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The server's status answer decides whether the registered logs go up and the result is confirmed. */
@RunWith(RobolectricTestRunner.class)
public class LogUploadTriggerTest {
    private static HttpServer server;
    /**
     * Volatile because the server's handler thread reads it while the test thread sets it.
     */
    private static volatile String status;
    /**
     * Filled on the server's thread and drained by nextRequest on the test thread; each test
     * clears it after init.
     */
    private static final BlockingQueue<String> requests = new LinkedBlockingQueue<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which url() reads back from the server's
        // address.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[4096];
                // The whole request body is read before replying, so the queued entry holds it in
                // full.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            String path = exchange.getRequestURI().getPath();
            requests.add(exchange.getRequestMethod() + " " + path + " " + body.toString("UTF-8"));
            // Only /status gets a status field; every other path, /logs and /result among them,
            // gets dm_error 0 alone.
            byte[] reply = (path.equals("/status") ? "{\"dm_error\":0,\"data\":{\"status\":" + status + "}}"
                    : "{\"dm_error\":0}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    private static String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private void init() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        IKLogUploadManager.getInstance().init(new LogUploadConfig() {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public String getBizName() {
                return "chat";
            }

            @Override
            public String getStatusQueryUrl() {
                return url("/status");
            }

            @Override
            public String getResultUpdateUrl() {
                return url("/result");
            }

            @Override
            public String getUploadUrl() {
                return url("/logs");
            }
        });
        // The file name includes the status, so each test registers a different log file.
        File log = new File(context.getCacheDir(), "app-" + status + ".log");
        Files.write(log.toPath(), "line".getBytes(StandardCharsets.UTF_8));
        IKLogUploadManager.getInstance().addPath(log.getPath());
    }

    /** Waits for the next request, letting main-thread callbacks run meanwhile. */
    private static String nextRequest(long millis) throws Exception {
        // Each round idles the main looper and then waits up to 50 ms, so 5000 allows up to 100
        // rounds; null means nothing arrived in time.
        for (long waited = 0; waited < millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idle();
            String request = requests.poll(50, TimeUnit.MILLISECONDS);
            if (request != null) {
                return request;
            }
        }
        return null;
    }

    @Test
    public void statusOneUploadsTheLogsAndConfirmsTheirUrl() throws Exception {
        status = "1";
        init();
        // Drops requests left over from the other test or made during init, so the first one read
        // is the status query.
        requests.clear();

        IKLogUploadManager.getInstance().queryFetchTask();

        assertTrue(nextRequest(5000).startsWith("POST /status {\"app_name\":\"chat\"}"));
        String upload = nextRequest(5000);
        assertNotNull(upload);
        assertTrue(upload, upload.startsWith("PUT /logs/chat_log_"));
        String result = nextRequest(5000);
        assertNotNull(result);
        assertTrue(result, result.startsWith("POST /result "));
        JSONObject body = new JSONObject(result.substring("POST /result ".length()));
        // upload looks like "PUT /logs/chat_log_... body"; the substring from index 4 to the next
        // space keeps only the path, and the reported url must be that path on this server.
        assertEquals(url(upload.substring(4, upload.indexOf(' ', 4))), body.getJSONObject("result").getString("url"));
    }

    @Test
    public void anyOtherStatusUploadsNothing() throws Exception {
        status = "0";
        init();
        requests.clear();

        IKLogUploadManager.getInstance().queryFetchTask();

        assertTrue(nextRequest(5000).startsWith("POST /status "));
        // A full second with no request shows that nothing followed the status answer.
        assertNull(nextRequest(1000));
    }
}
