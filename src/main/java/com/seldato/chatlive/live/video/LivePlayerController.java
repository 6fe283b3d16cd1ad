/*
 * Plays a live stream into a TextureView. The constructor creates a VideoPlayer that reports to
 * this controller and installs a surface listener. When the view's texture first becomes
 * available, a Surface is made, handed to the player, and SurfaceReadyCallback.onSurfaceReady
 * fires, after which play(url) starts the stream. Player events are logged and some are posted on
 * the default EventBus as LiveBufferEvent. A destroyed texture is kept and reattached on the next
 * availability, and release stops and frees the player, frees the kept texture and releases the
 * presenter.
 */
package com.seldato.chatlive.live.video;

import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;

import com.seldato.chatlive.live.event.LiveBufferEvent;
import com.seldato.chatlive.live.presenter.LivePresenter;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.logger.IkLogger;
import com.quavatro.meelivevideo.VideoEvent;
import com.quavatro.meelivevideo.VideoPlayer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import de.greenrobot.event.EventBus;

public class LivePlayerController implements VideoEvent.EventListener {

    /*
         * 获取播放器对象
         *
         * @return VideoPlayer
         */
    public VideoPlayer getPlayer() {
        // Null after release, since releasePlayer clears the field.
        return this.player;
    }
    /** 回调 **/
    public interface SurfaceReadyCallback {
        /**
         * Fires only when the texture becomes available with no texture kept from an earlier
         * destroy.
         */
        public void onSurfaceReady();
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Time in milliseconds when initPlayer created the player.
     */
    private long startTime;
    private TextureView textureView;
    private LivePresenter presenter;
    private VideoPlayer player;
    private SurfaceReadyCallback callback;
    private Surface surface;
    /**
     * Set on destroy and freed by releasePlayer; non-null selects the reattach branch when the
     * texture is available again.
     */
    private SurfaceTexture cachedTexture;

    public LivePlayerController(TextureView textureView, LivePresenter presenter, SurfaceReadyCallback callback) {
        this.textureView = textureView;
        this.presenter = presenter;
        this.callback = callback;
        // The player exists before the listener is installed, so the first availability callback
        // can pass it a Surface.
        initPlayer();

        textureView.setSurfaceTextureListener(new PlayerSurfaceListener());
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3516, new Class[0], Void.class).isSupported) {
            return;
        }
        // The player is stopped and freed before the presenter is released.
        releasePlayer();
        if (presenter != null) {
            presenter.release();
        }
        if (textureView != null) {
            textureView = null;
        }
    }

    @Override
    public void onVideoEvent(int param) {
        if (PatchProxy.proxy(new Object[]{new Integer(param)}, this, changeQuickRedirect, false, 3517, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }

        IkLogger.info("LivePlayerVideoController", "eventCode===" + param, new Object[0]);
        // Map player event codes to a buffer state event
        switch (param) {
            // These four codes post buffering as true and STREAM_CONTINUE posts false. Any other code is
            // only logged.
            case VideoEvent.NETWORK_ERROR:
            case VideoEvent.STREAM_BUFFERING:
            case VideoEvent.STREAM_COMPLETE:
            case VideoEvent.STREAM_NO_DATA:
                EventBus.getDefault().post(new LiveBufferEvent(true));
                break;
            case VideoEvent.STREAM_CONTINUE:
                EventBus.getDefault().post(new LiveBufferEvent(false));
                break;
        }
    }

    private void releasePlayer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3518, new Class[0], Void.class).isSupported) {
            return;
        }
        if (player != null) {
            // stop() only runs while playing; the listener is removed before release() so no later
            // event posts a buffer event.
            if (player.isPlaying()) {
                player.stop();
            }
            player.setEventListener(null);
            player.release();
            // With the field null, play() does nothing and getPlayer() returns null.
            player = null;
        }
        // Freed here because the destroy callback returned false and left the texture to this
        // class.
        if (cachedTexture != null) {
            cachedTexture.release();
            cachedTexture = null;
        }
    }

    private void initPlayer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3519, new Class[0], Void.class).isSupported) {
            return;
        }
        // A second call keeps the existing player.
        if (player == null) {
            startTime = System.currentTimeMillis();
            player = new VideoPlayer(AppContext.getContext(), 0, 0L);
            // At construction surface is still null, so the player has no display until
            // onSurfaceTextureAvailable calls setDisplay.
            player.setDisplay((Surface) null);
            player.setDisplay(surface);
            player.setEventListener(this);
        }
    }

    public void play(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 3521, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        // Needs a non-empty URL and a live player; surface readiness is not checked here.
        if (!TextUtils.isEmpty(url) && player != null) {
            player.setStreamUrl(url, false);
            player.start();
        }
    }

    public class PlayerSurfaceListener implements TextureView.SurfaceTextureListener {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            if (PatchProxy.proxy(new Object[]{surfaceTexture, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 3532, new Class[]{SurfaceTexture.class, Integer.class, Integer.class}, Void.class).isSupported) {
                return;
            }
            if (surfaceTexture == null) {
                return;
            }
            // A texture kept from an earlier destroy is reattached to the view and the player gets a
            // new Surface on it. The ready callback is not fired again.
            if (cachedTexture != null) {
                textureView.setSurfaceTexture(cachedTexture);
                surface = new Surface(cachedTexture);
                if (player != null) {
                    player.setDisplay(surface);
                }
            } else {
                // On first availability the new texture backs the Surface, and the callback tells
                // the caller the player can now show video.
                surface = new Surface(surfaceTexture);
                if (player != null) {
                    player.setDisplay(surface);
                }
                if (callback != null) {
                    callback.onSurfaceReady();
                }
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{surfaceTexture}, this, changeQuickRedirect, false, 3533, new Class[]{SurfaceTexture.class}, Boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            } else {
                // Returning false below keeps TextureView from releasing this texture, so it can
                // be reattached on the next availability.
                cachedTexture = surfaceTexture;
                if (surface != null) {
                    // Released and nulled; the next availability call builds a new Surface and
                    // passes it to setDisplay.
                    surface.release();
                    surface = null;
                }
                return false;
            }
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }
    }
}
