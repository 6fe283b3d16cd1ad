/*
 * Pull-to-refresh list of CallLogRecommendItemModel rows with a tips text above it, fed by a
 * CallLogRecommendPresenter from CallLogEntity data and driven back through CallLogViewCallback.
 * The view keeps its own reference to the update listener, so each pull notifies the listener
 * before refreshing. It has no load-more footer, and reload and clear do nothing. Row clicks open
 * the user's home page, and taps on a row's video area pass gender and auto-accept checks before a
 * call is requested.
 */
package com.seldato.chatlive.chat.calllog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.base.ui.adapter.event.ItemBinder;
import com.seldato.chatlive.base.ui.drawable.TabAwareRefreshChecker;
import com.seldato.chatlive.base.ui.view.PullRefreshHeaderView;
import com.seldato.chatlive.chat.calllog.contract.CallLogUpdateListener;
import com.seldato.chatlive.chat.calllog.contract.CallLogViewCallback;
import com.seldato.chatlive.chat.calllog.holder.CallLogRecommendItemModel;
import com.seldato.chatlive.chat.chatcontact.entity.CallLogEntity;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.common.track.TrackCallListClick;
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

public class CallLogRecommendView extends CustomBaseViewLinear implements CallLogViewCallback {
    private RecyclerView listView;
    private InkePullToRefresh refreshLayout;
    private CallLogRecommendPresenter presenter;
    private TextView tipsView;
    /**
     * Held locally so the pull handler can call onUpdate, and it may stay null.
     */
    private CallLogUpdateListener observer;

    /**
     * The field is always set, but the presenter gets the observer only if initViews has already
     * run. A presenter created later is not given this stored value.
     */
    public void setObserver(CallLogUpdateListener observer) {
        this.observer = observer;
        if (presenter != null)
            presenter.setObserver(observer);
    }

    public CallLogRecommendView(Context context) {
        super(context);
    }

    public CallLogRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Null or empty tips leave the current text unchanged. tipsView exists only after initViews.
     */
    public void setTips(String tips) {
        if (!TextUtils.isEmpty(tips)) {
            tipsView.setText(tips);
        }
    }

    @Override
    public void initViews() {
        tipsView = (TextView) findViewById(R.id.call_log_recommend_tips_tv);
        listView = (RecyclerView) findViewById(R.id.recyclerview);
        refreshLayout = (InkePullToRefresh) findViewById(R.id.swipe_refresh_layout);
        PullRefreshHeaderView headerView = new PullRefreshHeaderView(getContext());
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setHeader(headerView);
        refreshLayout.setPtrHandler(new TabAwareRefreshChecker(refreshLayout, 0) {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The observer hears of the update first, and the list's own refresh starts after
                // it.
                if (observer != null) {
                    observer.onUpdate();
                }
                CallLogRecommendView.this.refresh();
            }
        });
        presenter = new CallLogRecommendPresenter(this);
    }

    @Override
    public void attachAdapter(SimpleCementAdapter adapter) {
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.registerBinder(new ItemBinder<CallLogRecommendItemModel.CallLogItemHolder>(CallLogRecommendItemModel.CallLogItemHolder.class) {
            @Override
            public void onClick(@NonNull View itemView, @NonNull CallLogRecommendItemModel.CallLogItemHolder holder, int position, @NonNull CementModel model) {
                if (model instanceof CallLogRecommendItemModel) {
                    CallLogRecommendItemModel logItemModel = (CallLogRecommendItemModel) model;
                    UserInfoDetailEntity userInfo = logItemModel.userInfo;
                    // A user of the same gender as the logged-in user is refused with a toast
                    // before any call request or tracking.
                    if (LoginManager.getInstance().getGender() == userInfo.gender) {
                        ToastUtil.show("\u4e0d\u53ef\u4ee5\u8ddf\u540c\u6027\u901a\u8bdd\u54e6\uff01");
                        return;
                    }
                    // When auto-accept is blocked, the click ends without a toast or tracking.
                    if (ReceiptWindowManager.getInstance().isAutoAcceptBlocked()) return;
                    // The type is always the constant 2 here, not an entry's own type, and the
                    // last argument is 7. Both are passed through unchanged.
                    UserInfoApi.multiCanChatDefault(CallLogRecommendView.this.getContext(), 2, userInfo, 7);
                    Trackers.getInstance().sendTrackData(new TrackCallListClick());
                }
            }

            @Nullable
            @Override
            public List<? extends View> getClickViews(@NonNull CallLogRecommendItemModel.CallLogItemHolder holder) {
                // Only videoLayout is returned, so this onClick runs for taps on that view.
                return Arrays.asList(holder.videoLayout);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        listView.setLayoutManager(manager);
        // No load-more listener or load-more model is set up here, unlike CallLogListView.
        listView.setAdapter(adapter);
    }

    /**
     * getContext must be an Activity or the cast throws.
     */
    private void onItemClick(View itemView, CementViewHolder viewHolder, int position, CementModel model) {
        if (model instanceof CallLogRecommendItemModel) {
            CallLogRecommendItemModel itemModel = (CallLogRecommendItemModel) model;
            ActivityNavigator.openUserHome((Activity) getContext(), itemModel.userInfo);
        }
    }

    /**
     * Fetches fresh data through the presenter, then sets the pull layout refreshing.
     */
    public void refresh() {
        presenter.refreshData();
        refreshLayout.beginRefresh();
    }

    /**
     * reload and clear do nothing here, so when the presenter calls them the list stays as it is.
     */
    @Override
    public void reload() {
    }

    @Override
    public void clear() {
    }

    /**
     * Hands the entity data straight to the presenter.
     */
    public void setData(CallLogEntity.DataBean bean) {
        presenter.applyData(bean);
    }

    @Override
    public void showLoading() {
        // showLoading and hideLoading do the same thing: they end the refresh state and scroll to
        // the first row.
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
        return R.layout.call_log_recommend_view_layout;
    }
}
