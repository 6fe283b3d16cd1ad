/*
 * Plays the guide clip under Robolectric's ShadowMediaPlayer: the clip is registered as 3000 ms
 * long, the page is opened through its deep link with the URL encoded as video_url, and the main
 * looper is advanced by hand to drive playback. Player creation is captured so the test can find
 * the player that was given the clip. The test checks that the server records watch_video for the
 * user only after playback ends. It also checks that the hardware back key is swallowed while the
 * page's own back button finishes the page.
 */
package com.seldato.chatlive.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.seldato.chatlive.ChatLiveApplication;
import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.common.navigation.ActivityNavigator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.backend.SettingHandlers;

/** The guide video (J38) from its link: the clip plays once; when the player reports it played out, the server hears "watch_video"; only the back button leaves. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChatLiveApplication.class)
public class GuideVideoTest {
    @Rule
    public final ChatBackend backend = new ChatBackend();

    @Test
    public void aWatchedGuideVideoIsReported() throws Exception {
        String url = backend.server.url("/guide.mp4");
        // The create listener collects every MediaPlayer built from now on; if the page creates
        // more than one, the player that holds a data source is picked later.
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Registers the clip with the shadow player: 3000 ms long with a 0 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.handleDeepLink(home, "chatright://?pname=goto_video_player_page&video_url=" + URLEncoder.encode(url, "UTF-8"));
        ActivityController<GuideVideoActivity> guide = Robolectric.buildActivity(GuideVideoActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        GuideVideoActivity page = guide.get();
        View box = page.findViewById(R.id.video_player);
        assertEquals(View.VISIBLE, box.getVisibility());

        // the renderer hands its surface over; then the page asks the player for the clip
        TextureView video = (TextureView) ((ViewGroup) ((ViewGroup) box).getChildAt(0)).getChildAt(0);
        // Robolectric never creates the surface, so the listener is called directly with the box's
        // layout size.
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), box.getLayoutParams().width, box.getLayoutParams().height);
        MediaPlayer player = players.stream().filter(p -> shadowOf(p).getDataSource() != null).findFirst().get();
        assertEquals(DataSource.toDataSource(url), shadowOf(player).getDataSource());
        assertFalse(player.isLooping());
        // One second in, playback has started but not ended, so the server list is still empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(player.isPlaying());
        assertEquals(Collections.emptyList(), SettingHandlers.of(backend.server).finished(backend.uid));

        // Three more seconds bring the total to 4 s, past the 3000 ms end, so completion fires and
        // the report goes out asynchronously.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ChatBackend.await(() -> !SettingHandlers.of(backend.server).finished(backend.uid).isEmpty());
        assertEquals(Collections.singletonList("watch_video"), SettingHandlers.of(backend.server).finished(backend.uid));

        // onKeyDown returns true for back, consuming it without finishing the page.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(page.isFinishing());
        page.findViewById(R.id.back).performClick();
        assertTrue(page.isFinishing());
        // Destroys the activity so it does not outlive the test.
        guide.destroy();
    }
}
