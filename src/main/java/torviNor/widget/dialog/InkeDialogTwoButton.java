/*
 * Wraps the base two-button dialog so that listeners receive this subclass instead of the base
 * type.
 */
package torviNor.widget.dialog;

import android.content.Context;

/** The base two-button dialog with the listener the beauty panel uses. */
public class InkeDialogTwoButton extends com.quavatro.ingkee.base.ui.dialog.InkeDialogTwoButton {
    public interface ButtonClickListener {
        void onCancel(InkeDialogTwoButton dialog);

        void onConfirm(InkeDialogTwoButton dialog);
    }

    public InkeDialogTwoButton(Context context) {
        super(context);
    }

    public void setOnBtnClickListener(final ButtonClickListener l) {
        // This calls the base overload taking OnBtnClickListener, not itself; a null listener
        // clears it, and each click forwards this dialog rather than the base-typed argument.
        setOnBtnClickListener(l == null ? null : new OnBtnClickListener() {
            @Override
            public void onCancelClick(com.quavatro.ingkee.base.ui.dialog.InkeDialogTwoButton dialog) {
                l.onCancel(InkeDialogTwoButton.this);
            }

            @Override
            public void onConfirmClick(com.quavatro.ingkee.base.ui.dialog.InkeDialogTwoButton dialog) {
                l.onConfirm(InkeDialogTwoButton.this);
            }
        });
    }
}
