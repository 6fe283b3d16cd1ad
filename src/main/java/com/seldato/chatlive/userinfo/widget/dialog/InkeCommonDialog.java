/*
 * Builds a fixed two-button dialog from one layout and lets callers fill in text, colours and the
 * close icon's visibility before showing it. The constructor looks up every view once and routes
 * all three clicks to this dialog's onClick. onClick dismisses on the close icon and otherwise
 * passes the left or right button to the single ButtonClickListener, handing over the dialog so
 * the listener decides whether to dismiss. The setters only touch their own view and can be called
 * in any order after construction.
 */
package com.seldato.chatlive.userinfo.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.seldato.chatlive.R;
import com.quavatro.ingkee.base.ui.dialog.CommonDialog;

/**
 * Two-button dialog: title, scrollable content, a cancel button on the left, a confirm button on
 * the right and a close icon. The buttons only report to the listener, which dismisses when it
 * wants to; the close icon dismisses.
 */
public class InkeCommonDialog extends CommonDialog implements View.OnClickListener {
    protected TextView titleView;
    protected TextView contentView;
    protected ImageView closeView;
    protected Button cancelButton;
    protected Button confirmButton;
    protected ButtonClickListener btnListener;

    public InkeCommonDialog(Context context) {
        super(context, R.style.InkeCommonDialog);
        setContentView(R.layout.dialog_common_inke);
        this.titleView = (TextView) findViewById(R.id.tv_dialog_title);
        this.contentView = (TextView) findViewById(R.id.tv_dialog_content);
        this.closeView = (ImageView) findViewById(R.id.iv_dialog_close);
        this.cancelButton = (Button) findViewById(R.id.btn_dialog_left);
        this.confirmButton = (Button) findViewById(R.id.btn_dialog_right);
        // Lets text taller than the view be scrolled inside the TextView itself rather than being
        // cut off.
        this.contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        this.closeView.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
    }

    /** A null or empty title hides the title. */
    public void setTitle(String title) {
        // The view is only ever hidden here and never made visible again, so a title set after an
        // empty one gets its text but stays hidden.
        if (TextUtils.isEmpty(title)) {
            this.titleView.setVisibility(View.GONE);
        } else {
            this.titleView.setText(title);
        }
    }

    public void setContent(String content) {
        this.contentView.setText(content);
    }

    public void setContentGravity(int gravity) {
        this.contentView.setGravity(gravity);
    }

    public void setCancelText(String text) {
        this.cancelButton.setText(text);
    }

    public void setConfirmText(String text) {
        this.confirmButton.setText(text);
    }

    public void setCancelColor(@ColorInt int color) {
        this.cancelButton.setTextColor(color);
    }

    public void setConfirmColor(@ColorInt int color) {
        this.confirmButton.setTextColor(color);
    }

    public void setCloseVisible(boolean isVisible) {
        this.closeView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setOnBtnClickListener(ButtonClickListener listener) {
        this.btnListener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The close icon dismisses even when no listener is set.
        if (id == R.id.iv_dialog_close) {
            dismiss();
        } else if (this.btnListener != null) {
            if (id == R.id.btn_dialog_left) {
                this.btnListener.onCancel(this);
            } else if (id == R.id.btn_dialog_right) {
                this.btnListener.onConfirm(this);
            }
        }
    }

    /**
     * Callbacks for the left and right buttons; each receives the dialog so the listener can call
     * dismiss itself.
     */
    public interface ButtonClickListener {
        void onCancel(InkeCommonDialog dialog);

        void onConfirm(InkeCommonDialog dialog);
    }
}
