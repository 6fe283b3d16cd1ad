/*
 * Callback that DeviceInfoCollector invokes with each newly received nonempty smid.
 */
package com.seldato.chatlive.common.device.api;

public interface DeviceIdListener {
    void onDeviceIdChanged(String newDeviceId);
}
