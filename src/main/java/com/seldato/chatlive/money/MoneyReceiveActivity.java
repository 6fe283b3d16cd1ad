/*
 * Shows the user's withdrawal record list with pull-to-refresh and load-more, plus the total
 * amount withdrawn. MoneyReceivePresenter is built in initViews with this activity as both context
 * and HomeView, and it drives the screen through the HomeView callbacks: bindAdapter wires the
 * list, refresh and load-more outcomes close the header, and showTotalWithdraw fills the total.
 * The first load starts in applyImmerse. Later loads come from the pull gesture or the list's
 * load-more listener. The presenter is released in onDestroy.
 */
package com.seldato.chatlive.money;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.base.ui.list.LoadMoreRecyclerView;
import com.seldato.chatlive.base.ui.drawable.TabAwareRefreshChecker;
import com.seldato.chatlive.base.ui.view.PullRefreshHeaderView;
import com.seldato.chatlive.homehall.model.CommonLoadMoreModel;
import com.seldato.chatlive.homehall.view.callback.HomeView;
import com.seldato.chatlive.money.presenter.MoneyReceivePresenter;
import com.quavatro.ingkee.base.ui.recycleview.SafeLinearLayoutManager;
import com.quavatro.ingkee.base.ui.refresh.InkePullToRefresh;
import com.quavatro.ingkee.base.ui.view.GlobalTitleBar;
import com.quavatro.ingkee.common.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class MoneyReceiveActivity extends ChatBaseActivity implements HomeView {

    private GlobalTitleBar titleBar;
    private InkePullToRefresh refreshLayout;
    private LoadMoreRecyclerView recyclerView;
    private MoneyReceivePresenter presenter;

    /**
     * Shows the total as whole units, after dividing the raw value by 100.
     */
    private TextView priceText;

    @Override
    public int getLayoutId() {
        return com.seldato.chatlive.R.layout.layout_money_receive_activity;
    }

    @Override
    public void initViews() {
        titleBar = findViewById(R.id.titlebar);
        titleBar.setTitle("提现记录");
        titleBar.setOnClick(() -> closeActivity());

        priceText = findViewById(com.seldato.chatlive.R.id.money_receive_price);

        initRefresh();

        // The presenter is created last. The refresh handler and applyImmerse only read the field
        // when they run, so it must be set before any refresh can fire.
        presenter = new MoneyReceivePresenter(this, this);
    }

    private void closeActivity() {
        finish();
    }

    @Override
    public void applyImmerse() {
        // The first data load starts here rather than in initViews, so it relies on the presenter
        // already existing.
        presenter.refresh();
    }

    private void initRefresh() {
        refreshLayout = (InkePullToRefresh) findViewById(com.seldato.chatlive.R.id.fresh);
        recyclerView = (LoadMoreRecyclerView) findViewById(com.seldato.chatlive.R.id.recyclerView);
        PullRefreshHeaderView headerView = new PullRefreshHeaderView(this);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.addRefreshHeader(headerView);

        // A pull-down gesture only delegates to presenter.refresh. The list itself is cleared or
        // replaced by the presenter, not here.
        refreshLayout.setPtrHandler(new TabAwareRefreshChecker(refreshLayout, 0) {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                presenter.refresh();
            }
        });
    }

    private void loadMore() {
        presenter.loadMore();
    }

    @Override
    public void bindAdapter(SimpleCementAdapter adapter) {
        // Runs once the presenter hands over its adapter. The layout manager and the load-more
        // listener are attached before the adapter is set, and CommonLoadMoreModel is registered
        // as the adapter's load-more item.
        LinearLayoutManager layoutManager = new SafeLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOnLoadMoreListener(() -> loadMore());
        adapter.setLoadMoreModel(new CommonLoadMoreModel());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void finishRefresh() {
        // Both finishRefresh and resetLoadMore do the same two things: hide the loading spinner
        // and stop the pull header animation.
        hideLoadingSpinner();
        refreshLayout.finishRefresh();
    }

    @Override
    public void resetLoadMore() {
        hideLoadingSpinner();
        refreshLayout.finishRefresh();
    }

    @Override
    public void showEmptyView() {
        hideLoadingSpinner();
        super.showEmptyView();
    }

    @Override
    public void hideEmptyView() {
        hideLoadingSpinner();
        super.hideEmptyView();
    }

    @Override
    public void showTotalWithdraw(int price)
    {
        // Uses integer division, so the remainder is dropped. For example, 12345 shows as "123"
        // and 99 shows as "0".
        priceText.setText(String.valueOf(price/100));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is only set in initViews, so the check avoids a null call if the activity
        // is destroyed before that ran.
        if (presenter != null) {
            presenter.release();
        }
    }
}
