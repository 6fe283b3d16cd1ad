package com.seldato.chatlive.common.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.quavatro.ingkee.tracker.TrackerConfig;
import com.quavatro.ingkee.tracker.Trackers;
import com.quavatro.inke.base.track.TrackConfig;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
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
public class TrackBeanUploadTest {

    private HttpServer server;

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void aMessageSendClickIsUploadedWithItsEventIdAndTarget() throws Exception {
        BlockingQueue<String> uploads = new LinkedBlockingQueue<>();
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

        TrackClickMsgSendButton click = new TrackClickMsgSendButton();
        click.targetid = "2002";
        Trackers.getInstance().sendTrackData(click);

        // Events other tests left in the shared buffer may go up first: wait for the batch holding this one.
        JSONObject log = null;
        for (String body; log == null && (body = uploads.poll(5, TimeUnit.SECONDS)) != null; ) {
            JSONArray logs = new JSONArray(body);
            for (int i = 0; i < logs.length(); i++) {
                if ("click_msg_send_button".equals(logs.getJSONObject(i).getString("md_eid"))) {
                    log = logs.getJSONObject(i);
                }
            }
        }
        assertNotNull(log);
        assertEquals("click", log.getString("md_etype"));
        assertEquals("2002", log.getJSONObject("md_einfo").getString("targetid"));
    }
}
