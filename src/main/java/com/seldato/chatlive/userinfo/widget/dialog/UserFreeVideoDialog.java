/*
 * Shows a centered, non-cancelable offer to start a video call, backed by a
 * `MultiFreeEntity.DataBean`. `bindData` does the main work: it fills a profile card, starts a
 * 15-second countdown, sends a show event and plays the ring-back video on loop in a rounded
 * surface. Tapping the action area calls `UserInfoApi.multiCanChatWithSource` with a source tag
 * chosen from `rich_man` and `has_free_chance`, then closes. The close button, the back key, the
 * action tap and the end of the countdown all close through `dismiss`, which releases the video
 * objects, cancels the timer and asks the server to close the free call. Each method first asks
 * `PatchProxy` whether a patch handles the call, and returns early if so.
 */
package com.seldato.chatlive.userinfo.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.common.image.ImageUrls;
import com.seldato.chatlive.common.legacy.legacyconfig.BackgroundManager;
import com.seldato.chatlive.common.track.TrackMaleCallingpopupClick;
import com.seldato.chatlive.common.track.TrackMaleCallingpopupShow;
import com.seldato.chatlive.multi.api.MultiApi;
import com.seldato.chatlive.multi.entity.MultiFreeEntity;
import com.seldato.chatlive.multi.view.MultiControlImpl;
import com.seldato.chatlive.multi.view.listener.PlaybackCallback;
import com.seldato.chatlive.multi.view.player.VideoPlayerController;
import com.seldato.chatlive.multi.widget.RoomSurfaceControlLayout;
import com.seldato.chatlive.userinfo.api.UserInfoApi;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.quavatro.ingkee.base.ui.dialog.CommonDialog;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.tracker.Trackers;
import com.quavatro.meelivevideo.VideoPlayer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.WeakReference;

public class UserFreeVideoDialog extends CommonDialog {

    /**
     * Redirect target passed to `PatchProxy.proxy` at the top of each method of this class; when
     * the result reports `isSupported`, the method body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

    private TextView ageView;

    private TextView nickView;

    private ImageView sexIcon;

    /**
     * Created on the first `bindData` and kept for the dialog's life; `dismiss` cancels it but
     * does not drop it.
     */
    private VideoCountdownTimer countdownTimer;

    private LinearLayout sexLayout;

    private TextView countdownView;

    private SimpleDraweeView avatarView;

    private LinearLayout freeLayout;

    private TextView freeTextView;

    private TextView contentView;

    private TextView onlineStatusView;

    private View onlineStatusLayout;

    private View onlineStatusIcon;

    private RoomSurfaceControlLayout surfaceLayout;

    /**
     * Assigned only in `bindData`, from the renderer that `multiControl` creates; the
     * surface-ready callback plays through this field.
     */
    private VideoPlayerController videoPlayer;

    /**
     * Created in `initViews` and released in `dismiss`; it builds the video renderer inside
     * `surfaceLayout`.
     */
    private MultiControlImpl multiControl;

    private View userInfoLayout;

    @Override
    public void initDialog(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 7952, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        super.initDialog(context);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
        }
    }

    /**
     * `setCancelable(false)` stops outside touches and the default back handling from closing the
     * dialog, so `onKeyDown` is the only back-key path.
     */
    public UserFreeVideoDialog(Context context) {
        super(context);
        this.initViews();
        setCancelable(false);
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7950, new Class[0], Void.class).isSupported) {
            return;
        }
        // The layout must be set before any `findViewById` below, or each lookup finds nothing.
        setContentView(R.layout.dialog_free_video_layout);
        this.ageView = (TextView) findViewById(R.id.user_info_age);
        this.nickView = (TextView) findViewById(R.id.nick);
        this.sexIcon = (ImageView) findViewById(R.id.user_info_sex_iv);
        this.countdownView = (TextView) findViewById(R.id.dialog_free_countdown_tv);
        this.sexLayout = (LinearLayout) findViewById(R.id.user_info_sex_llyt);
        this.avatarView = (SimpleDraweeView) findViewById(R.id.im_icon);
        Button closeButton = (Button) findViewById(R.id.dialog_greet_close_tv);
        this.freeLayout = (LinearLayout) findViewById(R.id.dialog_free_llyt);
        this.freeTextView = (TextView) findViewById(R.id.dialog_free_tv);
        this.contentView = (TextView) findViewById(R.id.user_info_content);
        this.surfaceLayout = (RoomSurfaceControlLayout) findViewById(R.id.user_home_surface_view);
        this.multiControl = new MultiControlImpl(getContext());
        this.onlineStatusView = (TextView) findViewById(R.id.tv_online_status);
        this.onlineStatusLayout = findViewById(R.id.lin_online_status);
        this.onlineStatusIcon = findViewById(R.id.online_status);
        this.userInfoLayout = findViewById(R.id.user_info_lin);

        closeButton.setOnClickListener(this::onCloseClick);
        // Outline clipping exists only from Lollipop on; older devices show the video with square
        // corners.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            surfaceLayout.setOutlineProvider(new ViewOutlineProvider() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void getOutline(View view, Outline outline) {
                    if (PatchProxy.proxy(new Object[]{view, outline}, this, patchRedirect, false, 8059, new Class[]{View.class, Outline.class}, Void.class).isSupported) {
                        return;
                    }
                    // The outline uses the view's visible size placed at the origin; for example,
                    // a view visible from x 100 to 361 gives a 261-wide rect rounded by 12dp.
                    Rect rect = new Rect();
                    view.getGlobalVisibleRect(rect);
                    Rect selfRect = new Rect(0, 0, rect.right - rect.left - 0, rect.bottom - rect.top - 0);
                    outline.setRoundRect(selfRect, DensityUtils.dp2px(getContext(), 12.0F));
                }
            });
            surfaceLayout.setClipToOutline(true);//自动按OutLine裁剪范围（圆角）
        }

        // A pill-shaped backdrop: a 50dp corner radius with a translucent black fill whose alpha
        // is 0x1f.
        userInfoLayout.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dp2px(getContext(), 50.0F), Color.parseColor("#1f000000")));
    }

    /**
     * 关闭
     */
    private void onCloseClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 7956, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        dismiss();
    }

    /**
     * Returns at once when the response has no target profile, leaving the timer, click listener
     * and player unset.
     */
    public void bindData(MultiFreeEntity.DataBean responseBean) {
        if (PatchProxy.proxy(new Object[]{responseBean}, this, patchRedirect, false, 7951, new Class[]{MultiFreeEntity.DataBean.class}, Void.class).isSupported) {
            return;
        }
        if (responseBean.to == null) {
            return;
        }
        UserInfoDetailEntity profile = responseBean.to;
        // Only the first call creates the timer; later calls run `start` again on the same
        // instance.
        if (countdownTimer == null) {
            // 15 秒倒计时，每秒刷新一次
            countdownTimer = new VideoCountdownTimer(countdownView, 15000L, 1 * 1000);
        }
        countdownTimer.start();
        // Wraps the message in double quotes, so hi is shown as "hi".
        contentView.setText("\"" + responseBean.content + "\"");
        String url = ImageUrls.getScaledImageUrl(profile.portrait, 32, 32);
        avatarView.setTag(null);
        FrescoImageLoader.loadImage(avatarView, url, ImageRequest.CacheChoice.DEFAULT);
        // An age of 0 is treated as unknown and hides the field.
        if (profile.age != 0) {
            ageView.setVisibility(View.VISIBLE);
            ageView.setText(String.valueOf(profile.age));
        } else {
            ageView.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(profile.nick)) {
            nickView.setVisibility(View.GONE);
        } else {
            nickView.setText(profile.nick);
            nickView.setVisibility(View.VISIBLE);
        }

        // Gender 2 gets the sex badge drawables; every other value gets the man badge drawables.
        if (profile.gender == 2) {
            sexLayout.setBackgroundResource(R.drawable.bg_user_info_sex);
            sexIcon.setBackgroundResource(R.mipmap.user_info_sex_gender_icon);
        } else {
            sexLayout.setBackgroundResource(R.drawable.bg_user_info_man);
            sexIcon.setBackgroundResource(R.mipmap.user_info_man_gender_icon);
        }
        // The show event's `popup_type` is filled in below, and the event is sent further down.
        TrackMaleCallingpopupShow trackCountdownPopupFemale = new TrackMaleCallingpopupShow();

        // The online status is set unconditionally, with the selected status icon.
        onlineStatusView.setText("在线");
        onlineStatusLayout.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dp2px(getContext(), 8.0F), Color.parseColor("#47000000")));
        onlineStatusIcon.setBackgroundResource(R.drawable.bg_rec_user_status);
        onlineStatusIcon.setSelected(true);

        // A free chance gets a green pill with a 22dp radius; otherwise the background is cleared
        // first, then replaced with the `btn_bg_free` drawable.
        if (responseBean.has_free_chance) {
            freeTextView.setText("本次通话免费！");
            freeLayout.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dp2px(getContext(), 22.0F), Color.parseColor("#23C22D")));
        } else {
            freeTextView.setText("和她视频聊天");
            freeLayout.setBackground(null);
            freeLayout.setBackgroundResource(R.drawable.btn_bg_free);
        }
        // Non-rich responses set `isRichMan` on the same `profile` object that the tap handler
        // later passes on, and tag the show event as "free".
        if (responseBean.rich_man) {
            trackCountdownPopupFemale.popup_type = "rich";
        } else {
            profile.isRichMan = true;
            trackCountdownPopupFemale.popup_type = "free";
        }
        freeLayout.setOnClickListener(view -> onFreeClick(responseBean, profile, view));

        // The show event is sent only while the app is not in the background.
        if (!BackgroundManager.getInstance().isBackground()) {
            Trackers.getInstance().sendTrackData(trackCountdownPopupFemale);
        }

        // The renderer is created at 261 by 464 inside `surfaceLayout`. Once its surface is ready,
        // the callback plays the ring-back video as a VOD stream from position 0 and loops it.
        videoPlayer = multiControl.createSizedRendererView(surfaceLayout, new PlaybackCallback() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onSurfaceReady() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8004, new Class[0], Void.class).isSupported) {
                    return;
                }

                // 播放回铃视频
                videoPlayer.play(VideoPlayer.PlayerStreamType.PLAYER_STREAM_TYPE_VOD, responseBean.ring_back_video_info.video_url, 0.0F);
                videoPlayer.setLoopPlay(true);
            }

            @Override
            public void onFirstFrameRendered() {
            }
        }, 261, 464);
    }

    /**
     * The source tag is "rich" for `rich_man`; otherwise it is "free" when `has_free_chance` is
     * set and "normal" when not. The click event records only "rich" or "free". The other call
     * arguments are the same in both branches, and the dialog closes after the event is sent.
     */
    private void onFreeClick(MultiFreeEntity.DataBean responseBean, UserInfoDetailEntity profile, View view) {
        if (PatchProxy.proxy(new Object[]{responseBean, profile, view}, this, patchRedirect, false, 7955, new Class[]{MultiFreeEntity.DataBean.class, UserInfoDetailEntity.class, View.class}, Void.class).isSupported) {
            return;
        }

        TrackMaleCallingpopupClick trackMaleCallingpopupClick = new TrackMaleCallingpopupClick();

        if (responseBean.rich_man) {
            UserInfoApi.multiCanChatWithSource(getContext(), 2, profile, "rich", "default", 1, 1);
            trackMaleCallingpopupClick.popup_type = "rich";
        } else {
            String s = responseBean.has_free_chance ? "free" : "normal";
            trackMaleCallingpopupClick.popup_type = "free";
            UserInfoApi.multiCanChatWithSource(getContext(), 2, profile, s, "default", 1, 1);
        }

        Trackers.getInstance().sendTrackData(trackMaleCallingpopupClick);
        dismiss();
    }

    @Override
    public void dismiss() {
        // The four clean-up steps share one try block, so the first one that throws skips the
        // rest. `super.dismiss` sits outside the try and still runs.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7953, new Class[0], Void.class).isSupported) {
            return;
        }
        try {
            multiControl.release();
            videoPlayer.release();
            countdownTimer.cancel();
            MultiApi.closeFreeCall().subscribe(new DefaultSubscriber("UserFreeVideoDialog---reqUserFreeClose"));
        } catch (Exception e) {

        }

        super.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // The back key closes the dialog and returns true to consume the key; other keys return
        // false.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{keyCode, event}, this, patchRedirect, false, 7954, new Class[]{Integer.class, KeyEvent.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                this.dismiss();
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Holds the countdown label through a weak reference so the timer does not keep the view
     * alive; if the label has been collected, the timer cancels itself.
     */
    private class VideoCountdownTimer extends CountDownTimer {
        public static ChangeQuickRedirect patchRedirect;
        private WeakReference<TextView> textRef;

        VideoCountdownTimer(TextView tv, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            textRef = new WeakReference<>(tv);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (PatchProxy.proxy(new Object[]{millisUntilFinished}, this, patchRedirect, false, 8057, new Class[]{Long.class}, Void.class).isSupported) {
                return;
            }
            if (textRef.get() == null) {
                cancel();
                return;
            }
            TextView textView = textRef.get();
            if (textView != null) {
                // Integer division drops the fraction, so 14,980 ms left shows "14秒".
                textView.setText(millisUntilFinished / 1000 + "秒");
            }
        }

        @Override
        public void onFinish() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8058, new Class[0], Void.class).isSupported) {
                return;
            }
            // The end of the countdown closes the dialog, ignoring any exception.
            try {
                UserFreeVideoDialog.this.dismiss();
            } catch (Exception e) {
            }
        }
    }

}
