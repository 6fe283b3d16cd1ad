/*
 * A list row with a fixed layout that carries no data. bind is inherited unchanged, so the holder
 * only wraps the inflated view. Holder creation goes through the static createHolder, which a
 * Robust patch can replace.
 */
package com.seldato.chatlive.dynamic.model;

import android.view.View;

import androidx.annotation.NonNull;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DynamicMessageBottomModel extends CementModel<DynamicMessageBottomModel.DynamicMessageBottomModelHolder> {
    /**
     * Robust patch hook shared by all instances.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * 创建ViewHolder
     *
     * @return ViewHolder
     */
    private static DynamicMessageBottomModelHolder createHolder(View view) {
        // The method is static, so null is passed as the target object and true marks the call as
        // static.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{view}, null, patchRedirect, true, 7137, new Class[]{View.class}, DynamicMessageBottomModelHolder.class);
        if (patchProxyResult.isSupported) {
            return (DynamicMessageBottomModelHolder) patchProxyResult.result;
        } else {
            return new DynamicMessageBottomModelHolder(view);
        }
    }

    @Override
    @NonNull
    public CementAdapter.ViewHolderFactory<DynamicMessageBottomModel.DynamicMessageBottomModelHolder> createViewHolderFactory() {
        // The lambda keeps no state, yet a new factory is still built on each call.
        return view -> createHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_dynamic_message_bottom;
    }

    /**
     * Holds no child views because nothing is bound into the row.
     */
    public static class DynamicMessageBottomModelHolder extends CementViewHolder {

        public DynamicMessageBottomModelHolder(View view) {
            super(view);
        }

    }
}
