package com.seldato.chatlive.userinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.common.navigation.ActivityNavigator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Editing one's own profile (J13) from the edituser link: the nick is saved to the stand-in, cut to its limit. */
@RunWith(RobolectricTestRunner.class)
public class EditUserHomeTest {
    @Rule
    public final ChatBackend backend = new ChatBackend();

    @Test
    public void nickIsSavedAndCutToTenCharacters() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.handleDeepLink(home, "chatright://?pname=edituser");
        Intent intent = shadowOf(home).getNextStartedActivity();
        EditUserHomeActivity edit = Robolectric.buildActivity(EditUserHomeActivity.class, intent).setup().get();
        TextView percent = edit.findViewById(R.id.percent_num);
        ChatBackend.await(() -> percent.getText().length() > 0);
        String before = percent.getText().toString();

        edit.findViewById(R.id.edit_user_nick_rl).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.base_ui_dialog_input)).setText("一二三四五六七八九十百");
        ShadowDialog.getLatestDialog().findViewById(R.id.base_ui_dialog_right).performClick();
        ChatBackend.await(() -> !before.contentEquals(percent.getText()));
        assertEquals("一二三四五六七八九十", backend.server.account(backend.uid).profile.get("nick").getAsString());
        assertEquals("一二三四五六七八九十", ((TextView) edit.findViewById(R.id.edit_user_nick_tv)).getText().toString());
    }
}
