/*
 * Receives SDK callbacks and forwards each one as push type 2. Custom messages go to
 * PassThroughHandler, opened notifications that carry extras go to NotificationHandler, and new
 * registration IDs go to RegisterHelper for the uid stored in JPushLoader.
 */
package com.quavatro.ikpush.platform.jpush;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.quavatro.ikpush.handler.notification.NotificationHandler;
import com.quavatro.ikpush.handler.passthrough.PassThroughHandler;
import com.quavatro.ikpush.register.RegisterHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushMessageReceiver2 extends JPushMessageReceiver
{
    @Override
    public void onMessage(Context context, CustomMessage customMessage)
    {
        super.onMessage(context, customMessage);

        // The message body is passed when it parses as a JSON object. Otherwise the extra field is
        // passed, even if it is empty or not JSON.
        PassThroughHandler.handle(context, 2, isJsonString(customMessage.message) ? customMessage.message : customMessage.extra);
    }

    /**
     * Only a JSON object counts. A JSON array or any parse failure returns false, and null or
     * empty input returns false without parsing.
     */
    private static boolean isJsonString(String content)
    {
        if (TextUtils.isEmpty(content)) {
            return false;
        }

        try
        {
            new JSONObject(content);
            return true;
        }
        catch (JSONException e)
        {}

        return false;
    }

    @Override
    public void onRegister(Context context, String registrationId)
    {
        if (TextUtils.isEmpty(registrationId)) {
            return;
        }

        // uid is 0 before register and after a matching unregister, so an ID that arrives then is
        // dropped.
        if (JPushLoader.uid > 0)
        {
            RegisterHelper.register(context, JPushLoader.uid, 2, registrationId);
        }
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage)
    {
        if (notificationMessage != null && !TextUtils.isEmpty(notificationMessage.notificationExtras)) {

            NotificationHandler.handle(context, 2, notificationMessage.notificationExtras);
        } else super.onNotifyMessageOpened(context, notificationMessage);
    }
}
