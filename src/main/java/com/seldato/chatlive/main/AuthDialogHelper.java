/*
 * Turns an integer real-person verification status into user feedback. Status 2 shows an
 * under-review toast, and statuses 0 and 3 show a confirmation dialog whose right button opens the
 * certification screen. handleAuthResult opens that screen directly for any status other than 1 or
 * 2. One eagerly created instance is shared through getInstance, and isFeatureEnabled treats only
 * status 1 as allowing the feature.
 */
package com.seldato.chatlive.main;

import android.content.Context;
import android.graphics.Color;

import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.quavatro.ingkee.base.ui.dialog.InkeAlertDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AuthDialogHelper {

    public static ChangeQuickRedirect patchRedirect;

    private static AuthDialogHelper instance = new AuthDialogHelper();

    public static AuthDialogHelper getInstance() {
        return instance;
    }

    /**
     * Statuses other than 0, 2 and 3, including 1, return without any visible effect.
     */
    public void showAuthDialog(int type, Context context) {

        if (PatchProxy.proxy(new Object[]{new Integer(type), context}, this, patchRedirect, false, 8743,
                             new Class[]{Integer.class, Context.class}, Void.class).isSupported) {
            return;
        }

        if (type == 2) {
            ToastUtil.show("真人认证审核中，通过后可使用该功能");
            return;
        }

        if (type == 0 || type == 3) {
            // A new dialog is built on each call; it has two buttons and can be cancelled by the
            // back key or by touching outside.
            InkeAlertDialog inkeAlertDialog = new InkeAlertDialog(context);
            if (inkeAlertDialog.isShowing()) return;
            inkeAlertDialog.setNoTitle();
            inkeAlertDialog.setMessage("通过真人认证后才可以使用该功能哦");
            inkeAlertDialog.setLeftButtonText("取消");
            inkeAlertDialog.setCancelable(true);
            inkeAlertDialog.setRightButtonText("马上认证");
            inkeAlertDialog.setRightButtonTextColor(Color.parseColor("#355CFE"));
            inkeAlertDialog.setOnBtnClickListener(new InkeAlertDialog.ButtonListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onLeftClick(InkeAlertDialog dialog) {

                    if (PatchProxy.proxy(new Object[]{dialog}, this, patchRedirect, false, 8991,
                                         new Class[]{InkeAlertDialog.class}, Void.class).isSupported) {
                        return;
                    }

                    dialog.dismiss();
                }

                @Override
                public void onRightClick(InkeAlertDialog dialog) {

                    if (PatchProxy.proxy(new Object[]{dialog}, this, patchRedirect, false, 8992,
                                         new Class[]{InkeAlertDialog.class}, Void.class).isSupported) {
                        return;
                    }

                    // The same status passed to showAuthDialog is forwarded to the certification
                    // screen before the dialog closes; the left (cancel) button only dismisses.
                    ActivityNavigator.openRealCertification(context, type);
                    dialog.dismiss();
                }
            });
            inkeAlertDialog.setSingleButton(false);
            inkeAlertDialog.setCanceledOnTouchOutside(true);
            inkeAlertDialog.show();
        }
    }

    public void handleAuthResult(int authStatus, Context context) {

        if (PatchProxy.proxy(new Object[]{new Integer(authStatus), context}, this, patchRedirect, false, 8744,
                             new Class[]{Integer.class, Context.class}, Void.class).isSupported) {
            return;
        }

        // Unlike showAuthDialog, no confirmation is asked: status 2 toasts, status 1 does nothing,
        // and every other value, including unlisted ones such as 5, opens certification at once.
        if (authStatus == 2) {
            ToastUtil.show("真人认证审核中，通过后可使用该功能");
            return;
        }
        if (authStatus != 1) {
            ActivityNavigator.openRealCertification(context, authStatus);
        }
    }

    /**
     * Only status 1 yields true; 0, 2, 3 and any unlisted value such as -1 give false.
     */
    public boolean isFeatureEnabled(int authStatus) {
        switch (authStatus) {
            case 0:
            case 2:
            case 3:
                return false;
            case 1:
                return true;
            default:
                return false;
        }
    }
}
