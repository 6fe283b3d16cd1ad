package com.quavatro.ingkee.base.ui.recycleview.helper;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A holder that binds one item of type T; bindData runs bind unless a subclass overrides it. */
public class BaseRecycleViewHolder<T> extends RecyclerView.ViewHolder {
    public BaseRecycleViewHolder(View itemView) {
        super(itemView);
    }

    /** The view with this id inside the item view, or null. */
    public View findView(int id) {
        return itemView.findViewById(id);
    }

    public void bindData(T data, int position) {
        bind(data, position);
    }

    public void bind(T data, int position) {
    }
}
