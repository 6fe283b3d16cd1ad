package com.quavatro.ingkee.base.ui.recycleview.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;

/** {@link BaseRecyclerAdapter} whose binding goes through onBindItemHolder. */
public class InkeBaseRecyclerAdapter<T> extends BaseRecyclerAdapter<T> {
    public InkeBaseRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindItemHolder((BaseRecycleViewHolder) holder, position);
    }

    @SuppressWarnings("unchecked")
    public void onBindItemHolder(BaseRecycleViewHolder holder, int position) {
        holder.bindData(getItem(position), position);
    }
}
