/*
 * Prompt asking the user to complete their profile: editInfoBtn opens the profile editor for the
 * logged-in profile and leaves the dialog open, and close_btn dismisses it.
 */
package com.seldato.chatlive.main.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.seldato.chatlive.R;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.login.LoginManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LessUserInfoDialog extends Dialog implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Button editButton;

    private TextView closeView;

    /**
     * Held for the edit action, which casts it to Activity, so this dialog has to be built with an
     * Activity context or the click throws ClassCastException.
     */
    private Context context;

    public LessUserInfoDialog(@NonNull Context context) {
        super(context, R.style.CommonDialog);
        setContentView(R.layout.dialog_finish_info_layout);
        this.context = context;
        editButton = (Button) findViewById(R.id.editInfoBtn);
        closeView = (TextView) findViewById(R.id.close_btn);
        editButton.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8837, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.editInfoBtn) {
            // Reads the profile through LoginManager's login entity at click time, so it reflects
            // the current login state, not the state at construction.
            ActivityNavigator.openEditUserHome((Activity) context, LoginManager.getInstance().getLoginEntity().getData().getProfile());
        } else if (viewId == R.id.close_btn) {
            dismiss();
        }
    }
}
