/*
 * Reaches the talent list through the my_talent_page deep link, opens the add screen from it, and
 * feeds each screen the intent the previous one recorded. An empty entry must only raise a toast;
 * a filled one must finish the add screen and leave one row in the list. A second test checks that
 * the add screen's title bar is built once, with its three children.
 */
package com.seldato.chatlive.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.main.AddTalentActivity;
import com.seldato.chatlive.main.EditTalentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My talents (J16) from the my_talent_page link: a talent added on the add screen shows in the list. */
@RunWith(RobolectricTestRunner.class)
public class TalentTest {
    @Rule
    public final ChatBackend backend = new ChatBackend();

    @Test
    public void addedTalentShowsInTheList() throws Exception {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ActivityNavigator.handleDeepLink(home, "chatright://?pname=my_talent_page");
        // The list is built from the intent the deep link recorded on home, as the app would start
        // it.
        EditTalentActivity list = Robolectric.buildActivity(EditTalentActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView talents = list.findViewById(R.id.list);
        list.findViewById(R.id.add_common_words).performClick();

        AddTalentActivity add = Robolectric.buildActivity(AddTalentActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // the save text sits in a layout that takes the tap; an empty entry is not sent
        View save = (View) add.findViewById(R.id.right_btn).getParent();
        // The first tap comes with the field still empty, so only the toast appears and nothing is
        // sent.
        save.performClick();
        assertEquals("需添加内容方可提交保存", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.edit)).setText("唱歌");
        save.performClick();
        // Waits for both the add screen finishing and the list showing the new row, since the list
        // refreshes after the save reply.
        ChatBackend.await(() -> add.isFinishing() && talents.getAdapter().getItemCount() == 1);
        assertTrue(add.isFinishing());
        assertEquals(1, talents.getAdapter().getItemCount());
        // A RecyclerView only creates its view holders after measure and layout; without them
        // findViewHolderForAdapterPosition returns null.
        talents.measure(1080, 1920);
        talents.layout(0, 0, 1080, 1920);
        assertEquals("唱歌", ((TextView) talents.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void theAddScreenShowsItsTitleBarOnce() {
        AddTalentActivity add = Robolectric.buildActivity(AddTalentActivity.class).setup().get();
        // The title bar id comes from the common library's R class, not the app's own.
        ViewGroup bar = add.findViewById(com.quavatro.ingkee.common.R.id.titlebar);
        // the back button, the title and the save layout
        assertEquals(3, bar.getChildCount());
        assertEquals("您填写的才艺将会在通话中展示给异性哦！", ((EditText) add.findViewById(R.id.edit)).getHint().toString());
    }
}
