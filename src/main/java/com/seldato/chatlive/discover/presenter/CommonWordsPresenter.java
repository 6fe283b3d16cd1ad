/*
 * Shows the user's phrases as a list of editable items, fetched in one request for the phrase type
 * given at construction. refresh builds that request from the logged-in uid and the type, and
 * passes successful responses that carry data to the inherited handleResult. toItems turns each
 * entry into an EditCommonWordsItemModel bound to the shared adapter. Every request subscription
 * goes into one composite, so release can cancel them together before it releases the edit items.
 * Nothing is cached, and loadMore fetches nothing.
 */
package com.seldato.chatlive.discover.presenter;

import android.content.Context;

import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.viewmodel.CommonWordsViewModel;
import com.seldato.chatlive.base.viewmodel.GetCommonWordsReqBean;
import com.seldato.chatlive.discover.model.EditCommonWordsItemModel;
import com.seldato.chatlive.homehall.presenter.impl.BasePagedPresenter;
import com.seldato.chatlive.homehall.view.callback.HomeView;
import com.seldato.chatlive.login.LoginManager;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;
public class CommonWordsPresenter extends BasePagedPresenter<GetCommonWordsReqBean> {
    /**
     * Phrase type sent with every request; it is fixed for the life of the presenter.
     */
    private final int type;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private CommonWordsViewModel viewModel = new CommonWordsViewModel();

    public CommonWordsPresenter(HomeView view, int type, Context context) {
        super(view, context);
        this.type = type;
    }

    @Override
    public List<CementModel<?>> toItems(GetCommonWordsReqBean model) {
        List<CementModel<?>> items = new ArrayList<>();
        // A null model or an empty items list gives an empty list. data itself is read without a
        // null check, so model.data must be non-null whenever model is.
        if (null != model && !CollectionUtils.isEmpty(model.data.items)) {
            for (GetCommonWordsReqBean.CommonWordsItemInfo v : model.data.items) {
                items.add(new EditCommonWordsItemModel(context, v, adapter));
            }
        }
        return items;
    }

    @Override
    public GetCommonWordsReqBean getCached() {
        // initAdapter returns null, so no cached content exists unless a subclass overrides
        // initAdapter.
        return initAdapter();
    }

    @Override
    public void cache(GetCommonWordsReqBean model) {
        onLoaded(model);
    }

    @Override
    public void updatePaging(GetCommonWordsReqBean model) {
        // This class never assigns offset, so hasMore only reflects the inherited value.
        hasMore = offset > 0;
    }

    @Override
    public void release() {
        // clear unsubscribes pending requests but leaves the composite usable, so refresh can add
        // new subscriptions after release.
        subscriptions.clear();
        resetEditItems();
    }


    /**
     * Releases each EditCommonWordsItemModel held by the adapter and skips other model types. The
     * adapter must be non-null.
     */
    public void resetEditItems() {
        if (adapter.getModels().size() > 0) {
            for (int i = 0; i < adapter.getModels().size(); i++) {
                if (adapter.getModels().get(i) instanceof EditCommonWordsItemModel) {
                    ((EditCommonWordsItemModel) adapter.getModels().get(i)).release();
                }
            }
        }
    }

    /**
     * Does nothing; refresh is the only method here that requests data.
     */
    @Override
    public void loadMore() {

    }


    @Override
    public void refresh() {
        Subscription s =
                viewModel.buildGetCommonWordsRequest(context, LoginManager.getInstance().getUid(), type).doOnNext(new Action1<HttpResponse<GetCommonWordsReqBean>>() {
                    @Override
                    public void call(HttpResponse<GetCommonWordsReqBean> response) {
                        // handleResult is reached only when the call succeeded, the entity is
                        // present and its data is non-null, so toItems never reads items off a
                        // null data from this path. Failed responses are dropped here.
                        if (response.isSuccess && response.getResultEntity() != null) {
                            if (null != response.getResultEntity().data) {
                                handleResult(response.getResultEntity());
                            }
                        }
                    }
                }).doOnError(new Action1<Throwable>() {
                    // The error still propagates to the DefaultSubscriber; this hook adds nothing.
                    @Override
                    public void call(Throwable throwable) {

                    }
                })
                        .subscribe(new DefaultSubscriber<HttpResponse<GetCommonWordsReqBean>>("getGetCommonWordsByServer"));

        // Kept so that release can cancel the request.
        subscriptions.add(s);
    }

    public void onLoaded(GetCommonWordsReqBean model) {
    }

    public GetCommonWordsReqBean initAdapter() {
        return null;
    }

}
