/*
 * A tip bar that the user can dismiss. setData shows the title of an IMBottomTipBean, or hides the
 * bar when the title is empty, and the close button hides it too. When the bean's interval is
 * positive, a countdown of that many seconds starts and replaces any earlier one. The countdown's
 * tick and finish callbacks are empty, so it changes nothing on screen. The timer is cancelled and
 * dropped when the view leaves the window.
 */
package com.seldato.chatlive.chat.chatroom.ui;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.chatroom.entity.IMBottomTipResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IMBottomTipView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private View closeButton;
    private TextView descText;
    /**
     * At most one timer is referenced at a time: setData cancels the old one before creating
     * another, and onDetachedFromWindow cancels and clears it.
     */
    private CountDownTimer countDownTimer;

    public IMBottomTipView(Context context) {
        this(context, null);
    }

    public IMBottomTipView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IMBottomTipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_im_bottom_view, this, true);
        this.descText = (TextView) findViewById(R.id.text_desc);
        this.closeButton = findViewById(R.id.close_btn);
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10887, new Class[]{View.class}, Void.class).isSupported) {
                    return;
                }
                // This calls the outer view's setVisibility, so the whole bar is hidden, not just
                // the button.
                setVisibility(View.GONE);
            }
        });
    }

    public void setData(IMBottomTipResult.IMBottomTipBean data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 10978, new Class[]{IMBottomTipResult.IMBottomTipBean.class}, Void.class).isSupported) {
            return;
        }
        // A null or empty title hides the bar and returns before the timer code, so any timer from
        // an earlier call is left as it is.
        if (TextUtils.isEmpty(data.title)) {
            setVisibility(View.GONE);
            return;
        }
        this.descText.setText(data.title);
        setVisibility(View.VISIBLE);
        // Cancelling first keeps repeated setData calls from leaving several countdowns running.
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
        if (data.interval > 0) {
            // interval is given in seconds: for example, 5 becomes a 5000 ms countdown that ticks
            // every 1000 ms.
            this.countDownTimer = new CountDownTimer(data.interval * 1000, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                }
            };
            this.countDownTimer.start();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10979, new Class[0], Void.class).isSupported) {
            return;
        }
        // The reference is also set to null, so a later setData after reattaching starts from a
        // clean state.
        super.onDetachedFromWindow();
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }
    }
}
