/*
 * Robolectric tests that build WebActivity from an Intent carrying a WebEntity link and inspect
 * its WebView through the Robolectric shadow. The shadow exposes the last URL the view loaded and
 * the JavaScript interface registered under the name "Android". The bridge methods are then called
 * directly from the test thread. Their effects are read back as the next activity the shadow
 * recorded as started, or as the activity's finishing state.
 */
package com.seldato.chatlive.webkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.userinfo.UserHomeActivity;
import com.seldato.chatlive.webkit.entity.WebEntity;
import com.quavatro.ingkee.atom.AtomManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A web page (J28): the common params joined to its link, the URL table's pages opening with one query, and the page's JS bridge calling into the app for the app's own pages only. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    /**
     * A JUnit rule, so it is set up around each test; the tests use its server for a page URL and
     * its uid for the script call.
     */
    @Rule
    public final ChatBackend backend = new ChatBackend();

    @Test
    public void pageGetsCommonParamsAndItsBridgeOpensAppPages() throws Exception {
        String page = backend.server.url("/h5/task.html");
        // Only create() runs here, so the first load can be checked before start and resume
        // replace the last loaded URL.
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("WebEntity", new WebEntity(page))).create();
        WebActivity activity = controller.get();
        WebView web = activity.findViewById(R.id.webview);
        // The page has no query of its own, so the AtomManager model string is joined after a
        // single "?".
        assertEquals(page + "?" + AtomManager.getInstance().getAtomModel().toString(), shadowOf(web).getLastLoadedUrl());
        controller.start().resume();
        // After resume the last loaded URL is a javascript: call carrying the backend uid, so the
        // script call comes after the page load.
        assertEquals("javascript:getH5TaskCenterMsg(" + backend.uid + ")", shadowOf(web).getLastLoadedUrl());

        // The interface is looked up by its registered name "Android" and cast to
        // WebActivity.JsBridge to call its methods directly.
        WebActivity.JsBridge bridge = (WebActivity.JsBridge) shadowOf(web).getJavascriptInterface("Android");
        bridge.goUserInfoPage(4242);
        // getNextStartedActivity removes the intent it returns, so later null checks only see
        // intents started after this one.
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserHomeActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(4242, profile.getIntExtra("uid", 0));

        // an empty share text opens nothing
        bridge.share("");
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Bridge finish must end the hosting activity, seen as isFinishing.
        bridge.finish();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void outsidePageGetsNoBridge() {
        // A link on an outside host: a bridge object is still found and called, and what is
        // checked is that its call starts no activity.
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("WebEntity", new WebEntity("https://news.example/story.html"))).create().start().resume();
        WebActivity.JsBridge bridge = (WebActivity.JsBridge) shadowOf((WebView) controller.get().findViewById(R.id.webview)).getJavascriptInterface("Android");
        bridge.goUserInfoPage(4242);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void urlTablePagesOpenWithOneQuery() throws Exception {
        JsonArray table;
        // The asset holds an object whose data.server array lists entries with a key and a url.
        try (java.io.InputStream in = RuntimeEnvironment.getApplication().getAssets().open("public_host.json")) {
            table = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject()
                    .getAsJsonObject("data").getAsJsonArray("server");
        }
        for (JsonElement entry : table) {
            String key = entry.getAsJsonObject().get("key").getAsString();
            String url = entry.getAsJsonObject().get("url").getAsString();
            // Only keys containing "H5" are opened, except CHATRIGHT_H5_REPORT_STATUS.
            if (key.contains("H5") && !key.equals("CHATRIGHT_H5_REPORT_STATUS")) {
                // the share page is opened with its uid joined by "&", the others as they are
                String link = key.equals("CHATRIGHT_H5_SHARE_CODE") ? url + "&uid=1" : url;
                WebActivity page = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("WebEntity", new WebEntity(link))).create().get();
                String loaded = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
                // Whatever query the link already had, the loaded URL must contain exactly one
                // "?", so the common params must be joined without adding a second one; the URL
                // itself is the failure message.
                assertEquals(loaded, 1, loaded.chars().filter(c -> c == '?').count());
            }
        }
    }
}
