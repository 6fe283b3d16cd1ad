/*
 * Shows recommended users in place of an empty call log, using the same call log request as the
 * main list with cursor 0. applyData rebuilds the adapter from recommend_user through buildItems.
 * It then tells the observer whether the call log itself is empty, so the owner can decide which
 * list to show. There is no paging here.
 */
package com.seldato.chatlive.chat.calllog;

import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.chat.calllog.contract.CallLogUpdateListener;
import com.seldato.chatlive.chat.calllog.contract.CallLogViewCallback;
import com.seldato.chatlive.chat.calllog.api.CallLogApi;
import com.seldato.chatlive.chat.calllog.holder.CallLogRecommendItemModel;
import com.seldato.chatlive.chat.chatcontact.entity.CallLogEntity;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: CallLogRecommendPresenter
 * @Description: 通话记录
 */
public class CallLogRecommendPresenter {
    private final CallLogViewCallback view;
    private List<CementModel<?>> items = new ArrayList<>();
    private SimpleCementAdapter adapter;
    private CallLogUpdateListener observer;

    public CallLogRecommendPresenter(CallLogViewCallback view) {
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
                .subscribe(new DefaultSubscriber("CallLogRecommendPresenterImpl------ refreshData"));
    }

    private void onRefreshResponse(HttpResponse response) {
        // Same guard as the main call log presenter: failure or missing data only hides loading.
        if (!response.isSuccess || response.getResultEntity() == null
                || ((CallLogEntity) response.getResultEntity()).data == null) {
            view.hideLoading();
            return;
        }
        this.applyData(((CallLogEntity) response.getResultEntity()).data);
    }

    public void applyData(CallLogEntity.DataBean bean) {
        // Without a recommend_user list nothing is rebuilt, the observer is not called and loading
        // is not hidden.
        if (bean.recommend_user == null) {
            return;
        }
        List<CementModel<?>> models = buildItems(bean.recommend_user);
        adapter.clearModels();
        items.clear();
        adapter.addModels(models);
        items.addAll(models);

        // The flag describes the call log, not the recommendations. It is true when call_log_list
        // or its entries are empty, and false when real records exist.
        if (bean.call_log_list == null
                || CollectionUtils.isEmpty(bean.call_log_list.call_log)) {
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

    public List<CementModel<?>> buildItems(List<UserInfoDetailEntity> list) {
        List<CementModel<?>> models = new ArrayList<>();
        // Every user gets true except the last, which gets false. For three users the flags are
        // true, true, false, and an empty list yields no models.
        for (int i = 0; i < list.size(); i++) {
            UserInfoDetailEntity item = list.get(i);
            if (i == list.size() - 1) {
                models.add(new CallLogRecommendItemModel(item, false));
            } else {
                models.add(new CallLogRecommendItemModel(item, true));
            }

        }
        return models;
    }
}
