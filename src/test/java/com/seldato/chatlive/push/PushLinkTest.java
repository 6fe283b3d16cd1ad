/*
 * Covers two ends of the push component: a JPush notification-opened broadcast must start
 * MainActivity carrying the pushed link, and the login event must send the device's JPush
 * registration id to the server. PushComponent.onAppCreate runs first in both tests so its
 * handling is set up before the broadcast or event arrives.
 */
package com.seldato.chatlive.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.service.JPushMessageReceiver;

import com.google.gson.JsonObject;
import com.wellara.core.framework.IKFramework2;

import com.seldato.chatlive.ChatLiveApplication;
import com.seldato.chatlive.MainActivity;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.login.LoginFlowTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.backend.StartHandlers;

/** J30 the push token reaches the server at login; an opened push notification brings up the main screen with its link (MainTabsTest: the link opens its page). */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChatLiveApplication.class)
public class PushLinkTest {
    @Rule
    public final ChatBackend backend = new ChatBackend();

    @Test
    public void openedNotificationBringsUpTheMainScreenWithItsLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new PushComponent().onAppCreate(app);
        String link = "chatright://?pname=web&link=https%3A%2F%2Fsupport-b.example%2Fevent.html";
        // The broadcast is addressed to the app's own package and category, and its extra is a
        // JSON object whose link field holds the link.
        app.sendBroadcast(new Intent(JPushMessageReceiver.ACTION).addCategory(app.getPackageName()).setPackage(app.getPackageName())
                .putExtra(JPushMessageReceiver.EXTRA_KIND, JPushMessageReceiver.KIND_NOTIFICATION_OPENED)
                .putExtra(JPushMessageReceiver.EXTRA_EXTRA, "{\"link\":\"" + link + "\"}"));
        // Broadcasts are delivered through the main looper, so it is idled before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The link arrives unchanged, still URL-encoded as it was sent.
        assertEquals(link, main.getStringExtra("link"));
        // The activity is started from the application context, which needs
        // FLAG_ACTIVITY_NEW_TASK; the mask checks only that flag.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void loginRegistersThePushTokenWithTheServer() throws Exception {
        new PushComponent().onAppCreate(RuntimeEnvironment.getApplication());
        int uid = LoginFlowTest.signIn(backend.server, 1).getData().getUid();
        // The token is sent after this login event is dispatched; the test then waits for it on
        // the server.
        IKFramework2.getInstance().dispatchEvent("event_login_after");

        ChatBackend.await(() -> !StartHandlers.pushTokens(backend.server, uid).isEmpty());
        JsonObject token = StartHandlers.pushTokens(backend.server, uid).get(0);
        // push_type 2 is the value expected for this token, and the token itself must equal the
        // registration id JPush reports on this device.
        assertEquals(2, token.get("push_type").getAsInt());
        assertEquals(JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication()), token.get("token").getAsString());
    }
}
