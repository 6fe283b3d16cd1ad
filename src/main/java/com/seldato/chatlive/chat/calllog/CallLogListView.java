/*
 * Pull-to-refresh, load-more list of call-log entries that hands its data work to a
 * CallLogPresenter and takes display commands back through CallLogViewCallback. initViews wires
 * the refresh header and creates the presenter. attachAdapter, given the adapter to show,
 * registers click handling, sets a linear layout, appends a load-more model and installs the
 * adapter. Taps on an entry's video area request a call after gender and auto-accept checks, and
 * item clicks open that user's home page.
 */
package com.seldato.chatlive.chat.calllog;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.base.ui.adapter.event.ItemBinder;
import com.seldato.chatlive.base.ui.drawable.TabAwareRefreshChecker;
import com.seldato.chatlive.base.ui.list.LoadMoreRecyclerView;
import com.seldato.chatlive.base.ui.view.PullRefreshHeaderView;
import com.seldato.chatlive.chat.calllog.contract.CallLogUpdateListener;
import com.seldato.chatlive.chat.calllog.contract.CallLogViewCallback;
import com.seldato.chatlive.chat.calllog.holder.CallLogItemModel;
import com.seldato.chatlive.chat.chatcontact.entity.CallLogEntity;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.common.track.TrackCallListClick;
import com.seldato.chatlive.homehall.model.CommonLoadMoreModel;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.multi.overlay.ReceiptWindowManager;
import com.seldato.chatlive.userinfo.api.UserInfoApi;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.base.ui.refresh.InkePullToRefresh;
import com.quavatro.ingkee.base.ui.view.CustomBaseViewLinear;
import com.quavatro.ingkee.tracker.Trackers;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.Arrays;
import java.util.List;

public class CallLogListView extends CustomBaseViewLinear implements CallLogViewCallback {

    private LoadMoreRecyclerView listView;
    private InkePullToRefresh refreshLayout;
    /**
     * Null until initViews creates it.
     */
    private CallLogPresenter presenter;

    /**
     * The observer is forwarded only when the presenter exists, so a call made before initViews is
     * dropped and nothing here keeps the observer for later.
     */
    public void setObserver(CallLogUpdateListener observer) {
        if (presenter != null)
            presenter.setObserver(observer);
    }

    public CallLogListView(Context context) {
        super(context);
    }

    public CallLogListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initViews() {
        listView = (LoadMoreRecyclerView) findViewById(R.id.recyclerview);
        refreshLayout = (InkePullToRefresh) findViewById(R.id.swipe_refresh_layout);
        PullRefreshHeaderView headerView = new PullRefreshHeaderView(getContext());
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setHeader(headerView);
        // A pull gesture runs refresh(), which asks the presenter for fresh data and then puts the
        // layout into its refreshing state.
        refreshLayout.setPtrHandler(new TabAwareRefreshChecker(refreshLayout, 0) {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                CallLogListView.this.refresh();
            }
        });
        presenter = new CallLogPresenter(this);
    }

    @Override
    public void attachAdapter(SimpleCementAdapter adapter) {
        // Row clicks go to onItemClick, and the binder registered next handles clicks on the views
        // that getClickViews returns.
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.registerBinder(new ItemBinder<CallLogItemModel.CallLogItemHolder>(CallLogItemModel.CallLogItemHolder.class) {
            @Override
            public void onClick(@NonNull View itemView, @NonNull CallLogItemModel.CallLogItemHolder holder, int position, @NonNull CementModel model) {
                if (model instanceof CallLogItemModel) {
                    CallLogItemModel logItemModel = (CallLogItemModel) model;
                    UserInfoDetailEntity userInfo = logItemModel.callLog.user;
                    // A user of the same gender as the logged-in user is refused with a toast
                    // before any call request or tracking happens.
                    if (LoginManager.getInstance().getGender() == userInfo.gender) {
                        ToastUtil.show("\u4e0d\u53ef\u4ee5\u8ddf\u540c\u6027\u901a\u8bdd\u54e6\uff01");
                        return;
                    }
                    // When auto-accept is blocked, the click is ignored without a toast or a
                    // tracking event.
                    if (ReceiptWindowManager.getInstance().isAutoAcceptBlocked()) return;

                    // The entry's own call type and the fixed value 6 go along with the user, and
                    // the track event below is sent only when this line is reached.
                    UserInfoApi.multiCanChatDefault(CallLogListView.this.getContext(), logItemModel.callLog.type, userInfo, 6);
                    Trackers.getInstance().sendTrackData(new TrackCallListClick());
                }
            }

            @Nullable
            @Override
            public List<? extends View> getClickViews(@NonNull CallLogItemModel.CallLogItemHolder holder) {
                // Only the holder's videoLayout is returned, so this onClick runs for taps on that
                // view.
                return Arrays.asList(holder.videoLayout);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        listView.setLayoutManager(manager);
        listView.setOnLoadMoreListener(this::onLoadMore);
        // The load-more model is added before the adapter is attached, so the list starts with
        // that entry already in place.
        adapter.addModel(new CommonLoadMoreModel());
        listView.setAdapter(adapter);
    }

    /**
     * Opens the tapped entry's user home page and ignores entries whose callLog is null.
     * getContext must be an Activity or the cast throws.
     */
    private void onItemClick(View itemView, CementViewHolder viewHolder, int position, CementModel model) {
        if (model instanceof CallLogItemModel) {
            CallLogItemModel itemModel = (CallLogItemModel) model;
            if (itemModel.callLog != null) {
                ActivityNavigator.openUserHome((Activity) getContext(), itemModel.callLog.user);
            }
        }
    }

    private void onLoadMore() {
        presenter.loadMore();
    }

    /**
     * Requests new data from the presenter first, then sets the pull layout refreshing.
     */
    public void refresh() {
        presenter.refreshData();
        refreshLayout.beginRefresh();
    }

    public void setData(CallLogEntity.DataBean bean) {
        presenter.applyData(bean);
    }

    /**
     * reload resets the load-more list's state.
     */
    @Override
    public void reload() {
        listView.reset();
    }

    @Override
    public void clear() {
        listView.clearItems();
    }

    @Override
    public void showLoading() {
        // showLoading and hideLoading both end the refresh state and jump to the first row, so
        // either call leaves the list at the top.
        refreshLayout.finishRefresh();
        listView.scrollToPosition(0);
    }

    @Override
    public void hideLoading() {
        refreshLayout.finishRefresh();
        listView.scrollToPosition(0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.call_log_list_view_layout;
    }
}
