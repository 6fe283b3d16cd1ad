/*
 * Counts down on a verification-code button. Each tick disables the button and shows the whole
 * seconds left, and finishing restores the label and makes the button clickable again.
 */
package com.seldato.chatlive.login.tools;

import android.os.CountDownTimer;
import android.widget.Button;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

/**
 * 验证码点击倒计时
 *
 */
public class ButtonCountDownTimer extends CountDownTimer {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held weakly so the running timer does not keep the button alive; once the button is
     * collected, ticks and finish do nothing.
     */
    private WeakReference<Button> buttonRef;

    public ButtonCountDownTimer(Button button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.buttonRef = new WeakReference<>(button);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, 5133, new Class[]{Long.class}, Void.class).isSupported) {
            return;
        }
        Button btn = buttonRef.get();
        if (btn != null) {
            btn.setClickable(false);
            // Integer division drops the fraction, so with 59,800 ms left the button shows "59 s".
            btn.setText(millisUntilFinished / 1000 + " s");
        }
    }

    @Override
    public void onFinish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5134, new Class[0], Void.class).isSupported) {
            return;
        }
        Button btn = buttonRef.get();
        if (btn != null) {
            btn.setText("获取验证码");
            btn.setClickable(true);
        }
    }
}
