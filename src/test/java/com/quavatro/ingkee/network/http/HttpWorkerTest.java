/*
 * Tests HttpWorker end to end against a LocalServer. A ParamEntity that carries a key becomes a
 * URL through ServerInfoService, gains the common uid and sid params, is sent, and the reply's
 * JSON comes back as an HttpResponse on the main looper. setUp maps the key TEST_KEY to the local
 * server's /api/test URL and sets uid 42 and sid s1, so each test only sets the reply, fires one
 * request and checks what the server recorded and what came back. A non-zero dm_error, an HTTP
 * error status and a body that is not JSON each give a failed response.
 */
package com.quavatro.ingkee.network.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quavatro.ingkee.atom.AtomManager;
import com.quavatro.ingkee.mechanism.http.BaseModel;
import com.quavatro.ingkee.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.ingkee.network.LocalServer;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.BaseResponse;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.serviceinfo.component.api.ServerInfoService;
import com.wellara.core.framework.IKFramework2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import rx.Observable;

/** A request bean goes out as URL, common params and headers; the reply comes back as a response. */
@RunWith(RobolectricTestRunner.class)
public class HttpWorkerTest {
    private LocalServer server;
    /**
     * Thread the last value was delivered on, written by await's subscriber and read by the
     * main-looper test.
     */
    private Thread deliveredOn;

    public static class Entity extends BaseModel {
        public String name;
    }

    /**
     * GetParam gives its key as url and PostParam as name; the tests expect both to reach the
     * local server through the TEST_KEY mapping.
     */
    @UrlBuilder.BuilderConfig(url = "TEST_KEY", builderClass = InkeDefaultURLBuilder.class)
    static class GetParam extends ParamEntity {
        /**
         * The word has a space, so the GET test can check its form encoding as word=a+b.
         */
        int id = 5;
        String word = "a b";
    }

    @UrlBuilder.BuilderConfig(name = "TEST_KEY", builderClass = InkeDefaultURLBuilder.class)
    static class PostParam extends ParamEntity {
        /**
         * Expected in the POST body as {"id":6} and absent from the query.
         */
        public int id = 6;
    }

    @Before
    public void setUp() throws Exception {
        server = new LocalServer("ast");
        // The atom is built on the Robolectric application before uid and sid are set on it.
        AtomManager.getInstance().initAtom(RuntimeEnvironment.getApplication());
        AtomManager.getInstance().getAtomBuilder().setUidSid("42", "s1").build();
        ServerInfoService info = new ServerInfoService() {
            @Override
            public String getServerApi(String key) {
                // Any other key gets an empty string.
                return "TEST_KEY".equals(key) ? server.url("/api/test") : "";
            }

            @Override
            public Switcher getSwitcher(String name) {
                // The switcher hands back its input unchanged.
                return login -> login;
            }
        };
        // Registers a provider that returns this instance for ServerInfoService.
        IKFramework2.getInstance().register(ServerInfoService.class, () -> info);
    }

    @After
    public void tearDown() {
        server.close();
    }

    private <T extends BaseResponse> T get(T response) throws InterruptedException {
        // Every GET here uses a fresh GetParam, no callback and a byte argument of 0.
        return await(HttpWorker.getInstance(null).get(new GetParam(), response, null, (byte) 0));
    }

    /** The reply comes on the main looper: subscribe, then run the looper until it is in. */
    private <T> T await(Observable<T> request) throws InterruptedException {
        // A one-element array lets the lambda store the value, since a captured local must be
        // effectively final.
        final Object[] result = new Object[1];
        request.subscribe(value -> {
            deliveredOn = Thread.currentThread();
            result[0] = value;
        });
        // Up to 500 rounds of 10 ms, about 5 s, each idling the main looper so posted deliveries
        // run; if nothing arrives, null is returned and the caller's assertions fail.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return (T) result[0];
    }

    @Test
    public void keyBecomesUrlWithParamsAndCommonParams() throws Exception {
        server.reply(200, "{\"dm_error\":0,\"name\":\"x\"}");
        HttpResponse<Entity> response = get(new HttpResponse<>(Entity.class));

        assertEquals("GET", server.method);
        assertTrue(server.uri, server.uri.startsWith("/api/test?"));
        assertTrue(server.uri, server.uri.contains("uid=42"));
        assertTrue(server.uri, server.uri.contains("sid=s1"));
        assertTrue(server.uri, server.uri.contains("id=5"));
        // The space in "a b" is form-encoded as a plus sign.
        assertTrue(server.uri, server.uri.contains("word=a+b"));
        assertTrue(response.isSuccess());
        assertEquals("x", response.getResultEntity().name);
    }

    @Test
    public void replyReachesTheSubscriberOnTheMainLooper() throws Exception {
        server.reply(200, "{\"dm_error\":0}");
        get(new HttpResponse<>(Entity.class));

        assertEquals(Looper.getMainLooper().getThread(), deliveredOn);
    }

    @Test
    public void postSendsParamsAsJsonBody() throws Exception {
        server.reply(200, "{\"dm_error\":0}");
        HttpResponse<Entity> response = await(HttpWorker.getInstance(null)
                .post(new PostParam(), new HttpResponse<>(Entity.class), null, (byte) 0));

        assertEquals("POST", server.method);
        assertTrue(server.uri, server.uri.contains("uid=42"));
        // The param travels only in the body, while the common params stay in the query string.
        assertFalse(server.uri, server.uri.contains("id=6"));
        assertEquals("{\"id\":6}", new String(server.received, StandardCharsets.UTF_8));
        assertTrue(response.isSuccess());
    }

    @Test
    public void serverErrorCodeMakesFailure() throws Exception {
        server.reply(200, "{\"dm_error\":180006,\"error_msg\":\"expired\"}");
        HttpResponse<Entity> response = get(new HttpResponse<>(Entity.class));

        assertFalse(response.isSuccess());
        // dm_error becomes the error code and error_msg becomes the message.
        assertEquals(180006, response.getErrorCode());
        assertEquals("expired", response.getErrorMessage());
    }

    @Test
    public void httpErrorIsTheErrorCode() throws Exception {
        server.reply(503, "busy");
        HttpResponse<Entity> response = get(new HttpResponse<>(Entity.class));

        assertFalse(response.isSuccess());
        // With status 503, the HTTP status itself becomes the error code, even though the body
        // "busy" is not JSON.
        assertEquals(503, response.getErrorCode());
    }

    @Test
    public void bodyThatIsNotJsonIsParseError() throws Exception {
        server.reply(200, "<html>");
        HttpResponse<Entity> response = get(new HttpResponse<>(Entity.class));

        assertFalse(response.isSuccess());
        assertEquals(BaseResponse.ERROR_PARSE, response.getErrorCode());
    }

    @Test
    public void callbackHearsTheOutcome() throws Exception {
        server.reply(200, "{\"dm_error\":7,\"error_msg\":\"no\"}");
        final String[] heard = new String[1];
        // The callback should get onFailure with dm_error 7 and message no; await still waits for
        // the response value itself.
        await(HttpWorker.getInstance(null).get(new GetParam(), new HttpResponse<>(Entity.class), new HttpCallback<HttpResponse<Entity>>() {
            @Override
            public void onSuccess(HttpResponse<Entity> response) {
                heard[0] = "success";
            }

            @Override
            public void onFailure(int code, String msg) {
                heard[0] = code + " " + msg;
            }
        }, (byte) 0));

        // Code and message joined by a space, so onSuccess never ran.
        assertEquals("7 no", heard[0]);
    }
}
