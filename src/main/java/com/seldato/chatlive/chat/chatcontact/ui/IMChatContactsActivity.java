package com.seldato.chatlive.chat.chatcontact.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.seldato.chatlive.R;
import com.quavatro.ingkee.base.ui.statusbar.StatusBarStyle;
import com.quavatro.ingkee.base.ui.statusbar.StatusBarUtils;
import com.quavatro.ingkee.base.ui.suit.IngKeeBaseView;
import com.quavatro.ingkee.base.ui.suit.OnePageSwipebackActivity;
import com.quavatro.ingkee.base.ui.suit.ViewFactory;
import com.quavatro.ingkee.base.ui.suit.ViewParam;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@StatusBarStyle
@SuppressLint("NewApi")
public class IMChatContactsActivity extends OnePageSwipebackActivity implements View.OnClickListener {
    public static ChangeQuickRedirect quickRedirect;
    private static final String TAG = "IMChatContactsActivity";

    @Override
    public void applyStatusBarToContent() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9938, new Class[0], Void.class).isSupported) return;
        StatusBarUtils.apply(this);
        ViewParam viewparm = new ViewParam();

        //pv扩展字段
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = new Bundle();
            bundle.putString("pv_enter", intent.getStringExtra("pv_enter"));
            bundle.putString("pv_sub", intent.getStringExtra("pv_sub"));
            viewparm.extras = bundle;
        }

        openPage(IMChatListView.class, viewparm);
    }

    @Override
    public void openPage(Class<?> clazz, ViewParam param) {
        if (PatchProxy.proxy(new Object[]{clazz, param}, this, quickRedirect, false, 9939, new Class[]{Class.class, ViewParam.class}, Void.class).isSupported) return;

        if (clazz == null)
            return;
        IngKeeBaseView view = ViewFactory.createView(this, clazz, param);
        pageView = view;

        if (view == null)
            return;

        getPageContainer().addView(view, -1, -1);
        view.findViewById(R.id.back).setOnClickListener(this);
        view.onShow();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9940, new Class[0], Void.class).isSupported) return;
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, quickRedirect, false, 9941, new Class[]{View.class}, Void.class).isSupported) return;
        int viewId = view.getId();
        if (viewId == R.id.back) {//返回
            finish();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9942, new Class[0], Void.class).isSupported) return;
        super.onResume();
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9943, new Class[0], Void.class).isSupported) return;
        super.onPause();
    }
}
