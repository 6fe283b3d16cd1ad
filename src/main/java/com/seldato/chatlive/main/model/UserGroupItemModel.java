/*
 * List item for a greeting user. The adapter obtains a holder through getViewHolderFactory, and
 * the holder finds the avatar and selection icon in layout_user_group_greet_item. bindData then
 * fills those views from the stored UserInfoGreetEntity. The entity, reachable through
 * getUserInfo, is the item's only data, so its isSelect flag is what the icon shows on each bind.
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
import com.seldato.chatlive.userinfo.entity.UserInfoGreetEntity;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class UserGroupItemModel extends CementModel<UserGroupItemModel.UserGroupItemHolder> {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Looks up both views once at construction, so bindData only reads fields.
     */
    public static class UserGroupItemHolder extends CementViewHolder {
        private SimpleDraweeView avatarView;
        protected ImageView selectIcon;

        public UserGroupItemHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.user_avatar);
            selectIcon = itemView.findViewById(R.id.im_select);
        }
    }

    private UserInfoGreetEntity userInfo;

    public UserGroupItemModel(UserInfoGreetEntity userInfo) {
        super();
        this.userInfo = userInfo;
    }

    /**
     * Static so it can serve as a method-reference factory and still be routed to a patch through
     * patchRedirect.
     */
    private static UserGroupItemHolder createHolder(View itemView) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{itemView}, null, patchRedirect, true, 8502,
                new Class[]{View.class}, UserGroupItemHolder.class);
        if (result.isSupported) {
            return (UserGroupItemHolder) result.result;
        }
        return new UserGroupItemHolder(itemView);
    }

    @NonNull
    @Override
    public CementAdapter.ViewHolderFactory<UserGroupItemHolder> getViewHolderFactory() {
        return UserGroupItemModel::createHolder;
    }

    @Override
    public void bindData(@NonNull UserGroupItemHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, patchRedirect, false, 8501, new Class[]{UserGroupItemHolder.class},
                Void.class).isSupported) {
            return;
        }
        super.bindData(holder);
        // The avatar is requested at 61 dp converted to pixels, for example about 122 px on a
        // density-2 screen, used as both width and height.
        int size = DensityUtils.dipToPx(holder.avatarView.getContext(), 61f);
        String url = ImageUrls.getScaledImageUrl(userInfo.portrait, size, size);
        // Selection state is read from the entity on every bind, so a recycled holder always shows
        // the state of the item it is now bound to.
        holder.selectIcon.setSelected(userInfo.isSelect);
        FrescoImageLoader.loadImage(holder.avatarView, url, ImageRequest.CacheChoice.DEFAULT);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_user_group_greet_item;
    }

    public UserInfoGreetEntity getUserInfo() {
        return userInfo;
    }
}
