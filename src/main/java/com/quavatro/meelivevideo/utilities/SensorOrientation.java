/*
 * Turns accelerometer readings into one of four portrait orientation codes and pushes each result
 * to a SensorOrientationListener. The calls are meant to come in order. create stores the listener
 * and the SensorManager, start registers for the default accelerometer, stop unregisters, and
 * destory clears everything. start and stop do nothing without both a listener and a manager, and
 * _isRegitered keeps registration from happening twice.
 */
package com.quavatro.meelivevideo.utilities;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SensorOrientation
        implements SensorEventListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These are the values that onOrientationChange receives; LEFT is 2 and RIGHT is 1.
     */
    public static final int DEVICE_PORTRAIT = 0;
    public static final int DEVICE_PORTRAIT_LEFT = 2;
    public static final int DEVICE_PORTRAIT_RIGHT = 1;
    public static final int DEVICE_PORTRAIT_UPSIDE_DOWN = 3;
    private boolean _isRegitered = false;
    private SensorOrientationListener _listener = null;
    private SensorManager _sensorManager = null;

    public void create(Context context, SensorOrientationListener listener) {
        if (PatchProxy.proxy(new Object[]{context, listener}, this, changeQuickRedirect, false, 1516, new Class[]{Context.class, SensorOrientationListener.class}, Void.class).isSupported) {
            return;
        }
        // Passing the listener already held returns early and keeps the current manager. A
        // different listener replaces both the listener and the manager and leaves _isRegitered
        // unchanged.
        if (listener == this._listener) {
            return;
        }
        this._listener = listener;
        this._sensorManager = ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
    }

    public void destory() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1519, new Class[0], Void.class).isSupported) {
            return;
        }
        // Clearing the listener first makes any event delivered before unregistering return early
        // in onSensorChanged.
        this._listener = null;
        if (this._sensorManager == null) {
            return;
        }
        // Unregisters only if start registered the listener. Because the listener is already null
        // at this point, stop could no longer do it.
        if (this._isRegitered) {
            this._sensorManager.unregisterListener(this);
        }
        this._sensorManager = null;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Keeps DEVICE_PORTRAIT_RIGHT when x is below -7.5.
        int orientation = DEVICE_PORTRAIT_RIGHT;
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 1520, new Class[]{SensorEvent.class}, Void.class).isSupported) {
            return;
        }
        // Events that arrive after destory or before create are ignored.
        if ((this._sensorManager == null) || (this._listener == null)) {
            return;
        }
        // derives the device orientation from the accelerometer's gravity components
        if (Sensor.TYPE_ACCELEROMETER == event.sensor.getType()) {
            // The thresholds are 7.5 m/s² against gravity's roughly 9.8. The y axis is tested
            // first, so x=8 with y=-8 gives DEVICE_PORTRAIT_UPSIDE_DOWN. Readings inside all
            // thresholds, such as a device lying flat, give DEVICE_PORTRAIT.
            if (event.values[1] < -7.5f) {
                orientation = DEVICE_PORTRAIT_UPSIDE_DOWN;
            } else if (event.values[0] > 7.5f) {
                orientation = DEVICE_PORTRAIT_LEFT;
            } else if (!(event.values[0] < -7.5f)) {
                orientation = DEVICE_PORTRAIT;
            }
            // The listener is called on every accelerometer event, even when the orientation has
            // not changed.
            this._listener.onOrientationChange(orientation);
        }
    }

    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1517, new Class[0], Void.class).isSupported) {
            return;
        }
        // Calling start before create, or calling it a second time, does nothing.
        if ((this._isRegitered) || (this._sensorManager == null) || (this._listener == null)) {
            return;
        }
        Sensor sensor = this._sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Requests the default accelerometer at SENSOR_DELAY_NORMAL.
        this._sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        this._isRegitered = true;
    }

    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1518, new Class[0], Void.class).isSupported) {
            return;
        }
        // After destory the listener is null, so stop returns here; destory unregisters on its
        // own.
        if ((!this._isRegitered) || (this._sensorManager == null) || (this._listener == null)) {
            return;
        }
        this._sensorManager.unregisterListener(this);
        this._isRegitered = false;
    }
}
