/*
 * A one-button alert that hides cancel when built and adapts a single confirm callback onto the
 * parent's listener.
 */
package com.quavatro.ingkee.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;

/** {@link InkeAlertDialog} with the confirm button only. */
public class InkeDialogOneButton extends InkeAlertDialog {
    public interface OnConfirmListener {
        void onConfirm(Dialog dialog);
    }

    public InkeDialogOneButton(Context context) {
        super(context);
        setSingleButton(true);
    }

    public void setButtonText(CharSequence text) {
        setConfirmText(text);
    }

    /**
     * The cancel callback does nothing because that button is hidden; a null listener clears any
     * earlier one, and autoDismiss still closes the dialog after confirm.
     */
    public void setOnConfirmListener(final OnConfirmListener l) {
        setOnBtnClickListener(l == null ? null : new InkeAlertDialog.OnBtnClickListener() {
            @Override
            public void onCancelClick(InkeAlertDialog dialog) {
            }

            @Override
            public void onConfirmClick(InkeAlertDialog dialog) {
                l.onConfirm(dialog);
            }
        });
    }
}
