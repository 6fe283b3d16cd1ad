/*
 * List item that inflates layout_red_packet_list_buttom and binds no data, so its holder keeps no
 * view references. The adapter reads the layout from getLayoutId and creates holders through the
 * factory from getViewHolderFactory.
 */
package com.seldato.chatlive.redpacket.model;

import android.view.View;

import androidx.annotation.NonNull;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;

public class RedPacketListBottomModel extends CementModel<RedPacketListBottomModel.RedPacketListBottomModelHolder> {

    @NonNull
    @Override
    public CementAdapter.ViewHolderFactory<RedPacketListBottomModelHolder> getViewHolderFactory() {
        // Method reference to createHolder, which wraps the inflated view in a holder.
        return RedPacketListBottomModel::createHolder;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_red_packet_list_buttom;
    }


    private static RedPacketListBottomModelHolder createHolder(View view) {
        return new RedPacketListBottomModelHolder(view);
    }

    public static class RedPacketListBottomModelHolder extends CementViewHolder {

        public RedPacketListBottomModelHolder(View itemView) {
            super(itemView);
        }
    }
}
