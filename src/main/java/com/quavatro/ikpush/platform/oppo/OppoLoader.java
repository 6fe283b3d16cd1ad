/*
 * Initializes HeytapPushManager, registers with the app key and secret from meta-data, and reports
 * the register ID as push type 9. The ID is sent at once from register when the SDK already has
 * it, or later from the registration callback. Unlike the other loaders, uid is an instance field,
 * and the callback reads it when it fires. The callback therefore uses the value that register set
 * on this same object.
 */
package com.quavatro.ikpush.platform.oppo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.heytap.msp.push.HeytapPushManager;
import com.quavatro.ikpush.platform.PushPlatform;
import com.quavatro.ikpush.register.RegisterHelper;
import com.quavatro.ikpush.utils.PushUtils;

public class OppoLoader extends PushPlatform
{
    /**
     * uid starts at -1 and becomes 0 after a matching unregister. Both the callback and
     * RegisterHelper ignore any value that is not above zero.
     */
    private int uid = -1;

    @Override
    public void init(final Context context)
    {
        HeytapPushManager.init(context, false);

        // On devices without push support nothing else is set up, and that includes the permission
        // request below.
        if (!HeytapPushManager.isSupportPush())
        {
            return;
        }

        Bundle appMetaData = PushUtils.getAppMetaData(context);
        if (appMetaData == null)
        {
            return;
        }

        HeytapPushManager.register(context, appMetaData.getString("OPPO_APP_KEY"), appMetaData.getString("OPPO_APP_SECRET"), new OppoPushCallback()
        {
            @Override
            public void onRegister(int code, String registerID)
            {
                // A code of 0 means success. The ID is still dropped if register has not yet set a
                // positive uid.
                if (code == 0 && !TextUtils.isEmpty(registerID) && uid > 0)
                {
                    RegisterHelper.register(context, uid, 9, registerID);
                }
            }
        });

        // ask for the notification permission once, on the first resumed activity
        ((Application)context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks()
        {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState)
            {
            }

            @Override
            public void onActivityStarted(Activity activity)
            {

            }

            @Override
            public void onActivityResumed(Activity activity)
            {
                // Both casts require init to be given the Application itself. Any other Context
                // type throws ClassCastException.
                HeytapPushManager.requestNotificationPermission();
                ((Application)context).unregisterActivityLifecycleCallbacks(this);
            }

            @Override
            public void onActivityPaused(Activity activity)
            {

            }

            @Override
            public void onActivityStopped(Activity activity)
            {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState)
            {

            }

            @Override
            public void onActivityDestroyed(Activity activity)
            {

            }
        });
    }

    @Override
    public void register(Context context, int uid)
    {
        this.uid = uid;

        if (!HeytapPushManager.isSupportPush()) {
            return;
        }

        // The register ID is empty until the SDK finishes registering. The callback in init covers
        // that case.
        String registerID = HeytapPushManager.getRegisterID();
        if (!TextUtils.isEmpty(registerID))
        {
            RegisterHelper.register(context, uid, 9, registerID);
        }
    }

    @Override
    public void unregister(Context context, int uid)
    {
        if (uid == this.uid)
        {
            this.uid = 0;
        }
    }
}
