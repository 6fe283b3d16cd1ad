/*
 * Implements DeviceIdProvider by delegation. The id comes from the DeviceIdManager singleton,
 * while listeners are kept in DeviceInfoCollector, which notifies them when it receives a new
 * smid.
 */
package com.seldato.chatlive.common.device.impl;

import com.seldato.chatlive.common.device.api.DeviceIdListener;
import com.seldato.chatlive.common.device.api.DeviceIdProvider;

public class DeviceIdProviderImpl implements DeviceIdProvider {

    @Override
    public String getDeviceId() {
        return DeviceIdManager.getInstance().getDeviceId();
    }


    @Override
    public void addListener(String key, DeviceIdListener listener) {
        DeviceInfoCollector.getInstance().addListener(key, listener);
    }

    @Override
    public void removeListener(String key) {
        DeviceInfoCollector.getInstance().removeListener(key);
    }
}
