/*
 * Sends one tracked click through Trackers and checks the upload body. A LocalServer queues every
 * request body it gets; TrackersTest.reset points the tracker's uploads at that server's
 * /log/upload URL, and tearDown resets the tracker to null, 0 and closes the server.
 */
package com.seldato.chatlive.common.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.quavatro.ingkee.network.LocalServer;
import com.quavatro.ingkee.tracker.Trackers;
import com.quavatro.ingkee.tracker.TrackersTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TrackBeanUploadTest {

    private LocalServer server;

    @After
    public void tearDown() throws Exception {
        TrackersTest.reset(null, 0);
        server.close();
    }

    @Test
    public void aMessageSendClickIsUploadedWithItsEventIdAndTarget() throws Exception {
        server = new LocalServer(null);
        TrackersTest.reset(server.url("/log/upload"), 500);

        TrackClickMsgSendButton click = new TrackClickMsgSendButton();
        click.targetid = "2002";
        Trackers.getInstance().sendTrackData(click);

        // poll waits up to 5 seconds and returns null if no upload arrived, which the next assert
        // turns into a failure.
        String body = server.bodies.poll(5, TimeUnit.SECONDS);
        assertNotNull(body);
        // The body is a JSON array of log entries, and only the first is checked.
        JSONObject log = new JSONArray(body).getJSONObject(0);
        assertEquals("click_msg_send_button", log.getString("md_eid"));
        assertEquals("click", log.getString("md_etype"));
        // Fields set on the track bean, such as targetid, are nested under md_einfo, while the
        // event id and type sit at the top level.
        assertEquals("2002", log.getJSONObject("md_einfo").getString("targetid"));
    }
}
