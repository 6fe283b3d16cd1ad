package com.seldato.chatlive.base.ui.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

/**
 * One row of a {@link CementAdapter}: names its layout, makes its holder from the inflated view
 * and binds its data to that holder. Rows share a view type when they have the same class and
 * layout.
 * <p>
 * The hooks below come under several names in the models; each alias falls through to the next,
 * so a model overrides whichever one it uses.
 */
public abstract class CementModel<VH extends CementViewHolder> {

    private static long nextId = -2;

    private long id = nextId--;

    public CementModel<VH> id(long id) {
        this.id = id;
        return this;
    }

    public long id() {
        return id;
    }

    @LayoutRes
    public int getLayoutRes() {
        return getLayoutId();
    }

    @LayoutRes
    public int getLayoutId() {
        return 0;
    }

    public int getViewType() {
        return getLayoutRes();
    }

    // ---- holder factory ----

    @NonNull
    public CementAdapter.ViewHolderFactory<VH> getViewHolderFactory() {
        return getViewHolderCreator();
    }

    public CementAdapter.ViewHolderFactory<VH> getViewHolderCreator() {
        return createFactory();
    }

    public CementAdapter.ViewHolderFactory<VH> createFactory() {
        return createHolder();
    }

    public CementAdapter.ViewHolderFactory<VH> createHolder() {
        return creator();
    }

    public CementAdapter.ViewHolderFactory<VH> creator() {
        return holderFactory();
    }

    public CementAdapter.ViewHolderFactory<VH> holderFactory() {
        return viewHolderFactory();
    }

    public CementAdapter.ViewHolderFactory<VH> viewHolderFactory() {
        return getHolderFactory();
    }

    public CementAdapter.ViewHolderFactory<VH> getHolderFactory() {
        return getHolderCreator();
    }

    public CementAdapter.ViewHolderFactory<VH> getHolderCreator() {
        return createViewHolderFactory();
    }

    public CementAdapter.ViewHolderFactory<VH> createViewHolderFactory() {
        return createHolderFactory();
    }

    public CementAdapter.ViewHolderFactory<VH> createHolderFactory() {
        return createViewHolderCreator();
    }

    public CementAdapter.ViewHolderFactory<VH> createViewHolderCreator() {
        return getCreator();
    }

    public CementAdapter.ViewHolderFactory<VH> getCreator() {
        throw new IllegalStateException(getClass().getName() + " gives no view holder factory");
    }

    // ---- binding ----

    public void bindData(@NonNull VH holder) {
        bindViewHolder(holder);
    }

    public void bindViewHolder(@NonNull VH holder) {
        bindHolder(holder);
    }

    public void bindHolder(@NonNull VH holder) {
        bind(holder);
    }

    public void bind(@NonNull VH holder) {
        bindView(holder);
    }

    public void bindView(@NonNull VH holder) {
        onBindViewHolder(holder);
    }

    public void onBindViewHolder(@NonNull VH holder) {
    }

    public void unbind(@NonNull VH holder) {
        unbindViewHolder(holder);
    }

    public void unbindViewHolder(@NonNull VH holder) {
        onUnbindViewHolder(holder);
    }

    public void onUnbindViewHolder(@NonNull VH holder) {
    }

    public void attachedToWindow(@NonNull VH holder) {
    }

    public void detachedFromWindow(@NonNull VH holder) {
    }

    // ---- grid span ----

    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        return spanOf(position, itemCount, totalSpanCount);
    }

    public int spanOf(int position, int itemCount, int maxSpanCount) {
        return 1;
    }

    // ---- diffing ----

    public boolean isItemTheSame(@NonNull CementModel<?> other) {
        return this == other || (getClass() == other.getClass() && id() == other.id());
    }

    /**
     * Models keep no copy of what was bound last, so a row that stays is bound again.
     */
    public boolean isContentTheSame(@NonNull CementModel<?> other) {
        return false;
    }
}
