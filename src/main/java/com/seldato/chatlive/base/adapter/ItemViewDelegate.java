package com.seldato.chatlive.base.adapter;

/**
 * Renders the items of one kind in a MultiItemTypeAdapter.
 */
public interface ItemViewDelegate<T> {
    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T item, int position);
}
