/*
 * Seeds two frozen earnings for the signed-in user on the server, opens the frozen-money page
 * through the freezemoneydetail deep link and checks the rendered rows. The page is built from the
 * intent that the link handler started, so the deep-link routing is tested along with the list.
 */
package com.seldato.chatlive.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.common.navigation.ActivityNavigator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.backend.SettingHandlers;

/** Frozen-money detail (J38) from the freezemoneydetail link: the user's frozen earnings, newest first; only a permanent one offers its notice. */
@RunWith(RobolectricTestRunner.class)
public class ColdMoneyTest {
    @Rule
    public final ChatBackend backend = new ChatBackend();

    @Test
    public void listsTheUsersFrozenEarnings() throws Exception {
        // The last two arguments are an amount and a flag: this entry has flag 0 and the next one
        // has flag 1.
        SettingHandlers.of(backend.server).freeze(backend.uid, "视频通话收益", "通话 3 分钟", 1250, 0);
        SettingHandlers.of(backend.server).freeze(backend.uid, "礼物收益", "被举报", 500, 1);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.handleDeepLink(home, "chatright://?pname=freezemoneydetail");
        ColdMoneyActivity page = Robolectric.buildActivity(ColdMoneyActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.list);
        // Both rows have to be laid out before children can be read by index.
        ChatBackend.await(() -> list.getChildCount() == 2);
        // The entry seeded last comes first, so row 0 is the gift earning and row 1 the call.
        View gift = list.getChildAt(0), call = list.getChildAt(1);
        assertEquals("礼物收益", ((TextView) gift.findViewById(R.id.money_detail_item_title)).getText().toString());
        // The seeded 500 is shown as 5.0, the stored amount divided by 100.
        assertEquals("5.0", ((TextView) gift.findViewById(R.id.money_detail_item_price)).getText().toString());
        assertEquals("通话 3 分钟", ((TextView) call.findViewById(R.id.money_detail_item_name)).getText().toString());
        // The flag-0 entry hides the notice icon; the flag-1 entry's icon opens a dialog when
        // clicked.
        assertEquals(View.GONE, call.findViewById(R.id.img_ask).getVisibility());
        gift.findViewById(R.id.img_ask).performClick();
        assertEquals(true, ShadowDialog.getLatestDialog().isShowing());
    }
}
