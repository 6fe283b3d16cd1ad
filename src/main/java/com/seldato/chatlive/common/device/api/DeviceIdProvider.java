/*
 * Service contract for reading the device id and registering keyed change listeners.
 */
package com.seldato.chatlive.common.device.api;

public interface DeviceIdProvider {

    String getDeviceId();

    void addListener(String key, DeviceIdListener listener);

    void removeListener(String key);
}
