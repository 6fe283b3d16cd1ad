/*
 * Drives the public square feed. showEmpty fetches the first page with cursor 0 and hands it to
 * the base result handling, and refreshList fetches later pages from the cursor that
 * updateFeedState saves. The overridden base hooks cast the generic model to DynamicSquareBean,
 * build one item model per supported feed type, turn off the header and set view flags after
 * display. The callbacks patch loaded feed data in place for relationship changes and appointment
 * sign-ups before refreshing the adapter. Visible ranges are sent to the tracker as feed ids and
 * elapsed times.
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

/********************************
 * 功能：广场列表
 ********************************/
public class SquarePresenter extends DynamicBasePresenter implements DynamicViewClickManager.DynamicClickListener {


    public SquarePresenter(AppointmentViewListener view) {
        super(view);
    }

    /**
     * Expects a DynamicSquareBean; any other model fails the cast.
     */
    @Override
    public List buildItems(BaseModel model) {
        return buildItemList((DynamicSquareBean) model);
    }

    @Override
    public void applyData(BaseModel model) {
        updateFeedState((DynamicSquareBean) model);
    }

    @Override
    public void onAfterApply(BaseModel model) {
        showData((DynamicSquareBean) model);
    }

    /**
     * Answers false whenever the base presenter asks whether to show a header for this list.
     */
    @Override
    public boolean shouldShowHeader() {
        return false;
    }


    /**
     * Stores hasMore and the next_feed cursor that refreshList sends next; model.data must be
     * non-null.
     */
    public void updateFeedState(DynamicSquareBean model) {
        hasMore = model.data.hasMore();
        nextFeedId = model.data.next_feed;
    }

    /**
     * Maps type 1 to DynamicItemModel, 3 to DynamicPrivatePhotoItemModel and 2 to
     * DynamicAppointmentItemModel and drops other codes; these items are not put in my mode.
     * feed_list must be non-null because it is iterated without a check.
     */
    public List<CementModel<?>> buildItemList(DynamicSquareBean model) {
        List list = new ArrayList();
        List<DynamicMessageData> feedList = model.data.feed_list;
        for (DynamicMessageData bean : feedList) {
            if (bean.type == 1) {
                DynamicItemModel itemModel = new DynamicItemModel(bean);
                list.add(itemModel);
            } else if (bean.type == 3) {
                DynamicPrivatePhotoItemModel itemModel = new DynamicPrivatePhotoItemModel(bean);
                list.add(itemModel);
            } else if (bean.type == 2) {
                DynamicAppointmentItemModel itemModel = new DynamicAppointmentItemModel(bean);
                list.add(itemModel);
            }
        }
        return list;
    }

    public void showData(DynamicSquareBean model) {
        super.onAfterApply(model);
        view.setFlags(false, false, true);

    }

    /**
     * Fetches the page after the saved cursor; a null response is dropped silently, and a missing
     * entity or data calls view.onError without appending.
     */
    @Override
    public void refreshList() {
        Subscription subscription = DynamicRequestModel.fetchSquareList(nextFeedId).doOnNext(new rx.functions.Action1<HttpResponse<DynamicSquareBean>>() {
            @Override
            public void call(HttpResponse<DynamicSquareBean> dynamicSquareBeanHttpResponse) {
                if (dynamicSquareBeanHttpResponse == null) {
                    return;
                }
                DynamicSquareBean model = dynamicSquareBeanHttpResponse.getResultEntity();
                if (model == null || model.data == null) {
                    view.onError();
                    return;
                }
                appendResult(model);
            }
        }).subscribe(new DefaultSubscriber("SquarePresenter -----loadMore"));
        subscriptions.add(subscription);
    }

    /**
     * Only a null response is ignored; the entity goes to handleResult without a null check, so a
     * null entity reaches it unchanged.
     */
    @Override
    public void showEmpty() {
        Subscription subscription = DynamicRequestModel.fetchSquareList(0).doOnNext(new rx.functions.Action1<HttpResponse<DynamicSquareBean>>() {
            @Override
            public void call(HttpResponse<DynamicSquareBean> dynamicSquareBeanHttpResponse) {
                if (dynamicSquareBeanHttpResponse == null) {
                    return;
                }
                DynamicSquareBean model = dynamicSquareBeanHttpResponse.getResultEntity();
                handleResult(model);
            }
        }).subscribe(new DefaultSubscriber("SquarePresenter -----refreshData"));
        subscriptions.add(subscription);
    }

    //----- 回调

    @Override
    public void notifyItemsChanged(int userId, int relationship) {
        // Sets the new relation on every loaded item of all three types written by userId, so
        // several posts by one user change together; one adapter refresh follows.
        for (CementModel item : (List<CementModel>) items) {
            if (item instanceof DynamicItemModel) {
                DynamicMessageData messageData = ((DynamicItemModel) item).getData();
                if (messageData.user_info.uid == userId) {
                    messageData.user_info.relation = relationship;
                }
            } else if (item instanceof DynamicPrivatePhotoItemModel) {
                DynamicMessageData messageData = ((DynamicPrivatePhotoItemModel) item).getData();
                if (messageData.user_info.uid == userId) {
                    messageData.user_info.relation = relationship;
                }
            } else if (item instanceof DynamicAppointmentItemModel) {
                DynamicMessageData messageData = ((DynamicAppointmentItemModel) item).getMessageData();
                if (messageData.user_info.uid == userId) {
                    messageData.user_info.relation = relationship;
                }
            }

        }
        adapter.notifyDataSetChanged();
    }


    /**
     * Marks the matching appointment with date_status 2 and records the new participant. With
     * join_user null only the status changes. When user_list already holds more than 3 entries
     * only join_num grows; otherwise an entry carrying just the portrait path is appended as well.
     * Example: 3 avatars become 4 and join_num rises by one; with 4 avatars the list stays at 4
     * and join_num still rises by one.
     */
    @Override
    public void onAppointmentSigned(long feedId, String uPath) {
        for (CementModel model : (List<CementModel>) items) {
            if (model instanceof DynamicAppointmentItemModel) {
                DynamicAppointmentItemModel appointmentItemModel = (DynamicAppointmentItemModel) model;
                if (appointmentItemModel.getMessageData().feed_id == feedId) {

                    appointmentItemModel.getMessageData().date_content.date_status = 2;
                    if (appointmentItemModel.getMessageData().date_content.join_user != null) {
                        // A null list is replaced by an empty one so the size check and add below
                        // cannot fail.
                        if (appointmentItemModel.getMessageData().date_content.join_user.user_list == null) {
                            appointmentItemModel.getMessageData().date_content.join_user.user_list = new ArrayList<>();
                        }
                        if (appointmentItemModel.getMessageData().date_content.join_user.user_list.size() > 3) {
                            appointmentItemModel.getMessageData().date_content.join_user.join_num++;
                            adapter.notifyDataSetChanged();
                            // Returning ends the scan at the first matching feed and skips the
                            // final refresh, which has already run.
                            return;
                        }
                        UserInfoDetailEntity userInfoDetailEntity = new UserInfoDetailEntity();
                        userInfoDetailEntity.portrait = uPath;
                        appointmentItemModel.getMessageData().date_content.join_user.user_list.add(userInfoDetailEntity);
                        appointmentItemModel.getMessageData().date_content.join_user.join_num++;
                    }

                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void notifyItemsChangedById(int start, int end, long lastActiveTime) {
        // The base handling runs first, even when the range below turns out to be invalid.
        super.notifyItemsChangedById(start, end, lastActiveTime);

        // -1 in either bound means there is no range to report.
        if (-1 == start || -1 == end) {
            return;
        }
        List cementModelList = adapter.getModels();
        List<DynamicMessageData> feeds = new ArrayList<>();
        // Both bounds must be valid indices, and the range includes both ends; if either reaches
        // past the list, nothing is collected and no event is sent. Example: start 2 and end 4 on
        // 10 models collect up to three feeds.
        if (cementModelList.size() > start && cementModelList.size() > end) {
            for (int j = start; j <= end; j++) {
                CementModel item = (CementModel) cementModelList.get(j);
                if (item instanceof DynamicItemModel) {
                    feeds.add(((DynamicItemModel) item).getData());
                } else if (item instanceof DynamicPrivatePhotoItemModel) {
                    feeds.add(((DynamicPrivatePhotoItemModel) item).getData());
                } else if (item instanceof DynamicAppointmentItemModel) {
                    feeds.add(((DynamicAppointmentItemModel) item).getMessageData());
                }
            }
        }



        // Builds two strings with one comma-terminated entry per feed, e.g. feedid "11,12,13,".
        // Each time entry is the current time minus lastActiveTime, capped at 10000000 when
        // lastActiveTime is positive; otherwise it is lastActiveTime itself, so 0 gives "0,0,0,".
        if (feeds.size() > 0) {
            TrackUgcTabFeedNew trackUgcTabFeedNew = new TrackUgcTabFeedNew();
            StringBuilder feedId = new StringBuilder();
            StringBuilder time = new StringBuilder();
            for (DynamicMessageData feed : feeds) {
                feedId.append(feed.feed_id);
                feedId.append(",");
                if(lastActiveTime > 0){
                    if(System.currentTimeMillis() - lastActiveTime > 10000000){
                        time.append("10000000,");
                    }else {
                        time.append(System.currentTimeMillis() - lastActiveTime).append(",");
                    }
                }else {
                    time.append(lastActiveTime).append(",");
                }
            }

            trackUgcTabFeedNew.feedid =feedId.toString();
            trackUgcTabFeedNew.time = time.toString();
            Trackers.getInstance().sendTrackData(trackUgcTabFeedNew);
        }
    }
}
