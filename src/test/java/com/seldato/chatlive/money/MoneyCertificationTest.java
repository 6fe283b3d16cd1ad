/*
 * Covers two money screens against the ChatBackend server. The certification case fills name and
 * ID number, submits, and checks that the page shows the failed result and returns RESULT_OK with
 * isCertSuccess false. The income case seeds 25 records, then drives MoneyDetailPresenter
 * directly, catching the adapter it hands to its callback, through one refresh and one loadMore.
 */
package com.seldato.chatlive.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.homehall.view.callback.BaseListView;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.money.model.MoneyDetailItemModel;
import com.seldato.chatlive.money.presenter.MoneyDetailPresenter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.backend.MoneyHandlers;

/** Real-name certification (J35) ends "not verified"; the wallet's income details (J33) page from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MoneyCertificationTest {
    @Rule
    public final ChatBackend backend = new ChatBackend();

    @Test
    public void certificationWithoutAFaceMatchIsNotVerified() throws Exception {
        MoneyCertificationActivity activity = Robolectric.buildActivity(MoneyCertificationActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_user_name)).setText("张三");
        ((EditText) activity.findViewById(R.id.edit_no_number)).setText("110101199001011234");
        // With no face match the server reply must lead to the failed result text.
        activity.findViewById(R.id.ocr_info_auth_button).performClick();
        TextView result = activity.findViewById(R.id.money_cert_tips_tv);
        ChatBackend.await(() -> result.isShown());
        assertEquals("认证失败", result.getText().toString());

        activity.findViewById(R.id.money_cert_tips_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The default of true makes a missing extra fail this check as well as an explicit true.
        assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("isCertSuccess", true));
    }

    @Test
    public void incomeDetailsPageByNextId() throws Exception {
        // Seeds 25 records of 100 each, titled 通话0 to 通话24 in order.
        for (int i = 0; i < 25; i++) {
            MoneyHandlers.of(backend.server).earn(backend.uid, "通话" + i, 100);
        }
        // The one-element array lets the lambda store the adapter, since a captured local must be
        // effectively final.
        SimpleCementAdapter[] adapter = new SimpleCementAdapter[1];
        MoneyDetailPresenter presenter = new MoneyDetailPresenter(a -> adapter[0] = a, RuntimeEnvironment.getApplication());
        presenter.refreshData();
        // The first page stops at 20 of the 25 records; loadMore fetches the remaining 5, after
        // which hasMore must be false.
        ChatBackend.await(() -> adapter[0].getModels().size() == 20);
        presenter.loadMore();
        ChatBackend.await(() -> adapter[0].getModels().size() == 25);
        // newest first
        assertEquals("通话24", ((MoneyDetailItemModel) adapter[0].getModels().get(0)).entity.title);
        assertFalse(presenter.hasMore);
    }
}
