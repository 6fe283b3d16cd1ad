/*
 * Checks the device ids from DeviceIdComponent end to end. After starting the component, the test
 * waits for a device id and a non-empty smid. It then captures one CHATRIGHT_SYSTEM_SWITCH call
 * and compares the devi and smid atoms it carries. Finally it waits for the id to be written to
 * device_share_preference and reruns DeviceIdManager.init to confirm the stored value is read
 * back.
 */
package com.seldato.chatlive.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;

import com.seldato.chatlive.ChatLiveApplication;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.common.device.DeviceIdComponent;
import com.seldato.chatlive.common.device.api.DeviceIdProvider;
import com.seldato.chatlive.common.device.impl.DeviceIdManager;
import com.seldato.chatlive.common.device.impl.DeviceInfoCollector;
import com.seldato.chatlive.userinfo.api.UserInfoApi;
import com.wellara.core.framework.IKFramework2;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.backend.BackendStubServer;

/** J34 the device id and the device-SDK query id, made once and kept, go out as common params of the app's requests. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChatLiveApplication.class)
public class DeviceIdentityTest {
    @Rule
    public final ChatBackend backend = new ChatBackend();

    @Test
    public void deviceIdsAreKeptAndSentWithEveryRequest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // started by LegacyComponent once the user has agreed to the terms
        new DeviceIdComponent().onAppCreate(app);
        // The device id is available right after onAppCreate, while the smid arrives later and has
        // to be awaited.
        String devi = IKFramework2.getInstance().getService(DeviceIdProvider.class).getDeviceId();
        assertFalse(devi.isEmpty());
        ChatBackend.await(() -> !DeviceInfoCollector.getInstance().getSmid().isEmpty());

        AtomicReference<BackendStubServer.Call> seen = new AtomicReference<>();
        // The switch request is captured and answered with a plain ok body; only its common params
        // are checked.
        backend.server.on("CHATRIGHT_SYSTEM_SWITCH", call -> {
            seen.set(call);
            return BackendStubServer.Reply.json(BackendStubServer.ok());
        });
        // Results and errors are ignored; the test needs only the request to reach the server.
        UserInfoApi.getSwitchConfig().subscribe(r -> { }, e -> { });
        ChatBackend.await(() -> seen.get() != null);
        assertEquals(devi, seen.get().atom("devi"));
        assertEquals(DeviceInfoCollector.getInstance().getSmid(), seen.get().atom("smid"));

        // the next start reads the stored id instead of making a new one
        ChatBackend.await(() -> devi.equals(app.getSharedPreferences("device_share_preference", Context.MODE_PRIVATE).getString("PHONE_DEVI", "")));
        // The preference write is awaited first, so init runs against the stored PHONE_DEVI value
        // and must return the same id rather than a new one.
        DeviceIdManager.getInstance().init();
        assertEquals(devi, DeviceIdManager.getInstance().getDeviceId());
    }
}
