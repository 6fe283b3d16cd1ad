/*
 * Drives LoginCodePresenter against a BackendStubServer on a free port, with the test class itself
 * acting as the LoginCodeView so that each callback only stores its argument in a field. setUp
 * points the app's service-host table at that server before any request is made. The test then
 * asks for a code, picks a code that differs from it and logs in with that one, pumping the main
 * looper until a callback lands. It passes only if the error path fires and the login path stays
 * silent.
 */
package com.seldato.chatlive.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.quavatro.ingkee.json.GsonUtils;
import com.seldato.chatlive.ChatLiveApplication;
import com.seldato.chatlive.login.presenter.LoginCodePresenter;
import com.seldato.chatlive.login.view.LoginCodeView;
import com.seldato.chatlive.login.entity.LoginCodeEntity;
import com.seldato.chatlive.login.entity.LoginEntity;
import com.seldato.chatlive.serviceinfo.api.ServiceInfoStore;
import com.seldato.chatlive.serviceinfo.business.ServiceInfoModel;
import com.wellara.core.framework.IKFramework2;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.backend.BackendStubServer;

/** Code login against the backend stand-in: a wrong code reaches the view as the server's error, with no login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChatLiveApplication.class)
public class LoginCodePresenterTest implements LoginCodeView {
    /**
     * Created fresh in setUp; the test reads its sentCodes map to learn which code went out for a
     * request id.
     */
    private BackendStubServer server;
    private LoginCodeEntity codeEntity;
    private LoginEntity loginEntity;
    /**
     * All three callback fields start null; pump polls them, so null means the presenter has not
     * answered yet.
     */
    private String error;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server bind any free port, which is read back through server.port().
        server = new BackendStubServer(0);
        server.start();
        // Loads the app's host table from the source assets and rewrites every address on the
        // default stub port to the port actually bound, so the app's requests reach this server.
        String table = new String(Files.readAllBytes(Paths.get("src/main/assets/public_host.json")), StandardCharsets.UTF_8)
                .replace("127.0.0.1:" + BackendStubServer.DEFAULT_PORT, "127.0.0.1:" + server.port());
        // Installed before the presenter is created, so its requests resolve their hosts through
        // this rewritten table.
        IKFramework2.getInstance().getService(ServiceInfoStore.class).setServiceInfo(GsonUtils.fromJson(table, ServiceInfoModel.class));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void wrongCodeShowsTheServersError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LoginCodePresenter presenter = new LoginCodePresenter(this);
        presenter.getVerifyCode(app, "13800000000", "cn");
        pump(() -> codeEntity != null);
        String requestId = codeEntity.getData().getRequest_id();
        String sent = server.sentCodes.get(requestId);
        assertNotNull(sent);
        // Any code other than the sent one is wrong: if the server sent 0000 the test uses 1111,
        // otherwise it uses 0000.
        String wrong = sent.equals("0000") ? "1111" : "0000";

        presenter.login(app, "13800000000", wrong, requestId);
        // Waits on either callback, so an unexpected successful login is recorded and then caught
        // by assertNull.
        pump(() -> error != null || loginEntity != null);

        assertNull(loginEntity);
        assertEquals("验证码错误", error);
    }

    @Override
    public void showVerifyCode(LoginCodeEntity loginCodeEntity) {
        codeEntity = loginCodeEntity;
    }

    @Override
    public void showLogin(LoginEntity entity) {
        loginEntity = entity;
    }

    @Override
    public void showError(String errorMessage) {
        error = errorMessage;
    }

    /**
     * Polls for up to 10 seconds: each round advances the paused main looper by 100 ms so posted
     * callbacks run, then sleeps 20 ms so network threads can progress. It returns quietly on
     * timeout and leaves the failure to the caller's assertions.
     */
    private static void pump(java.util.function.BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
