/*
 * Keeps one VideoPlayer for the whole app and plays on-demand streams through it. getInstance
 * hands out a single lazily built instance, and its constructor creates the player. play resets
 * the player and starts the given URL. getDuration and stop pass straight to the player. release
 * stops and frees it and then drops the reference. Each method first offers the call to
 * PatchProxy, and a patch that handles it replaces the method body.
 */
package com.seldato.chatlive.multi.overlay;

import com.quavatro.meelivevideo.VideoPlayer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import com.quavatro.ingkee.base.utils.AppContext;

public class PlayerManager {
    /**
     * Checked by PatchProxy.proxy at the top of each method; when a patch takes the call,
     * isSupported is true and the method returns the patch's result instead of running its own
     * code.
     */
    public static ChangeQuickRedirect patchRedirect;
    private VideoPlayer player = null;

    /**
     * The instance is created on first access to this holder class, which happens only when
     * getInstance falls through to its last line; JVM class initialization makes that creation
     * happen once even across threads.
     */
    private static class InstanceHolder {
        private static final PlayerManager instance = new PlayerManager();
    }

    private PlayerManager() {
        if (player == null) {
            // Built once per instance; every later play call reuses this player rather than
            // creating another.
            player = new VideoPlayer(AppContext.getContext(), 0, 0L);
        }
    }

    public static final PlayerManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 4534, new Class[0], PlayerManager.class);
        if (result.isSupported) {
            return (PlayerManager) result.result;
        }
        return InstanceHolder.instance;
    }

    public void play(String url, boolean isLoop) {
        if (PatchProxy.proxy(new Object[]{url, new Boolean(isLoop)}, this, patchRedirect, false, 4535, new Class[]{String.class, Boolean.class}, Void.class).isSupported) {
            return;
        }
        // a player takes one stream until it is reset, so the one playing is dropped first
        player.reset();
        // Stream type and loop flag are set after the reset and before the URL and start, so they
        // apply to the stream about to be opened.
        player.setStreamType(VideoPlayer.PlayerStreamType.PLAYER_STREAM_TYPE_VOD);
        player.setLoopPlay(isLoop);
        player.setStreamUrl(url, false);
        player.start();
    }

    public long getDuration() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4537, new Class[0], Long.class);
        if (result.isSupported) {
            return ((Number) result.result).longValue();
        }
        return player.getDuration();
    }

    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4538, new Class[0], Void.class).isSupported) {
            return;
        }
        player.stop();
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4539, new Class[0], Void.class).isSupported) {
            return;
        }
        // The null check makes a second release do nothing. A player is stopped only while it is
        // still playing, and then it is released.
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            this.player = null;
        }
    }
}
