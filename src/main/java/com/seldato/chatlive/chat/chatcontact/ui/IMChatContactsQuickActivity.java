package com.seldato.chatlive.chat.chatcontact.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.seldato.chatlive.R;
import com.seldato.chatlive.homehall.widget.DescriptionNoReplayDialog;
import com.seldato.chatlive.login.LoginManager;
import com.quavatro.ingkee.base.ui.statusbar.StatusBarStyle;
import com.quavatro.ingkee.base.ui.statusbar.StatusBarUtils;
import com.quavatro.ingkee.base.ui.suit.IngKeeBaseView;
import com.quavatro.ingkee.base.ui.suit.OnePageSwipebackActivity;
import com.quavatro.ingkee.base.ui.suit.ViewFactory;
import com.quavatro.ingkee.base.ui.suit.ViewParam;
import com.quavatro.ingkee.base.utils.prefs.SharedPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@StatusBarStyle
@SuppressLint("NewApi")
public class IMChatContactsQuickActivity extends OnePageSwipebackActivity implements View.OnClickListener {
    public static ChangeQuickRedirect quickRedirect;
    private static final String TAG = "IMChatContactsQuickActivity";

    @Override
    public void applyStatusBarToContent() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10021, new Class[0], Void.class).isSupported) return;
        StatusBarUtils.apply(this);

        openPage(IMChatQuickListView.class, new ViewParam());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, quickRedirect, false, 10022, new Class[]{Bundle.class}, Void.class).isSupported) return;
        super.onCreate(savedInstanceState);

        //快捷招呼禁回复设置说明弹窗
        //只弹出一次文字说明弹窗；IS_AUTO_SHOW_NO_DESCRIPTION_DIALOG值为true表示可以弹出弹窗
        if (SharedPrefs.booleanPref(LoginManager.getInstance().getUid() + "IS_AUTO_SHOW_NO_DESCRIPTION_DIALOG", true).get()) {
            new DescriptionNoReplayDialog(this).showDialog();
            //修改值，后面不再弹出
            SharedPrefs.booleanPref(LoginManager.getInstance().getUid() + "IS_AUTO_SHOW_NO_DESCRIPTION_DIALOG", true).set(false);
        }
    }

    @Override
    public void openPage(Class<?> clazz, ViewParam param) {
        if (PatchProxy.proxy(new Object[]{clazz, param}, this, quickRedirect, false, 10023, new Class[]{Class.class, ViewParam.class}, Void.class).isSupported) return;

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
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10024, new Class[0], Void.class).isSupported) return;
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, quickRedirect, false, 10025, new Class[]{View.class}, Void.class).isSupported) return;
        int viewId = view.getId();
        if (viewId == R.id.back) {//返回
            finish();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10026, new Class[0], Void.class).isSupported) return;
        super.onResume();
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10027, new Class[0], Void.class).isSupported) return;
        super.onPause();
    }

}
