package com.seldato.chatlive.main.widget;

import android.app.Activity;
import android.view.View;

import com.seldato.chatlive.R;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.login.LoginManager;
import com.quavatro.ingkee.base.ui.dialog.CommonDialog;

/**
 * Welcomes a new male user and asks for a real portrait ("man_portrait_guide" message, or a
 * comment refused with 810004). Confirm opens the user's own profile editor.
 */
public class WelcomeManDialog extends CommonDialog implements View.OnClickListener {
    private final Activity activity;

    public WelcomeManDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        setContentView(R.layout.dialog_welcome_man);
        findViewById(R.id.welcome_man_upload).setOnClickListener(this);
        findViewById(R.id.welcome_man_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.welcome_man_upload && LoginManager.getInstance().getProfile() != null) {
            ActivityNavigator.openEditUserHome(activity, LoginManager.getInstance().getProfile());
        }
        dismiss();
    }
}
