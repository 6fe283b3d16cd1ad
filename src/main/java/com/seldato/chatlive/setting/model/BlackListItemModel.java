/*
 * Adapter row model for one blocked user. Binding loads a scaled avatar, shows the nickname and
 * styles and wires the cancel button. Holders come from the factory returned by
 * createViewHolderCreator and look up their three views once, so each bind only fills them from
 * userInfo.
 */
package com.seldato.chatlive.setting.model;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.common.image.ImageUrls;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.quavatro.ingkee.base.utils.AppContext;

public class BlackListItemModel extends CementModel<BlackListItemModel.BlackListItemHolder> {
    private View.OnClickListener clickListener ;
    /**
     * Read in bindHolder and also stored as the cancel button's tag, so it must be non-null before
     * binding.
     */
    public UserInfoDetailEntity userInfo ;

    public BlackListItemModel(UserInfoDetailEntity userInfo ,View.OnClickListener listener) {
        this.userInfo = userInfo ;
        this.clickListener = listener;
    }

    /**
     * Static, so the method reference handed out as the factory holds no reference to this model
     * instance.
     */
    private static BlackListItemHolder createHolder(View view) {
        return new BlackListItemHolder(view);
    }

    @NonNull
    @Override
    public CementAdapter.ViewHolderFactory<BlackListItemHolder> createViewHolderCreator() {
        return BlackListItemModel::createHolder;
    }

    @Override
    public void bindHolder(@NonNull BlackListItemHolder holder) {
        super.bindHolder(holder);
        String head_icon = userInfo.portrait;
        // Sixty dp is converted to pixels so the requested image URL is scaled to the displayed
        // avatar size, for example 180 px on a 3x screen.
        int size = DensityUtils.dipToPx(AppContext.getContext(), 60);
        String iconUrl = ImageUrls.getScaledImageUrl(head_icon, size, size);
        // An empty URL skips loading entirely rather than passing it to Fresco.
        if (!TextUtils.isEmpty(iconUrl)) {
            FrescoImageLoader.loadImage(holder.iconView, iconUrl, ImageRequest.CacheChoice.DEFAULT);
        }
        String nick = userInfo.nick;
        // An empty nick leaves the name view's current text as it is.
        if (!TextUtils.isEmpty(nick)) {
            holder.nameView.setText(nick);
        }

        // A rounded rectangle with an 8 dp radius and a fixed colour, built in code on every bind.
        holder.cancelView.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dipToPx(holder.itemView.getContext(), 8),
                Color.parseColor("#FF506D")));

        // The tag carries this row's user, so the single listener shared by all rows can tell
        // which row's button was clicked.
        holder.cancelView.setTag(userInfo);
        holder.cancelView.setOnClickListener(clickListener);

    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_blacklist_item;
    }


    public static class BlackListItemHolder extends CementViewHolder {

        private SimpleDraweeView iconView;
        private TextView nameView , cancelView ;
        public BlackListItemHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            iconView = itemView.findViewById(R.id.iv_head_icon);
            cancelView = itemView.findViewById(R.id.cancel_black);
        }
    }
}
