/*
 * Binds one MoneyDetailItemEntity into a list row. The adapter asks createFactory for a factory
 * that wraps the view built from getLayoutId's layout in a MoneyDetailItemHolder, which looks up
 * its four TextViews once. bindViewHolder then fills them from the entity stored at construction,
 * hiding each optional text that is empty.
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
import com.seldato.chatlive.money.entity.MoneyDetailItemEntity;

public class MoneyDetailItemModel extends CementModel<MoneyDetailItemModel.MoneyDetailItemHolder> {

    public MoneyDetailItemEntity entity;
    public MoneyDetailItemModel(MoneyDetailItemEntity entity){
        this.entity = entity;
    }

    @NonNull
    @Override
    public CementAdapter.ViewHolderFactory<MoneyDetailItemHolder> createFactory() {
        return new CementAdapter.ViewHolderFactory<MoneyDetailItemHolder>() {
            @NonNull
            @Override
            public MoneyDetailItemHolder create(@NonNull View v) {
                return new MoneyDetailItemHolder(v);
            }
        };
    }

    @Override
    public void bindViewHolder(@NonNull MoneyDetailItemHolder holder) {
        super.bindViewHolder(holder);
        // Time, title and detail each show only when non-empty; both branches set visibility, so
        // if the adapter binds the same holder again for another item it never keeps an earlier
        // state. For example, a null time hides the date view even if the last item showed one.
        if(!TextUtils.isEmpty(entity.time)){
            holder.date.setText(entity.time);
            holder.date.setVisibility(View.VISIBLE);
        }else {
            holder.date.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(entity.title)){
            holder.title.setText(entity.title);
            holder.title.setVisibility(View.VISIBLE);
        }else {
            holder.title.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(entity.detail)){
            holder.name.setText(entity.detail);
            holder.name.setVisibility(View.VISIBLE);
        }else {
            holder.name.setVisibility(View.GONE);
        }
        // Income gets no emptiness check, so the price view is never hidden here and always takes
        // the entity's string.
        holder.price.setText(entity.income);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_money_detail_item;
    }

    public static class MoneyDetailItemHolder extends CementViewHolder {
        private TextView title;
        private TextView price;
        private TextView date;
        private TextView name;
        /**
         * Each id must exist in layout_money_detail_item, otherwise findViewById gives null and
         * bindViewHolder throws when it touches that view.
         */
        public MoneyDetailItemHolder(View view){
            super(view);
            title = view.findViewById(R.id.money_detail_item_title);
            price = view.findViewById(R.id.money_detail_item_price);
            date = view.findViewById(R.id.money_detail_item_date);
            name = view.findViewById(R.id.money_detail_item_name);
        }
    }
}
