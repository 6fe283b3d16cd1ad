/*
 * Works as a JUnit rule that gives each test a running stub backend and a signed-in user. before()
 * makes RxJava's IO and Android main-thread schedulers immediate, initialises AppContext and Atom,
 * and starts BackendStubServer on a free port. It registers a ServiceInfoStore that turns every
 * URL key into a server URL, then signs in one account. signIn logs in through the server's code
 * flow with plain HTTP, and await drives the main looper for tests that switch to delayed replies.
 * after() stops the server, clears the login and resets every Rx hook, so no test inherits another
 * test's schedulers.
 */
package com.seldato.chatlive.chat;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavatro.ingkee.atom.AtomManager;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.json.GsonUtils;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.login.entity.LoginEntity;
import com.seldato.chatlive.serviceinfo.api.ServiceInfoStore;
import com.seldato.chatlive.serviceinfo.business.ServiceInfoModel;
import com.wellara.core.framework.IKFramework2;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import rx.Scheduler;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.android.schedulers.AndroidSchedulers;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import stubserver.backend.BackendStubServer;

/** The backend stand-in on a free local port, the app's URL keys pointed at it, and one signed-in user. */
public class ChatBackend extends ExternalResource {
    /**
     * This is public so tests can reach the server directly, for example through ChatHandlers or
     * its sentCodes map.
     */
    public BackendStubServer server;
    /**
     * This is the uid of the account that before() signs in.
     */
    public int uid;

    @Override
    protected void before() throws Exception {
        // The immediate scheduler runs IO work on the calling thread, so a request's reply has
        // arrived by the time subscribe returns.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        // RxAndroidPlugins accepts only one schedulers hook, so it is reset before registering.
        // Without the reset, a hook left from an earlier test makes the registration fail.
        RxAndroidPlugins.getInstance().reset();
        RxAndroidPlugins.getInstance().registerSchedulersHook(new RxAndroidSchedulersHook() {
            @Override
            public Scheduler getMainThreadScheduler() {
                return Schedulers.immediate();
            }
        });
        // AndroidSchedulers caches its main-thread scheduler, and resetting makes it read the hook
        // just registered.
        AndroidSchedulers.reset();
        AppContext.init(RuntimeEnvironment.getApplication());
        AtomManager.getInstance().initAtom(RuntimeEnvironment.getApplication());
        // Port 0 lets the server pick a free port, and url() builds addresses on whatever port was
        // chosen.
        server = new BackendStubServer(0);
        server.start();
        // Every URL key the app looks up resolves to this server's path for that key.
        IKFramework2.getInstance().register(ServiceInfoStore.class, () -> new ServiceInfoStore() {
            @Override
            public String getValue(String key) {
                return server.url(BackendStubServer.path(key));
            }

            @Override
            public void setServiceInfo(ServiceInfoModel info) {
            }
        });
        uid = signIn("13800000000");
    }

    /** a code login of a new account; the app's requests go out as that account, and it is the app's signed-in user */
    public int signIn(String phone) throws Exception {
        // The send-code reply gives a request_id. The code the server generated for it is read
        // from sentCodes and sent back with the login request.
        String requestId = get("PHONE_SEND_CODE", "phone=" + phone).getAsJsonObject("data").get("request_id").getAsString();
        JsonObject reply = get("ACCOUNT_PHONE_LOGIN", "phone=" + phone + "&request_id=" + requestId
                + "&code=" + server.sentCodes.get(requestId));
        JsonObject login = reply.getAsJsonObject("data");
        int id = login.get("uid").getAsInt();
        // The whole reply, not just data, is parsed into LoginEntity, so LoginManager sees the
        // user as logged in.
        LoginManager.getInstance().setLoginEntity(GsonUtils.fromJson(reply.toString(), LoginEntity.class));
        // The Atom uid and sid are what the app attaches to later requests, so they now go out as
        // this account.
        AtomManager.getInstance().getAtomBuilder().setUidSid(String.valueOf(id), login.get("sid").getAsString()).build();
        return id;
    }

    private JsonObject get(String key, String query) throws Exception {
        // This is a direct HTTP GET outside the app's network stack. The reply body is read as
        // UTF-8 and parsed as a JSON object.
        try (InputStream in = new URL(server.url(BackendStubServer.path(key)) + "?" + query).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** from here on, replies come back later on the main looper, as on a phone */
    public static void repliesOnMainLooper() {
        // Clearing the IO hook and resetting the Android plugins brings back the real schedulers,
        // so replies are posted to the main looper.
        RxJavaHooks.setOnIOScheduler(null);
        RxAndroidPlugins.getInstance().reset();
        AndroidSchedulers.reset();
    }

    /** runs the main looper until done holds, for up to 5 s */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 10 ms come to about 5 s. On timeout the loop just returns, and the
        // caller's assertions report the failure.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Override
    protected void after() {
        server.stop();
        LoginManager.getInstance().clearLoginData();
        // RxJavaHooks.reset also clears hooks that tests add themselves, such as a computation
        // scheduler.
        RxJavaHooks.reset();
        RxAndroidPlugins.getInstance().reset();
        AndroidSchedulers.reset();
    }
}
