/*
 * Shows a centered tip dialog whose one button closes it and stores true under the preference key
 * multi_record_dialog_aciton.
 */
package com.seldato.chatlive.multi.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.seldato.chatlive.R;
import com.quavatro.ingkee.base.ui.dialog.CommonDialog;
import com.quavatro.ingkee.base.utils.preference.SharedPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MultiRingoneDialog extends CommonDialog {

    /**
     * Hot-patch hook for the PatchProxy checks; an isSupported result skips the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Button tipButton;

    public MultiRingoneDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_multi_ringone_layout);
        tipButton = (Button) findViewById(R.id.dialog_multi_ringone_tip_btn);
        tipButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 4693, new Class[]{View.class}, Void.class).isSupported) {
                    return;
                }
                dismiss();
                // edit is given false as the default, and true is written after dismiss, so code
                // reading the same key sees the flag set.
                SharedPrefs.edit("multi_record_dialog_aciton", false).setValue(true);
            }
        });
    }

    @Override
    public void initWindow(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 4686, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        super.initWindow(context);
        // Centers the window after CommonDialog has set it up.
        getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4687, new Class[0], Void.class).isSupported) {
            return;
        }
        // Any exception thrown while closing is caught and ignored.
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }
}
