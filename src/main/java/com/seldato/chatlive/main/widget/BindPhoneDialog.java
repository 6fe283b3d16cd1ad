/*
 * Dialog asking the user to bind a phone number; its confirm button opens BindPhoneActivity and
 * closes the dialog.
 */
package com.seldato.chatlive.main.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.seldato.chatlive.R;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.login.BindPhoneActivity;
import com.quavatro.ingkee.base.ui.dialog.CommonDialog;

public class BindPhoneDialog extends CommonDialog {

    public BindPhoneDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_bind_phone);
        // The owner activity is set only when the context is an Activity; other contexts leave it
        // unset.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }

        findViewById(R.id.btn_confirm).setOnClickListener(v -> onConfirmClicked(context, v));
    }

    private void onConfirmClicked(Context context, View v) {
        // The activity is started before the dialog is dismissed, using the context captured at
        // construction.
        ActivityNavigator.openActivity(context, BindPhoneActivity.class);
        dismiss();
    }
}
