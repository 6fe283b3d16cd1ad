/*
 * Runs the bottle activities on Robolectric against the backend stub. One user throws a bottle
 * from PushBottleActivity. pickAsAnotherUser then signs in a second account, opens
 * BottleDriftActivity and picks once. Each test then checks the pick counter, the latest toast and
 * the latest dialog. pick clicks the pull button and advances the main looper 5 seconds so the
 * delayed pick runs, and ChatBackend.await polls until the counter text changes. The counter
 * starts at 3 and drops one per pick; at 0 a click starts MemberChargeActivity instead.
 */
package com.seldato.chatlive.chatbottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.finance.MemberChargeActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import stubserver.backend.ChatHandlers;

/** The drift bottle (J41): one user throws, another picks it up; out of picks, a non-VIP is sent to membership. */
@RunWith(RobolectricTestRunner.class)
public class BottleTest {
    @Rule
    public final ChatBackend backend = new ChatBackend();

    @Before
    public void setUp() {
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = "/tmp";
        com.facebook.drawee.backends.pipeline.Fresco.initialize(RuntimeEnvironment.getApplication());
    }

    private void pick(BottleDriftActivity sea) {
        // The click only starts the scan; the pick itself waits on the looper.
        sea.findViewById(R.id.pull_bottle).performClick();
        // the scan runs 5 s before the pick
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** another user opens the sea with its three picks and picks once */
    private BottleDriftActivity pickAsAnotherUser() throws Exception {
        // The bottle was thrown under the account signed in before this call, so this second
        // account picks someone else's bottle.
        backend.signIn("13800000001");
        BottleDriftActivity sea = Robolectric.buildActivity(BottleDriftActivity.class).setup().get();
        TextView picks = sea.findViewById(R.id.pull_count);
        // Waiting for 3 makes sure the count has loaded before the first pick changes it.
        ChatBackend.await(() -> "3".equals(picks.getText().toString()));
        pick(sea);
        ChatBackend.await(() -> "2".equals(picks.getText().toString()));
        return sea;
    }

    @Test
    public void aBottleThrownBackIntoTheSeaIsPickedAgain() throws Exception {
        PushBottleActivity push = Robolectric.buildActivity(PushBottleActivity.class).setup().get();
        ((EditText) push.findViewById(R.id.push_bottle_content)).setText("你好，陌生人");
        push.findViewById(R.id.push_bottle_throw).performClick();
        ChatBackend.await(push::isFinishing);

        BottleDriftActivity sea = pickAsAnotherUser();
        TextView picks = sea.findViewById(R.id.pull_count);
        // The latest dialog is the one the pick opened for the picked bottle.
        Dialog bottle = ShadowDialog.getLatestDialog();
        // Abandoning puts the bottle back in the sea, so the next pick finds it again, with the
        // same toast and the counter going from 2 to 1.
        bottle.findViewById(R.id.abandon_bottle).performClick();
        ChatBackend.await(() -> !bottle.isShowing());
        pick(sea);
        ChatBackend.await(() -> "1".equals(picks.getText().toString()));
        assertEquals("成功捞取一个漂流瓶", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aThrownBottleIsPickedByAnotherUserUntilThePicksRunOut() throws Exception {
        PushBottleActivity push = Robolectric.buildActivity(PushBottleActivity.class).setup().get();
        // An empty text only shows a toast and leaves the activity open.
        push.findViewById(R.id.push_bottle_throw).performClick();
        assertEquals("写点什么吧", ShadowToast.getTextOfLatestToast());
        ((EditText) push.findViewById(R.id.push_bottle_content)).setText("你好，陌生人");
        push.findViewById(R.id.push_bottle_throw).performClick();
        ChatBackend.await(push::isFinishing);
        assertEquals("漂流瓶已扔出", ShadowToast.getTextOfLatestToast());

        BottleDriftActivity sea = pickAsAnotherUser();
        TextView picks = sea.findViewById(R.id.pull_count);
        assertEquals("成功捞取一个漂流瓶", ShadowToast.getTextOfLatestToast());
        Dialog bottle = ShadowDialog.getLatestDialog();
        assertTrue(bottle instanceof BottleInfoDialog && bottle.isShowing());
        // The reply button has to come first so the comment field can be filled and sent.
        bottle.findViewById(R.id.reply_button).performClick();
        ((EditText) bottle.findViewById(R.id.comment_et)).setText("你好");
        bottle.findViewById(R.id.send_message).performClick();
        ChatBackend.await(() -> !bottle.isShowing());
        assertFalse(bottle.isShowing());
        // the reply reaches the thrower as a chat message
        List<JsonObject> sent = ChatHandlers.of(backend.server).messages;
        // The reply is the newest entry in the stub's message list.
        assertEquals("你好", sent.get(sent.size() - 1).getAsJsonObject("content").get("text").getAsString());

        // The only bottle was answered, so this pick finds nothing and a different toast shows
        // while the counter goes from 2 to 1.
        pick(sea);
        ChatBackend.await(() -> "1".equals(picks.getText().toString()));
        assertEquals("什么也没捞到", ShadowToast.getTextOfLatestToast());
        pick(sea);
        ChatBackend.await(() -> "0".equals(picks.getText().toString()));
        // With 0 picks left the click opens the membership screen at once, so no looper idling is
        // needed before checking the started activity.
        sea.findViewById(R.id.pull_bottle).performClick();
        assertEquals(MemberChargeActivity.class.getName(), shadowOf(sea).getNextStartedActivity().getComponent().getClassName());
    }
}
