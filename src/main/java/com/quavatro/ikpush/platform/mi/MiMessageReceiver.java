/*
 * Forwards MiPush callbacks as push type 3. Pass-through content goes to PassThroughHandler,
 * clicked notification content goes to NotificationHandler, and the ID from a successful register
 * result goes to RegisterHelper for MiLoader's stored uid. Arrived notifications are only logged.
 */
package com.quavatro.ikpush.platform.mi;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.quavatro.ikpush.handler.notification.NotificationHandler;
import com.quavatro.ikpush.handler.passthrough.PassThroughHandler;
import com.quavatro.ikpush.register.RegisterHelper;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MiMessageReceiver extends PushMessageReceiver
{
    private static final String TAG = "MiMessageReceiver";

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage)
    {
        PassThroughHandler.handle(context, 3, miPushMessage.getContent());
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage)
    {
        super.onNotificationMessageClicked(context, miPushMessage);

        NotificationHandler.handle(context, 3, miPushMessage.getContent());
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage)
    {
        super.onNotificationMessageArrived(context, miPushMessage);

        Log.d(TAG, "onNotificationMessageArrived: " + miPushMessage.getContent());
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage commandMessage)
    {
        String cmd = commandMessage.getCommand();

        List<String> arguments = commandMessage.getCommandArguments();
        // The registration ID is the first command argument. A null or empty list yields null,
        // which the empty check below rejects.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);

        // All three must hold: the command is register, the result code is 0 and an ID is present.
        // Other commands and failed results are ignored.
        if ("register".equals(cmd) && commandMessage.getResultCode() == 0L && !TextUtils.isEmpty(cmdArg1))
        {
            // No ID is sent while uid is 0, which is the case before register or after a matching
            // unregister.
            if (MiLoader.uid > 0)
            {
                RegisterHelper.register(context, MiLoader.uid, 3, cmdArg1);
            }
        }
    }
}
