package com.seldato.chatlive.serviceinfo;

import static org.junit.Assert.assertEquals;

import com.quavatro.ingkee.json.GsonUtils;
import com.seldato.chatlive.ChatLiveApplication;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.serviceinfo.api.ServiceInfoStore;
import com.seldato.chatlive.serviceinfo.business.ServiceInfoModel;
import com.seldato.chatlive.setting.SettingMessageActivity;
import com.seldato.chatlive.update.prefs.UpdatePreferences;
import com.wellara.core.framework.IKFramework2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.backend.BackendStubServer;

/** J32: a screen opened more than 2 h after the last request refreshes the shipped URL table from SERVICE_INFO. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChatLiveApplication.class)
public class ServiceInfoRefreshTest {

    @Test
    public void aScreenRefreshesTheTableFromTheBackend() throws Exception {
        BackendStubServer server = new BackendStubServer(0);
        server.start();
        try {
            ServiceInfoStore store = IKFramework2.getInstance().getService(ServiceInfoStore.class);
            String shipped = store.getValue("ACCOUNT_PHONE_LOGIN");
            // only SERVICE_INFO leads to this server; the rest of the shipped table stays as it was
            store.setServiceInfo(GsonUtils.fromJson("{\"data\":{\"md5\":\"\",\"server\":[{\"key\":\"SERVICE_INFO\",\"url\":\""
                    + server.url(BackendStubServer.path("SERVICE_INFO")) + "\"}]}}", ServiceInfoModel.class));
            assertEquals(shipped, store.getValue("ACCOUNT_PHONE_LOGIN"));

            // as at a first start: no request made yet
            UpdatePreferences.getInstance().getPreferences().edit().clear().commit();
            Robolectric.buildActivity(SettingMessageActivity.class).setup();
            ChatBackend.await(() -> !shipped.equals(store.getValue("ACCOUNT_PHONE_LOGIN")));

            assertEquals(server.url("/account/phone/login"), store.getValue("ACCOUNT_PHONE_LOGIN"));
            // kept on disk: the table built at the next start has it
            new ServerInfoComponent().onAppCreate(RuntimeEnvironment.getApplication());
            assertEquals(server.url("/account/phone/login"),
                    IKFramework2.getInstance().getService(ServiceInfoStore.class).getValue("ACCOUNT_PHONE_LOGIN"));
        } finally {
            server.stop();
        }
    }
}
