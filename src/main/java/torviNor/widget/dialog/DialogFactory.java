/*
 * Builds the beauty panel's two-button dialog in one call, with no title and the given texts and
 * listener.
 */
package torviNor.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class DialogFactory {
    /** Shows a two-button dialog (content, cancel text, confirm text); none for a finishing activity. */
    public static Dialog showTwoButtonDialog(Context context, String content, String cancel, String confirm, InkeDialogTwoButton.ButtonClickListener listener) {
        InkeDialogTwoButton dialog = new InkeDialogTwoButton(context);
        dialog.setNoTitle();
        dialog.setContent(content);
        dialog.setCancelText(cancel);
        dialog.setConfirmText(confirm);
        dialog.setOnBtnClickListener(listener);
        // Any non-activity context shows the dialog; for a finishing activity only show is
        // skipped, and the unshown dialog is still returned.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }
}
