/*
 * Loads the square feed and keeps its list in step with user actions. The typed overloads handle
 * the responses: buildItems turns each feed entry into a list item model chosen by its type code,
 * applyPagination stores hasMore and the next feed id, and the base-class hooks cast BaseModel to
 * DynamicSquareBean and pass it on to them. showEmpty requests from feed id 0 and passes the
 * result to handleResult, while refreshList requests from the stored nextFeedId and appends.
 * Relation changes and appointment sign-ups edit the models in items in place and then redraw the
 * whole adapter. notifyItemsChangedById also sends the ids of the visible feeds, with elapsed
 * times, to the tracker.
 */
package com.seldato.chatlive.dynamic.presenter;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.common.track.TrackUgcTabFeedNew;
import com.seldato.chatlive.dynamic.bean.DynamicMessageData;
import com.seldato.chatlive.dynamic.bean.DynamicSquareBean;
import com.seldato.chatlive.dynamic.model.DynamicAppointmentItemModel;
import com.seldato.chatlive.dynamic.model.DynamicItemModel;
import com.seldato.chatlive.dynamic.model.DynamicPrivatePhotoItemModel;
import com.seldato.chatlive.dynamic.model.data.DynamicRequestModel;
import com.seldato.chatlive.dynamic.view.listener.AppointmentViewListener;
import com.seldato.chatlive.dynamic.widget.DynamicViewClickManager;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.tracker.Trackers;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class SquareFeedPresenter extends DynamicBasePresenter implements DynamicViewClickManager.DynamicClickListener {
    @Override
    public List buildItems(BaseModel baseModel) {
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

    public SquareFeedPresenter(AppointmentViewListener view) {
        super(view);
    }

    /**
     * body.data must be non-null. next_feed becomes the cursor that the next refreshList call
     * sends.
     */
    public void applyPagination(DynamicSquareBean body) {
        hasMore = body.data.hasMore();
        nextFeedId = body.data.next_feed;
    }

    /**
     * Type 1 becomes a DynamicItemModel, 3 a DynamicPrivatePhotoItemModel and 2 a
     * DynamicAppointmentItemModel. Any other type is dropped, so the result can be shorter than
     * feed_list. feed_list must be non-null, because it is iterated without a check.
     */
    public List<CementModel<?>> buildItems(DynamicSquareBean body) {
        List<CementModel<?>> itemList = new ArrayList<>();
        for (DynamicMessageData item : body.data.feed_list) {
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
    }

    @Override
    public void refreshList() {
        // The second argument is fixed at 1 for both loads here. The subscription is added to the
        // shared subscriptions so it is held with the presenter's other requests.
        Subscription subscription = DynamicRequestModel.fetchSquareListByType(nextFeedId, 1).doOnNext(new Action1(){
            @Override
            public void call(Object object) {
                onResponse((HttpResponse<DynamicSquareBean>)object);
            }

            public void onResponse(HttpResponse<DynamicSquareBean> body) {
                // A null response is ignored without telling the view. Only a response whose
                // entity or data is missing reaches view.onError.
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
        // Feed id 0 requests the first page. The entity is handed to handleResult even when it is
        // null, so that case is left to the base class.
        Subscription subscription = DynamicRequestModel.fetchSquareListByType(0L, 1).doOnNext(new Action1(){
            @Override
            public void call(Object object) {
                onResponse((HttpResponse<DynamicSquareBean>)object);
            }
            public void onResponse(HttpResponse<DynamicSquareBean> body) {
                if (body == null) {
                    return;
                }

                DynamicSquareBean dataBaen = (DynamicSquareBean) body.getResultEntity();
                handleResult(dataBaen);
            }
        }).subscribe(new DefaultSubscriber("SquarePresenter -----refreshData"));
        subscriptions.add(subscription);
    }

    @Override
    public void notifyItemsChanged(int uid, int relation) {
        // Every matching item is updated, not only the first, because one user can author several
        // posts. A single notifyDataSetChanged then redraws them all.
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
                // Appointment models expose their entry through getMessageData rather than
                // getData.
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
                            // The list is created on demand so that the size check and the add
                            // below cannot hit a null list.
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

    @Override
    public void notifyItemsChangedById(int startIndex, int endIndex, long startTime) {
        // The base handling runs first. A -1 for either index means there is no visible range to
        // report.
        super.notifyItemsChangedById(startIndex, endIndex, startTime);
        if(-1 == startIndex || -1 == endIndex){
            return;
        }
        List<CementModel<?>> items = adapter.getDataList();
        List<DynamicMessageData> feedIds = new ArrayList<>();
        // Both indices must lie inside the adapter's list, or nothing is collected. If startIndex
        // is greater than endIndex, the loop runs zero times and nothing is sent.
        if (items.size() > startIndex && items.size() > endIndex) {
            for (int i = startIndex ; i <= endIndex;i++) {
                CementModel<?> model = items.get(i);
                if (model instanceof DynamicItemModel) {
                    DynamicItemModel dynamicItem = (DynamicItemModel) model;
                    feedIds.add(dynamicItem.getData());
                } else if (model instanceof DynamicPrivatePhotoItemModel) {
                    DynamicPrivatePhotoItemModel dynamicItem = (DynamicPrivatePhotoItemModel) model;
                    feedIds.add(dynamicItem.getData());
                } else if (model instanceof DynamicAppointmentItemModel) {
                    DynamicAppointmentItemModel dynamicItem = (DynamicAppointmentItemModel) model;
                    feedIds.add(dynamicItem.getMessageData());
                }
            }
        }
        // Ids and times are comma-joined with a trailing comma, one entry per feed in the same
        // order. Example: feeds 11 and 12 shown 4000 ms after startTime give "11,12," and
        // "4000,4000,". A startTime of 0 or less is written as is, e.g. "0,0,".
        if(feedIds.size()>0) {
            TrackUgcTabFeedNew trackUgcTabFeedNew = new TrackUgcTabFeedNew();
            StringBuilder bdId = new StringBuilder();
            StringBuilder bdTime = new StringBuilder();
            for (DynamicMessageData data : feedIds) {
                bdId.append(data.feed_id).append(",");

                // elapsed display time per feed, capped at 10000000 ms
                if(startTime>0) {
                    // The clock is read separately for the check and for the value, and again for
                    // each feed, so the entries can differ by a few milliseconds.
                    if(System.currentTimeMillis()-startTime>10000000){
                        bdTime.append(10000000).append(",");
                    }else {
                        bdTime.append(System.currentTimeMillis() - startTime).append(",");
                    }
                }else {
                    bdTime.append(startTime).append(",");
                }
            }
            trackUgcTabFeedNew.feedid = bdId.toString();
            trackUgcTabFeedNew.time = bdTime.toString();
            Trackers.getInstance().sendTrackData(trackUgcTabFeedNew);
        }
    }
    @Override
    public boolean shouldShowHeader(){
        return false;
    }
}
