/*
 * Exercises the call and video settings screens against the ChatBackend server. Each page is
 * reached the way the app reaches it, a deep link through ActivityNavigator or
 * VideoSettingActivityActivity.start on a bare FragmentActivity, and the recorded intent is fed to
 * Robolectric.buildActivity. Server state is changed through HomeHandlers or the account profile,
 * and the screen is then resumed or retapped so it reads that state again. The voice-intro case
 * pairs a ShadowMediaPlayer preparation delay with the main looper clock to show that the fetch
 * does not block the tap and that a paused screen stays silent.
 */
package com.seldato.chatlive.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.chat.chatroom.audio.VoicePlayerManager;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.homehall.VoiceRecordViewModel;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.main.CallSettingActivityActivity;
import com.seldato.chatlive.main.VideoSettingActivityActivity;
import com.seldato.chatlive.userinfo.HelloPhotoAlbumActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import stubserver.backend.HomeHandlers;

/** Call and video settings (J16): the voice greeting and talent states, the voice intro's playback, and the rows that open the hello album and the album. */
@RunWith(RobolectricTestRunner.class)
public class CallSettingTest {
    /**
     * A fresh ChatBackend per test method, as JUnit makes a new instance of this class for each
     * test.
     */
    @Rule
    public final ChatBackend backend = new ChatBackend();

    @Test
    public void callSettingsShowTheVoiceGreetingStateAgainOnReturn() throws Exception {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // handleDeepLink only records a start intent on home; the settings page is built from that
        // intent so it gets whatever extras the link sets.
        ActivityNavigator.handleDeepLink(home, "chatright://?pname=call_setting_page");
        ActivityController<CallSettingActivityActivity> controller =
                Robolectric.buildActivity(CallSettingActivityActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        CallSettingActivityActivity page = controller.get();
        TextView voice = page.findViewById(R.id.my_voice_tv);
        // The voice row starts out in its unfinished state because the server holds no voice for
        // backend.uid yet.
        ChatBackend.await(() -> "未完成".contentEquals(voice.getText()));
        assertEquals("未完成", voice.getText().toString());

        // One empty JsonObject in the user's voices list is enough for the row to count as
        // finished.
        HomeHandlers.of(backend.server).voicesOf(backend.uid).add(new JsonObject());
        // The page is paused and resumed rather than rebuilt, so the new state must be picked up
        // on resume.
        controller.pause().resume();
        ChatBackend.await(() -> "已完成".contentEquals(voice.getText()));
        assertEquals("已完成", voice.getText().toString());
        page.findViewById(R.id.m_home_hello_photo).performClick();
        assertEquals(HelloPhotoAlbumActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theRecordedVoiceIntroIsFetchedWithoutHoldingTheScreenAndStaysStoppedIfTheScreenLeftMeanwhile() throws Exception {
        String clip = backend.server.url("/voice/intro.mp3");
        // the stand-in player takes 3 s to fetch the clip; a fetch on the screen's thread moves its clock by that much
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(1000, 3000));
        // Sets gender 2 on the in-memory login profile before the screen is built, the case in
        // which the screen shows the recorded intro's play button here.
        LoginManager.getInstance().getLoginEntity().getData().getProfile().gender = 2;
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Stores a voice record of length 10 for backend.uid that points at the clip on the test
        // server.
        new VoiceRecordViewModel().addVoiceRecord(home, backend.uid, 10, clip).subscribe();
        ActivityController<CallSettingActivityActivity> controller = Robolectric.buildActivity(CallSettingActivityActivity.class).setup();
        ImageView play = controller.get().findViewById(R.id.my_voice_record_tv);
        ChatBackend.await(() -> play.getVisibility() == View.VISIBLE);
        // uptimeMillis follows Robolectric's main looper clock, so the check below fails if the
        // tap's handling ran the 3000 ms preparation on this thread.
        long tapped = SystemClock.uptimeMillis();
        play.performClick();

        assertTrue(SystemClock.uptimeMillis() - tapped < 3000);
        // Moving the clock by the full preparation delay lets the asynchronous prepare finish,
        // after which playback must be running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(VoicePlayerManager.getInstance().isPlaying());

        // Two more taps start a new fetch, and the screen is paused while that fetch is still
        // inside its 3000 ms delay.
        play.performClick();
        play.performClick();
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertFalse(VoicePlayerManager.getInstance().isPlaying());
        // getCreatedFromResId shows which drawable the button holds; it must be back on the play
        // icon after the pause.
        assertEquals(R.mipmap.my_voice_record_play, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void videoSettingsShowTheTalentStateAndOpenTheLoadedAlbum() throws Exception {
        // The album holds one URL on the server profile, and the album row must pass exactly that
        // one as the album string array extra.
        JsonArray album = new JsonArray();
        album.add("http://127.0.0.1/img/a.jpg");
        backend.server.account(backend.uid).profile.add("album", album);
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoSettingActivityActivity.start(home);
        VideoSettingActivityActivity page = Robolectric.buildActivity(VideoSettingActivityActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        TextView talent = page.findViewById(R.id.my_talent_tv);
        // The talent row shows its unset text because no talent exists on the server for this
        // user.
        ChatBackend.await(() -> "未设置".contentEquals(talent.getText()));
        assertEquals("未设置", talent.getText().toString());
        // the album row waits for the own profile
        ChatBackend.await(() -> {
            // The click is repeated inside the wait because the row does nothing until the own
            // profile has loaded; peekNextStartedActivity leaves the intent in place so it can be
            // read below.
            page.findViewById(R.id.m_home_photo_alubm).performClick();
            return shadowOf(page).peekNextStartedActivity() != null;
        });
        Intent open = shadowOf(page).getNextStartedActivity();
        assertArrayEquals(new String[]{"http://127.0.0.1/img/a.jpg"}, open.getStringArrayExtra("album"));
    }
}
