/*
 * Drives the paged black-list screen on top of BaseListPresenter. refresh requests the list from
 * offset 0, and loadMore requests it from the offset saved from the last reply. A successful reply
 * goes to the base class through onResult or appendResult. The overridden applyModel and toItems
 * cast the reply to BlackListRequestEntity, record its has_more flag and offset, and turn its
 * users into list rows. Every request's subscription is held in one CompositeSubscription, so
 * refreshList can cancel those still running.
 */
package com.seldato.chatlive.setting.presenter;

import android.content.Context;
import android.view.View;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.homehall.bean.UserBean;
import com.seldato.chatlive.homehall.presenter.impl.BaseListPresenter;
import com.seldato.chatlive.homehall.view.callback.BaseListView;
import com.seldato.chatlive.setting.api.SettingApi;
import com.seldato.chatlive.setting.entity.BlackListRequestEntity;
import com.seldato.chatlive.setting.model.BlackListItemModel;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class BlackListPresenter extends BaseListPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Collects every refresh and load-more subscription; refreshList clears it.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Handed to every BlackListItemModel, so all rows share one click handler.
     */
    private View.OnClickListener clickListener;

    @Override
    public void applyModel(BaseModel baseModel) {
        // The cast throws ClassCastException unless the model is a BlackListRequestEntity, which
        // is the only reply type this presenter's requests produce.
        savePaging((BlackListRequestEntity) baseModel);
    }

    @Override
    public List toItems(BaseModel baseModel) {
        return buildItems((BlackListRequestEntity) baseModel);
    }

    public BlackListPresenter(BaseListView baseListView, Context context, View.OnClickListener clickListener2) {
        super(baseListView, context);
        this.clickListener = clickListener2;
    }

    /**
     * Maps each user in data.black_list, in list order, to a BlackListItemModel wrapping its
     * user_info; an empty black_list yields an empty item list.
     */
    public List<CementModel<?>> buildItems(BlackListRequestEntity response) {
        BlackListRequestEntity blackListRequestEntity = response;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{blackListRequestEntity}, this, changeQuickRedirect, false, 11876, new Class[]{BlackListRequestEntity.class}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        List<CementModel<?>> items = new ArrayList<>();
        Iterator it = blackListRequestEntity.data.black_list.iterator();
        while (it.hasNext()) {
            items.add(new BlackListItemModel(((UserBean) it.next()).user_info, this.clickListener));
        }
        return items;
    }

    /**
     * currentPage keeps the server's offset as is, not a page count. For example, a reply with
     * offset 20 and has_more true makes the next loadMore call getBlackList(20).
     */
    public void savePaging(BlackListRequestEntity response) {
        this.hasMore = response.data.has_more;
        this.currentPage = response.data.offset;
    }

    /**
     * Cancels pending black-list requests and starts none. clear() leaves the composite open for
     * later adds, which unsubscribe() would not.
     */
    public void refreshList() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11877, new Class[0], Void.class).isSupported) {
            this.subscriptions.clear();
        }
    }

    public void loadMore() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11878, new Class[0], Void.class).isSupported) {
            // Asks from the offset saved by savePaging; the handler runs in doOnNext, so
            // DefaultSubscriber only sees what passes through afterwards.
            Subscription subscribe = SettingApi.getBlackList(this.currentPage).doOnNext(new Action1<HttpResponse<BlackListRequestEntity>>() {
                @Override
                public void call(HttpResponse<BlackListRequestEntity> response) {
                    BlackListPresenter.this.handleLoadMoreResult(response);
                }
            }).subscribe(new DefaultSubscriber("BlackListPersenter -----getBlackList"));
            this.subscriptions.add(subscribe);
        }
    }

    private void handleLoadMoreResult(HttpResponse<BlackListRequestEntity> responseData) {
        // Null, failed or entity-less replies are dropped without telling the view, so the list
        // stays as it was.
        if (!PatchProxy.proxy(new Object[]{responseData}, this, changeQuickRedirect, false, 11881, new Class[]{HttpResponse.class}, Void.class).isSupported && responseData != null && responseData.isSuccess && responseData.getResultEntity() != null) {
            appendResult(responseData.getResultEntity());
        }
    }

    public void refresh() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11879, new Class[0], Void.class).isSupported) {
            // Always restarts at offset 0, whatever currentPage holds.
            Subscription subscribe = SettingApi.getBlackList(0).doOnNext(new Action1<HttpResponse<BlackListRequestEntity>>() {
                @Override
                public void call(HttpResponse<BlackListRequestEntity> response) {
                    BlackListPresenter.this.handleRefreshResult(response);
                }
            }).subscribe(new DefaultSubscriber("BlackListPersenter -----getBlackList"));
            this.subscriptions.add(subscribe);
        }
    }

    private void handleRefreshResult(HttpResponse<BlackListRequestEntity> responseData) {
        if (!PatchProxy.proxy(new Object[]{responseData}, this, changeQuickRedirect, false, 11880, new Class[]{HttpResponse.class}, Void.class).isSupported && responseData != null && responseData.isSuccess && responseData.getResultEntity() != null) {
            // Goes to onResult instead of appendResult, which keeps refresh separate from
            // load-more in the base class.
            onResult(responseData.getResultEntity());
        }
    }
}
