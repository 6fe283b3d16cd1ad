/*
 * Inflates the alert layout, keeps its title, message and two button views, and routes both button
 * clicks to one stored listener. Every other listener type is wrapped in an adapter of that one
 * interface, so setting any listener replaces the previous one. The many setters are aliases over
 * a few that change the text, colour or visibility of those views.
 */
package com.quavatro.ingkee.base.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.seldato.chatlive.R;

/**
 * A title, a message and two buttons: left is cancel, right is confirm. A click goes to the
 * listener, then the dialog closes unless setAutoDismiss(false).
 */
public class InkeAlertDialog extends CommonDialog {
    /**
     * The only listener type stored; the click handlers call it.
     */
    public interface OnBtnClickListener {
        void onCancelClick(InkeAlertDialog dialog);

        void onConfirmClick(InkeAlertDialog dialog);
    }

    public interface OnButtonClickListener {
        void onCancel(InkeAlertDialog dialog);

        void onConfirm(InkeAlertDialog dialog);
    }

    /**
     * Both add nothing to OnButtonClickListener, so they are handled by its overload.
     */
    public interface BtnClickListener extends OnButtonClickListener {
    }

    public interface ActionListener extends OnButtonClickListener {
    }

    /**
     * Left maps to cancel and right to confirm.
     */
    public interface ButtonListener {
        void onLeftClick(InkeAlertDialog dialog);

        void onRightClick(InkeAlertDialog dialog);
    }

    /**
     * Protected so subclasses can restyle or hide them, as InputDialog hides the message.
     */
    protected final TextView titleView;
    protected final TextView contentView;
    protected final TextView leftButton;
    protected final TextView rightButton;
    private OnBtnClickListener listener;
    /**
     * True by default: each button click closes the dialog after the listener returns.
     */
    private boolean autoDismiss = true;

    public InkeAlertDialog(Context context) {
        super(context);
        // The layout must be set before the lookups below, or they find nothing.
        setContentView(R.layout.base_ui_alert_dialog);
        titleView = findViewById(R.id.base_ui_dialog_title);
        contentView = findViewById(R.id.base_ui_dialog_content);
        leftButton = findViewById(R.id.base_ui_dialog_left);
        rightButton = findViewById(R.id.base_ui_dialog_right);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs first and autoDismiss is read after it, so a listener can call
                // setAutoDismiss(false) to keep the dialog open for this click.
                if (listener != null) {
                    listener.onCancelClick(InkeAlertDialog.this);
                }
                if (autoDismiss) {
                    dismiss();
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirmClick(InkeAlertDialog.this);
                }
                if (autoDismiss) {
                    dismiss();
                }
            }
        });
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        this.listener = listener;
    }

    public void setOnBtnClickListener(final OnButtonClickListener l) {
        // A null listener clears the stored one instead of being wrapped.
        setOnBtnClickListener(l == null ? null : new OnBtnClickListener() {
            @Override
            public void onCancelClick(InkeAlertDialog dialog) {
                l.onCancel(dialog);
            }

            @Override
            public void onConfirmClick(InkeAlertDialog dialog) {
                l.onConfirm(dialog);
            }
        });
    }

    public void setOnBtnClickListener(final ButtonListener l) {
        setOnBtnClickListener(l == null ? null : new OnBtnClickListener() {
            @Override
            public void onCancelClick(InkeAlertDialog dialog) {
                l.onLeftClick(dialog);
            }

            @Override
            public void onConfirmClick(InkeAlertDialog dialog) {
                l.onRightClick(dialog);
            }
        });
    }

    /** The plain look: no title, both buttons shown in their default colours. */
    public void applyDefaultStyle() {
        // Also shows the cancel button again if setSingleButton(true) hid it.
        setNoTitle();
        setSingleButton(false);
        setCancelColor(getContext().getResources().getColor(R.color.base_ui_text_light));
        setConfirmColor(getContext().getResources().getColor(R.color.base_ui_accent));
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    public void setTitle(String title) {
        // This takes a String, so a CharSequence argument goes to Dialog.setTitle instead and
        // leaves titleView unchanged; null or empty hides the view.
        titleView.setText(title);
        titleView.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void setNoTitle() {
        // Only hides the view; a later setTitle with text shows it again.
        titleView.setVisibility(View.GONE);
    }

    public void setContent(CharSequence content) {
        contentView.setText(content);
    }

    /**
     * Alias of setContent, as is setContentText.
     */
    public void setMessage(CharSequence message) {
        setContent(message);
    }

    public void setContentText(CharSequence content) {
        setContent(content);
    }

    public void setMessageColor(int color) {
        contentView.setTextColor(color);
    }

    public void setCancelText(CharSequence text) {
        leftButton.setText(text);
    }

    /**
     * Aliases of setCancelText; the left button is the cancel one.
     */
    public void setLeftBtnText(CharSequence text) {
        setCancelText(text);
    }

    public void setLeftButtonText(CharSequence text) {
        setCancelText(text);
    }

    public void setConfirmText(CharSequence text) {
        rightButton.setText(text);
    }

    public void setRightBtnText(CharSequence text) {
        setConfirmText(text);
    }

    public void setRightButtonText(CharSequence text) {
        setConfirmText(text);
    }

    public void setConfirmColor(int color) {
        rightButton.setTextColor(color);
    }

    public void setConfirmTextColor(int color) {
        setConfirmColor(color);
    }

    public void setRightBtnTextColor(int color) {
        setConfirmColor(color);
    }

    public void setRightButtonTextColor(int color) {
        setConfirmColor(color);
    }

    /**
     * Changes only the confirm button's colour.
     */
    public void setHighlightColor(int color) {
        setConfirmColor(color);
    }

    public void setCancelColor(int color) {
        leftButton.setTextColor(color);
    }

    public void setButtonTextColor(int color) {
        // Sets one colour on both buttons, replacing whatever setCancelColor and setConfirmColor
        // set before.
        leftButton.setTextColor(color);
        rightButton.setTextColor(color);
    }

    /** With true only the confirm button shows. */
    public void setSingleButton(boolean single) {
        // The confirm button's visibility is never changed here, so false only brings the left
        // button back.
        leftButton.setVisibility(single ? View.GONE : View.VISIBLE);
    }
}
