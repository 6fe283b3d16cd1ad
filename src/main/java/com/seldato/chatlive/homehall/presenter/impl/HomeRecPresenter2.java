/*
 * Presenter for the recommendation tab. It builds a mixed item list: an optional roll header at
 * the top, one item per recommended user, and an optional ad banner inserted among the users. Two
 * switch values from LoginManager can hide the header and the banner. refresh() first uses a
 * one-shot list preloaded in HomeRecCache; otherwise it fetches the first page and then may ask
 * the view to refresh visible items. loadMore() advances page and sends it with the stored offset.
 * Exposure tracking reports the visible recommendation items as one JSON payload.
 */
package com.seldato.chatlive.homehall.presenter.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.common.storage.Pickles;
import com.seldato.chatlive.common.track.TrackHomepageTabShowNew;
import com.seldato.chatlive.homehall.bean.HomeInfoBean;
import com.seldato.chatlive.homehall.bean.HomeRecListBean;
import com.seldato.chatlive.homehall.bean.UserBean;
import com.seldato.chatlive.homehall.model.HomeAdBannerModel;
import com.seldato.chatlive.homehall.model.HomeMaleRecItemModel;
import com.seldato.chatlive.homehall.model.HomeUserRollModel;
import com.seldato.chatlive.homehall.model.datamodel.HomeRecDataModel;
import com.seldato.chatlive.homehall.view.callback.HomeView;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.login.entity.SwitchConfigEntity;
import com.seldato.chatlive.main.HomeRecCache;
import com.seldato.chatlive.money.entity.MoneyEntity;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.base.utils.lang.optional.Optional;
import com.quavatro.ingkee.json.GsonUtils;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.tracker.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Subscription;
import rx.functions.Action1;

public class HomeRecPresenter2 extends BasePagedPresenter {
    public static ChangeQuickRedirect patchRedirect;

    public HomeRecPresenter2(HomeView view, Context context) {
        super(view, context);
    }

    /**
     * When true, the next onDataLoaded clears it and skips refreshVisibleItems once.
     */
    private boolean skipNextRefresh;
    private rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();

    /**
     * Reset to 1 by a network refresh and incremented before every loadMore request; the preloaded
     * path in refresh leaves it unchanged.
     */
    public int page = 1;

    @Override
    public BaseModel getCached() {
        return initAdapter();
    }

    @Override
    public List toItems(BaseModel model) {
        return buildItems((HomeRecListBean) model);
    }

    @Override
    public void cache(BaseModel model) {
        cacheList((HomeRecListBean) model);
    }

    @Override
    public void updatePaging(BaseModel model) {
        updatePaging((HomeRecListBean) model);
    }

    public List<CementModel<?>> buildItems(HomeRecListBean homeRecListBeanList) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{homeRecListBeanList}, this, patchRedirect, false, 6234,
                new Class[]{HomeRecListBean.class}, List.class);
        if (patchResult.isSupported) {
            return (List) patchResult.result;
        }
        List<CementModel<?>> items = new ArrayList<>();

        List<UserBean> users = homeRecListBeanList.data;
        List<HomeRecListBean.BannerBean> banner = homeRecListBeanList.banner;
        List<HomeRecListBean.RobinBean> robins = homeRecListBeanList.round_robin;
        MoneyEntity.RoundConfigInfo roundConfigInfo = homeRecListBeanList.round_config;

        // Becomes 1 when the roll header takes index 0, so the banner position is shifted past it.
        int usersOffset = 0;
        if (!CollectionUtils.isEmpty(robins)) {
            // An AtomicBoolean acts as a mutable holder the lambda can set. It starts false, so
            // with no switch bean the header is added.
            final AtomicBoolean atomicBoolean = new AtomicBoolean(false);
            Optional.ofNullable(LoginManager.getInstance().getSwitchBean())
                    .map(e -> markDialogNotice(atomicBoolean, e));
            if (!atomicBoolean.get()) {
                // items is still empty at this point, so the header always lands at index 0.
                items.add(new HomeUserRollModel(robins, roundConfigInfo));
                usersOffset = 1;
            }
        }

        // users must be non-null; one item is added per user in server order.
        for (UserBean rec : users) {
            items.add(new HomeMaleRecItemModel(homeRecListBeanList, rec));
        }

        // Banner
        if (!CollectionUtils.isEmpty(banner)) {
            final AtomicBoolean atomicBoolean = new AtomicBoolean(false);
            Optional.ofNullable(LoginManager.getInstance().getSwitchBean())
                    .map(e -> markIndexBanner(atomicBoolean, e));
            if (!atomicBoolean.get()) {
                HomeAdBannerModel model = new HomeAdBannerModel(banner);
                // The roll header, when added, shifts the banner position by one
                final int bannerIndex = (usersOffset != 0 ? homeRecListBeanList.banner_index + 1 : homeRecListBeanList.banner_index);
                // Compared against the user count, not the item count. With a header, banner_index
                // 3 and 5 users, bannerIndex is 4 and the list becomes header, u0, u1, u2, banner,
                // u3, u4. Without a header, index 3 also puts the banner after three users. With a
                // header and banner_index 4, bannerIndex 5 is not below 5, so the banner is
                // dropped.
                if (bannerIndex < users.size()) {
                    items.add(bannerIndex, model);
                }
            }
        }

        return items;
    }

    private static Boolean markDialogNotice(AtomicBoolean isOpen, SwitchConfigEntity.SwitchBean bean) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[] {isOpen, bean}, null, patchRedirect, true, 6245,
                new Class[] {AtomicBoolean.class, SwitchConfigEntity.SwitchBean.class}, Boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        // Only the exact value "on" hides the roll header; null, empty or any other value leaves
        // it shown.
        if (!TextUtils.isEmpty(bean.female_dialog_notice_h) && "on".equals(bean.female_dialog_notice_h)) {
            isOpen.set(true);
        }
        // The method always returns true only to give map a value; the caller reads the
        // AtomicBoolean, not this result.
        return true;
    }

    private static Boolean markIndexBanner(AtomicBoolean isOpen, SwitchConfigEntity.SwitchBean bean) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[] {isOpen, bean}, null, patchRedirect, true, 6244,
                new Class[] {AtomicBoolean.class, SwitchConfigEntity.SwitchBean.class}, Boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        // Same rule as markDialogNotice, applied to the banner switch.
        if (!TextUtils.isEmpty(bean.female_index_banner_h) && "on".equals(bean.female_index_banner_h)) {
            isOpen.set(true);
        }
        return true;
    }

    public HomeRecListBean initAdapter() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6235, new Class[0],
                HomeRecListBean.class);
        if (patchResult.isSupported) {
            return (HomeRecListBean) patchResult.result;
        }
        // The key differs from the follow list's key, so the two caches are kept apart.
        return Pickles.getDefaultPickle().get("reqHomeRecCacheData", HomeRecListBean.class);
    }

    public void cacheList(HomeRecListBean reqs) {
        if (PatchProxy.proxy(new Object[] {reqs}, this, patchRedirect, false, 6236,
                new Class[] {HomeRecListBean.class}, Void.class).isSupported) {
            return;
        }
        Pickles.getDefaultPickle().put("reqHomeRecCacheData", reqs).subscribe(new DefaultSubscriber("reqHomeRecCacheData"));
    }

    public void updatePaging(HomeRecListBean paging) {
        // Unlike the follow list, the more-pages flag comes straight from the server's has_more.
        hasMore = paging.has_more;
        offset = paging.offset;
    }

    @Override
    public void refresh() {
        if (PatchProxy.proxy(new Object[] {}, this, patchRedirect, false, 6237,
                new Class[] {}, Void.class).isSupported) {
            return;
        }

        // A preloaded list is used once instead of requesting the first page
        HomeRecListBean recListBean = HomeRecCache.getInstance().getRecList();
        if (recListBean != null) {
            handleResult(recListBean);
            // Clearing after use makes the next refresh go to the network. This path also skips
            // the page reset and onDataLoaded.
            HomeRecCache.getInstance().clear();
            return;
        }

        // Reset before the first-page request so that the following loadMore asks for page 2.
        page = 1;

        Subscription subscription = HomeRecDataModel.fetchRecList(((View) view).getContext(), 0).doOnNext(new Action1<HttpResponse>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void call(HttpResponse httpResponse) {
                onRefreshResponse(httpResponse);
            }

            public void onRefreshResponse(HttpResponse<HomeRecListBean> httpResponse) {
                if (PatchProxy.proxy(new Object[] {httpResponse}, this, patchRedirect, false, 6210,
                        new Class[] {HttpResponse.class}, Void.class).isSupported) {
                    return;
                }
                if (httpResponse == null) {
                    return;
                }
                HomeRecListBean result = httpResponse.getResultEntity();
                handleResult(result);
                // Runs after handleResult, so its size check sees the adapter state that
                // handleResult left.
                onDataLoaded();
            }
        }).subscribe(new DefaultSubscriber("HomeRecPresenter -----refreshData"));

        subscriptions.add(subscription);

    }

    private void onDataLoaded() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 6238,
                new Class[]{}, Void.class).isSupported) {
            return;
        }
        if (skipNextRefresh) {
            skipNextRefresh = false;
            return;
        }
        // refreshVisibleItems fires only for page 1 with a non-empty adapter.
        if (page == 1 && adapter.getDataList().size() > 0) {
            // Reached only for page 1 with at least one item in the adapter.
            view.refreshVisibleItems(-1L);
        }
    }

    @Override
    public void scheduleExposureCheck() {
        if (PatchProxy.proxy(new Object[] {}, this, patchRedirect, false, 6239,
                new Class[] {}, Void.class).isSupported) {
            return;
        }

        ((View) view).post(this::refreshBannerAds);
    }

    private void refreshBannerAds() {

        if (PatchProxy.proxy(new Object[] {}, this, patchRedirect, false, 6243,
                new Class[] {}, Void.class).isSupported) {
            return;
        }

        // An exception from any model ends the loop silently, so later banners are not advanced.
        try {
            if (adapter != null && adapter.getItemCount() > 0) {
                int itemCount = adapter.getItemCount();
                for (int i = 0; i < itemCount; i++) {
                    CementModel model = adapter.getModel(i);
                    if (model instanceof HomeAdBannerModel) {
                        ((HomeAdBannerModel) model).autoAdvance();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[] {}, this, patchRedirect, false, 6240,
                new Class[] {}, Void.class).isSupported) {
            return;
        }
        subscriptions.clear();
    }

    @Override
    public void loadMore() {
        if (PatchProxy.proxy(new Object[] {}, this, patchRedirect, false, 6241,
                new Class[] {}, Void.class).isSupported) {
            return;
        }
        // Incremented before the request and not rolled back when the response is null or empty.
        page++;
        // Sends both the offset from the last updatePaging and the incremented page number.
        Subscription subscription = HomeRecDataModel.fetchRecPage(((View) view).getContext(), offset, page).doOnNext(new Action1<HttpResponse>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void call(HttpResponse httpResponse) {
                onLoadMoreResponse(httpResponse);
            }

            public void onLoadMoreResponse(HttpResponse<HomeRecListBean> httpResponse) {
                if (PatchProxy.proxy(new Object[] {httpResponse}, this, patchRedirect, false, 6226,
                        new Class[] {HttpResponse.class}, Void.class).isSupported) {
                    return;
                }
                if (httpResponse == null) {
                    return;
                }
                HomeRecListBean result = httpResponse.getResultEntity();
                if (result == null || result.data == null) {
                    view.resetLoadMore();
                    return;
                }
                handleLoadMore(result);
            }
        }).subscribe(new DefaultSubscriber("HomeRecPresenter -----loadMore"));

        subscriptions.add(subscription);

    }

    @Override
    public void trackExposure(int first, int last, long time) {
        if (PatchProxy.proxy(new Object[] {first, last, time}, this, patchRedirect, false, 6242,
                new Class[] {Integer.class, Integer.class, Long.class}, Void.class).isSupported) {
            return;
        }
        // The base tracking runs first, even when first or last is -1.
        super.trackExposure(first, last, time);
        if (-1 == first || -1 == last) {
            return;
        }

        List models = adapter.getModels();
        // Requires both indices to be inside the model list; otherwise nothing is sent.
        if (models.size() > first && models.size() > last) {
            TrackHomepageTabShowNew track = new TrackHomepageTabShowNew();
            List<HomeInfoBean> mClickList = new ArrayList<>();
            // Elapsed time since the given timestamp, capped at 10000000
            if (time > 0) {
                // Elapsed milliseconds since time. For example, 5000 ms ago gives "5000", while 3
                // hours ago (10,800,000 ms) is capped at "10000000". A time of 0 or less is sent
                // as given, for example "0".
                if (System.currentTimeMillis() - time > 10000000) {
                    track.time = "10000000";
                } else {
                    track.time = System.currentTimeMillis() - time + "";
                }
            } else {
                track.time = time + "";
            }

            // The range is inclusive, and only recommendation items are reported. position is the
            // adapter index, so it counts the header and banner: with a header at 0, the first
            // user reports "1".
            for (int i = first; i <= last; i++) {
                CementModel<?> model = (CementModel<?>) models.get(i);
                if (model instanceof HomeMaleRecItemModel) {
                    HomeMaleRecItemModel recItemModel = (HomeMaleRecItemModel) model;
                    HomeRecListBean recListBean = recItemModel.recListBean;
                    if (recListBean != null) {
                        // logid and tab_key come from the first visible item that supplies
                        // non-empty values.
                        if (TextUtils.isEmpty(track.logid)) {
                            track.logid = recListBean.logid;
                        }
                        if (TextUtils.isEmpty(track.tab_key)) {
                            track.tab_key = recListBean.tabkey;
                        }
                    }
                    UserBean userBean = recItemModel.userBean;
                    if (userBean != null) {
                        HomeInfoBean info = new HomeInfoBean();
                        info.position = i + "";
                        // extra_info and user_info must be non-null for each reported user.
                        info.status = String.valueOf(userBean.extra_info.status);
                        info.token = userBean.user_info.token;
                        info.uid = userBean.user_info.uid + "";
                        mClickList.add(info);
                    }
                }
            }
            // Serialized as a JSON array of HomeInfoBean; the track is still sent with an empty
            // array when no recommendation items are visible.
            track.info = GsonUtils.toJson(mClickList);
            Trackers.getInstance().sendTrackData(track);
        }
    }
}
