/*
 * Settings that the app fills in and passes to Trackers.init. Trackers reads uploadUrl, uid and
 * debuggable at each send, so later changes apply to later events, while httpClient is read only
 * during init.
 */
package com.quavatro.ingkee.tracker;

import android.content.Context;

import okhttp3.OkHttpClient;

/**
 * 埋点模块配置：日志上报地址、当前用户和调试开关。
 */
public class TrackerConfig {
    /** 应用的 Context，init 时交给 TrackConfig。 */
    public Context context;
    /**
     * 日志上报地址（.../log/upload），公共参数由 Trackers 拼接。
     */
    public String uploadUrl;
    /**
     * Volatile and empty at first, so events sent before a user is set carry an empty md_userid,
     * and a uid set on another thread is seen by the next event.
     */
    public volatile String uid = "";
    public boolean debuggable;
    /**
     * 可选，业务自己的 client；为空时 Trackers 自建。
     */
    public OkHttpClient httpClient;

    public String getUploadUrl() {
        return uploadUrl;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isDebuggable() {
        return debuggable;
    }
}
