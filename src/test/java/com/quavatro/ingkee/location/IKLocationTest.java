package com.quavatro.ingkee.location;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class IKLocationTest {

    @Test
    public void locationPermissionDeniedUntilGranted() {
        Application app = RuntimeEnvironment.getApplication();
        IKLocation.getInstance().init(app, null, null);

        assertFalse(IKLocation.getInstance().isPermitted());

        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertTrue(IKLocation.getInstance().isPermitted());
    }
}
