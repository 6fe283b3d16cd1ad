/*
 * Redeclares the two click interfaces with this subclass as the parameter type. Each is wrapped
 * into the parent's listener, so callbacks receive the dialog typed as InkeDialogTwoButton.
 */
package com.quavatro.ingkee.base.ui.dialog;

import android.content.Context;

/** {@link InkeAlertDialog} whose listeners are handed this type. */
public class InkeDialogTwoButton extends InkeAlertDialog {
    /**
     * Same simple names as the parent's interfaces; inside this class the unqualified names mean
     * these, so the parent ones are written in full.
     */
    public interface OnBtnClickListener {
        void onCancelClick(InkeDialogTwoButton dialog);

        void onConfirmClick(InkeDialogTwoButton dialog);
    }

    public interface OnButtonClickListener {
        void onCancel(InkeDialogTwoButton dialog);

        void onConfirm(InkeDialogTwoButton dialog);
    }

    public InkeDialogTwoButton(Context context) {
        super(context);
    }

    public void setOnBtnClickListener(final OnBtnClickListener l) {
        setOnBtnClickListener(l == null ? null : new InkeAlertDialog.OnBtnClickListener() {
            @Override
            public void onCancelClick(InkeAlertDialog dialog) {
                // Passes this dialog rather than the argument; they are the same object, but this
                // one carries the subclass type.
                l.onCancelClick(InkeDialogTwoButton.this);
            }

            @Override
            public void onConfirmClick(InkeAlertDialog dialog) {
                l.onConfirmClick(InkeDialogTwoButton.this);
            }
        });
    }

    public void setOnBtnClickListener(final OnButtonClickListener l) {
        setOnBtnClickListener(l == null ? null : new InkeAlertDialog.OnBtnClickListener() {
            @Override
            public void onCancelClick(InkeAlertDialog dialog) {
                l.onCancel(InkeDialogTwoButton.this);
            }

            @Override
            public void onConfirmClick(InkeAlertDialog dialog) {
                l.onConfirm(InkeDialogTwoButton.this);
            }
        });
    }
}
