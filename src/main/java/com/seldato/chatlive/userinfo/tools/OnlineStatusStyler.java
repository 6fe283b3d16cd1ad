package com.seldato.chatlive.userinfo.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.homehall.widget.UserContactDialog;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.multi.api.MultiApi;
import com.seldato.chatlive.multi.entity.AskContactBean;
import com.seldato.chatlive.multi.view.MultiControlImpl;
import com.seldato.chatlive.multi.view.listener.PlaybackCallback;
import com.seldato.chatlive.multi.view.player.VideoPlayerController;
import com.seldato.chatlive.multi.widget.AskContactDialog;
import com.seldato.chatlive.multi.widget.RoomSurfaceControlLayout;
import com.seldato.chatlive.serviceinfo.api.ServiceInfoStore;
import com.seldato.chatlive.setting.CertListActivity;
import com.seldato.chatlive.userinfo.entity.RecRingtoneEntity;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.seldato.chatlive.userinfo.widget.dialog.DialogHelper;
import com.seldato.chatlive.userinfo.widget.dialog.InkeCommonDialog;
import com.seldato.chatlive.webkit.entity.WebEntity;
import com.wellara.core.framework.IKFramework2;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.meelivevideo.VideoPlayer;

/**
 * Shared helpers of the user cards: the online-status label, the contact dialogs, the
 * certification pages and a looping ring-back video in a card.
 */
public class OnlineStatusStyler {
    private VideoPlayerController player;

    /** Green "在线" label. */
    public static void applyOnlineStyle(TextView view) {
        applyStatusStyle(view, "在线", "#E2FFDD", "#159500");
    }

    /** Grey "离线" label. */
    public static void applyOfflineStyle(TextView view) {
        applyStatusStyle(view, "离线", "#F0F1F5", "#727E99");
    }

    /** A rounded label with the given text, background and text colours ("#RRGGBB"). */
    public static void applyStatusStyle(TextView view, String text, String bgColor, String textColor) {
        if (view == null) {
            return;
        }
        view.setText(text);
        view.setTextColor(Color.parseColor(textColor));
        view.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dp2px(view.getContext(), 8f), Color.parseColor(bgColor)));
    }

    /** Drops the label's background and icons. */
    public static void clearStyle(TextView view) {
        if (view == null) {
            return;
        }
        view.setBackground(null);
        view.setCompoundDrawables(null, null, null, null);
    }

    /** The reply carries the target's contacts: they are already unlocked for this viewer. */
    public static boolean isContactUnlocked(AskContactBean.AskContactInfo info) {
        return info != null && info.contacts != null;
    }

    public static void showContactDialog(Context context, AskContactBean.AskContactInfo info, int targetUid) {
        UserContactDialog dialog = new UserContactDialog(context);
        dialog.setContactInfo(info.contacts, info.contact, targetUid);
        dialog.showFullScreen();
    }

    /** The ask dialog; a chosen number asks the target for the contact from the given scene. */
    public static void showAskContactDialog(Context context, AskContactBean bean, int targetUid, String scene) {
        AskContactDialog dialog = new AskContactDialog(context);
        dialog.bind(bean.data);
        dialog.setAskNumListener(askNum -> {
            MultiApi.askContact(targetUid, scene, askNum, "").subscribe(new DefaultSubscriber<>("askContact"));
            dialog.dismiss();
        });
        dialog.show();
    }

    /** The real-person (avatar) certification page for the logged-in user. */
    public void startCertification(Context context) {
        UserInfoDetailEntity profile = LoginManager.getInstance().getProfile();
        ActivityNavigator.openRealCertification(context, profile == null ? 0 : profile.is_real_cert);
    }

    /** The real-name certification page, answering to requestCode. */
    public void startCertification(Activity activity, int requestCode) {
        ActivityNavigator.openMoneyCertificationForResult(activity, requestCode);
    }

    public void showMoneyCertification(Context context) {
        ActivityNavigator.openMoneyCertification(context);
    }

    /**
     * Receiving needs the goddess label first: the dialog's confirm opens the label's question
     * page (H5_FEMALE_SUBJECT_ANSWER for the logged-in uid), as the "我的" page does.
     */
    public void showGoddessPopup(Context context) {
        DialogHelper.showCommonDialog(context, "女神认证", "领取女神标签后才可以接单哦", "取消", "去认证",
                Color.parseColor("#727E99"), Color.parseColor("#355CFE"), new InkeCommonDialog.ButtonClickListener() {
                    @Override
                    public void onCancel(InkeCommonDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(InkeCommonDialog dialog) {
                        ServiceInfoStore store = IKFramework2.getInstance().getService(ServiceInfoStore.class);
                        ActivityNavigator.openWeb(context, new WebEntity(store.getValue("H5_FEMALE_SUBJECT_ANSWER") + "?uid=" + LoginManager.getInstance().getUid()));
                        dialog.dismiss();
                    }
                });
    }

    /** The list of the user's certifications. */
    public void showCertStatus(Context context) {
        context.startActivity(new Intent(context, CertListActivity.class));
    }

    /**
     * Plays the ring-back video in the layout, looping and muted; callback hears the same events.
     * One player per helper: release() before playing another.
     */
    public void play(Context context, RecRingtoneEntity ringtone, FrameLayout container, RoomSurfaceControlLayout layout, PlaybackCallback callback) {
        player = new MultiControlImpl(context).createListenerRendererView(layout, new PlaybackCallback() {
            @Override
            public void onSurfaceReady() {
                if (player != null) {
                    player.play(VideoPlayer.PlayerStreamType.PLAYER_STREAM_TYPE_VOD, ringtone.video_url, 0.0f);
                    player.setLoopPlay(true);
                }
                callback.onSurfaceReady();
            }

            @Override
            public void onFirstFrameRendered() {
                callback.onFirstFrameRendered();
            }
        });
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
