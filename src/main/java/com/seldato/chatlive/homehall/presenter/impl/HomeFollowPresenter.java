/*
 * Presenter for the paged list of followed users. refresh() always requests offset 0, and
 * loadMore() requests the offset saved by the last updatePaging(). Each response goes to the base
 * class through handleResult or handleLoadMore. The BaseModel hooks cast to HomeFollowListBean and
 * forward to the typed methods below. The cached list lives in the default Pickle under one key,
 * and every fetch subscription is collected so that release() can cancel it.
 */
package com.seldato.chatlive.homehall.presenter.impl;

import android.content.Context;
import android.view.View;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.common.storage.Pickles;
import com.seldato.chatlive.homehall.bean.HomeFollowListBean;
import com.seldato.chatlive.homehall.bean.UserBean;
import com.seldato.chatlive.homehall.model.HomeFollowItemModel;
import com.seldato.chatlive.homehall.model.datamodel.HomeFollowDataModel;
import com.seldato.chatlive.homehall.view.callback.HomeView;
import com.seldato.chatlive.userinfo.entity.MagnateInfoBean;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class HomeFollowPresenter extends BasePagedPresenter {

    public static ChangeQuickRedirect patchRedirect;
    /**
     * Collects the refresh and load-more subscriptions; clear() in release() unsubscribes them and
     * leaves the composite usable for later requests.
     */
    private rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();

    public HomeFollowPresenter(HomeView view, Context context) {
        super(view, context);
    }


    public List<CementModel<?>> buildItems(HomeFollowListBean homeFollowListBeanList) {
        // When PatchProxy reports the call as supported, its result is returned in place of the
        // body below; every guarded method here follows the same shape.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{homeFollowListBeanList}, this, patchRedirect, false, 6259,
                new Class[]{HomeFollowListBean.class}, List.class);
        if (patchResult.isSupported) {
            return (List) patchResult.result;
        }

        List<CementModel<?>> items = new ArrayList<>();

        // The bean's data, and each record's user_info and extra_info, must be non-null here.
        for (UserBean rec : homeFollowListBeanList.data) {
            // Overwrites the flags on user_info with those from extra_info, which changes the
            // passed bean in place.
            rec.user_info.is_vip = rec.extra_info.is_vip;
            rec.user_info.have_greet = rec.extra_info.have_greet;
            // Fall back to the magnate info carried in the extra info
            if (null == rec.user_info.magnates && rec.extra_info.magnates != null) {
                // Only charisma and magnate are copied, and a user_info that already has magnates
                // keeps its own.
                MagnateInfoBean bean = new MagnateInfoBean();
                bean.charisma = rec.extra_info.magnates.charisma;
                bean.magnate = rec.extra_info.magnates.magnate;
                rec.user_info.magnates = bean;
            }
            items.add(new HomeFollowItemModel(rec, context));
        }
        return items;
    }

    @Override
    public BaseModel getCached() {
        return initAdapter();
    }

    @Override
    public List toItems(BaseModel model) {
        return buildItems((HomeFollowListBean) model);
    }

    @Override
    public void cache(BaseModel model) {
        cacheList((HomeFollowListBean) model);
    }

    @Override
    public void updatePaging(BaseModel model) {
        updatePaging((HomeFollowListBean) model);
    }

    public HomeFollowListBean initAdapter() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6260, new Class[0],
                HomeFollowListBean.class);
        if (patchResult.isSupported) {
            return (HomeFollowListBean) patchResult.result;
        }
        // Reads back what cacheList stored, so the key here must match the key used there.
        return Pickles.getDefaultPickle().get("reqHomeFollowCacheData", HomeFollowListBean.class);
    }

    public void cacheList(HomeFollowListBean reqs) {
        if (PatchProxy.proxy(new Object[]{reqs}, this, patchRedirect, false, 6261, new Class[]{HomeFollowListBean.class},
                Void.class).isSupported) {
            return;
        }
        // The write is subscribed with a DefaultSubscriber tagged with the key. It is not added to
        // subscriptions, so release() does not cancel it.
        Pickles.getDefaultPickle().put("reqHomeFollowCacheData", reqs).subscribe(new DefaultSubscriber("reqHomeFollowCacheData"));
    }

    public void updatePaging(HomeFollowListBean paging) {
        // The server offset doubles as the more-pages flag. For example, offset 20 gives hasMore
        // true and the next loadMore requests offset 20, while offset 0 gives hasMore false.
        hasMore = paging.offset > 0;
        offset = paging.offset;
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6262, new Class[0], Void.class).isSupported) {
            return;
        }
        subscriptions.clear();
    }

    @Override
    public void refresh() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6263, new Class[0], Void.class).isSupported) {
            return;
        }

        // Casts the HomeView to View to get a Context, so the view passed to the constructor must
        // also be an Android View.
        Subscription subscription = HomeFollowDataModel.fetchFollowList(((View) view).getContext(), 0).doOnNext(new Action1<HttpResponse>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void call(HttpResponse httpResponse) {
                onRefreshResponse(httpResponse);
            }

            public void onRefreshResponse(HttpResponse<HomeFollowListBean> httpResponse) {
                if (PatchProxy.proxy(new Object[]{httpResponse}, this, patchRedirect, false, 6288,
                        new Class[]{HttpResponse.class}, Void.class).isSupported) {
                    return;
                }
                // A null response ends the callback without notifying the view.
                if (httpResponse == null) {
                    return;
                }
                HomeFollowListBean result = httpResponse.getResultEntity();
                // Unlike loadMore, refresh passes the entity to handleResult without checking it
                // for null.
                handleResult(result);
            }
        }).subscribe(new DefaultSubscriber("HomeFollowPresenter -----refreshData"));

        subscriptions.add(subscription);

    }

    @Override
    public void loadMore() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6264, new Class[0], Void.class).isSupported) {
            return;
        }
        // Uses the offset stored by the most recent updatePaging call.
        Subscription subscription = HomeFollowDataModel.fetchFollowList(((View) view).getContext(), offset).doOnNext(new Action1<HttpResponse>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void call(HttpResponse httpResponse) {
                onLoadMoreResponse(httpResponse);
            }

            public void onLoadMoreResponse(HttpResponse<HomeFollowListBean> httpResponse) {
                if (PatchProxy.proxy(new Object[]{httpResponse}, this, patchRedirect, false, 6197,
                        new Class[]{HttpResponse.class}, Void.class).isSupported) {
                    return;
                }
                if (httpResponse == null) {
                    return;
                }
                HomeFollowListBean result = httpResponse.getResultEntity();
                // A missing entity or missing data list resets the view's load-more state instead
                // of appending a page.
                if (result == null || result.data == null) {
                    view.resetLoadMore();
                    return;
                }
                handleLoadMore(result);
            }
        }).subscribe(new DefaultSubscriber("HomeFollowPresenter -----loadMore"));

        subscriptions.add(subscription);

    }

}
