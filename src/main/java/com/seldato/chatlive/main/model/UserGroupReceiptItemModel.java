/*
 * List item for one receipt user, built like UserGroupItemModel over the same layout but from a
 * ReceiptResultEntity.MsgUserBean. The factory is a plain constructor reference. bindData loads
 * the 61 dp avatar and then hides the selection icon, so receipt rows show only avatars.
 */
package com.seldato.chatlive.main.model;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.common.image.ImageUrls;
import com.seldato.chatlive.multi.entity.ReceiptResultEntity;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UserGroupReceiptItemModel extends CementModel<UserGroupReceiptItemModel.UserGroupReceiptItemHolder> {
    public static ChangeQuickRedirect patchRedirect;

    private ReceiptResultEntity.MsgUserBean msgUser;

    /**
     * msgUser must not be null, because bindData reads portrait and isSelect from it.
     */
    public UserGroupReceiptItemModel(ReceiptResultEntity.MsgUserBean msgUser) {
        super();
        this.msgUser = msgUser;
    }

    public static class UserGroupReceiptItemHolder extends CementViewHolder {
        private SimpleDraweeView avatarView;
        ImageView selectIcon;

        UserGroupReceiptItemHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.user_avatar);
            selectIcon = itemView.findViewById(R.id.im_select);
        }
    }

    @NonNull
    @Override
    public CementAdapter.ViewHolderFactory<UserGroupReceiptItemModel.UserGroupReceiptItemHolder> getViewHolderFactory() {
        // Unlike UserGroupItemModel, holder creation is not routed through a patch; only bindData
        // is.
        return UserGroupReceiptItemModel.UserGroupReceiptItemHolder::new;
    }

    @Override
    public void bindData(@NonNull UserGroupReceiptItemHolder holder) {
        // The argument and type arrays are built step by step, but they amount to the same
        // PatchProxy check as in the other models.
        Object[] args = new Object[1];
        args[0] = holder;
        Class[] argTypes = new Class[1];
        Class holderClass = UserGroupReceiptItemHolder.class;
        argTypes[0] = holderClass;
        if (PatchProxy.proxy(args, this, patchRedirect, false, 8508, argTypes, Void.class).isSupported) {
        	return;
        }
    	super.bindData(holder);
        int size = DensityUtils.dipToPx(holder.avatarView.getContext(), 61f);
        String url = ImageUrls.getScaledImageUrl(msgUser.portrait, size, size);
        // The selected state is still applied before the icon is hidden, so the view keeps the
        // flag even though it is not drawn.
        holder.selectIcon.setSelected(msgUser.isSelect);
        FrescoImageLoader.loadImage(holder.avatarView, url, ImageRequest.CacheChoice.DEFAULT);
        // GONE also removes the icon's layout space; setting it on every bind keeps the icon
        // hidden whatever the shared layout declares.
        holder.selectIcon.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_user_group_greet_item;
    }
}
