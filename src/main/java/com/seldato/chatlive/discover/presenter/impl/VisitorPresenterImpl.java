/*
 * Drives the visitor list in a SimpleCementAdapter through DiscoverReqModel.fetchVisitorList.
 * refresh loads offset 0, replaces the adapter models and the parallel items list, and tells the
 * view whether to show the visitor limit. loadMore requests the saved offset and appends. Both
 * store the returned offset, has_more and VIP flag, so shouldLimitVisitors reflects the most
 * recent response.
 */
package com.seldato.chatlive.discover.presenter.impl;

import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.discover.bean.VisitorListBean;
import com.seldato.chatlive.discover.model.DiscoverReqModel;
import com.seldato.chatlive.discover.model.VisitorItemModel;
import com.seldato.chatlive.discover.presenter.ListPresenterContract;
import com.seldato.chatlive.discover.view.VisitorListView;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class VisitorPresenterImpl implements ListPresenterContract {
    private final VisitorListView view;
    private int offset;
    private SimpleCementAdapter adapter;
    private List<CementModel<?>> items = new ArrayList<>();
    /**
     * VIP state from the latest response; false until the first successful page arrives.
     */
    private boolean vip;

    public VisitorPresenterImpl(VisitorListView view) {
        this.view = view;
        adapter = new SimpleCementAdapter();
        view.setAdapter(adapter);
    }

    @Override
    public void refresh() {
        // Unlike loadMore, a successful response with no bean or data calls no view method here.
        DiscoverReqModel.fetchVisitorList(0).doOnNext(new Action1<HttpResponse<VisitorListBean>>() {

            @Override
            public void call(HttpResponse<VisitorListBean> httpResponse) {
                if (httpResponse.isSuccess) {
                    VisitorListBean visitorListBean = httpResponse.getResultEntity();
                    if (visitorListBean != null && visitorListBean.data != null) {
                        VisitorListBean.VisitorListData visitorListData = visitorListBean.data;
                        offset = visitorListData.offset;
                        List<CementModel<?>> data = convertVisitors(visitorListData);
                        adapter.clearModels();
                        items.clear();
                        adapter.addModels(data);
                        items.addAll(data);
                        adapter.setHasMore(visitorListData.has_more);
                        // vip must be set before shouldLimitVisitors runs on the next line,
                        // otherwise the view would get the previous page's answer.
                        vip = visitorListData.isVip();
                        view.showVisitorLimit(shouldLimitVisitors());

                        // After clearing, the adapter holds exactly this page, so an empty page
                        // shows the empty view.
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
        }).subscribe(new DefaultSubscriber("request visitorList"));
    }

    @Override
    public void loadMore() {
        // Continues from the offset of the last response; with no prior refresh the int default of
        // 0 is used.
        DiscoverReqModel.fetchVisitorList(offset).doOnNext(new Action1<HttpResponse<VisitorListBean>>() {

            @Override
            public void call(HttpResponse<VisitorListBean> httpResponse) {
                if (httpResponse.isSuccess) {
                    VisitorListBean visitorListBean = httpResponse.getResultEntity();
                    if (visitorListBean != null && visitorListBean.data != null) {
                        VisitorListBean.VisitorListData visitorListData = visitorListBean.data;
                        offset = visitorListData.offset;
                        List<CementModel<?>> data = convertVisitors(visitorListData);
                        adapter.addModels(data);
                        items.addAll(data);
                        adapter.setHasMore(visitorListData.has_more);
                        // The VIP flag is updated here too, but showVisitorLimit is only sent to
                        // the view during refresh.
                        vip = visitorListData.isVip();
                        if (CollectionUtils.isEmpty(data)) {
                            view.onLoadMoreEmpty();
                        } else {
                            view.onLoadMoreSuccess();
                        }
                    } else {
                        view.onLoadMoreEmpty();
                    }
                } else {
                    view.onLoadMoreEmpty();
                }
            }
        }).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors end the load-more state the same way as an empty page, with no message
                // posted.
                view.onLoadMoreEmpty();
            }
        }).subscribe(new DefaultSubscriber("visitorList loadMore"));
    }

    @Override
    public boolean shouldLimitVisitors() {
        return vip || !LoginManager.getInstance().isMale();
    }

    /**
     * Builds one VisitorItemModel per visitor entity in server order; it iterates data.visitor
     * directly, so that list must be non-null.
     */
    public List<CementModel<?>> convertVisitors(VisitorListBean.VisitorListData data) {
        List<CementModel<?>> visitors = new ArrayList<>();
        for (UserInfoDetailEntity uid : data.visitor) {
            VisitorItemModel model = new VisitorItemModel(uid);
            visitors.add(model);
        }
        return visitors;
    }
}
