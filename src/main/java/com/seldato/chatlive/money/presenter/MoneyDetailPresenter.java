/*
 * Loads the wallet's income and expense history page by page for a list view. refreshData always
 * asks for the first page and passes the result to onResult. loadMore asks from the stored cursor
 * and passes the result to appendResult; both request 20 items. The overridden applyModel and
 * toItems hooks map to updatePaging, which stores the server's next cursor, and to toItemModels,
 * which wraps each detail entry in a list item model. Pending requests are held in one composite
 * that unsubscribe clears.
 */
package com.seldato.chatlive.money.presenter;

import android.content.Context;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.homehall.presenter.impl.BaseListPresenter;
import com.seldato.chatlive.homehall.view.callback.BaseListView;
import com.seldato.chatlive.money.api.MoneyApi;
import com.seldato.chatlive.money.entity.MoneyDetailEntity;
import com.seldato.chatlive.money.entity.MoneyDetailItemEntity;
import com.seldato.chatlive.money.model.MoneyDetailItemModel;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * 钱包收支明细
 */

public class MoneyDetailPresenter extends BaseListPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;

    private rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();

    /**
     * Casts without checking, so the entity must be a MoneyDetailEntity.
     */
    @Override
    public void applyModel(BaseModel entity) {
        updatePaging((MoneyDetailEntity) entity);
    }

    /**
     * Same unchecked cast; the returned list holds one item model per detail entry.
     */
    @Override
    public List toItems(BaseModel entity) {
        return toItemModels((MoneyDetailEntity)entity);
    }

    public MoneyDetailPresenter(BaseListView baseListView, Context context) {
        super(baseListView, context);
    }

    /**
     * Keeps server order, with one MoneyDetailItemModel per entry in data.detail; an empty detail
     * list yields an empty list.
     */
    public List<CementModel<?>> toItemModels(MoneyDetailEntity entity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 4288, new Class[]{MoneyDetailEntity.class}, List.class);
        if (result.isSupported) {
            return (List<CementModel<?>>) result.result;
        }
        List<CementModel<?>> models = new ArrayList<>();
        for (MoneyDetailItemEntity itemEntity : entity.data.detail) {
            models.add(new MoneyDetailItemModel(itemEntity));
        }
        return models;
    }

    /**
     * Cursor paging: the server's next_id becomes the start of the next loadMore. Example: next_id
     * 40 makes hasMore true, and the next request starts at 40; next_id 0 or below ends paging.
     */
    public void updatePaging(MoneyDetailEntity entity) {
        currentPage = entity.data.next_id;
        hasMore = currentPage > 0;
    }

    /**
     * Cancels any refresh or load-more request still in flight; the composite stays usable
     * afterwards.
     */
    public void unsubscribe() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4289, new Class[0], Void.class).isSupported) {
            return;
        }
        subscriptions.clear();
    }

    public void loadMore() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4290, new Class[0], Void.class).isSupported) {
            return;
        }
        // Starts from currentPage as set by the last updatePaging. A null response or a null
        // entity is dropped without any callback.
        Subscription subscription = MoneyApi.getMoneyDetail(currentPage, 20).
                doOnNext(new rx.functions.Action1() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Object o) {
                        onResponse((HttpResponse) o);
                    }

                    public void onResponse(HttpResponse<MoneyDetailEntity> response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 4277, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                            return;
                        }
                        if (response != null && response.getResultEntity() != null) {
                            appendResult(response.getResultEntity());
                        }
                    }
                }).subscribe(new DefaultSubscriber("MoneyDetailPresenter---loadMore---getMoneyDetailInfo"));
        subscriptions.add(subscription);
    }

    public void refreshData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4291, new Class[0], Void.class).isSupported) {
            return;
        }
        // A start of 0 requests the first page regardless of currentPage; the result goes to
        // onResult rather than being appended.
        Subscription subscription = MoneyApi.getMoneyDetail(0, 20).
                doOnNext(new rx.functions.Action1() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Object o) {
                        onResponse((HttpResponse) o);
                    }

                    public void onResponse(HttpResponse<MoneyDetailEntity> response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 4265, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                            return;
                        }
                        if (response != null && response.getResultEntity() != null) {
                            onResult(response.getResultEntity());
                        }
                    }
                }).subscribe(new DefaultSubscriber("MoneyDetailPresenter---refreshData---getMoneyDetailInfo"));
        subscriptions.add(subscription);
    }
}
