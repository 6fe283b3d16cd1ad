/*
 * Runs the app's long connection against a local ConnStubServer and checks where server pushes end
 * up. The test starts the stub on a free port, hands its address and public key to the backend
 * stub, starts the legacy component and fires the login event, then waits for the LOGIN frame.
 * After that it pushes messages on the public, user, global and im subjects and checks, in turn,
 * the incoming-call screen, a toast, a gift notice over the call screen, and an unread count
 * fetched after a message-list change. tearDown disconnects the client before stopping the stub.
 */
package com.seldato.chatlive.common.conn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralmevia.chatdata.ChatContactStore;
import com.seldato.chatlive.ChatLiveApplication;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.common.conn.message.PublicMessage;
import com.seldato.chatlive.common.legacy.LegacyComponent;
import com.seldato.chatlive.multi.MultiReceiveActivity;
import com.seldato.chatlive.setting.SettingMessageActivity;
import com.wellara.conn.adapter.ConnAdapter;
import com.wellara.core.framework.IKFramework2;

import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.backend.ChatHandlers;
import stubserver.conn.ConnStubServer;

/**
 * J31: after login the app keeps the long connection that LONG_CONNECTION_CONFIG names, and the
 * server's pushes reach the incoming-call routing and the in-app toasts.
 */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own: the component starts the connection once a process
@Config(application = ChatLiveApplication.class, instrumentedPackages = "com.seldato.chatlive.common.conn")
public class ConnDispatchTest {
    @Rule
    public final ChatBackend backend = new ChatBackend();
    /**
     * The stub server is built as a field, and its constructor throws a checked exception, which
     * is why the test's constructor must declare throws Exception.
     */
    private final ConnStubServer conn = new ConnStubServer();

    public ConnDispatchTest() throws Exception {
    }

    @After
    public void tearDown() {
        // The client is disconnected before the stub server goes away, so the connection is closed
        // from the app's side first.
        ConnAdapter.disconnect();
        conn.stop();
    }

    private void push(String subject, JSONObject message) throws Exception {
        // One push is a JSON array holding one object, for example
        // [{"subject":"public","ms":[{"tp":"called","from_uid":7}]}].
        conn.push(new JSONArray().put(new JSONObject().put("subject", subject).put("ms", new JSONArray().put(message))), false);
    }

    /** up to 15 s */
    private static void until(BooleanSupplier done) throws InterruptedException {
        // ChatBackend.await returns at its limit without failing, so three waits in a row simply
        // allow three times as long.
        for (int i = 0; i < 3; i++) {
            ChatBackend.await(done);
        }
    }

    @Test
    public void pushedCallAndNoticeReachTheApp() throws Exception {
        // start(0) binds any free port and returns it; the address is what the backend stub serves
        // as the connection to use.
        backend.server.connAddress = "127.0.0.1:" + conn.start(0);
        backend.server.connPublicKey = conn.publicKey();
        // The component is started only after the address and key are in place, since the stub has
        // to be reachable once it connects.
        LegacyComponent.delayInitComponent(RuntimeEnvironment.getApplication());
        // SettingMessageActivity serves as the foreground screen, and the pushes that start
        // activities do so from it, as the shadow checks below show.
        Activity screen = Robolectric.buildActivity(SettingMessageActivity.class).setup().get();
        // The login event is what makes the component open the long connection and send LOGIN.
        IKFramework2.getInstance().dispatchEvent("event_login_after");
        until(() -> conn.received.contains("LOGIN"));
        // LOGIN must be the second frame the stub received, at index 1, not merely one of them.
        assertEquals("LOGIN", conn.received.get(1));

        // A "called" push on the public subject must open MultiReceiveActivity with the whole
        // message passed as the serializable extra "PublicMessage".
        push("public", new JSONObject().put("tp", "called").put("from_uid", 7));
        ChatBackend.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(MultiReceiveActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(7, ((PublicMessage) call.getSerializableExtra("PublicMessage")).from_uid);

        // A global_toast on the user subject is shown as an ordinary toast with the given text.
        push("user", new JSONObject().put("tp", "global_toast").put("toast", "welcome"));
        ChatBackend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("welcome", ShadowToast.getTextOfLatestToast());

        // the call screen in front: the gift notice shows over it
        Robolectric.buildActivity(MultiReceiveActivity.class, call).setup();
        // The welcome toast already counts as one, so a count above one means the gift notice was
        // shown too; the assert then requires exactly two.
        push("global", new JSONObject().put("tp", "gift").put("data", new JSONObject().put("send_user_nick", "ann")
                .put("target_user_nick", "bo").put("gift_name", "rose").put("gift_send_count", 2).put("gift_icon_url", "")));
        // notices are spaced 5.3 s apart
        until(() -> ShadowToast.shownToastCount() > 1);
        assertEquals(2, ShadowToast.shownToastCount());

        // J9: a pushed change of the message list makes the app fetch the new messages
        for (int i = 1; i <= 4; i++) {
            // Each stored message goes from 9 to the signed-in user, and ids 1 to 4 give four
            // distinct unread messages.
            JsonObject message = JsonParser.parseString("{\"from\":9,\"type\":1,\"content\":{\"text\":\"hi\"},\"create_time\":1}").getAsJsonObject();
            message.addProperty("to", backend.uid);
            message.addProperty("msgid", i);
            message.addProperty("seq_id", i);
            message.addProperty("version_id", i);
            ChatHandlers.of(backend.server).messages.add(message);
        }
        // The push only tells the app that the list with peer 9 changed; the messages themselves
        // are fetched from the stub's ChatHandlers.
        push("im", new JSONObject().put("tp", "msg_list_status").put("peer_id", 9).put("status", 1));
        until(() -> ChatContactStore.findByPeerId(9) != null);
        // All four stored messages must be fetched and counted as unread for peer 9.
        assertEquals(4, ChatContactStore.findByPeerId(9).getUnread_count());
    }
}
