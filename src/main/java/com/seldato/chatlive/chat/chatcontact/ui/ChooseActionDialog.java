/*
 * A dialog with delete, cancel-top and deal-top actions whose click listeners the caller supplies;
 * showCancelTop and showDealTop make the two top rows visible. show slides dialogLayout in with
 * bottom_to_current. dismiss plays current_to_bottom first and calls Dialog.dismiss only when that
 * animation ends. Touching outside or tapping the dialog layout also goes through this animated
 * dismiss.
 */
package com.seldato.chatlive.chat.chatcontact.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.call.animation.AnimationEndListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChooseActionDialog extends Dialog implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    private LinearLayout dialogLayout;
    private View deleteButton;
    private View cancelTopButton;
    private LinearLayout cancelTopLayout;
    private LinearLayout dealTopLayout;
    private View dealTopButton;
    /**
     * Loaded in a field initializer, which runs after the Dialog super constructor, so
     * getContext() already works. The dismiss override builds its own animation instead of using
     * this one.
     */
    private Animation dismissAnimation = AnimationUtils.loadAnimation(getContext()
            , R.anim.current_to_bottom);

    public ChooseActionDialog(@NonNull Context context) {
        super(context, R.style.BottomClickShowDialog);
        setContentView(R.layout.dialog_choose_action_layout);

        setCanceledOnTouchOutside(true);

        dialogLayout = (LinearLayout) findViewById(R.id.image_action_dialog_layout);

        // The dialog's own layout is a click target, so a tap on it that no child consumes
        // dismisses the dialog through onClick.
        dialogLayout.setOnClickListener(this);
        deleteButton = findViewById(R.id.btn_delete);
        cancelTopButton = findViewById(R.id.btn_cancel_top);
        cancelTopLayout = (LinearLayout) findViewById(R.id.cancel_top_lin);
        dealTopLayout = (LinearLayout) findViewById(R.id.deal_top_lin);
        dealTopButton = findViewById(R.id.btn_deal_top);
        // This listener dismisses when dismissAnimation ends; dismiss() here is the animated
        // override, not Dialog.dismiss.
        dismissAnimation.setAnimationListener(new AnimationEndListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, patchRedirect, false, 9922, new Class[]{Animation.class}, Void.class).isSupported) {
                    return;
                }
                super.onAnimationEnd(animation);
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 10030, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        // btn_center and the dialog layout both dismiss; any other id is ignored.
        switch (v.getId()) {
            case R.id.btn_center:
                dismiss();
                break;
            case R.id.image_action_dialog_layout:
                dismiss();
                break;
            default:
                break;
        }
    }


    /**
     * The listener replaces any earlier one and does not dismiss the dialog by itself, so callers
     * close it when needed.
     */
    public void setDeleteListener(View.OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, patchRedirect, false, 10031, new Class[]{View.OnClickListener.class}, Void.class).isSupported) {
            return;
        }
        deleteButton.setOnClickListener(listener);
    }

    public void setCancelMessageTop(View.OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, patchRedirect, false, 10032, new Class[]{View.OnClickListener.class}, Void.class).isSupported) {
            return;
        }
        cancelTopButton.setOnClickListener(listener);
    }

    public void setDealMessageTop(View.OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, patchRedirect, false, 10033, new Class[]{View.OnClickListener.class}, Void.class).isSupported) {
            return;
        }
        dealTopButton.setOnClickListener(listener);
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10034, new Class[0], Void.class).isSupported) {
            return;
        }
        super.show();
        // The enter animation is loaded fresh on each show and runs after super.show() has
        // attached the window.
        Animation bottomToCurrentAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_to_current);
        dialogLayout.startAnimation(bottomToCurrentAnimation);
    }


    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10035, new Class[0], Void.class).isSupported) {
            return;
        }
        // A new animation and listener are built on every call rather than reusing the
        // dismissAnimation field.
        final Animation currentToBottomAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.current_to_bottom);
        currentToBottomAnimation.setAnimationListener(new AnimationEndListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, patchRedirect, false, 9930, new Class[]{Animation.class}, Void.class).isSupported) {
                    return;
                }
                super.onAnimationEnd(animation);
                // ChooseActionDialog.super.dismiss() reaches Dialog.dismiss directly; calling
                // dismiss() here would start the exit animation again and never close the window.
                ChooseActionDialog.super.dismiss();
            }
        });
        dialogLayout.startAnimation(currentToBottomAnimation);
    }

    public void showCancelTop() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10036, new Class[0], Void.class).isSupported) {
            return;
        }
        // Only sets VISIBLE, and nothing in this class hides the row again, so the same dialog
        // instance keeps showing it on later shows.
        cancelTopLayout.setVisibility(View.VISIBLE);
    }

    public void showDealTop() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10037, new Class[0], Void.class).isSupported) {
            return;
        }
        dealTopLayout.setVisibility(View.VISIBLE);
    }
}
