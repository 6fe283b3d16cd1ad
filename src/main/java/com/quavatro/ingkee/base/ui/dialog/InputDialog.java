package com.quavatro.ingkee.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.seldato.chatlive.R;

/** {@link InkeAlertDialog} with a text field; confirm hands the text to the listener. */
public class InputDialog extends InkeAlertDialog {
    public interface OnInputConfirmListener {
        void onConfirm(String text, Dialog dialog, int type);
    }

    private final EditText input;

    public InputDialog(Context context) {
        super(context);
        input = findViewById(R.id.base_ui_dialog_input);
        input.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
    }

    /**
     * maxLength limits the text (0 for none); type is handed back to the listener unchanged.
     * Confirm keeps the dialog open, so the listener decides when to dismiss it.
     */
    public void setInput(String text, String hint, int maxLength, final int type, final OnInputConfirmListener listener) {
        input.setText(text);
        input.setHint(hint);
        if (maxLength > 0) {
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        setAutoDismiss(false);
        setOnBtnClickListener(new OnBtnClickListener() {
            @Override
            public void onCancelClick(InkeAlertDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirmClick(InkeAlertDialog dialog) {
                if (listener != null) {
                    listener.onConfirm(input.getText().toString(), dialog, type);
                }
            }
        });
    }
}
