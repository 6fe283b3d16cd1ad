/*
 * Presenter for the home recommendation list. refresh uses a one-shot preloaded list from
 * HomeRecCache if there is one; otherwise it requests the first page. loadMore requests the next
 * page using the stored offset and an incremented page counter. Both paths feed their results into
 * the base handlers. buildItems turns one HomeRecListBean into rows: an optional rolling-user
 * header, one row per user, and an optional ad banner placed at a server-given index. Successful
 * refreshes are saved under a fixed pickle key and read back when a refresh fails. Request
 * subscriptions collect in one CompositeSubscription, which release clears.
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
import com.seldato.chatlive.homehall.model.HomeFemalRecItemModel;
import com.seldato.chatlive.homehall.model.HomeUserRollModel;
import com.seldato.chatlive.homehall.model.datamodel.HomeRecDataModel;
import com.seldato.chatlive.homehall.view.callback.HomeView;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.main.HomeRecCache;
import com.seldato.chatlive.money.entity.MoneyEntity;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.base.utils.lang.func.Maybe;
import com.quavatro.ingkee.json.GsonUtils;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.tracker.Trackers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Extends the raw base type, so the overrides take BaseModel and cast it. Only HomeRecListBean
 * results may be passed in.
 */
public class HomeRecPresenter extends BasePagedPresenter {
    /**
     * Holds both refresh and load-more requests so that release can drop any that are still
     * pending.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * When set, the next refresh skips refreshVisibleItems once and then resets the flag.
     */
    private boolean skipNextRefresh;
    /**
     * Reset to 1 by a network refresh and increased by each loadMore. notifyRefreshed acts only
     * while it is 1.
     */
    public int page = 1;

    public HomeRecPresenter(HomeView view, Context context) {
        super(view, context);
    }

    /**
     * Used by handleResult as the fallback when a refresh fails.
     */
    public HomeRecListBean getCached() {
        return loadCache();
    }

    @Override
    public List<CementModel<?>> toItems(BaseModel model) {
        return buildItems((HomeRecListBean) model);
    }

    @Override
    public void cache(BaseModel model) {
        cacheResult((HomeRecListBean) model);
    }

    @Override
    public void updatePaging(BaseModel model) {
        applyPaging((HomeRecListBean) model);
    }

    /**
     * Builds rows in order: the roll header, then users, then the banner spliced into that list.
     * model.data must be non-null because it is iterated without a check.
     */
    public List<CementModel<?>> buildItems(HomeRecListBean model) {
        List<CementModel<?>> cementModels = new ArrayList<>();

        //list数据
        List<UserBean> dataList = model.data;

        //广告横幅
        List<HomeRecListBean.BannerBean> banner = model.banner;
        //轮播用户
        List<HomeRecListBean.RobinBean> round_robin = model.round_robin;
        //轮播用户配置
        MoneyEntity.RoundConfigInfo round_config = model.round_config;

        // Becomes 1 once the roll header takes position 0, so the banner index is shifted past it.
        int userRobinIndex = 0;
        if (!CollectionUtils.isEmpty(round_robin)) {
            // The AtomicBoolean lets the lambda pass the switch value back out. The roll header is
            // added only when female_dialog_notice_h is not "on".
            final AtomicBoolean state = new AtomicBoolean(false);
            Maybe.of(LoginManager.getInstance().getSwitchBean())
                    .apply(temp -> {
                        if (!TextUtils.isEmpty(temp.female_dialog_notice_h)) {
                            if ("on".equals(temp.female_dialog_notice_h)) {
                                state.set(true);
                            }
                        }
                        return true;

                    });
            if (!state.get()) {
                HomeUserRollModel robinItemModel = new HomeUserRollModel(round_robin, round_config);
                cementModels.add(robinItemModel);
                userRobinIndex = 1;
            }
        }

        for (UserBean bean : dataList) {
            HomeFemalRecItemModel recItemModel = new HomeFemalRecItemModel(model, bean, context);
            cementModels.add(recItemModel);
        }

        // The banner uses the same gating with female_index_banner_h: it is hidden only when that
        // field is "on".
        if (!CollectionUtils.isEmpty(banner)) {
            final AtomicBoolean state = new AtomicBoolean(false);
            Maybe.of(LoginManager.getInstance().getSwitchBean())
                    .apply(temp -> {
                        if (!TextUtils.isEmpty(temp.female_index_banner_h)) {
                            if ("on".equals(temp.female_index_banner_h)) {
                                state.set(true);
                            }
                        }
                        return true;

                    });
            if (!state.get()) {
                HomeAdBannerModel banner1 = new HomeAdBannerModel(banner);
                // Example: banner_index 3 with a roll header becomes 4, so the banner lands after
                // the header and four users.
                int index = model.banner_index;
                if (userRobinIndex != 0) {
                    index = index + 1;
                }
                // The bound is the number of users, not rows. With 20 users and an index of 20 or
                // more, no banner is added.
                if (index < dataList.size()) {
                    cementModels.add(index,banner1);
                }
            }
        }

        return cementModels;
    }


    public HomeRecListBean loadCache() {
        return Pickles.getDefaultPickle().read(REQ_HOME_REC_CACHE, HomeRecListBean.class);
    }

    public void cacheResult(HomeRecListBean model) {
        // Uses the same key that loadCache reads, so the next fallback sees this result.
        Pickles.getDefaultPickle().write(REQ_HOME_REC_CACHE, model).subscribe(new DefaultSubscriber(REQ_HOME_REC_CACHE));
    }
    private static final String REQ_HOME_REC_CACHE = "reqHomeRecCacheData";


    /**
     * has_more reaches the adapter in showItems. The offset is sent with the next loadMore.
     */
    public void applyPaging(HomeRecListBean model) {
        hasMore = model.has_more;
        offset = model.offset;

    }

    @Override
    public void refresh() {
        // A preloaded list is shown once and then cleared, so later refreshes hit the network.
        // This path returns before page is reset or notifyRefreshed runs.
        HomeRecListBean recCache = HomeRecCache.getInstance().getRecList();
        if (recCache != null) {
            handleResult(recCache);
            HomeRecCache.getInstance().clear();
            return;
        }
        page = 1;

        // The view is cast to View to get a Context, so the HomeView implementation must be an
        // Android View.
        Subscription subscription = HomeRecDataModel.fetchRecList(((View) view).getContext(), 0).doOnNext(new Action1<HttpResponse<HomeRecListBean>>() {
            @Override
            public void call(HttpResponse<HomeRecListBean> result) {
                if (result == null) {
                    return;
                }
                HomeRecListBean model = result.getResultEntity();
                handleResult(model);
                // Runs after handleResult, so the adapter already holds the new rows when its size
                // is checked.
                notifyRefreshed();
            }
        }).subscribe(new DefaultSubscriber("HomeRecPresenter -----refreshData"));

        subscriptions.add(subscription);
    }

    /**
     * Asks the view to refresh the visible rows, passing -1L, only when on the first page with at
     * least one row. A pending skip suppresses this once.
     */
    private void notifyRefreshed() {
        if (skipNextRefresh) {
            this.skipNextRefresh = false;
            return;
        }

        if (this.page == 1 && this.adapter.getDataModels().size() > 0) {
            this.view.refreshVisibleItems(-1L);
        }
    }

    /**
     * View.post defers notifyBanners to the UI thread's queue, after work already queued there.
     */
    @Override
    public void scheduleExposureCheck() {
        ((View) this.view).post(this::notifyBanners);
    }

    /**
     * Walks every adapter position and advances each banner row. Other row types are left alone.
     */
    private void notifyBanners() {
        try {
            if (this.adapter != null && this.adapter.getItemCount() > 0) {
                int itemCount = this.adapter.getItemCount();

                for (int i = 0; i < itemCount; ++i) {
                    CementModel item = this.adapter.getModel(i);
                    if (item instanceof HomeAdBannerModel) {
                        ((HomeAdBannerModel) item).autoAdvance();
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void release() {
        // Unsubscribes pending requests; the adapter and its rows are kept.
        subscriptions.clear();
    }

    @Override
    public void loadMore() {
        // Increased before the request is sent, so the server receives the number of the page
        // being fetched. For example, the first loadMore after a refresh sends 2.
        this.page++;

        Subscription subscription = HomeRecDataModel.fetchRecPage(((View) view).getContext(), offset, page).doOnNext(new Action1<HttpResponse<HomeRecListBean>>() {
            @Override
            public void call(HttpResponse<HomeRecListBean> result) {
                if (result == null) return;
                HomeRecListBean model = result.getResultEntity();
                // A null model or null data resets load-more instead of reaching buildItems, which
                // iterates data.
                if (model != null && model.data != null) {
                    handleLoadMore(model);
                } else {
                    view.resetLoadMore();
                }
            }
        }).subscribe(new DefaultSubscriber("HomeRecPresenter -----loadMore"));

        subscriptions.add(subscription);
    }

    /**
     * start and end are inclusive adapter positions, and -1 means nothing is visible. Tracking is
     * sent only when both lie inside the data list.
     */
    @Override
    public void trackExposure(int start, int end, long exposeTime) {
        super.trackExposure(start, end, exposeTime);
        if (-1 != start && -1 != end) {
            List models = this.adapter.getDataList();
            if (models.size() > start && models.size() > end) {
                TrackHomepageTabShowNew trackHomepageTabShowNew = new TrackHomepageTabShowNew();

                HomeInfoBean info;
                List<HomeInfoBean> homeInfoBeanList = new ArrayList<>();
                // Example: an exposure that started 3500 ms ago gives "3500". An elapsed time
                // above 10000000 ms is capped at "10000000". A non-positive start time is recorded
                // as given, for example "0".
                if (exposeTime > 0L) {
                    if (System.currentTimeMillis() - exposeTime > 10000000L) {
                        trackHomepageTabShowNew.time = "10000000";
                    } else {
                        trackHomepageTabShowNew.time = "" + (System.currentTimeMillis() - exposeTime);
                    }
                } else {
                    trackHomepageTabShowNew.time = "" + exposeTime;
                }

                // Only recommendation user rows are reported. logid and tab_key come from the
                // first row that has them, and each row with a user adds its position, status,
                // token and uid.
                for (int position = start; position <= end; ++position) {
                    CementModel cementModel = (CementModel) models.get(position);
                    if (cementModel instanceof HomeFemalRecItemModel) {
                        HomeFemalRecItemModel temp = (HomeFemalRecItemModel) cementModel;
                        HomeRecListBean recListBean = temp.recListBean;
                        if (recListBean != null) {
                            if (TextUtils.isEmpty(trackHomepageTabShowNew.logid)) {
                                trackHomepageTabShowNew.logid = recListBean.logid;
                            }

                            if (TextUtils.isEmpty(trackHomepageTabShowNew.tab_key)) {
                                trackHomepageTabShowNew.tab_key = recListBean.tabkey;
                            }
                        }

                        UserBean userBean = temp.userBean;
                        if (userBean != null) {
                            info = new HomeInfoBean();
                            info.position = "" + position;
                            info.status = String.valueOf(userBean.extra_info.status);
                            info.token = userBean.user_info.token;
                            info.uid = "" + userBean.user_info.uid;
                            homeInfoBeanList.add(info);
                        }
                    }
                }

                // The per-user entries are sent as one JSON array string.
                trackHomepageTabShowNew.info = GsonUtils.toJson(homeInfoBeanList);
                Trackers.getInstance().sendTrackData(trackHomepageTabShowNew);
            }

        }

    }
}
