/*
 * Lists dynamic notification messages through the inherited paging flow of BaseListPresenter.
 * showEmpty fetches page 0 and hands the entity to onResult. refreshList fetches currentPage and
 * hands successful entities to appendResult. applyModel and toItems override the inherited list
 * hooks; they cast to DynamicMessageEntity and reach applyData for the cursor and parseItems for
 * the rows. onInit adds a bottom footer once no pages remain, and both kinds of request are kept
 * in subscriptions so hideLoading can cancel them.
 */
package com.seldato.chatlive.dynamic.presenter;

import android.content.Context;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.common.network.ObjectResponser;
import com.seldato.chatlive.dynamic.bean.DynamicMessageEntity;
import com.seldato.chatlive.dynamic.model.DynamicMessageBottomModel;
import com.seldato.chatlive.dynamic.model.DynamicMessageItemModel;
import com.seldato.chatlive.dynamic.list.DynamicListContract;
import com.seldato.chatlive.homehall.presenter.impl.BaseListPresenter;
import com.seldato.chatlive.homehall.view.callback.BaseListView;
import com.seldato.chatlive.issue.api.IssueApi;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.network.http.DefaultSubscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 动态消息P实现
 */
public class DynamicMessagePresenter extends BaseListPresenter implements DynamicListContract {

    /**
     * Holds both kinds of request so that hideLoading can cancel them.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void applyModel(BaseModel model) {
        // Any model that is not a DynamicMessageEntity fails here with ClassCastException.
        applyData((DynamicMessageEntity) model);
    }

    @Override
    public List<CementModel<?>> toItems(BaseModel model) {
        return parseItems((DynamicMessageEntity) model);
    }

    public DynamicMessagePresenter(BaseListView view, Context context) {
        super(view, context);
    }

    public List<CementModel<?>> parseItems(DynamicMessageEntity model) {
        List<CementModel<?>> items = new ArrayList<>();
        // requireNonNull throws NullPointerException when data is missing; an empty feed_msg list
        // yields an empty list, not null.
        List<DynamicMessageEntity.FeedMsgBean> dataList = Objects.requireNonNull(model.getData()).getFeed_msg();
        if (CollectionUtils.isEmpty(dataList)) {
            return items;
        }

        // Every message becomes a row, with no filtering by type.
        for (DynamicMessageEntity.FeedMsgBean dataItem :
                dataList) {
            DynamicMessageItemModel dynamicMessageItemModel =
                    new DynamicMessageItemModel(dataItem);
            items.add(dynamicMessageItemModel);
        }
        return items;
    }

    public void applyData(DynamicMessageEntity model) {
        // next_id is both the more-pages flag and the cursor: 20 gives hasMore true and
        // currentPage 20, while -1 gives false and -1.
        hasMore = Objects.requireNonNull(model.getData()).getNext_id() > -1;
            currentPage = model.getData().getNext_id();
    }

    @Override
    public void hideLoading() {
        subscriptions.clear();
    }

    @Override
    public void refreshList() {
        // Sends the cursor saved by the last applyData.
        Subscription subscription = IssueApi.IssueRequests.getDynamicMessages(this.currentPage)
                .doOnNext(this::onLoadMoreResult)
                .subscribe(new DefaultSubscriber("DynamicMessagePresenter -----loadMore"));
        subscriptions.add(subscription);
    }

    private void onLoadMoreResult(ObjectResponser result) {
        if (result == null)
            return;

        // Null, unsuccessful or entity-less results are dropped without telling the view.
        if (result.isSuccess && result.getEntity() != null)
            appendResult((BaseModel) result.getEntity());
    }

    /**
     * 第一次请求使用
     */
    @Override
    public void showEmpty() {
        // Page 0 starts from the top whatever currentPage holds.
        Subscription subscription = IssueApi.IssueRequests.getDynamicMessages(0)
                .doOnNext(this::onRefreshResult)
                .subscribe(new DefaultSubscriber("DynamicMessagePresenter -----refreshData"));
        subscriptions.add(subscription);
    }

    private void onRefreshResult(ObjectResponser result) {
        // The entity goes to onResult even when it is null or the response was unsuccessful.
        onResult((BaseModel) result.getEntity());
    }

    @Override
    public void onInit() {
        super.onInit();
        // Once paging is over and rows exist, old footers are removed first so that only one
        // bottom marker shows.
        if (!hasMore && adapter.getModels().size() > 0) {
            adapter.removeFooters();
            adapter.addFooter(new DynamicMessageBottomModel());
        }
    }

    /**
     * Does nothing here, and neither does notifyItemsChangedById.
     */
    @Override
    public void notifyItemsChanged(int uid, int relation) {
    }

    @Override
    public void notifyItemsChangedById(int uid, int relation, long dynamicId) {
    }

    @Override
    public SimpleCementAdapter getAdapter() {
        return null;
    }
}
