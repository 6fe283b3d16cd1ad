/*
 * Item model that shows one message string. The constructor stores it, the factory wraps
 * im_male_msg_item views in a holder that finds the msg TextView, and bindHolder writes the string
 * into that view.
 */
package com.seldato.chatlive.chat.chatroom.model;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;

public class MaleMsgItemModel extends CementModel<MaleMsgItemModel.MaleMsgModelItemHolder> {

    /**
     * Fixed at construction; getMessage exposes it and there is no setter.
     */
    private String message;

    public MaleMsgItemModel(String msg) {
        this.message = msg;
    }

    @NonNull
    @Override
    public CementAdapter.ViewHolderFactory<MaleMsgModelItemHolder> getHolderFactory() {
        // A new anonymous factory is returned on each call; it only builds holders and keeps no
        // state.
        return new CementAdapter.ViewHolderFactory<MaleMsgModelItemHolder>() {
            @NonNull
            @Override
            public MaleMsgModelItemHolder create(@NonNull View view) {
                return new MaleMsgModelItemHolder(view);
            }
        };
    }

    @Override
    public void bindHolder(@NonNull MaleMsgModelItemHolder holder) {
        super.bindHolder(holder);
        // setText accepts null, which shows an empty view.
        holder.messageView.setText(message);
    }

    public String getMessage() {
        return message;
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_male_msg_item;
    }

    public static class MaleMsgModelItemHolder extends CementViewHolder {

        private TextView messageView;

        public MaleMsgModelItemHolder(View itemView) {
            super(itemView);

            messageView = itemView.findViewById(R.id.msg);
        }
    }
}
