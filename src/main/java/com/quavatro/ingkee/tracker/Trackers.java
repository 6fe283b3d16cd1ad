/*
 * Singleton that turns annotated beans into JSON log entries, keeps them in a bounded in-memory
 * buffer and posts them in batches to the configured URL from one background thread. Real-time
 * events queue an immediate upload; others start a single delayed upload. A failed post puts its
 * batch back at the head of the buffer. The buffer's own lock guards the entries, and the instance
 * lock guards init and the pending delayed task.
 */
package com.quavatro.ingkee.tracker;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.quavatro.ingkee.atom.AtomManager;
import com.quavatro.ingkee.atom.AtomModel;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 埋点入口：把打了 {@link Track} 的 bean 转成日志，实时日志立即上报，其余攒批后在
 * {@link TrackConfig#timeoutMillis} 内上报；缓冲最多 {@link TrackConfig#maxSize} 条，超出丢最旧的。
 * init 之前发送的日志先缓存，init 后一并上报。
 */
public class Trackers {
    private static final String TAG = "Trackers";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Trackers sInstance = new Trackers();

    /**
     * Holds entries oldest first and trims from the front whenever it grows past
     * TrackConfig.maxSize. For example, with a maxSize of 3 and a, b, c buffered, adding d leaves
     * b, c, d.
     */
    private final List<JSONObject> mBuffer = new ArrayList<>();
    /**
     * A single worker thread, so uploads never overlap and batches go out in order.
     */
    private final ScheduledExecutorService mExecutor = Executors.newSingleThreadScheduledExecutor();
    private final Gson mGson = new Gson();
    private volatile TrackerConfig mConfig;
    /**
     * Assigned in init before the volatile mConfig, so a thread that sees a non-null config also
     * sees this client.
     */
    private OkHttpClient mClient;
    /**
     * The one delayed upload: while it is set and not done, further batched events start no new
     * timer.
     */
    private ScheduledFuture<?> mPendingFlush;

    public static Trackers getInstance() {
        return sInstance;
    }

    private Trackers() {
    }

    /**
     * 由应用启动时调用一次；之后缓存中的日志开始上报。
     */
    public synchronized void init(TrackerConfig config) {
        if (config.context != null) {
            // Hands over the application context rather than the given one, so no activity is
            // kept.
            TrackConfig.setContext(config.context.getApplicationContext());
        }
        mClient = config.httpClient != null ? config.httpClient : new OkHttpClient();
        mConfig = config;
        // Entries queued before init are sent now instead of waiting for the next event.
        synchronized (mBuffer) {
            if (mBuffer.isEmpty()) {
                return;
            }
        }
        flush();
    }

    public TrackerConfig getTrackerConfig() {
        return mConfig;
    }

    public void sendTrackData(Object bean) {
        if (bean == null) {
            return;
        }
        // The annotation supplies the event id, the type name and whether to send at once.
        Track track = bean.getClass().getAnnotation(Track.class);
        if (track == null) {
            Log.w(TAG, bean.getClass().getName() + " has no @Track, dropped");
            return;
        }
        sendTrackData(bean, track.md_eid(), LogType.getName(track.md_etype()), track.isRealTime());
    }

    public void sendTrackData(Object bean, String eid, String etype, boolean isRealTime) {
        // A null bean or an empty event id is ignored without any log.
        if (bean == null || TextUtils.isEmpty(eid)) {
            return;
        }
        JSONObject log = new JSONObject();
        try {
            log.put("md_eid", eid);
            log.put("md_etype", etype);
            // The bean is serialized with Gson and parsed back, so its fields become the md_einfo
            // object by field name. A bean whose JSON is not an object, such as a String, throws
            // here and the event is dropped.
            log.put("md_einfo", new JSONObject(mGson.toJson(bean)));
            log.put("md_etime", String.valueOf(System.currentTimeMillis()));
            TrackerConfig config = mConfig;
            // Reads mConfig once; before init the user id is empty.
            log.put("md_userid", config == null ? "" : config.getUid());
        } catch (JSONException e) {
            Log.e(TAG, "track " + eid + " failed", e);
            return;
        }
        synchronized (mBuffer) {
            mBuffer.add(log);
            while (mBuffer.size() > TrackConfig.maxSize) {
                mBuffer.remove(0);
            }
        }
        // A real-time event also carries out every queued entry, because upload drains the whole
        // buffer.
        if (isRealTime) {
            flush();
        } else {
            scheduleFlush();
        }
    }

    /**
     * url 加上参数，值做 URL 编码；url 已带 query 时用 & 连接。
     */
    public String makeUrl(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url) || params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() != null) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return builder.build().toString();
    }

    private synchronized void scheduleFlush() {
        // Runs under the instance lock, so two threads cannot both find no pending task and
        // schedule two.
        if (mPendingFlush == null || mPendingFlush.isDone()) {
            mPendingFlush = mExecutor.schedule(this::upload, TrackConfig.timeoutMillis, TimeUnit.MILLISECONDS);
        }
    }

    private void flush() {
        // Queued on the same single thread, so it runs after any upload already under way.
        mExecutor.execute(this::upload);
    }

    private void upload() {
        TrackerConfig config = mConfig;
        // Before init, or without an upload URL, entries stay in the buffer for a later init or
        // event to send.
        if (config == null || TextUtils.isEmpty(config.getUploadUrl())) {
            return;
        }
        List<JSONObject> batch;
        synchronized (mBuffer) {
            if (mBuffer.isEmpty()) {
                return;
            }
            // Takes and clears the whole buffer under the lock, so entries added during the post
            // go into the next batch.
            batch = new ArrayList<>(mBuffer);
            mBuffer.clear();
        }
        JSONArray body = new JSONArray(batch);
        Request request = new Request.Builder()
                .url(makeUrl(config.getUploadUrl(), atomParams()))
                .post(RequestBody.create(JSON, body.toString()))
                .build();
        boolean ok = false;
        // Any exception counts as a failed post, the same as a non-2xx reply.
        try (Response response = mClient.newCall(request).execute()) {
            ok = response.isSuccessful();
        } catch (Exception e) {
            Log.w(TAG, "upload failed: " + e);
        }
        if (config.isDebuggable()) {
            Log.i(TAG, "upload " + batch.size() + " logs, success=" + ok);
        }
        if (!ok) {
            // 失败的日志放回队首，下一次上报时重试
            synchronized (mBuffer) {
                // Re-adding the batch at index 0 keeps the original order ahead of newer entries;
                // the trim after it drops the oldest first, so when the buffer overflows the
                // failed entries are the first to be lost.
                mBuffer.addAll(0, batch);
                while (mBuffer.size() > TrackConfig.maxSize) {
                    mBuffer.remove(0);
                }
            }
            scheduleFlush();
        }
    }

    @SuppressWarnings("unchecked")
    private Map<String, String> atomParams() {
        try {
            AtomModel model = AtomManager.getInstance().getAtomModel();
            return model == null ? null : model.toNewMap();
        } catch (RuntimeException e) {
            // 原子参数未初始化时只发不带公共参数的请求
            return null;
        }
    }
}
