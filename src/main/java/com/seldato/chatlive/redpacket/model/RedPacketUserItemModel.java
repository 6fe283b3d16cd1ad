/*
 * Binds one claimer entry (RedPackerUserInfoBean) to a row from layout_red_packet_user_item. The
 * row shows a 44dp avatar loaded with Fresco, the name, the time, a best-claim badge, the amount
 * and a type icon. The amount's unit depends on whether LoginManager reports the logged-in user as
 * male. The type icon's background follows rp_type, and its selected state follows whether content
 * is present. The adapter creates the holder through createHolder and calls bindData for each row.
 */
package com.seldato.chatlive.redpacket.model;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.common.image.ImageUrls;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.redpacket.bean.RedPackerUserInfoBean;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;

public class RedPacketUserItemModel extends CementModel<RedPacketUserItemModel.RedPacketUserItemHolder> {

    /**
     * Dereferenced in bindData without a null check, so it must be non-null before binding.
     */
    public RedPackerUserInfoBean userInfo;

    public RedPacketUserItemModel(RedPackerUserInfoBean userInfo) {
        this.userInfo = userInfo;
    }


    private static RedPacketUserItemHolder createHolder(View view) {
        return new RedPacketUserItemHolder(view);
    }

    @NonNull
    @Override
    public CementAdapter.ViewHolderFactory<RedPacketUserItemHolder> getViewHolderFactory() {
        return RedPacketUserItemModel::createHolder;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_red_packet_user_item;
    }

    @Override
    public void bindData(@NonNull RedPacketUserItemHolder holder) {
        super.bindData(holder);
        // Requests the portrait scaled to the avatar's 44dp size, converted to pixels for both
        // width and height, so the image fetched matches the view size.
        String imageUrl = ImageUrls.getScaledImageUrl(userInfo.portrait, DensityUtils.dp2px(holder.itemView.getContext(), 44f),
                DensityUtils.dp2px(holder.itemView.getContext(), 44f));
        holder.imIcon.setTag(null);
        FrescoImageLoader.loadImage(holder.imIcon, imageUrl, ImageRequest.CacheChoice.DEFAULT);
        holder.nameTv.setText(userInfo.nick);
        holder.timeTv.setText(userInfo.ctime);

        // The badge is hidden explicitly in the else branch so a recycled row does not keep it
        // from an earlier entry.
        if (userInfo.isBest()) {
            holder.bestImg.setVisibility(View.VISIBLE);
        } else {
            holder.bestImg.setVisibility(View.GONE);
        }
        // Male viewers see coin with 金币 and all others see diamonds with a space before 钻石; e.g.
        // diamonds 20 gives 20 钻石.
        if (LoginManager.getInstance().isMale()) {
            holder.coinTv.setText(userInfo.coin + "金币");
        } else {
            holder.coinTv.setText(userInfo.diamonds + " 钻石");
        }

        // Marks entries whose content is non-empty; a state-list background can draw the selected
        // state differently.
        if (!TextUtils.isEmpty(userInfo.content)) {
            holder.typeImg.setSelected(true);
        } else {
            holder.typeImg.setSelected(false);
        }

        // Any rp_type outside 1 to 3 leaves the background set by a previous binding of this
        // holder.
        switch (userInfo.rp_type) {
            case 1: //视频
                holder.typeImg.setBackgroundResource(R.drawable.bg_red_packet_user_list_video);
                break;
            case 2: //语音
                holder.typeImg.setBackgroundResource(R.drawable.bg_red_packet_user_list_audio);
                break;
            case 3: //图片
                holder.typeImg.setBackgroundResource(R.drawable.bg_red_packet_user_list_pic);
                break;
        }
    }

    public static class RedPacketUserItemHolder extends CementViewHolder {

        public SimpleDraweeView imIcon; // 用户头像
        public TextView nameTv; //用户名字
        public TextView timeTv; //时间
        public TextView coinTv; //金币或钻石数
        public ImageView bestImg; //王中王 img
        public ImageView typeImg; //类型 img

        public View coinLin; //钻石item

        /**
         * View lookups happen once here, and bindData only writes into them.
         */
        public RedPacketUserItemHolder(View itemView) {
            super(itemView);
            imIcon = itemView.findViewById(R.id.im_icon);
            nameTv = itemView.findViewById(R.id.name_tv);
            timeTv = itemView.findViewById(R.id.time_tv);
            coinTv = itemView.findViewById(R.id.coin_tv);
            bestImg = itemView.findViewById(R.id.img_best);
            typeImg = itemView.findViewById(R.id.type_img);

            coinLin = itemView.findViewById(R.id.coin_lin);


        }
    }

}
