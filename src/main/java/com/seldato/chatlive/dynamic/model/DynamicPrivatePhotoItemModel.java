/*
 * Shows one DynamicMessageData in a PrivatePhotoItemView, following the same flow as the other
 * models here. The adapter inflates the layout from getLayoutId and builds the holder through the
 * factory. bind then pushes myMode and the data into the photo view. Each guarded method lets a
 * registered Robust patch replace its body.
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
import com.seldato.chatlive.dynamic.widget.PrivatePhotoItemView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DynamicPrivatePhotoItemModel extends CementModel<DynamicPrivatePhotoItemModel.DynamicPrivatePhotoItemHolder> {

    public static ChangeQuickRedirect patchRedirect;
    /**
     * Read only in bind, so setMyMode must be called before the item is bound for the mode to
     * show.
     */
    private boolean myMode;
    private DynamicMessageData data;

    public DynamicPrivatePhotoItemModel(DynamicMessageData data) {
        this.data = data;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_dynamic_private_photo_item;
    }

    @Override
    public void bind(@NonNull DynamicPrivatePhotoItemHolder holder) {
        // If a patch handles bind, none of the view updates below run.
        if (PatchProxy.proxy(new Object[]{holder}, this, patchRedirect, false, 7134, new Class[]{DynamicPrivatePhotoItemModel.DynamicPrivatePhotoItemHolder.class}, Void.class).isSupported) {
            return;
        }
        super.bind(holder);
        // Mode and data are set on every bind because the holder may be reused for another item.
        holder.photoView.setMyMode(myMode);
        holder.photoView.setData(data);
        // Only the disabled case is applied; otherwise the avatar click behaviour is left to the
        // view.
        if(avatarClickDisabled){
            holder.photoView.getUserInfoView().setAvatarClick(false);
        }
    }
    /**
     * Declared after bind but still an instance field; it stays false unless something assigns it.
     */
    private boolean avatarClickDisabled;
    public DynamicMessageData getData() {
        return data;
    }

    @Override
    @NonNull
    public CementAdapter.ViewHolderFactory<DynamicPrivatePhotoItemModel.DynamicPrivatePhotoItemHolder> createViewHolderFactory() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7135, new Class[0], CementAdapter.ViewHolderFactory.class);
        if (patchProxyResult.isSupported) {
            return (CementAdapter.ViewHolderFactory) patchProxyResult.result;
        }
        // Each create call goes through createHolder, so a patch can also take over holder
        // construction.
        return new CementAdapter.ViewHolderFactory<DynamicPrivatePhotoItemModel.DynamicPrivatePhotoItemHolder>() {
            @Override
            @NonNull
            public DynamicPrivatePhotoItemHolder create(@NonNull View view) {
                return createHolder(view);
            }

            /**
             * 创建ViewHolder
             *
             * @param view view
             * @return ViewHolder
             */
            @NonNull
            public DynamicPrivatePhotoItemHolder createHolder(@NonNull View view) {
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 7136, new Class[]{View.class}, DynamicPrivatePhotoItemHolder.class);
                if (patchProxyResult.isSupported) {
                    return (DynamicPrivatePhotoItemHolder) patchProxyResult.result;
                } else {
                    return new DynamicPrivatePhotoItemHolder(view);
                }
            }
        };
    }

    public void setMyMode(boolean myMode) {
        this.myMode = myMode;
    }

    public static class DynamicPrivatePhotoItemHolder extends CementViewHolder {
        /**
         * Private, yet bind in the enclosing model can read it because Java allows an outer class
         * to access a nested class's private members.
         */
        private PrivatePhotoItemView photoView;
        public LinearLayout commentLayout;

        public DynamicPrivatePhotoItemHolder(View view) {
            super(view);
            // The cast requires the view with this id to be a PrivatePhotoItemView; any other type
            // throws ClassCastException when the holder is built.
            photoView = (PrivatePhotoItemView) view.findViewById(R.id.private_photo_view);
            commentLayout = view.findViewById(R.id.lin_comment);
        }
    }
}
