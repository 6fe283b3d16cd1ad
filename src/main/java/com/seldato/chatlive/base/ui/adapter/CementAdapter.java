/*
 * Holds the rows as one list of models and drives a RecyclerView from it. getItemViewType maps
 * each model to a view type index. onCreateViewHolder inflates the layout of the model stored for
 * that type, asks that model for a holder, and wires the row click, the long click and each
 * registered hook whose holder class matches. Binding, recycling and window attach and detach go
 * to the holder and the model bound to it. replaceModels changes the list by diffing old against
 * new, and the span lookup asks each model how many grid columns it takes.
 */
package com.seldato.chatlive.base.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldato.chatlive.base.ui.adapter.eventhook.ItemBinder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * RecyclerView adapter over a list of {@link CementModel}s: each model names its layout and makes
 * its own holder, the adapter inflates, binds, and routes clicks to the item listeners and to the
 * click hooks ({@link ItemBinder}) registered for a holder class.
 */
public class CementAdapter extends RecyclerView.Adapter<CementViewHolder> {

    /** Makes the holder of a model from its inflated layout. */
    public interface ViewHolderFactory<VH extends CementViewHolder> {
        @NonNull
        VH create(@NonNull View view);
    }

    public interface IViewHolderCreator<VH extends CementViewHolder> extends ViewHolderFactory<VH> {
    }

    public interface OnItemClickListener {
        void onClick(@NonNull View view, @NonNull CementViewHolder holder, int position, @NonNull CementModel<?> model);
    }

    public interface OnItemLongClickListener {
        boolean onLongClick(@NonNull View view, @NonNull CementViewHolder holder, int position, @NonNull CementModel<?> model);
    }

    /**
     * Rows in display order; changing this list outside replaceModels would leave the view without
     * notifications.
     */
    protected final List<CementModel<?>> models = new ArrayList<>();
    /** One model of each view type, which is the index in this list. */
    private final List<CementModel<?>> typeModels = new ArrayList<>();
    private final List<ItemBinder<?>> itemBinders = new ArrayList<>();

    @Nullable
    private OnItemClickListener onItemClickListener;
    @Nullable
    private OnItemLongClickListener onItemLongClickListener;

    /**
     * Not read from the grid: setSpanCount must match the GridLayoutManager's span count so models
     * are told the right total.
     */
    private int spanCount = 1;
    private final GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            // Positions outside the list get one column instead of failing in models.get.
            if (position < 0 || position >= models.size()) {
                return 1;
            }
            return models.get(position).getSpanSize(spanCount, position, getItemCount());
        }
    };

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public int getItemViewType(int position) {
        CementModel<?> model = models.get(position);
        // Linear search: two models share a type when both their class and getViewType agree. For
        // example, two instances of one class with layout A, plus one with layout B, give types 0
        // and 1.
        for (int i = 0; i < typeModels.size(); i++) {
            CementModel<?> known = typeModels.get(i);
            if (known.getClass() == model.getClass() && known.getViewType() == model.getViewType()) {
                return i;
            }
        }
        // The first model of a new kind is stored, and its index becomes the type. The list never
        // shrinks, and this stored instance is the one later asked for the layout and holder
        // factory, so every model of a type must accept holders made by it.
        typeModels.add(model);
        return typeModels.size() - 1;
    }

    @NonNull
    @Override
    public CementViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType indexes typeModels, which getItemViewType has already filled for this position.
        CementModel<?> model = typeModels.get(viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(model.getLayoutRes(), parent, false);
        final CementViewHolder holder = model.getViewHolderFactory().create(view);
        view.setOnClickListener(v -> {
            // The position is read at click time, not at creation, because the holder is reused
            // for other rows. getModel returns null for NO_POSITION (-1), so such a click is
            // dropped.
            int position = holder.getAdapterPosition();
            CementModel<?> m = getModel(position);
            if (onItemClickListener != null && m != null) {
                onItemClickListener.onClick(v, holder, position, m);
            }
        });
        view.setOnLongClickListener(v -> {
            int position = holder.getAdapterPosition();
            CementModel<?> m = getModel(position);
            // False when no listener or model exists, so the long press counts as not consumed.
            return onItemLongClickListener != null && m != null
                    && onItemLongClickListener.onLongClick(v, holder, position, m);
        });
        // Hooks are set after the row listener, so a hook whose click views include the row's root
        // view replaces the row click.
        for (ItemBinder<?> binder : itemBinders) {
            hook(binder, holder);
        }
        return holder;
    }

    @SuppressWarnings("unchecked")
    private <VH extends CementViewHolder> void hook(final ItemBinder<VH> binder, CementViewHolder holder) {
        // Hooks for other holder classes are skipped, which is what makes the cast below hold.
        if (!binder.getHolderClass().isInstance(holder)) {
            return;
        }
        final VH typed = (VH) holder;
        List<? extends View> views = binder.clickViewsOf(typed);
        // A hook that returns no list leaves the holder untouched; null entries in a list are
        // skipped below.
        if (views == null) {
            return;
        }
        for (View target : views) {
            if (target == null) {
                continue;
            }
            target.setOnClickListener(v -> {
                int position = typed.getAdapterPosition();
                CementModel<?> m = getModel(position);
                if (m != null) {
                    binder.dispatchClick(v, typed, position, m);
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CementViewHolder holder, int position) {
        // Binding goes through the holder so it records the model for the later unbind, attach and
        // detach calls.
        holder.bind(models.get(position));
    }

    @Override
    public void onViewRecycled(@NonNull CementViewHolder holder) {
        // Lets the model release what it bound before the holder shows another row.
        holder.unbind();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewAttachedToWindow(@NonNull CementViewHolder holder) {
        if (holder.model != null) {
            holder.model.attachedToWindow(holder);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewDetachedFromWindow(@NonNull CementViewHolder holder) {
        if (holder.model != null) {
            holder.model.detachedFromWindow(holder);
        }
    }

    // ---- listeners and hooks ----

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(@Nullable OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    /** Hooks set after holders exist reach only the holders made from then on. */
    public void addEventHook(@NonNull ItemBinder<?> binder) {
        itemBinders.add(binder);
    }

    /**
     * These aliases all add to the same list as addEventHook.
     */
    public void addItemBinder(@NonNull ItemBinder<?> binder) {
        addEventHook(binder);
    }

    public void addViewHolderBinder(@NonNull ItemBinder<?> binder) {
        addEventHook(binder);
    }

    public void registerBinder(@NonNull ItemBinder<?> binder) {
        addEventHook(binder);
    }

    public void addBinder(@NonNull ItemBinder<?> binder) {
        addEventHook(binder);
    }

    // ---- models ----

    @NonNull
    public List<CementModel<?>> getModels() {
        // A read-only view over the live list, so it reflects later replacements.
        return Collections.unmodifiableList(models);
    }

    @Nullable
    public CementModel<?> getModel(int position) {
        return position >= 0 && position < models.size() ? models.get(position) : null;
    }

    public int indexOf(@NonNull CementModel<?> model) {
        return models.indexOf(model);
    }

    /**
     * Finds the row with equals and does nothing when the model is not shown.
     */
    public void notifyModelChanged(@NonNull CementModel<?> model) {
        int index = models.indexOf(model);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    /**
     * Replaces the shown models with {@code newModels}, telling the view only what changed:
     * rows whose model {@link CementModel#isItemTheSame} one of the old ones stay (and move),
     * the others are inserted or removed.
     */
    protected void replaceModels(@NonNull Collection<? extends CementModel<?>> newModels) {
        // The old rows are copied because models is cleared before the updates are dispatched. The
        // new collection is copied so the caller's later changes to it do not reach the adapter.
        final List<CementModel<?>> oldList = new ArrayList<>(models);
        final List<CementModel<?>> newList = new ArrayList<>(newModels);
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldList.size();
            }

            @Override
            public int getNewListSize() {
                return newList.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                return oldList.get(oldPosition).isItemTheSame(newList.get(newPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                // isContentTheSame is false by default, so every row the diff keeps is also
                // reported as changed and bound again.
                return oldList.get(oldPosition).isContentTheSame(newList.get(newPosition));
            }
        });
        // models must already hold the new rows when the notify calls go out, since RecyclerView
        // reads the adapter to match them.
        models.clear();
        models.addAll(newList);
        result.dispatchUpdatesTo(this);
    }

    // ---- grid ----

    public void setSpanCount(int spanCount) {
        // Does not notify or lay out again; the new value is used the next time a span is looked
        // up.
        this.spanCount = spanCount;
    }

    public int getSpanCount() {
        return spanCount;
    }

    @NonNull
    public GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        return spanSizeLookup;
    }
}
