/*
 * Drives the current user's own feed list. showEmpty loads the first page with cursor 0 and posts
 * events telling whether any feeds exist and whether the red-dot flag is set, while refreshList
 * loads later pages from the saved cursor. The overridden base hooks cast the generic model to
 * MyDynamicBean, record paging state, build item models in my mode and show the data. The removal
 * and comment callbacks then edit the loaded items in place and refresh the adapter.
 */
package com.seldato.chatlive.dynamic.presenter;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.dynamic.bean.DynamicMessageData;
import com.seldato.chatlive.dynamic.bean.MyDynamicBean;
import com.seldato.chatlive.dynamic.model.DynamicAppointmentItemModel;
import com.seldato.chatlive.dynamic.model.DynamicItemModel;
import com.seldato.chatlive.dynamic.model.DynamicPrivatePhotoItemModel;
import com.seldato.chatlive.dynamic.model.data.DynamicRequestModel;
import com.seldato.chatlive.dynamic.view.listener.AppointmentViewListener;
import com.seldato.chatlive.dynamic.widget.DynamicViewClickManager;
import com.seldato.chatlive.issue.event.IssueEnterMyDynamicEvent;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.main.event.FlagEvent;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import rx.Subscription;

/********************************
 * 功能：我的动态
 ********************************/
public class MyDynamicPresenter extends DynamicBasePresenter implements DynamicViewClickManager.DynamicClickListener {

    /**
     * Starts as the logged-in user's uid, read once when the presenter is created; setUserId
     * replaces it, and both fetches send whatever value is current when they run.
     */
    private int userId = LoginManager.getInstance().getUid();

    public MyDynamicPresenter(AppointmentViewListener view) {
        super(view);
    }

    /**
     * Expects a MyDynamicBean; any other BaseModel subtype fails the cast with a
     * ClassCastException.
     */
    @Override
    public List buildItems(BaseModel model) {
        return buildItemList((MyDynamicBean) model);
    }

    @Override
    public void applyData(BaseModel model) {
        updateFeedState((MyDynamicBean) model);
    }

    @Override
    public void onAfterApply(BaseModel model) {
        showData((MyDynamicBean) model);
    }


    /**
     * Left empty, so relationship changes leave the items in this list as they were loaded.
     */
    @Override
    public void notifyItemsChanged(int userId, int relationship) {
        //空实现
    }

    /**
     * Saves the paging state that refreshList reads: hasMore and the next_feed cursor sent with
     * the next fetch; model.data must be non-null.
     */
    public void updateFeedState(MyDynamicBean model) {
        hasMore = model.data.hasMore();
        nextFeedId = model.data.next_feed;
    }

    /**
     * Maps each feed by its type code: 1 to DynamicItemModel, 3 to DynamicPrivatePhotoItemModel, 2
     * to DynamicAppointmentItemModel; other codes are dropped, so types [1, 5, 2] give two items,
     * each put in my mode.
     */
    public List<CementModel<?>> buildItemList(MyDynamicBean model) {
        List list = new ArrayList();
        List<DynamicMessageData> feedList = model.data.feed_list;
        // A null feed_list yields null rather than an empty list, so callers must handle both.
        if (feedList == null) {
            return null;
        }
        for (DynamicMessageData bean : feedList) {
            if (bean.type == 1) {
                DynamicItemModel itemModel = new DynamicItemModel(bean);
                itemModel.setMyMode(true);
                list.add(itemModel);
            } else if (bean.type == 3) {
                DynamicPrivatePhotoItemModel itemModel = new DynamicPrivatePhotoItemModel(bean);
                itemModel.setMyMode(true);
                list.add(itemModel);
            } else if (bean.type == 2) {
                DynamicAppointmentItemModel itemModel = new DynamicAppointmentItemModel(bean);
                list.add(itemModel);
                itemModel.setMyMode(true);
            }
        }
        return list;
    }


    /**
     * Fetches the page after the saved cursor; a null response is dropped silently, while a
     * missing entity or data calls view.onError and appends nothing.
     */
    @Override
    public void refreshList() {
        Subscription subscription = DynamicRequestModel.fetchMyDynamics(nextFeedId, userId).doOnNext(new rx.functions.Action1<HttpResponse<MyDynamicBean>>() {
            @Override
            public void call(HttpResponse<MyDynamicBean> myDynamicBeanHttpResponse) {
                if (myDynamicBeanHttpResponse == null) {
                    return;
                }
                MyDynamicBean model = myDynamicBeanHttpResponse.getResultEntity();
                if (model == null || model.data == null) {
                    view.onError();
                    return;
                }
                appendResult(model);
            }
        }).subscribe(new DefaultSubscriber("MyDynamicPresenter -----loadMore"));
        subscriptions.add(subscription);
    }

    /**
     * Loads from cursor 0 and posts IssueEnterMyDynamicEvent(true) when there are no feeds (null
     * model, null data or empty feed_list), false otherwise.
     */
    @Override
    public void showEmpty() {
        Subscription subscription = DynamicRequestModel.fetchMyDynamics(0, userId).doOnNext(new rx.functions.Action1<HttpResponse<MyDynamicBean>>() {
            @Override
            public void call(HttpResponse<MyDynamicBean> myDynamicBeanHttpResponse) {
                if (myDynamicBeanHttpResponse == null) {
                    return;
                }
                MyDynamicBean model = myDynamicBeanHttpResponse.getResultEntity();
                //判断是否有动态
                if (model==null || model.data==null || CollectionUtils.isEmpty(model.data.feed_list)) {
                    //没有数据时
                    EventBus.getDefault().post(new IssueEnterMyDynamicEvent(true));
                } else {
                    //有数据时
                    EventBus.getDefault().post(new IssueEnterMyDynamicEvent(false));
                }
                // Runs even when model is null, so handleResult also receives the empty case.
                handleResult(model);

                FlagEvent event = new FlagEvent();
                // Active only when red_dot equals 1; a null model or data counts as inactive
                // instead of throwing.
                event.active = model != null && model.data != null && model.data.red_dot == 1;
                EventBus.getDefault().post(event);
            }
        }).subscribe(new DefaultSubscriber("MyDynamicPresenter -----refreshData"));
        subscriptions.add(subscription);
    }


    /**
     * Goes straight to the base onAfterApply; calling this.onAfterApply would re-enter showData
     * and recurse without end.
     */
    public void showData(MyDynamicBean model) {
        super.onAfterApply(model);
    }

    //----- 回调
    @Override
    public void onDynamicRemoved(long feedId) {
        // Removes only the first item, of any of the three types, whose feed_id matches, then
        // stops scanning.
        for (CementModel item : (List<CementModel>) items) {
            if (item instanceof DynamicAppointmentItemModel) {
                if (((DynamicAppointmentItemModel) item).getMessageData().feed_id == feedId) {
                    adapter.removeModel(item);
                    adapter.notifyDataSetChanged();
                    break;
                }
            } else if (item instanceof DynamicItemModel) {
                if (((DynamicItemModel) item).getData().feed_id == feedId) {
                    adapter.removeModel(item);
                    adapter.notifyDataSetChanged();
                    break;
                }
            } else if (item instanceof DynamicPrivatePhotoItemModel) {
                if (((DynamicPrivatePhotoItemModel) item).getData().feed_id == feedId) {
                    adapter.removeModel(item);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
        // When no data models and no headers remain in the adapter, the whole view is hidden.
        if (adapter.getDataModels().size() == 0 && adapter.getHeaders().size() == 0) {
            view.onHide();
        }
    }

    /**
     * Adds one comment to every DynamicItemModel or DynamicPrivatePhotoItemModel whose author uid
     * matches; appointment items are left alone, and the adapter refreshes once even if nothing
     * matched.
     */
    @Override
    public void onNotified(int uid) {
        for (CementModel item : (List<CementModel>) items) {
            if (item instanceof DynamicItemModel) {
                DynamicMessageData messageData = ((DynamicItemModel) item).getData();
                if (messageData.user_info.uid == uid) {
                    messageData.extra_info.comment_num++;
                }
            }else if (item instanceof DynamicPrivatePhotoItemModel) {
                DynamicMessageData messageData = ((DynamicPrivatePhotoItemModel) item).getData();
                if (messageData.user_info.uid == uid) {
                    messageData.extra_info.comment_num++;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }
}
