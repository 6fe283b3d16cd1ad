/*
 * Base responder for network replies. parse stores the raw body, turns it into a JSON object and
 * hands both to the subclass's parseData, then logs the request's url key when that step fails or
 * the body is empty. checkSuccess separately reads the error code and message from the JSON and
 * treats a code of 0 as success.
 */
package com.seldato.chatlive.common.network;

import android.text.TextUtils;
import android.util.Log;

import com.quavatro.ingkee.network.http.responser.BaseResponser;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONObject;

public abstract class ChatBaseInkeResponser extends BaseResponser {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected final String DM_ERROR = "dm_error";
    protected final String ERROR_MSG = "error_msg";
    protected final String EXPIRE_TIME = "expire_time";
    protected final int DEFAULT_ERROR_CODE = 0;
    protected final String DEFAULT_ERROR_MSG = "";
    private volatile String responseBody;

    public abstract boolean parseData(String responseBody, JSONObject jsonObject);

    @Override
    public void parse(String responseBody) {
        if (PatchProxy.proxy(new Object[]{responseBody}, this, changeQuickRedirect, false, 11754, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        boolean isParsed = false;
        this.responseBody = responseBody;
        try {
            JSONObject jsonObject = parseJsonObject(responseBody);
            // For a non-empty body, this branch runs when parseData returns false. For an empty
            // body isParsed is still false, so the branch always runs and parseData is never
            // called.
            if (!TextUtils.isEmpty(responseBody) ? !parseData(responseBody, jsonObject) : !isParsed) {
                String urlKey;
                // The url key comes from the BuilderConfig annotation on the request parameter
                // class, and its name is preferred over its url. Without that annotation config is
                // null, and the resulting exception lands in the catch below.
                com.quavatro.ingkee.network.builder.UrlBuilder.BuilderConfig config = param.getClass().getAnnotation(com.quavatro.ingkee.network.builder.UrlBuilder.BuilderConfig.class);
                if (!config.name().isEmpty()) {
                    urlKey = config.name();
                } else {
                    urlKey = config.url();
                }
                Log.e("IKNetwork", "Gson parse error url or urlKey:" + urlKey + "-- is request success?" + isSuccess());
            }
        } catch (Exception e) {
            Log.e("ChatBaseInkeResponser", "parser:error: " + e.getMessage());
        }
    }

    @Override
    public boolean checkSuccess(JSONObject json) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 11755, new Class[]{JSONObject.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (json == null) {
            return false;
        } else {
            // Example: {"dm_error":0} gives true, while {"dm_error":500} stores 500 in errorCode
            // and gives false; a missing dm_error counts as 0.
            this.errorCode = json.optInt("dm_error", 0);
            this.errorMessage = json.optString("error_msg", "");
            return this.errorCode == 0;
        }
    }
}
