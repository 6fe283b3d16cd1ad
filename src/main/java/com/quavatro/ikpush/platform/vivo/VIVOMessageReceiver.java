/*
 * Forwards vivo push callbacks as push type 10. A clicked notification's skip content goes to
 * NotificationHandler, and a new registration ID goes to RegisterHelper for the uid stored in
 * VivoLoader.
 */
package com.quavatro.ikpush.platform.vivo;

import android.content.Context;
import android.text.TextUtils;

import com.quavatro.ikpush.handler.notification.NotificationHandler;
import com.quavatro.ikpush.register.RegisterHelper;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class VIVOMessageReceiver extends OpenClientPushMessageReceiver
{
    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage upsNotificationMessage)
    {
        NotificationHandler.handle(context, 10, upsNotificationMessage.getSkipContent());
    }

    @Override
    public void onReceiveRegId(Context context, String regId)
    {
        if (TextUtils.isEmpty(regId)) {
            return;
        }

        // An ID that arrives before register, or after a matching unregister has reset uid to 0,
        // is dropped.
        if (VivoLoader.uid > 0)
        {
            RegisterHelper.register(context, VivoLoader.uid, 10, regId);
        }
    }
}
