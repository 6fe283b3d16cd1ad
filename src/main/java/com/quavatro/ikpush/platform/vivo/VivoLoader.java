/*
 * Initializes PushClient and turns push on when the device supports it, then reports the current
 * registration ID for a user as push type 10. The static uid is shared with VIVOMessageReceiver,
 * which sends an ID that arrives later.
 */
package com.quavatro.ikpush.platform.vivo;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.quavatro.ikpush.platform.PushPlatform;
import com.quavatro.ikpush.register.RegisterHelper;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

public class VivoLoader extends PushPlatform
{
    protected static int uid;

    @Override
    public void init(Context context)
    {
        if (!PushClient.getInstance(context).isSupport()) {
            return;
        }

        PushClient.getInstance(context).initialize();

        // The state passed to the listener is only logged.
        PushClient.getInstance(context).turnOnPush(new IPushActionListener()
        {
            @Override
            public void onStateChanged(int state)
            {
                Log.d("VIVOPushLoader", "onStateChanged: " + state);
            }
        });
    }

    @Override
    public void register(Context context, int uid)
    {
        // uid is stored before the support check, so it is set even on unsupported devices.
        VivoLoader.uid = uid;

        if (!PushClient.getInstance(context).isSupport()) {
            return;
        }

        String regId = PushClient.getInstance(context).getRegId();
        if (!TextUtils.isEmpty(regId))
        {
            RegisterHelper.register(context, uid, 10, regId);
        }
    }

    @Override
    public void unregister(Context context, int uid)
    {
        if (VivoLoader.uid == uid)
        {
            VivoLoader.uid = 0;
        }
    }
}
