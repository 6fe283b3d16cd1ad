/*
 * Builds the new-user list on the home tab as a paged presenter. refresh asks NewPeopleDataModel
 * for the page at offset 0 and passes the response to the inherited handleResult. loadMore asks
 * for the page at the stored offset and passes it to handleLoadMore. toItems turns one response
 * into adapter models: an optional rolling strip, one row per user, then an optional banner
 * spliced near the middle. The last response is kept under one storage key, and trackExposure
 * reports the visible rows and how long they were shown.
 */
package com.seldato.chatlive.homehall.presenter.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.common.storage.Pickles;
import com.seldato.chatlive.common.track.TrackHomepageTabShowNew;
import com.seldato.chatlive.homehall.bean.HomeInfoBean;
import com.seldato.chatlive.homehall.bean.HomeRecListBean;
import com.seldato.chatlive.homehall.bean.UserBean;
import com.seldato.chatlive.homehall.model.HomeAdBannerModel;
import com.seldato.chatlive.homehall.model.HomeFemalRecItemModel;
import com.seldato.chatlive.homehall.model.HomeRecItemModel;
import com.seldato.chatlive.homehall.model.HomeUserRollModel;
import com.seldato.chatlive.homehall.model.datamodel.NewPeopleDataModel;
import com.seldato.chatlive.homehall.view.callback.HomeView;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.login.entity.SwitchConfigEntity;
import com.seldato.chatlive.money.entity.MoneyEntity;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.base.utils.lang.optional.OptionalValue;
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
import rx.subscriptions.CompositeSubscription;

/**
 * 新用户presenter
 */
public class HomeNewPeoplePresenter extends BasePagedPresenter<HomeRecListBean> {

    /**
     * Robust hook read by every PatchProxy.proxy call below; while it carries no patch for a
     * method, that method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the request subscriptions from refresh and loadMore so release can cancel them; clear
     * leaves the composite usable for later requests.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public HomeNewPeoplePresenter(HomeView view, Context context) {
        super(view, context);
    }

    /**
     * 解析json成视图
     *
     * @param recListBean 数据源
     * @return 视图list
     */
    @Override
    public List<CementModel<?>> toItems(HomeRecListBean recListBean) {
        // If a Robust patch covers this method, its list is returned and the mapping below is
        // skipped.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{recListBean}, this, changeQuickRedirect, false, 6248, new Class[]{HomeRecListBean.class}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }

        //集合
        List<CementModel<?>> adapterList = new ArrayList<>();

        //获取新用原始数据
        List<UserBean> userBeanList = recListBean.data;
        //轮播图原始数据
        List<HomeRecListBean.BannerBean> bannerBeanList = recListBean.banner;
        //公屏数据
        List<HomeRecListBean.RobinBean> robinList = recListBean.round_robin;
        //炫耀时间控制
        MoneyEntity.RoundConfigInfo roundConfig = recListBean.round_config;

        // The strip appears only when round_robin has entries and the female_dialog_notice_h
        // switch does not turn it off; it is always the first row.
        if (!CollectionUtils.isEmpty(robinList)) {
            AtomicBoolean flag = new AtomicBoolean(false);
            // The lambda's Boolean is discarded: it is used only to set flag, so flag stays false
            // and the strip is shown unless the switch reads exactly "on".
            OptionalValue.of(LoginManager.getInstance().getSwitchBean())
                    .map(switchBean -> isDialogNoticeOn(flag, switchBean));
            //配置项:是否开启动态的桑波公屏广告
            if (!flag.get()) {
                adapterList.add(new HomeUserRollModel(robinList, roundConfig));
            }
        }
        // One row per user, in response order, placed after the strip; each row also gets the
        // whole response bean and the context.
        for (UserBean bean : userBeanList) {
            adapterList.add(new HomeRecItemModel(recListBean, bean, context));
        }

        // The banner is built only when the response has banners and the female_index_banner_h
        // switch is not "on", checked the same way as the strip.
        if (!CollectionUtils.isEmpty(bannerBeanList)) {
            //配置项:是否开启动态的首页轮播图
            AtomicBoolean flag = new AtomicBoolean(false);
            OptionalValue.of(LoginManager.getInstance().getSwitchBean())
                    .map(switchBean -> isIndexBannerOn(flag, switchBean));
            if (!flag.get()) {
                HomeAdBannerModel adBannerModel = new HomeAdBannerModel(bannerBeanList);
                //插入到列表中间位置
                int needPos = adapterList.size() / 2;
                // Lists of up to 8 rows get the banner at half the size, so 5 rows put it at index
                // 2; longer lists cap it at index 7, so 9 rows give 7 and not 4.
                if (adapterList.size() > 8) {
                    //最多插入到第八条
                    needPos = 7;
                }
                Log.e("bannerdebug", "index = " + needPos);
                // Rows at and after needPos shift down one; an empty list gives index 0, which
                // leaves the banner as the only row.
                adapterList.add(needPos, adBannerModel);
            }

        }
        return adapterList;
    }

    /**
     * Sets flag only when the notice switch equals "on" and returns true in every case, so the
     * caller reads the answer from flag and not from the return value.
     */
    private static Boolean isDialogNoticeOn(AtomicBoolean flag, SwitchConfigEntity.SwitchBean switchBean) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{flag, switchBean}, null, changeQuickRedirect, true, 6256, new Class[]{AtomicBoolean.class, SwitchConfigEntity.SwitchBean.class}, Boolean.class);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        if (!TextUtils.isEmpty(switchBean.female_dialog_notice_h) && "on".equals(switchBean.female_dialog_notice_h)) {
            flag.set(true);
        }
        return true;
    }

    /**
     * Same rule as isDialogNoticeOn, applied to the index banner switch.
     */
    private static Boolean isIndexBannerOn(AtomicBoolean flag, SwitchConfigEntity.SwitchBean switchBean) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{flag, switchBean}, null, changeQuickRedirect, true, 6255, new Class[]{AtomicBoolean.class, SwitchConfigEntity.SwitchBean.class}, Boolean.class);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        if (!TextUtils.isEmpty(switchBean.female_index_banner_h) && "on".equals(switchBean.female_index_banner_h)) {
            flag.set(true);
        }
        return true;
    }

    /**
     * 获取缓存数据
     */
    @Override
    public HomeRecListBean getCached() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6249, new Class[0], HomeRecListBean.class);
        if (proxy.isSupported) {
            return (HomeRecListBean) proxy.result;
        }

        // Reads the same key that cache writes, so it returns the last response stored there.
        return Pickles.getDefaultPickle().get("REQ_HOME_NEW_PEOPLE_CACHE_DATA",
                HomeRecListBean.class);
    }

    /**
     * 保存缓存
     */
    @Override
    public void cache(HomeRecListBean homeRecListBean) {
        if (PatchProxy.proxy(new Object[]{homeRecListBean}, this, changeQuickRedirect, false, 6250, new Class[]{HomeRecListBean.class}, Void.class).isSupported) {
            return;
        }
        // The write runs under its own DefaultSubscriber and is not added to subscriptions, so
        // release does not cancel it.
        Pickles.getDefaultPickle().put("REQ_HOME_NEW_PEOPLE_CACHE_DATA", homeRecListBean)
                .subscribe(new DefaultSubscriber("reqNewPeopleCacheData"));
    }

    /**
     * 更新offset,hasMore
     */
    @Override
    public void updatePaging(HomeRecListBean recListBean) {
        // Overwrites the paging state; the offset stored here is the one the next loadMore sends.
        hasMore = recListBean.has_more;
        offset = recListBean.offset;
    }

    /**
     * 释放订阅
     */
    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6251, new Class[0], Void.class).isSupported) {
            return;
        }
        this.subscriptions.clear();
    }

    /**
     * 上拉加载
     */
    @Override
    public void loadMore() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6252, new Class[0], Void.class).isSupported) {
            return;
        }

        // Casts view to View to get a Context, so the HomeView passed to the constructor must be
        // an Android View or this throws ClassCastException.
        Subscription s = NewPeopleDataModel.fetchNewPeopleList(((View) view).getContext(),
                offset)
                .doOnNext(new Action1<HttpResponse<HomeRecListBean>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(HttpResponse<HomeRecListBean> resp) {
                        if (PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false, 6196, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                            return;
                        }
                        // A null response is dropped without calling resetLoadMore.
                        if (resp == null) return;
                        HomeRecListBean recListBean = resp.getResultEntity();
                        // A missing entity or a missing user list resets the load-more state
                        // instead of appending rows.
                        if (recListBean == null || recListBean.data == null) {
                            view.resetLoadMore();
                        } else {
                            handleLoadMore(recListBean);
                        }
                    }
                }).subscribe(new DefaultSubscriber("HomeNewPeoplePresenter -----loadMore"));
        subscriptions.add(s);
    }

    /**
     * 初始加载数据
     */
    @Override
    public void refresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6253, new Class[0], Void.class).isSupported) {
            return;
        }
        // Always asks for offset 0 and ignores the stored offset, so refresh restarts from the
        // first page.
        Subscription s = NewPeopleDataModel.fetchNewPeopleList(((View) view).getContext(), 0)
                .doOnNext(new Action1<HttpResponse<HomeRecListBean>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(HttpResponse<HomeRecListBean> resp) {
                        if (PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false, 6193, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                            return;
                        }
                        if (resp == null) return;

                        HomeRecListBean recListBean = resp.getResultEntity();
                        // The entity goes to handleResult even when it is null; only a null
                        // response is filtered out above.
                        handleResult(recListBean);
                    }
                }).subscribe(new DefaultSubscriber("HomeNewPeoplePresenter -----refreshData"));
        subscriptions.add(s);
    }

    /**
     * 上报数据
     *
     * @param time 时间点
     */
    @Override
    public void trackExposure(int firstVisiableItem, int lastVisiableItem, long time) {
        // The int and long arguments are boxed so they fit the proxy's Object array.
        if (PatchProxy.proxy(new Object[]{new Integer(firstVisiableItem), new Integer(lastVisiableItem), new Long(time)}, this, changeQuickRedirect, false, 6254, new Class[]{Integer.class, Integer.class, Long.class}, Void.class).isSupported) {
            return;
        }
        // The base tracking runs before the early returns, so it still happens when this method
        // reports nothing.
        super.trackExposure(firstVisiableItem, lastVisiableItem, time);
        // An index of -1 means there is no visible range, so no event is sent.
        if (-1 == firstVisiableItem || -1 == lastVisiableItem) {
            return;
        }

        List<CementModel<?>> list = adapter.getModels();
        // Both indices must fall inside the adapter's current models, since the loop below reads
        // every index between them.
        if (list.size() <= firstVisiableItem || list.size() <= lastVisiableItem) {
            return;
        }

        TrackHomepageTabShowNew showInfo = new TrackHomepageTabShowNew();
        List<HomeInfoBean> homeRecInfoBeanList = new ArrayList<>();
        // Reports elapsed milliseconds capped at 10000000: a start 5000 ms ago gives "5000", one
        // 20000000 ms ago gives "10000000", and a time of 0 or less is sent as given.
        if (time > 0) {
            if (System.currentTimeMillis() - time > 10000000L * 1) {
                showInfo.time = "" + 10000000L;
            } else {
                showInfo.time = "" + (System.currentTimeMillis() - time);
            }
        } else {
            showInfo.time = "" + time;
        }
        //获取相对应的展现数据
        for (int i = firstVisiableItem; i <= lastVisiableItem; i++) {
            CementModel cementModel = list.get(i);
            // Only HomeFemalRecItemModel rows are reported; rows of any other model type in the
            // range add nothing.
            if (cementModel instanceof HomeFemalRecItemModel) {
                HomeFemalRecItemModel recItemModel = (HomeFemalRecItemModel) cementModel;
                HomeRecListBean homeRecListBean = recItemModel.recListBean;
                if (homeRecListBean != null) {
                    // logid and tab_key come from the first reported row whose value is not empty;
                    // later rows do not overwrite them.
                    if (TextUtils.isEmpty(showInfo.logid)) {
                        showInfo.logid = homeRecListBean.logid;
                    }
                    if (TextUtils.isEmpty(showInfo.tab_key)) {
                        showInfo.tab_key = homeRecListBean.tabkey;
                    }
                }

                UserBean userBean = recItemModel.userBean;
                if (userBean != null) {
                    HomeInfoBean homeInfoBean = new HomeInfoBean();
                    // position is the adapter index, so a strip or banner above a row raises its
                    // reported position.
                    homeInfoBean.position = "" + i;
                    homeInfoBean.status = String.valueOf(userBean.extra_info.status);;
                    homeInfoBean.token = userBean.user_info.token;
                    homeInfoBean.uid = "" + userBean.user_info.uid;
                    homeRecInfoBeanList.add(homeInfoBean);
                }
            }

        }

        // With no matching rows the list serializes to "[]", and the event is still sent.
        showInfo.info = GsonUtils.toJson(homeRecInfoBeanList);
        Trackers.getInstance().sendTrackData(showInfo);
    }
}
