/*
 * Supplies the talent-specific parts of AbsAllEditDatasTxtView: a TalentPresenter from
 * createPresenter, a fixed empty-list message and a type value of 1.
 */
package com.seldato.chatlive.discover.view;

import android.content.Context;
import android.util.AttributeSet;

import com.seldato.chatlive.discover.presenter.DiscoverListPresenter;
import com.seldato.chatlive.discover.presenter.TalentPresenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 才艺
 */

public class TalentAllEditDatasTxtView extends AbsAllEditDatasTxtView {
    /* 动态修复和热更新补丁 */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds -1, which differs from the 1 that getType returns here.
     */
    public static int UNSET_TYPE = -1;

    public TalentAllEditDatasTxtView(Context context) {
        super(context);
    }

    public TalentAllEditDatasTxtView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public DiscoverListPresenter createPresenter(AbsAllEditDatasTxtView view, Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, context}, this, changeQuickRedirect, false, 6701, new Class[]{AbsAllEditDatasTxtView.class, Context.class}, DiscoverListPresenter.class);
        if (proxyResult.isSupported) {
            return (DiscoverListPresenter) proxyResult.result;
        }
        return new TalentPresenter(view, context);
    }

    @Override
    public void setEmptyViewResult(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 6702, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        super.setEmptyViewResult("暂无内容");
    }

    @Override
    public int getType() {
        // Returns the constant 1 for every instance.
        return 1;
    }
}
