/*
 * Turns one CloseFriendModel into a list row showing the nickname, a 50dp portrait, close_num, a
 * rank badge and a tag on the logged-in user's own row. The adapter takes the layout from
 * getLayoutId and makes holders through creator. Each holder finds its views once and saves the
 * rank view's starting background and text colours. bindView then sets every view on each call and
 * resets what an earlier entry's bind may have changed, so one holder can show any entry.
 */
package com.seldato.chatlive.userinfo.model;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.common.image.ImageUrls;
import com.seldato.chatlive.homehall.model.datamodel.CloseFriendModel;
import com.seldato.chatlive.login.LoginManager;
import com.wellara.gaia.widget.commonui.ChatLivePortraitView;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.quavatro.ingkee.base.utils.AppContext;

public class CloseFriendItemModel extends CementModel<CloseFriendItemModel.CloseFriendItemHolder> {

    private final CloseFriendModel closeFriend;

    public CloseFriendItemModel(CloseFriendModel closeFriend) {
        this.closeFriend = closeFriend;
    }

    @Override
    public void bindView(@NonNull CloseFriendItemHolder holder) {
        super.bindView(holder);

        // A null or empty nick becomes an empty string.
        holder.nameView.setText(TextUtils.isEmpty(closeFriend.nick) ? "" : closeFriend.nick);
        // Asks for the portrait scaled to 50dp by 50dp in pixels; at density 3 that is 150 by 150.
        String head = ImageUrls.getScaledImageUrl(closeFriend.portrait, DensityUtils.dp2px(AppContext.getContext(), 50), DensityUtils.dp2px(AppContext.getContext(), 50));
        FrescoImageLoader.loadImage(holder.avatarView, head, ImageRequest.CacheChoice.DEFAULT);
        // Appending an empty string turns the value into text, because an int given straight to
        // setText would be taken as a string resource id.
        holder.titleView.setText(closeFriend.close_num + "");
        holder.numView.setText(closeFriend.rank + "");
        // Only ranks 1 to 3 get their own badge colours; any other rank gets the layout's original
        // background and text colour back.
        switch (closeFriend.rank) {
            case 1:
                holder.numView.setBackgroundResource(R.drawable.shape_bg_circle_ffffcd2d);
                holder.numView.setTextColor(Color.parseColor("#AC6A00"));
                break;
            case 2:
                holder.numView.setBackgroundResource(R.drawable.shape_bg_circle_cbd6e4);
                holder.numView.setTextColor(Color.parseColor("#727E99"));
                break;
            case 3:
                holder.numView.setBackgroundResource(R.drawable.shape_bg_circle_ffa336);
                holder.numView.setTextColor(Color.parseColor("#C05F00"));
                break;
            default:
                // Restores the values the holder saved at creation, so a holder that last showed
                // rank 1, 2 or 3 drops that badge.
                holder.numView.setBackground(holder.defaultNumBackground);
                holder.numView.setTextColor(holder.defaultNumTextColor);
                break;
        }
        // The tag is shown only on the current user's own entry
        if(closeFriend.uid== LoginManager.getInstance().getUid()){
            holder.tagView.setVisibility(View.VISIBLE);
            // A new 2dp-radius rounded rectangle is built on every bind that shows the tag.
            Drawable tagDrawable = ShapeDrawables.createRoundRect(DensityUtils.dp2px(holder.itemView.getContext(),2), Color.parseColor("#EFF1F6"));
            holder.tagView.setBackground(tagDrawable);
        }else{
            // GONE rather than INVISIBLE, so the hidden tag takes no space in the row.
            holder.tagView.setVisibility(View.GONE);
        }
    }

    private static CloseFriendItemHolder createHolder(View itemview) {
        return new CloseFriendItemHolder(itemview);
    }

    @NonNull
    @Override
    public CementAdapter.ViewHolderFactory<CloseFriendItemHolder> creator() {
        return CloseFriendItemModel::createHolder;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_close_friend_item;
    }

    public static class CloseFriendItemHolder extends CementViewHolder {

        private ChatLivePortraitView avatarView;
        public TextView nameView;
        public TextView titleView;
        public TextView numView;
        public TextView tagView;
        private Drawable defaultNumBackground;
        private ColorStateList defaultNumTextColor;

        public CloseFriendItemHolder(final View view) {
            super(view);
            avatarView = (ChatLivePortraitView) view.findViewById(R.id.iv_close_friend_icon);
            nameView = view.findViewById(R.id.name);
            tagView = view.findViewById(R.id.tag);
            numView = view.findViewById(R.id.num);
            // These are saved before any bind touches numView, so they hold the layout's own
            // values for the default branch.
            defaultNumBackground = numView.getBackground();
            defaultNumTextColor = numView.getTextColors();
            titleView = view.findViewById(R.id.title_template);
        }

    }
}
