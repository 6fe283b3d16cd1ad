package com.seldato.chatlive.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.service.JPushMessageReceiver;

import com.seldato.chatlive.ChatLiveApplication;
import com.seldato.chatlive.MainActivity;
import com.seldato.chatlive.chat.ChatBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J30 an opened push notification brings up the main screen with its link (MainTabsTest: the link opens its page). */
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
        app.sendBroadcast(new Intent(JPushMessageReceiver.ACTION).addCategory(app.getPackageName()).setPackage(app.getPackageName())
                .putExtra(JPushMessageReceiver.EXTRA_KIND, JPushMessageReceiver.KIND_NOTIFICATION_OPENED)
                .putExtra(JPushMessageReceiver.EXTRA_EXTRA, "{\"link\":\"" + link + "\"}"));
        shadowOf(Looper.getMainLooper()).idle();

        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(link, main.getStringExtra("link"));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
