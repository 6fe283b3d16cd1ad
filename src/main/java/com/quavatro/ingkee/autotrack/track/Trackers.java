/*
 * Wraps each payload in a JSON record of the common fields plus type, table, time and data. The
 * record goes either to an HTTP post or to a queue held as one JSON array string in
 * SharedPreferences. Upload callbacks write unconfirmed batches back through savePending, and
 * every queue change goes through the synchronized savePending and takePending. getAutoTrackConfig
 * separately fetches the upload rule list for a listener. init must run first; before it, queued
 * records are dropped.
 */
package com.quavatro.ingkee.autotrack.track;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quavatro.ingkee.autotrack.AutoTrackConfig;
import com.quavatro.ingkee.autotrack.AutoTrackConstants;
import com.quavatro.ingkee.autotrack.AutoTrackManager;
import com.quavatro.ingkee.autotrack.model.AutoTrackRequest;
import com.quavatro.ingkee.autotrack.model.AutoTrackResponse;
import com.quavatro.ingkee.autotrack.network.NetworkManager;
import com.quavatro.ingkee.autotrack.utils.AutoTrackLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 自动埋点的上报：立即发送的数据直接 POST 到上报地址；不立即发送的和发送失败的存进本地，
 * 由定时的 sendFailedAutoTrackData 重传。本地最多保留 {@link #MAX_PENDING} 条，超出丢最旧的。
 */
public class Trackers {
    private static final String PREFS = "autotrack_pending";
    private static final String KEY_PENDING = "pending";
    private static final int MAX_PENDING = 1000;
    private static final Gson GSON = new Gson();

    /**
     * Null until init; savePending then does nothing and takePending returns an empty list.
     */
    private static SharedPreferences sPrefs;

    public interface AutoTrackConfigChangeListener {
        /** uploadList：允许上报的页面名/xpath 正则；为 null 表示沿用原配置。 */
        void onConfigChange(List<String> uploadList);
    }

    public static synchronized void init(Context context) {
        sPrefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Defaults to sending immediately.
     */
    public static void sendAutoTrackData(Object data, String type, String tableName) {
        sendAutoTrackData(data, type, tableName, true);
    }

    public static void sendAutoTrackData(Object data, String type, String tableName, boolean immediately) {
        JSONObject record;
        try {
            record = TrackAtomManager.getInstance().getAtom();
            record.put("type", type);
            record.put("table", tableName);
            record.put("time", String.valueOf(System.currentTimeMillis()));
            // data goes through Gson and back into a JSONObject, so it must serialize to a JSON
            // object; a String or a list raises JSONException, and the record is logged and
            // dropped.
            record.put("data", new JSONObject(GSON.toJson(data)));
        } catch (JSONException e) {
            AutoTrackLogger.e("build auto track data failed: " + e);
            return;
        }
        if (immediately) {
            upload(Collections.singletonList(record));
        } else {
            savePending(Collections.singletonList(record));
        }
    }

    /**
     * 取出本地积存的数据一次发送，失败的再存回去。
     */
    public static void sendFailedAutoTrackData() {
        // Two overlapping calls cannot both get the same records, because takePending empties the
        // queue under the class lock.
        List<JSONObject> pending = takePending();
        if (!pending.isEmpty()) {
            upload(pending);
        }
    }

    /**
     * 配置地址返回 {"dm_error":0,"data":["正则",…]}；配置地址为空或请求失败时不回调。
     */
    public static void getAutoTrackConfig(final AutoTrackConfigChangeListener listener) {
        AutoTrackConfig config = AutoTrackManager.getInstance().getAutoTrackConfig();
        // No config, no config URL or no listener means no request at all.
        if (config == null || TextUtils.isEmpty(config.configUrl) || listener == null) {
            return;
        }
        AutoTrackRequest request = new AutoTrackRequest();
        request.reqUrl = config.configUrl;
        request.reqType = NetworkManager.REQ_TYPE.GET;
        NetworkManager.getInstance().getAsyncHttp(request, new AutoTrackResponse<List<String>>() {
            @Override
            public void parserBody(String body, JSONObject json) {
                // A missing dm_error reads as -1 and counts as failure, as does a missing data
                // array; in either case no list is set.
                JSONArray array = json.optInt("dm_error", -1) == 0 ? json.optJSONArray("data") : null;
                if (array != null) {
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        // Entries that are not strings are added in their text form.
                        list.add(array.optString(i));
                    }
                    resultEntity = list;
                }
            }
        }, new NetworkManager.AutoTrackCallback<List<String>>() {
            @Override
            public void onFailure(int errorCode) {
                AutoTrackLogger.e("get auto track config failed: " + errorCode);
            }

            @Override
            public void onSuccess(List<String> result) {
                listener.onConfigChange(result);
            }
        });
    }

    private static void upload(final List<JSONObject> records) {
        // With no upload URL the records go back into the queue unsent.
        if (TextUtils.isEmpty(AutoTrackConstants.AUTO_TRACK_UPLOAD_URL)) {
            savePending(records);
            return;
        }
        AutoTrackRequest request = new AutoTrackRequest();
        request.reqUrl = AutoTrackConstants.AUTO_TRACK_UPLOAD_URL;
        request.reqType = NetworkManager.REQ_TYPE.POST;
        request.buildType = NetworkManager.BUILD_TYPE.BYTE;
        request.extInfo = new HashMap<>();
        // The body is all records as one JSON array in UTF-8 bytes.
        request.extInfo.put("body", new JSONArray(records).toString().getBytes(StandardCharsets.UTF_8));
        NetworkManager.getInstance().postAsyncHttp(request, new AutoTrackResponse<Boolean>() {
            @Override
            public void parserBody(String body, JSONObject json) {
                // Only dm_error 0 counts as delivered.
                resultEntity = json.optInt("dm_error", -1) == 0;
            }
        }, new NetworkManager.AutoTrackCallback<Boolean>() {
            @Override
            public void onFailure(int errorCode) {
                AutoTrackLogger.e("auto track upload failed: " + errorCode);
                savePending(records);
            }

            @Override
            public void onSuccess(Boolean ok) {
                // A false or missing result also re-queues, so only a confirmed post lets the
                // records go.
                if (!Boolean.TRUE.equals(ok)) {
                    savePending(records);
                }
            }
        });
    }

    /**
     * Synchronized so concurrent saves and takes do not lose each other's records in the
     * read-modify-write of one stored string.
     */
    private static synchronized void savePending(List<JSONObject> records) {
        if (sPrefs == null) {
            return;
        }
        JSONArray all = readPending();
        for (JSONObject record : records) {
            all.put(record);
        }
        JSONArray kept = new JSONArray();
        // Keeps the newest MAX_PENDING entries: with 1005 stored the copy starts at index 5; with
        // 3 it starts at 0 and keeps all.
        for (int i = Math.max(0, all.length() - MAX_PENDING); i < all.length(); i++) {
            kept.put(all.opt(i));
        }
        sPrefs.edit().putString(KEY_PENDING, kept.toString()).apply();
    }

    private static synchronized List<JSONObject> takePending() {
        List<JSONObject> list = new ArrayList<>();
        if (sPrefs == null) {
            return list;
        }
        JSONArray all = readPending();
        for (int i = 0; i < all.length(); i++) {
            // Entries that are not objects are skipped.
            JSONObject record = all.optJSONObject(i);
            if (record != null) {
                list.add(record);
            }
        }
        // Cleared before the caller uploads; only records re-queued by a failed upload come back.
        sPrefs.edit().remove(KEY_PENDING).apply();
        return list;
    }

    /**
     * Callers hold the class lock and have checked sPrefs; unreadable stored text yields an empty
     * array, so the next save starts from an empty queue.
     */
    private static JSONArray readPending() {
        try {
            return new JSONArray(sPrefs.getString(KEY_PENDING, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }
}
