/*
 * Loads a paged user list from DiscoverReqModel.fetchLikeMe, driven by a server-supplied offset.
 * refresh fetches from offset 0 and hands the body to the inherited handleResult. loadMore fetches
 * from the current offset and hands the body to handleLoadMore. updatePaging stores the offset the
 * server returned, for the next loadMore. toItems copies the greeting, VIP and magnate fields from
 * each entry's extra info onto its user info, then wraps that user in a LoveMeItemModel. All
 * request subscriptions sit in one composite that release clears.
 */
package com.seldato.chatlive.discover.presenter;

import android.content.Context;

import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.discover.model.DiscoverReqModel;
import com.seldato.chatlive.discover.model.LoveMeItemModel;
import com.seldato.chatlive.discover.presenter.impl.LoveMeItemReqBean;
import com.seldato.chatlive.homehall.presenter.impl.BasePagedPresenter;
import com.seldato.chatlive.homehall.view.callback.HomeView;
import com.seldato.chatlive.userinfo.entity.MagnateInfoBean;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
/**
 * 喜欢自己
 */
public class LikeMePresenter extends BasePagedPresenter<LoveMeItemReqBean> {

    private CompositeSubscription subscriptions = new CompositeSubscription();

    public LikeMePresenter(HomeView view, Context context) {
        super(view, context);
    }

    @Override
    public List<CementModel<?>> toItems(LoveMeItemReqBean model) {
        List<CementModel<?>> items = new ArrayList<>();
        // A null model or empty data gives an empty list. Each entry must have a non-null
        // user_info and extra_info, since both are read without checks.
        if (null != model && !CollectionUtils.isEmpty(model.data)) {
            for (LoveMeItemReqBean.DataInfo v : model.data) {
                // user_info is changed in place, so these flags from extra_info overwrite whatever
                // user_info held.
                v.user_info.have_greet = v.extra_info.have_greet;
                v.user_info.is_vip = v.extra_info.is_vip;
                // Example: if user_info.magnates is null and extra_info.magnates is set, a new
                // MagnateInfoBean takes its charisma and magnate. If user_info already has
                // magnates, it is kept unchanged.
                if (v.user_info.magnates == null && v.extra_info.magnates != null) {
                    MagnateInfoBean mag = new MagnateInfoBean();
                    mag.charisma = v.extra_info.magnates.charisma;
                    mag.magnate = v.extra_info.magnates.magnate;
                    v.user_info.magnates = mag;
                }
                items.add(new LoveMeItemModel(v.user_info));
            }
        }
        return items;
    }

    @Override
    public LoveMeItemReqBean getCached() {
        // initAdapter returns null, so no cached page exists unless a subclass overrides it.
        return initAdapter();
    }

    @Override
    public void cache(LoveMeItemReqBean model) {
        onLoaded(model);
    }

    @Override
    public void updatePaging(LoveMeItemReqBean model) {
        updateHasMore(model);
    }

    public void updateHasMore(LoveMeItemReqBean model) {
        // Example: a response offset of 20 sets hasMore to true, and the next loadMore asks for
        // offset 20. An offset of 0 sets hasMore to false. model must be non-null.
        offset = model.offset;
        hasMore = offset > 0;
    }

    @Override
    public void release() {
        // Cancels pending fetches; the composite stays usable for later calls.
        subscriptions.clear();
    }


    @Override
    public void loadMore() {
        // Fetches from the offset that updateHasMore last stored.
        Subscription s = DiscoverReqModel.fetchLikeMe(offset).doOnNext(response -> {
            onLoadMoreResponse(response);
        }).subscribe(new DefaultSubscriber<HttpResponse<LoveMeItemReqBean>>("LikeMePresenter------loadMore"));

        subscriptions.add(s);
    }

    private void onLoadMoreResponse(HttpResponse<LoveMeItemReqBean> response) {
        // Failed responses, or those with no entity, are not passed to handleLoadMore.
        if (response.isSuccess && response.getResultEntity() != null) {
            handleLoadMore(response.getResultEntity());
        }
    }


    @Override
    public void refresh() {
        // Offset 0 requests the first page.
        Subscription s = DiscoverReqModel.fetchLikeMe(0).doOnNext(response -> {
            handleRefresh(response);
        }).subscribe(new DefaultSubscriber<HttpResponse<LoveMeItemReqBean>>("LikeMePresenter------refreshData"));

        subscriptions.add(s);
    }

    private void handleRefresh(HttpResponse<LoveMeItemReqBean> response) {
        if (response.isSuccess && response.getResultEntity() != null) {
            handleResult(response.getResultEntity());
        }
    }

    public void onLoaded(LoveMeItemReqBean model) {
    }

    public LoveMeItemReqBean initAdapter() {
        return null;
    }
}
