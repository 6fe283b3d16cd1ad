/*
 * Plays a local video file on loop and keeps its surface rotated and scaled to match the stream.
 * initViews builds the renderer controller through MultiControlImpl. applyImmerse depends on that
 * controller, starts playback from the local_video_url extra, and registers size and rotation
 * listeners. The listeners share videoWidth, videoHeight, rotationDegree and the two Known flags.
 * The size listener lays out only once rotation is known, while the rotation listener rotates the
 * view and lays out at once, falling back to the ijk player's own dimensions when no size has
 * arrived. onStop and onDestroy release the controller, and onDestroy also releases the player and
 * multiControl.
 */
package com.seldato.chatlive.multi;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.multi.view.MultiControlImpl;
import com.seldato.chatlive.multi.view.player.SharedPlayer;
import com.seldato.chatlive.multi.view.player.VideoPlayerController;
import com.seldato.chatlive.multi.widget.RoomSurfaceControlLayout;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.statusbar.StatusBarStyle;
import com.quavatro.meelivevideo.VideoEvent;
import com.quavatro.meelivevideo.VideoPlayer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

@StatusBarStyle
public class MultiDynamicPreviewActivity extends ChatBaseActivity {

    public static ChangeQuickRedirect hotfixRedirect;

    private RoomSurfaceControlLayout surfaceLayout;
    private ImageView exitImageView;


    private MultiControlImpl multiControl;
    /**
     * Each listener sets its own flag and checks the other's to decide whether the surface can be
     * laid out yet.
     */
    private boolean videoSizeKnown = false;
    private boolean rotationKnown = false;
    private int videoWidth;
    private int videoHeight;
    private int rotationDegree;
    private VideoPlayerController previewController;

    @Override
    public void applyImmerse() {
        // As in every method here, a loaded patch that reports isSupported through PatchProxy runs
        // instead, and the body below is skipped.
        if (PatchProxy.proxy(new Object[0], this, hotfixRedirect, false, 4882, new Class[0], Void.class).isSupported) {
            return;
        }
        Intent intent = getIntent();
        // A missing extra yields null, which is passed to play() as is.
        String localVideoUrl = intent.getStringExtra("local_video_url");
        previewController.play(VideoPlayer.PlayerStreamType.PLAYER_STREAM_TYPE_LOCAL_FILE, localVideoUrl);
        previewController.setLoopPlay(true);
        previewController.getPlayer().setVideoSizeChangedListener(new VideoEvent.VideoSizeChangedListener() {
            @Override
            public void OnVideoSizeChanged(int width, int height) {
                if (PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height)},this,hotfixRedirect,false,4581,new Class[]{Integer.class, Integer.class},Void.class).isSupported){
                    return;
                }
                // Size is stored even while rotation is unknown, so the rotation listener can use
                // it later.
                videoWidth = width;
                videoHeight = height;
                videoSizeKnown = true;
                // Layout waits for a rotation report because adjustSurfaceScale picks its formula
                // by rotation.
                if (rotationKnown) {
                    SharedPlayer.setLayoutSize(surfaceLayout, videoWidth, videoHeight);
                    adjustSurfaceScale(surfaceLayout, rotationDegree, videoWidth, videoHeight);
                }
            }
        });
        previewController.getPlayer().setVideoRotationChangedEventListener(new VideoEvent.VideoRotationChangedEventListener() {
            @Override
            public void OnVideoRotationChangedDegree(int degree) {
                if (PatchProxy.proxy(new Object[]{new Integer(degree)},this,hotfixRedirect,false,4879,new Class[]{Integer.class},Void.class).isSupported){
                    return;
                }
                rotationKnown = true;
                rotationDegree = degree;

                // rotationKnown is already set at this point, so with a null ijk player the
                // surface is neither rotated nor resized here. A later size report will still lay
                // out with the stored degree.
                IjkMediaPlayer ijkMediaPlayer = SharedPlayer.getInstance().getPlayer().ijkMediaPlayer;
                if (ijkMediaPlayer != null) {
                    surfaceLayout.setRotation(degree);
                    if (videoSizeKnown) {
                        SharedPlayer.setLayoutSize(surfaceLayout, videoWidth, videoHeight);
                        adjustSurfaceScale(surfaceLayout, degree, videoWidth, videoHeight);
                    } else {
                        SharedPlayer.setLayoutSize(surfaceLayout, ijkMediaPlayer.getVideoWidth(), ijkMediaPlayer.getVideoHeight());
                        adjustSurfaceScale(surfaceLayout, degree, ijkMediaPlayer.getVideoWidth(), ijkMediaPlayer.getVideoHeight());
                    }
                }
            }
        });
    }

    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, hotfixRedirect, false, 4883, new Class[0], Void.class).isSupported) {
            return;
        }
        surfaceLayout = (RoomSurfaceControlLayout) findViewById(R.id.multi_surface_layout);
        exitImageView = (ImageView) findViewById(R.id.multi_preview_exit_iv);

        multiControl = new MultiControlImpl(this);
        // previewController must exist before applyImmerse runs, because applyImmerse uses it
        // without a null check.
        previewController = multiControl.createRendererView(surfaceLayout);

        exitImageView.setOnClickListener(v -> onExitClick(v));
    }

    private void onExitClick(View view) {
        if(PatchProxy.proxy(new Object[]{view},this,hotfixRedirect,false,4887,new Class[]{View.class},Void.class).isSupported){
            return;
        }
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_multi_dynamic_preview;
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this,hotfixRedirect, false, 4884, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onStop();
        // release() runs on every stop and again in onDestroy, so it is called twice when the
        // activity stops and is then destroyed.
        if (previewController != null) {
            previewController.release();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this,hotfixRedirect, false, 4885, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onDestroy();
        if (previewController != null) {
            previewController.release();
            if (previewController.getPlayer() != null) {
                previewController.getPlayer().release();
            }
        }
        if (multiControl != null) {
            multiControl.release();
        }
    }

    /**
     * Picks one uniform scale from screen and video size. Sideways video (90 or 270) starts at
     * screen height over width and grows if the scaled width would be narrower than the screen. At
     * other angles only portrait video is scaled, by the factor that makes it cover both screen
     * dimensions, while landscape or square video keeps 1.
     */
    private void adjustSurfaceScale(View view, int mRotationDegree, int mMeasuredVideoWidth, int mMeasuredVideoHeight) {
        if (PatchProxy.proxy(new Object[]{view,new Integer(mRotationDegree),new Integer(mMeasuredVideoWidth),new Integer(mMeasuredVideoHeight)},this,hotfixRedirect,false,4886,new Class[]{View.class, Integer.class, Integer.class, Integer.class},Void.class).isSupported){
            return;
        }
        // Zero sizes return before any ratio is formed, leaving the view's earlier scale in place.
        if (mMeasuredVideoWidth == 0 || mMeasuredVideoHeight == 0) {
            return;
        }
        if (view == null) {
            return;
        }
        //根据屏幕适配
        int screen_w = DensityUtils.getScreenWidth(this);
        int screen_h = DensityUtils.getScreenHeight(this);
        float scale = 1.0f;
        // Example: a 1080x2340 screen with 1280x720 video at 90 degrees gives scale = 2340/1080 ≈
        // 2.167 and real_scale_w = 720*2340/1280*2.167 ≈ 2852. That exceeds 1080, so 2.167 stays.
        if (mRotationDegree == 90 || mRotationDegree == 270) {
            scale = screen_h * 1.0f / screen_w * 1.0f;

            float real_scale_w = mMeasuredVideoHeight * 1.0f * screen_h / mMeasuredVideoWidth * scale;

            if (real_scale_w < screen_w) {
                scale = scale * (screen_w / real_scale_w);
            }

        } else {
            // Example: a 1080x2340 screen with 720x1280 video has screen ratio 2.167, which beats
            // 1.778, so the width-fitted height 1280*1080/720 = 1920 gives scale = 2340/1920 ≈
            // 1.219. Otherwise the height-fitted width sets the factor.
            if (mMeasuredVideoHeight > mMeasuredVideoWidth) { // Y > X
                scale = (screen_h * 1.0f / screen_w > mMeasuredVideoHeight * 1.0f / mMeasuredVideoWidth) ? screen_h * 1.0f / (mMeasuredVideoHeight * 1.0f * screen_w / mMeasuredVideoWidth) : screen_w * 1.0f / (mMeasuredVideoWidth * 1.0f * screen_h / mMeasuredVideoHeight);
            }
        }
        // Equal factors on both axes keep the aspect ratio, and scaling happens about the view's
        // pivot, its centre by default.
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
