/*
 * Shows a bar with a gift button and a seconds countdown for an ask, and sends a gift request
 * through GiftWallApi.callAsk when the button is tapped or the countdown reaches zero. bind makes
 * the bar visible, stores the user whose uid the request uses, and starts the countdown. A
 * successful response with an entity hides the bar and stops the countdown; a failed one leaves
 * both as they are. Detaching from the window cancels the countdown, so no tick or automatic
 * request follows.
 */
package com.seldato.chatlive.multi.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.utils.CountdownManager;
import com.seldato.chatlive.common.network.ObjectResponser;
import com.seldato.chatlive.common.track.TrackCallAskbarClick;
import com.seldato.chatlive.common.track.TrackCallAskbarShow;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.api.GiftWallApi;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.tracker.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GiftHintView extends LinearLayout {
    // Robust hot-fix redirect
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView giftButton;
    private TextView hintTimeText;

    private UserInfoDetailEntity userInfo;
    private AskCountDownTimer countDownTimer;

    public GiftHintView(Context context) {
        this(context, null);
    }

    public GiftHintView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftHintView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout into this view itself; the child lookups wait for onFinishInflate.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_gift_hint, this, true);
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4697, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onFinishInflate();
        // bind and the timer use these two views, so this must have run before bind.
        giftButton = findViewById(R.id.gift_button);
        hintTimeText = findViewById(R.id.gift_hint_time_tv);
    }

    public void bind(UserInfoDetailEntity userInfo, int giftHintTime, String askId) {
        if (PatchProxy.proxy(new Object[]{userInfo, new Integer(giftHintTime), askId}, this, changeQuickRedirect, false, 4698, new Class[]{UserInfoDetailEntity.class, Integer.class, String.class}, Void.class).isSupported) {
            return;
        }
        setVisibility(View.VISIBLE);
        this.userInfo = userInfo;

        // A time of 0 or less shows the bar with no countdown, so only a button tap sends the
        // request.
        if (giftHintTime > 0) {
            startCountDown(giftHintTime, askId);
        }

        // Each tap sends a new request for the same askId; nothing here blocks repeat taps while
        // one is pending.
        giftButton.setOnClickListener((v) -> {
            onGiftButtonClick(askId, v);
        });

        Trackers.getInstance().sendTrackData(new TrackCallAskbarShow());
    }

    private void onGiftButtonClick(String askId, View v) {
        if (PatchProxy.proxy(new Object[]{askId, v}, this, changeQuickRedirect, false, 4705, new Class[]{String.class, View.class}, Void.class).isSupported) {
            return;
        }
        requestGift(askId);
        Trackers.getInstance().sendTrackData(new TrackCallAskbarClick());
    }

    private void requestGift(String askId) {
        if (PatchProxy.proxy(new Object[]{askId}, this, changeQuickRedirect, false, 4699, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        // uid comes from the userInfo stored by bind; DefaultSubscriber consumes the stream under
        // the tag after onGiftResponse has seen each item.
        GiftWallApi.callAsk(userInfo.uid, askId).doOnNext((response -> {
            onGiftResponse(response);
        })).subscribe(new DefaultSubscriber<>("GiftHintView---------callAskGiftRequest"));
    }

    private void onGiftResponse(ObjectResponser response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 4704, new Class[]{ObjectResponser.class}, Void.class).isSupported) {
            return;
        }
        // Only a success with a non-null entity counts; then both the CountdownManager entry keyed
        // by this class's simple name and the local timer are cancelled.
        if (response.isSuccess() && response.getEntity() != null) {
            setVisibility(View.GONE);
            CountdownManager.getInstance().cancelCountdown(GiftHintView.class.getSimpleName());
            cancelCountDown();
        }
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4700, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4701, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        // Cancelled here so a detached view neither updates text nor fires requestGift from
        // onFinish.
        CountdownManager.getInstance().cancelCountdown(GiftHintView.class.getSimpleName());
        cancelCountDown();
    }

    private void startCountDown(int giftHintTime, String askId) {
        if (PatchProxy.proxy(new Object[]{new Integer(giftHintTime), askId}, this, changeQuickRedirect, false, 4702, new Class[]{Integer.class, String.class}, Void.class).isSupported) {
            return;
        }
        // Seconds become milliseconds with a one-second interval: 10 gives a 10,000 ms timer that
        // ticks about once a second.
        countDownTimer = new AskCountDownTimer(giftHintTime * 1000, 1000, askId);
        countDownTimer.start();
    }

    private void cancelCountDown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4703, new Class[0], Void.class).isSupported) {
            return;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * An inner class, not a static one, so its callbacks can reach hintTimeText and requestGift of
     * the enclosing view.
     */
    private class AskCountDownTimer extends CountDownTimer {
        // Robust hot-fix redirect
        public static ChangeQuickRedirect changeQuickRedirect;
        private String askId;

        public AskCountDownTimer(long millisInFuture, long countDownInterval, String askId) {
            super(millisInFuture, countDownInterval);
            this.askId = askId;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, 4665, new Class[]{Long.class}, Void.class).isSupported) {
                return;
            }
            // Integer division truncates the time left: 9,500 ms shows 9 followed by the seconds
            // suffix.
            hintTimeText.setText((millisUntilFinished / 1000) + "秒");
        }

        @Override
        public void onFinish() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4666, new Class[0], Void.class).isSupported) {
                return;
            }
            // Reaching zero sends the same request as a tap, using the askId given when the timer
            // was created.
            requestGift(askId);
        }
    }
}
