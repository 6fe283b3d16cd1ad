/*
 * Shows a bottom sheet with an album button, a take-photo button and a cancel button. The
 * constructor wires every control to this dialog's onClick, which only dismisses for the cancel
 * button and the outer area. The two setters replace a button's listener with the caller's.
 * dismiss swallows any exception thrown by the base dismiss.
 */
package com.seldato.chatlive.userinfo.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.seldato.chatlive.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChooseIssueDialog extends Dialog implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    private TextView albumButton;
    private TextView takePhotoButton;
    private View centerButton;

    public ChooseIssueDialog(@NonNull Context context) {
        super(context, R.style.BottomShowDialog);
        setContentView(R.layout.dialog_choose_issue_action_layout);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The transparent background and full-height window let the outer layout catch taps around
        // the sheet.
        window.setBackgroundDrawable(new ColorDrawable());
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // None of these lookups is null-checked, so the layout must contain each id, or the
        // constructor throws a NullPointerException.
        LinearLayout layout = (LinearLayout) findViewById(R.id.image_action_dialog_layout);
        layout.setClickable(true);
        layout.setOnClickListener(this);

        albumButton = (TextView) findViewById(R.id.btn_photo_album);
        albumButton.setOnClickListener(this);
        takePhotoButton = (TextView) findViewById(R.id.btn_take_photo);
        takePhotoButton.setOnClickListener(this);
        centerButton = findViewById(R.id.btn_center);
        centerButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 7923, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        // Until a setter runs, a tap on either photo button reaches here, matches no case, and
        // does nothing.
        switch (v.getId()) {
            case R.id.btn_center:
                dismiss();
                break;
            case R.id.image_action_dialog_layout:
                dismiss();
                break;
        }
    }

    public void setOnAlbumListener(View.OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, patchRedirect, false, 7924, new Class[]{View.OnClickListener.class}, Void.class).isSupported) {
            return;
        }
        // Attaches the listener to the take-photo button, after which its taps go only to this
        // listener.
        takePhotoButton.setOnClickListener(listener);
    }

    
    public void setOnVideoListener(View.OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, patchRedirect, false, 7925, new Class[]{View.OnClickListener.class}, Void.class).isSupported) {
            return;
        }
        // Attaches the listener to the album button, after which its taps go only to this
        // listener.
        albumButton.setOnClickListener(listener);
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7926, new Class[0], Void.class).isSupported) {
            return;
        }
        // Any exception from the base dismiss is caught and dropped, so a failed dismiss does not
        // reach the caller.
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }
}
