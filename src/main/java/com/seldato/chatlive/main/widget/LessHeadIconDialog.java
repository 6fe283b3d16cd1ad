/*
 * Non-cancelable prompt to upload a head icon, styled with CommonDialog. The dialog listens to
 * both of its buttons, but its own onClick reacts only to close_btn. updateButton is public, so
 * the caller can replace its listener.
 */
package com.seldato.chatlive.main.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.seldato.chatlive.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LessHeadIconDialog extends Dialog implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView closeView;
    public Button updateButton;

    public LessHeadIconDialog(Context context) {
        super(context, R.style.CommonDialog);
        setContentView(R.layout.dialog_upload_headicon_layout);
        updateButton = (Button) findViewById(R.id.updatebtn);
        closeView = (TextView) findViewById(R.id.close_btn);
        updateButton.setOnClickListener(this);
        closeView.setOnClickListener(this);
        // Back presses and outside taps do not close it, so close_btn or an explicit dismiss call
        // is needed to close it.
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8825, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.close_btn) {
            dismiss();
        }
    }


}
