/*
 * Loads the red packet list for the "all" filter and turns each entry into a
 * RedPacketListFemaleItemModel for the shared list presenter base. init starts the request, passes
 * the response's result entity to the inherited onDataLoaded, and keeps the subscription in the
 * inherited subscriptions. bindModel copies paging state into the base fields, and createItems
 * builds the row models.
 */
package com.seldato.chatlive.redpacket.presenter.impl;

import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.redpacket.BaseRedPacketPresenter;
import com.seldato.chatlive.redpacket.bean.RedPacketItemBean;
import com.seldato.chatlive.redpacket.bean.RedPacketListBean;
import com.seldato.chatlive.redpacket.model.RedPacketListFemaleItemModel;
import com.seldato.chatlive.redpacket.model.data.RedPacketRequestModel;
import com.seldato.chatlive.redpacket.presenter.RedPacketListFemalePresenter;
import com.seldato.chatlive.redpacket.view.RedPacketBaseView;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class RedPacketListFemalePresenterImpl extends BaseRedPacketPresenter<RedPacketListBean> implements RedPacketListFemalePresenter {

    public RedPacketListFemalePresenterImpl(RedPacketBaseView view) {
        super(view);
    }

    @Override
    public void bindModel(RedPacketListBean redPacketListBean) {
        // Paging state comes from the response: hasMore from data.hasMore() and page from
        // data.offset.
        hasMore = redPacketListBean.data.hasMore();
        page = redPacketListBean.data.offset;
    }

    @Override
    public List<CementModel<?>> createItems(RedPacketListBean result) {
        List<CementModel<?>> items = new ArrayList();

        List<RedPacketItemBean> redPacketItemBeen = result.data.list;

        // A null or empty list yields null, not an empty list, so the caller must handle null.
        if (CollectionUtils.isEmpty(redPacketItemBeen)) {
            return null;
        }

        for (RedPacketItemBean redPacketItemBean : redPacketItemBeen) {
            items.add(new RedPacketListFemaleItemModel(redPacketItemBean));
        }

        return items;
    }

    @Override
    public void init() {
        // Every call sends the same request: the "all" filter with 0 as the second argument.
        Subscription subscription = RedPacketRequestModel
                .getRedPacketList("all", 0)
                .doOnNext(new rx.functions.Action1<HttpResponse<RedPacketListBean>>() {
                    @Override
                    public void call(HttpResponse<RedPacketListBean> result) {
                        // A null response is dropped; a non-null one passes its result entity on
                        // even if that entity is null.
                        if (result == null) {
                            return;
                        }
                        onDataLoaded(result.getResultEntity());
                    }
                })
                .subscribe(new DefaultSubscriber("RedPacketListFemalePresenterImpl -----refreshData"));

        subscriptions.add(subscription);
    }

}
