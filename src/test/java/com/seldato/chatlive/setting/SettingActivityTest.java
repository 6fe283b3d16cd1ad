/*
 * Walks the settings pages under Robolectric, following each screen to the next through the
 * intents they start. The backend rule's server records the changes. Logging out and deleting the
 * account both end on the login page with the session gone. Phone binding uses the code the server
 * logged as sent, and the contact and disturb switches are checked through the server profile and
 * SharedPrefs.
 */
package com.seldato.chatlive.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quavatro.ingkee.base.utils.prefs.SharedPrefs;
import com.seldato.chatlive.ChatLiveApplication;
import com.seldato.chatlive.MainActivity;
import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.common.storage.Pickles;
import com.seldato.chatlive.homehall.DebugActivity;
import com.seldato.chatlive.login.BindPhoneActivity;
import com.seldato.chatlive.login.LoginActivity;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.login.LoginFlowTest;
import com.seldato.chatlive.update.prefs.UpdatePreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.backend.SettingHandlers;

/** The settings hub (J21) from the "mine" tab, its account page (J22: log out, delete account, bind a phone) and the debug row (J39). */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChatLiveApplication.class)
public class SettingActivityTest {
    @Rule
    public final ChatBackend backend = new ChatBackend();

    /**
     * Checks that the next activity started from the given one has the expected type. It then
     * builds that activity from the intent so the extras arrive.
     */
    private static <T extends Activity> T open(Activity from, Class<T> type) throws Exception {
        Intent next = LoginFlowTest.nextStarted(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void logOutFromTheMineTabClearsTheSessionAndOpensLogin() throws Exception {
        // A cached home entry is planted first, so the test can see the logout clear it.
        Pickles.getDefaultPickle().put("reqHomeRecCacheData", "cached").apply();
        // show_position 3 opens the main page on the mine tab.
        MainActivity mine = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("show_position", 3)).setup().get();
        // Anything MainActivity started during setup is dropped, so the next started intent comes
        // from the settings click.
        shadowOf(mine).clearNextStartedActivities();
        mine.findViewById(R.id.m_home_setting_rlyt).performClick();
        SettingActivity hub = open(mine, SettingActivity.class);

        hub.findViewById(R.id.rl_account_set).performClick();
        AccountSettingActivity account = open(hub, AccountSettingActivity.class);
        // The account page shows the signed-in uid.
        assertEquals(String.valueOf(backend.uid), ((TextView) account.findViewById(R.id.account_uid_tv)).getText().toString());
        account.findViewById(R.id.setting_exit_login_rlyt).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.setting_dialog_signout_submit_tv).performClick();

        // Logging out opens login, ends the session, sets the stored login flag to false and
        // clears the cached home entry.
        assertEquals(LoginActivity.class.getName(), LoginFlowTest.nextStarted(account).getComponent().getClassName());
        assertFalse(LoginManager.getInstance().isLogin());
        assertFalse(SharedPrefs.booleanPref("login_status", false).get());
        assertNull(Pickles.getDefaultPickle().get("reqHomeRecCacheData", String.class));
    }

    @Test
    public void deletingTheAccountTakesTheProtocolAndBothConfirmations() throws Exception {
        AccountSettingActivity account = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
        account.findViewById(R.id.setting_logout).performClick();
        // The protocol dialog appears asynchronously, and its text must name the user's uid.
        ChatBackend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog protocol = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) protocol.findViewById(R.id.tv_protocol)).getText().toString().contains(String.valueOf(backend.uid)));
        View sure = protocol.findViewById(R.id.setting_dialog_sure_tv);
        // the first confirmation waits out its 30 s countdown, its word shown beside the seconds left
        assertFalse(sure.isEnabled());
        assertTrue(((TextView) sure).getText().toString().matches("同意并继续\\(\\d+s\\)"));
        // Advancing the main looper 31 s runs the countdown past its 30 s.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(sure.isEnabled());
        assertEquals("同意并继续", ((TextView) sure).getText().toString());
        sure.performClick();
        // After the first confirmation a second dialog appears. Its
        // setting_dialog_second_cancel_tv view is the one that goes on to delete: afterwards login
        // opens and the server marks the uid deleted.
        ShadowDialog.getLatestDialog().findViewById(R.id.setting_dialog_second_cancel_tv).performClick();

        assertEquals(LoginActivity.class.getName(), LoginFlowTest.nextStarted(account).getComponent().getClassName());
        assertTrue(SettingHandlers.of(backend.server).deleted(backend.uid));
        assertFalse(LoginManager.getInstance().isLogin());
    }

    @Test
    public void bindingAPhoneTakesTheTextedCodeAndCertifiesThePhone() throws Exception {
        AccountSettingActivity account = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
        account.findViewById(R.id.bind_phone).performClick();
        BindPhoneActivity bind = open(account, BindPhoneActivity.class);
        ((EditText) bind.findViewById(R.id.login_code_phone_et)).setText("13911112222");
        // Codes sent earlier are cleared so the wait sees only this request's code.
        backend.server.sentCodes.clear();
        bind.findViewById(R.id.login_code_btn).performClick();
        ChatBackend.await(() -> !backend.server.sentCodes.isEmpty());
        String code = backend.server.sentCodes.values().iterator().next();
        // a wrong code is refused and the page stays
        ((EditText) bind.findViewById(R.id.login_code_phone_code_et)).setText(code.equals("0000") ? "1111" : "0000");
        bind.findViewById(R.id.bind_btn).performClick();
        ChatBackend.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bind.isFinishing());
        ((EditText) bind.findViewById(R.id.login_code_phone_code_et)).setText(code);
        bind.findViewById(R.id.bind_btn).performClick();

        ChatBackend.await(bind::isFinishing);
        // With the right code the page finishes, and the server saves the phone as cert_phone.
        assertEquals("13911112222", backend.server.account(backend.uid).profile.get("cert_phone").getAsString());
    }

    @Test
    public void aSavedWeChatIdBecomesTheContactOthersSee() throws Exception {
        // With TYPE 2, the saved value lands in the profile's wechat_id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactSocialSettingActivity.class).putExtra("TYPE", 2);
        ContactSocialSettingActivity page = Robolectric.buildActivity(ContactSocialSettingActivity.class, intent).setup().get();
        ((EditText) page.findViewById(R.id.code_tv)).setText(" wx_2024 ");
        page.findViewById(R.id.save_tev).performClick();

        // The saved id has its surrounding spaces trimmed.
        ChatBackend.await(page::isFinishing);
        assertEquals("wx_2024", backend.server.account(backend.uid).profile.get("wechat_id").getAsString());
    }

    @Test
    public void disturbAsksForTheOverlayPermissionAndTheWhiteListShowsDebug() throws Exception {
        // off the white list (as the stand-in answers) the debug row stays out; on it, it opens the debug page
        UpdatePreferences.getInstance().putBoolean("white_debug", false);
        // The debug row's visibility is read when the hub is built, so a second hub is built after
        // the flag turns on.
        SettingActivity hub = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, hub.findViewById(R.id.debug_feature).getVisibility());
        UpdatePreferences.getInstance().putBoolean("white_debug", true);
        hub = Robolectric.buildActivity(SettingActivity.class).setup().get();
        hub.findViewById(R.id.disturb_switch_iv).performClick();
        // Without overlay permission, the switch asks for it through the system settings action.
        Intent ask = shadowOf(hub).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        // refused: the switch stays off
        shadowOf(hub).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertFalse(SharedPrefs.booleanPref("is_disturb", false).get());
        // Once overlays are allowed, the same click turns the switch on at once.
        ShadowSettings.setCanDrawOverlays(true);
        hub.findViewById(R.id.disturb_switch_iv).performClick();
        assertTrue(SharedPrefs.booleanPref("is_disturb", false).get());

        hub.findViewById(R.id.debug_feature).performClick();
        // On the white list, the debug row opens the debug page.
        assertEquals(DebugActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }
}
