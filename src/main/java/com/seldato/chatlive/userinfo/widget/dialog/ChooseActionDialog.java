/*
 * Declares a plain dialog that is its own click handler and dismisses itself when the view with id
 * btn_center or the one with id image_action_dialog_layout is clicked. Callers can hook their own
 * listeners onto a report button and a block button.
 */
package com.seldato.chatlive.userinfo.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.seldato.chatlive.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChooseActionDialog extends Dialog implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    private TextView blackButton;
    private TextView reportButton;

    /**
     * Protected, so only subclasses and classes in this package can create it.
     */
    protected ChooseActionDialog(Context context) {
        super(context);

    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 8054, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_center:
                dismiss();
                break;
            case R.id.image_action_dialog_layout:
                dismiss();
                break;
        }
    }


    /**
     * Replaces any listener on the report button; the dialog's own onClick is not involved, so
     * this listener decides whether to dismiss.
     */
    public void setOnReportListener(View.OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, patchRedirect, false, 8055, new Class[]{View.OnClickListener.class}, Void.class).isSupported) {
            return;
        }
        reportButton.setOnClickListener(listener);
    }


    public void setOnBlackListener(View.OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, patchRedirect, false, 8056, new Class[]{View.OnClickListener.class}, Void.class).isSupported) {
            return;
        }
        blackButton.setOnClickListener(listener);
    }

}
