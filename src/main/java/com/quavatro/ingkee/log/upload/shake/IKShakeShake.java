/*
 * Detects shakes from the accelerometer and reports them to a single listener. onResume registers
 * this object for accelerometer events at UI rate and onPause unregisters it, so the host's
 * lifecycle must call them in pairs. Each sensor event is tested first against the magnitude
 * threshold and then against the time since the last accepted shake; mLastShake is the only state
 * carried from one event to the next.
 */
package com.quavatro.ingkee.log.upload.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇检测：加速度超过阈值即算一次摇动，两次回调至少间隔 {@link #INTERVAL_MS}。
 */
public class IKShakeShake implements SensorEventListener {
    private static final float THRESHOLD = 2.5f * SensorManager.GRAVITY_EARTH;
    private static final long INTERVAL_MS = 2000;

    private final SensorManager mSensorManager;
    private OnShakeListener mListener;
    private long mLastShake;

    public interface OnShakeListener {
        void onShake();
    }

    public IKShakeShake(Context context) {
        mSensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnShakeListener(OnShakeListener listener) {
        mListener = listener;
    }

    public void onResume() {
        if (mSensorManager == null) {
            return;
        }
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void onPause() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // Comparing squared values avoids a square root. At rest the vector is about 9.8 m/s²,
        // well under 2.5 g ≈ 24.5 m/s², so gravity alone does not count as a shake.
        if (x * x + y * y + z * z < THRESHOLD * THRESHOLD) {
            return;
        }
        long now = System.currentTimeMillis();
        // mLastShake starts at 0, so the first strong event passes. A second one 1500 ms later is
        // dropped, while one 2000 ms later passes.
        if (now - mLastShake < INTERVAL_MS) {
            return;
        }
        // The time is stamped before the listener check, so the interval applies even while no
        // listener is set.
        mLastShake = now;
        if (mListener != null) {
            mListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
