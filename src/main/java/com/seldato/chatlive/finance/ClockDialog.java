/*
 * Shows a non-cancelable dialog with two buttons. One reads a URL from ServiceInfoStore, opens it
 * in the in-app web page and then dismisses; the other only dismisses.
 */
package com.seldato.chatlive.finance;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.seldato.chatlive.R;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.serviceinfo.api.ServiceInfoStore;
import com.seldato.chatlive.webkit.entity.WebEntity;
import com.wellara.core.framework.IKFramework2;

public class ClockDialog extends Dialog implements View.OnClickListener {

    private View clockButton;
    private View closeButton;

    public ClockDialog(@NonNull Context context) {
        super(context, R.style.BottleInfoDialog);
        setContentView(R.layout.dialog_clock_info);
        clockButton = findViewById(R.id.clock_button);
        closeButton = findViewById(R.id.close);
        clockButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // The back key and outside taps are ignored, so only the two buttons can close the dialog.
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clock_button:
                // The URL is looked up on every click, so the current stored value for this key is
                // used each time.
                String clockUrl = IKFramework2.getInstance().getService(ServiceInfoStore.class).getValue("CHATRIGHT_API_ACTIVITY_SIGN_H5INDEX");
                ActivityNavigator.openWeb(getContext(), new WebEntity(clockUrl, true));
                dismiss();
                break;
            case R.id.close:
                dismiss();
                break;

        }
    }

}
