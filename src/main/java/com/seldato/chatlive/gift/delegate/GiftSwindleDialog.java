/*
 * A dialog whose own button stays hidden for three seconds. show starts a CountDownTimer that
 * updates a countdown tip each second; when it finishes, it hides the tip and reveals the got-it
 * view, whose click dismisses the dialog. Dismissing cancels the timer.
 */
package com.seldato.chatlive.gift.delegate;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.seldato.chatlive.R;
import com.quavatro.ingkee.base.ui.dialog.CommonDialog;

public class GiftSwindleDialog extends CommonDialog {
    private TextView tipView;
    private TextView gotItView;

    private CountDownTimer countDownTimer;

    public GiftSwindleDialog(Context context) {
        super(context);
        initViews();
    }

    @Override
    public void show() {
        // A timer left from an earlier show is cancelled and the views are reset, so every show
        // restarts the full three-second wait.
        super.show();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (gotItView != null) {
            gotItView.setVisibility(View.GONE);
        }
        if (tipView != null) {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText("3s后可关闭");
        }
        countDownTimer = new CountDownTimer(3000l, 1000l) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (tipView != null) {
                    // Adding 500 before dividing rounds to the nearest second, so a tick with 2990
                    // ms left shows 3 and one with 1980 ms left shows 2.
                    tipView.setText(String.format("%ss后可关闭", (millisUntilFinished + 500) / 1000));
                }
            }

            @Override
            public void onFinish() {
                if (gotItView != null) {
                    gotItView.setVisibility(View.VISIBLE);
                }
                if (tipView != null) {
                    tipView.setVisibility(View.GONE);
                }
            }
        };
        countDownTimer.start();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancelling keeps later ticks, or the finish callback, from changing the views of a
        // dismissed dialog.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void initViews() {
        setContentView(R.layout.dialog_gift_swindle_layout);

        tipView = (TextView) findViewById(R.id.dialog_tv_tip);
        gotItView = (TextView) findViewById(R.id.dialog_tv_got_it);
        gotItView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
