/*
 * Shows a centered prompt that can't be cancelled, asking the viewer to send one gift to a user,
 * with a 15 second countdown in the title. bindData must be called after construction: it starts
 * the countdown, loads the portrait and gift icon, shows the coin price, wires both buttons and
 * sends a show event to Trackers. Confirming sends the gift through GiftWallApi. handleSendResult
 * then shows a toast, tells the GiftLimitListener about error code 180006, and dismisses. Cancel,
 * the end of the countdown and the send result all end in dismiss, which stops the timer before
 * closing.
 */
package com.seldato.chatlive.multi.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.R;
import com.seldato.chatlive.common.image.ImageUrls;
import com.seldato.chatlive.common.network.ObjectResponser;
import com.seldato.chatlive.common.track.TrackAskCallMaleShow;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.api.GiftWallApi;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.entity.GiftModel;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.quavatro.ingkee.base.ui.dialog.CommonDialog;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.tracker.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class MultiGiftDialog extends CommonDialog {
    /**
     * Hot-patch hook read by every PatchProxy.proxy call below; when a call reports isSupported,
     * the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private SimpleDraweeView portraitView;
    private SimpleDraweeView giftIconView;
    private LinearLayout sureLayout;
    private TextView priceView;
    private TextView cancelView;
    private TextView titleView;
    /**
     * Each startCountdown creates a new timer and cancelCountdown sets it back to null, so null
     * means no countdown is running.
     */
    private GiftCountdownTimer countdownTimer;
    /**
     * May be null; handleSendResult checks it before calling.
     */
    private GiftLimitListener listener;

    /**
     * Called when a send fails with error code 180006, before the error message is shown and the
     * dialog closes.
     */
    public interface GiftLimitListener {
        void onLimitReached();
    }

    public MultiGiftDialog(Context context, GiftLimitListener listener) {
        super(context);
        this.listener = listener;
        initView();
        // The back key and outside touches don't close the dialog, so it ends only through the
        // buttons, the countdown or the send result.
        setCancelable(false);
    }

    private void initView() {
        // Inflates the layout and caches the six views; bindData uses them, so the constructor
        // runs this first.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4816, new Class[0], Void.class).isSupported) {
            return;
        }
        setContentView(R.layout.dialog_multi_gift_layout);
        portraitView = (SimpleDraweeView) findViewById(R.id.dialog_multi_gift_portraitiv);
        giftIconView = (SimpleDraweeView) findViewById(R.id.dialog_im_gift_iv);
        titleView = (TextView) findViewById(R.id.dialog_im_gift_title_iv);
        sureLayout = (LinearLayout) findViewById(R.id.dialog_multi_gift_sure_llyt);
        priceView = (TextView) findViewById(R.id.dialog_multi_gift_price_tv);
        cancelView = (TextView) findViewById(R.id.dialog_multi_gift_cancel_tv);
    }

    public void bindData(UserInfoDetailEntity user, GiftModel giftModel, String intimacy) {
        if (PatchProxy.proxy(new Object[]{user, giftModel, intimacy}, this, changeQuickRedirect, false, 4817, new Class[]{UserInfoDetailEntity.class, GiftModel.class, String.class}, Void.class).isSupported) {
            return;
        }
        // Starts the 15 second timer that rewrites titleView on each tick and dismisses the dialog
        // when it ends.
        startCountdown();
        // The portrait is requested scaled to 72 dp square in pixels (216 px at density 3), and
        // the gift icon below to 50 dp.
        String imgUrl = ImageUrls.getScaledImageUrl(user.portrait, DensityUtils.dpToPx(AppContext.get(), 72), DensityUtils.dpToPx(AppContext.get(), 72));
        FrescoImageLoader.loadImage(portraitView, imgUrl, ImageRequest.CacheChoice.DEFAULT);
        String iconUrl = ImageUrls.getScaledImageUrl(giftModel.icon, DensityUtils.dpToPx(AppContext.get(), 50), DensityUtils.dpToPx(AppContext.get(), 50));
        FrescoImageLoader.loadImage(giftIconView, iconUrl, ImageRequest.CacheChoice.DEFAULT);
        priceView.setText(giftModel.coin + "");
        // The lambdas capture user, giftModel and intimacy, so a send uses the values from the
        // bindData call that set the listener.
        sureLayout.setOnClickListener((v) -> sendGift(user, giftModel, intimacy, v));
        cancelView.setOnClickListener((v) -> onCancelClick(v));
        Trackers.getInstance().sendTrackData(new TrackAskCallMaleShow());
    }

    private void sendGift(UserInfoDetailEntity user, GiftModel giftModel, String intimacy, View v) {
        if (PatchProxy.proxy(new Object[]{user, giftModel, intimacy, v}, this, changeQuickRedirect, false, 4823, new Class[]{UserInfoDetailEntity.class, GiftModel.class, String.class, View.class}, Void.class).isSupported) {
            return;
        }
        // The request goes out only when subscribe is called; each response passes through
        // handleSendResult in doOnNext, and DefaultSubscriber receives the stream under a fixed
        // tag string.
        GiftWallApi.sendGiftDefault(getContext(), user.uid, giftModel.id, intimacy, "video_ask_gift")
                .doOnNext(objectResponser -> handleSendResult(objectResponser))
                .subscribe(new DefaultSubscriber("MultiGiftDialog-------sendGift"));
    }

    private void handleSendResult(ObjectResponser objectResponser) {
        if (PatchProxy.proxy(new Object[]{objectResponser}, this, changeQuickRedirect, false, 4824, new Class[]{ObjectResponser.class}, Void.class).isSupported) {
            return;
        }
        // A response counts as success only if isSuccess is true and it carries an entity;
        // anything else takes the error branch.
        if (objectResponser.isSuccess() && objectResponser.getEntity() != null) {
            ToastUtil.show("");
        } else {
            // The listener hears of the limit before the error toast; other error codes only show
            // the message.
            if (objectResponser.getErrorCode() == 180006 && listener != null) {
                listener.onLimitReached();
            }
            ToastUtil.show(objectResponser.getErrorMessage());
        }
        // Runs on both branches, so any response closes the dialog and stops the countdown.
        dismiss();
    }

    private void onCancelClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 4822, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        dismiss();
    }

    private void startCountdown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4818, new Class[0], Void.class).isSupported) {
            return;
        }
        countdownTimer = new GiftCountdownTimer(titleView, 15 * 1000, 1000);
        countdownTimer.start();
    }

    private void cancelCountdown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4819, new Class[0], Void.class).isSupported) {
            return;
        }
        // The null check makes repeated calls harmless, since dismiss can be reached from cancel,
        // the send result and onFinish.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4820, new Class[0], Void.class).isSupported) {
            return;
        }
        try {
            // The timer is cancelled before closing so no tick writes to a closed dialog's title;
            // any exception from either step is caught and ignored.
            cancelCountdown();
            super.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public void initWindow(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 4821, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        // CommonDialog sets up the window first, then it is centered; the null check covers a
        // dialog without a window.
        super.initWindow(context);
        Window window = this.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
        }
    }

    /**
     * An inner, non-static class, so onFinish can call the enclosing dialog's dismiss.
     */
    private class GiftCountdownTimer extends CountDownTimer {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Held weakly so the running timer does not by itself keep the title view reachable.
         */
        private WeakReference<TextView> textViewRef;

        GiftCountdownTimer(TextView tv, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            textViewRef = new WeakReference<>(tv);
        }

        @Override
        public void onTick(long remainingTime) {
            if (PatchProxy.proxy(new Object[]{remainingTime}, this, changeQuickRedirect, false, 4691, new Class[]{Long.class}, Void.class).isSupported) {
                return;
            }
            // If the view has been collected, the timer stops itself instead of ticking on.
            if (textViewRef.get() == null) {
                this.cancel();
                return;
            }

            TextView remainingTimeTextView = textViewRef.get();
            if (remainingTimeTextView != null) {
                // The title is a fixed prompt plus the remaining whole seconds in parentheses;
                // integer division turns 14998 ms into 14.
                remainingTimeTextView.setText("能送人家一个礼物吗？"
                        + "(" + (remainingTime / 1000) + ")");
            }
        }

        @Override
        public void onFinish() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4692, new Class[0], Void.class).isSupported) {
                return;
            }
            // Resolves to MultiGiftDialog.dismiss, which also cancels and clears this timer.
            dismiss();
        }
    }
}
