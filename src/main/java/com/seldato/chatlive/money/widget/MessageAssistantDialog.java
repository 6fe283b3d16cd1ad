/*
 * Shows the message-assistant explanation layout as a dialog whose left button closes it.
 */
package com.seldato.chatlive.money.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.seldato.chatlive.R;
import com.quavatro.ingkee.base.ui.dialog.CommonDialog;

/**
 * 消息小助手对话框
 */
public class MessageAssistantDialog extends CommonDialog {

    public MessageAssistantDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_what_is_message_assistant);
        // With a non-Activity context no owner is set and the left button gets no listener, so
        // tapping it does nothing.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
            findViewById(R.id.btn_dialog_left).setOnClickListener(v -> onLeftButtonClick(v));
        }
    }

    private void onLeftButtonClick(View v) {
        dismiss();
    }
}
