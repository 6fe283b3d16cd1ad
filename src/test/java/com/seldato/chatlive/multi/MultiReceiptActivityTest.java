/*
 * Tests the call-orders page. The first test waits for the taken-order count to load as 0. It then
 * taps the start button and checks two results: the stub recorded the uid as taking orders, and
 * the page started the waiting screen with a message. The second test opens the guide dialog from
 * the subtitle and checks that its caption follows the pager's page.
 */
package com.seldato.chatlive.multi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.seldato.chatlive.ChatLiveApplication;
import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.common.conn.message.PublicMessage;
import com.seldato.chatlive.multi.widget.ReceiptGuideDialog;
import com.seldato.chatlive.push.globaltip.GlobalTipManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.backend.CallHandlers;

/** J17: the call-orders page shows the orders taken so far and starts taking orders on the waiting screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChatLiveApplication.class)
public class MultiReceiptActivityTest {
    @Rule
    public final ChatBackend backend = new ChatBackend();

    @Test
    public void startingToTakeOrdersOpensTheWaitingScreen() throws Exception {
        // Camera and microphone are granted up front, so starting to take orders goes straight on
        // without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        MultiReceiptActivity page = Robolectric.buildActivity(MultiReceiptActivity.class).setup().get();
        TextView taken = page.findViewById(R.id.receipt_account_tv);
        // The count comes from the stub server after setup; this waits until the text has been
        // filled in.
        ChatBackend.await(() -> "0".contentEquals(taken.getText()));
        assertEquals("0", taken.getText().toString());

        page.findViewById(R.id.multi_recepit_llyt).performClick();
        CallHandlers calls = CallHandlers.of(backend.server);
        // A one-element array lets the lambda store the intent it polls for, since
        // `getNextStartedActivity` removes each intent it returns.
        Intent[] waiting = new Intent[1];
        ChatBackend.await(() -> (waiting[0] = shadowOf(page).getNextStartedActivity()) != null);
        assertTrue(calls.taking.contains(backend.uid));
        assertEquals(MultiReadyActivity.class.getName(), waiting[0].getComponent().getClassName());
        PublicMessage message = (PublicMessage) waiting[0].getSerializableExtra("PublicMessage");
        // The waiting screen gets a `PublicMessage` extra whose tips come from the stub's reply.
        assertEquals("waiting for calls", message.tips);
    }

    @Test
    public void theGuideShowsEachPagesCaption() throws Exception {
        // Registered with the application before the page is built, since the guide is opened from
        // this page.
        GlobalTipManager.getInstance().register(RuntimeEnvironment.getApplication());
        MultiReceiptActivity page = Robolectric.buildActivity(MultiReceiptActivity.class).setup().get();
        page.findViewById(R.id.sub_title).performClick();
        ChatBackend.await(() -> ShadowDialog.getLatestDialog() instanceof ReceiptGuideDialog);
        ReceiptGuideDialog guide = (ReceiptGuideDialog) ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        TextView caption = guide.findViewById(R.id.receipt_tip_tv);
        // Caption of the first guide page, shown as soon as the dialog opens.
        assertEquals("点击「去赚钱」开始接单", caption.getText().toString());

        ViewPager pager = guide.findViewById(R.id.view_pager);
        // Jumps straight to the fourth page; the caption is read straight afterwards, with no
        // looper step.
        pager.setCurrentItem(3);
        assertEquals("通话收益计入今日收益", caption.getText().toString());
    }
}
