package com.seldato.chatlive.base.ui.adapter.listener;

import androidx.annotation.NonNull;

import com.seldato.chatlive.base.ui.adapter.CementViewHolder;

/**
 * The same click hook as {@link com.seldato.chatlive.base.ui.adapter.eventhook.ItemBinder}, under
 * the name this package's callers import.
 */
public abstract class ItemBinder<VH extends CementViewHolder> extends com.seldato.chatlive.base.ui.adapter.eventhook.ItemBinder<VH> {

    public ItemBinder(@NonNull Class<VH> holderClass) {
        super(holderClass);
    }
}
