/*
 * Stand-in for the tongdun device-fingerprint SDK (not served by any registry).
 * onEvent() gives the "black box": here the device's public build fields as Base64 JSON.
 */
package cn.tongdun.android.shell;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public final class FMAgent {
    private FMAgent() {
    }

    public static String onEvent(Context context) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("brand", Build.BRAND);
            jo.put("model", Build.MODEL);
            jo.put("device", Build.DEVICE);
            jo.put("sdk", Build.VERSION.SDK_INT);
            jo.put("package", context.getPackageName());
        } catch (JSONException e) {
            return "";
        }
        return Base64.encodeToString(jo.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
