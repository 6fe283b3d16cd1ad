package com.seldato.chatlive.comment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.base.ui.drawable.TabAwareRefreshChecker;
import com.seldato.chatlive.base.ui.list.LoadMoreRecyclerView;
import com.seldato.chatlive.base.ui.view.PullRefreshHeaderView;
import com.seldato.chatlive.comment.bean.CommentListModel;
import com.seldato.chatlive.comment.presenter.CommentPresenter;
import com.seldato.chatlive.comment.presenter.impl.CommentPresenterImpl;
import com.seldato.chatlive.comment.view.CommentView;
import com.seldato.chatlive.comment.widget.CommentHeardView;
import com.seldato.chatlive.homehall.model.CommonLoadMoreModel;
import com.quavatro.ingkee.base.ui.recycleview.SafeLinearLayoutManager;
import com.quavatro.ingkee.base.ui.refresh.InkePullToRefresh;
import com.quavatro.ingkee.base.ui.view.GlobalTitleBar;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * The ratings a user has received (extra TARGET_USER_INFO: the user's uid): a summary header
 * and a paged list.
 */
public class CommentListActivity extends ChatBaseActivity implements CommentView {
    private InkePullToRefresh refreshLayout;
    private LoadMoreRecyclerView recyclerView;
    private CommentHeardView headerView;
    private View emptyView;
    private CommentPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.layout_comment_list_activity;
    }

    @Override
    public void initViews() {
        GlobalTitleBar titleBar = findViewById(R.id.titlebar);
        titleBar.setTitle(getString(R.string.comment_list_title));
        titleBar.setOnClick(this::finish);
        headerView = findViewById(R.id.comment_header);
        emptyView = findViewById(R.id.list_empty_tv);
        refreshLayout = findViewById(R.id.refreshlayout);
        recyclerView = findViewById(R.id.recyclerview);
        PullRefreshHeaderView refreshHeaderView = new PullRefreshHeaderView(this);
        refreshLayout.setHeaderView(refreshHeaderView);
        refreshLayout.addRefreshHeader(refreshHeaderView);
        refreshLayout.setPtrHandler(new TabAwareRefreshChecker(refreshLayout, 0) {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                presenter.refresh();
            }
        });
        presenter = new CommentPresenterImpl(this);
        presenter.setTo(getIntent().getIntExtra("TARGET_USER_INFO", 0));
    }

    @Override
    public void applyImmerse() {
        presenter.refresh();
    }

    @Override
    public void setAdapter(SimpleCementAdapter adapter) {
        recyclerView.setLayoutManager(new SafeLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setOnLoadMoreListener(() -> presenter.loadMore());
        adapter.setLoadMoreModel(new CommonLoadMoreModel());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bindHeader(CommentListModel.CommentListData data) {
        headerView.setVisibility(View.VISIBLE);
        headerView.setData(data);
    }

    @Override
    public void showNoData() {
        refreshLayout.finishRefresh();
        headerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmpty() {
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showContent() {
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void showRefreshError() {
        refreshLayout.finishRefresh();
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void finishLoadMore() {
        recyclerView.loadMoreComplete();
    }

    @Override
    public void showLoadMoreError() {
        recyclerView.loadMoreFailed();
    }
}
