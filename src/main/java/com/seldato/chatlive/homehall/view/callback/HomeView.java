package com.seldato.chatlive.homehall.view.callback;

import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;

/**
 * Desc: 大厅页面操作接口
 */
public interface HomeView {

    /**
     * Only page and timer hooks, onRefreshed, onLoadMoreDone and onResume are optional; the
     * adapter, loading, empty, error, refresh and load-more methods must all be implemented.
     */
    default void onPageSelected(int position) {

    }

    default void onTimeUpdate(long countDownTime) {

    }

    void setAdapter(SimpleCementAdapter adapter);

    void showLoading();

    void hideLoading();

    default void onRefreshed(){

    }

    void showEmpty();

    default void onLoadMoreDone() {
    }

    void showError();

    void onRefresh();

    void onLoadMore();

    default void onResume() {
    }


}
