package com.seldato.chatlive.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.webkit.WebActivity;
import com.seldato.chatlive.webkit.entity.WebEntity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.backend.HomeHandlers;

/** Another user's profile page (J12) from the backend stand-in, and its more menu: block and unblock (J23), report (J36). */
@RunWith(RobolectricTestRunner.class)
public class UserHomeActivityTest {
    @Rule
    public final ChatBackend backend = new ChatBackend();
    private int other;
    private UserHomeActivity activity;

    @Before
    public void openProfile() throws Exception {
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = "/tmp";
        Fresco.initialize(RuntimeEnvironment.getApplication());
        other = backend.signIn("13900000001");
        backend.server.account(other).profile.addProperty("nick", "小雨");
        backend.signIn("13800000000");
        activity = Robolectric.buildActivity(UserHomeActivity.class,
                new Intent().putExtra("uid", other)).setup().get();
        TextView title = activity.findViewById(R.id.userhome_title);
        ChatBackend.await(() -> "小雨".contentEquals(title.getText()));
        assertEquals("小雨", title.getText().toString());
    }

    /** taps the more menu's item with this text */
    private void menu(String item) {
        activity.findViewById(R.id.iv_home_page_more).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item).performClick();
    }

    private static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (View) root.getParent();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void blockAsksFirstThenUnblockDoesNot() throws Exception {
        HomeHandlers home = HomeHandlers.of(backend.server);
        menu("拉黑");
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_dialog_right).performClick();
        ChatBackend.await(() -> "拉黑成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of(other), home.blocked(backend.uid));

        menu("解除拉黑");
        ChatBackend.await(() -> "解除拉黑成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(home.blocked(backend.uid).isEmpty());
    }

    @Test
    public void reportOpensTheReportPageOnlyOnceAReasonIsChosen() throws Exception {
        menu("举报");
        Dialog reasons = ShadowDialog.getLatestDialog();
        reasons.findViewById(R.id.btn_center).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        menu("举报");
        ShadowDialog.getLatestDialog().findViewById(R.id.clickReport3).performClick();
        ChatBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        String url = ((WebEntity) web.getSerializableExtra("WebEntity")).url;
        assertTrue(url, url.startsWith(backend.server.url("/chatright/h5/report?")));
        assertTrue(url, url.endsWith("&source_type=1&target_id=" + other + "&report_type=3"));
    }
}
