/*
 * Checks that OnlineSessionManager reports going to the background and back to the backend stub,
 * whose SettingHandlers keep the latest status sent for each uid.
 */
package com.seldato.chatlive.common.legacy.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.seldato.chatlive.chat.ChatBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.backend.SettingHandlers;

/** Online status (J33): the app going to the background and back is reported to the backend. */
@RunWith(RobolectricTestRunner.class)
public class OnlineSessionManagerTest {
    @Rule
    public final ChatBackend backend = new ChatBackend();

    @Test
    public void backgroundAndForegroundAreReported() throws Exception {
        SettingHandlers setting = SettingHandlers.of(backend.server);
        // The report is asynchronous, so the test waits for the stub to hold a status for the
        // user.
        OnlineSessionManager.getInstance().onBackground();
        ChatBackend.await(() -> setting.status(backend.uid) != null);
        // Going to the background is sent as app_background "1" with app_destory "0".
        assertEquals("1", setting.status(backend.uid).get("app_background").getAsString());
        assertEquals("0", setting.status(backend.uid).get("app_destory").getAsString());

        OnlineSessionManager.getInstance().onForeground();
        // The stored status is replaced by the next report, so the test polls until app_background
        // reads "0".
        ChatBackend.await(() -> "0".equals(setting.status(backend.uid).get("app_background").getAsString()));
        assertEquals("0", setting.status(backend.uid).get("app_background").getAsString());
        // Coming back to the foreground must not leave OnLineManager marking the user as kicked
        // out.
        assertFalse(OnLineManager.getInstance().isKickedOut());
    }
}
