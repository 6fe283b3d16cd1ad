/*
 * Shows the earnings detail list with pull-to-refresh and paging. initViews sets up the title bar
 * and the refresh layout, then creates the presenter; applyImmerse shows a loading spinner and
 * asks for the first page. The presenter hands over its adapter through setAdapter and drives the
 * screen through the BaseListView callbacks. The refresh header triggers refreshData, and reaching
 * the list end triggers loadMore. The subtitle opens the frozen-earnings screen.
 */
package com.seldato.chatlive.money;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.base.ui.drawable.TabAwareRefreshChecker;
import com.seldato.chatlive.base.ui.list.LoadMoreRecyclerView;
import com.seldato.chatlive.base.ui.view.PullRefreshHeaderView;
import com.seldato.chatlive.homehall.model.CommonLoadMoreModel;
import com.seldato.chatlive.homehall.view.callback.BaseListView;
import com.seldato.chatlive.main.ColdMoneyActivity;
import com.seldato.chatlive.money.presenter.MoneyDetailPresenter;
import com.quavatro.ingkee.base.ui.recycleview.SafeLinearLayoutManager;
import com.quavatro.ingkee.base.ui.refresh.InkePullToRefresh;
import com.quavatro.ingkee.base.ui.view.GlobalTitleBar;
import com.quavatro.ingkee.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 明细
 */
public class MoneyDetailActivity extends ChatBaseActivity implements BaseListView {

    /**
     * Static hook read by the PatchProxy calls. A patched call skips the method body that follows.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int getLayoutId() {
        return com.seldato.chatlive.R.layout.layout_money_detail_activity;
    }

    private GlobalTitleBar titleBar;
    private LoadMoreRecyclerView recyclerView;
    private InkePullToRefresh refreshLayout;
    /**
     * Created after initRefresh. onDestroy checks it for null before use.
     */
    private MoneyDetailPresenter presenter;

    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4329, new Class[0], Void.class).isSupported) {
            return;
        }
        titleBar = findViewById(R.id.titlebar);
        titleBar.setTitle("收益明细");
        titleBar.setSubTitle("冻结收益");
        // A tap on the frozen-earnings subtitle runs initLoadingAnimation, which opens
        // ColdMoneyActivity.
        titleBar.setOnSubTitleClick(this::initLoadingAnimation);
        titleBar.setOnClick(this::closePage);
        initRefresh();
        // This runs after initRefresh, which works because the refresh handler reads presenter
        // only when a pull starts.
        presenter = new MoneyDetailPresenter(this, this);
    }

    private void initLoadingAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4342, new Class[0], Void.class).isSupported) {
            return;
        }
        ColdMoneyActivity.start(this);
    }

    private void closePage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4341, new Class[0], Void.class).isSupported) {
            return;
        }
        finish();
    }

    private void initRefresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4330, new Class[0], Void.class).isSupported) {
            return;
        }
        refreshLayout = findViewById(R.id.refreshlayout);
        recyclerView = findViewById(R.id.recyclerview);
        PullRefreshHeaderView refreshHeaderView = new PullRefreshHeaderView(this);
        refreshLayout.setHeaderView(refreshHeaderView);
        refreshLayout.addRefreshHeader(refreshHeaderView);
        // The same header view is set as the header and added as a refresh header. Each pull that
        // starts triggers a full reload through the presenter.
        refreshLayout.setPtrHandler(new TabAwareRefreshChecker(refreshLayout, 0) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (PatchProxy.proxy(new Object[]{frame}, this, changeQuickRedirect, false, 4309, new Class[]{PtrFrameLayout.class},
                        Void.class).isSupported) {
                    return;
                }
                presenter.refreshData();
            }
        });
    }

    private void loadMore() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4331, new Class[0], Void.class).isSupported) {
            return;
        }
        presenter.loadMore();
    }

    @Override
    public void applyImmerse() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4332, new Class[0], Void.class).isSupported) {
            return;
        }
        // The spinner is shown before the first request and is hidden again by hideLoading,
        // onError, onEmpty or onRetry.
        showLoadingSpinner();
        presenter.refreshData();
    }

    @Override
    public void setAdapter(SimpleCementAdapter adapter) {
        if (PatchProxy.proxy(new Object[]{adapter}, this, changeQuickRedirect, false, 4333, new Class[]{SimpleCementAdapter.class},
                Void.class).isSupported) {
            return;
        }
        // A vertical SafeLinearLayoutManager is attached before the adapter, so the list can lay
        // out as soon as the adapter is set.
        LinearLayoutManager layoutManager = new SafeLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Scrolling to the end calls loadMore, which forwards to presenter.loadMore.
        recyclerView.setOnLoadMoreListener(this::loadMore);
        // The load-more footer model is set before the adapter is attached to the list.
        adapter.setLoadMoreModel(new CommonLoadMoreModel());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Stops both the loading view and the pull indicator after every refresh.
     */
    @Override
    public void hideLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4334, new Class[0], Void.class).isSupported) {
            return;
        }
        hideLoadingSpinner();
        refreshLayout.finishRefresh();
    }

    /**
     * Same cleanup as after a refresh. No error view is shown.
     */
    @Override
    public void onError() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4335, new Class[0], Void.class).isSupported) {
            return;
        }
        hideLoadingSpinner();
        refreshLayout.finishRefresh();
    }

    @Override
    public void onEmpty() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4336, new Class[0], Void.class).isSupported) {
            return;
        }
        // Shows the empty view instead. Unlike hideLoading, this does not call finishRefresh.
        hideLoadingSpinner();
        showEmptyView();
    }

    @Override
    public void onRetry() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4337, new Class[0], Void.class).isSupported) {
            return;
        }
        // Clears both the spinner and the empty view before a retry.
        hideLoadingSpinner();
        hideEmptyView();
    }

    @Override
    public void onLoadMore() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4338, new Class[0], Void.class).isSupported) {
            return;
        }
        // Clears the load-more state on the list after a page arrives, so the next scroll to the
        // end can call loadMore again.
        recyclerView.loadMoreComplete();
    }

    @Override
    public void onLoadMoreFailed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4339, new Class[0], Void.class).isSupported) {
            return;
        }
        // Calls loadMoreEnd instead of loadMoreComplete when a page load fails.
        recyclerView.loadMoreEnd();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4340, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onDestroy();
        // Null-checked so that teardown does not fail when presenter was never created.
        if (presenter != null) {
            presenter.unsubscribe();
        }
    }

}
