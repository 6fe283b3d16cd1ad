/*
 * Works like the square feed presenter but pages by offset through fetchFollowDynamicList.
 * has_more and offset from each response drive the next request. Every append also calls
 * view.setFlags(false, false, true). showEmpty first calls view.onRetry, then for any non-null
 * response posts BooleanEvent(false) on the default EventBus before handing the entity to
 * handleResult. Relation and appointment updates edit the cached items in place and redraw the
 * adapter.
 */
package com.seldato.chatlive.dynamic.presenter;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.dynamic.bean.DynamicMessageData;
import com.seldato.chatlive.dynamic.bean.DynamicSquareBean;
import com.seldato.chatlive.dynamic.model.DynamicAppointmentItemModel;
import com.seldato.chatlive.dynamic.model.DynamicItemModel;
import com.seldato.chatlive.dynamic.model.DynamicPrivatePhotoItemModel;
import com.seldato.chatlive.dynamic.model.data.DynamicRequestModel;
import com.seldato.chatlive.dynamic.view.listener.AppointmentViewListener;
import com.seldato.chatlive.dynamic.widget.DynamicViewClickManager;
import com.seldato.chatlive.main.event.BooleanEvent;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class SquareOffsetPresenter extends DynamicBasePresenter implements DynamicViewClickManager.DynamicClickListener {
    public SquareOffsetPresenter(AppointmentViewListener view) {
        super(view);
    }

    public void applyPagination(DynamicSquareBean body) {
        // nextFeedId holds an offset here, not a feed id, and refreshList sends it straight back
        // as the offset.
        hasMore = body.data.has_more;
        nextFeedId = body.data.offset;
    }

    @Override
    public List buildItems(BaseModel baseModel) {
        // The cast assumes a DynamicSquareBean; any other BaseModel throws ClassCastException.
        return buildItems((DynamicSquareBean) baseModel);
    }

    @Override
    public void applyData(BaseModel baseModel) {
        applyPagination((DynamicSquareBean) baseModel);
    }

    @Override
    public void appendResult(BaseModel baseModel) {
        appendSquareData((DynamicSquareBean) baseModel);
    }

    public List<CementModel<?>> buildItems(DynamicSquareBean body) {
        List<CementModel<?>> itemList = new ArrayList<>();
        List<DynamicMessageData> data = body.data.feed_list;
        // An empty feed list, as judged by CollectionUtils.isEmpty, returns an empty item list
        // before the loop. body.data itself must still be non-null.
        if (CollectionUtils.isEmpty(data)) return itemList;
        for (DynamicMessageData item : data) {
            // Types 1, 3 and 2 map to their item models; any other type is skipped.
            if (item.type == 1) {
                itemList.add(new DynamicItemModel(item));
            } else if (item.type == 3) {
                itemList.add(new DynamicPrivatePhotoItemModel(item));
            } else if (item.type == 2) {
                itemList.add(new DynamicAppointmentItemModel(item));
            }
        }
        return itemList;
    }

    public void appendSquareData(DynamicSquareBean body) {
        super.appendResult(body);
        // These flags are set after every appended page, including when the page added no items.
        view.setFlags(false, false, true);

    }

    @Override
    public boolean shouldShowHeader(){
        return false;
    }

    @Override
    public void refreshList() {
        // Continues from the offset stored by the last applyPagination. A null response is
        // ignored, and a missing entity or data calls view.onError.
        Subscription subscription = DynamicRequestModel.fetchFollowDynamicList(nextFeedId).doOnNext(new Action1(){
            @Override
            public void call(Object object) {
                onResponse((HttpResponse<DynamicSquareBean>)object);
            }

            public void onResponse(HttpResponse<DynamicSquareBean> body) {
                if (body == null) {
                    return;
                }
                DynamicSquareBean dataBaen = body.getResultEntity();
                if (dataBaen != null && dataBaen.data != null) {
                    appendResult(dataBaen);
                    return;
                }
                view.onError();
            }

        }).subscribe(new DefaultSubscriber("SquarePresenter -----loadMore"));
        subscriptions.add(subscription);
    }

    @Override
    public void showEmpty() {
        // onRetry is called before the request starts, so the view changes state even if the
        // response never arrives.
        view.onRetry();
        Subscription subscription = DynamicRequestModel.fetchFollowDynamicList(0L).doOnNext(new Action1(){
            @Override
            public void call(Object object) {
                onResponse((HttpResponse<DynamicSquareBean>)object);
            }
            public void onResponse(HttpResponse<DynamicSquareBean> body) {
                if (body == null) {
                    return;
                }
                // The event is posted only for a non-null response and before handleResult runs.
                // If the response is null, no event is sent and handleResult is skipped.
                de.greenrobot.event.EventBus.getDefault().post(new BooleanEvent(false));
                DynamicSquareBean dataBaen = (DynamicSquareBean) body.getResultEntity();
                handleResult(dataBaen);
            }
        }).subscribe(new DefaultSubscriber("SquarePresenter -----refreshData"));
        subscriptions.add(subscription);
    }

    @Override
    public void notifyItemsChanged(int uid, int relation) {
        // Every item by the matching uid is updated, whichever of the three model types it is. A
        // single adapter refresh then follows.
        for (CementModel<?> item : (List<CementModel<?>>) items) {
            if (item instanceof DynamicItemModel) {
                DynamicItemModel dynamicItem = (DynamicItemModel) item;
                if (dynamicItem.getData().user_info.uid == uid) {
                    dynamicItem.getData().user_info.relation = relation;
                }
            } else if (item instanceof DynamicPrivatePhotoItemModel) {
                DynamicPrivatePhotoItemModel dynamicItem = (DynamicPrivatePhotoItemModel) item;
                if (dynamicItem.getData().user_info.uid == uid) {
                    dynamicItem.getData().user_info.relation = relation;
                }
            } else if (item instanceof DynamicAppointmentItemModel) {
                DynamicAppointmentItemModel dynamicItem = (DynamicAppointmentItemModel) item;
                if (dynamicItem.getMessageData().user_info.uid == uid) {
                    dynamicItem.getMessageData().user_info.relation = relation;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAppointmentSigned(long feedId, String portrait) {
        for (CementModel<?> model : (List<CementModel<?>>) items) {
            if (model instanceof DynamicAppointmentItemModel) {
                DynamicAppointmentItemModel dynamicItem = (DynamicAppointmentItemModel) model;
                if (dynamicItem.getMessageData().feed_id == feedId) {
                    dynamicItem.getMessageData().date_content.date_status = 2;
                    if (dynamicItem.getMessageData().date_content.join_user != null) {
                        if (dynamicItem.getMessageData().date_content.join_user.user_list == null) {
                            dynamicItem.getMessageData().date_content.join_user.user_list = new ArrayList<>();
                        }
                        // once more than three portraits are listed, only the join count grows
                        if (dynamicItem.getMessageData().date_content.join_user.user_list.size() > 3) {
                            dynamicItem.getMessageData().date_content.join_user.join_num += 1;
                            adapter.notifyDataSetChanged();
                            return;
                        }
                        UserInfoDetailEntity user = new UserInfoDetailEntity();
                        user.portrait = portrait;
                        dynamicItem.getMessageData().date_content.join_user.user_list.add(user);
                        dynamicItem.getMessageData().date_content.join_user.join_num += 1;
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }
}
