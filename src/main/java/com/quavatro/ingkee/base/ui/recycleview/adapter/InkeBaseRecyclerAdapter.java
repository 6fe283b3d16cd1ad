/*
 * Subclasses change binding by overriding onBindItemHolder; holder creation and the item list come
 * from BaseRecyclerAdapter.
 */
package com.quavatro.ingkee.base.ui.recycleview.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;

/**
 * {@link BaseRecyclerAdapter} whose binding goes through onBindItemHolder; a click on a bound
 * item view goes to the listener of setOnItemClick with the holder and its position.
 */
public class InkeBaseRecyclerAdapter<T> extends BaseRecyclerAdapter<T> {
    public interface OnItemClick {
        void onItemClick(View view, BaseRecycleViewHolder holder, int position);
    }

    private OnItemClick onItemClick;

    public InkeBaseRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder is cast without an instanceof check, so a subclass that overrides
        // onCreateViewHolder must still return BaseRecycleViewHolder or this throws
        // ClassCastException.
        onBindItemHolder((BaseRecycleViewHolder) holder, position);
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @SuppressWarnings("unchecked")
    public void onBindItemHolder(final BaseRecycleViewHolder holder, int position) {
        holder.bindData(getItem(position), position);
        // The listener is attached only if one is set at bind time; holders bound before that get
        // it when they are next bound.
        if (onItemClick != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClick != null) {
                        // The position is read when the click happens, so it follows later inserts
                        // and removals, and it can be -1 (NO_POSITION) for an item that was
                        // removed.
                        onItemClick.onItemClick(v, holder, holder.getAdapterPosition());
                    }
                }
            });
        }
    }
}
