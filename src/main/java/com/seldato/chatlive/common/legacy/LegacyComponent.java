package com.seldato.chatlive.common.legacy;

import android.app.Application;
import android.content.Context;

import com.seldato.chatlive.common.device.DeviceIdComponent;
import com.seldato.chatlive.common.legacy.background.BackgroundManager;
import com.seldato.chatlive.common.location.LocationReportComponent;
import com.seldato.chatlive.push.PushComponent;
import com.wellara.core.lifecycle.AppListener;

/**
 * The app's older parts: foreground/background tracking starts with the app; push, the device
 * id and the location reporter start only once the user has agreed to the privacy terms
 * ({@link #delayInitComponent}, from the splash).
 */
public class LegacyComponent implements AppListener {

    private static boolean delayedStarted;

    @Override
    public void onAppCreate(Application application) {
        BackgroundManager.getInstance().register(application);
    }

    public static synchronized void delayInitComponent(Context context) {
        if (delayedStarted) {
            return;
        }
        delayedStarted = true;
        Application application = (Application) context.getApplicationContext();
        new DeviceIdComponent().onAppCreate(application);
        new LocationReportComponent().onAppCreate(application);
        new PushComponent().onAppCreate(application);
    }
}
