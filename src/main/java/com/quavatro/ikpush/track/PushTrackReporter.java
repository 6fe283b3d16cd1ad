/*
 * Builds tracking entities for push events and hands each one to
 * Trackers.getInstance().sendTrackData under its own event name ("push_switch_moni", "push_arrive"
 * or "push_click"). Each static method works alone: it fills an entity from the payload
 * JSONObject, the device Build fields or the current notification setting, then sends it. Fields
 * read with optString become "" when the key is absent, so a sparse payload still produces a
 * record.
 */
package com.quavatro.ikpush.track;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import com.quavatro.ikpush.track.entity.TrackPushArrive;
import com.quavatro.ikpush.track.entity.TrackPushClick;
import com.quavatro.ikpush.track.entity.TrackPushSwitchMoni;
import com.quavatro.ikpush.utils.PushUtils;
import com.quavatro.ingkee.tracker.Trackers;

import org.json.JSONObject;

public class PushTrackReporter {

    public static void reportPushSwitch(Context context) {
        TrackPushSwitchMoni switch_moni = new TrackPushSwitchMoni();
        // Records "on" or "off" from PushUtils.isNotificationEnabled, which also yields "off" when
        // the check itself is unavailable at runtime.
        switch_moni.status = PushUtils.isNotificationEnabled(context) ? "on" : "off";
        Trackers.getInstance().sendTrackData(switch_moni, "push_switch_moni", "action", false);
    }

    public static void reportPushArrive(Context context, String channel, JSONObject data) {
        TrackPushArrive track_arrive = new TrackPushArrive();
        track_arrive.action = "1";
        // data must be non-null; msgtime is the payload's own "timestamp" value, while timestamp
        // below is the local arrival time in milliseconds.
        track_arrive.msgtime = data.optString("timestamp");
        track_arrive.source = channel;
        track_arrive.task_id = data.optString("taskid");
        track_arrive.timestamp = String.valueOf(System.currentTimeMillis());
        track_arrive.type = data.optString("type");
        track_arrive.notify_enabled = PushUtils.isNotificationEnabled(context) ? "1" : "0";
        track_arrive.busi_type = data.optString("busi_type");
        Trackers.getInstance().sendTrackData(track_arrive, "push_arrive", "action", false);
    }

    public static void reportPushClick(@NonNull JSONObject json, @NonNull String notify_channel) {
        // 点击上报
        String target = json.optString("link").replace("/", "%2F").replace(":", "%3A");

        TrackPushClick track_click = new TrackPushClick();
        track_click.msgtime = json.optString("timestamp");
        track_click.target = target;
        track_click.task_id = json.optString("taskid");
        track_click.type = json.optString("type");
        track_click.busi_type = json.optString("busi_type");
        track_click.is_notify = "1";
        track_click.notify_channel = notify_channel;
        track_click.brand = Build.BRAND;
        track_click.model = Build.MODEL;
        track_click.incremental = Build.VERSION.INCREMENTAL;
        Trackers.getInstance().sendTrackData(track_click, "push_click", "action", false);
    }

}
