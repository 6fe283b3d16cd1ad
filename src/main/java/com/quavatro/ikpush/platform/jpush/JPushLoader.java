/*
 * Initializes the push SDK through JPushInterface and reports its registration ID for a user as
 * push type 2. The static uid is read by JPushMessageReceiver2 when an ID arrives later.
 */
package com.quavatro.ikpush.platform.jpush;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.quavatro.ikpush.platform.PushPlatform;
import com.quavatro.ikpush.register.RegisterHelper;

public class JPushLoader extends PushPlatform
{
    protected static int uid;

    @Override
    public void init(Context context)
    {
        JPushInterface.init(context);
    }

    @Override
    public void register(Context context, int uid)
    {
        JPushLoader.uid = uid;

        // The ID is empty until the SDK has one. In that case nothing is sent here, and the
        // receiver's onRegister sends it when it arrives.
        String registrationId = JPushInterface.getRegistrationID(context);
        if (!TextUtils.isEmpty(registrationId))
        {
            RegisterHelper.register(context, uid, 2, registrationId);
        }
    }

    @Override
    public void unregister(Context context, int uid)
    {
        if (JPushLoader.uid == uid)
        {
            JPushLoader.uid = 0;
        }
    }
}
