/*
 * Sends a user's push token to a server, and can send the user's request again without a token.
 * register and unregister drop any uid of zero or below, log the call, and hand the send to
 * PushUtils.runInNewThread. Both requests come from buildRequest, which reads the channel URL,
 * extras, app ID and app key from PushManager's config and adds device fields. register adds a
 * one-item meta list holding the push type and token, while unregister sends the base fields only.
 * Network results are only logged, with no retry.
 */
package com.quavatro.ikpush.register;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.wellara.core.network.IKNetworkManager;
import com.quavatro.ingkee.mechanism.http.BaseModel;
import com.wellara.core.network.model.BaseRequest;
import com.wellara.core.network.model.BaseResponse;
import com.quavatro.ikpush.PushManager;
import com.quavatro.ikpush.utils.BuildProps;
import com.quavatro.ikpush.utils.PushUtils;
import com.quavatro.ingkee.json.GsonUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class RegisterHelper
{
    /**
     * pushType is the number each loader or receiver passes, such as 2 or 10. The token is sent as
     * given, and an empty one is not filtered here.
     */
    public static void register(final Context context, final int uid, final int pushType, final String token)
    {
        if (uid <= 0) return;

        Log.d("RegisterHelper", String.format(Locale.US, "uid = %d, pushType = %d, token = %s", uid, pushType, token));

        // buildRequest runs inside the lambda, so its config and package lookups happen on
        // whatever thread runInNewThread uses, not on the caller's thread.
        PushUtils.runInNewThread(() -> sendRegister(context, uid, pushType, token));
    }

    private static void sendRegister(Context context, int uid, int pushType, String token)
    {
        BaseRequest request = buildRequest(context, uid);

        ArrayList<Meta> metas = new ArrayList<>(1);
        metas.add(new Meta(pushType, token));

        // meta is a list, so the body can hold several tokens. Here it holds exactly one entry.
        request.reqBody.put("meta", metas);

        IKNetworkManager.getInstance().postAsyncHttp(request, new BaseResponse<>(BaseModel.class), new IKNetworkManager.NetworkCallback() {
            @Override
            public void onFailure(int code) {
                Log.e("RegisterHelper", "register onFailure: " + code);
            }

            @Override
            public void onSuccess(Object o) {
                Log.d("RegisterHelper", "register onSuccess: " + o);
            }
        });
    }

    public static void unregister(final Context context, final int uid)
    {
        if (uid <= 0) return;

        Log.d("RegisterHelper", "unRegister: uid = " + uid);

        PushUtils.runInNewThread(() -> sendUnregister(context, uid));
    }

    private static void sendUnregister(Context context, int uid)
    {
        BaseRequest request = buildRequest(context, uid);

        IKNetworkManager.getInstance().postAsyncHttp(request, new BaseResponse<>(BaseModel.class), new IKNetworkManager.NetworkCallback() {
            @Override
            public void onFailure(int code) {
                Log.e("RegisterHelper", "unRegister onFailure: " + code);
            }

            @Override
            public void onSuccess(Object o) {
                Log.d("RegisterHelper", "unRegister onSuccess: " + o);
            }
        });
    }

    private static BaseRequest buildRequest(Context context, int uid)
    {
        BaseRequest request = new BaseRequest();
        // buildUrl throws if the configured channel is empty. That error is thrown on the sending
        // thread and never reaches the callback's onFailure.
        request.reqUrl = buildUrl(getConfig().getChannel(), getConfig().getExtras());
        request.reqType = IKNetworkManager.REQ_TYPE.POST;
        request.buildType = IKNetworkManager.BUILD_TYPE.JSON;

        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("platform", 2);
        parameters.put("app", getConfig().getAppId());
        parameters.put("version", getVersionCode(context));
        parameters.put("model", Build.BRAND);
        // The uid goes out as a string, while version and notify_enable go out as integers.
        parameters.put("id", String.valueOf(uid));
        parameters.put("device_id", getConfig().getAppKey());
        // rom carries a JSON string produced by GsonUtils, so it is nested as a text value rather
        // than as an object.
        parameters.put("rom", GsonUtils.toJson(BuildProps.getRomInfo()));
        parameters.put("notify_enable", PushUtils.isNotificationEnabled(context) ? 1 : 0);

        request.reqBody = parameters;
        return request;
    }

    // "1.2.10" -> 10210: every part after the first is padded to two digits
    private static int getVersionCode(Context context)
    {
        int versionCode = 0;
        PackageManager pm = context.getPackageManager();
        if (pm == null)
        {
            return 0;
        }

        try
        {
            String versionName = pm.getPackageInfo(context.getPackageName(), 0).versionName;
            StringBuilder sb = new StringBuilder();
            String[] split = versionName.split("\\.");
            for (int i = 0, len = split.length; i < len; i++)
            {
                String item = split[i];
                // A one-digit part gets a leading zero and longer parts are appended as they are.
                // For example, "2.0.1" gives 20001 and "1.123.4" gives 112304, so part lengths
                // decide the place value.
                if (i == 0)
                {
                    sb.append(item);
                }
                else
                {
                    if (item.length() == 1)
                    {
                        sb.append("0").append(item);
                    }
                    else
                    {
                        sb.append(item);
                    }
                }
            }

            // A non-numeric or empty part, a null versionName or a result beyond int range throws,
            // and the catch returns 1 instead. 0 is returned only when there is no PackageManager.
            versionCode = Integer.parseInt(sb.toString());
        }
        catch (Exception e) {
            e.printStackTrace();
            versionCode = 1;
        }

        return versionCode;
    }

    private static String buildUrl(String url, Map<String, String> params)
    {
        if (TextUtils.isEmpty(url))
        {
            throw new IllegalAccessError("URL为空");
        }

        StringBuilder builder = new StringBuilder();

        // A URL that already has query parameters gets "&", and one ending in "?" is kept as it
        // is. Any other URL gets "?": a base ending in ?x=1 becomes ?x=1&, and a base with no
        // query ends in ?.
        if (Uri.parse(url).getQueryParameterNames().size() != 0)
        {
            builder.append(url).append("&");
        }
        else if (url.charAt(url.length() - 1) != '?')
        {
            builder.append(url).append("?");
        }
        else
        {
            builder.append(url);
        }

        if (params != null)
        {
            // Entries with null values are skipped. Values are URL-encoded as UTF-8 but keys are
            // appended unencoded, and the order follows the map's iteration order.
            for (Map.Entry<String, String> next : params.entrySet())
            {
                if (next.getValue() == null)
                {
                    continue;
                }

                String k = next.getKey();
                String v = next.getValue();

                // no separator right after '?' or '&'
                char last = builder.charAt(builder.length() - 1);
                if (last != '?' && last != '&')
                {
                    builder.append("&");
                }

                try
                {
                    builder.append(k)
                            .append("=")
                            .append(URLEncoder.encode(v, "UTF-8"));
                }
                catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }
            }
        }

        return builder.toString();
    }

    private static PushManager.PushConfig getConfig()
    {
        return PushManager.getInstance().getConfig();
    }

    /**
     * One entry of the meta list, holding the push type and token that register was called with.
     */
    private static class Meta implements Serializable
    {
        int push_type;
        String token;

        Meta(int push_type, String token)
        {
            this.push_type = push_type;
            this.token = token;
        }
    }
}
