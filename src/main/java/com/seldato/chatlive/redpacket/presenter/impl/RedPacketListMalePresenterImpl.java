/*
 * Loads the red packet list for a caller-chosen type string and turns each entry into a
 * RedPacketListMaleItemModel for the shared list presenter base. setType must run before init,
 * because init reads the type field when it builds the request and the field is null until then.
 * init hands the response's result entity to the inherited onDataLoaded and keeps the subscription
 * in the inherited subscriptions; bindModel copies paging state into the base fields.
 */
package com.seldato.chatlive.redpacket.presenter.impl;

import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.redpacket.BaseRedPacketPresenter;
import com.seldato.chatlive.redpacket.bean.RedPacketItemBean;
import com.seldato.chatlive.redpacket.bean.RedPacketListBean;
import com.seldato.chatlive.redpacket.model.RedPacketListMaleItemModel;
import com.seldato.chatlive.redpacket.model.data.RedPacketRequestModel;
import com.seldato.chatlive.redpacket.presenter.RedPacketListMalePresenter;
import com.seldato.chatlive.redpacket.view.RedPacketBaseView;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class RedPacketListMalePresenterImpl extends BaseRedPacketPresenter<RedPacketListBean> implements RedPacketListMalePresenter {

    /**
     * Filter string sent by init; only setType assigns it.
     */
    private String type;
    private RedPacketBaseView redPacketView;

    public RedPacketListMalePresenterImpl(RedPacketBaseView view) {
        super(view);
        this.redPacketView = view;
    }

    @Override
    public void bindModel(RedPacketListBean redPacketListBean) {
        // hasMore and page come from the response's data, with page taken from data.offset.
        hasMore = redPacketListBean.data.hasMore();
        page = redPacketListBean.data.offset;
    }

    @Override
    public List<CementModel<?>> createItems(RedPacketListBean result) {
        List<CementModel<?>> items = new ArrayList();

        List<RedPacketItemBean> redPacketItemBeen = result.data.list;

        // Returns null rather than an empty list when there are no entries.
        if (CollectionUtils.isEmpty(redPacketItemBeen)) {
            return null;
        }

        for (RedPacketItemBean redPacketItemBean : redPacketItemBeen) {
            items.add(new RedPacketListMaleItemModel(redPacketItemBean));
        }

        return items;
    }

    @Override
    public void init() {
        // The second argument is always 0, so each init repeats the same request for the current
        // type.
        Subscription subscription = RedPacketRequestModel
                .getRedPacketList(type, 0)
                .doOnNext(new rx.functions.Action1<HttpResponse<RedPacketListBean>>() {
                    @Override
                    public void call(HttpResponse<RedPacketListBean> result) {
                        if (result == null) {
                            return;
                        }
                        onDataLoaded(result.getResultEntity());
                    }
                })
                .subscribe(new DefaultSubscriber("RedPacketListMalePresenterImpl -----refreshData"));

        subscriptions.add(subscription);
    }

    @Override
    public void setType(String type) {
        this.type = type;
    }
}
