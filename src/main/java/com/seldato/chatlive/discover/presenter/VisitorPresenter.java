/*
 * Loads a paged user list from VisitorApi.fetchLoveMeList, using the offset the server returns.
 * refresh requests offset 0 and passes the body to the inherited handleResult. loadMore requests
 * the stored offset and passes the body to handleLoadMore. updatePaging records the returned
 * offset and derives hasMore from it. toItems first merges each entry's extra info into its user
 * info, then builds one LoveMeItemModel per user. Every request subscription is added to one
 * composite, which release clears.
 */
package com.seldato.chatlive.discover.presenter;

import android.content.Context;

import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.discover.api.VisitorApi;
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
 * 粉丝Presenter
 */
public class VisitorPresenter extends BasePagedPresenter<LoveMeItemReqBean> {

    private CompositeSubscription subscriptions = new CompositeSubscription();

    public VisitorPresenter(HomeView view, Context context) {
        super(view, context);
    }

    @Override
    public List<CementModel<?>> toItems(LoveMeItemReqBean model) {
        List<CementModel<?>> items = new ArrayList<>();
        // A null model or empty data yields no items. user_info and extra_info are dereferenced
        // unguarded, so every entry needs both.
        if (null != model && !CollectionUtils.isEmpty(model.data)) {
            for (LoveMeItemReqBean.DataInfo v : model.data) {
                // The merge mutates user_info directly; the greet and VIP values from extra_info
                // replace the ones it had.
                v.user_info.have_greet = v.extra_info.have_greet;
                v.user_info.is_vip = v.extra_info.is_vip;
                // Example: if user_info has no magnates but extra_info has, a fresh
                // MagnateInfoBean is filled with charisma and magnate. An existing
                // user_info.magnates is never replaced.
                if(v.user_info.magnates == null && v.extra_info.magnates != null) {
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
        // Yields null because initAdapter returns null, unless a subclass overrides initAdapter.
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
        // Example: an offset of 15 from the server gives hasMore true, and loadMore next requests
        // offset 15. An offset of 0 gives hasMore false. model must be non-null.
        offset = model.offset;
        hasMore = offset > 0;
    }

    @Override
    public void release() {
        // Unsubscribes pending requests; the composite can still take new ones afterwards.
        subscriptions.clear();
    }


    @Override
    public void loadMore() {
        // Requests the page at the offset that updateHasMore last stored.
        Subscription s = VisitorApi.fetchLoveMeList(offset).doOnNext(response -> {
            onLoadMoreResponse(response);
        }).subscribe(new DefaultSubscriber<HttpResponse<LoveMeItemReqBean>>("FollowMePresenter------loadMore"));

        subscriptions.add(s);
    }

    private void onLoadMoreResponse(HttpResponse<LoveMeItemReqBean> response) {
        // Only successful responses with an entity reach handleLoadMore.
        if (response.isSuccess && response.getResultEntity() != null) {
            handleLoadMore(response.getResultEntity());
        }
    }


    @Override
    public void refresh() {
        // Offset 0 means the first page.
        Subscription s = VisitorApi.fetchLoveMeList(0).doOnNext(response -> {
            handleRefresh(response);
        }).subscribe(new DefaultSubscriber<HttpResponse<LoveMeItemReqBean>>("FollowMePresenter------refreshData"));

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
