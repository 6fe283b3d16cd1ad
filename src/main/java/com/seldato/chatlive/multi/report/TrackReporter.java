/*
 * Turns JSON report strings into tracking events. reportFromJson reads "keyname", lower-cases it
 * and dispatches on it. A send-bitrate report is parsed from its nested "value" string and sent by
 * reportPublishStatus. A player-log report's "PlayerLog" array becomes PlayerLogModel items that
 * reportPlayerLogs sends one by one. A player-open report is posted on the default EventBus
 * instead of being tracked, and a network report is copied field by field with the user id added.
 * reportPlayerOpen is called directly with a status and duration, and every event leaves through
 * Trackers.getInstance().sendTrackData.
 */
package com.seldato.chatlive.multi.report;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.seldato.chatlive.common.track.TrackLiveStreamNetwork;
import com.seldato.chatlive.common.track.TrackLiveStreamOpen;
import com.seldato.chatlive.common.track.TrackLiveStreamPlayerlog;
import com.seldato.chatlive.common.track.TrackLiveStreamPush;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.multi.entity.LivePublishStatusModel;
import com.seldato.chatlive.multi.entity.PlayerLogModel;
import com.seldato.chatlive.multi.entity.PlayerOpenInfoModel;
import com.quavatro.ingkee.mechanism.http.IpAddressManager;
import com.quavatro.ingkee.tracker.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackReporter {
    /**
     * Consulted at the start of each method; when a patch handles the call, the method returns
     * without doing its own work.
     */
    public static ChangeQuickRedirect patchRedirect;

    public static void reportFromJson(String jsonString) {
        if (PatchProxy.proxy(new Object[]{jsonString}, null, patchRedirect, true, 4568, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        // Everything sits in one try, so text that is not JSON, a top-level array, a non-string
        // "keyname" or a wrong "PlayerLog" type all throw and end in the catch below with nothing
        // sent.
        try {
            JsonParser jsonParser = new JsonParser();
            JsonObject jsonObject = jsonParser.parse(jsonString).getAsJsonObject();
            if (jsonObject != null && jsonObject.has("keyname")) {
                String keyName = jsonObject.get("keyname").getAsString();
                if (!TextUtils.isEmpty(keyName)) {
                    // Lower-casing lets "PlayerLog", "playerlog" and "PLAYERLOG" all select the
                    // same branch; an unknown key matches none and nothing is sent.
                    String lowerKeyName = keyName.toLowerCase(Locale.getDefault());
                    Gson gson = new Gson();
                    // Here "value" is itself a JSON string holding an object, for example
                    // {"keyname":"MultiMediaSendBitrate","value":"{\"bitrate\":800}"}, so it is
                    // parsed a second time before Gson maps it.
                    if ("multimediasendbitrate".equals(lowerKeyName)) {
                        if (jsonObject.has("value")) {
                            String valueString = jsonObject.get("value").getAsString();
                            if (!TextUtils.isEmpty(valueString)) {
                                reportPublishStatus(gson.fromJson(jsonParser.parse(valueString).getAsJsonObject(), LivePublishStatusModel.class));
                            }
                        }
                    } else if ("playerlog".equals(lowerKeyName)) {
                        if (jsonObject.has("PlayerLog")) {
                            JsonArray jsonArray = jsonObject.get("PlayerLog").getAsJsonArray();
                            // An empty array returns early, so no player-log events and no IP
                            // lookup happen.
                            if (jsonArray == null || jsonArray.size() < 1) {
                                return;
                            }
                            // The anonymous TypeToken subclass keeps the element type, so Gson
                            // builds PlayerLogModel objects rather than generic maps.
                            reportPlayerLogs((ArrayList) new Gson().fromJson(jsonArray, new TypeToken<ArrayList<PlayerLogModel>>() {
                            }.getType()));
                        }
                    } else if ("playeropeninfo".equals(lowerKeyName)) {
                        // Unlike the other branches, the whole top-level object is mapped here,
                        // and it only goes to EventBus subscribers; no tracking event is sent.
                        PlayerOpenInfoModel detail_info = gson.fromJson(jsonObject, PlayerOpenInfoModel.class);
                        EventBus.getDefault().post(detail_info);
                    } else if ("live_stream_network".equals(lowerKeyName)) {
                        TrackLiveStreamNetwork network = new TrackLiveStreamNetwork();
                        try {
                            // The original string is read again with org.json; optString gives ""
                            // for any missing key, and if parsing fails the fields stay unset but
                            // the event is still sent.
                            JSONObject jSONObject = new JSONObject(jsonString);
                            network.stream_status = jSONObject.optString("stream_status");
                            network.sync_report = jSONObject.optString("sync_report");
                            network.start_time = jSONObject.optString("start_time");
                            network.end_time = jSONObject.optString("end_time");
                            network.custom_network = jSONObject.optString("custom_network");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        network.user_id = "" + LoginManager.getInstance().getUid();
                        Trackers.getInstance().sendTrackData(network);
                    }
                }
            }
        } catch (Exception e) {
            // Malformed reports are ignored.
        }
    }

    /**
     * Copies the parsed publish status into one push event, turning numbers into strings.
     */
    private static void reportPublishStatus(LivePublishStatusModel liveInfo) {
        if (PatchProxy.proxy(new Object[]{liveInfo}, null, patchRedirect, true, 4569, new Class[]{LivePublishStatusModel.class}, Void.class).isSupported) {
            return;
        }
        TrackLiveStreamPush trackLiveStreamPush = new TrackLiveStreamPush();
        trackLiveStreamPush.live_id = "" + liveInfo.getStreamid();
        // The timestamp is the send time in milliseconds, not a value taken from the report.
        trackLiveStreamPush.timestamp = "" + System.currentTimeMillis();
        trackLiveStreamPush.bitrate = "" + liveInfo.getBitrate();
        trackLiveStreamPush.encoder = String.valueOf(liveInfo.getEncoder());
        trackLiveStreamPush.connect = String.valueOf(liveInfo.getConnect());
        trackLiveStreamPush.stream_type = liveInfo.getStream_type();
        trackLiveStreamPush.server_ip = liveInfo.getServer_ip();
        trackLiveStreamPush.domain = liveInfo.getDomain();
        trackLiveStreamPush.resolution = liveInfo.getResolution();
        trackLiveStreamPush.fps = liveInfo.getFps();
        trackLiveStreamPush.delaytime = liveInfo.getDelaytime();
        trackLiveStreamPush.capturefps = liveInfo.getCapturefps();
        trackLiveStreamPush.expos_value = liveInfo.getExposure_value() + "";
        trackLiveStreamPush.expos_point = liveInfo.getExposure_point();
        trackLiveStreamPush.custom = liveInfo.getCustom();
        Trackers.getInstance().sendTrackData(trackLiveStreamPush);
    }

    /**
     * Sends one event per non-null log entry; null entries are skipped, and a null or empty list
     * sends nothing.
     */
    private static void reportPlayerLogs(ArrayList<PlayerLogModel> playerLogModels) {
        if (PatchProxy.proxy(new Object[]{playerLogModels}, null, patchRedirect, true, 4570, new Class[]{ArrayList.class}, Void.class).isSupported) {
            return;
        }
        if (playerLogModels != null && playerLogModels.size() >= 1) {
            // The client IP is looked up once, before the loop, and shared by every event in the
            // batch.
            String cip = IpAddressManager.getInstance().getIpAddress();
            for (int i = 0; i < playerLogModels.size(); i++) {
                PlayerLogModel item = playerLogModels.get(i);
                if (item != null) {
                    TrackLiveStreamPlayerlog trackLiveStreamPlayerlog = new TrackLiveStreamPlayerlog();
                    trackLiveStreamPlayerlog.live_id = item.getId();
                    // live_type is always sent as "0", whatever the entry holds.
                    trackLiveStreamPlayerlog.live_type = "0";
                    trackLiveStreamPlayerlog.bitrate = String.valueOf(item.getBitrate());
                    trackLiveStreamPlayerlog.buf_d = String.valueOf(item.getBuf_d());
                    trackLiveStreamPlayerlog.buf_t = String.valueOf(item.getBuf_t());
                    trackLiveStreamPlayerlog.buf_v_d = String.valueOf(item.getBuf_v_d());
                    trackLiveStreamPlayerlog.buf_v_t = String.valueOf(item.getBuf_v_t());
                    trackLiveStreamPlayerlog.connect = String.valueOf(item.getConn());
                    trackLiveStreamPlayerlog.domain = String.valueOf(item.getDomain());
                    trackLiveStreamPlayerlog.height = String.valueOf(item.getHeight());
                    trackLiveStreamPlayerlog.width = String.valueOf(item.getWidth());
                    trackLiveStreamPlayerlog.cip = cip;
                    trackLiveStreamPlayerlog.optimize = String.valueOf(item.isOptimize());
                    trackLiveStreamPlayerlog.server = item.getServer();
                    trackLiveStreamPlayerlog.start_time = String.valueOf(item.getStart());
                    trackLiveStreamPlayerlog.end_time = String.valueOf(item.getFinish());
                    trackLiveStreamPlayerlog.status = String.valueOf(item.getStatus());
                    trackLiveStreamPlayerlog.pz_buff = String.valueOf(item.getPz_buff());
                    trackLiveStreamPlayerlog.pz_diff = String.valueOf(item.getPz_diff());
                    trackLiveStreamPlayerlog.stream_type = item.getStream_type();
                    trackLiveStreamPlayerlog.player_buff = String.valueOf(item.getPlayer_buff());
                    trackLiveStreamPlayerlog.custom = item.getCustom();
                    Trackers.getInstance().sendTrackData(trackLiveStreamPlayerlog);
                }
            }
            return;
        }
    }

    /**
     * Called directly rather than from reportFromJson. Domain, server and detail_time come from
     * playerOpenInfo, which must be non-null, and status and durationMS are sent as decimal
     * strings.
     */
    public static void reportPlayerOpen(PlayerOpenInfoModel playerOpenInfo, int status, long durationMS) {
        if (PatchProxy.proxy(new Object[]{playerOpenInfo, new Integer(status), new Long(durationMS)}, null, patchRedirect, true, 4571, new Class[]{PlayerOpenInfoModel.class, Integer.class, Long.class}, Void.class).isSupported) {
            return;
        }
        TrackLiveStreamOpen trackLiveStreamOpen = new TrackLiveStreamOpen();
        trackLiveStreamOpen.domain = playerOpenInfo.getDomain();
        trackLiveStreamOpen.server = playerOpenInfo.getServer();
        trackLiveStreamOpen.detail_time = playerOpenInfo.getDetail_time();
        trackLiveStreamOpen.duration_ms = String.valueOf(durationMS);
        trackLiveStreamOpen.status = String.valueOf(status);
        Trackers.getInstance().sendTrackData(trackLiveStreamOpen);
    }
}
