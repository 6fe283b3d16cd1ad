/*
 * Drives the paged guard-me list: refresh requests cursor 0 and loadMore requests the current
 * offset through GuardApi.fetchGuardMe. Successful results go to the inherited handleResult or
 * handleLoadMore. The overridden hooks receive the response's DataBean as a BaseModel and cast it
 * back, and toItems turns active and expired guards into list rows with one header per group.
 * Every request subscription is held in one composite so release can cancel any still pending.
 */
package com.seldato.chatlive.guard.presenter;

import android.content.Context;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.guard.api.GuardApi;
import com.seldato.chatlive.guard.entity.GuardDetailEntity;
import com.seldato.chatlive.guard.entity.MyGuardEntity;
import com.seldato.chatlive.guard.model.GuardMeItemModel;
import com.seldato.chatlive.homehall.presenter.impl.BasePagedPresenter;
import com.seldato.chatlive.homehall.view.callback.HomeView;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
/**
 * 守护我的列表
 */
public class GuardMePresenter extends BasePagedPresenter {

    /**
     * Holds every in-flight request; clear unsubscribes them all but leaves the composite usable,
     * so requests can be issued again after release.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public GuardMePresenter(HomeView view, Context context) {
        super(view, context);
    }

    /**
     * Always returns null, so getCached yields null as well.
     */
    public MyGuardEntity.DataBean getCachedData() {
        return null;
    }

    @Override
    public BaseModel getCached() {
        return getCachedData();
    }

    @Override
    public List toItems(BaseModel cached) {
        MyGuardEntity.DataBean data = (MyGuardEntity.DataBean) cached;
        return buildItems(data);
    }

    /**
     * data must be non-null because its lists are read directly, and every element of getItems()
     * must be a GuardMeItemModel or the cast throws. Header detection looks only at items already
     * shown. For example, when a second page brings more active guards and a type 0 header is
     * already listed, only the type 1 rows are appended.
     */
    public List<CementModel<?>> buildItems(MyGuardEntity.DataBean data) {
        List<CementModel<?>> items = new ArrayList<>();
        if (!CollectionUtils.isEmpty(data.guarding)) {
            //已存在分组头则不重复添加
            boolean typeExit = false;
            for (int i = 0; i < getItems().size(); ++i) {
                if (((GuardMeItemModel) getItems().get(i)).getGuardDetail().type == 0) {
                    typeExit = true;
                    break;
                }
            }
            if (!typeExit) {
                // Headers carry type 0 for active and 2 for expired, while rows are relabelled 1
                // and 3 below, so the header scan never mistakes a row for a header.
                GuardDetailEntity guardDetailEntity = new GuardDetailEntity(0); //装载头信息
                GuardMeItemModel itemModel = new GuardMeItemModel(guardDetailEntity, context);
                items.add(itemModel);
            }
            for (GuardDetailEntity dataModel : data.guarding) {
                if (dataModel == null) {
                    continue;
                }
                // Overwrites whatever type the server sent, changing the response entity itself.
                dataModel.type = 1;//守护中
                GuardMeItemModel itemModel = new GuardMeItemModel(dataModel, context);
                items.add(itemModel);
            }
        }
        if (!CollectionUtils.isEmpty(data.expired)) {
            //已存在分组头则不重复添加
            boolean typeExit = false;
            for (int i = 0; i < getItems().size(); ++i) {
                if (((GuardMeItemModel) getItems().get(i)).getGuardDetail().type == 2) {
                    typeExit = true;
                    break;
                }
            }
            if (!typeExit) {
                GuardDetailEntity guardDetailEntity = new GuardDetailEntity(2); //装载头信息
                GuardMeItemModel itemModel = new GuardMeItemModel(guardDetailEntity, context);
                items.add(itemModel);
            }
            for (GuardDetailEntity dataModel : data.expired) {
                if (dataModel == null) {
                    continue;
                }
                dataModel.type = 3;//过期
                GuardMeItemModel itemModel = new GuardMeItemModel(dataModel, context);
                items.add(itemModel);
            }
        }
        return items;
    }

    @Override
    public void cache(BaseModel needCache) {
        MyGuardEntity.DataBean data = (MyGuardEntity.DataBean) needCache;
        renderData(data);
    }

    public void renderData(MyGuardEntity.DataBean data) {
    }

    @Override
    public void updatePaging(BaseModel needCache) {
        MyGuardEntity.DataBean data = (MyGuardEntity.DataBean) needCache;
        updatePaging(data);
    }

    /**
     * The server's next_id becomes the next offset, and any value of 0 or less ends paging. For
     * example, next_id 20 keeps hasMore true and the next loadMore asks from 20.
     */
    public void updatePaging(MyGuardEntity.DataBean data) {
        offset = data.next_id;
        hasMore = offset > 0 ? true : false;
    }

    @Override
    public void release() {
        subscriptions.clear();
    }

    @Override
    public void loadMore() {
        // doOnNext runs the handler on each response before DefaultSubscriber sees it; the string
        // only tags that subscriber.
        Subscription subscription = GuardApi.fetchGuardMe(offset).doOnNext(response -> GuardMePresenter.this.handleMoreResult(response)).subscribe(new DefaultSubscriber("GuardMePresenter------loadMore"));

        subscriptions.add(subscription);
    }

    private void handleMoreResult(HttpResponse response) {
        // A failed response, or one without an entity, is dropped without notice, leaving both the
        // list and the paging state unchanged.
        if (response.isSuccess && response.getResultEntity() != null) {
            MyGuardEntity guardEntity = (MyGuardEntity) response.getResultEntity();
            handleLoadMore(guardEntity.data);
        }
    }

    @Override
    public void refresh() {
        // Refresh always restarts from cursor 0, whatever the current offset is.
        Subscription subscription = GuardApi.fetchGuardMe(0).doOnNext(response -> GuardMePresenter.this.handleRefreshResult(response)).subscribe(new DefaultSubscriber("GuardMePresenter------refreshData"));

        subscriptions.add(subscription);
    }

    private void handleRefreshResult(HttpResponse response) {
        if (response.isSuccess && response.getResultEntity() != null) {
            MyGuardEntity guardEntity = (MyGuardEntity) response.getResultEntity();
            handleResult(guardEntity.data);
        }
    }
}
