/*
 * Plays one source into a TextureView. The constructor only installs a surface listener. Playback
 * begins when the view's texture is available: the listener attaches a Surface and picks a stream
 * type from the source prefix. play lazily creates one reusable player, loops it and starts it.
 * Player events drive adjustLayout, which resizes the view to the video's aspect ratio. When the
 * texture is destroyed, the display is detached and the Surface released, but the player is kept
 * until start releases it.
 */
package com.seldato.chatlive.multi.view.player;

import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

import com.seldato.chatlive.common.storage.StoragePaths;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.meelivevideo.VideoPlayer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 功能描述：播放控制器
 */

public class VideoPlayerController2 {
    //热修复补丁入口
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextureView textureView;
    private String sourceUrl;
    /**
     * Created lazily on the first play and set back to null by release; createPlayer reuses it
     * while it is non-null.
     */
    private VideoPlayer player;
    private Surface surface;

    /**
     * No call is needed to begin playback; it starts from the listener once the texture is
     * available.
     */
    public VideoPlayerController2(TextureView textureView, String url) {
        this.textureView = textureView;
        this.sourceUrl = url;
        this.textureView.setSurfaceTextureListener(new PlayerSurfaceListener());
    }

    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4422, new Class[0], Void.class).isSupported) {
            return;
        }
        // Only releases any existing player; a fresh one is built by the next play.
        release();
    }

    /**
     * 关闭播放器
     */
    private void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4423, new Class[0], Void.class).isSupported) {
            return;
        }
        if (player != null) {
            // The player is stopped only if playing, then released and nulled so createPlayer
            // builds a new one.
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
    }

    /**
     * 创建播放器
     */
    private void createPlayer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4424, new Class[0], Void.class).isSupported) {
            return;
        }
        // The existing player is reused. A new player gets adjustLayout as its event listener and
        // the current Surface, which may still be null; the listener attaches the Surface later.
        if (player == null) {
            player = new VideoPlayer(AppContext.getContext(), 0, 0L);
            player.setEventListener(VideoPlayerController2.this::adjustLayout);
            player.setDisplay((Surface) null);
            player.setDisplay(surface);
        }
    }

    /**
     * 按视频宽高比调整布局
     */
    private void adjustLayout(int event) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(event)}, this, changeQuickRedirect, false, 4427,
                new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        if (event == 602) {// Video Size.
            if (textureView != null && player != null) {
                int videoWidth, videoHeight;
                // These hold the view's size, not the video's; the video size is read from the
                // player below.
                videoWidth = textureView.getWidth();
                videoHeight = textureView.getHeight();
                if (videoHeight == 0) {
                    videoHeight = 1;
                }
                // Video height divided by width, e.g. 1280/720 ≈ 1.78 for a 720x1280 portrait
                // video.
                float videoScaleRate = (float) player.ijkMediaPlayer.getVideoHeight() / player.ijkMediaPlayer.getVideoWidth();
                float screenScaleRateHeight = (float) videoHeight / (float) videoWidth;
                ViewGroup.LayoutParams lp = textureView.getLayoutParams();
                if (lp != null) {
                    // View 1080x1080 with that video: 1.0 < 1.78, so the width stays 1080 and the
                    // height becomes 1920. View 1080x1920: 1.78 is not less than itself, so the
                    // height stays 1920 and the width becomes 1920/1.78 ≈ 1080.
                    if (screenScaleRateHeight < videoScaleRate) {// keep width, scale height.
                        lp.width = videoWidth;
                        lp.height = (int) (videoScaleRate * videoWidth);
                    } else {// keep height, scale width.
                        lp.height = videoHeight;
                        lp.width = (int) (videoHeight / videoScaleRate);
                    }
                    textureView.setLayoutParams(lp);
                }
            }
        }
    }

    public void play(VideoPlayer.PlayerStreamType streamType, String streamUrl) {
        if (PatchProxy.proxy(new Object[]{streamType, streamUrl}, this, changeQuickRedirect, false, 4425,
                new Class[]{VideoPlayer.PlayerStreamType.class, String.class}, Void.class).isSupported) {
            return;
        }
        // An empty URL is ignored. Otherwise the same player gets the new URL, loops it and
        // starts.
        if (!TextUtils.isEmpty(streamUrl)) {
            createPlayer();
            player.setStreamType(streamType);
            player.setLoopPlay(true);
            player.setStreamUrl(streamUrl, false);
            player.start();
        }
    }

    public class PlayerSurfaceListener implements TextureView.SurfaceTextureListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            if (PatchProxy.proxy(new Object[]{surface, Integer.valueOf(width), Integer.valueOf(height)}, this,
                    changeQuickRedirect, false, 4447,
                    new Class[]{SurfaceTexture.class, Integer.class, Integer.class}, Void.class).isSupported) {
                return;
            }
            if (surface == null) {
                return;
            }
            // The new Surface goes to any existing player, and playback is then started again each
            // time a texture becomes available.
            VideoPlayerController2.this.surface = new Surface(surface);
            if (VideoPlayerController2.this.player != null) {
                VideoPlayerController2.this.player.setDisplay(VideoPlayerController2.this.surface);
            }

            // The prefix decides the type: "http" (which also matches https) is on-demand,
            // "login_video" is an asset copied out first, and anything else is a local file path.
            if (sourceUrl.startsWith("http")) {
                play(VideoPlayer.PlayerStreamType.PLAYER_STREAM_TYPE_VOD, sourceUrl);
            } else if (sourceUrl.startsWith("login_video")) {
                playLocalOrAsset(VideoPlayerController2.this, sourceUrl);
            } else {
                play(VideoPlayer.PlayerStreamType.PLAYER_STREAM_TYPE_LOCAL_FILE, sourceUrl);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{surface}, this, changeQuickRedirect, false, 4448,
                    new Class[]{SurfaceTexture.class}, Boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            // The display is detached before the Surface is released, so the player is not left
            // drawing into a released surface. Returning true lets the view free the texture.
            if (VideoPlayerController2.this.player != null) {
                VideoPlayerController2.this.player.setDisplay((Surface) null);
            }
            if (VideoPlayerController2.this.surface != null) {
                VideoPlayerController2.this.surface.release();
                VideoPlayerController2.this.surface = null;
            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    }

    /**
     * 播放本地视频，本地不存在时先从assets拷贝
     */
    private void playLocalOrAsset(VideoPlayerController2 videoPlayerController, String sourceUrl) {
        if (PatchProxy.proxy(new Object[]{videoPlayerController, sourceUrl}, this, changeQuickRedirect, false, 4426,
                new Class[]{VideoPlayerController2.class, String.class}, Void.class).isSupported) {
            return;
        }
        // Cache path is the video directory plus the source name; an existing copy is played
        // directly.
        String audioSavePath = StoragePaths.buildVideoDir() + sourceUrl;
        File audioCopyToLocalFile = new File(audioSavePath);
        if (audioCopyToLocalFile.exists()) {
            videoPlayerController.play(VideoPlayer.PlayerStreamType.PLAYER_STREAM_TYPE_LOCAL_FILE, audioCopyToLocalFile.getPath());
        } else {
            InputStream inputStream = null;
            FileOutputStream fos = null;
            try {
                // The asset with the same name is copied in 2048-byte chunks until read returns
                // -1, and the copy is played afterwards.
                inputStream = AppContext.getContext().getAssets().open(sourceUrl);
                int length;
                byte[] buffer = new byte[2048];
                fos = new FileOutputStream(audioCopyToLocalFile);
                while ((length = inputStream.read(buffer)) > -1) {
                    fos.write(buffer, 0, length);
                }
                videoPlayerController.play(VideoPlayer.PlayerStreamType.PLAYER_STREAM_TYPE_LOCAL_FILE, audioCopyToLocalFile.getPath());
            } catch (Exception e) {
                //拷贝失败时不播放
            } finally {
                // Output and input are closed on every path; close errors are only printed.
                try {
                    if (fos != null){
                        fos.close();
                    }
                    if (inputStream != null){
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
