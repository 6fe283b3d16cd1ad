/*
 * Holds the most recent location in a static field shared by all callers. reportCurrentLocation
 * takes the last known fix from IKLocation and passes it to updateLocation, which replaces the
 * cached value unless it matches the current one. Both methods first ask PatchProxy whether a
 * patch handles the call, and return at once when it does.
 */
package com.seldato.chatlive.common.location;

import android.text.TextUtils;

import com.quavatro.ingkee.location.IKLocation;
import com.quavatro.ingkee.location.model.LocationInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LocationCache {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Written only by updateLocation, and null until a location is first passed in.
     */
    private static com.quavatro.ingkee.location.model.LocationInfo lastLocation;

    public static void reportCurrentLocation() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11763, new Class[0], Void.class).isSupported) {
            return;
        }
        try {
            // Any exception from the lookup or the update is swallowed here, so callers never see
            // a failure.
            LocationInfo location = IKLocation.getInstance().getLastKnownLocation();
            updateLocation(location);
        } catch (Exception e) {
        }
    }

    public static void updateLocation(com.quavatro.ingkee.location.model.LocationInfo location) {
        if (PatchProxy.proxy(new Object[]{location}, null, changeQuickRedirect, true, 11764, new Class[]{com.quavatro.ingkee.location.model.LocationInfo.class}, Void.class).isSupported) {
            return;
        }
        // The cached location is only kept when the new one is the same object or has equal coordinates
        if (location == null || lastLocation == null) {
            lastLocation = location;
        } else {
            if (location == lastLocation) return;
            if (TextUtils.equals(location.latitude, lastLocation.latitude)
                    && TextUtils.equals(location.longitude, lastLocation.longitude)) return;
        }
        lastLocation = location;
    }

}
