/*
 * Tests that Trackers turns a @Track bean into a JSON log and uploads it to a LocalServer: a
 * real-time event goes at once, and others go together in one batch after the batch time. Trackers
 * is one per process, so reset uses reflection to drain its private executor, cancel its pending
 * flush and clear its buffer. reset then sets TrackConfig.timeoutMillis and re-inits Trackers with
 * an upload URL and uid 1001. setUp points it at the server with a 500 ms batch, and tearDown
 * points it nowhere with the default batch. The tests read uploaded bodies from the server's queue
 * with timeouts.
 */
package com.quavatro.ingkee.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.quavatro.ingkee.network.LocalServer;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TrackersTest {

    /**
     * Real-time, and its Visit type is expected in the log as "visit".
     */
    @Track(md_eid = "profile_show", md_etype = LogType.Visit, isRealTime = true)
    static class TrackProfileShow {
        /**
         * Public field, expected inside md_einfo under the key uid.
         */
        public String uid = "42";
    }

    /**
     * Not real-time, so held until the batch time runs out.
     */
    @Track(md_eid = "gift_click", md_etype = LogType.Click, isRealTime = false)
    static class TrackGiftClick {
        public int gift = 7;
    }

    private LocalServer server;

    /**
     * The tracker is one per process: waits out its upload thread, drops the logs and the pending batch other
     * tests left and points it at url (null: nowhere) with a short batch time (0: the default).
     */
    public static void reset(String url, long batchMillis) throws Exception {
        Trackers trackers = Trackers.getInstance();
        Field executor = Trackers.class.getDeclaredField("mExecutor");
        Field buffer = Trackers.class.getDeclaredField("mBuffer");
        Field pending = Trackers.class.getDeclaredField("mPendingFlush");
        executor.setAccessible(true);
        buffer.setAccessible(true);
        pending.setAccessible(true);
        ((ExecutorService) executor.get(trackers)).submit(() -> { }).get();
        Future<?> flush = (Future<?>) pending.get(trackers);
        if (flush != null) {
            // cancel(false) lets a flush that has already started finish rather than interrupting
            // it.
            flush.cancel(false);
        }
        List<?> logs = (List<?>) buffer.get(trackers);
        // Locks on the list itself while emptying it.
        synchronized (logs) {
            logs.clear();
        }
        // Zero or less picks 15 s (15000 ms); setUp passes 500 ms.
        TrackConfig.timeoutMillis = batchMillis > 0 ? batchMillis : TimeUnit.SECONDS.toMillis(15L);
        TrackerConfig config = new TrackerConfig();
        config.uploadUrl = url;
        // Expected back in each log as md_userid.
        config.uid = "1001";
        trackers.init(config);
    }

    @Before
    public void setUp() throws Exception {
        server = new LocalServer(null);
        reset(server.url("/log/upload"), 500);
    }

    @After
    public void tearDown() throws Exception {
        // A null URL with the default batch time, so nothing left over reaches the next test's
        // server.
        reset(null, 0);
        server.close();
    }

    @Test
    public void realTimeBeanIsUploadedAtOnceWithItsEventId() throws Exception {
        Trackers.getInstance().sendTrackData(new TrackProfileShow());

        // Waits up to 5 s for the first uploaded body.
        String body = server.bodies.poll(5, TimeUnit.SECONDS);
        assertNotNull(body);
        // The body is a JSON array of logs, here holding one.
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

        // Nothing may arrive within the first 200 ms, well inside the 500 ms batch time.
        assertNull(server.bodies.poll(200, TimeUnit.MILLISECONDS));
        // Then both logs arrive together as one body.
        String body = server.bodies.poll(5, TimeUnit.SECONDS);
        assertNotNull(body);
        JSONArray logs = new JSONArray(body);
        assertEquals(2, logs.length());
        assertEquals("gift_click", logs.getJSONObject(1).getString("md_eid"));
    }
}
