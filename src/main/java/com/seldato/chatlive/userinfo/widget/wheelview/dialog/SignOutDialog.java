/*
 * Confirmation dialog with submit and cancel labels, centered by initWindow. Submit runs the
 * caller's listener and does not close the dialog itself, while cancel only dismisses it. dismiss
 * drops the stored listener reference once the dialog has closed.
 */
package com.seldato.chatlive.userinfo.widget.wheelview.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.seldato.chatlive.R;
import com.quavatro.ingkee.base.ui.dialog.CommonDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SignOutDialog extends CommonDialog {
    public static ChangeQuickRedirect patchRedirect;

    private View.OnClickListener confirmListener;

    private TextView submitText;
    private TextView cancelText;

    public SignOutDialog(Context context, View.OnClickListener confirmListener) {
        super(context, R.style.BottomShowDialog);
        this.confirmListener = confirmListener;
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8084, new Class[0], Void.class).isSupported) {
            return;
        }
        setContentView(R.layout.setting_dialog_signout_layout);
        submitText = findViewById(R.id.setting_dialog_signout_submit_tv);
        cancelText = findViewById(R.id.setting_dialog_signout_cancel_tv);
        // The caller's listener decides what submit does, including whether the dialog gets
        // dismissed.
        submitText.setOnClickListener(confirmListener);
        // This anonymous listener has its own patchRedirect field, which guards onClick separately
        // from the dialog's guard.
        cancelText.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (!PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 8067, new Class[]{View.class}, Void.class).isSupported) {
                    dismiss();
                }
            }
        });
    }

    @Override
    public void initWindow(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 8085, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        super.initWindow(context);
        getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public void dismiss() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8086, new Class[0], Void.class).isSupported) {
            try {
                super.dismiss();
                // Reached only when super.dismiss returns normally.
                confirmListener = null;
            } catch (Exception e) {
            }
        }
    }
}
