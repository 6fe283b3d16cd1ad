/*
 * Presents a paged nearby-users list for a home tab, paged by server offset alone, with a disk
 * cache and exposure tracking. The base presenter's hooks cast to HomeNearbyListBean and hand it
 * to initAdapter, buildItems, writeCache and applyPaging. refresh fetches from offset 0 and either
 * shows the list or, when no entity arrives or the server's nearby_switch is false, puts the view
 * into its empty state. loadMore fetches from the offset saved by applyPaging. Request
 * subscriptions collect in a CompositeSubscription that release clears.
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
import com.seldato.chatlive.homehall.bean.HomeNearbyListBean;
import com.seldato.chatlive.homehall.bean.HomeRecListBean;
import com.seldato.chatlive.homehall.bean.UserBean;
import com.seldato.chatlive.homehall.model.HomeFemalRecItemModel;
import com.seldato.chatlive.homehall.model.HomeNearbyItemModel;
import com.seldato.chatlive.homehall.model.datamodel.HomeNearbyDataModel;
import com.seldato.chatlive.homehall.view.HomeNearbyView;
import com.seldato.chatlive.homehall.view.callback.HomeView;
import com.quavatro.ingkee.json.GsonUtils;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.tracker.Trackers;

import java.util.ArrayList;
import java.util.List;

public class HomeNearbyPresenter extends BasePagedPresenter {
    /**
     * Collects each request subscription so release can unsubscribe all of them together.
     */
    private rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();

    @Override
    public BaseModel getCached() {
        return initAdapter();
    }

    /**
     * Casts to HomeNearbyListBean; any other BaseModel subtype fails here with ClassCastException.
     */
    @Override
    public List toItems(BaseModel model) {
        return buildItems((HomeNearbyListBean) model);
    }

    @Override
    public void cache(BaseModel dataModel) {
        writeCache((HomeNearbyListBean) dataModel);
    }

    @Override
    public void updatePaging(BaseModel dataModel) {
        applyPaging((HomeNearbyListBean) dataModel);
    }

    public HomeNearbyPresenter(HomeView view, Context context) {
        super(view, context);
    }

    /**
     * One HomeNearbyItemModel per user in server order, each given the presenter's context; unlike
     * the beauty list, no banner row is inserted.
     */
    public List<CementModel<?>> buildItems(HomeNearbyListBean datamodel) {
        List<CementModel<?>> items = new ArrayList<>();
        List<UserBean> users = datamodel.data;
        for (UserBean bean : users) {
            items.add(new HomeNearbyItemModel(bean, this.context));
        }
        return items;
    }

    public HomeNearbyListBean initAdapter() {
        // Reads the list stored under reqHomeNearbyCacheData, the same key writeCache writes.
        return Pickles.getDefaultPickle().get("reqHomeNearbyCacheData", HomeNearbyListBean.class);
    }

    public void writeCache(HomeNearbyListBean dataModel) {
        // The returned observable is subscribed with a DefaultSubscriber and not awaited.
        Pickles.getDefaultPickle().put("reqHomeNearbyCacheData", dataModel).subscribe(new DefaultSubscriber("reqHomeNearbyCacheData"));
    }

    /**
     * Stores has_more and offset; the offset is what the next loadMore request sends.
     */
    public void applyPaging(HomeNearbyListBean dataModel) {
        this.hasMore = dataModel.has_more;
        this.offset = dataModel.offset;
    }

    @Override
    public void release() {
        // clear unsubscribes pending requests while leaving the composite usable for later
        // requests.
        this.subscriptions.clear();
    }

    @Override
    public void refresh() {
        rx.Subscription sub = HomeNearbyDataModel.fetchNearbyList(((View) this.view).getContext(), 0).doOnNext(new rx.functions.Action1<HttpResponse<HomeNearbyListBean>>() {
            @Override
            public void call(HttpResponse<HomeNearbyListBean> response) {
                // The list is shown only when an entity came back with nearby_switch true; the
                // return skips the empty-state calls below.
                if (response.getResultEntity() != null && response.getResultEntity().nearby_switch) {
                    HomeNearbyPresenter.this.handleResult(response.getResultEntity());
                    HomeNearbyPresenter.this.view.showList();
                    return;
                }
                // nearby is switched off: show the empty state instead of the list
                HomeNearbyPresenter.this.view.hideRefreshing();
                HomeNearbyPresenter.this.view.showEmptyView();
                HomeNearbyPresenter.this.view.hideList();
                ((HomeNearbyView) HomeNearbyPresenter.this.view).hideTopBar();
            }
        }).subscribe(new DefaultSubscriber("HomeNearbyPresenter -----refreshData"));
        this.subscriptions.add(sub);
    }

    @Override
    public void loadMore() {
        // Same request as refresh, but from the stored offset instead of 0; no page number is
        // kept.
        rx.Subscription sub = HomeNearbyDataModel.fetchNearbyList(((View) this.view).getContext(), this.offset).doOnNext(new rx.functions.Action1<HttpResponse<HomeNearbyListBean>>() {
            @Override
            public void call(HttpResponse<HomeNearbyListBean> response) {
                if (response == null) {
                    return;
                }
                HomeNearbyListBean mBaseModel = response.getResultEntity();
                // A missing entity or user list resets the view's load-more state instead of
                // appending.
                if (mBaseModel == null || mBaseModel.data == null) {
                    HomeNearbyPresenter.this.view.resetLoadMore();
                } else {
                    HomeNearbyPresenter.this.handleLoadMore(mBaseModel);
                }
            }
        }).subscribe(new DefaultSubscriber("HomeNearbyPresenter -----loadMore"));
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
        // end is inclusive and both bounds must be valid indices: with 5 items, start 0 and end 4
        // report five positions, while end 5 sends nothing.
        if (allModels.size() > start && allModels.size() > end) {
            TrackHomepageTabShowNew event = new TrackHomepageTabShowNew();
            List<HomeInfoBean> infoLists = new ArrayList<>();
            // A positive delta is a start time, so time is elapsed milliseconds capped at
            // 10000000, e.g. "2500" for delta = now - 2500; zero or negative is sent as is.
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
                // Only HomeFemalRecItemModel rows contribute logid, tab_key or user info; other
                // rows in the range are passed over.
                if (ex instanceof HomeFemalRecItemModel) {
                    HomeFemalRecItemModel tempModel = (HomeFemalRecItemModel) ex;
                    HomeRecListBean recBean = tempModel.recListBean;
                    if (recBean != null) {
                        // The first row in range with a logid or tabkey sets it; later rows leave
                        // it unchanged.
                        if (TextUtils.isEmpty(event.logid)) {
                            event.logid = recBean.logid;
                        }
                        if (TextUtils.isEmpty(event.tab_key)) {
                            event.tab_key = recBean.tabkey;
                        }
                    }
                    UserBean user = tempModel.userBean;
                    if (user != null) {
                        HomeInfoBean bean = new HomeInfoBean();
                        // position is the adapter index of the row.
                        bean.position = i + "";
                        bean.status = String.valueOf(user.extra_info.status);
                        bean.token = user.user_info.token;
                        bean.uid = user.user_info.uid + "";
                        infoLists.add(bean);
                    }
                }
            }
            // The collected entries are sent as one JSON string, even when no row in range
            // contributed any.
            event.info = GsonUtils.toJson(infoLists);
            Trackers.getInstance().sendTrackData(event);
        }
    }
}
