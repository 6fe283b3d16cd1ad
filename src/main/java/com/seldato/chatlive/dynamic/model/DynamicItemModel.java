/*
 * Shows one DynamicMessageData as a list row. The adapter inflates the layout from getLayoutId,
 * builds a DynamicItemHolder through the factory from createViewHolderFactory, then calls bind,
 * which passes myMode and the data to the holder's DynamicItemView. bind only reads the fields, so
 * setMyMode must run before bind for the mode to show. Each guarded method first asks the Robust
 * PatchProxy whether a patch handles it; if one does, the patched result is returned and the
 * method's own body is skipped.
 */
package com.seldato.chatlive.dynamic.model;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.dynamic.bean.DynamicMessageData;
import com.seldato.chatlive.dynamic.widget.DynamicItemView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DynamicItemModel extends CementModel<DynamicItemModel.DynamicItemHolder> {
    /**
     * Robust patch hook shared by every instance of this class; every PatchProxy.proxy call here
     * passes it.
     */
    public static ChangeQuickRedirect patchRedirect;
    private DynamicMessageData data;
    /**
     * Passed to the view's setMyModel on each bind; false until setMyMode is called.
     */
    private boolean myMode;
    /**
     * When true, bind turns off avatar clicks on the item's user info view.
     */
    private boolean avatarClickDisabled;

    public DynamicItemModel(DynamicMessageData data) {
        this.data = data;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_dynamic_item;
    }

    @Override
    @NonNull
    public CementAdapter.ViewHolderFactory createViewHolderFactory() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7105, new Class[0], CementAdapter.ViewHolderFactory.class);
        if (patchProxyResult.isSupported) {
            return (CementAdapter.ViewHolderFactory) patchProxyResult.result;
        }
        // A new factory is returned on each call. create delegates to createHolder so holder
        // construction can also be replaced by a patch.
        return new CementAdapter.ViewHolderFactory< DynamicItemModel.DynamicItemHolder>(){
            @Override
            @NonNull
            public DynamicItemHolder create(@NonNull View view) {
                return createHolder(view);
            }

            /**
             * 创建ViewHolder
             *
             * @param view view
             * @return ViewHolder
             */
            @NonNull
            public DynamicItemHolder createHolder(@NonNull View view) {
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 7127, new Class[]{View.class}, DynamicItemHolder.class);
                if (patchProxyResult.isSupported) {
                    return (DynamicItemHolder) patchProxyResult.result;
                } else {
                    return new DynamicItemHolder(view);
                }
            }
        };
    }

    public DynamicMessageData getData() {
        return data;
    }

    @Override
    public void bind(@NonNull DynamicItemHolder viewHolder) {
        if (PatchProxy.proxy(new Object[]{viewHolder}, this, patchRedirect, false, 7106, new Class[]{DynamicItemModel.DynamicItemHolder.class}, Void.class).isSupported) {
            return;
        }
        super.bind(viewHolder);
        // Both mode and data are pushed on every bind because a holder may be reused for a
        // different item.
        viewHolder.dynamicView.setMyModel(myMode);
        viewHolder.dynamicView.setData(data);
        // Only the disabled case is handled here; when false, the avatar click state is left as
        // the view sets it.
        if(avatarClickDisabled){
            viewHolder.dynamicView.getUserInfoView().setAvatarClick(false);
        }
    }

    public void setMyMode(boolean myMode) {
        this.myMode = myMode;
    }


    public static class DynamicItemHolder extends CementViewHolder {
        public DynamicItemView dynamicView;
        public LinearLayout commentLayout;

        public DynamicItemHolder(View view) {
            super(view);
            // Children are looked up once per holder so bind does no view searching; if the layout
            // lacks either id the field is null and bind would throw on dynamicView.
            dynamicView = view.findViewById(R.id.dynamci_view);
            commentLayout = view.findViewById(R.id.lin_comment);
        }
    }

}
