/*
 * Abstract list presenter that binds a fresh SimpleCementAdapter to its view when it is
 * constructed. It then turns results into rows, using the subclass hooks applyModel and toItems.
 * onResult replaces the whole list and appendResult adds a further page. Both paths go through
 * showItems, which updates the empty or content state, pushes hasMore to the adapter and then
 * calls the onInit hook. The items list holds the same rows as the adapter.
 */
package com.seldato.chatlive.homehall.presenter.impl;

import android.content.Context;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.homehall.view.callback.BaseListView;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListPresenter<T extends BaseModel> {

    public BaseListView view;

    public int currentPage;
    protected Context context;
    protected SimpleCementAdapter adapter;
    private ArrayList<CementModel<?>> items = new ArrayList<>();
    /**
     * Copied to the adapter by showItems, so it must be set before then, for example in
     * applyModel.
     */
    public boolean hasMore;

    /**
     * The view receives the adapter while this object is still being constructed, so setAdapter
     * must not depend on subclass state.
     */
    public BaseListPresenter(BaseListView view, Context context) {
        this.view = view;
        this.context = context;
        refreshList();
    }


    /**
     * 初始化适配器
     */
    private void refreshList() {

        adapter = new SimpleCementAdapter();
        view.setAdapter(adapter);

    }

    /**
     * 处理接口请求结果
     */
    public void onResult(T model) {
        // A null or unsuccessful model reports failure. hideLoading runs on both paths, so
        // the refresh indicator always ends.
        if (model == null || !model.isSuccess()) {
            view.onError();
        } else {
            handleSuccess(model);
        }
        view.hideLoading();
    }

    /**
     * The adapter and items are cleared before the new rows are built, so a successful result
     * replaces any earlier page instead of adding to it.
     */
    private void handleSuccess(T model) {
        view.onRefresh();
        applyModel(model);
        view.showData(model);
        adapter.clearModels();
        items.clear();

        //更新数据配置
        applyModel(model);

        //生成itemModels
        List<CementModel<?>> itemModels = toItems(model);
        items.addAll(itemModels);

        showItems(itemModels);
    }

    /**
     * 更新配置
     */
    public abstract void applyModel(T model);

    /**
     * 加载下一页
     */
    public void appendResult(T model) {
        // The model must be non-null here because it is dereferenced straight away. On a failed
        // page the rows already shown are kept.
        if (model.isSuccess()) {
            applyModel(model);
            view.onLoadMore();
            List<CementModel<?>> itemModels = toItems(model);
            items.addAll(itemModels);
            showItems(itemModels);
        } else {
            view.onLoadMoreFailed();
        }
    }

    private void showItems(List<CementModel<?>> itemModels) {
        adapter.addModels(itemModels);
        // The empty check looks at every row in the adapter, not just this batch. An empty next
        // page after earlier rows still calls onRetry.
        if (CollectionUtils.isEmpty(adapter.getDataModels())) {
            view.onEmpty();
        } else {
            view.onRetry();
        }
        adapter.setHasMore(hasMore);
        onInit();
    }

    public void onInit() {
    }

    public abstract List<CementModel<?>> toItems(T model);

}
