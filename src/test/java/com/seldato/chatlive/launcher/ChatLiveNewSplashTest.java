/*
 * Runs ChatLiveApplication under Robolectric and checks where ChatLiveNewSplash routes, using a
 * BackendStubServer started per test. setUp points the app's URL table at that server, resets the
 * stored login state and grants the splash's permissions. signIn performs a real code login
 * through LoginApi and stores it as the session, with the gender the test chooses. nextScreen
 * builds the splash and pumps the main looper until it starts an activity, whose class each route
 * test compares. Two shadows stub native loading so the application can start.
 */
package com.seldato.chatlive.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.quavatro.ingkee.base.utils.preference.SharedPrefs;
import com.quavatro.ingkee.business.login.api.LoginService;
import com.quavatro.ingkee.json.GsonUtils;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.seldato.chatlive.ChatLiveApplication;
import com.seldato.chatlive.MainActivity;
import com.seldato.chatlive.common.channelconfig.api.ChannelConfig;
import com.seldato.chatlive.login.LoginActivity;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.update.prefs.UpdatePreferences;
import com.seldato.chatlive.login.api.LoginApi;
import com.seldato.chatlive.login.entity.LoginCodeEntity;
import com.seldato.chatlive.login.entity.LoginEntity;
import com.seldato.chatlive.registguide.activity.GuideStepTwoActivity;
import com.seldato.chatlive.serviceinfo.api.ServiceInfoStore;
import com.seldato.chatlive.serviceinfo.business.ServiceInfoModel;
import com.seldato.chatlive.userinfo.SimpleUserInfoActivity;
import com.wellara.core.framework.IKFramework2;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import rx.Observable;
import stubserver.backend.BackendStubServer;
import stubserver.backend.StartHandlers;

/** J1 the application's start; J2 the splash's routes against the backend stand-in: no session, valid session, profile to complete, female guide. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChatLiveApplication.class)
public class ChatLiveNewSplashTest {
    /** The media SDK's native libraries don't load in a JVM: its Java part runs without them. */
    @Implements(SDKToolkit.class)
    public static class ShadowSDKToolkit {
        /**
         * Replaces the class's static initializer with an empty body, so loading SDKToolkit runs
         * none of that static setup.
         */
        @Implementation
        protected static void __staticInitializer__() {
        }
    }

    /** Fresco's native loader: the host gives the app no native-library folder, and there is nothing to load from it. */
    @Implements(value = SoLoader.class, isInAndroidSdk = false)
    public static class ShadowSoLoader {
        /**
         * Does nothing for any flags value, so Fresco's initialization goes on without loading
         * anything.
         */
        @Implementation
        protected static void init(Context context, int flags) {
        }
    }

    /**
     * Created anew in setUp and stopped in tearDown, so no handler one test installs carries into
     * the next.
     */
    private BackendStubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, read back through server.port().
        server = new BackendStubServer(0);
        server.start();
        app = RuntimeEnvironment.getApplication();
        // the shipped URL table, pointed at this server's port
        String table = new String(Files.readAllBytes(Paths.get("src/main/assets/public_host.json")), StandardCharsets.UTF_8)
                .replace("127.0.0.1:" + BackendStubServer.DEFAULT_PORT, "127.0.0.1:" + server.port());
        IKFramework2.getInstance().getService(ServiceInfoStore.class).setServiceInfo(GsonUtils.fromJson(table, ServiceInfoModel.class));
        // Resets the stored flags the routes read. login_status false with an empty login_profile
        // is the no-session state that noSessionGoesToLogin relies on.
        SharedPrefs.ofBoolean("is_first_install", false).set(true);
        SharedPrefs.ofBoolean("login_status", false).set(false);
        SharedPrefs.ofBoolean("user_info_update_status", false).set(false);
        SharedPrefs.stringPref("login_profile", "").set("");
        // The splash's own permission list is granted up front, so routing is reached without a
        // permission request.
        shadowOf(app).grantPermissions(ChatLiveNewSplash.permissions);
        // Clears the login held by the LoginManager instance as well as the preferences above.
        LoginManager.getInstance().clearLoginData();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void applicationStartSetsUpItsComponentsAndLibraries() {
        // The Config annotation makes ChatLiveApplication the test application, so its onCreate
        // has run before this method; these checks read what that start registered.
        assertSame(app, ChatLiveApplication.getApplication());
        assertTrue(ChatLiveApplication.getApplication().isColdLauch());
        assertNotNull(IKFramework2.getInstance().getService(ChannelConfig.class).getChannelCode());
        // The login service registered with IKFramework2 must be the LoginManager instance itself,
        // not a separate object.
        assertSame(LoginManager.getInstance(), IKFramework2.getInstance().getService(LoginService.class));
        assertNotNull(Fresco.getImagePipeline());
    }

    @Test
    public void noSessionGoesToLogin() throws Exception {
        assertEquals(LoginActivity.class.getName(), nextScreen());
    }

    @Test
    public void validSessionGoesToMain() throws Exception {
        // Gender 1 is the complete profile that leads straight to MainActivity.
        signIn(1);
        assertEquals(MainActivity.class.getName(), nextScreen());
    }

    @Test
    public void anAccountOnTheDebugWhiteListHasTheDebugSwitchOn() throws Exception {
        signIn(1);
        // The uid is put on the server's debug white list before the splash starts; after that
        // run, white_debug must be true.
        StartHandlers.debugWhiteList(server).add(LoginManager.getInstance().getUid());
        assertEquals(MainActivity.class.getName(), nextScreen());
        assertTrue(UpdatePreferences.getInstance().getBoolean("white_debug", false));
    }

    @Test
    public void profileWithoutGenderGoesToCompletion() throws Exception {
        // Gender 0 is treated as a profile without gender, so the splash asks for completion.
        signIn(0);
        assertEquals(SimpleUserInfoActivity.class.getName(), nextScreen());
    }

    @Test
    public void femaleGoesToTheServersGuidePage() throws Exception {
        signIn(2);
        // the stand-in's guide starts at page 2
        assertEquals(GuideStepTwoActivity.class.getName(), nextScreen());
    }

    @Test
    public void aLoginFlagWithoutAStoredLoginGoesToLogin() throws Exception {
        // The flag is true but setUp cleared the stored entity, so the route shows that the flag
        // alone is not taken as a session.
        SharedPrefs.ofBoolean("login_status", false).set(true);
        assertEquals(LoginActivity.class.getName(), nextScreen());
    }

    @Test
    public void femaleWhoseGuidePageIsNotGivenGoesToMain() throws Exception {
        signIn(2);
        // The registration-process request answers with a BAD_REQUEST error body, so no guide page
        // is named and a gender-2 session falls back to MainActivity.
        server.onSignedIn("CHATRIGHT_USER_BUZ_REG_PROCESS", (call, me) ->
                BackendStubServer.Reply.json(BackendStubServer.error(BackendStubServer.BAD_REQUEST, "busy")));
        assertEquals(MainActivity.class.getName(), nextScreen());
    }

    /** a code login at the stand-in, kept as the stored session of an earlier run, with the given gender */
    private void signIn(int gender) throws Exception {
        // Requests a code, then takes the code the server recorded under the returned request id
        // from sentCodes and logs in with it; await drives each Observable.
        String phone = "13800000000";
        HttpResponse<LoginCodeEntity> code = await(LoginApi.getLoginCode(app, phone, "cn"));
        String requestId = code.getResultEntity().getData().getRequest_id();
        LoginEntity entity = await(LoginApi.login(app, phone, server.sentCodes.get(requestId), requestId)).getResultEntity();
        // The gender is overwritten in the local entity after login, so the splash sees it while
        // the server's profile is left as it was.
        entity.getData().getProfile().gender = gender;
        LoginManager.getInstance().setLoginEntity(entity);
        // setUp leaves this false, so a stored entity without this flag would not be tried as a
        // session.
        SharedPrefs.ofBoolean("login_status", false).set(true);
    }

    /** starts the splash and returns the class of the first screen it opens */
    private String nextScreen() throws Exception {
        // An empty Intent, so the splash starts with no extras.
        ChatLiveNewSplash splash = Robolectric.buildActivity(ChatLiveNewSplash.class, new Intent()).setup().get();
        AtomicReference<Intent> next = new AtomicReference<>();
        pump(() -> {
            // getNextStartedActivity removes the intent it returns, so the first activity started
            // is the one kept; polling stops as soon as one is found.
            Intent started = shadowOf(splash).getNextStartedActivity();
            next.set(started);
            return started != null;
        });
        // Fails with a message if nothing started within pump's ten seconds, before the component
        // lookup below could throw.
        assertNotNull("the splash opened nothing", next.get());
        return next.get().getComponent().getClassName();
    }

    private static <T> T await(Observable<T> observable) throws Exception {
        AtomicReference<T> out = new AtomicReference<>();
        // Errors are dropped, so a failed call shows up only as a null result that fails
        // assertNotNull after the ten-second pump.
        observable.subscribe(out::set, e -> { });
        pump(() -> out.get() != null);
        assertNotNull(out.get());
        return out.get();
    }

    /** runs the main looper (its clock 100 ms a turn) while the stand-in answers on other threads */
    private static void pump(java.util.function.BooleanSupplier done) throws Exception {
        // A ten-second wall-clock limit; when it passes, pump returns without failing and leaves
        // the caller's assertion to report it.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Advances the paused looper's clock by 100 ms and runs what became due, so a post
            // delayed by 1 s fires after about ten turns. The 20 ms sleep gives server threads
            // time to reply.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
