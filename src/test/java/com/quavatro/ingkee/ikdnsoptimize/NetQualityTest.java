/*
 * Sends calls through the app's shared OkHttp client to a local server that also receives the
 * tracker's uploads, then finds the network_log entry for each call's path. A 200 call adds one
 * HTTP report to the evaluator and logs a delay score from 0 to 100. A 404 call is still logged
 * but adds no report.
 */
package com.quavatro.ingkee.ikdnsoptimize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavatro.iknetevaluator.NetEvaluator;
import com.quavatro.ingkee.network.LocalServer;
import com.quavatro.ingkee.network.http.HttpClientProvider;
import com.quavatro.ingkee.tracker.TrackersTest;
import com.seldato.chatlive.ChatLiveApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** J15: each call of the app's client, optimised at the app's start, is scored and its network log goes to the tracker; a 4xx is not scored. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChatLiveApplication.class)
public class NetQualityTest {
    private LocalServer server;

    @After
    public void tearDown() throws Exception {
        // Called with null and 0 after each test, undoing the reset the test made at its start.
        TrackersTest.reset(null, 0);
        server.close();
    }

    /**
     * Executes one call and reads its whole body, then scans each body the server receives,
     * waiting up to 5 seconds for the next one. It looks for a JSON array entry whose md_eid is
     * network_log and whose md_einfo.reqPath is this path, and skips bodies that are not arrays.
     * If a 5-second wait ends with nothing, the call counts as untracked and the test fails.
     */
    private JSONObject networkLog(OkHttpClient client, String path) throws Exception {
        try (Response response = client.newCall(new Request.Builder().url(server.url(path)).build()).execute()) {
            response.body().string();
        }
        for (String body; (body = server.bodies.poll(5, TimeUnit.SECONDS)) != null; ) {
            JSONArray logs = body.startsWith("[") ? new JSONArray(body) : new JSONArray();
            for (int i = 0; i < logs.length(); i++) {
                JSONObject info = logs.getJSONObject(i).getJSONObject("md_einfo");
                if ("network_log".equals(logs.getJSONObject(i).getString("md_eid")) && path.equals(info.getString("reqPath"))) {
                    return info;
                }
            }
        }
        throw new AssertionError("no network log for " + path);
    }

    @Test
    public void aCallIsScoredAndTrackedButA4xxIsNotScored() throws Exception {
        server = new LocalServer(null);
        TrackersTest.reset(server.url("/log/upload"), 100);
        OkHttpClient client = HttpClientProvider.getClient();
        server.reply(200, new String(new char[3000]).replace('\0', 'x'));
        // Reports from earlier calls may already exist, so both counts are compared with this
        // baseline.
        int before = NetEvaluator.getInstance().getHttpReports().size();

        JSONObject ok = networkLog(client, "/api/user");
        assertEquals("200", ok.getString("respCode"));
        assertEquals(before + 1, NetEvaluator.getInstance().getHttpReports().size());
        assertEquals(200, NetEvaluator.getInstance().getHttpReports().getLast().statusCode);
        int delay = Integer.parseInt(ok.getString("delayScore"));
        assertTrue(ok.toString(), delay >= 0 && delay <= 100);

        server.reply(404, "none");
        assertEquals("404", networkLog(client, "/api/missing").getString("respCode"));
        // Still before + 1 after the 404, so that call added no report.
        assertEquals(before + 1, NetEvaluator.getInstance().getHttpReports().size());
    }
}
