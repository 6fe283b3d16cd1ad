package com.seldato.chatlive.main.widget;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.login.LoginManager;
import com.quavatro.ingkee.base.ui.dialog.CommonDialog;

/**
 * Asks the user to add labels to the profile ("add_label" message). gender is the user's own:
 * 1 (male) is told that women see the labels, any other value that men do. Confirm opens the
 * user's own label editor.
 */
public class UserLabelDialog extends CommonDialog implements View.OnClickListener {
    private final Activity activity;

    public UserLabelDialog(Activity activity, int gender) {
        super(activity);
        this.activity = activity;
        setContentView(R.layout.dialog_user_label);
        TextView content = findViewById(R.id.user_label_content);
        content.setText(gender == 1 ? R.string.user_label_hint_male : R.string.user_label_hint_female);
        findViewById(R.id.user_label_confirm).setOnClickListener(this);
        findViewById(R.id.user_label_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.user_label_confirm) {
            ActivityNavigator.openEditLabel(activity, true, LoginManager.getInstance().getProfile());
        }
        dismiss();
    }
}
