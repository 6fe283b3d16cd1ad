/*
 * Runs the first step of a two-step confirmation: the agree button stays disabled for 30 seconds
 * while a countdown shows the remaining seconds on it. Pressing agree opens a LogoutSecondDialog
 * with the same listener and closes this dialog, while cancel only closes it. The countdown timer
 * holds the button only weakly and is cancelled on dismiss, so it stops writing to the button.
 * Protocol text can be set before or after show, because it is stored and reapplied when the
 * dialog appears.
 */
package com.seldato.chatlive.userinfo.widget.wheelview.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.seldato.chatlive.R;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.dialog.CommonDialog;
import com.quavatro.ingkee.base.utils.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class LogoutDialog extends CommonDialog {

    public static ChangeQuickRedirect patchRedirect;
    /**
     * Not attached to this dialog's buttons; it is passed on to LogoutSecondDialog when agree is
     * pressed.
     */
    private View.OnClickListener confirmListener;
    private TextView protocolText;
    private TextView sureButton;
    private TextView cancelButton;
    private ButtonCountdownTimer countDownTimer;
    /**
     * Set only when agree is pressed, and exposed through getSecondDialog so callers can reach the
     * follow-up dialog.
     */
    private LogoutSecondDialog secondDialog;
    /**
     * Kept so that show can reapply it; it is null until setProtocolContent is called.
     */
    private String protocolContent;

    public LogoutDialog(Context context, View.OnClickListener listener) {
        super(context, R.style.BottomShowDialog);
        this.confirmListener = listener;
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8074, new Class[0], Void.class).isSupported) {
            return;
        }
        setContentView(R.layout.setting_dialog_layout);
        protocolText = findViewById(R.id.tv_protocol);
        sureButton = findViewById(R.id.setting_dialog_sure_tv);
        cancelButton = findViewById(R.id.setting_dialog_cancel_tv);
        // Counts down 30,000 ms in 1,000 ms ticks and starts at construction, so the wait begins
        // when the dialog is created, not when it is shown.
        countDownTimer = new ButtonCountdownTimer(sureButton, 30000, 1000);
        countDownTimer.start();
        // The button stays disabled until ButtonCountdownTimer.onFinish enables it.
        sureButton.setEnabled(false);
        sureButton.setOnClickListener(v -> {
            onSureClicked(v);
        });
        cancelButton.setOnClickListener(v -> {
            onCancelClicked(v);
        });
    }

    private void onSureClicked(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 8080, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        // The second dialog gets this dialog's context and the original listener, and it is shown
        // before this one is dismissed.
        secondDialog = new LogoutSecondDialog(getContext(), confirmListener);
        secondDialog.show();
        dismiss();
    }

    private void onCancelClicked(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 8079, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        dismiss();
    }

    @Override
    public void initWindow(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 8075, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        super.initWindow(context);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Integer division runs first, so a 2000 px screen gives 666 * 2 = 1332 px rather than
        // 1333.
        attributes.height = (DensityUtils.getScreenHeight(AppContext.getContext()) / 3) * 2;
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void dismiss() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8076, new Class[0], Void.class).isSupported) {
            try {
                // Cancelling stops any further onTick and onFinish calls, and nulling the field
                // makes a repeated dismiss skip this step.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                super.dismiss();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Stores the text and writes it at once if the view exists; show calls this method again with
     * the stored text.
     */
    public void setProtocolContent(String content) {
        if (PatchProxy.proxy(new Object[]{content}, this, patchRedirect, false, 8077, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        this.protocolContent = content;
        if (protocolText != null) {
            protocolText.setText(protocolContent);
        }
    }

    @Override
    public void show() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8078, new Class[0], Void.class).isSupported) {
            super.show();
            // Reapplies the stored text after the dialog is shown; if no text was ever set,
            // TextView shows null as empty text.
            setProtocolContent(protocolContent);
        }
    }

    public LogoutSecondDialog getSecondDialog() {
        return secondDialog;
    }

    /**
     * Being static, the timer keeps no reference to the dialog, and it holds the button only
     * through a WeakReference.
     */
    private static class ButtonCountdownTimer extends CountDownTimer {
        public static ChangeQuickRedirect patchRedirect;

        private WeakReference<TextView> textRef;

        public ButtonCountdownTimer(TextView view, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            textRef = new WeakReference<>(view);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, patchRedirect, false, 8097, new Class[]{Long.class}, Void.class).isSupported) {
                return;
            }
            // If the button has been garbage-collected, the timer stops itself instead of ticking
            // on.
            if (textRef.get() == null) {
                cancel();
                return;
            }
            TextView view = textRef.get();
            if (view != null) {
                // Seconds are truncated, so 12,400 ms remaining shows as (12s) after the agree
                // string.
                view.setText(view.getContext().getString(R.string.account_delete_agree) + "(" + (millisUntilFinished / 1000) + "s)");
            }
        }

        @Override
        public void onFinish() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8098, new Class[0], Void.class).isSupported) {
                return;
            }
            if (textRef.get() == null) {
                cancel();
                return;
            }
            TextView view = textRef.get();
            if (view != null) {
                // Re-enables the button, drops the seconds suffix and sets the enabled text color.
                view.setEnabled(true);
                view.setText(R.string.account_delete_agree);
                view.setTextColor(Color.parseColor("#FF4B96"));
            }
        }
    }
}
