/*
 * Turns connect success and failure callbacks into one tracker record each, sent under event
 * conn_connect in the quality category; every other ConnectionListener event falls through to its
 * empty default.
 */
package com.wellara.conn.adapter.track;

import com.wellara.conn.core.ConnectionListener;
import com.wellara.conn.core.address.Address;
import com.quavatro.ingkee.tracker.Trackers;

/**
 * Reports each connect attempt of the long connection to the tracker.
 */
public class TrackCa implements ConnectionListener {

    @Override
    public void onConnectSuccess(Address address, long costMs) {
        report(address, costMs, true, "");
    }

    @Override
    public void onConnectFailed(Throwable cause, long costMs) {
        // A failure has no address, so addr is sent empty; a null cause is recorded as the text
        // null.
        report(null, costMs, false, String.valueOf(cause));
    }

    private static void report(Address address, long costMs, boolean success, String error) {
        TrackConnConnect data = new TrackConnConnect();
        data.addr = address == null ? "" : address.toString();
        // All fields are strings: a 350 ms success gives cost 350 and result 1, and a failure
        // gives result 0.
        data.cost = String.valueOf(costMs);
        data.result = success ? "1" : "0";
        data.error = error;
        Trackers.getInstance().sendTrackData(data, "conn_connect", "quality", false);
    }

    public static class TrackConnConnect {
        public String addr;
        public String cost;
        public String result;
        public String error;
    }
}
