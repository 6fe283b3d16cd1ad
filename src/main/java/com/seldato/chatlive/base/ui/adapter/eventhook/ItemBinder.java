package com.seldato.chatlive.base.ui.adapter.eventhook;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;

import java.util.List;

/**
 * A click hook for the rows whose holder is of one class: the adapter sets it on the views that
 * {@link #getClickViews} gives for each new holder of that class, and calls {@link #onClick}.
 * The hooks come under several names in the callers; each alias falls through to the next.
 */
public abstract class ItemBinder<VH extends CementViewHolder> {

    @NonNull
    private final Class<VH> holderClass;

    public ItemBinder(@NonNull Class<VH> holderClass) {
        this.holderClass = holderClass;
    }

    @NonNull
    public Class<VH> getHolderClass() {
        return holderClass;
    }

    /** What the adapter calls for a click on one of the hooked views. */
    public final void dispatchClick(@NonNull View view, @NonNull VH holder, int position, @NonNull CementModel model) {
        onClick(view, holder, position, model);
    }

    /** The views of {@code holder} that the adapter hooks. */
    @Nullable
    public final List<? extends View> clickViewsOf(@NonNull VH holder) {
        return getClickViews(holder);
    }

    protected void onClick(@NonNull View view, @NonNull VH holder, int position, @NonNull CementModel model) {
        bindItem(view, holder, position, model);
    }

    protected void bindItem(@NonNull View view, @NonNull VH holder, int position, @NonNull CementModel model) {
        bind(view, holder, position, model);
    }

    protected void bind(@NonNull View view, @NonNull VH holder, int position, @NonNull CementModel model) {
        onBindItem(view, holder, position, model);
    }

    protected void onBindItem(@NonNull View view, @NonNull VH holder, int position, @NonNull CementModel model) {
    }

    @Nullable
    protected List<? extends View> getClickViews(@NonNull VH holder) {
        return getClickTargets(holder);
    }

    @Nullable
    protected List<? extends View> getClickTargets(@NonNull VH holder) {
        return getClickableViews(holder);
    }

    @Nullable
    protected List<? extends View> getClickableViews(@NonNull VH holder) {
        return getTargetViews(holder);
    }

    @Nullable
    protected List<? extends View> getTargetViews(@NonNull VH holder) {
        return null;
    }
}
