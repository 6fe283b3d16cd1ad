/*
 * Drives one rating round trip against the stub backend held by the ChatBackend rule. A call is
 * created and marked ended in the stub, then an "ended" public message with show_comment set is
 * handed straight to PublicMessageDispatcher, with no connection involved. The test waits for the
 * rating activity to be started, builds it, picks a label in its dialog and submits, and checks
 * the comment the stub's CallHandlers recorded. Last it signs in as the partner and opens the
 * comment list by deep link to find the same label. Order matters, because each signIn switches
 * whose session the following calls use.
 */
package com.seldato.chatlive.comment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.seldato.chatlive.ChatLiveApplication;
import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.common.conn.dispatch.PublicMessageDispatcher;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.common.conn.message.PublicMessage;
import com.seldato.chatlive.multi.api.MultiApi;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.backend.CallHandlers;

/** J22: when a call ends with a rating asked for, the rating dialog opens and the chosen label goes to the partner, who reads it among the ratings received. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChatLiveApplication.class)
public class GlobalCommentDialogActivityTest {
    @Rule
    public final ChatBackend backend = new ChatBackend();

    @Test
    public void anEndedCallAsksForARatingThatIsSent() throws Exception {
        // CallHandlers keeps the lists calls and comments, filled with what the app posted to the
        // stub server; the waits below poll them.
        CallHandlers calls = CallHandlers.of(backend.server);
        int me = backend.uid;
        int peer = backend.signIn("13800000001");
        MultiApi.newCall(me, 1, 0).subscribe();
        // The call request is asynchronous, so the stub must have recorded it before its JSON can
        // be edited.
        ChatBackend.await(() -> !calls.calls.isEmpty());
        // The recorded call is edited in place, so any later lookup of it from the stub sees state
        // "ended".
        calls.calls.get(0).addProperty("state", "ended");
        backend.signIn("13800000000");

        // The message is shaped like a pushed "ended" notice: show_comment asks for the rating and
        // target_id names the partner who will receive it.
        PublicMessage ended = new PublicMessage();
        ended.tp = "ended";
        ended.show_comment = true;
        ended.target_id = peer;
        PublicMessageDispatcher.getInstance().handle(ended);
        // the rating is asked for 100 ms after the end
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Idling the looper runs only the tasks due within those 100 ms; the start may still wait
        // on a backend reply, so the test polls for it as well.
        ChatBackend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // getNextStartedActivity takes the intent off the queue, and the same intent is then used
        // to build the activity.
        Intent rate = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GlobalCommentDialogActivity.class.getName(), rate.getComponent().getClassName());

        // setup runs the activity through create, start and resume, and the rating UI it shows is
        // a dialog, which is why the views are looked up through ShadowDialog.
        Robolectric.buildActivity(GlobalCommentDialogActivity.class, rate).setup();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The label texts come from the backend, so label1 is empty until that reply has been
        // bound.
        ChatBackend.await(() -> ((android.widget.TextView) dialog.findViewById(R.id.label1)).length() > 0);
        // Choosing label1 before pressing btn_comment is the order the dialog needs to send a
        // comment with a label.
        dialog.findViewById(R.id.label1).performClick();
        dialog.findViewById(R.id.btn_comment).performClick();
        ChatBackend.await(() -> !calls.comments.isEmpty());
        JsonObject comment = calls.comments.get(0);
        assertEquals(peer, comment.get("to").getAsInt());
        // No star control is touched, so 5 is the star value sent when only a label is picked.
        assertEquals(5, comment.get("star").getAsInt());
        assertEquals("star5-label1", comment.get("comment").getAsString());

        // the partner reads it among the ratings received (我的评论), its label shown
        backend.signIn("13800000001");
        // A plain Activity is enough as the context for the deep link; the activity it starts is
        // read back from its shadow.
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.handleDeepLink(mine, "chatright://?pname=mycomments");
        // visible() attaches the window so the RecyclerView is laid out and has child views for
        // the count checked below.
        CommentListActivity list = Robolectric.buildActivity(CommentListActivity.class, shadowOf(mine).getNextStartedActivity()).setup().visible().get();
        RecyclerView ratings = list.findViewById(R.id.recyclerview);
        ChatBackend.await(() -> ratings.getChildCount() > 0);
        assertEquals("star5-label1", ((android.widget.TextView) ratings.getChildAt(0).findViewById(R.id.label1)).getText().toString());
    }
}
