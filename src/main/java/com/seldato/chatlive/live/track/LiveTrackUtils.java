/*
 * Turns live-streaming events into tracker records. Each static method builds a fresh track
 * entity, copies its arguments into the entity's string fields and passes it to the shared
 * Trackers instance through sendTrackData. The methods share no state and need no call order. Four
 * of them send an entity with no fields set, so only the event type itself is recorded.
 */
package com.seldato.chatlive.live.track;

import com.seldato.chatlive.common.track.TrackLiveBeauty;
import com.seldato.chatlive.common.track.TrackLiveEnd;
import com.seldato.chatlive.common.track.TrackLiveEndSure;
import com.seldato.chatlive.common.track.TrackLiveStart;
import com.seldato.chatlive.common.track.TrackLiveStartBeauty;
import com.seldato.chatlive.common.track.TrackLiveView;
import com.seldato.chatlive.common.track.TrackLiveViewQuit;
import com.quavatro.ingkee.tracker.Trackers;

public class LiveTrackUtils {

    /**
     * Numeric arguments become strings by concatenation, so psth 3 and uid 1024 are stored as "3"
     * and "1024". The timestamp is the current time in milliseconds, taken when this method runs,
     * and duration_s is passed through as given.
     */
    public static void trackViewQuit(String live_id,int psth,int uid,String duration_s) {
        TrackLiveViewQuit trackLiveViewQuit = new TrackLiveViewQuit();
        trackLiveViewQuit.live_id = live_id;
        trackLiveViewQuit.psth = psth + "";
        trackLiveViewQuit.uid = uid + "";
        trackLiveViewQuit.timestamp = System.currentTimeMillis()+"";
        trackLiveViewQuit.duration_s = duration_s;
        Trackers.getInstance().sendTrackData(trackLiveViewQuit);
    }

    public static void trackLiveEndSure(String live_id, String duration_s, String peak) {
        TrackLiveEndSure trackLiveEndSure = new TrackLiveEndSure();
        trackLiveEndSure.duration_s = duration_s;
        trackLiveEndSure.live_id = live_id;
        trackLiveEndSure.peak = peak;
        Trackers.getInstance().sendTrackData(trackLiveEndSure);
    }

    public static void trackLiveBeauty() {
        TrackLiveBeauty trackLiveBeauty = new TrackLiveBeauty();
        Trackers.getInstance().sendTrackData(trackLiveBeauty);
    }

    /**
     * Unlike trackViewQuit, this method stores the caller's timestamp unchanged, so its format and
     * clock come from the caller.
     */
    public static void trackLiveView(String from, String live_uid, String timestamp, String uid) {
        TrackLiveView trackLiveView = new TrackLiveView();
        trackLiveView.from = from;
        trackLiveView.live_uid = live_uid;
        trackLiveView.uid = uid;
        trackLiveView.timestamp = timestamp;
        Trackers.getInstance().sendTrackData(trackLiveView);
    }

    public static void trackLiveEnd() {
        TrackLiveEnd trackLiveEnd = new TrackLiveEnd();
        Trackers.getInstance().sendTrackData(trackLiveEnd);
    }

    public static void trackLiveStartBeauty() {
        TrackLiveStartBeauty trackLiveStartBeauty = new TrackLiveStartBeauty();
        Trackers.getInstance().sendTrackData(trackLiveStartBeauty);
    }

    public static void trackLiveStart() {
        TrackLiveStart trackLiveStart = new TrackLiveStart();
        Trackers.getInstance().sendTrackData(trackLiveStart);
    }
}
