/*
 * Bottom-anchored dialog for guarding, or stopping guarding, another user. bindData fills in the
 * guarded user's details and the guarding user's avatar, chooses which rows to show and wires the
 * click handlers. The guard button calls GuardApi.startGuard. The cancel text asks for
 * confirmation and then calls GuardApi.cancelGuard. When either request succeeds with non-empty
 * tips, it posts BooleanFlag(true) on EventBus, which MyGuardView listens for in order to refresh.
 * The stored context is used for window setup, the token-expired filter, the confirm dialog and
 * navigation.
 */
package com.seldato.chatlive.guard.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.R;
import com.seldato.chatlive.common.image.ImageUrls;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.common.network.ObjectResponser;
import com.seldato.chatlive.common.track.TrackCareRewardPopupShow;
import com.seldato.chatlive.guard.api.GuardApi;
import com.seldato.chatlive.guard.entity.GuardPreEntity;
import com.seldato.chatlive.guard.entity.GuardResultEntity;
import com.seldato.chatlive.guard.flag.BooleanFlag;
import com.seldato.chatlive.main.NetErrorHandlers;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.seldato.chatlive.userinfo.widget.dialog.DialogHelper;
import com.seldato.chatlive.userinfo.widget.dialog.InkeCommonDialog;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.quavatro.ingkee.base.ui.dialog.CommonDialog;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.tracker.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import de.greenrobot.event.EventBus;
import rx.functions.Func1;

public class GuardBottomDialog extends CommonDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in the constructor and cleared by dismiss. The handlers that run while the dialog is
     * shown read it.
     */
    private Context context;
    private Button guardButton;
    private Button closeButton;

    private SimpleDraweeView guardAvatar;
    private SimpleDraweeView guardedAvatar;
    private TextView ageText;
    private TextView nameText;
    private LinearLayout sexLayout;
    private ImageView sexIcon;

    private LinearLayout costLayout;
    private LinearLayout subtitleLayout;
    private TextView guardDayText;
    private TextView costText;
    private TextView cancelText;
    private TextView subtitleText;


    /**
     * Notified only when a guard request fails with error code 180006. If a callback is present,
     * bindData also hides the cancel text, and onGuardClick replaces the token-expired filter with
     * one that passes everything.
     */
    public interface Callback2 {
        void onInsufficientBalance();
    }

    private Callback2 callback;

    /**
     * Views are looked up and the window is set up before setCancelable(false). With that setting,
     * back presses and outside taps do not close the dialog; only the handlers that call dismiss
     * do.
     */
    public GuardBottomDialog(Context context) {
        super(context);
        this.context = context;

        initViews();
        setCancelable(false);
    }

    /**
     * bindData uses every view found here, so this must run first. Each id must exist in
     * dialog_guard_bottom_layout, or the field is null.
     */
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12035, new Class[0], Void.class).isSupported) {
            return;
        }
        setContentView(R.layout.dialog_guard_bottom_layout);
        guardAvatar = findViewById(R.id.dialog_my_guard_avatar2_iv);
        costLayout = (LinearLayout) findViewById(R.id.dialog_guard_cost_llyt);
        subtitleLayout = (LinearLayout) findViewById(R.id.dialog_guard_subtitle_llyt);
        subtitleText = (TextView) findViewById(R.id.dialog_guard_subtitle_tv);
        sexLayout = (LinearLayout) findViewById(R.id.user_info_sex_llyt);
        cancelText = (TextView) findViewById(R.id.dialog_myguard_cancel_tv);
        ageText = (TextView) findViewById(R.id.dialog_user_info_age);
        nameText = (TextView) findViewById(R.id.dialog_nick_tv);
        sexIcon = (ImageView) findViewById(R.id.user_info_sex_iv);
        guardButton = findViewById(R.id.dialog_protect_now_btn);
        guardedAvatar = findViewById(R.id.dialog_my_guard_avatar_iv);
        costText = findViewById(R.id.dialog_my_guard_cost_tv);
        guardDayText = findViewById(R.id.dialog_my_guard_day_tv);
        closeButton = findViewById(R.id.dialog_close_btn);
        // Runs after setContentView. It reads context, which the constructor assigned before
        // calling initViews.
        setupWindow();
    }

    /**
     * guard_info and guarded_info may each be null. A null guarding user hides the small avatar,
     * and a null guarded user leaves its views at their layout defaults.
     */
    public void bindData(GuardPreEntity.DataBean data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 12036, new Class[]{GuardPreEntity.DataBean.class}, Void.class).isSupported) {
            return;
        }
        UserInfoDetailEntity guardedInfo = data.guarded_info;
        UserInfoDetailEntity guardInfo = data.guard_info;
        if (guardInfo != null) {
            // The guarding user's portrait is requested at 36 x 36 dp converted to pixels. The
            // guarded user's portrait below uses 72 dp.
            String guardUrl = ImageUrls.getScaledImageUrl(guardInfo.portrait, DensityUtils.dp2px(AppContext.getContext(), 36.0F), DensityUtils.dp2px(AppContext.getContext(), 36.0F));
            FrescoImageLoader.loadImage(guardAvatar, guardUrl, ImageRequest.CacheChoice.DEFAULT);
            guardAvatar.setVisibility(View.VISIBLE);
        } else {
            guardAvatar.setVisibility(View.GONE);
        }
        if (guardedInfo != null) {
            String guardedUrl = ImageUrls.getScaledImageUrl(guardedInfo.portrait, DensityUtils.dp2px(AppContext.getContext(), 72.0F), DensityUtils.dp2px(AppContext.getContext(), 72.0F));
            FrescoImageLoader.loadImage(guardedAvatar, guardedUrl, ImageRequest.CacheChoice.DEFAULT);
            // An age of 0 hides the label instead of showing "0".
            if (guardedInfo.age != 0) {
                ageText.setVisibility(View.VISIBLE);
                ageText.setText(String.valueOf(guardedInfo.age));
            } else {
                ageText.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(guardedInfo.nick)) {
                nameText.setVisibility(View.GONE);
            } else {
                nameText.setText(guardedInfo.nick);
                nameText.setVisibility(View.VISIBLE);
            }
            // Gender 2 selects the sex_gender badge. Every other value, including 0, selects the
            // man badge.
            if (guardedInfo.gender == 2) {
                sexLayout.setBackgroundResource(R.drawable.bg_user_info_sex);
                sexIcon.setBackgroundResource(R.mipmap.user_info_sex_gender_icon);
            } else {
                sexLayout.setBackgroundResource(R.drawable.bg_user_info_man);
                sexIcon.setBackgroundResource(R.mipmap.user_info_man_gender_icon);
            }
        }

        // There are three layouts. When guarded by me, it shows the cost row with guard days plus
        // the cancel link. When guarded by someone else, it shows the subtitle with the cost and
        // makes the close button visible. When not guarded, it shows only the subtitle with the
        // cost. For example, is_guarded true, is_me false and cost 520 set subtitleText to "520"
        // and hide costLayout.
        if (data.is_guarded) {
            if (data.is_me) {
                cancelText.setVisibility(View.VISIBLE);
                subtitleLayout.setVisibility(View.GONE);
                costLayout.setVisibility(View.VISIBLE);
                costText.setText(data.cost + "");
                guardDayText.setText(data.guard_day + "");

                guardButton.setText("");
                closeButton.setText("");
            } else {
                cancelText.setVisibility(View.GONE);
                // Only this branch makes closeButton visible. The other branches leave its
                // visibility as it was.
                closeButton.setVisibility(View.VISIBLE);
                subtitleLayout.setVisibility(View.VISIBLE);
                costLayout.setVisibility(View.GONE);
                subtitleText.setText(data.cost + "");

                guardButton.setText("");
                closeButton.setText("");
            }
        } else {
            cancelText.setVisibility(View.GONE);
            subtitleLayout.setVisibility(View.VISIBLE);
            costLayout.setVisibility(View.GONE);
            subtitleText.setText(data.cost + "");

            guardButton.setText("");
            closeButton.setText("");
        }
        // This runs after the branches, so when a callback is set the cancel link is hidden even
        // in the is_me case.
        if (callback != null) {
            cancelText.setVisibility(View.GONE);
        }

        // Listeners are replaced on each bindData call and capture that call's guardedInfo.
        guardButton.setOnClickListener(v -> onGuardClick(guardedInfo, v));
        cancelText.setOnClickListener(v -> onCancelClick(guardedInfo, v));
        guardedAvatar.setOnClickListener(v -> onAvatarClick(guardedInfo, v));
        closeButton.setOnClickListener(v -> onCloseClick(v));
    }

    private void onGuardClick(UserInfoDetailEntity entity, View v) {
        if (PatchProxy.proxy(new Object[]{entity, v}, this, changeQuickRedirect, false, 12042, new Class[]{UserInfoDetailEntity.class, View.class}, Void.class).isSupported) {
            return;
        }
        // Handling happens in doOnNext, and DefaultSubscriber only completes the subscription.
        // Without a callback, responses pass through NetErrorHandlers' token-expired handler. With
        // a callback, the anonymous filter lets every response through to handleGuardResult.
        GuardApi.startGuard(entity.uid)
                .filter(callback == null ? NetErrorHandlers.newTokenExpiredHandler(context) : new Func1<ObjectResponser<GuardResultEntity>, Boolean>() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Boolean call(ObjectResponser<GuardResultEntity> objectResponser) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{objectResponser}, this, changeQuickRedirect, false, 12031, new Class[]{ObjectResponser.class}, Boolean.class);
                        if (result.isSupported) {
                            return (Boolean) result.result;
                        }
                        return true;
                    }
                })
                .doOnNext(objectResponser -> this.handleGuardResult(objectResponser))
                .subscribe(new DefaultSubscriber(""));
    }

    private void handleGuardResult(ObjectResponser<GuardResultEntity> objectResponser) {
        if (PatchProxy.proxy(new Object[]{objectResponser}, this, changeQuickRedirect, false, 12043, new Class[]{ObjectResponser.class}, Void.class).isSupported) {
            return;
        }
        // A response counts as a failure when it is not successful or has no entity or data. Its
        // server error message is then toasted.
        if (!objectResponser.isSuccess() || objectResponser.getEntity() == null || objectResponser.getEntity().data == null) {
            // Both conditions must hold: error code 180006 and a non-null callback. Any other
            // failure only shows the toast.
            if (objectResponser.getErrorCode() == 180006 && callback != null) {
                callback.onInsufficientBalance();
            }
            ToastUtil.show(objectResponser.getErrorMessage());
        } else {
            String tips = objectResponser.getEntity().data.tips;
            // Empty tips mean no toast and no refresh event, even when the request succeeded.
            if (!TextUtils.isEmpty(tips)) {
                ToastUtil.show(tips);

                EventBus.getDefault().post(new BooleanFlag(true));
            }
        }
        // The dialog closes on both success and failure. A TrackCareRewardPopupShow event with an
        // empty type is then sent through Trackers.
        dismiss();
        TrackCareRewardPopupShow popupShow = new TrackCareRewardPopupShow();
        popupShow.care_reward_popup_type = "";
        Trackers.getInstance().sendTrackData(popupShow);
    }

    private void onCancelClick(UserInfoDetailEntity entity, View v) {
        if (PatchProxy.proxy(new Object[]{entity, v}, this, changeQuickRedirect, false, 12041, new Class[]{UserInfoDetailEntity.class, View.class}, Void.class).isSupported) {
            return;
        }
        // Opens a confirmation asking whether to stop guarding this user. It uses the base cancel
        // and confirm labels and two fixed button colours.
        DialogHelper.createCommonDialog(context, "提示", "确定要取消守护Ta吗？", true, context.getString(R.string.base_ui_cancel), context.getString(R.string.base_ui_confirm), Color.parseColor("#727E99"), Color.parseColor("#355CFE"), new InkeCommonDialog.ButtonClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onConfirm(InkeCommonDialog commonDialog) {
                if (PatchProxy.proxy(new Object[]{commonDialog}, this, changeQuickRedirect, false, 12032, new Class[]{InkeCommonDialog.class}, Void.class).isSupported) {
                    return;
                }
                // The confirm dialog stays open until the response arrives. handleCancelResult
                // then dismisses it.
                GuardApi.cancelGuard(entity.uid)
                        .doOnNext(objectResponser -> this.handleCancelResult(commonDialog, objectResponser))
                        .subscribe(new DefaultSubscriber(""));
            }

            private void handleCancelResult(InkeCommonDialog dialog, ObjectResponser<GuardResultEntity> objectResponser) {
                if (PatchProxy.proxy(new Object[]{dialog, objectResponser}, this, changeQuickRedirect, false, 12034, new Class[]{InkeCommonDialog.class, ObjectResponser.class}, Void.class).isSupported) {
                    return;
                }
                // A failed cancel toasts the error and closes only the confirm dialog, leaving
                // this bottom dialog open. A successful cancel closes both.
                if (objectResponser.getEntity() == null || !objectResponser.isSuccess() || objectResponser.getEntity().data == null) {
                    ToastUtil.show(objectResponser.getErrorMessage());
                    dialog.dismiss();
                } else {
                    String tips = objectResponser.getEntity().data.tips;
                    if (!TextUtils.isEmpty(tips)) {
                        ToastUtil.show(tips);

                        // Posted only when tips is non-empty, the same rule as after a guard.
                        EventBus.getDefault().post(new BooleanFlag(true));
                    }
                    dialog.dismiss();
                    GuardBottomDialog.this.dismiss();
                }
            }

            @Override
            public void onCancel(InkeCommonDialog commonDialog) {
                if (PatchProxy.proxy(new Object[]{commonDialog}, this, changeQuickRedirect, false, 12033, new Class[]{InkeCommonDialog.class}, Void.class).isSupported) {
                    return;
                }
                // Cancelling the confirmation closes only that dialog; the bottom dialog stays
                // open.
                commonDialog.dismiss();
            }
        });
    }

    private void onAvatarClick(UserInfoDetailEntity entity, View v) {
        if (PatchProxy.proxy(new Object[]{entity, v}, this, changeQuickRedirect, false, 12040, new Class[]{UserInfoDetailEntity.class, View.class}, Void.class).isSupported) {
            return;
        }
        // context is cast to Activity, so this click needs the dialog to have been built with an
        // Activity context. The dialog closes after the user home page is opened.
        ActivityNavigator.openUserHome((Activity) context, entity);
        dismiss();
    }

    private void onCloseClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 12039, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12037, new Class[0], Void.class).isSupported) {
            return;
        }
        // Any exception from super.dismiss is swallowed. context is cleared only when the
        // dismissal returns normally.
        try {
            super.dismiss();
            context = null;
        } catch (Exception e) {
        }
    }

    private void setupWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12038, new Class[0], Void.class).isSupported) {
            return;
        }
        // The base window setup runs first. Then the window is set to full width and wrapped
        // height, and pinned to the bottom. The null check covers a dialog that has no window.
        super.initWindow(context);
        Window window = getWindow();
        if (null != window) {
            window.getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.BOTTOM);
        }
    }
}
