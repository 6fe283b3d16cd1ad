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

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A web page (J28): the common params joined to its link, and the page's JS bridge calling into the app. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    @Rule
    public final ChatBackend backend = new ChatBackend();

    @Test
    public void pageGetsCommonParamsAndItsBridgeOpensAppPages() throws Exception {
        String page = backend.server.url("/h5/task.html");
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("WebEntity", new WebEntity(page))).create();
        WebActivity activity = controller.get();
        WebView web = activity.findViewById(R.id.webview);
        assertEquals(page + "?" + AtomManager.getInstance().getAtomModel().toString(), shadowOf(web).getLastLoadedUrl());
        controller.start().resume();
        assertEquals("javascript:getH5TaskCenterMsg(" + backend.uid + ")", shadowOf(web).getLastLoadedUrl());

        WebActivity.JsBridge bridge = (WebActivity.JsBridge) shadowOf(web).getJavascriptInterface("Android");
        bridge.goUserInfoPage(4242);
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserHomeActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(4242, profile.getIntExtra("uid", 0));

        // an empty share text opens nothing
        bridge.share("");
        assertNull(shadowOf(activity).getNextStartedActivity());
        bridge.finish();
        assertTrue(activity.isFinishing());
    }
}
