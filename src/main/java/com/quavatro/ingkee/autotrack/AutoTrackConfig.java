/*
 * Holds the settings a host app passes when starting auto-tracking: identity strings, upload and
 * config endpoints, tokens, retry interval, debug switch, extra pairs and an optional shared
 * OkHttp client. AutoTrackManager reads these fields directly, and toString renders them as JSON
 * for logging.
 */
package com.quavatro.ingkee.autotrack;

import java.util.HashMap;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化autotrack的参数。
 */
public class AutoTrackConfig {

    /**
     * Identity and endpoint strings default to empty rather than null, so toString never writes a
     * null value for them.
     */
    public String appid = "";
    public String biz = "";
    public String cv = "";
    public String lc = "";
    public String uid = "";
    public String cc = "";
    public String devi = "";
    public String smid = "";
    public String oaid = "";
    //程序启动后发送失败的数据的重试上传间隔，单位秒
    public int retryInterval;

    public String uploadUrl = "";
    public String configUrl = "";

    public String appToken = "";
    public String userToken = "";

    //默认为false，true表示为debug模式
    public boolean debuggable = false;

    public HashMap<String, String> extras;
    //业务自己封装的okhttpclient，可以在这里传入，以便autotrack使用
    public OkHttpClient httpClient;


    @Override
    public String toString() {
        // Builds a JSON string of the settings; debuggable is not written, and extras and
        // httpClient are written as their toString text only when non-null.
        JSONObject obj = new JSONObject();
        try {
            obj.put("appid", appid);
            obj.put("cv", cv);
            obj.put("lc", lc);
            obj.put("uid", uid);
            obj.put("cc", cc);
            obj.put("devi", devi);
            obj.put("smid", smid);
            obj.put("oaid", oaid);
            obj.put("retryInterval", retryInterval);
            obj.put("uploadUrl", uploadUrl);
            obj.put("configUrl", configUrl);
            obj.put("appToken", appToken);
            obj.put("userToken", userToken);
            obj.put("biz", biz);
            if (null != extras) {
                obj.put("extras", extras.toString());
            }
            if (null != httpClient) {
                obj.put("httpClient", httpClient.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}
