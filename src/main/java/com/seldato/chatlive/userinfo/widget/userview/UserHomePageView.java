/*
 * Shows a background view stretched to the screen height, an info view filled from user data, and
 * a preview surface with rounded corners that loops a video. initViews binds the child views and
 * creates the MultiControlImpl that later builds the renderer. setUserInfoEntity only forwards
 * data to the info view. playVideo hides the surface container when there is no URL or no
 * logged-in uid; otherwise it builds a renderer whose callbacks start looping playback once the
 * surface exists and reveal the container on the first frame. release frees the stream controller,
 * then the multi control.
 */
package com.seldato.chatlive.userinfo.widget.userview;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import com.seldato.chatlive.R;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.multi.view.MultiControlImpl;
import com.seldato.chatlive.multi.view.listener.PlaybackCallback;
import com.seldato.chatlive.multi.view.player.VideoPlayerController;
import com.seldato.chatlive.multi.widget.RoomSurfaceControlLayout;
import com.seldato.chatlive.userinfo.entity.UserInfoEntity;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.view.CustomBaseViewRelative;
import com.quavatro.meelivevideo.VideoPlayer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UserHomePageView extends CustomBaseViewRelative {
    /**
     * Static redirect slot handed to every PatchProxy.proxy call in this class; when a call
     * reports isSupported, the method returns at once and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public UserBgView bgView;
    private UserHomeInfoView infoView;
    private FrameLayout surfaceContainer;
    private RoomSurfaceControlLayout surfaceLayout;
    private MultiControlImpl multiControl;
    /**
     * Stays null until playVideo gets past its early return, which is why release checks it.
     */
    private VideoPlayerController streamController;

    /**
     * infoView must already be bound here, so this line depends on initViews having run inside
     * super(context); otherwise it throws a NullPointerException.
     */
    public UserHomePageView(Context context, View.OnClickListener clickListener) {
        super(context);
        infoView.setClickListener(clickListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_homepage_view;
    }

    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8342, new Class[0], Void.class).isSupported) {
            return;
        }
        bgView = findViewById(R.id.line_view);
        int screenHeight = DensityUtils.getScreenHeight(getContext());
        // The height is forced to the full screen height before the first layout, whatever the
        // layout file declares.
        bgView.getLayoutParams().height = screenHeight;
        infoView = findViewById(R.id.user_info_root_view);
        surfaceContainer = findViewById(R.id.user_home_surface_container);
        surfaceLayout = findViewById(R.id.user_home_surface_view);
        // Each instance creates its own control, which release frees.
        multiControl = new MultiControlImpl(getContext());
    }

    public void setUserInfoEntity(UserInfoEntity.DataBean infoEntity) {
        if (PatchProxy.proxy(new Object[]{infoEntity}, this, changeQuickRedirect, false, 8343,
                new Class[]{UserInfoEntity.DataBean.class}, Void.class).isSupported) {
            return;
        }
        infoView.setUserInfoEntity(infoEntity);
    }

    public void playVideo(final String url, View.OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{url, listener}, this, changeQuickRedirect, false, 8344,
                new Class[]{String.class, View.OnClickListener.class}, Void.class).isSupported) {
            return;
        }
        // The container is hidden for an empty or null URL, or when the uid is 0. In that case no
        // renderer is created and streamController keeps its previous value.
        if (TextUtils.isEmpty(url) || !(LoginManager.getInstance().getUid() != 0)) {
            surfaceContainer.setVisibility(GONE);
            return;
        }
        // Outline providers and clipToOutline exist only from API 21, so older devices show square
        // corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            surfaceLayout.setOutlineProvider(new ViewOutlineProvider() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void getOutline(View view, Outline outline) {
                    if (PatchProxy.proxy(new Object[]{view, outline}, this, changeQuickRedirect, false, 8306,
                            new Class[]{View.class, Outline.class}, Void.class).isSupported) {
                        return;
                    }
                    // The outline takes the width and height of the view's global visible rect,
                    // anchored at 0,0. For example, a visible rect of (40,200)-(440,500) gives
                    // (0,0,400,300), rounded with an 8dp radius.
                    Rect rect = new Rect();
                    view.getGlobalVisibleRect(rect);
                    int leftMargin = 0;
                    int topMargin = 0;
                    Rect selfRect = new Rect(leftMargin, topMargin,
                            rect.right - rect.left - leftMargin, rect.bottom - rect.top - leftMargin);
                    outline.setRoundRect(selfRect, DensityUtils.dp2px(getContext(), 8.0F));
                }
            });
            // Without this the outline would only affect shadows; with it, the video is clipped to
            // the rounded shape.
            surfaceLayout.setClipToOutline(true);
        }
        // A null listener leaves any click listener set earlier in place.
        if (listener != null) {
            surfaceLayout.setOnClickListener(listener);
        }
        // The callback reads streamController from the field, so onSurfaceReady must not fire
        // before createListenerRendererView has returned.
        streamController = multiControl.createListenerRendererView(surfaceLayout, new PlaybackCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSurfaceReady() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8262, new Class[0], Void.class).isSupported) {
                    return;
                }
                // Plays the URL as a VOD stream from offset 0 and loops it, so the preview repeats
                // with no further calls.
                streamController.play(VideoPlayer.PlayerStreamType.PLAYER_STREAM_TYPE_VOD, url, 0.0f);
                streamController.setLoopPlay(true);
            }

            @Override
            public void onFirstFrameRendered() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8263, new Class[0], Void.class).isSupported) {
                    return;
                }
                // The container is revealed only after a frame exists, so the user never sees an
                // empty surface.
                surfaceContainer.setVisibility(VISIBLE);
                surfaceContainer.setBackground(getResources().getDrawable(R.drawable.bg_user_home_ringtone));
            }
        });
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8345, new Class[0], Void.class).isSupported) {
            return;
        }
        // The stream controller is released before the control that created it.
        if (streamController != null) {
            streamController.release();
        }
        if (multiControl != null) {
            multiControl.release();
        }
    }

}
