/*
 * Reuses ChooseBottomDialog as it is, changing only the layout resource that getLayoutResId
 * returns.
 */
package com.seldato.chatlive.userinfo.widget.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.seldato.chatlive.R;

public class NewChooseBottomDialog extends ChooseBottomDialog  implements View.OnClickListener {

    public NewChooseBottomDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.new_dialog_choose_bottom_action_layout;
    }
    
}
