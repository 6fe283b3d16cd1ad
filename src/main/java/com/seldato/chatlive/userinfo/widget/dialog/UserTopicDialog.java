/*
 * Tip dialog whose single confirm button opens the edit screen for the logged-in user's own
 * profile and then closes the dialog.
 */
package com.seldato.chatlive.userinfo.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.seldato.chatlive.R;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.login.LoginManager;

/**
 * 话题提示对话框
 */

public class UserTopicDialog extends Dialog {

    public UserTopicDialog(Context context) {
        super(context, R.style.CommonDialog);
        setContentView(R.layout.dialog_topic_tip);
        // Only an Activity context becomes the owner activity; any other context leaves the owner
        // unset.
        if (context instanceof Activity) {
            setOwnerActivity(((Activity) context));
        }
        findViewById(R.id.btn_confirm).setOnClickListener(this::onConfirmClick);
    }

    private void onConfirmClick(View view) {
        ActivityNavigator.openEditUserHome(getContext(), LoginManager.getInstance().getProfile());
        dismiss();
    }
}
