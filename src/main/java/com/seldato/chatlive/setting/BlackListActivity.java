/*
 * Shows the user's blacklist in a pull-to-refresh, load-more list driven by BlackListPresenter.
 * The activity acts as the presenter's BaseListView, so the presenter hands back the adapter and
 * reports loading, error, empty and retry states through the callbacks below. The first load in
 * applyImmerse, a pull-down and a successful removal each call presenter.refresh. Reaching the end
 * of the list calls presenter.loadMore. Row clicks reach onCancelBlackClick through the listener
 * given to the presenter, and presenter.refreshList is called when the page is destroyed.
 */
package com.seldato.chatlive.setting;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.base.ui.drawable.TabAwareRefreshChecker;
import com.seldato.chatlive.base.ui.list.LoadMoreRecyclerView;
import com.seldato.chatlive.base.ui.view.PullRefreshHeaderView;
import com.seldato.chatlive.homehall.model.CommonLoadMoreModel;
import com.seldato.chatlive.homehall.view.callback.BaseListView;
import com.seldato.chatlive.setting.api.SettingApi;
import com.seldato.chatlive.setting.presenter.BlackListPresenter;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.base.ui.recycleview.SafeLinearLayoutManager;
import com.quavatro.ingkee.base.ui.refresh.InkePullToRefresh;
import com.quavatro.ingkee.base.ui.view.GlobalTitleBar;
import com.quavatro.ingkee.common.R;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class BlackListActivity extends ChatBaseActivity implements BaseListView {

    private InkePullToRefresh refreshLayout;
    private LoadMoreRecyclerView listView;
    private BlackListPresenter presenter;

    @Override
    public void initViews() {
        GlobalTitleBar titlebar = (GlobalTitleBar) findViewById(R.id.titlebar);
        titlebar.setTitle("黑名单");
        titlebar.setOnClick(new GlobalTitleBar.OnBackListener() {
            @Override
            public void onBack() {
                finish();
            }
        });
        initRefreshAndList();
        // Created after initRefreshAndList so that refreshLayout and listView are already set
        // before any BaseListView callback, such as setAdapter, uses them.
        presenter = new BlackListPresenter(this, this, view -> onCancelBlackClick(view));
    }

    /**
     * Acts only on the cancel button; clicks from other views are ignored. The clicked view's tag
     * must hold that row's UserInfoDetailEntity, whose uid is sent to removeBlackList.
     */
    private void onCancelBlackClick(View view) {
        if (view.getId() == com.seldato.chatlive.R.id.cancel_black) {
            UserInfoDetailEntity userInfo = (UserInfoDetailEntity) view.getTag();
            SettingApi.removeBlackList(userInfo.uid).doOnNext(new rx.functions.Action1<HttpResponse<BaseModel>>() {
                @Override
                public void call(HttpResponse<BaseModel> response) {
                    // The list is reloaded only when the response is a success and carries a
                    // result entity. Otherwise the list stays as it is.
                    if (null != response.getResultEntity() && response.isSuccess()) {
                        //移除黑名单
                        presenter.refresh();
                    }
                }
            }).subscribe(new DefaultSubscriber("BlackListActivity----BlackListPresenter"));
        }
    }

    @Override
    public void applyImmerse() {
        // The loading state shown here is cleared by whichever of hideLoading, onError, onEmpty
        // or onRetry the presenter calls next.
        showLoadingSpinner();
        // Uses the presenter created in initViews, so this relies on initViews having run first.
        presenter.refresh();
    }

    @Override
    public int getLayoutId() {
        return com.seldato.chatlive.R.layout.layout_blacklist;
    }

    private void initRefreshAndList() {
        refreshLayout = findViewById(com.seldato.chatlive.R.id.pull_refresh);
        listView = findViewById(com.seldato.chatlive.R.id.list_view);
        PullRefreshHeaderView header = new PullRefreshHeaderView(this);
        refreshLayout.setHeaderView(header);
        refreshLayout.addRefreshHeader(header);
        // A pull-down gesture reloads the list through the same presenter.refresh used for the
        // first load.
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
    public void setAdapter(SimpleCementAdapter adapter) {
        // Sets up the vertical layout manager, the load-more listener and the load-more footer
        // model before attaching the adapter the presenter supplies.
        SafeLinearLayoutManager linearLayoutManager = new SafeLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(linearLayoutManager);
        listView.setOnLoadMoreListener(this::loadMore);
        adapter.setLoadMoreModel(new CommonLoadMoreModel());
        listView.setAdapter(adapter);
    }

    @Override
    public void hideLoading() {
        hideLoadingSpinner();
        // Stops the pull header so a refresh started by a gesture does not keep spinning. onError
        // does the same on failure.
        refreshLayout.finishRefresh();
    }

    @Override
    public void onError() {
        hideLoadingSpinner();
        refreshLayout.finishRefresh();
    }

    @Override
    public void onEmpty() {
        // Unlike hideLoading and onError, this and onRetry leave the pull header alone and only
        // switch the empty view.
        hideLoadingSpinner();
        showEmptyView();
    }

    @Override
    public void onRetry() {
        hideLoadingSpinner();
        hideEmptyView();
    }

    /**
     * Lets callers outside the BaseListView callbacks show the load-more footer.
     */
    public void startLoadMore() {
        listView.startLoadMore();
    }

    @Override
    public void onLoadMore() {
        // Closes the footer that was opened when the list asked for more rows.
        listView.finishLoadMore();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is only assigned in initViews, so it may still be null here.
        if (presenter != null) {
            presenter.refreshList();
        }
    }


}
