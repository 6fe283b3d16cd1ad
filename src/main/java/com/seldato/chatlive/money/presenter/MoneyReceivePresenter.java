/*
 * Paged presenter for the withdrawal record list. refresh requests the first page with cursor 0,
 * and loadMore continues from the stored offset, 20 items at a time. Each response goes to the
 * base class's handleResult or handleLoadMore. The BaseModel hook overrides cast to
 * MoneyReceiveEntity and delegate to typed methods. applyEntity updates the paging cursor and
 * pushes the total withdrawn to the view. Every network subscription is collected so that release
 * can cancel them together.
 */
package com.seldato.chatlive.money.presenter;

import android.content.Context;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.homehall.presenter.impl.BasePagedPresenter;
import com.seldato.chatlive.homehall.view.callback.HomeView;
import com.seldato.chatlive.money.api.MoneyApi;
import com.seldato.chatlive.money.entity.MoneyReceiveEntity;
import com.seldato.chatlive.money.entity.MoneyReceiveItemEntity;
import com.seldato.chatlive.money.model.MoneyReceiveItemModel;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class MoneyReceivePresenter extends BasePagedPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private HomeView homeView;
    /**
     * Collects each refresh and loadMore subscription; clear unsubscribes them and leaves the
     * composite usable for later requests.
     */
    private rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();
    /**
     * Total from the latest page applied, forwarded to the view on every page.
     */
    private int totalWithdraw;

    /**
     * Always null, so the presenter offers no cached first page.
     */
    public MoneyReceiveEntity initAdapter() {
        return null;
    }

    public MoneyReceivePresenter(HomeView view, Context context) {
        super(view, context);
        this.homeView = view;
    }

    @Override
    public BaseModel getCached() {
        return initAdapter();
    }

    @Override
    public List toItems(BaseModel model) {
        // Casts the generic model; anything other than a MoneyReceiveEntity would throw
        // ClassCastException here.
        return toItems((MoneyReceiveEntity) model);
    }

    @Override
    public void cache(BaseModel model) {
        // Delegates to onEntityApplied, which is empty, so caching stores nothing.
        onEntityApplied((MoneyReceiveEntity) model);
    }

    @Override
    public void updatePaging(BaseModel model) {
        applyEntity((MoneyReceiveEntity) model);
    }

    public List<CementModel<?>> toItems(MoneyReceiveEntity entity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 4280, new Class[]{MoneyReceiveEntity.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        // Builds one item model per detail record in server order; data and detail must be
        // non-null, and an empty detail list gives an empty list.
        List list = new ArrayList();
        for (MoneyReceiveItemEntity item : entity.data.detail) {
            list.add(new MoneyReceiveItemModel(item));
        }
        return list;
    }

    public void applyEntity(MoneyReceiveEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 4281, new Class[]{MoneyReceiveEntity.class}, Void.class).isSupported) {
            return;
        }
        // The server's next_id becomes the cursor: for next_id 40, the next loadMore asks from 40
        // and hasMore is true; for next_id 0 or less, hasMore turns false.
        this.offset = entity.data.next_id;
        this.hasMore = this.offset > 0;
        this.totalWithdraw = entity.data.total_withdraw;
        homeView.showTotalWithdraw(totalWithdraw);
    }

    public void onEntityApplied(MoneyReceiveEntity entity) {

    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4282, new Class[0], Void.class).isSupported) {
            return;
        }
        subscriptions.clear();
    }

    @Override
    public void loadMore() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4283, new Class[0], Void.class).isSupported) {
            return;
        }
        // Requests 20 records from the current offset; null responses or entities are dropped, and
        // DefaultSubscriber receives the terminal events under its tag.
        Subscription subscription = MoneyApi.getMoneyReceive(offset, 20).doOnNext(new Action1<HttpResponse<MoneyReceiveEntity>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(HttpResponse<MoneyReceiveEntity> moneyResponse) {
                if (PatchProxy.proxy(new Object[]{moneyResponse}, this, changeQuickRedirect, false, 4292, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                    return;
                }
                if (moneyResponse != null && moneyResponse.getResultEntity() != null) {
                    handleLoadMore(moneyResponse.getResultEntity());
                }
            }

        }).subscribe(new DefaultSubscriber("MoneyReceivePresenter---loadMore---getMoneyReceiveInfo"));
        subscriptions.add(subscription);
    }

    @Override
    public void refresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4284, new Class[0], Void.class).isSupported) {
            return;
        }
        // Always restarts at cursor 0, and the entity goes to handleResult, so the list is rebuilt
        // from the first page.
        Subscription subscription = MoneyApi.getMoneyReceive(0, 20).doOnNext(new Action1<HttpResponse<MoneyReceiveEntity>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(HttpResponse<MoneyReceiveEntity> moneyResponse) {
                if (PatchProxy.proxy(new Object[]{moneyResponse}, this, changeQuickRedirect, false, 4274, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                    return;
                }
                if (moneyResponse != null && moneyResponse.getResultEntity() != null) {
                    handleResult(moneyResponse.getResultEntity());
                }
            }

        }).subscribe(new DefaultSubscriber("MoneyReceivePresenter---refreshData---getMoneyReceiveInfo"));
        subscriptions.add(subscription);
    }
}
