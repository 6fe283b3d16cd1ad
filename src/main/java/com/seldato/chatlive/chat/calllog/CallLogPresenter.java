/*
 * Loads the paged call log and keeps a SimpleCementAdapter in step with it. refreshData fetches
 * the first page with cursor 0, and applyData replaces every row. loadMore fetches from the stored
 * nextId and appends. Both paths turn each call log entry into one CallLogItemModel through
 * buildItems. The view callback gets the adapter at construction and is told when to hide loading.
 * The optional observer learns whether the list came back empty, so the caller can switch to
 * recommendations.
 */
package com.seldato.chatlive.chat.calllog;

import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.chat.calllog.contract.CallLogUpdateListener;
import com.seldato.chatlive.chat.calllog.contract.CallLogViewCallback;
import com.seldato.chatlive.chat.calllog.api.CallLogApi;
import com.seldato.chatlive.chat.calllog.holder.CallLogItemModel;
import com.seldato.chatlive.chat.chatcontact.entity.CallLogEntity;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: CallLogPresenter
 * @Description: 通话记录
 */
public class CallLogPresenter {
    private final CallLogViewCallback view;
    /**
     * Mirror of the adapter's models. Each replace or append touches both, so they hold the same
     * rows in the same order.
     */
    private List<CementModel<?>> items = new ArrayList<>();
    private SimpleCementAdapter adapter;
    /**
     * Paging cursor taken from the last response's next_id. loadMore sends it back, while refresh
     * always starts from 0.
     */
    private int nextId;
    private CallLogUpdateListener observer;

    public CallLogPresenter(CallLogViewCallback view) {
        this.view = view;
        adapter = new SimpleCementAdapter();
        view.attachAdapter(adapter);
    }

    public void setObserver(CallLogUpdateListener observer) {
        this.observer = observer;
    }

    public void refreshData() {
        CallLogApi.loadCallLog(0)
                .doOnNext(response -> onRefreshResponse(response))
                .subscribe(new DefaultSubscriber("CallLogPresenterImpl------ refreshData"));
    }

    private void onRefreshResponse(HttpResponse response) {
        // A failed request, or a missing entity or data, only hides the loading state. The
        // observer is not told and the current rows stay.
        if (!response.isSuccess || response.getResultEntity() == null
                || ((CallLogEntity) response.getResultEntity()).data == null) {
            view.hideLoading();
            return;
        }
        this.applyData(((CallLogEntity) response.getResultEntity()).data);
    }

    public void applyData(CallLogEntity.DataBean bean) {
        // With no call log entries the rows are left untouched and the observer gets true, along
        // with the bean, so it can show recommendations.
        if (bean.call_log_list == null ||
                CollectionUtils.isEmpty(bean.call_log_list.call_log)) {
            if (observer != null) {
                observer.onItemUpdate(true, bean);
            }
            return;
        }
        this.nextId = bean.call_log_list.next_id;
        List<CementModel<?>> models = buildItems(bean.call_log_list);
        // Clearing before adding makes a refresh replace the whole list instead of appending to
        // it.
        adapter.clearModels();
        items.clear();
        adapter.addModels(models);
        items.addAll(models);
        // hash_more equal to 1 passes true to setHasMore; any other value passes false.
        adapter.setHasMore(bean.call_log_list.hash_more == 1);
        if (CollectionUtils.isEmpty(adapter.getModels())) {
            if (observer != null) {
                observer.onItemUpdate(true, bean);
            }
        } else {
            if (observer != null) {
                observer.onItemUpdate(false, bean);
            }
        }
        view.hideLoading();
    }

    public void loadMore() {
        CallLogApi.loadCallLog(nextId)
                .doOnNext(response -> onLoadMoreResponse(response))
                .subscribe(new DefaultSubscriber("CallLogPresenterImpl----- loadMore"));
    }

    private void onLoadMoreResponse(HttpResponse response) {
        if (!response.isSuccess) {
            return;
        }
        if (response.getResultEntity() == null || ((CallLogEntity) response.getResultEntity()).data == null) {
            return;
        }
        CallLogEntity.DataBean data = ((CallLogEntity) response.getResultEntity()).data;
        if (data.call_log_list == null) {
            return;
        }
        this.nextId = data.call_log_list.next_id;
        List<CementModel<?>> models = buildItems(data.call_log_list);
        adapter.addModels(models);
        items.addAll(models);
        adapter.setHasMore(data.call_log_list.hash_more == 1);
        // Unlike refresh, load-more never notifies the observer. An appended page with no rows
        // calls view.reload, and a page with rows calls view.clear.
        if (CollectionUtils.isEmpty(models)) {
            view.reload();
        } else {
            view.clear();
        }
    }

    public List<CementModel<?>> buildItems(CallLogEntity.CallLogListBean bean) {
        List<CementModel<?>> models = new ArrayList<>();
        // Requires call_log to be non-null. One model is made per entry, in server order.
        for (CallLogEntity.CallLogBean item : bean.call_log) {
            models.add(new CallLogItemModel(item));
        }
        return models;
    }
}
