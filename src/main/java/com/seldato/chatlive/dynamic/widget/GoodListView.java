/*
 * Shows the users who praised one feed as a paged vertical list inside a tab. onInit reads the
 * feed from the view parameter and builds the list and adapter. refresh and onShow then request
 * the first page with nextId at 0 and replace the adapter's contents, while reaching the end of
 * the list triggers loadMore, which requests the page named by the current nextId and appends it.
 * All three response handlers follow one pattern: on success they set the has-more flag from
 * next_id, store next_id as the new cursor and build items through toSignItemModels; on failure
 * they call loadMoreFailed on the list.
 */
package com.seldato.chatlive.dynamic.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.base.ui.list.LoadMoreRecyclerView;
import com.seldato.chatlive.dynamic.bean.DynamicMessageData;
import com.seldato.chatlive.dynamic.bean.PraiseListBean;
import com.seldato.chatlive.dynamic.model.DynamicAppointmentSignItemModel;
import com.seldato.chatlive.dynamic.model.data.DynamicRequestModel;
import com.seldato.chatlive.homehall.model.CommonLoadMoreModel;
import com.seldato.chatlive.homehall.view.HomeMaleRecView;
import com.seldato.chatlive.main.widget.BaseTabView;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class GoodListView extends BaseTabView {
    /**
     * Hook for PatchProxy. Each method below first asks PatchProxy and returns at once when the
     * call is reported as supported, which skips its own body.
     */
    public static ChangeQuickRedirect patchRedirect;
    private LoadMoreRecyclerView recyclerView;
    private SimpleCementAdapter adapter;

    /**
     * Feed this tab belongs to, taken from the view parameter in onInit; feedId and feedType are
     * copied from it there.
     */
    private DynamicMessageData messageData;
    private long feedId;
    private int feedType;
    /**
     * Paging cursor sent with every praise-list request: 0 for the first page, then whatever
     * next_id the latest successful response returned, including -1.
     */
    private int nextId;


    public GoodListView(Context context) {
        this(context, null);
    }

    public GoodListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onInit() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7401, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onInit();
        setContentView(R.layout.dynamic_good_list);

        // The list view comes from the dynamic_good_list layout, so setContentView must run before
        // this lookup.
        recyclerView = ((LoadMoreRecyclerView) findViewById(R.id.sign_recy));
        // Spacing comes from the 3dp and 16dp dimension resources, converted to pixels here.
        HomeMaleRecView.ItemDecoration itemDecoration = new HomeMaleRecView.ItemDecoration(getResources().getDimensionPixelSize(R.dimen.dimens_dip_3), getResources().getDimensionPixelSize(R.dimen.dimens_dip_16));
        recyclerView.addItemDecoration(itemDecoration);

        adapter = new SimpleCementAdapter();
        // Must run after the adapter is created, because setupRecyclerView() attaches this adapter
        // to the list together with the load-more listener.
        setupRecyclerView();

        // getViewParam().data must be a DynamicMessageData, or this cast throws. refresh, onShow
        // and loadMore all read feedId and the adapter, so they rely on onInit having run first.
        messageData = (DynamicMessageData) getViewParam().data;
        // feed_id selects whose praise list every request fetches; the feed type is kept in
        // feedType.
        feedId = messageData.feed_id;
        feedType = messageData.type;
    }

    @Override
    public void refresh() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7402, new Class[0], Void.class).isSupported) {
            return;
        }
        super.refresh();
        // Starting from 0 asks for the first page; the handler below then overwrites nextId with
        // the server's cursor.
        nextId = 0;
        // The response handler runs in doOnNext, before the item reaches the DefaultSubscriber,
        // which is given a tag naming this request.
        DynamicRequestModel.fetchPraiseList(nextId, feedId)
                .doOnNext(new Action1<HttpResponse<PraiseListBean>>() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void call(HttpResponse<PraiseListBean> response) {
                        handlePraiseResult(response);
                    }

                    private void handlePraiseResult(HttpResponse<PraiseListBean> response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, 7373, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                            return;
                        }
                        // A response is used only when isSuccess is true and an entity is present.
                        // Anything else leaves the adapter and nextId as they were and reports the
                        // load as failed.
                        if (response.isSuccess && response.getResultEntity() != null) {
                            PraiseListBean praiseListBean = response.getResultEntity();
                            // -1 is the only value that passes false to adapter.setHasMore. The cursor
                            // is still stored below even when it is -1.
                            if (praiseListBean.data.next_id == -1) {
                                adapter.setHasMore(false);
                            } else {
                                adapter.setHasMore(true);
                            }
                            nextId = praiseListBean.data.next_id;
                            // toSignItemModels returns null, not an empty list, for a null or
                            // empty praise_list, and that null is what reaches
                            // adapter.addDataList.
                            List<CementModel<?>> appointmentListItemModels = toSignItemModels(praiseListBean.data.praise_list);
                            // Refresh and reload call adapter.clearData before adapter.addDataList,
                            // while the load-more path calls only adapter.addDataList. Keep that
                            // difference if these handlers are merged.
                            adapter.clearData();
                            adapter.addDataList(appointmentListItemModels);
                            // The whole list is told to redraw after the clear and the add.
                            adapter.notifyDataSetChanged();
                            // Ends the list's loading state whether or not more pages remain.
                            recyclerView.loadMoreComplete();
                        } else {
                            recyclerView.loadMoreFailed();
                        }
                    }
                })
                .subscribe(new DefaultSubscriber("doRequestPraiseList refresh"));
    }

    @Override
    public void onShow() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7403, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onShow();
        // Like refresh, nextId is reset here, because the response below replaces the whole list
        // and must therefore start from the first page.
        nextId = 0;
        // Same request as refresh, with the same reset cursor and feed.
        DynamicRequestModel.fetchPraiseList(nextId, feedId)
                .doOnNext(new Action1<HttpResponse<PraiseListBean>>() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void call(HttpResponse<PraiseListBean> response) {
                        handlePraiseResult(response);
                    }

                    private void handlePraiseResult(HttpResponse<PraiseListBean> response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, 7293, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                            return;
                        }
                        // Same success test and cursor handling as refresh; the list contents are
                        // replaced, not appended.
                        if (response.isSuccess && response.getResultEntity() != null) {
                            PraiseListBean praiseListBean = response.getResultEntity();
                            if (praiseListBean.data.next_id == -1) {
                                adapter.setHasMore(false);
                            } else {
                                adapter.setHasMore(true);
                            }
                            nextId = praiseListBean.data.next_id;
                            List<CementModel<?>> appointmentListItemModels = toSignItemModels(praiseListBean.data.praise_list);
                            adapter.clearData();
                            adapter.addDataList(appointmentListItemModels);
                            recyclerView.loadMoreComplete();
                        } else {
                            recyclerView.loadMoreFailed();
                        }
                    }
                })
                .subscribe(new DefaultSubscriber("doRequestPraiseList refresh"));
    }

    /**
     * Wires load-more paging, the CommonLoadMoreModel, a vertical LinearLayoutManager and the
     * adapter onto the list. It is called once from onInit.
     */
    private void setupRecyclerView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7404, new Class[0], Void.class).isSupported) {
            return;
        }
        //上拉加载
        recyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void loadMore() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7379, new Class[0], Void.class).isSupported) {
                    return;
                }
                // Sends the cursor stored by the last successful response, so pages are requested
                // one after another.
                DynamicRequestModel.fetchPraiseList(nextId, feedId)
                        .doOnNext(new Action1<HttpResponse<PraiseListBean>>() {
                            public static ChangeQuickRedirect patchRedirect;

                            @Override
                            public void call(HttpResponse<PraiseListBean> response) {
                                handlePraiseResult(response);
                            }

                            private void handlePraiseResult(HttpResponse<PraiseListBean> response) {
                                if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, 7398, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                                    return;
                                }
                                // Same success test as the refresh handler; only the success
                                // branch moves the cursor forward.
                                if (response.isSuccess && response.getResultEntity() != null) {
                                    PraiseListBean praiseListBean = response.getResultEntity();
                                    if (praiseListBean.data.next_id == -1) {
                                        adapter.setHasMore(false);
                                    } else {
                                        adapter.setHasMore(true);
                                    }
                                    nextId = praiseListBean.data.next_id;
                                    List<CementModel<?>> appointmentListItemModels = toSignItemModels(praiseListBean.data.praise_list);
                                    // Adds the new page without a preceding adapter.clearData call, so
                                    // pages arrive after the earlier ones in request order.
                                    adapter.addDataList(appointmentListItemModels);
                                    recyclerView.loadMoreComplete();
                                } else {
                                    // Nothing else changes on failure, so the next loadMore call
                                    // retries the same cursor.
                                    recyclerView.loadMoreFailed();
                                }
                            }
                        })
                        .subscribe(new DefaultSubscriber("doRequestPraiseList"));
            }
        });
        // Registers a CommonLoadMoreModel as the adapter's load-more item.
        adapter.setLoadMoreModel(new CommonLoadMoreModel());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is attached last, after the listener, load-more model and layout manager are
        // in place.
        recyclerView.setAdapter(adapter);


    }

    /**
     * Converts praise entries one to one into DynamicAppointmentSignItemModel items, keeping list
     * order; for example three UserInfoDetailEntity entries give a three-item list.
     */
    public List<CementModel<?>> toSignItemModels(List<UserInfoDetailEntity> list) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{list}, this, patchRedirect, false, 7405, new Class[]{List.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        List<CementModel<?>> listModel = new ArrayList<>();
        DynamicAppointmentSignItemModel signModel;

        for (UserInfoDetailEntity item : list) {
            signModel = new DynamicAppointmentSignItemModel(item);
            listModel.add(signModel);
        }
        return listModel;
    }

}
