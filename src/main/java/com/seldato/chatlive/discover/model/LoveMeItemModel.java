/*
 * Shows one user in a list row using layout_common_item. Each model creates its own
 * UserInfoCardBinder, and binding passes the holder and the user entity straight to it, so the
 * binder alone decides what appears.
 */
package com.seldato.chatlive.discover.model;

import android.view.View;

import androidx.annotation.NonNull;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.seldato.chatlive.userinfo.tools.BaseCommonItemHolder;
import com.seldato.chatlive.userinfo.tools.UserInfoCardBinder;

public class LoveMeItemModel extends CementModel<LoveMeItemModel.LoveMeItemHolder> {

    /**
     * Adds nothing of its own; the view lookups come from BaseCommonItemHolder, which the binder
     * fills.
     */
    public static class LoveMeItemHolder extends BaseCommonItemHolder {


        public LoveMeItemHolder(View itemView) {
            super(itemView);
        }
    }

    public final UserInfoDetailEntity userInfo;
    public UserInfoCardBinder infoBinder;

    public LoveMeItemModel(UserInfoDetailEntity userInfo) {
        this.userInfo = userInfo;
        infoBinder = new UserInfoCardBinder();
    }

    @NonNull
    @Override
    public CementAdapter.ViewHolderFactory<LoveMeItemHolder> createFactory() {
        return new CementAdapter.ViewHolderFactory<LoveMeItemHolder>() {
            @NonNull
            @Override
            public LoveMeItemHolder create(@NonNull View itemView) {
                return new LoveMeItemHolder(itemView);
            }
        };
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_common_item;
    }

    @Override
    public void bindViewHolder(@NonNull LoveMeItemHolder holder) {
        super.bindViewHolder(holder);
        // The superclass bind runs first, then the binder fills the card from userInfo.
        infoBinder.bindItem(holder, userInfo);
    }
}
