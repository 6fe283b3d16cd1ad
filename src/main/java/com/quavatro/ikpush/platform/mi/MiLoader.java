/*
 * Registers with MiPushClient using the app ID and key from the app's meta-data, sends the SDK's
 * log to Logcat, and reports the current registration ID as push type 3. The static uid is shared
 * with MiMessageReceiver, which sends an ID taken from a later register result.
 */
package com.quavatro.ikpush.platform.mi;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.quavatro.ikpush.platform.PushPlatform;
import com.quavatro.ikpush.register.RegisterHelper;
import com.quavatro.ikpush.utils.PushUtils;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

public class MiLoader extends PushPlatform
{
    protected static int uid;

    @Override
    public void init(Context context)
    {
        // Registration runs only in the main process, while the logger below is set in every
        // process that calls init.
        if (PushUtils.isMainProcess(context))
        {
            Bundle appMetaData = PushUtils.getAppMetaData(context);
            if (appMetaData != null)
            {
                // A missing meta-data key makes getString return null, and that null is passed on
                // as is.
                MiPushClient.registerPush(context, appMetaData.getString("MI_APP_ID"), appMetaData.getString("MI_APP_KEY"));
            }
        }

        LoggerInterface newLogger = new LoggerInterface() {
            @Override
            public void log(String content, Throwable t) {
                Log.d("MiPushLoader", content, t);
            }
            @Override
            public void log(String content) {
                Log.d("MiPushLoader", content);
            }
        };
        Logger.setLogger(context, newLogger);
    }

    @Override
    public void register(Context context, int uid)
    {
        MiLoader.uid = uid;

        String regId = MiPushClient.getRegId(context);
        if (!TextUtils.isEmpty(regId))
        {
            RegisterHelper.register(context, uid, 3, regId);
        }
    }

    @Override
    public void unregister(Context context, int uid)
    {
        if (uid == MiLoader.uid)
        {
            MiLoader.uid = 0;
        }
    }
}
