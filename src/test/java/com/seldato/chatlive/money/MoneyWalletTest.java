/*
 * Opens MoneyActivity for a user whose income and Alipay account are set on the ChatBackend
 * server, and drives the withdraw dialog through its refusals and its one sent request. The open
 * helper waits until the total is shown, so every case starts from a loaded wallet. Other cases
 * follow the title bar's right subtitle to the income details and check each row's time format, or
 * save the temporary withdrawal account and check that a new form instance shows it again. Fresco
 * is set up before each test because the screens need it.
 */
package com.seldato.chatlive.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.quavatro.ingkee.base.ui.view.GlobalTitleBar;
import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.ChatBackend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.backend.MoneyHandlers;

/** The wallet (J33) and a withdrawal (J34) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MoneyWalletTest {
    @Rule
    public final ChatBackend backend = new ChatBackend();

    /**
     * Runs before each test; the native library dir is pointed at /tmp before Fresco.initialize is
     * called.
     */
    @Before
    public void setUp() {
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = "/tmp";
        Fresco.initialize(RuntimeEnvironment.getApplication());
    }

    private MoneyActivity open() throws InterruptedException {
        // Opens the wallet with is_realname set to the string 2.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoneyActivity.class).putExtra("is_realname", "2");
        MoneyActivity activity = Robolectric.buildActivity(MoneyActivity.class, intent).setup().get();
        TextView total = activity.findViewById(R.id.money_total_tv);
        // A non-empty total marks the wallet as loaded from the server, so callers can read its
        // fields at once.
        ChatBackend.await(() -> total.getText().length() > 0);
        return activity;
    }

    @Test
    public void walletShowsIncomeAndAWithdrawalEndsNotPaid() throws Exception {
        // Income is stored in hundredths: 5000 is shown as 50.0.
        MoneyHandlers.of(backend.server).earn(backend.uid, "视频通话", 5000);
        MoneyHandlers.of(backend.server).wallet(backend.uid).alipay = "a@example.com";
        MoneyActivity activity = open();
        assertEquals("50.0", ((TextView) activity.findViewById(R.id.money_total_tv)).getText().toString());
        assertEquals("a@example.com", ((TextView) activity.findViewById(R.id.money_alipay_title_tv)).getText().toString());

        activity.findViewById(R.id.money_total_btn).performClick();
        // The withdraw dialog is the latest one shown after tapping the total button.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        EditText amount = dialog.findViewById(R.id.dialog_money_withdraw_et);
        amount.setText("20");
        dialog.findViewById(R.id.dialog_money_withdraw_btn).performClick();
        // The toast is checked only after the dialog closes on the server's reply.
        ChatBackend.await(() -> !dialog.isShowing());
        assertEquals("提现未到账", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theIncomeDetailsShowWhenEachIncomeCame() throws Exception {
        MoneyHandlers.of(backend.server).earn(backend.uid, "视频通话", 5000);
        MoneyActivity wallet = open();
        ((GlobalTitleBar) wallet.findViewById(R.id.titlebar)).getRightSubTitle().performClick();
        // The details page is built from the intent the subtitle tap recorded.
        MoneyDetailActivity details = Robolectric.buildActivity(MoneyDetailActivity.class, shadowOf(wallet).getNextStartedActivity()).setup().get();
        RecyclerView list = details.findViewById(R.id.recyclerview);
        ChatBackend.await(() -> {
            // Measured and laid out on each pass at a fixed 320 by 900, since rows only exist
            // after layout and the data arrives later.
            list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 320, 900);
            return list.getChildCount() > 0;
        });
        String date = ((TextView) list.getChildAt(0).findViewById(R.id.money_detail_item_date)).getText().toString();
        // The date must be two digits each for month, day, hour and minute, as in 05-01 13:07; the
        // text itself is the failure message.
        assertTrue(date, date.matches("\\d\\d-\\d\\d \\d\\d:\\d\\d"));
    }

    @Test
    public void amountOverTheBalanceOrEmptyIsRefused() throws Exception {
        MoneyHandlers.of(backend.server).earn(backend.uid, "礼物", 1500);
        MoneyHandlers.of(backend.server).wallet(backend.uid).alipay = "a@example.com";
        open().findViewById(R.id.money_total_btn).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        EditText amount = dialog.findViewById(R.id.dialog_money_withdraw_et);
        // 1500 is a balance of 15.0, so 16 is over it: the error text shows and the send button is
        // disabled without any tap.
        amount.setText("16");
        assertEquals("提现余额不足", ((TextView) dialog.findViewById(R.id.dialog_money_withdraw_error_tv)).getText().toString());
        assertFalse(dialog.findViewById(R.id.dialog_money_withdraw_btn).isEnabled());

        amount.setText("");
        // An empty field is caught on tap with a toast.
        dialog.findViewById(R.id.dialog_money_withdraw_btn).performClick();
        assertEquals("金额不能为空", ShadowToast.getTextOfLatestToast());

        // a valid amount changed to 0 is no longer sent
        amount.setText("10");
        // A valid 10 then 0 checks that the last value counts, not an earlier valid one.
        amount.setText("0");
        dialog.findViewById(R.id.dialog_money_withdraw_btn).performClick();
        // Running pending main-thread work gives a send the chance to close the dialog; it staying
        // open means nothing was sent.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void withoutAnAlipayAccountTheWithdrawalAsksForOneAndAnEmptyOneIsNotSaved() throws Exception {
        MoneyHandlers.of(backend.server).earn(backend.uid, "礼物", 1500);
        MoneyActivity activity = open();
        activity.findViewById(R.id.money_total_btn).performClick();
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        // "去完善" opens the Alipay account page
        ask.findViewById(R.id.btn_dialog_right).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoneyAlipayActivity.class.getName(), next.getComponent().getClassName());

        Activity alipay = Robolectric.buildActivity(MoneyAlipayActivity.class, next).setup().get();
        // Saving with the field empty must raise a toast and leave the server's alipay value
        // empty.
        alipay.findViewById(R.id.ocr_info_auth_button).performClick();
        assertEquals("支付宝账号不可为空", ShadowToast.getTextOfLatestToast());
        assertEquals("", MoneyHandlers.of(backend.server).wallet(backend.uid).alipay);
    }

    @Test
    public void theTemporaryWithdrawalAccountIsSavedAndShownAgain() throws Exception {
        WithDrawShortTimeActivity form = Robolectric.buildActivity(WithDrawShortTimeActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.ali_pay_account)).setText("me@example.com");
        ((EditText) form.findViewById(R.id.name_edit)).setText("张三");
        ((EditText) form.findViewById(R.id.id_edit)).setText("110101199001011234");
        form.findViewById(R.id.tv_save).performClick();
        // The form finishes once the server accepts the save.
        ChatBackend.await(form::isFinishing);
        assertTrue(form.isFinishing());

        // A new form instance loads the saved account and ID number, so the wait covers that load.
        WithDrawShortTimeActivity again = Robolectric.buildActivity(WithDrawShortTimeActivity.class).setup().get();
        EditText account = again.findViewById(R.id.ali_pay_account);
        ChatBackend.await(() -> account.length() > 0);
        assertEquals("me@example.com", account.getText().toString());
        assertEquals("110101199001011234", ((EditText) again.findViewById(R.id.id_edit)).getText().toString());
    }
}
