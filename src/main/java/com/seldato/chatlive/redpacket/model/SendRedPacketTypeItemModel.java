/*
 * Turns one RedPacketType into a selectable topic chip in a Cement adapter list.
 * getViewHolderCreator gives the adapter a factory that wraps the inflated
 * layout_send_red_packet_item view in a SendRedPacketItemViewHolder. bindViewHolder then paints
 * that holder from the type's isClick and isSelected flags. The RedPacketType object is shared
 * state: binding a non-clickable type writes isSelected back to false, so a selection stored there
 * is dropped the next time the row is bound.
 */
package com.seldato.chatlive.redpacket.model;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.redpacket.bean.RedPacketType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SendRedPacketTypeItemModel extends CementModel<SendRedPacketTypeItemModel.SendRedPacketItemViewHolder> {
    /**
     * Redirect hook checked by every PatchProxy.proxy call in this class; when a call is taken,
     * isSupported is true, its result is used and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public RedPacketType redPacketType;
    public boolean enabled = true;

    public SendRedPacketTypeItemModel(RedPacketType redPacketType) {
        this.redPacketType = redPacketType;
    }

    @NonNull
    @Override
    public CementAdapter.ViewHolderFactory<SendRedPacketItemViewHolder> getViewHolderCreator() {
        // A static method reference, so the adapter can build holders without holding on to this
        // model instance.
        return SendRedPacketTypeItemModel::createViewHolder;
    }

    private static SendRedPacketItemViewHolder createViewHolder(View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 3734, new Class[]{View.class}, SendRedPacketItemViewHolder.class);
        if (result.isSupported) {
            return (SendRedPacketItemViewHolder) result.result;
        }
        return new SendRedPacketItemViewHolder(view);
    }

    @Override
    public void bindViewHolder(@NonNull SendRedPacketItemViewHolder viewHolder) {
        if (PatchProxy.proxy(new Object[]{viewHolder}, this, changeQuickRedirect, false, 3733, new Class[]{SendRedPacketItemViewHolder.class}, Void.class).isSupported) {
            return;
        }
        super.bindViewHolder(viewHolder);
        //textview内容
        viewHolder.topicView.setText(redPacketType.rp_topic_desc);
        // The non-clickable branch clears isSelected before drawing, so a disabled topic never
        // stays marked as selected in the shared RedPacketType.
        if (!redPacketType.isClick) {
            //主题不可点击
            redPacketType.isSelected = false;
            viewHolder.selectIcon.setVisibility(View.GONE);
            viewHolder.topicView.setBackgroundResource(R.drawable.bg_send_red_packet_type_unclick);
            viewHolder.topicView.setTextColor(Color.parseColor("#BFC6DC"));

        } else {
            // Clickable rows first get the default background and text color, and the selected
            // branch below then overrides the color and shows the icon.
            viewHolder.topicView.setBackgroundResource(R.drawable.bg_send_red_packet_type);
            viewHolder.topicView.setTextColor(Color.parseColor("#121212"));

            if (redPacketType.isSelected) {
                // setSelected toggles the view's selected state for the background drawable; both
                // branches set it explicitly so a recycled holder does not keep the previous row's
                // state.
                viewHolder.topicView.setSelected(true);
                viewHolder.topicView.setTextColor(Color.parseColor("#752700"));
                viewHolder.selectIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.topicView.setSelected(false);
                viewHolder.topicView.setTextColor(Color.parseColor("#121212"));
                viewHolder.selectIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_send_red_packet_item;
    }

    public static class SendRedPacketItemViewHolder extends CementViewHolder {
        public TextView topicView;
        public ImageView selectIcon;

        public SendRedPacketItemViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once here, so bindViewHolder only sets text, colors and
            // visibility on the cached references.
            selectIcon = itemView.findViewById(R.id.im_select);
            topicView = itemView.findViewById(R.id.text);
        }

    }
}
