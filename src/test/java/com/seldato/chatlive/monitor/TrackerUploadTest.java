/*
 * Checks that a page visit is uploaded by the analytics tracker. The tracker is initialised by
 * hand with the upload address read from the service-info store, before the account settings page
 * is built. The test then polls the stub server's recorded events for the signed-in user until the
 * page's show event arrives.
 */
package com.seldato.chatlive.monitor;

import static org.junit.Assert.assertTrue;

import com.quavatro.ingkee.tracker.TrackerConfig;
import com.quavatro.ingkee.tracker.Trackers;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.serviceinfo.api.ServiceInfoStore;
import com.seldato.chatlive.setting.AccountSettingActivity;
import com.wellara.core.framework.IKFramework2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.backend.SettingHandlers;

/** Analytics (J40): with the tracker set up as the app starts it, a screen's visit event reaches the log upload for the signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class TrackerUploadTest {
    /**
     * Supplies the stub server and the signed-in uid that the recorded events are keyed by.
     */
    @Rule
    public final ChatBackend backend = new ChatBackend();

    @Test
    public void accountPageVisitIsUploaded() throws Exception {
        TrackerConfig config = new TrackerConfig();
        // Reads the upload address from the same service-info store the app uses, so uploads reach
        // the stub server rather than a fixed address.
        config.uploadUrl = IKFramework2.getInstance().getService(ServiceInfoStore.class).getValue("TRACKER_LOG_UPLOAD");
        Trackers.getInstance().init(config);
        Robolectric.buildActivity(AccountSettingActivity.class).setup();
        // Upload is asynchronous, so this polls until the event arrives; the assert below then
        // gives a clear failure if it never does.
        ChatBackend.await(() -> SettingHandlers.of(backend.server).events(backend.uid).contains("official_account_show"));
        assertTrue(SettingHandlers.of(backend.server).events(backend.uid).contains("official_account_show"));
    }
}
