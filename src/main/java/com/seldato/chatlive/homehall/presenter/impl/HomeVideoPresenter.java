/*
 * Runs the video tab as a paged list that shows one HomeVideoItemModel per user in the response,
 * with no strip or banner. refresh sends a tab-show tracking event and then fetches offset 0 into
 * the inherited handleResult. loadMore fetches from the offset that updatePaging stored and passes
 * the result to handleLoadMore. The last response is cached under its own storage key, and all
 * request subscriptions share one CompositeSubscription that release clears.
 */
package com.seldato.chatlive.homehall.presenter.impl;

import android.content.Context;
import android.view.View;

import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.common.storage.Pickles;
import com.seldato.chatlive.common.track.TrackVidioTabShow;
import com.seldato.chatlive.homehall.bean.HomeVideoListBean;
import com.seldato.chatlive.homehall.bean.UserBean;
import com.seldato.chatlive.homehall.model.HomeVideoItemModel;
import com.seldato.chatlive.homehall.model.datamodel.HomeVideoDataModel;
import com.seldato.chatlive.homehall.view.callback.HomeView;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.tracker.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 视频首页
 */
public class HomeVideoPresenter extends BasePagedPresenter<HomeVideoListBean> {

    /**
     * Robust hook read by each PatchProxy.proxy call; while it carries no patch, the methods run
     * their own bodies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Collects the refresh and loadMore subscriptions; clear cancels them and leaves the composite
     * reusable.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public HomeVideoPresenter(HomeView view, Context context) {
        super(view, context);
    }

    /**
     * 解析json成视图
     *
     * @param videoListBean 数据源
     * @return 视图list
     */
    @Override
    public List<CementModel<?>> toItems(HomeVideoListBean videoListBean) {
        // When a Robust patch is present, its list replaces the mapping below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{videoListBean}, this, changeQuickRedirect, false, 6227, new Class[]{HomeVideoListBean.class}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }

        //集合
        List<CementModel<?>> adapterList = new ArrayList<>();

        // Rows map one to one from data, keeping server order; each model gets the user and the
        // context.
        for (UserBean bean : videoListBean.data) {
            adapterList.add(new HomeVideoItemModel(bean, context));
        }
        return adapterList;
    }

    /**
     * 获取缓存数据
     */
    @Override
    public HomeVideoListBean getCached() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6228, new Class[0], HomeVideoListBean.class);
        if (proxy.isSupported) {
            return (HomeVideoListBean) proxy.result;
        }
        // The key must match the one cache writes, or this never returns the stored response.
        return Pickles.getDefaultPickle().get("reqVideoCacheData", HomeVideoListBean.class);
    }


    /**
     * 保存缓存
     */
    @Override
    public void cache(HomeVideoListBean videoListBean) {
        if (PatchProxy.proxy(new Object[]{videoListBean}, this, changeQuickRedirect, false, 6229, new Class[]{HomeVideoListBean.class}, Void.class).isSupported) {
            return;
        }
        // The write has its own subscriber and is not kept in subscriptions, so release does not
        // stop it.
        Pickles.getDefaultPickle().put("reqVideoCacheData", videoListBean)
                .subscribe(new DefaultSubscriber("reqVideoCacheData"));
    }

    /**
     * 更新offset,hasMore
     */
    @Override
    public void updatePaging(HomeVideoListBean videoListBean) {
        // Stores the state that the next loadMore uses as its request offset.
        hasMore = videoListBean.has_more;
        offset = videoListBean.offset;
    }

    /**
     * 释放订阅
     */
    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6230, new Class[0], Void.class).isSupported) {
            return;
        }
        this.subscriptions.clear();
    }

    /**
     * 上拉加载
     */
    @Override
    public void loadMore() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6231, new Class[0], Void.class).isSupported) {
            return;
        }

        // Needs view to be an Android View to get a Context; any other HomeView throws
        // ClassCastException here.
        Subscription s = HomeVideoDataModel.fetchVideoList(((View) view).getContext(), offset)
                .doOnNext(new Action1<HttpResponse<HomeVideoListBean>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(HttpResponse<HomeVideoListBean> resp) {
                        if (PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false, 6247, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                            return;
                        }
                        // A null response is ignored entirely, while a null entity or null data
                        // below resets load-more instead of appending.
                        if (resp == null) return;
                        HomeVideoListBean videoListBean = resp.getResultEntity();
                        if (videoListBean == null || videoListBean.data == null) {
                            view.resetLoadMore();
                        } else {
                            handleLoadMore(videoListBean);
                        }
                    }
                }).subscribe(new DefaultSubscriber("HomeVideoPresenter -----loadMore"));
        subscriptions.add(s);
    }

    /**
     * 初始加载数据
     */
    @Override
    public void refresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6232, new Class[0], Void.class).isSupported) {
            return;
        }

        // The tab-show event is sent before the request on every refresh, whether or not the fetch
        // succeeds.
        Trackers.getInstance().sendTrackData(new TrackVidioTabShow());

        // Offset 0 restarts from the first page whatever offset is stored.
        Subscription s = HomeVideoDataModel.fetchVideoList(((View) view).getContext(), 0)
                .doOnNext(new Action1<HttpResponse<HomeVideoListBean>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(HttpResponse<HomeVideoListBean> resp) {
                        if (PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false, 6225, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                            return;
                        }
                        if (resp == null) return;

                        HomeVideoListBean videoListBean = resp.getResultEntity();
                        // A null entity still reaches handleResult; only a null response is
                        // filtered.
                        handleResult(videoListBean);
                    }
                }).subscribe(new DefaultSubscriber("HomeVideoPresenter -----refreshData"));
        subscriptions.add(s);
    }

}
