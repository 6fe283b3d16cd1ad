/*
 * Shows a centered dialog with an icon, a title and a content text view on a white background with
 * 12dp rounded corners. The constructor runs all setup, so the view fields are bound once it
 * returns.
 */
package com.seldato.chatlive.finance;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.quavatro.ingkee.base.ui.dialog.CommonDialog;
import com.quavatro.ingkee.base.ui.display.DensityUtils;

public class PrivilegeInfoDialog extends CommonDialog {
    private SimpleDraweeView userIconView;
    private TextView titleView;
    private TextView contentView;

    public PrivilegeInfoDialog(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_privilege_info);
        userIconView = (SimpleDraweeView) findViewById(R.id.user_icon);
        titleView = (TextView) findViewById(R.id.title);
        contentView = (TextView) findViewById(R.id.content);

        // Window setup runs after setContentView.
        initWindow();

        View rootView = findViewById(com.quavatro.ingkee.common.R.id.root_view);
        // The corner radius is 12dp converted to pixels for the current context.
        rootView.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dp2px(getContext(), 12f), Color.WHITE));
    }

    private void initWindow() {
        // The base window setup runs first, and then the gravity is set to center.
        super.initWindow(getContext());
        getWindow().setGravity(Gravity.CENTER);
    }

}
