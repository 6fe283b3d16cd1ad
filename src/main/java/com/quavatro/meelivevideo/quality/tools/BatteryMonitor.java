/*
 * Tracks the device battery temperature. The first getInstance call registers a receiver for
 * battery-changed broadcasts on the application context. The latest reading is cached for
 * getBatteryTemperature, which returns 0.0 until the first broadcast arrives.
 */
package com.quavatro.meelivevideo.quality.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.quavatro.meelivevideo.utilities.SDKToolkit;

/**
 * 监控电池的温度
 **/
public class BatteryMonitor {
    private static BatteryMonitor instance;
    /**
     * Degrees Celsius, written on the main thread by the receiver and read from any caller.
     */
    float mBatteryTemperature = 0.00f;

    private BatteryMonitor() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // With no application context nothing is registered, and because the singleton is kept the
        // reading stays 0.0 for the life of the process.
        if (SDKToolkit.getApplicationContext() != null) {
            SDKToolkit.getApplicationContext().registerReceiver(mReceiver, filter);
        }
    }

    public static synchronized BatteryMonitor getInstance() {
        if (instance == null) {
            instance = new BatteryMonitor();
        }
        return instance;
    }

    // 拿到电池的这些温度
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                // The extra is in tenths of a degree, so 365 becomes 36.5; a missing extra gives
                // -1 / 10 = -0.1.
                mBatteryTemperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1) / 10.0f;
            }
        }
    };

    public float getBatteryTemperature() {
        return mBatteryTemperature;
    }

}
