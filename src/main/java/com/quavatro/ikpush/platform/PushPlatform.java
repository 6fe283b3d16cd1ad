package com.quavatro.ikpush.platform;

import android.content.Context;

/**
 * One vendor push channel: init starts its SDK, register hands its token for the user to
 * RegisterHelper once known, unregister forgets the user.
 */
public abstract class PushPlatform {
    public abstract void init(Context context);

    public abstract void register(Context context, int uid);

    public abstract void unregister(Context context, int uid);
}
