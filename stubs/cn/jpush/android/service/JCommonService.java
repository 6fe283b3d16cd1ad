/*
 * Stand-in for the JPush client SDK's bound service (the SDK is not served by any registry).
 * The stand-in keeps no connection, so nothing binds to it.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
