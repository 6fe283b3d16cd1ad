/*
 * Runs SimpleUserInfoActivity as the first guide step with its own layout resource; initViews only
 * calls the parent's setup unless a Robust patch takes over the method.
 */
package com.seldato.chatlive.registguide.activity;

import com.seldato.chatlive.R;
import com.seldato.chatlive.userinfo.SimpleUserInfoActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * describe：个人信息完善页面
 */

public class GuideStepOneActivity extends SimpleUserInfoActivity {
    public static ChangeQuickRedirect patchRedirect49;

    @Override
    public int getLayoutId() {
        return R.layout.femal_guild_layout_user_home;
    }

    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect49, false, 3669, new Class[0], Void.class).isSupported) {
            return;
        }
        super.initViews();
    }

}
