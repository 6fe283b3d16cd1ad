/*
 * Shows one followed user as a row built from layout_common_item and hands all view filling to a
 * UserInfoCardBinder. The model keeps the UserBean and a binder created in its constructor. The
 * adapter obtains holders from createHolder through a method reference and then calls bind, which
 * passes the holder and userBean.user_info on to the binder.
 */
package com.seldato.chatlive.homehall.model;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.homehall.bean.UserBean;
import com.seldato.chatlive.userinfo.tools.BaseCommonItemHolder;
import com.seldato.chatlive.userinfo.tools.UserInfoCardBinder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class HomeFollowItemModel extends CementModel<HomeFollowItemModel.HomeDiscoverItemHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public UserBean userBean;
    private UserInfoCardBinder commonItemHelper;
    private Context context;

    public HomeFollowItemModel(UserBean userBean, Context context) {
        this.userBean = userBean;
        this.context = context;
        commonItemHelper = new UserInfoCardBinder();
    }

    /**
     * Static so it can serve as the ViewHolderFactory through a method reference; when PatchProxy
     * supplies a result, that holder is returned instead of a new one.
     */
    private static HomeDiscoverItemHolder createHolder(View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 6094, new Class[]{View.class}, HomeDiscoverItemHolder.class);
        if (result.isSupported) {
            return (HomeDiscoverItemHolder) result.result;
        }
        return new HomeDiscoverItemHolder(view);
    }

    @NonNull
    @Override
    public CementAdapter.ViewHolderFactory<HomeDiscoverItemHolder> createViewHolderFactory() {
        return HomeFollowItemModel::createHolder;
    }

    @Override
    public void bind(@NonNull HomeDiscoverItemHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 6093, new Class[]{HomeDiscoverItemHolder.class}, Void.class).isSupported) {
            return;
        }
        super.bind(holder);
        // userBean must be non-null here, since user_info is read without a check; a null
        // user_info is passed to the binder as it is.
        commonItemHelper.bindItem(holder, userBean.user_info);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_common_item;
    }

    /**
     * Adds no views or behaviour of its own, so binding works entirely through the fields of
     * BaseCommonItemHolder.
     */
    public static class HomeDiscoverItemHolder extends BaseCommonItemHolder {
        public HomeDiscoverItemHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
