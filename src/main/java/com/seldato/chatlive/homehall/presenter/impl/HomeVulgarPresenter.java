/*
 * Drives a paged home list of recommended users: it fetches pages through HomeVulgarDataModel,
 * turns each HomeRecListBean into adapter models, keeps a cached copy of the list, and reports
 * which users were on screen. refresh loads from offset 0 and loadMore from the offset saved by
 * updatePaging, and their handlers pass each bean on to the base class. The request subscriptions
 * from refresh and loadMore go into one CompositeSubscription that release clears. extraInfo,
 * taken from a refresh response, is what requestRealCert reads later. Most methods first ask
 * PatchProxy whether a patch replaces them, and if so return the patched result instead of running
 * their own body.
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
import com.seldato.chatlive.homehall.model.datamodel.HomeVulgarDataModel;
import com.seldato.chatlive.homehall.presenter.PagedPresenter;
import com.seldato.chatlive.homehall.view.callback.HomeViewListener;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.login.entity.SwitchConfigEntity;
import com.seldato.chatlive.main.AuthDialogHelper;
import com.seldato.chatlive.main.event.EmptyEventN;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.base.utils.lang.nullsafe.NullSafe;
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

public class HomeVulgarPresenter extends BasePagedPresenter implements PagedPresenter {

    /**
     * Patch slot read by the PatchProxy.proxy calls below; when no patch is installed, each
     * proxied method falls through to its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the pending refresh and loadMore requests so that release can cancel them together.
     */
    private CompositeSubscription subscriptions;
    /**
     * Extra block of the latest refresh response that carried one; it stays null until then, and
     * requestRealCert dereferences it.
     */
    private HomeRecListBean.ExtraBean extraInfo;

    public HomeVulgarPresenter(HomeViewListener homeViewListener, Context fc) {
        super(homeViewListener, fc);
        subscriptions = new CompositeSubscription();
    }

    /**
     * The four PagedPresenter hooks cast the BaseModel to HomeRecListBean and delegate, so passing
     * any other BaseModel subclass throws ClassCastException.
     */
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
        writeCache((HomeRecListBean) model);
    }

    @Override
    public void updatePaging(BaseModel model) {
        updatePaging((HomeRecListBean) model);
    }

    /**
     * Builds the rows in a fixed order: at most one banner model, then at most one user-roll
     * model, then one HomeFemalRecItemModel per entry of data, each holding the whole bean so
     * trackExposure can read logid and tabkey later. For 2 banners, no round_robin and 3 users the
     * result is [banner, user, user, user].
     */
    public List<CementModel<?>> buildItems(HomeRecListBean vulgarBean) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{vulgarBean}, this, changeQuickRedirect, false, 6211, new Class[]{HomeRecListBean.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        final List<CementModel<?>> mModels = new ArrayList<>();
        List<UserBean> data = vulgarBean.data;
        List<HomeRecListBean.BannerBean> banner = vulgarBean.banner;
        List<HomeRecListBean.RobinBean> round_robin = vulgarBean.round_robin;
        if (!CollectionUtils.isEmpty(banner)) {
            // AtomicBoolean is a mutable holder the lambda can set, because a captured local must
            // be effectively final; it starts false, so the banner row is added unless
            // checkBannerSwitch flips it.
            final AtomicBoolean isForbid = new AtomicBoolean(false);
            NullSafe.of(LoginManager.getInstance().getSwitchBean())
                    .map(switchBean -> checkBannerSwitch(isForbid, switchBean));
            if (!isForbid.get())
                mModels.add(new HomeAdBannerModel(banner));
        }
        if (!CollectionUtils.isEmpty(round_robin)) {
            // Same pattern as the banner: the roll row is dropped only when checkNoticeSwitch sets
            // the flag.
            final AtomicBoolean isForbid = new AtomicBoolean(false);
            SwitchConfigEntity.SwitchBean switchBean = LoginManager.getInstance().getSwitchBean();
            NullSafe.of(switchBean)
                    .map(switchBean1 -> checkNoticeSwitch(isForbid, switchBean1));
            if (!isForbid.get())
                mModels.add(new HomeUserRollModel(round_robin));
        }
        // Users follow the optional header rows, so user k sits at adapter position k plus the
        // number of header rows added.
        for (UserBean userBean : data) {
            mModels.add(new HomeFemalRecItemModel(vulgarBean, userBean, context));
        }
        return mModels;
    }

    // Sets the flag when the banner switch is "on"
    private static Boolean checkBannerSwitch(AtomicBoolean isForbid, SwitchConfigEntity.SwitchBean switchBean) {
        // The Boolean result only gives map a value to return; it is true whenever the body runs,
        // and the real decision travels back through isForbid.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{isForbid, switchBean}, null, changeQuickRedirect, true, 6224, new Class[]{AtomicBoolean.class, SwitchConfigEntity.SwitchBean.class}, Boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Only the exact lowercase "on" hides the banner; "ON", "off", null or an empty value
        // leave it shown.
        if (!TextUtils.isEmpty(switchBean.female_index_banner_h) && "on".equals(switchBean.female_index_banner_h)) {
            isForbid.set(true);
        }
        return true;
    }

    // Sets the flag when the notice switch is "on"
    private static Boolean checkNoticeSwitch(AtomicBoolean isForbid, SwitchConfigEntity.SwitchBean switchBean) {
        // Same shape as checkBannerSwitch but reads female_dialog_notice_h, so only "on" hides the
        // user roll.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{isForbid, switchBean}, null, changeQuickRedirect, true, 6223, new Class[]{AtomicBoolean.class, SwitchConfigEntity.SwitchBean.class}, Boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (!TextUtils.isEmpty(switchBean.female_dialog_notice_h) && "on".equals(switchBean.female_dialog_notice_h)) {
            isForbid.set(true);
        }
        return true;
    }

    public HomeRecListBean initAdapter() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6212, new Class[0], HomeRecListBean.class);
        if (proxyResult.isSupported) {
            return (HomeRecListBean) proxyResult.result;
        }
        // Reads the bean under the same key writeCache stores to, so getCached returns whatever
        // the last cache call saved.
        return Pickles.getDefaultPickle().get("reqVulgarCacheData", HomeRecListBean.class);
    }

    public void writeCache(HomeRecListBean homeVulgarBean) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{homeVulgarBean}, this, changeQuickRedirect, false, 6213, new Class[]{HomeRecListBean.class}, Void.class);
        if (proxyResult.isSupported) {
            return;
        }
        // put returns an Rx stream, and subscribing with DefaultSubscriber is what triggers the
        // write.
        Pickles.getDefaultPickle().put("reqVulgarCacheData", homeVulgarBean).subscribe(new DefaultSubscriber<>("reqVulgarCacheData"));
    }


    /**
     * Saves has_more and offset from each page so the next loadMore continues where this page
     * ended; unlike its neighbours it has no patch hook.
     */
    public void updatePaging(HomeRecListBean homeVulgarBean) {
        hasMore = homeVulgarBean.has_more;
        offset = homeVulgarBean.offset;
    }


    @Override
    public void refresh() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6214, new Class[0], Void.class);
        if (proxyResult.isSupported) {
            return;
        }
        // Refresh always asks for offset 0; view is cast to View to get a Context, so it must be
        // an Android View.
        Subscription subscription = HomeVulgarDataModel.fetchVulgarList(((View) view).getContext(), 0)
                .doOnNext(response -> handleRefreshResult(response))
                .subscribe((new DefaultSubscriber<>("HomeVulgarPresenter -----refreshData")));
        // Kept so that release can cancel the request if the screen goes away before the response
        // arrives.
        subscriptions.add(subscription);
    }

    private void handleRefreshResult(HttpResponse response) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 6222, new Class[]{HttpResponse.class}, Void.class);
        if (proxyResult.isSupported) {
            return;
        }
        // If the response has an extra, the auth check runs first: when AuthDialogHelper reports
        // the feature disabled for is_real_cert, the method returns before handleResult and the
        // list stays as it was; otherwise it calls the view's onItemClick and handles the result.
        // A response with no extra goes straight to handleResult, even when the bean is null.
        if (response == null) return;
        HomeRecListBean recListBean = (HomeRecListBean) response.getResultEntity();
        if (recListBean != null && recListBean.extra != null) {
            extraInfo = recListBean.extra;
            if (!AuthDialogHelper.getInstance().isFeatureEnabled(extraInfo.is_real_cert)) return;
            ((HomeViewListener) view).onItemClick();
        }
        handleResult(recListBean);
    }


    /**
     * Posting moves the banner advance onto a later turn of the view's message queue instead of
     * running it inline.
     */
    @Override
    public void scheduleExposureCheck() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6215, new Class[0], Void.class);
        if (proxyResult.isSupported) {
            return;
        }
        ((View) view).post(() -> refreshBannerAds());
    }

    private void refreshBannerAds() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6221, new Class[0], Void.class);
        if (proxyResult.isSupported) {
            return;
        }
        // Walks every adapter position, not only the visible ones, and advances each banner model
        // it finds; any Exception from the adapter or a model is caught here and goes no further.
        try {
            if (adapter == null || adapter.getItemCount() <= 0)
                return;
            int itemCount = adapter.getItemCount();
            for (int i = 0; i < itemCount; i++) {
                CementModel model = adapter.getModel(i);
                if (model instanceof HomeAdBannerModel) {
                    ((HomeAdBannerModel) model).autoAdvance();
                }
            }
        } catch (Exception e) {


        }
    }

    @Override
    public void release() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6216, new Class[0], Void.class);
        if (proxyResult.isSupported) {
            return;
        }
        // clear unsubscribes every pending request but leaves the composite usable, so refresh or
        // loadMore can add to it again afterwards.
        subscriptions.clear();
    }

    @Override
    public void loadMore() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6217, new Class[0], Void.class);
        if (proxyResult.isSupported) {
            return;
        }
        // Uses the offset saved by updatePaging from the previous page, so a page must already
        // have been handled.
        Subscription subscription = HomeVulgarDataModel.fetchVulgarList(((View) view).getContext(), offset)
                .doOnNext(new Action1() {

                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Object o) {
                        onLoadMoreResult((HttpResponse<HomeRecListBean>) o);
                    }

                    public void onLoadMoreResult(HttpResponse<HomeRecListBean> response) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 6297, new Class[]{HttpResponse.class}, Void.class);
                        if (proxyResult.isSupported) {
                            return;
                        }
                        // A null response returns without calling finishLoadMore; a missing bean
                        // or null data ends the load-more state instead of appending.
                        if (response == null) return;
                        HomeRecListBean result = response.getResultEntity();
                        if (result != null && result.data != null) {
                            handleLoadMore(result);
                        } else {
                            view.finishLoadMore();
                        }
                    }


                })
                .subscribe((new DefaultSubscriber<>("HomeVulgarPresenter -----loadMore")));
        subscriptions.add(subscription);
    }

    /**
     * A refresh response with an extra must have arrived first, because extraInfo is null until
     * handleRefreshResult sets it.
     */
    public void requestRealCert() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6218, new Class[0], Void.class);
        if (proxyResult.isSupported) {
            return;
        }
        AuthDialogHelper.getInstance().handleAuthResult(extraInfo.is_real_cert, ((View) view).getContext());
    }

    /**
     * An EmptyEventN reloads the list from the first page.
     */
    public void onEventMainThread(EmptyEventN event) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 6219, new Class[]{EmptyEventN.class}, Void.class);
        if (proxyResult.isSupported) {
            return;
        }
        refresh();
    }

    @Override
    public void trackExposure(int firstVisibleItemPosition, int lastVisibleItemPosition, long time) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(firstVisibleItemPosition), new Integer(lastVisibleItemPosition), new Long(time)}, this, changeQuickRedirect, false, 6220, new Class[]{Integer.class, Integer.class, Long.class}, Void.class);
        if (proxyResult.isSupported) {
            return;
        }
        super.trackExposure(firstVisibleItemPosition, lastVisibleItemPosition, time);
        // -1 means no item is visible, so nothing is sent beyond what the base class already
        // reported.
        if (-1 == firstVisibleItemPosition || -1 == lastVisibleItemPosition)
            return;
        List<CementModel<?>> modelList = adapter.getModels();
        // Both ends must be valid indexes: with 5 models, a range ending at 5 is dropped whole
        // rather than clipped.
        if (modelList.size() <= firstVisibleItemPosition || modelList.size() <= lastVisibleItemPosition)
            return;
        TrackHomepageTabShowNew homepageTabShowNew = new TrackHomepageTabShowNew();
        List<HomeInfoBean> homeInfoBeanList = new ArrayList();
        // Elapsed time is capped at 10000000 ms: a start 12000000 ms ago reports "10000000" and
        // one 3000 ms ago reports "3000"; a time of 0 or below is sent as is, for example "0".
        if (time > 0) {
            if (System.currentTimeMillis() - time > 10000000) {
                homepageTabShowNew.time = "" + 10000000;
            } else {
                homepageTabShowNew.time = "" + (System.currentTimeMillis() - time);
            }
        } else {
            homepageTabShowNew.time = "" + time;
        }
        // Only user rows are reported, but banner and roll rows still count toward i, so position
        // is the adapter index, not the index in data.
        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
            CementModel<?> cementModel = modelList.get(i);
            if (cementModel instanceof HomeFemalRecItemModel) {
                HomeFemalRecItemModel model = (HomeFemalRecItemModel) cementModel;
                HomeRecListBean recListBean = model.recListBean;
                if (recListBean != null) {
                    // logid and tab_key come from the first row whose bean has a non-empty value
                    // and are not overwritten by later rows.
                    if (TextUtils.isEmpty(homepageTabShowNew.logid))
                        homepageTabShowNew.logid = recListBean.logid;
                    if (TextUtils.isEmpty(homepageTabShowNew.tab_key))
                        homepageTabShowNew.tab_key = recListBean.tabkey;
                }
                UserBean dataBean = model.userBean;
                if (dataBean != null) {
                    HomeInfoBean homeInfoBean = new HomeInfoBean();
                    homeInfoBean.position = i + "";
                    // extra_info and user_info are dereferenced without checks, so each UserBean
                    // reaching this line needs both.
                    homeInfoBean.status = String.valueOf(dataBean.extra_info.status);
                    homeInfoBean.token = dataBean.user_info.token;
                    homeInfoBean.uid = dataBean.user_info.uid + "";
                    homeInfoBeanList.add(homeInfoBean);
                }
            }
        }
        // All visible users go out as one JSON array string in info; with no user rows in range
        // the array is empty.
        homepageTabShowNew.info = GsonUtils.toJson(homeInfoBeanList);
        Trackers.getInstance().sendTrackData(homepageTabShowNew);

    }

}
