package com.quavatro.ingkee.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackConfig;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TrackersTest {

    @Track(md_eid = "profile_show", md_etype = LogType.Visit, isRealTime = true)
    static class TrackProfileShow {
        public String uid = "42";
    }

    @Track(md_eid = "gift_click", md_etype = LogType.Click, isRealTime = false)
    static class TrackGiftClick {
        public int gift = 7;
    }

    @Track(md_eid = "drain", md_etype = LogType.Action, isRealTime = true)
    static class TrackDrain {
    }

    private HttpServer server;
    private final BlockingQueue<String> uploads = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/log/upload", exchange -> {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            uploads.add(out.toString(StandardCharsets.UTF_8.name()));
        });
        server.start();
        TrackerConfig config = new TrackerConfig();
        config.uploadUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/log/upload";
        config.uid = "1001";
        TrackConfig.timeoutMillis = 500;
        Trackers.getInstance().init(config);
        // Logs left by other tests in this JVM go out with (or before) this real-time one.
        Trackers.getInstance().sendTrackData(new TrackDrain());
        String body;
        do {
            body = uploads.poll(5, TimeUnit.SECONDS);
            assertNotNull(body);
        } while (!body.contains("\"drain\""));
        Thread.sleep(200);
        uploads.clear();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void realTimeBeanIsUploadedAtOnceWithItsEventId() throws Exception {
        Trackers.getInstance().sendTrackData(new TrackProfileShow());

        String body = uploads.poll(5, TimeUnit.SECONDS);
        assertNotNull(body);
        JSONObject log = new JSONArray(body).getJSONObject(0);
        assertEquals("profile_show", log.getString("md_eid"));
        assertEquals("visit", log.getString("md_etype"));
        assertEquals("1001", log.getString("md_userid"));
        assertEquals("42", log.getJSONObject("md_einfo").getString("uid"));
    }

    @Test
    public void batchedBeansWaitForTheTimeoutAndGoInOneUpload() throws Exception {
        Trackers.getInstance().sendTrackData(new TrackGiftClick());
        Trackers.getInstance().sendTrackData(new TrackGiftClick());

        assertNull(uploads.poll(200, TimeUnit.MILLISECONDS));
        String body = uploads.poll(5, TimeUnit.SECONDS);
        assertNotNull(body);
        JSONArray logs = new JSONArray(body);
        assertEquals(2, logs.length());
        assertEquals("gift_click", logs.getJSONObject(1).getString("md_eid"));
    }
}
