/*
 * Runs a real activity with a button under Robolectric and waits for the auto-track uploads to
 * reach a local server. The custom App writes a URL table that points the log-upload key at that
 * server before the normal start-up runs. next polls the server's request bodies until a record of
 * the wanted type appears. The button is pressed with raw touch events, so the click goes through
 * the view's own touch handling.
 */
package com.quavatro.ingkee.autotrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;

import com.quavatro.ingkee.base.utils.pickle.KeyValueStoreBuilder;
import com.quavatro.ingkee.base.utils.pickle.impl.DefaultConverter;
import com.quavatro.ingkee.base.utils.pickle.impl.DiskStorage;
import com.quavatro.ingkee.json.GsonUtils;
import com.quavatro.ingkee.network.LocalServer;
import com.seldato.chatlive.ChatLiveApplication;
import com.seldato.chatlive.serviceinfo.business.InkeServerEnvironment;
import com.seldato.chatlive.serviceinfo.business.ServiceInfoModel;
import com.seldato.chatlive.serviceinfo.business.ServiceInfoStoreImpl;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.concurrent.TimeUnit;

/** J18: the app starts auto-track; a page shown and a view clicked go to the URL table's log-upload address as auto-track events. */
@RunWith(RobolectricTestRunner.class)
// auto-track starts once per process: instrumenting it here alone gives this class its own sandbox, so it starts with this test's app
@Config(application = AutoTrackTest.App.class, instrumentedPackages = "com.quavatro.ingkee.autotrack")
public class AutoTrackTest {
    /**
     * Static because the application, not the test, creates it in onCreate, and tearDown closes
     * it.
     */
    private static LocalServer server;

    /** the app at a later start: the URL table an earlier run kept names this test's server for the log upload */
    public static class App extends ChatLiveApplication {
        @Override
        public void onCreate() {
            try {
                server = new LocalServer(null);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            // Written before super.onCreate, so start-up reads this server's address for the log
            // upload.
            new ServiceInfoStoreImpl(new KeyValueStoreBuilder().storage(new DiskStorage(new File(getFilesDir(), "ServerInfoComponent")))
                    .converter(new DefaultConverter()).build(), InkeServerEnvironment.PublicEnv)
                    .update(GsonUtils.fromJson("{\"data\":{\"md5\":\"\",\"server\":[{\"key\":\"TRACKER_LOG_UPLOAD\",\"url\":\""
                            + server.url("/tracker/log/upload") + "\"}]}}", ServiceInfoModel.class));
            super.onCreate();
        }
    }

    @After
    public void tearDown() {
        server.close();
    }

    private JSONObject next(String type) throws Exception {
        // Runs up to 50 rounds, each running pending main-thread work and then waiting 100 ms for
        // a body, so about five seconds pass before giving up.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String body = server.bodies.poll(100, TimeUnit.MILLISECONDS);
            // Each body is a JSON array of records; a batch without the wanted type is dropped, so
            // the records it held cannot be found by a later call.
            JSONArray records = body == null ? new JSONArray() : new JSONArray(body);
            for (int j = 0; j < records.length(); j++) {
                if (type.equals(records.getJSONObject(j).optString("type"))) {
                    return records.getJSONObject(j);
                }
            }
        }
        throw new AssertionError("no " + type);
    }

    private static void touch(Button button, int action) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point (1, 1) with the same times form a tap, which makes
        // the button run its click listener.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    @Test
    public void shownPageAndClickedButtonAreUploaded() throws Exception {
        // The reply is set before anything runs, so every upload gets dm_error 0.
        server.reply(200, "{\"dm_error\":0}");
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        Button button = new Button(controller.get());
        // android.R.id.button1 gives the xpath the button1 suffix checked at the end.
        button.setId(android.R.id.button1);
        final int[] clicks = new int[1];
        button.setOnClickListener(v -> clicks[0]++);
        controller.get().setContentView(button);
        // Showing the activity emits the page-in event awaited next.
        controller.start().resume().visible();

        JSONObject page = next("chatright_app_view_screen_in");
        assertEquals(Activity.class.getName(), page.getJSONObject("data").getString("screen_name"));

        touch(button, MotionEvent.ACTION_DOWN);
        touch(button, MotionEvent.ACTION_UP);
        JSONObject click = next("chatright_app_click").getJSONObject("data");
        // The listener ran exactly once, so tracking the click neither consumed nor repeated it.
        assertEquals(1, clicks[0]);
        assertEquals(Activity.class.getName(), click.getString("screen_name"));
        assertTrue(click.getString("xpath"), click.getString("xpath").endsWith("/Button[0]#button1"));
    }
}
