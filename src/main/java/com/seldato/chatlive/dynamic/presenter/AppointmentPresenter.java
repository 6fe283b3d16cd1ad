/*
 * Presents a paged feed of appointment entries, fetched with two filter strings, on top of
 * DynamicBasePresenter. showEmpty loads the first page (feed id 0) and passes it to handleResult,
 * which replaces the list. refreshList loads the page after nextFeedId and passes it to
 * appendResult. Both paths call back into applyData for the paging cursor and into buildItems for
 * the rows. Click callbacks edit the shared items in place and then redraw the whole adapter, and
 * setFilters must run before a fetch for the filters to take effect.
 */
package com.seldato.chatlive.dynamic.presenter;

import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.dynamic.bean.AppointmentBean;
import com.seldato.chatlive.dynamic.bean.DynamicMessageData;
import com.seldato.chatlive.dynamic.model.DynamicAppointmentItemModel;
import com.seldato.chatlive.dynamic.model.data.DynamicRequestModel;
import com.seldato.chatlive.dynamic.view.listener.AppointmentViewListener;
import com.seldato.chatlive.dynamic.widget.DynamicViewClickManager;
import com.seldato.chatlive.userinfo.entity.FollowResultEntitiy;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class AppointmentPresenter extends DynamicBasePresenter<AppointmentBean>
        implements DynamicViewClickManager.DynamicClickListener {

    /**
     * Passed as the second fetch argument, with filterB as the third; both stay null until
     * setFilters or a direct assignment sets them.
     */
    public String filterA;
    public String filterB;

    public AppointmentPresenter(AppointmentViewListener view) {
        super(view);
    }

    @Override
    public void applyData(AppointmentBean model) {
        // Runs before buildItems on both the first-page and load-more paths, so bindItems sees the
        // new hasMore and the next refreshList sends next_feed as its cursor.
        hasMore = model.data.hasMore();
        nextFeedId = model.data.next_feed;
    }

    @Override
    public List<CementModel<?>> buildItems(AppointmentBean model) {
        List<CementModel<?>> items = new ArrayList<>();
        List<DynamicMessageData> datas = model.data.feed_list;
        // Returns null rather than an empty list; the base class skips a null batch, and bindItems
        // then only rechecks the adapter.
        if (CollectionUtils.isEmpty(datas)) {
            return null;
        }

        for (DynamicMessageData dataItem : datas) {
            // Only entries whose type is 2 become rows and the rest are dropped, so a page of 10
            // entries with 3 such entries yields 3 rows.
            if (dataItem.type == 2) {
                DynamicAppointmentItemModel studentItemModel =
                        new DynamicAppointmentItemModel(dataItem);
                items.add(studentItemModel);
            }
        }
        return items;
    }

    @Override
    public void refreshList() {
        // Requests the page after nextFeedId, the cursor saved by the last applyData.
        Subscription subscription = DynamicRequestModel.fetchAppointments(nextFeedId, filterA, filterB)
                .doOnNext(new Action1<HttpResponse<AppointmentBean>>() {
                    @Override
                    public void call(HttpResponse<AppointmentBean> httpResponse) {
                        handleLoadMoreResponse(httpResponse);
                    }
                })
                .subscribe(new DefaultSubscriber("AppointmentPresenter -----loadMore"));
        // Kept so that hideLoading can cancel the request along with the others.
        subscriptions.add(subscription);
    }

    private void handleLoadMoreResponse(HttpResponse<AppointmentBean> response) {
        // A null response is dropped with no callback to the view.
        if (response == null) {
            return;
        }

        AppointmentBean baseModel = response.getResultEntity();
        // A missing entity or missing data counts as an error; otherwise appendResult still checks
        // isSuccess itself.
        if (baseModel == null || baseModel.data == null) {
            view.onError();
        } else {
            appendResult(baseModel);
        }
    }

    @Override
    public void showEmpty() {
        // Feed id 0 asks for the first page whatever the current cursor is.
        Subscription subscription = DynamicRequestModel.fetchAppointments(0, filterA, filterB)
                .doOnNext(new Action1<HttpResponse<AppointmentBean>>() {
                    @Override
                    public void call(HttpResponse<AppointmentBean> httpResponse) {
                        handleRefreshResponse(httpResponse);
                    }
                })
                .subscribe(new DefaultSubscriber("AppointmentPresenter -----refreshData"));
        subscriptions.add(subscription);
    }

    private void handleRefreshResponse(HttpResponse<AppointmentBean> response) {
        if (response == null) {
            return;
        }

        AppointmentBean baseModel = response.getResultEntity();
        // A null entity still reaches handleResult, which reports it through onLoadFailed.
        handleResult(baseModel);
    }

    @Override
    public void notifyItemsChanged(int uid, int relation) {
        // Sets the given relation on every appointment row whose author uid matches; other row
        // types are left alone.
        for (CementModel cementModel : items) {
            if (cementModel instanceof DynamicAppointmentItemModel) {
                DynamicAppointmentItemModel model = (DynamicAppointmentItemModel) cementModel;
                if (model.getMessageData().user_info.uid == uid) {
                    model.getMessageData().user_info.relation = relation;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFollowChanged(int remoteUid, FollowResultEntitiy data) {
        // Unlike the base version, only appointment rows are updated here; each one whose author
        // matches gets relation 1.
        for (CementModel cementModel : items) {
            if (cementModel instanceof DynamicAppointmentItemModel) {
                DynamicAppointmentItemModel model = (DynamicAppointmentItemModel) cementModel;
                if (model.getMessageData().user_info.uid == remoteUid) {
                    model.getMessageData().user_info.relation = 1;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAppointmentSigned(long dynamicId, String portrait) {
        // Marks the signed appointment and adds the signer's portrait to its join list while that
        // list holds at most 3 entries; for example, 2 entries become 3 and join_num rises by one.
        for (CementModel cementModel : items) {
            if (cementModel instanceof DynamicAppointmentItemModel) {
                DynamicAppointmentItemModel model = (DynamicAppointmentItemModel) cementModel;
                if (model.getMessageData().feed_id == dynamicId) {
                    // date_status becomes 2 even when join_user is null, and in that case no count
                    // changes.
                    model.getMessageData().date_content.date_status = 2;
                    if (model.getMessageData().date_content.join_user != null) {
                        if (model.getMessageData().date_content.join_user.user_list == null) {
                            model.getMessageData().date_content.join_user.user_list = new ArrayList<>();
                        }
                        // With 4 or more portraits only join_num grows, and the return also ends
                        // the scan, so later rows are not checked.
                        if (model.getMessageData().date_content.join_user.user_list.size() > 3) {
                            model.getMessageData().date_content.join_user.join_num++;
                            adapter.notifyDataSetChanged();
                            return;
                        }
                        // The new entity carries only the portrait.
                        UserInfoDetailEntity userInfoDetailEntity = new UserInfoDetailEntity();
                        userInfoDetailEntity.portrait = portrait;
                        model.getMessageData().date_content.join_user.user_list.add(userInfoDetailEntity);
                        model.getMessageData().date_content.join_user.join_num++;
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The first argument goes to filterB and the second to filterA.
     */
    public void setFilters(String filterB, String filterA) {
        this.filterB = filterB;
        this.filterA = filterA;
    }
}
