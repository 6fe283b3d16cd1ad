/*
 * Feeds a paged visitor list into the paging flow inherited from BasePagedPresenter. refresh asks
 * fetchVisitorList for offset 0, and loadMore asks for the stored offset. A response reaches
 * handleResult or handleLoadMore only when it succeeded and carries both a result entity and its
 * data. The base class calls back into toItems, updatePaging, cache and getCached with a
 * BaseModel, which these overrides cast to VisitorListData. Every request subscription is
 * collected so release can cancel them as one group.
 */
package com.seldato.chatlive.discover.presenter;

import android.content.Context;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.discover.bean.VisitorListBean;
import com.seldato.chatlive.discover.model.DiscoverReqModel;
import com.seldato.chatlive.discover.model.VisitorItemModel;
import com.seldato.chatlive.homehall.presenter.impl.BasePagedPresenter;
import com.seldato.chatlive.homehall.view.callback.HomeView;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class VisitorMePresenter extends BasePagedPresenter {

    /**
     * Owns every subscription started by refresh and loadMore so release can drop them together;
     * clear leaves it usable for later requests.
     */
    private CompositeSubscription subscriptions;

    @Override
    public void release() {
        subscriptions.clear();
    }

    public VisitorMePresenter(HomeView view, Context context) {
        super(view, context);
        subscriptions = new CompositeSubscription();
    }

    /**
     * Wraps each visitor entity in one VisitorItemModel, keeping server order. A visitor list that
     * CollectionUtils.isEmpty reports as empty yields a fresh empty list, but data itself must be
     * non-null.
     */
    public List<CementModel<?>> convertVisitors(VisitorListBean.VisitorListData data) {
        List<CementModel<?>> visitorMes = new ArrayList<>();
        List<UserInfoDetailEntity> users = data.visitor;
        if (CollectionUtils.isEmpty(users)) {
            return visitorMes;
        }
        for (UserInfoDetailEntity u : users) {
            VisitorItemModel visitorItemModel = new VisitorItemModel(u);
            visitorMes.add(visitorItemModel);
        }
        return visitorMes;
    }

    public void applyPage(VisitorListBean.VisitorListData data) {
        // Stores the server offset as the next page cursor: offset 20 gives hasMore true and the
        // next loadMore asks from 20, while 0 or -1 gives hasMore false. The red dot count goes to
        // the view on every page applied.
        this.offset = data.offset;
        // a non-positive offset means there are no further pages
        this.hasMore = this.offset <= 0 ? false : true;
        view.onRedDotChanged(data.red_count);
    }

    @Override
    public void updatePaging(BaseModel chatBaseModel) {
        // Casts without checking, so the base class must hand over VisitorListData; any other
        // BaseModel throws ClassCastException.
        applyPage((VisitorListBean.VisitorListData) chatBaseModel);
    }

    @Override
    public void cache(BaseModel chatBaseModel) {
        // Routes cached data to onDataLoaded, with the same cast requirement as updatePaging.
        onDataLoaded((VisitorListBean.VisitorListData) chatBaseModel);
    }

    public VisitorListBean.VisitorListData initAdapter() {
        return null;
    }

    public void onDataLoaded(VisitorListBean.VisitorListData data) {

    }

    @Override
    public List<CementModel<?>> toItems(BaseModel chatBaseModel) {
        return convertVisitors((VisitorListBean.VisitorListData) chatBaseModel);
    }

    @Override
    public BaseModel getCached() {
        return initAdapter();
    }

    @Override
    public void loadMore() {
        // Requests from the offset saved by the last applied page; the result is handled inside
        // doOnNext before DefaultSubscriber receives it.
        Subscription subscription = DiscoverReqModel.fetchVisitorList(offset).doOnNext(response -> {
            handleLoadMoreResponse(response);
        }).subscribe(new DefaultSubscriber("VisitorMePresenter--- loadMore"));

        subscriptions.add(subscription);
    }

    private void handleLoadMoreResponse(HttpResponse response) {
        // A failed response, a missing result entity or missing data ends here without any call on
        // the view.
        if (response.isSuccess()) {
            if (response.getResultEntity() != null) {
                if (((VisitorListBean) response.getResultEntity()).data != null) {
                    handleLoadMore(((VisitorListBean) response.getResultEntity()).data);
                }
            }
        }
    }

    @Override
    public void refresh() {
        // Always starts from offset 0 so the list is reloaded from its first page.
        Subscription subscription = DiscoverReqModel.fetchVisitorList(0).doOnNext(response -> {
            handleRefreshResponse(response);
        }).subscribe(new DefaultSubscriber("VisitorMePresenter----- refreshData"));

        subscriptions.add(subscription);
    }

    private void handleRefreshResponse(HttpResponse response) {
        if (response.isSuccess()) {
            if (response.getResultEntity() != null) {
                if (((VisitorListBean) response.getResultEntity()).data != null) {
                    handleResult(((VisitorListBean) response.getResultEntity()).data);
                }
            }
        }
    }
}
