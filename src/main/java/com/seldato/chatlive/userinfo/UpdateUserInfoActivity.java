/*
 * Shows the edit-profile screen: inflates its layout, then sets the shared title bar's text and
 * default style, with no further behavior.
 */
package com.seldato.chatlive.userinfo;

import android.os.Bundle;

import com.seldato.chatlive.R;
import com.quavatro.ingkee.base.ui.statusbar.StatusBarStyle;
import com.quavatro.ingkee.base.ui.suit.IngKeeBaseActivity;
import com.quavatro.ingkee.base.ui.view.GlobalTitleBar;

@StatusBarStyle
public class UpdateUserInfoActivity extends IngKeeBaseActivity {

    private GlobalTitleBar titleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_update_user_info);
        titleBar = (GlobalTitleBar) findViewById(com.quavatro.ingkee.common.R.id.titlebar);
        titleBar.setTitle("编辑资料");
        titleBar.setDefaultStyle();
    }
}
