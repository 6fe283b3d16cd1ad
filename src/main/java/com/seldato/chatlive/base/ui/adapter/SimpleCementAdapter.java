/*
 * Keeps headers, data and footers in separate lists, plus an optional empty model and load-more
 * model. refresh rebuilds the single shown list from them and runs the diff, and each mutator
 * calls it. The load-more row appears when hasMore is set and a load-more model exists. Its state
 * is held in loadMoreState and reaches the row through onBindViewHolder, triggered by
 * notifyModelChanged. The many alias methods lead to a few: addDataList, updateDataList, clearData
 * and removeModel.
 */
package com.seldato.chatlive.base.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * A {@link CementAdapter} whose rows are, in order: headers, the data models (or the empty model
 * when there is no data), footers, and the load-more model while {@link #setHasMore more pages}
 * are available. Every change goes through the diff in {@link #replaceModels}.
 */
public class SimpleCementAdapter extends CementAdapter {

    /**
     * IDLE makes no call on the row; LOADING, COMPLETE and FAILED map to onLoadMoreStart,
     * onLoadMoreComplete and onLoadMoreFailed.
     */
    public static final int LOAD_MORE_IDLE = 0;
    public static final int LOAD_MORE_LOADING = 1;
    public static final int LOAD_MORE_COMPLETE = 2;
    public static final int LOAD_MORE_FAILED = 3;

    private final List<CementModel<?>> headers = new ArrayList<>();
    private final List<CementModel<?>> dataList = new ArrayList<>();
    private final List<CementModel<?>> footers = new ArrayList<>();
    @Nullable
    private CementModel<?> emptyModel;
    @Nullable
    private AdapterModel<?> loadMoreModel;
    private boolean hasMore;
    /**
     * refresh leaves this alone; setLoadMoreState and reset are what change it.
     */
    private int loadMoreState = LOAD_MORE_IDLE;

    /** Lays the sections out again; rows that stay are bound again. */
    public void refresh() {
        List<CementModel<?>> all = new ArrayList<>(headers);
        // The empty model stands where the data would be, after the headers, when the data list is
        // empty. With no data, one header and one footer, the rows are header, empty, footer.
        if (dataList.isEmpty() && emptyModel != null) {
            all.add(emptyModel);
        }
        all.addAll(dataList);
        all.addAll(footers);
        // Both conditions are needed: a model without hasMore, or hasMore without a model, leaves
        // the row out.
        if (hasMore && loadMoreModel != null) {
            all.add(loadMoreModel);
        }
        replaceModels(all);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void onBindViewHolder(@NonNull CementViewHolder holder, int position) {
        // The model binds first, and the load-more callback then runs on the same holder to show
        // the current state.
        super.onBindViewHolder(holder, position);
        CementModel<?> model = models.get(position);
        // Compared by identity with the current load-more model.
        if (model == loadMoreModel) {
            // The raw type lets the base holder reach the model's typed callbacks.
            AdapterModel footer = loadMoreModel;
            if (loadMoreState == LOAD_MORE_LOADING) {
                footer.onLoadMoreStart(holder);
            } else if (loadMoreState == LOAD_MORE_FAILED) {
                footer.onLoadMoreFailed(holder);
            } else if (loadMoreState == LOAD_MORE_COMPLETE) {
                footer.onLoadMoreComplete(holder);
            }
        }
    }

    // ---- data ----

    @NonNull
    public List<CementModel<?>> getDataList() {
        return Collections.unmodifiableList(dataList);
    }

    @NonNull
    public List<CementModel<?>> getDataModels() {
        return getDataList();
    }

    @NonNull
    public List<CementModel<?>> getData() {
        return getDataList();
    }

    public void addDataList(@Nullable Collection<? extends CementModel<?>> list) {
        if (list != null) {
            // A null list adds nothing but still refreshes, which is how clearData updates the
            // view after emptying the list.
            dataList.addAll(list);
        }
        refresh();
    }

    public void addModels(@Nullable Collection<? extends CementModel<?>> list) {
        addDataList(list);
    }

    public void addAll(@Nullable Collection<? extends CementModel<?>> list) {
        addDataList(list);
    }

    public void appendDataList(@Nullable Collection<? extends CementModel<?>> list) {
        addDataList(list);
    }

    public void addModel(@NonNull CementModel<?> model) {
        addDataList(Collections.singletonList(model));
    }

    public void updateDataList(@Nullable Collection<? extends CementModel<?>> list) {
        // Clearing and then adding means one refresh and one diff cover the whole replacement.
        dataList.clear();
        addDataList(list);
    }

    public void setModels(@Nullable Collection<? extends CementModel<?>> list) {
        updateDataList(list);
    }

    public void setDataList(@Nullable Collection<? extends CementModel<?>> list) {
        updateDataList(list);
    }

    public void setItems(@Nullable Collection<? extends CementModel<?>> list) {
        updateDataList(list);
    }

    public void updateModels(@Nullable Collection<? extends CementModel<?>> list) {
        updateDataList(list);
    }

    public void clearData() {
        updateDataList(null);
    }

    public void clearModels() {
        clearData();
    }

    public void removeAllModels() {
        clearData();
    }

    public void clear() {
        clearData();
    }

    public void removeModel(@NonNull CementModel<?> model) {
        // Data is tried first, then headers, then footers, and removal stops at the first list
        // that had the model. When none has it, no refresh runs. The empty and load-more models
        // are not in these lists.
        if (dataList.remove(model) || headers.remove(model) || footers.remove(model)) {
            refresh();
        }
    }

    public void remove(@NonNull CementModel<?> model) {
        removeModel(model);
    }

    public void setEmptyModel(@Nullable CementModel<?> emptyModel) {
        this.emptyModel = emptyModel;
        refresh();
    }

    // ---- headers and footers ----

    @NonNull
    public List<CementModel<?>> getHeaders() {
        return Collections.unmodifiableList(headers);
    }

    public void addHeader(@NonNull CementModel<?> model) {
        headers.add(model);
        refresh();
    }

    public void removeAllHeaders() {
        headers.clear();
        refresh();
    }

    public void addFooter(@NonNull CementModel<?> model) {
        footers.add(model);
        refresh();
    }

    public void addFooterModel(@NonNull CementModel<?> model) {
        addFooter(model);
    }

    public void removeAllFooters() {
        footers.clear();
        refresh();
    }

    public void removeFooters() {
        removeAllFooters();
    }

    // ---- load more ----

    public void setLoadMoreModel(@Nullable AdapterModel<?> loadMoreModel) {
        this.loadMoreModel = loadMoreModel;
        refresh();
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        refresh();
    }

    public boolean hasMore() {
        return hasMore && loadMoreModel != null;
    }

    public int getLoadMoreState() {
        return loadMoreState;
    }

    /** Shows {@code state} on the load-more row. */
    public void setLoadMoreState(int state) {
        // Stored even without a load-more model, so a model set later shows it when it is first
        // bound.
        loadMoreState = state;
        if (loadMoreModel != null) {
            // Rebinding the row is what delivers the state, through onBindViewHolder.
            notifyModelChanged(loadMoreModel);
        }
    }

    public void reset() {
        // Changes the state without notifying, so the row keeps showing the old state until it is
        // next bound.
        loadMoreState = LOAD_MORE_IDLE;
    }

    /** Position of the item a grid lets span two columns: no model here is wide, so none (-1). */
    public int getWideItemPosition() {
        return -1;
    }
}
