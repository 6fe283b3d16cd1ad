/*
 * Tests the own-profile edit screen against the ChatBackend rule's server. Each test opens the
 * screen with openEditScreen, which goes through the edituser deep link and waits until the
 * completion percentage shows. Edits are made by tapping a row and then using the dialog it opens;
 * most dialogs are option pickers driven by pickRow. Each result is checked twice: in the server's
 * account profile JSON and in the screen's text views. Other tests cover the topic page, which
 * allows at most five picks, and the invite-code screen on its first and second openings.
 */
package com.seldato.chatlive.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.view.GlobalTitleBar;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.userinfo.widget.wheelview.WheelView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Editing one's own profile (J13) from the edituser link: the nick is saved to the stand-in, cut to its limit; the option
 * pickers save their words; topics picked on a topic page are saved; an invite code binds once.
 */
@RunWith(RobolectricTestRunner.class)
public class EditUserHomeTest {
    @Rule
    public final ChatBackend backend = new ChatBackend();

    @Test
    public void nickIsSavedAndCutToTenCharacters() throws Exception {
        EditUserHomeActivity edit = openEditScreen();
        TextView percent = edit.findViewById(R.id.percent_num);
        // The percentage text is the signal that the save came back: the test waits for it to
        // differ from this value.
        String before = percent.getText().toString();

        edit.findViewById(R.id.edit_user_nick_rl).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.base_ui_dialog_input)).setText("一二三四五六七八九十百");
        ShadowDialog.getLatestDialog().findViewById(R.id.base_ui_dialog_right).performClick();
        ChatBackend.await(() -> !before.contentEquals(percent.getText()));
        assertEquals("一二三四五六七八九十", backend.server.account(backend.uid).profile.get("nick").getAsString());
        assertEquals("一二三四五六七八九十", ((TextView) edit.findViewById(R.id.edit_user_nick_tv)).getText().toString());
    }

    @Test
    public void aPickedHeightIsSavedShownAndPickedAgainOnTheWheel() throws Exception {
        EditUserHomeActivity edit = openEditScreen();
        edit.findViewById(R.id.edit_user_height_rl).performClick();
        // The height wheel starts at 140 cm, so row 35 is 140 + 35 = 175 cm.
        pickRow(35);
        ChatBackend.await(() -> backend.server.account(backend.uid).profile.has("height"));
        assertEquals(175, backend.server.account(backend.uid).profile.get("height").getAsInt());
        assertEquals("175cm", ((TextView) edit.findViewById(R.id.edit_user_height_tv)).getText().toString());
        edit.findViewById(R.id.edit_user_height_rl).performClick();
        // On reopening, the wheel must sit on the saved row rather than a default.
        assertEquals(35, ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.friend)).getCurrentItem());
    }

    @Test
    public void aMansSavedHeightAboveTheDefaultIsKeptWhenSavedUnturned() throws Exception {
        backend.server.account(backend.uid).profile.addProperty("gender", 1);
        backend.server.account(backend.uid).profile.addProperty("height", 180);
        // Signing in again after editing the account directly makes the app fetch a profile that
        // carries the new gender and height.
        backend.signIn("13800000000");
        EditUserHomeActivity edit = openEditScreen();
        edit.findViewById(R.id.edit_user_height_rl).performClick();
        // 180 cm is row 180 − 140 = 40, so the saved height wins over whatever default the wheel
        // has for a man.
        assertEquals(40, ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.friend)).getCurrentItem());
        ((GlobalTitleBar) ShadowDialog.getLatestDialog().findViewById(com.quavatro.ingkee.common.R.id.titlebar)).getRightSubTitle().performClick();
        assertEquals("180cm", ((TextView) edit.findViewById(R.id.edit_user_height_tv)).getText().toString());
    }

    @Test
    public void incomeAndMarriageArePickedFromTheServersChoicesAndSaved() throws Exception {
        EditUserHomeActivity edit = openEditScreen();
        // Captured so that await can detect the picker dialog that opens only after the choices
        // arrive.
        Dialog before = ShadowDialog.getLatestDialog();
        // the first tap asks for the choices, and their answer, coming later as on a phone, opens the picker
        ChatBackend.repliesOnMainLooper();
        edit.findViewById(R.id.edit_user_income_rl).performClick();
        ChatBackend.await(() -> ShadowDialog.getLatestDialog() != before);
        Dialog income = ShadowDialog.getLatestDialog();
        // Row 2 of the choices the server sent is the income asserted below.
        pickRow(2);
        JsonObject profile = backend.server.account(backend.uid).profile;
        ChatBackend.await(() -> profile.has("income"));
        assertEquals("1万-2万", profile.get("income").getAsString());
        assertEquals("1万-2万", ((TextView) edit.findViewById(R.id.edit_user_income_tv)).getText().toString());

        // the choices are kept for the next picker
        edit.findViewById(R.id.edit_user_marriage_rl).performClick();
        ChatBackend.await(() -> ShadowDialog.getLatestDialog() != income);
        pickRow(1);
        ChatBackend.await(() -> profile.has("marriage"));
        assertEquals("离异", profile.get("marriage").getAsString());
    }

    @Test
    public void professionAndCanDatePicksSaveTheirWordsAndShowOnReopening() throws Exception {
        EditUserHomeActivity edit = openEditScreen();
        edit.findViewById(R.id.edit_user_profession_rl).performClick();
        // The title confirms that the profession picker opened, and not another option picker.
        assertEquals("选择职业", ((GlobalTitleBar) ShadowDialog.getLatestDialog().findViewById(com.quavatro.ingkee.common.R.id.titlebar)).getTitle().getText().toString());
        pickRow(2);
        edit.findViewById(R.id.edit_user_make_rl).performClick();
        // On the can-date picker, row 1 saves can_date 1; the later pick of row 0 saves 2. Each
        // value has its own word on screen.
        pickRow(1);
        JsonObject profile = backend.server.account(backend.uid).profile;
        // Both saves run at once, so the wait covers both fields instead of relying on their
        // order.
        ChatBackend.await(() -> profile.has("business") && profile.has("can_date") && profile.get("can_date").getAsInt() == 1);
        assertEquals("金融", profile.get("business").getAsString());
        assertEquals("不可以", ((TextView) edit.findViewById(R.id.edit_user_make_tv)).getText().toString());

        edit.findViewById(R.id.edit_user_make_rl).performClick();
        pickRow(0);
        ChatBackend.await(() -> profile.get("can_date").getAsInt() == 2);
        // A fresh screen proves the words come from the reloaded profile and not from views left
        // over from the first screen.
        EditUserHomeActivity again = openEditScreen();
        assertEquals("金融", ((TextView) again.findViewById(R.id.edit_user_profession_tv)).getText().toString());
        assertEquals("可以", ((TextView) again.findViewById(R.id.edit_user_make_tv)).getText().toString());
    }

    @Test
    public void upToFiveTopicsPickedOnTheFoodPageAreSavedInTheProfile() throws Exception {
        EditUserHomeActivity edit = openEditScreen();
        edit.findViewById(R.id.edit_user_food_rl).performClick();
        EditTopicActivity page = Robolectric.buildActivity(EditTopicActivity.class, shadowOf(edit).getNextStartedActivity()).setup().get();
        RecyclerView list = page.findViewById(R.id.edit_topic_list_recycleview);
        for (int i = 0; i < 6; i++) {
            // This relies on at least six rows being laid out as children. The sixth tap is
            // refused with a toast, and the counter stays at 5/5.
            list.getChildAt(i).findViewById(R.id.edit_label_item_title_tv).performClick();
        }
        assertEquals("最多选择5个", ShadowToast.getTextOfLatestToast());
        assertEquals("5/5", ((TextView) page.findViewById(R.id.edit_label_num_tv)).getText().toString());

        ((GlobalTitleBar) page.findViewById(R.id.titlebar)).getRightSubTitle().performClick();
        ChatBackend.await(page::isFinishing);
        JsonObject profile = backend.server.account(backend.uid).profile;
        // The saved array keeps tap order and leaves out the sixth, refused topic.
        assertEquals("[\"寿司\",\"汉堡\",\"披萨\",\"牛排\",\"韩式烤肉\"]", profile.getAsJsonObject("my_topic").get("topic_food").toString());
        // A newly opened edit screen joins the saved topics with the enumeration comma.
        assertEquals("寿司、汉堡、披萨、牛排、韩式烤肉", ((TextView) openEditScreen().findViewById(R.id.edit_user_food_tv)).getText().toString());
    }

    @Test
    public void inviteCodeBindsTheInviterAndThenShowsThemReadOnly() throws Exception {
        int inviter = backend.signIn("13900000001");
        // The inviter's nick is set so that the reopened screen has a name to show.
        backend.server.account(inviter).profile.addProperty("nick", "小雨");
        backend.signIn("13800000000");
        InviteCodeActivity page = Robolectric.buildActivity(InviteCodeActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.et_invitecode)).setText(String.valueOf(inviter));
        page.findViewById(R.id.start_btn).performClick();
        ChatBackend.await(page::isFinishing);
        assertEquals(String.valueOf(inviter), backend.server.account(backend.uid).profile.get("invite_code").getAsString());

        InviteCodeActivity again = Robolectric.buildActivity(InviteCodeActivity.class).setup().get();
        EditText code = again.findViewById(R.id.et_invitecode);
        // Once bound, the field shows the inviter's nick instead of the code, is disabled, and the
        // start button is gone.
        ChatBackend.await(() -> "小雨".contentEquals(code.getText()));
        assertFalse(code.isEnabled());
        assertEquals(View.GONE, again.findViewById(R.id.start_btn).getVisibility());
    }

    /** the edit screen as the edituser link opens it, once the own profile has loaded */
    private static EditUserHomeActivity openEditScreen() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The deep link only records the started intent, which the next line turns into a real
        // activity.
        ActivityNavigator.handleDeepLink(home, "chatright://?pname=edituser");
        EditUserHomeActivity edit = Robolectric.buildActivity(EditUserHomeActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        TextView percent = edit.findViewById(R.id.percent_num);
        // A non-empty percentage is the sign that the own profile has loaded, so callers can tap
        // rows straight away.
        ChatBackend.await(() -> percent.getText().length() > 0);
        return edit;
    }

    /** turns the open option picker's wheel to row and saves */
    private static void pickRow(int row) {
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.friend)).setCurrentItem(row);
        ((GlobalTitleBar) ShadowDialog.getLatestDialog().findViewById(com.quavatro.ingkee.common.R.id.titlebar)).getRightSubTitle().performClick();
    }
}
