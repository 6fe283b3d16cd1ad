package com.seldato.chatlive.homehall.widget;

import android.content.Context;

import com.quavatro.ingkee.base.ui.dialog.InkeAlertDialog;

/**
 * Explains the "no reply" chat list: one message and a single button that closes the dialog.
 */
public class DescriptionNoReplayDialog extends InkeAlertDialog {

    public DescriptionNoReplayDialog(Context context) {
        super(context);
        setTitle("说明");
        setMessage("这里是你发出消息后对方还没有回复的聊天");
        setSingleButton(true);
        setRightButtonText("我知道了");
    }

    public void showDialog() {
        show();
    }
}
