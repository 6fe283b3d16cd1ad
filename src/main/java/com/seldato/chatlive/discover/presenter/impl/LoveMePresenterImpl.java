/*
 * Loads the love-me user list page by page and keeps a SimpleCementAdapter in step with it. The
 * constructor creates the adapter and gives it to the view before any request is made. refresh
 * then fetches offset 0 and replaces the adapter content, while loadMore fetches from the offset
 * stored by the previous response and appends to it. Both paths convert entries through
 * convertItems, store the returned offset and has_more, and post the message of any thrown error
 * to messageLiveData. The view must also be an Activity, because each request casts it to one.
 */
package com.seldato.chatlive.discover.presenter.impl;

import android.app.Activity;
import android.content.Context;

import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.seldato.chatlive.discover.model.LoveMeItemModel;
import com.seldato.chatlive.homehall.presenter.RefreshablePresenter;
import com.seldato.chatlive.discover.view.LoveMeView;
import com.seldato.chatlive.userinfo.entity.MagnateInfoBean;
import com.seldato.chatlive.userinfo.viewmodel.BaseLiveData;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.HttpWorker;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class LoveMePresenterImpl implements RefreshablePresenter {
    private final LoveMeView view;
    private int offset;
    private SimpleCementAdapter adapter;
    /**
     * Mirrors the adapter's models in the same order; it is cleared and filled at the same points
     * as the adapter.
     */
    private List<CementModel<?>> items = new ArrayList<>();

    public LoveMePresenterImpl(LoveMeView view) {
        this.view = view;
        adapter = new SimpleCementAdapter();
        view.setAdapter(adapter);
    }

    public BaseLiveData<LoveMeItemReqBean> dataLiveData = new BaseLiveData<>();

    public BaseLiveData<String> messageLiveData = new BaseLiveData<>();

    @Override
    public void refresh() {
        // A successful response without a bean or data calls no view method at all; only a failed
        // response reports onRefreshFailed.
        requestPage((Activity) view, 0).doOnNext(new Action1<HttpResponse<LoveMeItemReqBean>>() {

            @Override
            public void call(HttpResponse<LoveMeItemReqBean> httpResponse) {
                if (httpResponse.isSuccess) {
                    LoveMeItemReqBean loveMeItemBeans = httpResponse.getResultEntity();
                    if (loveMeItemBeans != null && loveMeItemBeans.data != null) {
                        ArrayList<LoveMeItemReqBean.DataInfo> models = loveMeItemBeans.data;
                        offset = loveMeItemBeans.offset;
                        List<CementModel<?>> data = convertItems(models);
                        // Clearing before adding makes refresh replace the list rather than extend
                        // it; items is reset alongside so the two stay equal.
                        adapter.clearModels();
                        items.clear();
                        adapter.addModels(data);
                        items.addAll(data);
                        adapter.setHasMore(loveMeItemBeans.has_more);

                        // After the reset the adapter holds exactly this page, so its models
                        // decide between the empty view and the list.
                        if (CollectionUtils.isEmpty(adapter.getModels())) {
                            view.showEmptyView();
                        } else {
                            view.hideEmptyView();
                        }
                        view.onRefreshFinished();
                    }
                } else {
                    view.onRefreshFailed();
                }
            }
        }).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors raised by the request stream arrive here instead of in doOnNext; the
                // message is posted for observers and the refresh is ended as failed.
                messageLiveData.postValue(throwable.getMessage());
                view.onRefreshFailed();
            }
        }).subscribe(new DefaultSubscriber("getLoveMeItemByServer"));
    }

    @Override
    public void loadMore() {
        // Uses the offset from the most recent response, so a loadMore issued before any refresh
        // asks for offset 0.
        requestPage((Activity) view, offset).doOnNext(new Action1<HttpResponse<LoveMeItemReqBean>>() {

            @Override
            public void call(HttpResponse<LoveMeItemReqBean> httpResponse) {
                if (httpResponse.isSuccess) {
                    LoveMeItemReqBean loveMeItemBeans = httpResponse.getResultEntity();
                    if (loveMeItemBeans != null && loveMeItemBeans.data != null) {
                        ArrayList<LoveMeItemReqBean.DataInfo> models = loveMeItemBeans.data;
                        offset = loveMeItemBeans.offset;
                        List<CementModel<?>> data = convertItems(models);
                        adapter.addModels(data);
                        items.addAll(data);
                        adapter.setHasMore(loveMeItemBeans.has_more);
                        // Tests only the new page: 10 existing models plus an empty page reports
                        // onLoadMoreEmpty, while 3 new models report onLoadMoreSuccess.
                        if (CollectionUtils.isEmpty(data)) {
                            view.onLoadMoreEmpty();
                        } else {
                            view.onLoadMoreSuccess();
                        }
                    } else {
                        // Every path that adds nothing, including a missing bean, a failed
                        // response or an error, ends in onLoadMoreEmpty, so the view's load-more
                        // state is always closed.
                        view.onLoadMoreEmpty();
                    }
                } else {
                    view.onLoadMoreEmpty();
                }
            }
        }).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                messageLiveData.postValue(throwable.getMessage());
                view.onLoadMoreEmpty();
            }
        }).subscribe(new DefaultSubscriber("getLoveMeItemByServer"));
    }

    /**
     * Changes each response entry before wrapping it. have_greet and is_vip are always copied from
     * extra_info onto user_info. magnates is built from extra_info only when user_info has none,
     * so a value already on the user wins. Each entry needs non-null user_info and extra_info,
     * otherwise a NullPointerException is thrown.
     */
    public List<CementModel<?>> convertItems(ArrayList<LoveMeItemReqBean.DataInfo> data) {
        List<CementModel<?>> loveme_items = new ArrayList<>();
        for (LoveMeItemReqBean.DataInfo d : data) {
            d.user_info.have_greet = d.extra_info.have_greet;
            d.user_info.is_vip = d.extra_info.is_vip;
            if (d.user_info.magnates == null) {
                if (d.extra_info.magnates != null) {
                    MagnateInfoBean magnateInfoBean = new MagnateInfoBean();
                    magnateInfoBean.charisma = d.extra_info.magnates.charisma;
                    magnateInfoBean.magnate = d.extra_info.magnates.magnate;
                    d.user_info.magnates = magnateInfoBean;
                }
            }
            loveme_items.add(new LoveMeItemModel(d.user_info));
        }
        return loveme_items;
    }

    /**
     * The annotation selects the URL key, enables retry and names ChatURLBuilder as the builder;
     * offset carries the page cursor for the request.
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_HOME_FANS", retry = true, builderClass = ChatURLBuilder.class)
    public static class ReqLoveMeItemParam extends ParamEntity {
        public int offset;
    }

    private Observable<HttpResponse<LoveMeItemReqBean>> requestPage(Context context, int offset) {
        ReqLoveMeItemParam param = new ReqLoveMeItemParam();
        param.offset = offset;
        // Created with LoveMeItemReqBean.class, matching the result type that refresh and loadMore
        // read back through getResultEntity.
        HttpResponse<LoveMeItemReqBean> httpResponse = new HttpResponse<>(LoveMeItemReqBean.class);
        Observable<HttpResponse<LoveMeItemReqBean>> data = HttpWorker.getInstance(context).request(param, httpResponse, null, (byte) 0);
        return data;
    }

}
