/*
 * Confirmation dialog opened from SettingMessageAssistantActivity before the message assistant is
 * switched off. Cancel does nothing. Confirm unchecks the activity's toggle and asks its presenter
 * to send the off request.
 */
package com.seldato.chatlive.setting.widget;

import com.quavatro.ingkee.base.ui.dialog.InkeAlertDialog;
import com.seldato.chatlive.setting.SettingMessageAssistantActivity;

/**
 * Asks before the message assistant is turned off; confirm turns the switch off and sends the
 * request, cancel leaves it on.
 */
public class CloseMessageAssistantDialog extends InkeAlertDialog {

    public CloseMessageAssistantDialog(SettingMessageAssistantActivity activity) {
        super(activity);
        setNoTitle();
        setMessage("关闭消息助手后，将不再为你自动回复消息，确定关闭吗？");
        setLeftButtonText("再想想");
        setRightButtonText("确定关闭");
        setOnBtnClickListener(new OnBtnClickListener() {
            @Override
            public void onCancelClick(InkeAlertDialog dialog) {
            }

            @Override
            public void onConfirmClick(InkeAlertDialog dialog) {
                // The toggle and the presenter are each checked for null, so confirm still does
                // whichever part it can.
                if (activity.getToggleButton() != null) {
                    activity.getToggleButton().setChecked(false);
                }
                if (activity.getMessageAssistantPresenter() != null) {
                    activity.getMessageAssistantPresenter().requestCertResult(false, false);
                }
            }
        });
    }
}
