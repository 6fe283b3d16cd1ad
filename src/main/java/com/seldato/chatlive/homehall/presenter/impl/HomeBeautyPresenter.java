/*
 * Presents a paged list of users for a home tab, backed by a disk cache and network fetches. The
 * base presenter's hooks getCached, toItems, cache and updatePaging cast the generic model to
 * HomeBeautyListBean and hand it to initAdapter, buildItems, writeCache and applyPaging. refresh
 * first uses a one-shot preloaded list from HomeBeautyCache; otherwise it fetches from offset 0.
 * loadMore advances pageIndex and fetches from the stored offset. Each request subscription joins
 * a shared CompositeSubscription that release clears, and trackExposure sends one tracking event
 * per visible range, listing the user rows in it.
 */
package com.seldato.chatlive.homehall.presenter.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.common.storage.Pickles;
import com.seldato.chatlive.common.track.TrackHomepageTabShowNew;
import com.seldato.chatlive.homehall.bean.HomeBeautyListBean;
import com.seldato.chatlive.homehall.bean.HomeInfoBean;
import com.seldato.chatlive.homehall.bean.HomeRecListBean;
import com.seldato.chatlive.homehall.bean.UserBean;
import com.seldato.chatlive.homehall.model.BeautyAdBannerModel;
import com.seldato.chatlive.homehall.model.HomeAdBannerModel;
import com.seldato.chatlive.homehall.model.HomeNewBeautyItemModel;
import com.seldato.chatlive.homehall.model.datamodel.HomeBeautyDataModel;
import com.seldato.chatlive.homehall.view.callback.HomeView;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.login.entity.SwitchConfigEntity;
import com.seldato.chatlive.main.HomeBeautyCache;
import com.seldato.chatlive.money.entity.MoneyEntity;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.base.utils.lang.optional.OptionalValue;
import com.quavatro.ingkee.json.GsonUtils;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.tracker.Trackers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class HomeBeautyPresenter extends BasePagedPresenter {
    /**
     * Collects every request subscription so release can unsubscribe all of them in one call.
     */
    private rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();
    /**
     * Page counter: set to 1 by a network refresh and incremented before each loadMore request, so
     * the first loadMore asks for page 2. restoreScroll acts only while it is 1.
     */
    public int pageIndex = 1;
    /**
     * When true, the next restoreScroll call clears it and skips refreshVisibleItems once.
     */
    private boolean skipNextRefresh;

    @Override
    public BaseModel getCached() {
        return initAdapter();
    }

    /**
     * Casts to HomeBeautyListBean; any other BaseModel subtype fails here with ClassCastException.
     */
    @Override
    public List toItems(BaseModel model) {
        return buildItems((HomeBeautyListBean) model);
    }

    @Override
    public void cache(BaseModel dataModel) {
        writeCache((HomeBeautyListBean) dataModel);
    }

    @Override
    public void updatePaging(BaseModel dataModel) {
        applyPaging((HomeBeautyListBean) dataModel);
    }

    public HomeBeautyPresenter(HomeView view, Context context) {
        super(view, context);
    }

    /**
     * Builds one HomeNewBeautyItemModel per user in server order, each holding the whole list bean
     * so trackExposure can later read its logid and tabkey, then inserts at most one banner.
     */
    public List<CementModel<?>> buildItems(HomeBeautyListBean datamodel) {
        List<CementModel<?>> items = new ArrayList<>();
        List<UserBean> users = datamodel.data;
        List<HomeRecListBean.BannerBean> banners = datamodel.banner;
        List<HomeRecListBean.RobinBean> robin = datamodel.round_robin;
        MoneyEntity.RoundConfigInfo round_config = datamodel.round_config;
        if (!CollectionUtils.isEmpty(robin)) {
            final AtomicBoolean isNotice = new AtomicBoolean(false);
            OptionalValue.of(LoginManager.getInstance().getSwitchBean()).map((SwitchConfigEntity.SwitchBean switchBean) -> {
                if (!TextUtils.isEmpty(switchBean.female_dialog_notice_h) && "on".equals(switchBean.female_dialog_notice_h)) {
                    isNotice.set(true);
                }
                return true;
            });
        }
        for (UserBean bean : users) {
            items.add(new HomeNewBeautyItemModel(datamodel, bean));
        }
        if (!CollectionUtils.isEmpty(banners)) {
            // the banner is left out when the female_index_banner_h switch is on
            final AtomicBoolean on = new AtomicBoolean(false);
            OptionalValue.of(LoginManager.getInstance().getSwitchBean()).map((SwitchConfigEntity.SwitchBean switchBean) -> {
                if (!TextUtils.isEmpty(switchBean.female_index_banner_h) && "on".equals(switchBean.female_index_banner_h)) {
                    on.set(true);
                }
                return true;
            });
            // The AtomicBoolean lets the lambda set a flag that is read here after map returns.
            if (!on.get()) {
                BeautyAdBannerModel banner = new BeautyAdBannerModel(banners);
                // banner_index must be between 0 and the number of users. For example, with 3
                // users an index of 3 puts the banner last. A larger index, such as 4, also puts
                // the banner last.
                items.add(Math.min(datamodel.banner_index, items.size()), banner);
            }
        }
        return items;
    }

    /**
     * Reads the list stored under reqHomeRecCacheData, the same key writeCache writes.
     */
    public HomeBeautyListBean initAdapter() {
        return Pickles.getDefaultPickle().get("reqHomeRecCacheData", HomeBeautyListBean.class);
    }

    public void writeCache(HomeBeautyListBean dataModel) {
        // The returned observable is subscribed with a DefaultSubscriber and not awaited, so this
        // method returns without waiting for the write.
        Pickles.getDefaultPickle().put("reqHomeRecCacheData", dataModel).subscribe(new DefaultSubscriber("reqHomeRecCacheData"));
    }

    /**
     * Copies has_more and offset from the latest page; loadMore sends this offset back with the
     * next request.
     */
    public void applyPaging(HomeBeautyListBean dataModel) {
        this.hasMore = dataModel.has_more;
        this.offset = dataModel.offset;
    }

    @Override
    public void refresh() {
        // a preloaded list is used once instead of a request
        HomeBeautyListBean mBaseModel = HomeBeautyCache.getInstance().getBeautyList();
        // The cache is cleared after handleResult, so the following refresh goes to the network.
        if (null != mBaseModel) {
            handleResult(mBaseModel);
            HomeBeautyCache.getInstance().clear();
            return;
        }
        // Reset before the request so restoreScroll, which runs after the result is handled, sees
        // page 1.
        this.pageIndex = 1;
        // Fetches from offset 0; doOnNext handles each response before it reaches the subscriber,
        // and a null response is ignored.
        rx.Subscription sub = HomeBeautyDataModel.fetchBeautyList(((View) this.view).getContext(), 0).doOnNext(new rx.functions.Action1<HttpResponse<HomeBeautyListBean>>() {
            @Override
            public void call(HttpResponse<HomeBeautyListBean> response) {
                if (response == null) {
                    return;
                }
                HomeBeautyPresenter.this.handleResult(response.getResultEntity());
                // Runs after handleResult so the adapter already holds the new items when its size
                // is checked.
                HomeBeautyPresenter.this.restoreScroll();
            }
        }).subscribe(new DefaultSubscriber("HomeBeautyPresenter -----refreshData"));
        this.subscriptions.add(sub);
    }

    /**
     * On a first-page result with at least one item, asks the view to refresh its visible items
     * with -1L, unless skipNextRefresh suppresses this once.
     */
    private void restoreScroll() {
        if (this.skipNextRefresh) {
            this.skipNextRefresh = false;
        } else if (this.pageIndex == 1 && this.adapter.getDataList().size() > 0) {
            this.view.refreshVisibleItems(-1L);
        }
    }

    /**
     * Posting to the view's message queue runs refreshBanners on the UI thread after work already
     * queued there.
     */
    @Override
    public void scheduleExposureCheck() {
        ((View) this.view).post(() -> refreshBanners());
    }

    /**
     * Walks every adapter position and calls autoAdvance on each HomeAdBannerModel; an exception
     * is caught and dropped, ending the pass early.
     */
    private void refreshBanners() {
        try {
            if (this.adapter != null && this.adapter.getItemCount() > 0) {
                int itemCount = this.adapter.getItemCount();
                for (int i = 0; i < itemCount; i++) {
                    CementModel<?> model = this.adapter.getModel(i);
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
        // clear unsubscribes pending requests but keeps the composite usable, so later refresh or
        // loadMore calls can still add to it.
        this.subscriptions.clear();
    }

    @Override
    public void loadMore() {
        // Incremented before the request; it is not rolled back when the page comes back empty.
        this.pageIndex++;
        rx.Subscription sub = HomeBeautyDataModel.fetchBeautyPage(((View) this.view).getContext(), this.offset, this.pageIndex).doOnNext(new rx.functions.Action1<HttpResponse<HomeBeautyListBean>>() {
            @Override
            public void call(HttpResponse<HomeBeautyListBean> response) {
                if (response == null) {
                    return;
                }
                HomeBeautyListBean mBaseModel = response.getResultEntity();
                // A missing entity or user list resets the view's load-more state instead of
                // appending.
                if (mBaseModel == null || mBaseModel.data == null) {
                    HomeBeautyPresenter.this.view.resetLoadMore();
                } else {
                    HomeBeautyPresenter.this.handleLoadMore(mBaseModel);
                }
            }
        }).subscribe(new DefaultSubscriber("HomeRecPresenter -----loadMore"));
        this.subscriptions.add(sub);
    }

    @Override
    public void trackExposure(int start, int end, long delta) {
        super.trackExposure(start, end, delta);
        // -1 for either bound means no visible range, so only the base tracking runs.
        if (-1 == start || -1 == end) {
            return;
        }
        List<CementModel<?>> allModels = this.adapter.getDataList();
        // Both bounds must be valid indices and end is inclusive: with 10 items, start 2 and end 9
        // report positions 2 to 9, while end 10 sends nothing.
        if (allModels.size() > start && allModels.size() > end) {
            TrackHomepageTabShowNew event = new TrackHomepageTabShowNew();
            List<HomeInfoBean> infoLists = new ArrayList<>();
            // A positive delta is a start time, so time is elapsed milliseconds capped at
            // 10000000: delta = now - 2500 gives "2500". A zero or negative delta is sent
            // unchanged.
            if (delta > 0) {
                if (System.currentTimeMillis() - delta > 10000000) {
                    event.time = "10000000";
                } else {
                    event.time = (System.currentTimeMillis() - delta) + "";
                }
            } else {
                event.time = delta + "";
            }
            for (int i = start; i <= end; i++) {
                CementModel<?> ex = allModels.get(i);
                if (ex instanceof HomeNewBeautyItemModel) {
                    HomeNewBeautyItemModel tempModel = (HomeNewBeautyItemModel) ex;
                    HomeBeautyListBean recBean = tempModel.homeBeauty;
                    if (recBean != null) {
                        // logid and tab_key come from the first beauty row in range that has them;
                        // later rows don't overwrite them.
                        if (TextUtils.isEmpty(event.logid)) {
                            event.logid = recBean.logid;
                        }
                        if (TextUtils.isEmpty(event.tab_key)) {
                            event.tab_key = recBean.tabkey;
                        }
                    }
                    UserBean user = tempModel.user;
                    if (user != null) {
                        HomeInfoBean bean = new HomeInfoBean();
                        // position is the adapter index, which counts a banner row, not the user's
                        // index in the data list.
                        bean.position = i + "";
                        bean.status = String.valueOf(user.extra_info.status);
                        bean.token = user.user_info.token;
                        bean.uid = user.user_info.uid + "";
                        infoLists.add(bean);
                    }
                }
            }
            // The per-user entries go out as one JSON string; the event is sent even if no user
            // row was in range.
            event.info = GsonUtils.toJson(infoLists);
            Trackers.getInstance().sendTrackData(event);
        }
    }
}
