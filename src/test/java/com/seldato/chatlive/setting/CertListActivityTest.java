/*
 * Checks the certification list reached by a deep link, and the AuthDialogHelper gate, both driven
 * from a bare Activity. The list's completed and unfinished labels come from the backend rule's
 * server profile. Each click is checked by the intent its row starts, or by no intent at all.
 */
package com.seldato.chatlive.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.login.LoginFlowTest;
import com.seldato.chatlive.main.AuthDialogHelper;
import com.seldato.chatlive.money.MoneyCertificationActivity;
import com.seldato.chatlive.money.RealCertificationActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Certification prompts and gates (J37): the cert-status deep link lists what the backend holds; only unfinished items open their flow. */
@RunWith(RobolectricTestRunner.class)
public class CertListActivityTest {
    @Rule
    public final ChatBackend backend = new ChatBackend();

    @Test
    public void unfinishedCertificationsOpenTheirFlowsAndFinishedOnesDoNot() throws Exception {
        // A phone on the server profile is what makes the phone row read completed. The avatar and
        // name entries have nothing set.
        backend.server.account(backend.uid).profile.addProperty("cert_phone", "13800000000");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The deep link is handled from a bare Activity. Its next started intent must target the
        // list, and the list is built from that intent so its extras carry over.
        ActivityNavigator.handleDeepLink(from, "chatright://?pname=cert_status_page");
        Intent next = LoginFlowTest.nextStarted(from);
        assertEquals(CertListActivity.class.getName(), next.getComponent().getClassName());
        CertListActivity list = Robolectric.buildActivity(CertListActivity.class, next).setup().get();
        TextView phone = list.findViewById(R.id.tv_phone_cert);
        // The row labels fill in only after the backend answers, so the test waits on the phone
        // label first.
        ChatBackend.await(() -> "已完成".contentEquals(phone.getText()));
        assertEquals("已完成", phone.getText().toString());
        assertEquals("未完成", ((TextView) list.findViewById(R.id.tv_avatar_cert)).getText().toString());
        assertEquals("未完成", ((TextView) list.findViewById(R.id.tv_name_cert)).getText().toString());

        // A finished row starts nothing. The avatar row starts real-person certification with
        // status 0, and the name row starts its page for a result.
        list.findViewById(R.id.rl_phone_cert).performClick();
        assertNull(shadowOf(list).getNextStartedActivity());
        list.findViewById(R.id.rl_avatar_cert).performClick();
        Intent avatar = shadowOf(list).getNextStartedActivity();
        assertEquals(RealCertificationActivity.class.getName(), avatar.getComponent().getClassName());
        assertEquals(0, avatar.getIntExtra("is_real_cert", -1));
        list.findViewById(R.id.rl_name_cert).performClick();
        assertEquals(MoneyCertificationActivity.class.getName(), shadowOf(list).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void theGateLetsCertifiedUsersInPromptsTheRestAndOnlyToastsUnderReview() throws Exception {
        AuthDialogHelper gate = AuthDialogHelper.getInstance();
        // Of the statuses 0 to 3, only 1 passes the gate.
        assertTrue(gate.isFeatureEnabled(1));
        assertFalse(gate.isFeatureEnabled(2) || gate.isFeatureEnabled(3) || gate.isFeatureEnabled(0));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Status 2 only shows a toast and opens no dialog. Status 3 opens a dialog whose right
        // button starts certification carrying 3.
        gate.showAuthDialog(2, from);
        assertEquals("真人认证审核中，通过后可使用该功能", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        gate.showAuthDialog(3, from);
        ShadowDialog.getLatestDialog().findViewById(R.id.base_ui_dialog_right).performClick();
        assertEquals(3, shadowOf(from).getNextStartedActivity().getIntExtra("is_real_cert", -1));
    }
}
