package com.quavatro.ingkee.network.quality.track;

import com.quavatro.ingkee.tracker.Trackers;

/**
 * Sends each call's network log as a quality event.
 */
public class NetworkLogTracker {
    private static final NetworkLogTracker INSTANCE = new NetworkLogTracker();

    public static NetworkLogTracker getInstance() {
        return INSTANCE;
    }

    public void track(NetworkLogModel model) {
        Trackers.getInstance().sendTrackData(model, "network_log", "quality", false);
    }
}
