/*
 * Shows one user's dynamics screen: initViews finds the status bar spacer, title bar and root
 * layout, and applyImmerse reads the uid and nick from the intent and adds a MyDynamicView below
 * the title bar. applyImmerse uses titleBar and rootView, so it must run after initViews.
 * onResume, onPause and onDestroy pass lifecycle events to the list view to start and stop video
 * and to release its presenter.
 */
package com.seldato.chatlive.dynamic;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.base.utils.StatusBarUtils;
import com.seldato.chatlive.dynamic.view.MyDynamicView;
import com.quavatro.ingkee.base.ui.view.GlobalTitleBar;
import com.quavatro.ingkee.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 动态详情页，找他动态，我的动态
 */

public class DynamicListActivity extends ChatBaseActivity {
    public static ChangeQuickRedirect patchRedirect;
    private GlobalTitleBar titleBar;
    public RelativeLayout rootView;
    private int uid;
    private String nick;
    private View statusBarView;

    private MyDynamicView dynamicView;

    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7278, new Class[0], Void.class).isSupported) {
            return;
        }
        this.statusBarView = findViewById(R.id.statusBarView);
        this.titleBar = (GlobalTitleBar) findViewById(R.id.titlebar);
        this.rootView = (RelativeLayout) findViewById(R.id.root_view);
        StatusBarUtils.fitStatusBar(this, this.statusBarView);
        // This placeholder title is replaced with the nick-based title once applyImmerse reads the
        // intent.
        titleBar.setTitle("动态详情");
        titleBar.setOnClick(() -> goBack());
    }

    private void goBack() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7283, new Class[0], Void.class).isSupported) {
            return;
        }
        finish();
    }

    @Override
    public void applyImmerse() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7279, new Class[0], Void.class).isSupported) {
            return;
        }
        Intent intent = getIntent();
        // Without an intent nothing is loaded, and the title keeps the placeholder text.
        if (intent == null) {
            return;
        }
        // A missing UID extra yields 0.
        this.uid = intent.getIntExtra("UID", 0);
        this.nick = intent.getStringExtra("NICK");
        // A missing or empty nick falls back to "我", giving the title "我的动态".
        if (TextUtils.isEmpty(this.nick)) {
            this.nick = "我";
        }
        titleBar.setTitle(this.nick + "的动态");

        dynamicView = new MyDynamicView(this);
        // The flag is set before the view is attached, set up and shown.
        dynamicView.loadPending = true;
        // The list fills the space below the title bar.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.titlebar);
        dynamicView.setLayoutParams(layoutParams);
        rootView.addView(dynamicView);
        // setupView gets the uid before onShow, after the view is already in rootView.
        dynamicView.setupView(uid);
        dynamicView.onShow();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7280, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onResume();
        // Video restarts only after the superclass has resumed the activity.
        dynamicView.playVideoDelayed();
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7281, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onPause();
        // Playback stops on every pause, so video does not run while the screen is hidden.
        dynamicView.stopPlayingVideo();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7282, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onDestroy();
        // The list view's presenter is released when the activity is destroyed.
        dynamicView.releasePresenter();
    }

    @Override
    public int getLayoutId() {
        // The layout comes from the app's R, and it must contain the statusBarView, titlebar and
        // root_view ids that initViews looks up through the common R.
        return com.seldato.chatlive.R.layout.layout_dynamic_list;
    }

}
