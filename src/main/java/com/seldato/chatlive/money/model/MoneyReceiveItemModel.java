/*
 * Binds one MoneyReceiveItemEntity into a list row, built like the detail row: createFactory wraps
 * the view of getLayoutId's layout in a holder of three TextViews, and bindViewHolder fills date,
 * title and price from the entity stored at construction.
 */
package com.seldato.chatlive.money.model;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.money.entity.MoneyReceiveItemEntity;

public class MoneyReceiveItemModel extends CementModel<MoneyReceiveItemModel.MoneyReceiveItemHolder> {

    public MoneyReceiveItemEntity entity;
    public MoneyReceiveItemModel(MoneyReceiveItemEntity entity){
        this.entity = entity;
    }

    @NonNull
    @Override
    public CementAdapter.ViewHolderFactory<MoneyReceiveItemHolder> createFactory() {
        return new CementAdapter.ViewHolderFactory<MoneyReceiveItemHolder>() {
            @NonNull
            @Override
            public MoneyReceiveItemHolder create(@NonNull View v) {
                return new MoneyReceiveItemHolder(v);
            }
        };
    }

    @Override
    public void bindViewHolder(@NonNull MoneyReceiveItemHolder holder) {
        super.bindViewHolder(holder);
        // The date hides when time is empty; visibility is set in both branches so a rebound
        // holder does not keep the last item's state.
        if(!TextUtils.isEmpty(entity.time)){
            holder.date.setText(entity.time);
            holder.date.setVisibility(View.VISIBLE);
        }else {
            holder.date.setVisibility(View.GONE);
        }
        // The title never hides: an empty or null name falls back to the fixed withdrawal label.
        // The price below casts withdraw to float and divides by the double 100.00, so 1250 shows
        // ￥12.5 and 100 shows ￥1.0.
        if(!TextUtils.isEmpty(entity.name)){
            holder.title.setText(entity.name);
        }else {
            holder.title.setText("提现");
        }
        // amount is stored in fen, shown in yuan
        holder.price.setText( "￥" + ((float) entity.withdraw/ 100.00) );
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_money_receive_item;
    }

    public static class MoneyReceiveItemHolder extends CementViewHolder {
        private TextView title;
        private TextView price;
        private TextView date;
        /**
         * Views are looked up once per holder; each id must exist in layout_money_receive_item or
         * binding throws on the null view.
         */
        public MoneyReceiveItemHolder(View view){
            super(view);
            title = view.findViewById(R.id.money_receive_item_title);
            price = view.findViewById(R.id.money_receive_item_price);
            date = view.findViewById(R.id.money_receive_item_date);
        }
    }
}
