/*
 * Checks the home hall's daily sign-in dialog against the ChatBackend server. The signIn helper
 * opens a HomeHallSignInDialog, waits for the day count loaded from the server, taps the sign-in
 * button and waits for the dialog to close. The first test runs it twice and compares the toasts,
 * so the second run must still see a count of 1. The second test starts MainActivity for a
 * signed-in user and waits for the dialog to appear on its own.
 */
package com.seldato.chatlive.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.seldato.chatlive.ChatLiveApplication;
import com.seldato.chatlive.MainActivity;
import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.login.LoginFlowTest;
import com.seldato.chatlive.main.widget.HomeHallSignInDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Daily check-in (J18): the home hall's sign-in dialog offers the day's award; a day counts once. */
@RunWith(RobolectricTestRunner.class)
public class CheckInTest {
    @Rule
    public final ChatBackend backend = new ChatBackend();

    /**
     * Fails the calling test if the day count loaded into the dialog differs from day or if the
     * dialog stays open after the tap; it returns the closed dialog.
     */
    private HomeHallSignInDialog signIn(FragmentActivity home, String day) throws InterruptedException {
        HomeHallSignInDialog dialog = new HomeHallSignInDialog(home);
        dialog.show();
        TextView days = dialog.findViewById(R.id.sign_in_days_text);
        // The wait ends when the loaded text matches; the assertion after it reports the actual
        // text if the wait gave up first.
        ChatBackend.await(() -> day.contentEquals(days.getText()));
        assertEquals(day, days.getText().toString());
        dialog.findViewById(R.id.goto_sign_in_button).performClick();
        ChatBackend.await(() -> !dialog.isShowing());
        assertFalse(dialog.isShowing());
        return dialog;
    }

    @Test
    public void signingInCountsTheDayOnce() throws Exception {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        signIn(home, "1");
        assertEquals("已连续签到1天", ShadowToast.getTextOfLatestToast());
        // A second sign-in on the same day still shows a count of 1, and its toast differs from
        // the first one.
        signIn(home, "1");
        assertEquals("今天已经签到过了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(application = ChatLiveApplication.class)
    public void aMansHomeOffersTheDaysAward() throws Exception {
        LoginFlowTest.signIn(backend.server, 1);
        // replies come back after the dialog is handed its activity
        ChatBackend.repliesOnMainLooper();
        // The dialog is never shown by the test itself, so the latest dialog below can only come
        // from the home screen's own setup.
        Robolectric.buildActivity(MainActivity.class).setup();
        ChatBackend.await(() -> ShadowDialog.getLatestDialog() instanceof HomeHallSignInDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
