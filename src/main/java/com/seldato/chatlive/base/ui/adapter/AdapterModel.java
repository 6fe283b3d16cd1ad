package com.seldato.chatlive.base.ui.adapter;

import androidx.annotation.NonNull;

/**
 * The load-more row of a {@link SimpleCementAdapter}: shown while more pages are available and
 * told the state of the page being loaded.
 */
public abstract class AdapterModel<VH extends CementViewHolder> extends CementModel<VH> {

    public abstract void onLoadMoreStart(@NonNull VH holder);

    public abstract void onLoadMoreComplete(@NonNull VH holder);

    public abstract void onLoadMoreFailed(@NonNull VH holder);
}
