/*
 * Registers the device-id service and starts device identification when the application is
 * created. The provider is registered first, then DeviceIdManager loads or creates its id, then
 * DeviceInfoCollector sets up the smid lookup and begins OAID polling.
 */
package com.seldato.chatlive.common.device;

import android.app.Application;

import com.seldato.chatlive.common.device.api.DeviceIdProvider;
import com.seldato.chatlive.common.device.impl.DeviceIdManager;
import com.seldato.chatlive.common.device.impl.DeviceIdProviderImpl;
import com.seldato.chatlive.common.device.impl.DeviceInfoCollector;
import com.wellara.core.lifecycle.AppListener;

public class DeviceIdComponent implements AppListener {

    @Override
    public void onAppCreate(Application app) {
        com.wellara.core.framework.IKFramework2.getInstance()
                .register(DeviceIdProvider.class, com.wellara.core.service.ServiceProvider.of(DeviceIdProviderImpl::new));
        DeviceIdManager.getInstance().init();
        DeviceInfoCollector.getInstance().init(app);
        DeviceInfoCollector.getInstance().startSmidPolling(app);
    }
}
