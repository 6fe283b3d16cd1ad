/*
 * Loads pages of cold-money items through ColdMoneyViewModel and turns them into adapter models
 * for the base paged presenter. refresh asks for the first page with both cursors at 0, and
 * loadMore sends the cursors that updatePagingState saved. Each successful response that has data
 * goes to the inherited handleResult or handleLoadMore. Every request subscription is kept in one
 * CompositeSubscription, so release can cancel pending requests before telling each item model to
 * refresh. Several methods first ask Robust's PatchProxy whether a patch handles them, and if so
 * they return its result instead of running the body.
 */
package com.seldato.chatlive.homehall.widget;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.viewmodel.ColdMoneyViewModel;
import com.seldato.chatlive.homehall.presenter.impl.BasePagedPresenter;
import com.seldato.chatlive.homehall.view.callback.HomeView;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class ColdMoneyPresenter extends BasePagedPresenter {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Second paging cursor, taken from the last response's ask_next_id and sent back by loadMore;
     * refresh ignores it and sends 0.
     */
    private int askNextId;
    /**
     * Holds every in-flight request subscription; clear() unsubscribes them all but leaves the
     * composite usable for later requests.
     */
    private rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();

    @Override
    public BaseModel getCached() {
        return initAdapter();
    }

    @Override
    public List toItems(BaseModel baseModel) {
        return toItems((ColdMoneyViewReqBean) baseModel);
    }

    @Override
    public void cache(BaseModel cached) {
        onDataReceivedExtra((ColdMoneyViewReqBean) cached);
    }

    @Override
    public void updatePaging(BaseModel baseModel) {
        updatePagingState((ColdMoneyViewReqBean) baseModel);
    }

    public ColdMoneyPresenter(HomeView homeView, Context context) {
        super(homeView, context);
    }

    /**
     * Returns an empty list when the bean, its data or its item list is null or empty. Otherwise
     * it returns one ColdMoneyViewItemModel per item, in server order.
     */
    public List<CementModel<?>> toItems(ColdMoneyViewReqBean wifiViewReqBean) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{wifiViewReqBean}, this, patchRedirect, false, 6351, new Class[]{ColdMoneyViewReqBean.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<CementModel<?>> arrayList = new ArrayList();
        if (!(wifiViewReqBean == null || wifiViewReqBean.data == null || com.quavatro.ingkee.base.utils.collection.CollectionUtils.isEmpty(wifiViewReqBean.data.items))) {
            for (ColdMoneyViewReqBean.ColdMoneyViewItemInfo itemInfo : wifiViewReqBean.data.items) {
                arrayList.add(new ColdMoneyViewItemModel(this.context, itemInfo));
            }
        }
        return arrayList;
    }

    /**
     * reqBean and its data must be non-null. next_id becomes the offset for the next loadMore, and
     * any value of 0 or less ends paging: next_id 40 gives offset 40 and hasMore true, while
     * next_id 0 gives hasMore false.
     */
    public void updatePagingState(ColdMoneyViewReqBean reqBean) {
        this.offset = reqBean.data.next_id;
        this.askNextId = reqBean.data.ask_next_id;
        this.hasMore = this.offset > 0;
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6352, new Class[0], Void.class).isSupported) {
            return;
        }
        // Cancelling first keeps pending responses from reaching handleResult or handleLoadMore
        // after release.
        this.subscriptions.clear();
        refreshItemModels();
    }

    public void refreshItemModels() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6353, new Class[0], Void.class).isSupported) {
            return;
        }
        // Only ColdMoneyViewItemModel entries get onRefresh; other model types in the adapter are
        // skipped.
        if (this.adapter.getModels().size() > 0) {
            for (int i = 0; i < this.adapter.getModels().size(); i++) {
                if (this.adapter.getModels().get(i) instanceof ColdMoneyViewItemModel) {
                    ((ColdMoneyViewItemModel) this.adapter.getModels().get(i)).onRefresh();
                }
            }
        }
    }

    @Override
    public void loadMore() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6354, new Class[0], Void.class).isSupported) {
            return;
        }
        // The context must be a FragmentActivity, so the view model is scoped to, and shared with,
        // that activity. Each request asks for 20 items, starting from the saved offset and
        // askNextId.
        this.subscriptions.add(((ColdMoneyViewModel) ViewModelProviders.of((FragmentActivity) this.context).get(ColdMoneyViewModel.class)).requestColdMoney(this.context, 20, this.offset, this.askNextId).doOnNext(new rx.functions.Action1() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void call(Object response) {
                handleResponse((com.quavatro.ingkee.network.http.response.HttpResponse) response);
            }

            public void handleResponse(com.quavatro.ingkee.network.http.response.HttpResponse<ColdMoneyViewReqBean> httpResponse) {
                if (PatchProxy.proxy(new Object[]{httpResponse}, this, patchRedirect, false, 6357, new Class[]{com.quavatro.ingkee.network.http.response.HttpResponse.class}, Void.class).isSupported) {
                    return;
                }
                // Failed responses, and those without an entity or data, are dropped, so the list
                // and paging state stay as they were.
                if (httpResponse.isSuccess() && httpResponse.getResultEntity() != null && httpResponse.getResultEntity().data != null) {
                    ColdMoneyPresenter.this.handleLoadMore(httpResponse.getResultEntity());
                }
            }
        }).doOnError(new rx.functions.Action1() {
            @Override
            public void call(Object error) {
                handleError((Throwable) error);
            }

            // Does nothing here; the error then reaches the DefaultSubscriber tagged with the
            // request name.
            public void handleError(Throwable error) {
            }
        }).subscribe(new DefaultSubscriber("getGetColdMoneyDatasByServer")));
    }

    @Override
    public void refresh() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6355, new Class[0], Void.class).isSupported) {
            return;
        }
        // Always asks for the first page of 20 with both cursors at 0, whatever the current offset
        // is.
        this.subscriptions.add(((ColdMoneyViewModel) ViewModelProviders.of((FragmentActivity) this.context).get(ColdMoneyViewModel.class)).requestColdMoney(this.context, 20, 0, 0).doOnNext(new rx.functions.Action1() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void call(Object response) {
                handleResponse((com.quavatro.ingkee.network.http.response.HttpResponse) response);
            }

            public void handleResponse(com.quavatro.ingkee.network.http.response.HttpResponse<ColdMoneyViewReqBean> httpResponse) {
                if (PatchProxy.proxy(new Object[]{httpResponse}, this, patchRedirect, false, 6358, new Class[]{com.quavatro.ingkee.network.http.response.HttpResponse.class}, Void.class).isSupported) {
                    return;
                }
                if (httpResponse.isSuccess() && httpResponse.getResultEntity() != null && httpResponse.getResultEntity().data != null) {
                    // Goes to handleResult rather than handleLoadMore, which matches the
                    // first-page request above.
                    ColdMoneyPresenter.this.handleResult(httpResponse.getResultEntity());
                }
            }
        }).doOnError(new rx.functions.Action1() {
            @Override
            public void call(Object error) {
                handleError((Throwable) error);
            }

            public void handleError(Throwable error) {
            }
        }).subscribe(new DefaultSubscriber("getGetColdMoneyDatasByServer")));
    }

    public void onDataReceivedExtra(ColdMoneyViewReqBean cached) {
    }

    public ColdMoneyViewReqBean initAdapter() {
        return null;
    }
}
