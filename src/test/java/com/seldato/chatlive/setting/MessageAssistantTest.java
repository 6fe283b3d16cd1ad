/*
 * Tests the message-assistant toggle and the real-person certification page against the backend
 * rule's server. The open helper passes the page's status in as an intent extra. The toggle writes
 * im_assistant into the server profile, and the shared press helper makes each click look like a
 * user's tap. The tests also check that LoginManager's signed-in profile and the login_status
 * pickle follow what the server returns.
 */
package com.seldato.chatlive.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ToggleButton;

import com.google.gson.JsonObject;
import com.seldato.chatlive.userinfo.widget.dialog.InkeSubCommonDialog;
import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.common.storage.Pickles;
import com.seldato.chatlive.login.LoginFlowTest;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.login.entity.LoginEntity;
import com.seldato.chatlive.money.RealCertificationActivity;
import com.seldato.chatlive.setting.widget.CloseMessageAssistantDialog;
import com.seldato.chatlive.setting.widget.GotoCertificationDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The message assistant (J25) needs real-person certification; face verification (J26) through the WeBank stand-in is not verified. */
@RunWith(RobolectricTestRunner.class)
public class MessageAssistantTest {
    @Rule
    public final ChatBackend backend = new ChatBackend();

    /**
     * Opens the settings page the way the app does: the navigator starts it from a bare Activity
     * with the given status. The page is then built from that intent so it sees the extra.
     */
    private SettingMessageAssistantActivity open(int realCert) throws Exception {
        Activity hub = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openMessageAssistantSetting(hub, realCert);
        Intent next = LoginFlowTest.nextStarted(hub);
        return Robolectric.buildActivity(SettingMessageAssistantActivity.class, next).setup().get();
    }

    /**
     * The pressed state is set before the click, as a finger would, so the click counts as the
     * user's tap rather than a programmatic change.
     */
    private static void press(ToggleButton toggle) {
        toggle.setPressed(true);
        toggle.performClick();
    }

    @Test
    public void uncertifiedUserIsSentToAFaceCheckThatFails() throws Exception {
        JsonObject profile = backend.server.account(backend.uid).profile;
        // an earlier certification failed (3): the prompt sends the user back to it with that status
        profile.addProperty("is_real_cert", 3);
        SettingMessageAssistantActivity activity = open(3);
        ToggleButton toggle = activity.findViewById(R.id.togglebtn_message_assistant);
        press(toggle);
        // With status 3 the toggle stays off and a certification prompt is shown. Nothing is
        // written to the server.
        assertFalse(toggle.isChecked());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof GotoCertificationDialog && prompt.isShowing());
        assertFalse(profile.has("im_assistant"));

        prompt.findViewById(R.id.base_ui_dialog_right).performClick();
        Intent cert = LoginFlowTest.nextStarted(activity);
        assertEquals(RealCertificationActivity.class.getName(), cert.getComponent().getClassName());
        // The extra defaults to 0 here, so reading 3 proves the status was passed on.
        assertEquals(3, cert.getIntExtra("is_real_cert", 0));
        RealCertificationActivity page = Robolectric.buildActivity(RealCertificationActivity.class, cert).setup().get();
        // The certification button leads to a failed face check: a dialog appears and a failure
        // toast is shown. The server's status stays at 3.
        page.findViewById(R.id.real_cert_btn).performClick();
        ChatBackend.await(() -> ShadowDialog.getLatestDialog() instanceof InkeSubCommonDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("刷脸失败!"));
        assertEquals(3, profile.get("is_real_cert").getAsInt());
    }

    @Test
    public void theCertificationPageOffersTheAssistantToAWomanOnly() throws Exception {
        // Setting gender to 1 both locally and on the server hides the assistant item.
        LoginManager.getInstance().getLoginEntity().getData().getProfile().gender = 1;
        backend.server.account(backend.uid).profile.addProperty("gender", 1);
        RealCertificationActivity page = Robolectric.buildActivity(RealCertificationActivity.class).setup().get();
        assertEquals(View.GONE, page.findViewById(R.id.message_assistant_item).getVisibility());
        // Only the local profile changes to 2 here, while the server still says 1. The item's
        // visibility therefore follows the signed-in profile as read at setup.
        LoginManager.getInstance().getLoginEntity().getData().getProfile().gender = 2;
        page = Robolectric.buildActivity(RealCertificationActivity.class).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.message_assistant_item).getVisibility());
    }

    @Test
    public void certifiedUserTurnsItOnAndOffAfterOneConfirmation() throws Exception {
        JsonObject profile = backend.server.account(backend.uid).profile;
        profile.addProperty("is_real_cert", 1);
        SettingMessageAssistantActivity activity = open(1);
        ToggleButton toggle = activity.findViewById(R.id.togglebtn_message_assistant);
        // the loaded profile is kept as the signed-in one, in the app's object cache too (J41)
        ChatBackend.await(() -> LoginManager.getInstance().getLoginEntity().getData().getProfile().is_real_cert == 1);
        assertEquals(1, Pickles.getDefaultPickle().get("login_status", LoginEntity.class).getData().getProfile().is_real_cert);
        // Turning the toggle on writes "1" to im_assistant on the server.
        press(toggle);
        ChatBackend.await(() -> profile.has("im_assistant"));
        assertEquals("1", profile.get("im_assistant").getAsString());

        // the first turn-off asks once; confirming saves it
        press(toggle);
        // While the close dialog is up, the toggle stays checked. Only the dialog's right button
        // saves "2" and unchecks it.
        assertTrue(toggle.isChecked());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof CloseMessageAssistantDialog);
        ask.findViewById(R.id.base_ui_dialog_right).performClick();
        ChatBackend.await(() -> "2".equals(profile.get("im_assistant").getAsString()));
        assertFalse(toggle.isChecked());
        assertEquals("2", profile.get("im_assistant").getAsString());
        // the next time it turns off at once
        profile.addProperty("im_assistant", "1");
        // setChecked restores the on state without a tap, so only the press that follows counts.
        toggle.setChecked(true);
        press(toggle);
        ChatBackend.await(() -> "2".equals(profile.get("im_assistant").getAsString()));
        assertEquals("2", profile.get("im_assistant").getAsString());
    }
}
