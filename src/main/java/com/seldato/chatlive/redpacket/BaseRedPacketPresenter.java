/*
 * Drives a red packet list page. A loaded result is checked and handed to the subclass through
 * bindModel. It is then turned into list models by createItems and shown through one adapter,
 * which is created at construction and given to the view. The view is told to show loading, error,
 * empty or content, and hideLoading runs after every result. items keeps a copy of the last list
 * shown.
 */
package com.seldato.chatlive.redpacket;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包页面的presenter基类
 */
public abstract class BaseRedPacketPresenter<T extends BaseModel>
        implements RedPacketPresenter {

    protected RedPacketView view;
    public SimpleCementAdapter adapter;
    public ArrayList<CementModel<?>> items = new ArrayList<>();
    public rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();
    public int page;
    public boolean hasMore;

    /**
     * The adapter is built and passed to view.setAdapter inside the constructor, so the view must
     * be ready to accept it before the presenter is fully constructed.
     */
    public BaseRedPacketPresenter(RedPacketView view) {
        this.view = view;

        initAdapter();
    }

    private void initAdapter() {
        adapter = new SimpleCementAdapter();
        view.setAdapter(adapter);
    }

    /**
     * A null result counts as a failure and leads to showError. On success the list is rebuilt
     * first, and hideLoading ends the call in both cases.
     */
    public void onDataLoaded(T t) {
        if (t != null && t.isSuccess()) {
            applyModel(t);
        } else {
            view.showError();
        }
        view.hideLoading();
    }

    private void applyModel(T t) {
        view.showLoading();
        bindModel(t);

        adapter.reset();
        items.clear();
        adapter.clearModels();
        List<CementModel<?>> itemModels = createItems(t);
        if (itemModels != null) {
            items.addAll(itemModels);
        }
        showItems(itemModels);
    }

    private void showItems(List<CementModel<?>> itemModels) {
        if (itemModels != null) {
            adapter.addModels(itemModels);
        }

        // The adapter's models are checked after adding, so a null or empty createItems result
        // leads to showEmpty. hasMore must be set before this point to take effect, for example in
        // bindModel, which runs first.
        if (CollectionUtils.isEmpty(adapter.getModels())) {
            view.showEmpty();
        } else {
            view.showContent();
        }
        adapter.setHasMore(hasMore);

    }

    public abstract void bindModel(T t);

    public abstract List<CementModel<?>> createItems(T model);

}
