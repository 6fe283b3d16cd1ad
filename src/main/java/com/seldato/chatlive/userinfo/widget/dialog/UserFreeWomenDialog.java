/*
 * Shows a centered, non-cancelable 15-second prompt built from a `UserMessage`. `bindData` fills
 * the avatar, age, nick, gender badge, content and button text, starts the countdown and sends a
 * show event. Tapping the action area sends a click event, then acts on `default_portrait`,
 * `is_real_cert` and `toast`: it either shows the toast and stays open, shows the toast and opens
 * real-name certification, or just closes. `dismiss` cancels and drops the timer, so the next
 * `bindData` builds a fresh one. Each method first asks `PatchProxy` whether a patch handles the
 * call.
 */
package com.seldato.chatlive.userinfo.widget.dialog;

import android.content.Context;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.seldato.chatlive.R;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.common.conn.message.UserMessage;
import com.seldato.chatlive.common.image.ImageUrls;
import com.seldato.chatlive.common.track.TrackCountdownPopupFemale;
import com.seldato.chatlive.common.track.TrackCountdownPopupFemaleClick;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.quavatro.ingkee.base.ui.dialog.CommonDialog;
import com.quavatro.ingkee.tracker.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class UserFreeWomenDialog extends CommonDialog {

    public static ChangeQuickRedirect patchRedirect;

    private TextView ageView;

    private TextView nickView;

    private ImageView sexIcon;

    /**
     * Null until `bindData` runs, and null again after `dismiss`.
     */
    private WomenCountdownTimer countdownTimer;

    private LinearLayout sexLayout;

    private TextView countdownView;

    private SimpleDraweeView avatarView;

    private LinearLayout freeLayout;

    private Button closeButton;

    private TextView freeTextView;

    private TextView contentView;

    @Override
    public void initDialog(Context context) {
        // After the base setup, centers the window when one is available.
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 7882, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        super.initDialog(context);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
        }
    }

    /**
     * With `setCancelable(false)`, outside touches and the default back handling do not close the
     * dialog.
     */
    public UserFreeWomenDialog(Context context) {
        super(context);
        this.initViews();
        setCancelable(false);
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7879, new Class[0], Void.class).isSupported) {
            return;
        }
        setContentView(R.layout.dialog_free_women_layout);
        this.ageView = (TextView) findViewById(R.id.user_info_age);
        this.nickView = (TextView) findViewById(R.id.dialog_nick_tv);
        this.sexIcon = (ImageView) findViewById(R.id.user_info_sex_iv);
        this.countdownView = (TextView) findViewById(R.id.dialog_free_countdown_tv);
        this.sexLayout = (LinearLayout) findViewById(R.id.user_info_sex_llyt);
        this.avatarView = (SimpleDraweeView) findViewById(R.id.dialog_head_iv);
        this.closeButton = (Button) findViewById(R.id.dialog_greet_close_tv);
        this.freeLayout = (LinearLayout) findViewById(R.id.dialog_free_llyt);
        this.freeTextView = (TextView) findViewById(R.id.dialog_free_tv);
        this.contentView = (TextView) findViewById(R.id.user_info_content);

        closeButton.setOnClickListener(this::onCloseClick);
    }

    /**
     * 关闭
     */
    private void onCloseClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 7888, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        dismiss();
    }

    public void bindData(UserMessage userMessage) {
        if (PatchProxy.proxy(new Object[]{userMessage}, this, patchRedirect, false, 7880, new Class[]{UserMessage.class}, Void.class).isSupported) {
            return;
        }
        // A null message or a null profile leaves the dialog untouched: no timer, no tap listener
        // and no show event.
        if (userMessage == null || userMessage.profile == null) {
            return;
        }
        if (countdownTimer == null) {
            // 15 秒倒计时，每秒刷新一次
            countdownTimer = new WomenCountdownTimer(countdownView, 15000L, 1 * 1000);
        }
        countdownTimer.start();
        // Content and button text replace the layout's text only when non-empty; an empty value
        // keeps whatever the view already shows.
        if (!TextUtils.isEmpty(userMessage.content)) {
            contentView.setText(userMessage.content);
        }
        // Requests a 160 by 160 scaled portrait and loads it through `loadAvatar`.
        String url = ImageUrls.getScaledImageUrl(userMessage.profile.portrait, 160, 160);
        loadAvatar(avatarView, url);
        // An age of 0 hides the age field.
        if (userMessage.profile.age != 0) {
            ageView.setVisibility(View.VISIBLE);
            ageView.setText(String.valueOf(userMessage.profile.age));
        } else {
            ageView.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(userMessage.profile.nick)) {
            nickView.setVisibility(View.GONE);
        } else {
            nickView.setText(userMessage.profile.nick);
            nickView.setVisibility(View.VISIBLE);
        }

        // Gender 2 gets the sex badge drawables; any other value gets the man badge drawables.
        if (userMessage.profile.gender == 2) {
            sexLayout.setBackgroundResource(R.drawable.bg_user_info_sex);
            sexIcon.setBackgroundResource(R.mipmap.user_info_sex_gender_icon);
        } else {
            sexLayout.setBackgroundResource(R.drawable.bg_user_info_man);
            sexIcon.setBackgroundResource(R.mipmap.user_info_man_gender_icon);
        }
        if (!TextUtils.isEmpty(userMessage.button)) {
            freeTextView.setText(userMessage.button);
        }

        freeLayout.setOnClickListener(view -> onFreeClick(userMessage, view));
        Trackers.getInstance().sendTrackData(new TrackCountdownPopupFemale());
    }

    /**
     * The click event is sent before any branch. For example, `default_portrait` false with
     * `is_real_cert` 0 and a non-empty toast shows the toast, opens certification with 0 and
     * closes. With `default_portrait` true and a toast, the dialog stays open. An empty toast
     * always falls through to a plain close.
     */
    private void onFreeClick(UserMessage userMessage, View view) {
        if (PatchProxy.proxy(new Object[]{userMessage, view}, this, patchRedirect, false, 7887, new Class[]{UserMessage.class, View.class}, Void.class).isSupported) {
            return;
        }
        Trackers.getInstance().sendTrackData(new TrackCountdownPopupFemaleClick());
        if (userMessage.default_portrait && !TextUtils.isEmpty(userMessage.toast)) {
            ToastUtil.show(userMessage.toast);
            return;
        } else if (userMessage.is_real_cert != 1 && !TextUtils.isEmpty(userMessage.toast)) {
            ToastUtil.show(userMessage.toast);
            ActivityNavigator.openRealCertification(getContext(), userMessage.is_real_cert);
            dismiss();
            return;
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        // `super.dismiss` is inside the try, so an exception from it is swallowed as well.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7881, new Class[0], Void.class).isSupported) {
            return;
        }
        try {
            if (countdownTimer != null) {
                countdownTimer.cancel();
                // Dropping the timer makes the next `bindData` create a new one instead of
                // restarting this one.
                countdownTimer = null;
            }
            super.dismiss();
        } catch (Exception e) {

        }

    }

    /**
     * Holds the countdown label weakly and cancels itself once the label is gone.
     */
    private class WomenCountdownTimer extends CountDownTimer {
        public static ChangeQuickRedirect patchRedirect;
        private WeakReference<TextView> textRef;

        WomenCountdownTimer(TextView tv, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            textRef = new WeakReference<>(tv);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (PatchProxy.proxy(new Object[]{millisUntilFinished}, this, patchRedirect, false, 8022, new Class[]{Long.class}, Void.class).isSupported) {
                return;
            }
            if (textRef.get() == null) {
                cancel();
                return;
            }
            TextView textView = textRef.get();
            if (textView != null) {
                // Whole seconds by integer division, so 9,700 ms left shows "9秒".
                textView.setText(millisUntilFinished / 1000 + "秒");
            }
        }

        @Override
        public void onFinish() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8023, new Class[0], Void.class).isSupported) {
                return;
            }
            // Closes the dialog when the 15 seconds run out; `dismiss` catches its own exceptions.
            UserFreeWomenDialog.this.dismiss();
        }
    }

    /**
     * Static, so it can be used without a dialog instance. It builds a Fresco request for the URL
     * using the small-image cache.
     */
    public static void loadAvatar(SimpleDraweeView avatarView, String url) {
        if (PatchProxy.proxy(new Object[]{avatarView, url}, null, patchRedirect, true, 7883, new Class[]{SimpleDraweeView.class, String.class}, Void.class).isSupported) {
            return;
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setCacheChoice(ImageRequest.CacheChoice.SMALL).build();
        // Passing the view's current controller lets Fresco reuse it instead of building a new one
        // for each load.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(avatarView.getController())
                .build();

        avatarView.setController(controller);
    }

}
