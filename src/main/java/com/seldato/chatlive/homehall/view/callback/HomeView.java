package com.seldato.chatlive.homehall.view.callback;

import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;

/**
 * Desc: 大厅页面操作接口
 */
public interface HomeView {

    /**
     * Only bindAdapter must be implemented; every other callback has an empty default, so a view
     * overrides only the list states it shows (HomeBaseView implements the list ones).
     */
    default void onPageSelected(int position) {

    }

    default void onTimeUpdate(long countDownTime) {

    }

    void bindAdapter(SimpleCementAdapter adapter);

    default void showLoading() {
    }

    default void hideLoading() {
    }

    default void onRefreshed(){

    }

    default void showEmptyView() {
    }

    default void hideEmptyView() {
    }

    default void onLoadMoreDone() {
    }

    default void showError() {
    }

    default void onRefresh() {
    }

    default void onLoadMore() {
    }

    default void onResume() {
    }

    default void finishRefresh() {
    }

    default void hideRefreshing() {
    }

    default void showList() {
    }

    default void hideList() {
    }

    default void finishLoadMore() {
    }

    default void resetLoadMore() {
    }

    default void scrollToTop() {
    }

    default void onRedDotChanged(int newRed) {
    }

    default void showTotalWithdraw(int total) {
    }

    /**
     * Reports the items now on screen; time is when the previous scroll started, or -1 after a
     * refresh.
     */
    default void refreshVisibleItems(long time) {
    }
}
