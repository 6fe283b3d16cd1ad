/*
 * Tests another user's profile page against the ChatBackend rule's server. Before each test,
 * openProfile creates the profile owner with a nick, signs back in as the viewer and waits for the
 * title to show that nick. The helper menu opens the more menu and taps an item found by its text.
 * Server state is read back through HomeHandlers, for following and blocks, and through the
 * account profile. afterMessages adds a rival's messages so that the close-friends section has two
 * ranked rows.
 */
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

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.JsonParser;
import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.setting.BlackListActivity;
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

import stubserver.backend.ChatHandlers;
import stubserver.backend.HomeHandlers;

/** Another user's profile page (J12) from the backend stand-in: follow, and its more menu: remark, block and unblock (J23) also from the blacklist page, report (J36); her close friends and the closeness dialog; a profile that fails to load. */
@RunWith(RobolectricTestRunner.class)
public class UserHomeActivityTest {
    @Rule
    public final ChatBackend backend = new ChatBackend();
    /**
     * The uid of the profile owner, set before each test; the viewer is backend.uid after the last
     * signIn.
     */
    private int other;
    private UserHomeActivity activity;

    @Before
    public void openProfile() throws Exception {
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = "/tmp";
        Fresco.initialize(RuntimeEnvironment.getApplication());
        other = backend.signIn("13900000001");
        backend.server.account(other).profile.addProperty("nick", "小雨");
        // Signing in last as this account makes it the viewer of the owner's page.
        backend.signIn("13800000000");
        activity = Robolectric.buildActivity(UserHomeActivity.class,
                new Intent().putExtra("uid", other)).setup().get();
        TextView title = activity.findViewById(R.id.userhome_title);
        // The title showing the owner's nick is the sign that the profile has loaded.
        ChatBackend.await(() -> "小雨".contentEquals(title.getText()));
        assertEquals("小雨", title.getText().toString());
    }

    /** taps the more menu's item with this text */
    private void menu(String item) {
        activity.findViewById(R.id.iv_home_page_more).performClick();
        // The item is searched for in the latest dialog's decor view; if no text matches, find
        // returns null and the click fails.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item).performClick();
    }

    /**
     * Depth-first search. It returns the parent of the first TextView whose text matches, so menu
     * clicks that parent. It returns null when nothing matches.
     */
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
    public void aProfileThatFailsToLoadTakesItsLoadingViewAway() throws Exception {
        // No account has this uid on the server, so the load fails.
        UserHomeActivity missing = Robolectric.buildActivity(UserHomeActivity.class,
                new Intent().putExtra("uid", other + 1000)).setup().get();
        View loading = missing.findViewById(R.id.login_fl_loading);
        ChatBackend.await(() -> loading.getVisibility() == View.GONE);
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void blockAsksFirstThenUnblockDoesNot() throws Exception {
        HomeHandlers home = HomeHandlers.of(backend.server);
        menu("拉黑");
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_dialog_right).performClick();
        ChatBackend.await(() -> "拉黑成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server's block list for the viewer must hold exactly the owner.
        assertEquals(List.of(other), home.blocked(backend.uid));

        // Unblocking shows no confirm dialog; its toast follows straight from the menu tap.
        menu("解除拉黑");
        ChatBackend.await(() -> "解除拉黑成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(home.blocked(backend.uid).isEmpty());
    }

    @Test
    public void reportOpensTheReportPageOnlyOnceAReasonIsChosen() throws Exception {
        menu("举报");
        Dialog reasons = ShadowDialog.getLatestDialog();
        // Leaving the reasons dialog with its center button must not start any page.
        reasons.findViewById(R.id.btn_center).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        menu("举报");
        ShadowDialog.getLatestDialog().findViewById(R.id.clickReport3).performClick();
        // Peeking waits for the start without consuming it, so the next line can take the intent.
        ChatBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        String url = ((WebEntity) web.getSerializableExtra("WebEntity")).url;
        assertTrue(url, url.startsWith(backend.server.url("/chatright/h5/report?")));
        // The report id chosen, 3, must end up in the report URL together with the target's uid.
        assertTrue(url, url.endsWith("&source_type=1&target_id=" + other + "&report_type=3"));
    }

    @Test
    public void followTogglesAtTheStandInAndARemarkIsKept() throws Exception {
        TextView follow = activity.findViewById(R.id.user_home_follow_tv);
        activity.findViewById(R.id.user_home_follow_llyt).performClick();
        ChatBackend.await(() -> "已关注".contentEquals(follow.getText()));
        assertEquals("已关注", follow.getText().toString());
        // Following must reach the server, not just change the button text.
        assertEquals(List.of(other), HomeHandlers.of(backend.server).following(backend.uid));
        Thread.sleep(500); // a second tap within 500 ms counts as a double tap
        activity.findViewById(R.id.user_home_follow_llyt).performClick();
        ChatBackend.await(() -> "+ 关注".contentEquals(follow.getText()));
        assertEquals("+ 关注", follow.getText().toString());

        menu("设置备注");
        Dialog remark = ShadowDialog.getLatestDialog();
        ((TextView) remark.findViewById(R.id.edit_remark)).setText(" 小雨妹妹 ");
        remark.findViewById(R.id.finish).performClick();
        ChatBackend.await(() -> !remark.isShowing());
        menu("设置备注");
        TextView again = ShadowDialog.getLatestDialog().findViewById(R.id.edit_remark);
        // The reopened remark dialog must be filled with the trimmed remark.
        ChatBackend.await(() -> "小雨妹妹".contentEquals(again.getText()));
        assertEquals("小雨妹妹", again.getText().toString());
    }

    @Test
    public void blacklistPageListsTheBlockedUserAndRemovesTheBlock() throws Exception {
        menu("拉黑");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_right).performClick();
        // The blacklist page is only built once the block has reached the server, so it loads a
        // non-empty list.
        ChatBackend.await(() -> !HomeHandlers.of(backend.server).blocked(backend.uid).isEmpty());
        BlackListActivity page = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        RecyclerView rows = page.findViewById(R.id.list_view);
        ChatBackend.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        // The forced layout pass gives row 0 a view holder to read.
        rows.measure(1080, 1920);
        rows.layout(0, 0, 1080, 1920);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("小雨", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // The row's cancel button alone must clear the block on the server.
        row.findViewById(R.id.cancel_black).performClick();
        ChatBackend.await(() -> HomeHandlers.of(backend.server).blocked(backend.uid).isEmpty());
        assertTrue(HomeHandlers.of(backend.server).blocked(backend.uid).isEmpty());
    }

    /** her page once a rival has written to her twice and she to me once */
    private UserHomeActivity afterMessages() throws Exception {
        int rival = backend.signIn("13900000002");
        backend.signIn("13800000000");
        ChatHandlers chat = ChatHandlers.of(backend.server);
        // Two messages from the rival and one from the owner to the viewer put the rival above the
        // viewer in the owner's close friends.
        chat.send(rival, other, 1, JsonParser.parseString("{\"content\":\"在吗\"}"), 1);
        chat.send(rival, other, 1, JsonParser.parseString("{\"content\":\"在吗\"}"), 2);
        chat.send(other, backend.uid, 1, JsonParser.parseString("{\"content\":\"你好\"}"), 3);
        UserHomeActivity page = Robolectric.buildActivity(UserHomeActivity.class, new Intent().putExtra("uid", other)).setup().get();
        View section = page.findViewById(R.id.user_info_close_friends);
        ChatBackend.await(() -> section.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, section.getVisibility());
        return page;
    }

    /**
     * Lays the list out at 1080×1920 first, so the view holder at the given position exists.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void herCloseFriendsShowClosestFirstAndMoreOpensTheRank() throws Exception {
        UserHomeActivity page = afterMessages();
        RecyclerView friends = page.findViewById(R.id.recycler_close_friends);
        assertEquals(2, friends.getAdapter().getItemCount());
        // Position 1 is the viewer, second behind the rival; its number shows 2 and its tag is
        // visible.
        View mine = row(friends, 1);
        assertEquals("2", ((TextView) mine.findViewById(R.id.num)).getText().toString());
        assertEquals("1", ((TextView) mine.findViewById(R.id.title_template)).getText().toString());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tag).getVisibility());
        page.findViewById(R.id.more).performClick();
        // The section's more button opens the full rank page.
        assertEquals(CloseFriendsActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void closenessDialogShowsMineWhatPassesTheNextPlaceAndTheRules() throws Exception {
        afterMessages().findViewById(R.id.img_question_mark).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView close = dialog.findViewById(R.id.txt_cur_close_temperature);
        ChatBackend.await(() -> close.getText().length() > 0);
        // The closeness text and the gap to the next place are read from the loaded dialog, after
        // the one message from the owner.
        assertEquals("当前亲密度：1.0℃", close.getText().toString());
        assertEquals("还差2.0℃升级", ((TextView) dialog.findViewById(R.id.gap_temp)).getText().toString());
        View rule = row(dialog.findViewById(R.id.content_recycler), 0);
        // The first rule row of the dialog's list must show +1℃.
        assertEquals("+1℃", ((TextView) rule.findViewById(R.id.btn_temperature_num)).getText().toString());
    }
}
