/*
 * Static helpers that build an InkeAlertDialog or a subclass, fill in the title, text and button
 * labels, attach a listener and show it through one shared check. Every helper returns the dialog
 * even when it was not shown. dismiss closes a dialog only when it is showing.
 */
package com.quavatro.ingkee.base.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;

/** Builds and shows the common dialogs; nothing is shown for a finishing activity. */
public class DialogUtil {
    /**
     * Contexts that are not activities always pass; an activity passes only while it is not
     * finishing.
     */
    private static boolean canShow(Context context) {
        return !(context instanceof Activity) || !((Activity) context).isFinishing();
    }

    /**
     * Takes cancel before confirm, while most public helpers take confirm before cancel, so the
     * calls below pass them in that swapped order.
     */
    private static InkeAlertDialog alert(Context context, String title, String content, String cancel, String confirm) {
        InkeAlertDialog dialog = new InkeAlertDialog(context);
        dialog.setTitle(title);
        dialog.setContent(content);
        dialog.setCancelText(cancel);
        dialog.setConfirmText(confirm);
        return dialog;
    }

    /**
     * Returns the dialog even when it is not shown, so callers get a non-null Dialog they can hand
     * to dismiss.
     */
    private static InkeAlertDialog show(Context context, InkeAlertDialog dialog) {
        if (canShow(context)) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * These three overloads differ only in listener type, so a bare null listener needs a cast to
     * pick one.
     */
    public static Dialog showConfirmDialog(Context context, String title, String content, String confirm, String cancel, InkeAlertDialog.OnBtnClickListener listener) {
        InkeAlertDialog dialog = alert(context, title, content, cancel, confirm);
        dialog.setOnBtnClickListener(listener);
        return show(context, dialog);
    }

    public static Dialog showConfirmDialog(Context context, String title, String content, String confirm, String cancel, InkeAlertDialog.OnButtonClickListener listener) {
        InkeAlertDialog dialog = alert(context, title, content, cancel, confirm);
        dialog.setOnBtnClickListener(listener);
        return show(context, dialog);
    }

    public static Dialog showConfirmDialog(Context context, String title, String content, String confirm, String cancel, InkeAlertDialog.ButtonListener listener) {
        InkeAlertDialog dialog = alert(context, title, content, cancel, confirm);
        dialog.setOnBtnClickListener(listener);
        return show(context, dialog);
    }

    /** A message-only confirm dialog with the message size (sp) and the three text colours given. */
    public static Dialog showConfirmDialog(Context context, String content, float contentSizeSp, int contentColor, int cancelColor, int confirmColor,
                                           String confirm, String cancel, InkeAlertDialog.OnButtonClickListener listener) {
        // A null title hides the title view through setTitle.
        InkeAlertDialog dialog = alert(context, null, content, cancel, confirm);
        // The size is in sp, so it follows the user's font scale.
        dialog.contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentSizeSp);
        dialog.setMessageColor(contentColor);
        dialog.setCancelColor(cancelColor);
        dialog.setConfirmColor(confirmColor);
        dialog.setOnBtnClickListener(listener);
        return show(context, dialog);
    }

    /**
     * Same argument order as showConfirmDialog, confirm before cancel.
     */
    public static Dialog showAlert(Context context, String title, String content, String confirm, String cancel, InkeAlertDialog.OnBtnClickListener listener) {
        return showConfirmDialog(context, title, content, confirm, cancel, listener);
    }

    /**
     * Unlike the helpers above, this one takes cancel before confirm.
     */
    public static Dialog showAlertDialog(Context context, String title, String content, String cancel, String confirm, InkeAlertDialog.OnButtonClickListener listener) {
        InkeAlertDialog dialog = alert(context, title, content, cancel, confirm);
        dialog.setOnBtnClickListener(listener);
        return show(context, dialog);
    }

    public static Dialog showTwoButtonDialog(Context context, String content, String cancel, String confirm, InkeDialogTwoButton.OnButtonClickListener listener) {
        InkeDialogTwoButton dialog = new InkeDialogTwoButton(context);
        // No title is shown, only the content and both buttons.
        dialog.setNoTitle();
        dialog.setContent(content);
        dialog.setCancelText(cancel);
        dialog.setConfirmText(confirm);
        dialog.setOnBtnClickListener(listener);
        return show(context, dialog);
    }

    public static Dialog showInputDialog(Context context, String title, int maxLength, String text, String hint, int type, InputDialog.OnInputConfirmListener listener) {
        // The message view stays hidden, so the dialog shows only the title, the input field and
        // the buttons.
        InputDialog dialog = new InputDialog(context);
        dialog.setTitle(title);
        dialog.setInput(text, hint, maxLength, type, listener);
        return show(context, dialog);
    }

    public static void dismiss(Dialog dialog) {
        // A dialog that was never shown, as when canShow failed, is left alone.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
