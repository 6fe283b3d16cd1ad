/*
 * Tests the interview question screen opened from the all_interviews_page deep link and the
 * own-profile editor opened from edituser, both against the ChatBackend rule's server. The first
 * test answers a question, reads the saved answer from the server's record, finds it on the
 * profile and deletes it there. The map read from HomeHandlers is checked again after the delete,
 * so it follows the server's live state. The second test covers an empty save, the 20-character
 * input limit and the back key closing the answer panel.
 */
package com.seldato.chatlive.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.userinfo.EditUserHomeActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import stubserver.backend.HomeHandlers;

/** Editor interviews (J16) from the all_interviews_page link: a question answered there shows on the own profile and is deleted there. */
@RunWith(RobolectricTestRunner.class)
public class InterviewsTest {
    @Rule
    public final ChatBackend backend = new ChatBackend();

    @Before
    public void setUp() {
        // Fresco has to be initialized before the screens inflate its views; the native library
        // directory is given a path first for that initialization.
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = "/tmp";
        Fresco.initialize(RuntimeEnvironment.getApplication());
    }

    @Test
    public void answeredInterviewShowsOnTheProfileAndIsDeleted() throws Exception {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ActivityNavigator.handleDeepLink(home, "chatright://?pname=all_interviews_page");
        AllUserInterviewActivity all = Robolectric.buildActivity(AllUserInterviewActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView questions = all.findViewById(R.id.noaddinterviews_recycleview);
        // Waiting for position 2 makes sure all three question rows are bound before they are
        // counted.
        ChatBackend.await(() -> questions.findViewHolderForAdapterPosition(2) != null);
        assertEquals(3, questions.getAdapter().getItemCount());

        // Row 1 is the second question; its answer is stored under key 2, so the server's keys are
        // not adapter positions.
        questions.findViewHolderForAdapterPosition(1).itemView.performClick();
        // spaces are dropped as they are typed
        ((EditText) all.findViewById(R.id.edit_answer)).setText("看 电影");
        all.findViewById(R.id.btn_save).performClick();
        View panel = all.findViewById(R.id.edit_root_container);
        // The panel turns INVISIBLE once the save completes, which signals that the server state
        // can be read.
        ChatBackend.await(() -> panel.getVisibility() == View.INVISIBLE);
        assertEquals(View.INVISIBLE, panel.getVisibility());
        Map<Integer, String> answers = HomeHandlers.of(backend.server).answers(backend.uid);
        // The typed "看 电影" arrives without its space, because the field drops spaces as they are
        // typed.
        assertEquals(Map.of(2, "看电影"), answers);

        ActivityNavigator.handleDeepLink(home, "chatright://?pname=edituser");
        EditUserHomeActivity profile = Robolectric.buildActivity(EditUserHomeActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView mine = profile.findViewById(R.id.user_interviews_container).findViewById(R.id.noaddinterviews_recycleview);
        ChatBackend.await(() -> mine.getAdapter() != null && mine.getAdapter().getItemCount() == 1);
        // A holder is created and bound directly for position 0, rather than read from the
        // laid-out list, so its answer can be read and its delete clicked.
        RecyclerView.ViewHolder row = mine.getAdapter().createViewHolder(mine, 0);
        mine.getAdapter().bindViewHolder(row, 0);
        assertEquals("看电影", ((TextView) row.itemView.findViewById(R.id.answer)).getText().toString());
        row.itemView.findViewById(R.id.delete).performClick();
        ChatBackend.await(() -> mine.getAdapter().getItemCount() == 0);
        assertEquals(0, mine.getAdapter().getItemCount());
        // The map read before the delete is now empty, which shows it follows the server's record
        // and that the delete reached the server.
        assertTrue(answers.isEmpty());
    }

    @Test
    public void emptyAnswerIsNotSentLongOneIsCutAndBackClosesThePanelFirst() throws Exception {
        // Opened directly rather than through the deep link; this path needs no intent extras.
        AllUserInterviewActivity all = Robolectric.buildActivity(AllUserInterviewActivity.class).setup().get();
        RecyclerView questions = all.findViewById(R.id.noaddinterviews_recycleview);
        ChatBackend.await(() -> questions.findViewHolderForAdapterPosition(0) != null);
        questions.findViewHolderForAdapterPosition(0).itemView.performClick();
        EditText answer = all.findViewById(R.id.edit_answer);
        // Saving with the field still empty must send nothing, which the check at the end
        // confirms.
        all.findViewById(R.id.btn_save).performClick();
        // Twenty-two characters are typed and the field keeps only the first 20.
        answer.setText("一二三四五六七八九十一二三四五六七八九十多余");
        assertEquals("一二三四五六七八九十一二三四五六七八九十", answer.getText().toString());

        // With the panel open, back is consumed to hide the panel and the activity stays open.
        assertTrue(all.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(View.INVISIBLE, all.findViewById(R.id.edit_root_container).getVisibility());
        assertFalse(all.isFinishing());
        assertTrue(HomeHandlers.of(backend.server).answers(backend.uid).isEmpty());
    }
}
