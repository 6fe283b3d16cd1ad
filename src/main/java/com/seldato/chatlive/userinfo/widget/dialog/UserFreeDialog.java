/*
 * Shows a centred popup that cannot be cancelled, offering a video call to another user, with a 15
 * second countdown, a ripple animation and a call action. bindUserInfo fills in the views and
 * starts the timer and ripple. isFree picks the texts and colours, and richMan picks the tracked
 * popup type. Tapping the action sends a chat request through UserInfoApi plus a click event. The
 * close button, the action and timer expiry all end in dismiss, which stops the timer and ripple
 * and reports the free call closed. Static helpers load images through Fresco's small-image cache,
 * optionally with a blur wrapper.
 */
package com.seldato.chatlive.userinfo.widget.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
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

import androidx.annotation.Nullable;

import com.facebook.cache.common.CacheKey;
import com.facebook.common.references.CloseableReference;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.common.image.ImageUrls;
import com.seldato.chatlive.common.legacy.config.BackgroundManager;
import com.seldato.chatlive.common.track.TrackMaleCallingpopupClick;
import com.seldato.chatlive.common.track.TrackMaleCallingpopupShow;
import com.seldato.chatlive.main.widget.RippleDoubleRelativeLayout;
import com.seldato.chatlive.multi.api.MultiApi;
import com.seldato.chatlive.userinfo.api.UserInfoApi;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.base.ui.dialog.CommonDialog;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.tracker.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.WeakReference;

/**
 * 视频通话免费弹窗
 */
public class UserFreeDialog extends CommonDialog {
    /**
     * Robust patch hook. In every method below, an installed patch reporting isSupported replaces
     * the method's own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private SimpleDraweeView headImage;
    private TextView nickText;
    private ImageView sexIcon;
    private TextView ageText;
    private LinearLayout sexLayout;
    private LinearLayout freeLayout;
    private Button closeButton;
    private TextView contentText;

    private TextView freeText;
    private RippleDoubleRelativeLayout rippleLayout;
    private TextView countdownText; //倒计时
    /**
     * Created lazily by bindUserInfo and cleared in dismiss. A bind after dismiss therefore builds
     * a new timer, while a repeat bind calls start on the existing one.
     */
    private DialogCountDownTimer countDownTimer;    //倒计时

    public UserFreeDialog(Context context) {
        super(context);
        initViews();
        // Back presses and outside taps do not close it; only the close button, the action and
        // timer expiry do.
        setCancelable(false);
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7899, new Class[0], Void.class).isSupported)
            return;
        setContentView(R.layout.dialog_free_layout);
        ageText = findViewById(R.id.user_info_age);
        nickText = findViewById(R.id.dialog_nick_tv);
        sexIcon = findViewById(R.id.user_info_sex_iv);
        countdownText = findViewById(R.id.dialog_free_countdown_tv);
        sexLayout = findViewById(R.id.user_info_sex_llyt);
        headImage = findViewById(R.id.dialog_head_iv);
        closeButton = findViewById(R.id.dialog_greet_close_tv);
        freeLayout = findViewById(R.id.dialog_free_llyt);
        freeText = findViewById(R.id.dialog_free_tv);
        contentText = findViewById(R.id.user_info_content);

        rippleLayout = findViewById(R.id.ripple);
        closeButton.setOnClickListener(this::onCloseClick);
        rippleLayout.setStartAlpha(0.5F);
        rippleLayout.setEndAlpha(0.1F);
        //第一圈波纹的范围
        rippleLayout.setRippleWith(DensityUtils.dp2px(getContext(), 130.0F));
        // 波纹的间距
        rippleLayout.setWaveDistance(DensityUtils.dp2px(getContext(), 40.0F));
    }

    private void onCloseClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 7908, new Class[]{View.class}, Void.class).isSupported)
            return;
        dismiss();
    }

    /***
     *
     * @param richMan 是否是富豪
     * @param isFree 是否可以免费
     */
    public void bindUserInfo(UserInfoDetailEntity userdetaiInfo, boolean richMan, boolean isFree, String content) {
        if (PatchProxy.proxy(new Object[]{userdetaiInfo, richMan, isFree, content}, this, changeQuickRedirect, false, 7900, new Class[]{UserInfoDetailEntity.class, Boolean.class, Boolean.class, String.class}, Void.class).isSupported)
            return;
        // A null entity leaves the views unfilled and starts no timer, ripple or tracking.
        if (userdetaiInfo == null) return;
        if (countDownTimer == null) {
            // 15000 ms in 1000 ms steps gives roughly fifteen ticks, each writing the whole
            // seconds left into countdownText; onFinish then dismisses the dialog.
            countDownTimer = new DialogCountDownTimer(countdownText, 15000, 1000);
        }
        countDownTimer.start();

        // The content is wrapped in literal double quotes; a null content is shown as the text
        // null inside them.
        contentText.setText("\"" + content + "\"");

        // Requests a 160 by 160 scaled version of the portrait URL.
        final String avatarUrl = ImageUrls.getScaledImageUrl(userdetaiInfo.portrait, 160, 160);

        loadImage(headImage, avatarUrl);
        // An age of 0 hides the age view instead of showing a zero.
        if (userdetaiInfo.age != 0) {
            ageText.setVisibility(View.VISIBLE);
            ageText.setText(String.valueOf(userdetaiInfo.age));
        } else {
            ageText.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(userdetaiInfo.nick)) {
            nickText.setVisibility(View.GONE);
        } else {
            nickText.setText(userdetaiInfo.nick);
            nickText.setVisibility(View.VISIBLE);
        }
        // Only gender 2 gets the first background and icon; every other value, including 0, gets
        // the second.
        if (userdetaiInfo.gender == 2) {
            sexLayout.setBackgroundResource(R.drawable.bg_user_info_sex);
            sexIcon.setBackgroundResource(R.mipmap.user_info_sex_gender_icon);
        } else {
            sexLayout.setBackgroundResource(R.drawable.bg_user_info_man);
            sexIcon.setBackgroundResource(R.mipmap.user_info_man_gender_icon);
        }
        TrackMaleCallingpopupShow client = new TrackMaleCallingpopupShow();
        if (isFree) {
            freeText.setText("本次通话免费！");
        } else {
            freeText.setText("和她视频聊天");
        }
        // richMan only decides the tracked popup_type here. The non-rich branch also sets
        // isRichMan on the passed entity, and that same object is later given to onFreeClick.
        if (richMan) {
            client.popup_type = "rich";
        } else {
            userdetaiInfo.isRichMan = true;
            client.popup_type = "free";
        }
        if (isFree) {
            // isFree decides the ripple colour and the action background: either a rounded
            // rectangle with 22 dp corners built in code, or a drawable resource.
            rippleLayout.setColors(Color.parseColor("#E689FF75"), 0);
            freeLayout.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dp2px(getContext(), 22.0F), Color.parseColor("#23C22D")));
        } else {
            rippleLayout.setColors(Color.parseColor("#8A67FF"), 0);
            freeLayout.setBackgroundResource(R.drawable.btn_bg_free);
        }

        // The listener captures this bind's arguments, so a later bind replaces it with the new
        // values.
        freeLayout.setOnClickListener(v -> onFreeClick(richMan, userdetaiInfo, isFree, v));

        //开启后台无需再发送弹窗曝光
        if (!BackgroundManager.getInstance().isBackground()) {
            Trackers.getInstance().sendTrackData(client);
        }
        // Started last, after the colours are set, so the first ripple already uses the chosen
        // colour.
        rippleLayout.start(true);
    }

    private void onFreeClick(boolean richMan, UserInfoDetailEntity userdetaiInfo, boolean isFree, View view) {
        if (PatchProxy.proxy(new Object[]{richMan, userdetaiInfo, isFree, view}, this, changeQuickRedirect, false, 7907, new Class[]{Boolean.class, UserInfoDetailEntity.class, Boolean.class, View.class}, Void.class).isSupported)
            return;
        TrackMaleCallingpopupClick client1 = new TrackMaleCallingpopupClick();
        if (richMan) {
            // Both branches send the same request with type 2 and trailing 1, 1; only the source
            // differs. Rich users send rich, others send free or normal by isFree. The tracked
            // popup_type is only rich or free, so a normal request is tracked as free.
            UserInfoApi.multiCanChatWithSource(getContext(), 2, userdetaiInfo, "rich", "default", 1, 1);
            client1.popup_type = "rich";
        } else {
            String source = isFree ? "free" : "normal";
            client1.popup_type = "free";
            UserInfoApi.multiCanChatWithSource(getContext(), 2, userdetaiInfo, source, "default", 1, 1);
        }
        Trackers.getInstance().sendTrackData(client1);
        // Dismissing here also cancels the countdown and sends the close request.
        dismiss();
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7901, new Class[0], Void.class).isSupported)
            return;
        try {
            // Cancelling and nulling the timer first keeps it from firing onFinish again, and the
            // null check lets repeated dismiss calls skip this step.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            if (rippleLayout != null) {
                rippleLayout.stop();
            }

            // Sent on every dismiss path, including timer expiry, the call action and a dialog
            // that was never bound. Its result only goes to a DefaultSubscriber tagged with this
            // dialog's name.
            MultiApi.closeFreeCall().subscribe(new DefaultSubscriber("UserFreeDialog---reqUserFreeClose"));
            super.dismiss();
        } catch (Exception e) {
            // WindowManager$BadTokenException will be caught and the app would not display
            // any crash dialog
        }
    }

    @Override
    public void initWindow(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 7902, new Class[]{Context.class}, Void.class).isSupported)
            return;
        super.initWindow(context);
        Window window = this.getWindow();
        // Only the gravity is changed, so width and height stay as super.initWindow set them.
        if (window != null) {
            window.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Loads the image at the url into the view, using the small image cache
     */
    public static void loadImage(SimpleDraweeView image, String url) {
        if (PatchProxy.proxy(new Object[]{image, url}, null, changeQuickRedirect, true, 7903, new Class[]{SimpleDraweeView.class, String.class}, Void.class).isSupported)
            return;
        // The SMALL cache choice routes this request to Fresco's small-image disk cache. Passing
        // the old controller lets the view reuse it rather than starting from fresh state.
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setCacheChoice(ImageRequest.CacheChoice.SMALL)
                .build();
        image.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(image.getController())
                .build());
    }


    /**
     * Loads the image at the url into the view, applying the given post-processor
     */
    public static void loadBlurredImage(SimpleDraweeView image, String url, BlurPostprocessor postProcessor) {
        if (PatchProxy.proxy(new Object[]{image, url, postProcessor}, null, changeQuickRedirect, true, 7904, new Class[]{SimpleDraweeView.class, String.class, BlurPostprocessor.class}, Void.class).isSupported)
            return;
        // Same as loadImage, except the post-processor runs on the decoded bitmap before it is
        // shown.
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setPostprocessor(postProcessor)
                .setCacheChoice(ImageRequest.CacheChoice.SMALL)
                .build();
        image.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(image.getController())
                .build());
    }

    // Create wrapper
    public static class BlurPostprocessor implements Postprocessor {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Every Postprocessor call is forwarded here, so the processing, name and cache key are
         * all the delegate's.
         */
        private final Postprocessor delegate;

        /**
         * Package-private, so code outside this package can only get instances from
         * createBlurPostprocessor.
         */
        BlurPostprocessor(Postprocessor delegate) {
            this.delegate = delegate;
        }

        @Override
        public CloseableReference<Bitmap> process(Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{sourceBitmap, bitmapFactory}, this, changeQuickRedirect, false, 8063, new Class[]{Bitmap.class, PlatformBitmapFactory.class}, CloseableReference.class);
            if (result.isSupported)
                return (CloseableReference) result.result;
            return delegate.process(sourceBitmap, bitmapFactory);
        }

        @Override
        public String getName() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8064, new Class[0], String.class);
            if (result.isSupported)
                return (String) result.result;
            return delegate.getName();
        }

        @Nullable
        @Override
        public CacheKey getPostprocessorCacheKey() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8065, new Class[0], CacheKey.class);
            if (result.isSupported)
                return (CacheKey) result.result;
            return delegate.getPostprocessorCacheKey();
        }
    }

    /**
     * 拿到实例
     */
    public static BlurPostprocessor createBlurPostprocessor(int iterations, int blurRadius) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{iterations, blurRadius}, null, changeQuickRedirect, true, 7905, new Class[]{Integer.class, Integer.class}, BlurPostprocessor.class);
        if (result.isSupported)
            return (BlurPostprocessor) result.result;
        // Iterations and radius go straight to Fresco's IterativeBoxBlurPostProcessor; for
        // example, (3, 10) applies a box blur of radius 10 three times.
        return new BlurPostprocessor(
                new IterativeBoxBlurPostProcessor(iterations, blurRadius));
    }


    /**
     * Inner (not static) so onFinish can dismiss the owning dialog, while the countdown view is
     * held only weakly.
     */
    private class DialogCountDownTimer extends CountDownTimer {
        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<TextView> viewRef;

        DialogCountDownTimer(TextView view, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (PatchProxy.proxy(new Object[]{millisUntilFinished}, this, changeQuickRedirect, false, 7976, new Class[]{Long.class}, Void.class).isSupported)
                return;
            if (viewRef.get() == null) {
                // The View for which we kept the WeakReference was finalized.
                // We can just cancel timer here.
                this.cancel();
                return;
            }
            TextView view = viewRef.get();
            // With 14500 ms left this shows 14 followed by the seconds suffix, since integer
            // division drops the fraction.
            if (view != null)
                //此处将单位毫秒换算为秒
                view.setText((millisUntilFinished / 1000) + "秒");
        }

        @Override
        public void onFinish() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7977, new Class[0], Void.class).isSupported)
                return;
            // Expiry closes through the same dismiss path, so the free-call close request is sent
            // here too.
            UserFreeDialog.this.dismiss();
        }
    }

}
