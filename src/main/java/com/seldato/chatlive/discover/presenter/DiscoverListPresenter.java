/*
 * Base for editable discover lists, where the response type T holds a list of titled entries D.
 * refresh asks the subclass for the request through requestList, passing the logged-in uid and
 * getListTag as the sid. It hands successful responses to the inherited handleResult. toItems then
 * uses handleSuccess to pull out the entries and createItemModel to wrap each one for the shared
 * adapter. Subscriptions collect in one composite, which release clears before it releases every
 * AbsEditItemModel in the adapter. Nothing is cached and loadMore fetches nothing, so the list
 * comes from refresh alone.
 */
package com.seldato.chatlive.discover.presenter;

import android.content.Context;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.discover.model.AbsEditItemModel;
import com.seldato.chatlive.discover.model.DefaultDeleteRspData;
import com.seldato.chatlive.discover.model.TitledEditItemModel;
import com.seldato.chatlive.discover.model.TitledItem;
import com.seldato.chatlive.homehall.presenter.impl.BasePagedPresenter;
import com.seldato.chatlive.homehall.view.callback.HomeView;
import com.seldato.chatlive.login.LoginManager;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.Observable;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;
/**
 * T is the raw response body; D is one entry of the list that handleSuccess extracts from it.
 */
public abstract class DiscoverListPresenter<T extends BaseModel, D extends TitledItem>
        extends BasePagedPresenter<T> {
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public DiscoverListPresenter(HomeView view, Context context) {
        super(view, context);
    }

    @Override
    public List<CementModel<?>> toItems(T model) {
        List<CementModel<?>> items = new ArrayList<>();
        // handleSuccess runs before model is checked for null, so a subclass receives null
        // whenever model is null.
        ArrayList<D> dataList = handleSuccess(model);
        // A null model or an empty extracted list gives an empty item list.
        if (null != model && !CollectionUtils.isEmpty(dataList)) {
            for (D v : dataList) {
                items.add(createItemModel(context, (D) v, adapter));
            }
        }
        return items;
    }

    @Override
    public T getCached() {
        // Returning null here, and storing nothing in cache, means no cached page exists.
        return null;
    }

    @Override
    public void cache(T model) {
    }

    @Override
    public void updatePaging(T model) {
        // offset is never assigned in this class, so hasMore follows the inherited value.
        hasMore = offset > 0;
    }

    @Override
    public void release() {
        // clear cancels in-flight requests while the composite stays reusable for later refreshes.
        subscriptions.clear();
        initAdapter();
    }


    /**
     * Releases each AbsEditItemModel held by the adapter and leaves other models alone.
     */
    public void initAdapter() {
        if (adapter.getModels().size() > 0) {
            for (int i = 0; i < adapter.getModels().size(); i++) {
                if (adapter.getModels().get(i) instanceof AbsEditItemModel) {
                    ((AbsEditItemModel) adapter.getModels().get(i)).release();
                }
            }
        }
    }

    @Override
    public void loadMore() {

    }


    @Override
    public void refresh() {
        // Example: for TalentPresenter this becomes requestList(context, uid, "talent_list").
        Subscription s =
                requestList(context, LoginManager.getInstance().getUid(), getListTag())
                        .doOnNext(new Action1<HttpResponse<T>>() {
                            @Override
                            public void call(HttpResponse<T> response) {
                                // Unsuccessful responses, or those with no entity, are not passed
                                // to handleResult.
                                if (response.isSuccess && response.getResultEntity() != null) {
                                    handleResult(response.getResultEntity());
                                }
                            }
                        })
                        .doOnError(new Action1<Throwable>() {
                            // The error still propagates to the DefaultSubscriber; this hook adds
                            // nothing.
                            @Override
                            public void call(Throwable throwable) {

                            }
                        })

                        .subscribe(new DefaultSubscriber<HttpResponse<T>>("getGetCommonWordsByServer"));

        subscriptions.add(s);
    }

    /**
     * The subclass builds the list request; sid receives the value of getListTag.
     */
    public abstract Observable<HttpResponse<T>> requestList(Context context, int uid, String sid);
    /**
     * The subclass builds the request that deletes one entry by its id.
     */
    public abstract Observable<HttpResponse<DefaultDeleteRspData>> requestDelete(Context context, int uid, int id);
    public abstract String getListTag();


    /**
     * Extracts the entries from a response; it may receive null (see toItems).
     */
    public abstract ArrayList<D> handleSuccess(T model);
    /**
     * Wraps one entry as an item model bound to the adapter.
     */
    public abstract TitledEditItemModel createItemModel(Context context, D data, SimpleCementAdapter adapter);

}
