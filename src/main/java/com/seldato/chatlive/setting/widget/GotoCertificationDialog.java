package com.seldato.chatlive.setting.widget;

import android.content.Context;

import com.quavatro.ingkee.base.ui.dialog.InkeAlertDialog;
import com.seldato.chatlive.common.navigation.ActivityNavigator;

/**
 * Tells a user without real-avatar certification that the message assistant needs it; confirm
 * opens the certification page with the current status.
 */
public class GotoCertificationDialog extends InkeAlertDialog {

    public GotoCertificationDialog(Context context, int certStatus) {
        super(context);
        setNoTitle();
        setMessage("开启消息助手需要先通过真实头像认证");
        setLeftButtonText("取消");
        setRightButtonText("去认证");
        setOnBtnClickListener(new OnBtnClickListener() {
            @Override
            public void onCancelClick(InkeAlertDialog dialog) {
            }

            @Override
            public void onConfirmClick(InkeAlertDialog dialog) {
                ActivityNavigator.openRealCertification(context, certStatus);
            }
        });
    }
}
