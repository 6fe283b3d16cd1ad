/*
 * Drives IKLocation's one-shot requests and the app's location refresh with a shadow AMap client.
 * The shadow records each started client and lets the test call the listener the app registered.
 * Each answer goes through deliver, which checks that the answered client is destroyed. Tests call
 * init with different cache durations between steps, showing which requests reuse a cached fix and
 * which start a new client.
 */
package com.quavatro.ingkee.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.quavatro.ingkee.location.callback.LocationCallback;
import com.quavatro.ingkee.location.config.LocationConfig;
import com.quavatro.ingkee.location.model.LocationInfo;
import com.seldato.chatlive.common.location.LocationReportComponent;
import com.seldato.chatlive.homehall.cert.LocationRefresher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** One-shot location and the app's refresh, with the device side played by a stand-in AMap client. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = IKLocationTest.ShadowAMapLocationClient.class, instrumentedPackages = "com.amap.api.location")
public class IKLocationTest {

    /** The device side of the AMap client: its constructor (which would start the library's own work) never runs;
     * the test answers the listener the app registered. */
    @Implements(value = AMapLocationClient.class, isInAndroidSdk = false)
    public static class ShadowAMapLocationClient {
        /**
         * Every client whose startLocation ran, in order; setUp clears it, so its size counts the
         * clients started within one test.
         */
        static final List<ShadowAMapLocationClient> started = new ArrayList<>();
        /**
         * Returned by getLastKnownLocation; only the refresh test sets it.
         */
        static AMapLocation lastKnown;
        AMapLocationListener listener;
        /**
         * Set by onDestroy, which deliver expects after each answer.
         */
        boolean destroyed;

        @Implementation
        protected void __constructor__(Context context) {
        }

        @Implementation
        protected void setLocationListener(AMapLocationListener listener) {
            this.listener = listener;
        }

        @Implementation
        protected void startLocation() {
            started.add(this);
        }

        @Implementation
        protected AMapLocation getLastKnownLocation() {
            return lastKnown;
        }

        @Implementation
        protected void onDestroy() {
            destroyed = true;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        ShadowAMapLocationClient.started.clear();
    }

    /**
     * Each call re-initialises the shared IKLocation with a cache duration in milliseconds. The
     * tests pass 0 where a request must start a new client and 60_000 where a recent fix should be
     * reused.
     */
    private void init(long cacheDuration) {
        LocationConfig config = new LocationConfig();
        config.cacheDuration = cacheDuration;
        IKLocation.getInstance().init(app, config, null);
    }

    /**
     * Successes are recorded as "key:lat,lon address" and failures as "key:code message", so the
     * list also shows the order of the answers.
     */
    private void request(String key) {
        IKLocation.getInstance().requestLocation(key, new LocationCallback() {
            @Override
            public void onSuccess(LocationInfo info) {
                results.add(key + ":" + info.latitude + "," + info.longitude + " " + info.address);
            }

            @Override
            public void onFailure(int code, String msg) {
                results.add(key + ":" + code + " " + msg);
            }
        });
    }

    /**
     * Builds a fix with the given error code, error info "e" followed by that code, a fixed
     * province and city, and the current time, so it is recent under any cache duration.
     */
    private static AMapLocation fix(int error, double latitude, double longitude) {
        AMapLocation location = new AMapLocation("lbs");
        location.setErrorCode(error);
        location.setErrorInfo("e" + error);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setProvince("Zhejiang");
        location.setCity("Hangzhou");
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /**
     * Answers the most recently started client and idles the main looper so callbacks posted there
     * reach the callers before the assertions.
     */
    private static void deliver(AMapLocation location) {
        ShadowAMapLocationClient client = ShadowAMapLocationClient.started.get(ShadowAMapLocationClient.started.size() - 1);
        client.listener.onLocationChanged(location);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(client.destroyed);
    }

    @Test
    public void locationPermissionDeniedUntilGranted() {
        // A null config; only the permission check is exercised here.
        IKLocation.getInstance().init(app, null, null);

        assertFalse(IKLocation.getInstance().isPermitted());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertTrue(IKLocation.getInstance().isPermitted());
    }

    @Test
    public void oneFixAnswersEveryWaitingCallerThenTheCacheAndAnErrorFailsWithItsCode() {
        // Both requests arrive before any fix, so they share one client and are answered in order
        // by one fix.
        init(0);
        request("a");
        request("b");
        assertEquals(1, ShadowAMapLocationClient.started.size());
        deliver(fix(0, 30.25, 120.5));
        assertEquals(List.of("a:30.25,120.5 US,Zhejiang,Hangzhou", "b:30.25,120.5 US,Zhejiang,Hangzhou"), results);

        // With a 60-second cache, the fix just delivered answers c at once and no client is
        // started.
        init(60_000);
        request("c");
        assertEquals("c:30.25,120.5 US,Zhejiang,Hangzhou", results.get(2));
        assertEquals(1, ShadowAMapLocationClient.started.size());

        // With the cache back at 0, d starts a second client, and error 12 reaches onFailure with
        // code 12.
        init(0);
        request("d");
        deliver(fix(12, 0, 0));
        // the library adds a pointer to its error-code page after the message
        assertTrue(results.get(3).startsWith("d:12 e12"));
    }

    @Test
    public void aFailedFixIsNotServedFromTheCache() {
        init(0);
        request("f");
        deliver(fix(12, 0, 0));

        // After f fails with error 12, g still starts a second client despite the 60-second cache,
        // so the failed fix was not kept; g fails with its own fix's code, 13.
        init(60_000);
        request("g");
        assertEquals(2, ShadowAMapLocationClient.started.size());
        deliver(fix(13, 0, 0));
        assertEquals(2, results.size());
        assertTrue(results.get(1).startsWith("g:13 e13"));
    }

    @Test
    public void theAppsRefreshTakesTheClientsLastKnownLocation() {
        init(60_000);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        new LocationReportComponent().onAppCreate(app);
        ShadowAMapLocationClient.lastKnown = fix(0, 22.5, 114.25);

        // The refresh takes lastKnown through getLastKnownLocation rather than through a listener
        // answer, so no client is started.
        LocationRefresher.refreshLocation();
        request("e");

        // e is answered from the refreshed location, kept under the 60-second cache.
        assertEquals(List.of("e:22.5,114.25 US,Zhejiang,Hangzhou"), results);
        assertTrue(ShadowAMapLocationClient.started.isEmpty());
    }
}
