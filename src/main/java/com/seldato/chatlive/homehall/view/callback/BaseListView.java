/*
 * Callback contract for a list screen: only setAdapter must be implemented, while the data,
 * loading, refresh, load-more, empty, retry and error callbacks default to doing nothing.
 */
package com.seldato.chatlive.homehall.view.callback;

import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;

/**
 * 可返回list数据的接口
 */
public interface BaseListView<T> {

    default void showData(T data) {

    }

    void setAdapter(SimpleCementAdapter adapter);

    default void onRefresh() {
    }

    default void onLoadMore() {
    }

    default void onEmpty() {
    }

    default void onRetry() {
    }

    default void showLoading() {
    }

    default void hideLoading() {

    }

    default void onError() {

    }

    default void onLoadMoreFailed() {
    }
}
