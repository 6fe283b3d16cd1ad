/*
 * Static factories that build, configure and show three kinds of dialog: InkeCommonDialog with a
 * title, content and two coloured buttons, InkeSubCommonDialog with an optional image and a right
 * button, and InkeNewCommonDialog assembled through its Builder. Each call creates a fresh dialog
 * and applies every setting before show(). show() runs inside a try block that swallows any
 * exception, so a failed show never reaches the caller. The common and sub methods return early on
 * a null context, and all of them hide the close control.
 */
package com.seldato.chatlive.userinfo.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

public class DialogHelper {
    /**
     * Fixes touch-outside cancellation to true and discards the returned dialog, so the caller has
     * no handle to dismiss it later; a null context shows nothing.
     */
    public static void showCommonDialog(Context context, String title, String content, String cancelText, String confirmText, @ColorInt int cancelColor, @ColorInt int confirmColor, InkeCommonDialog.ButtonClickListener onBtnClickListener) {
        boolean canceledOnTouchOutside = true;
        createCommonDialog(context, title, content, canceledOnTouchOutside, cancelText, confirmText, cancelColor, confirmColor, onBtnClickListener);
    }

    /**
     * Returns null only for a null context. Otherwise it returns the dialog even when show()
     * threw, so a non-null result does not prove the dialog is on screen. The content keeps the
     * dialog's default gravity.
     */
    public static @Nullable
    InkeCommonDialog createCommonDialog(Context context, String title, String content, boolean canceledOnTouchOutside, String cancelText, String confirmText, @ColorInt int cancelColor, @ColorInt int confirmColor, InkeCommonDialog.ButtonClickListener onBtnClickListener) {
        if (context == null) {
            return null;
        }
        InkeCommonDialog dialog = new InkeCommonDialog(context);
        dialog.setTitle(title);
        dialog.setContent(content);
        dialog.setConfirmText(confirmText);
        dialog.setCancelText(cancelText);
        dialog.setConfirmColor(confirmColor);
        dialog.setCancelColor(cancelColor);
        dialog.setOnBtnClickListener(onBtnClickListener);
        dialog.setCloseVisible(false);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        try {
            dialog.show();
        } catch (Exception ignored) {
        }
        return dialog;
    }

    /**
     * Identical to createCommonDialog except that the content text is left-aligned with
     * Gravity.LEFT; the return rules are the same.
     */
    public static @Nullable
    InkeCommonDialog createCommonDialogStyled(Context context, String title, String content, boolean canceledOnTouchOutside, String cancelText, String confirmText, @ColorInt int cancelColor, @ColorInt int confirmColor, InkeCommonDialog.ButtonClickListener onBtnClickListener) {
        if (context == null) {
            return null;
        }
        InkeCommonDialog dialog = new InkeCommonDialog(context);
        dialog.setTitle(title);
        dialog.setContent(content);
        dialog.setConfirmText(confirmText);
        dialog.setCancelText(cancelText);
        dialog.setConfirmColor(confirmColor);
        dialog.setContentGravity(Gravity.LEFT);
        dialog.setCancelColor(cancelColor);
        dialog.setOnBtnClickListener(onBtnClickListener);
        dialog.setCloseVisible(false);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        try {
            dialog.show();
        } catch (Exception ignored) {
        }
        return dialog;
    }

    /**
     * Like createCommonDialog but returns nothing. When interceptBack is set, it also installs a
     * key listener that keeps the back key from reaching the dialog's own handling.
     */
    public static void showCancelableCommonDialog(Context context, String title, String content, boolean canceledOnTouchOutside,
                                                  boolean interceptBack, String cancelText, String confirmText,
                                                  @ColorInt int cancelColor, @ColorInt int confirmColor,
                                                  InkeCommonDialog.ButtonClickListener onBtnClickListener) {
        if (context == null) {
            return;
        }
        InkeCommonDialog dialog = new InkeCommonDialog(context);
        dialog.setTitle(title);
        dialog.setContent(content);
        dialog.setConfirmText(confirmText);
        dialog.setCancelText(cancelText);
        dialog.setConfirmColor(confirmColor);
        dialog.setCancelColor(cancelColor);
        dialog.setOnBtnClickListener(onBtnClickListener);
        dialog.setCloseVisible(false);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

        if (interceptBack) {
            // Returning true consumes the event, so Dialog never processes it. The down and up
            // events of a single press both have a repeat count of 0 and are consumed; only
            // auto-repeated back events, with a count above 0, fall through.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    boolean result = false;
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
                        result = true;
                    return result;
                }
            });
        }
        try {
            dialog.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * The text passed as canceltext becomes the title. A mipmapId of 0 leaves the dialog's default
     * content image in place, and any other value is loaded as an image resource.
     */
    public static void showSubDialogWithIcon(Context context, String canceltext, int mipmapId, String
            contentText, boolean cancelOnTouchOutSite, InkeSubCommonDialog.OnBtnClickListener dialogListener) {
        if (context == null) {
            return;
        }
        InkeSubCommonDialog dialog = new InkeSubCommonDialog(context);
        dialog.setTitleText(canceltext);
        if (mipmapId != 0) {
            dialog.getContentImage().setImageResource(mipmapId);
        }
        dialog.setContentText(contentText);
        dialog.setOnBtnClickListener(dialogListener);
        dialog.setCloseVisible(false);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutSite);
        try {
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Adds a caller-supplied right-button label to the showSubDialogWithIcon setup; the content
     * keeps its default gravity.
     */
    public static void showSubDialogWithSubtitle(Context context, String cancelttext, int mipmapId, String
            contentText, String rightBtnText, boolean cancelOnTouchOutSite, InkeSubCommonDialog.OnBtnClickListener dialogListener) {
        if (context == null) {
            return;
        }
        InkeSubCommonDialog dialog = new InkeSubCommonDialog(context);
        dialog.setTitleText(cancelttext);
        if (mipmapId != 0) {
            dialog.getContentImage().setImageResource(mipmapId);
        }
        dialog.setRightButtonText(rightBtnText);
        dialog.setContentText(contentText);
        dialog.setOnBtnClickListener(dialogListener);
        dialog.setCloseVisible(false);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutSite);
        try {
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Same as showSubDialogWithSubtitle, plus left-aligned content text.
     */
    public static void showSubDialogStyled(Context context, String cancelttext, int mipmapId, String contentText, String rightBtnText, boolean cancelOnTouchOutSite, InkeSubCommonDialog.OnBtnClickListener dialogListener) {
        if (context == null) {
            return;
        }
        InkeSubCommonDialog dialog = new InkeSubCommonDialog(context);
        dialog.setTitleText(cancelttext);
        if (mipmapId != 0) {
            dialog.getContentImage().setImageResource(mipmapId);
        }
        dialog.setRightButtonText(rightBtnText);
        dialog.setContentText(contentText);
        dialog.setContentGravity(Gravity.LEFT);
        dialog.setOnBtnClickListener(dialogListener);
        dialog.setCloseVisible(false);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutSite);
        try {
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Same as showSubDialogStyled, plus a right-button text colour given as a packed ARGB int
     * rather than a resource id.
     */
    public static void showSubDialogColored(Context context, String cancelttext, int mipmapId, String contentText, String rightBtnText, @ColorInt int rightBtnTextColor, boolean cancelOnTouchOutSite, InkeSubCommonDialog.OnBtnClickListener dialogListener) {
        if (context == null) {
            return;
        }
        InkeSubCommonDialog dialog = new InkeSubCommonDialog(context);
        dialog.setTitleText(cancelttext);
        if (mipmapId != 0) {
            dialog.getContentImage().setImageResource(mipmapId);
        }
        dialog.setRightButtonText(rightBtnText);
        dialog.setRightButtonTextColor(rightBtnTextColor);
        dialog.setContentText(contentText);
        dialog.setContentGravity(Gravity.LEFT);
        dialog.setOnBtnClickListener(dialogListener);
        dialog.setCloseVisible(false);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutSite);
        try {
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Single-button form that delegates with a null listener, so no caller callback is attached to
     * the buttons.
     */
    public static void showNewDialog(Context context, String title, CharSequence content, String topBtnText) {
        showNewDialogWithListener(context, title, content, topBtnText, null);
    }

    /**
     * Sets only the top button text, so any bottom button keeps whatever the Builder defaults to;
     * the context goes straight to the Builder.
     */
    public static void showNewDialogWithListener(Context context, String title, CharSequence content, String topBtnText, final InkeNewCommonDialog.OnButtonClickListener listener) {
        InkeNewCommonDialog dialog = new InkeNewCommonDialog.Builder(context).setTitle(title).setContent(content).setTopText(topBtnText)
                .setListener(listener).create();
        try {
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Two-button form that also returns the dialog, even if show() threw, so the caller can
     * dismiss it later.
     */
    public static InkeNewCommonDialog createNewDialog(Context context, String title, CharSequence content, String topBtnText, String bottomBtnText, final InkeNewCommonDialog.OnButtonClickListener listener) {
        InkeNewCommonDialog dialog = new InkeNewCommonDialog.Builder(context).setTitle(title).setContent(content).setTopText(topBtnText)
                .setBottomText(bottomBtnText).setListener(listener).create();
        try {
            dialog.show();
        } catch (Exception e) {
        }
        return dialog;
    }
}
