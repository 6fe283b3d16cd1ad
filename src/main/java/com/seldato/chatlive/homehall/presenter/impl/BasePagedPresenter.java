/*
 * Abstract paged presenter for a HomeView. handleResult shows a successful first page and stores
 * it through cache. If the result fails, it shows the cached copy from getCached instead.
 * handleLoadMore appends later pages. Subclasses supply the conversion to rows, the paging update,
 * the caching and release. The items list holds the same rows as the adapter.
 */
package com.seldato.chatlive.homehall.presenter.impl;

import android.content.Context;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.homehall.presenter.RefreshablePresenter;
import com.seldato.chatlive.homehall.view.callback.HomeView;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePagedPresenter<T extends BaseModel> implements RefreshablePresenter {

    public HomeView view;

    public int offset;
    protected Context context;
    public SimpleCementAdapter adapter;
    private ArrayList<CementModel<?>> items = new ArrayList<>();
    public boolean hasMore;

    public BasePagedPresenter(HomeView view, Context context) {
        this.view = view;
        this.context = context;
        this.initAdapter();
    }

    /**
     * Returns the live list, not a copy, so callers see later changes.
     */
    public ArrayList<CementModel<?>> getItems() {
        return items;
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {

        adapter = new SimpleCementAdapter();
        view.bindAdapter(adapter);

    }

    /**
     * 处理接口请求结果
     */
    public void handleResult(T model) {
        // A null model takes the failure path, so it falls back to the cache.
        if (model != null && model.isSuccess()) {
            handleSuccess(model);
            this.cache(model);
        } else {
            // On failure the cached result is shown instead. The view shows its empty state only
            // when the cache is missing or unsuccessful.
            T cacheResult = getCached();
            if (cacheResult == null || !cacheResult.isSuccess()) {
                view.showEmptyView();
            } else {
                handleSuccess(cacheResult);
            }
        }
        // Runs on both the success path and the fallback path, so the refresh indicator always
        // ends.
        view.finishRefresh();
    }

    private void handleSuccess(T model) {
        // Load-more is reset before paging is updated, so a new first page can page forward again.
        view.resetLoadMore();
        updatePaging(model);
        adapter.clearModels();
        items.clear();

        //生成itemModels
        List<CementModel<?>> itemModels = toItems(model);
        items.addAll(itemModels);

        showItems(itemModels);
    }

    /**
     * 加载下一页
     */
    public void handleLoadMore(T model) {
        // The model must be non-null. A failed page resets load-more and keeps the existing rows.
        if (model.isSuccess()) {
            updatePaging(model);
            view.finishLoadMore();
            List<CementModel<?>> itemModels = toItems(model);
            items.addAll(itemModels);
            showItems(itemModels);
        } else {
            view.resetLoadMore();
        }
    }

    private void showItems(List<CementModel<?>> itemModels) {
        adapter.addModels(itemModels);
        // Checks the adapter's full contents, so an empty later page keeps earlier rows visible.
        if (CollectionUtils.isEmpty(adapter.getDataModels())) {
            view.showEmptyView();
        } else {
            view.hideEmptyView();
        }
        adapter.setHasMore(hasMore);
    }

    /**
     * 缓存数据
     */
    public abstract void cache(T model);

    public abstract T getCached();

    /**
     * 生成itemModels
     */
    public abstract List<CementModel<?>> toItems(T model);

    /**
     * 更新分页信息
     */
    public abstract void updatePaging(T model);

    public abstract void release();

    /**
     * No-op hook, overridden where banners need periodic work.
     */
    public void scheduleExposureCheck() {
    }

    /**
     * No-op hook that receives the visible position range and a start timestamp.
     */
    public void trackExposure(int firstVisibleItemPosition, int lastVisibleItemPosition, long currentTime) {
    }
}
