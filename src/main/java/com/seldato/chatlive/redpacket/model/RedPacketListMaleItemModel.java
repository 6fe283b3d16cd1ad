/*
 * Binds one red packet to a row from layout_red_packet_list_male_item. It shows the sender info
 * through UserInfoView, how many users have recorded for the packet, and its creation time. As in
 * the other list models, the adapter creates the holder through createHolder and then calls
 * bindData. The holder gives the root_view child a white rounded background once.
 */
package com.seldato.chatlive.redpacket.model;

import android.graphics.Color;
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

public class RedPacketListMaleItemModel extends CementModel<RedPacketListMaleItemModel.RedPacketListMaleItemHolder> {

    public RedPacketItemBean redPacket;

    public RedPacketListMaleItemModel(RedPacketItemBean redPacket) {
        this.redPacket = redPacket;
    }


    @Override
    public void bindData(@NonNull RedPacketListMaleItemHolder holder) {
        super.bindData(holder);
        // With a null packet nothing below runs, so the row keeps what the holder last displayed.
        if (redPacket == null) {
            return;
        }
        holder.userInfoView.setData(redPacket);

        int rp_used_num = redPacket.rp_used_num;
        // A count above zero is shown in red #FF6661, and zero or below in gray #BFC6DC; e.g.
        // rp_used_num 0 gives gray text 0人已录.
        if (rp_used_num > 0) {
            holder.numText.setTextColor(Color.parseColor("#FF6661"));
        } else {
            holder.numText.setTextColor(Color.parseColor("#BFC6DC"));
        }
        holder.numText.setText(rp_used_num + "人已录");
        holder.timeTv.setText(redPacket.ctime);
    }


    private static RedPacketListMaleItemHolder createHolder(View view) {
        return new RedPacketListMaleItemHolder(view);
    }

    @NonNull
    @Override
    public CementAdapter.ViewHolderFactory<RedPacketListMaleItemHolder> getViewHolderFactory() {
        return RedPacketListMaleItemModel::createHolder;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_red_packet_list_male_item;
    }


    public static class RedPacketListMaleItemHolder extends CementViewHolder {

        public UserInfoView userInfoView; // 用户信息
        public TextView numText; //录红包人数
        public View rootView;
        public TextView timeTv;  // 时间

        public RedPacketListMaleItemHolder(View itemView) {
            super(itemView);
            userInfoView = itemView.findViewById(R.id.user_info);
            numText = itemView.findViewById(R.id.num_text);
            // root_view is looked up through the common module's R class, and the rounded white
            // background goes on that child rather than on itemView.
            rootView = itemView.findViewById(com.quavatro.ingkee.common.R.id.root_view);
            timeTv = itemView.findViewById(R.id.time);
            rootView.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dp2px(itemView.getContext(), 12f),
                    Color.parseColor("#ffffff")));

        }
    }

}
