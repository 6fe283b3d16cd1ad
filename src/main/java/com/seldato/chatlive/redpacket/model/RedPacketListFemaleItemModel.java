/*
 * Binds one red packet to a row built from layout_red_packet_list_female_item. From rp_code it
 * picks the grab button's label, colors and icon and decides whether the remaining-count text
 * shows. The adapter inflates the layout from getLayoutId, creates a RedPacketListFemaleItemHolder
 * through the factory that points at createHolder, then calls bindData. bindData hands the bean to
 * UserInfoView and styles the button. The holder looks up its views once and gives the row a fixed
 * white rounded background, so bindData only touches data-dependent state.
 */
package com.seldato.chatlive.redpacket.model;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.redpacket.bean.RedPacketItemBean;
import com.seldato.chatlive.redpacket.view.UserInfoView;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.utils.AppContext;

public class RedPacketListFemaleItemModel extends CementModel<RedPacketListFemaleItemModel.RedPacketListFemaleItemHolder> {

    /**
     * Read on every bindData call without a null check, so it must be set before the row is bound.
     */
    public RedPacketItemBean redPacket;

    public RedPacketListFemaleItemModel(RedPacketItemBean redPacket) {
        this.redPacket = redPacket;
    }


    /**
     * Each branch sets the count visibility, button background, text, text color and left icon
     * together, because a recycled holder keeps whatever the previous row set. Codes with no
     * branch, such as 99 (MALE_USER), change none of these views.
     */
    @Override
    public void bindData(@NonNull RedPacketListFemaleItemHolder holder) {
        super.bindData(holder);

        holder.userInfoView.setData(redPacket);
        // rp_code 1, a normal unexpired packet: shows the remaining count and a solid red #FF6661
        // button labelled 抢红包.
        if (redPacket.rp_code == 1) {
            holder.leftNumTv.setVisibility(View.VISIBLE);
            // The count is concatenated into the label, e.g. rp_left_num 3 gives 剩余3个.
            holder.leftNumTv.setText("剩余" + redPacket.rp_left_num + "个");
            holder.getRedPacketBtn.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dp2px(holder.itemView.getContext(), 20f), Color.parseColor("#FF6661")));
            holder.getRedPacketBtn.setText("抢红包");
            holder.getRedPacketBtn.setTextColor(Color.WHITE);
            // setCompoundDrawables draws with the drawable's current bounds, so the bounds are
            // first set to its intrinsic size; with unset bounds the icon could draw at zero size.
            Drawable drawable = AppContext.getResources().getDrawable(R.mipmap.icon_red_packet_white);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            holder.getRedPacketBtn.setCompoundDrawables(drawable, null, null, null);
        } else if (redPacket.rp_code == 4) {
            holder.leftNumTv.setVisibility(View.GONE);
            holder.getRedPacketBtn.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dp2px(holder.itemView.getContext(), 20f), Color.parseColor("#80FF6661")));
            holder.getRedPacketBtn.setText("已抢过");
            holder.getRedPacketBtn.setTextColor(Color.WHITE);
            Drawable drawable = AppContext.getResources().getDrawable(R.mipmap.icon_red_packet_white);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            holder.getRedPacketBtn.setCompoundDrawables(drawable, null, null, null);
        } else if (redPacket.rp_code == 5) {
            holder.leftNumTv.setVisibility(View.GONE);
            holder.getRedPacketBtn.setText("已抢完");
            holder.getRedPacketBtn.setTextColor(Color.parseColor("#BFC6DC"));
            holder.getRedPacketBtn.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dp2px(holder.itemView.getContext(), 20f), Color.parseColor("#4DBFC6DC")));
            Drawable drawable = AppContext.getResources().getDrawable(R.mipmap.icon_red_packet_gray);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            holder.getRedPacketBtn.setCompoundDrawables(drawable, null, null, null);
        } else if (redPacket.rp_code == 6) {
            holder.leftNumTv.setVisibility(View.GONE);
            holder.getRedPacketBtn.setText("已过期");
            holder.getRedPacketBtn.setTextColor(Color.parseColor("#BFC6DC"));
            Drawable drawable = AppContext.getResources().getDrawable(R.mipmap.icon_red_packet_gray);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            holder.getRedPacketBtn.setCompoundDrawables(drawable, null, null, null);
            holder.getRedPacketBtn.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dp2px(holder.itemView.getContext(), 20f), Color.parseColor("#4DBFC6DC")));
        } else if (redPacket.rp_code == 2) {
            holder.leftNumTv.setVisibility(View.VISIBLE);
            holder.leftNumTv.setText("剩余" + redPacket.rp_left_num + "个");
            holder.getRedPacketBtn.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dp2px(holder.itemView.getContext(), 20f), Color.parseColor("#FF6661")));
            holder.getRedPacketBtn.setText("审核中");
            holder.getRedPacketBtn.setTextColor(Color.WHITE);
            Drawable drawable = AppContext.getResources().getDrawable(R.mipmap.icon_red_packet_white);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            holder.getRedPacketBtn.setCompoundDrawables(drawable, null, null, null);
        } else if (redPacket.rp_code == 3) {
            holder.leftNumTv.setVisibility(View.VISIBLE);
            holder.leftNumTv.setText("剩余" + redPacket.rp_left_num + "个");
            holder.getRedPacketBtn.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dp2px(holder.itemView.getContext(), 20f), Color.parseColor("#F9BE45")));
            holder.getRedPacketBtn.setText("抢红包");
            holder.getRedPacketBtn.setTextColor(Color.WHITE);
            Drawable drawable = AppContext.getResources().getDrawable(R.mipmap.icon_red_packet_white);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            holder.getRedPacketBtn.setCompoundDrawables(drawable, null, null, null);
        }


    }


    /**
     * Static, so it can serve as the method reference returned by getViewHolderFactory.
     */
    private static RedPacketListFemaleItemHolder createHolder(View view) {
        return new RedPacketListFemaleItemHolder(view);
    }

    @NonNull
    @Override
    public CementAdapter.ViewHolderFactory<RedPacketListFemaleItemHolder> getViewHolderFactory() {
        return RedPacketListFemaleItemModel::createHolder;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_red_packet_list_female_item;
    }


    /**
     * Caches the three view lookups so bindData does not repeat findViewById on each bind.
     */
    public static class RedPacketListFemaleItemHolder extends CementViewHolder {

        public UserInfoView userInfoView; // 用户信息
        public TextView leftNumTv; //剩余个数
        public TextView getRedPacketBtn; //抢红包按钮

        public RedPacketListFemaleItemHolder(View itemView) {
            super(itemView);
            userInfoView = itemView.findViewById(R.id.user_info);
            leftNumTv = itemView.findViewById(R.id.left_num_tv);
            getRedPacketBtn = itemView.findViewById(R.id.get_red_packet_btn);

            // Applied once per holder at creation: a 12dp rounded rectangle filled white,
            // independent of the bound packet.
            itemView.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dp2px(itemView.getContext(), 12f),
                    Color.parseColor("#ffffff")));
        }
    }

}
