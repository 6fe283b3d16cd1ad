/*
 * Shows a bottom sheet of six report reasons plus a cancel button. Every control routes to
 * onClick. Cancel and the outer area dismiss, while each reason stores its number from 1 to 6 and
 * passes it to the OnReportListener given to the constructor. Picking a reason does not dismiss
 * the dialog, so the listener has to close it when needed.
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

import androidx.annotation.NonNull;

import com.seldato.chatlive.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChooseReportDialog extends Dialog implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    private View centerButton;

    /**
     * Holds -1 until a reason is chosen, then the last chosen reason number.
     */
    private int selectedReport = -1;

    private OnReportListener listener;

    /**
     * listener must not be null, because every reason tap calls it without a check.
     */
    public ChooseReportDialog(@NonNull Context context, OnReportListener listener) {
        super(context, R.style.BottomShowDialog);
        this.listener = listener;
        setContentView(R.layout.dialog_choose_report_action_layout);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setBackgroundDrawable(new ColorDrawable());
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        LinearLayout layout = (LinearLayout) findViewById(R.id.image_action_dialog_layout);
        layout.setClickable(true);
        layout.setOnClickListener(this);

        centerButton = findViewById(R.id.btn_center);
        centerButton.setOnClickListener(this);

        // The six reason views share this dialog as their handler; the id fixes the number
        // reported, so clickReport3 reports 3.
        findViewById(R.id.clickReport1).setOnClickListener(this);
        findViewById(R.id.clickReport2).setOnClickListener(this);
        findViewById(R.id.clickReport3).setOnClickListener(this);
        findViewById(R.id.clickReport4).setOnClickListener(this);
        findViewById(R.id.clickReport5).setOnClickListener(this);
        findViewById(R.id.clickReport6).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 8040, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_center:
                dismiss();
                break;
            case R.id.image_action_dialog_layout:
                dismiss();
                break;
            case R.id.clickReport1:
                // Reasons only notify the listener; the dialog stays open, and tapping the same
                // reason again reports the same number again.
                selectedReport = 1;
                listener.onClickReport(selectedReport);
                break;
            case R.id.clickReport2:
            selectedReport = 2;
            listener.onClickReport(selectedReport);
            break;
            case R.id.clickReport3:
                selectedReport = 3;
                listener.onClickReport(selectedReport);
                break;
            case R.id.clickReport4:
                selectedReport = 4;
                listener.onClickReport(selectedReport);
                break;
            case R.id.clickReport5:
                selectedReport = 5;
                listener.onClickReport(selectedReport);
                break;
            case R.id.clickReport6:
                selectedReport = 6;
                listener.onClickReport(selectedReport);
                break;


        }
    }

    /**
     * Receives the chosen reason number, from 1 to 6.
     */
    public interface OnReportListener {
        void onClickReport(int which);
    }
}
