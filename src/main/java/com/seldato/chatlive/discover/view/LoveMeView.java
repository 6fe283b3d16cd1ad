package com.seldato.chatlive.discover.view;

import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;

/**
 * The list screen a LoveMePresenterImpl fills: adapter, empty state, refresh and next-page results.
 */
public interface LoveMeView {

    void setAdapter(SimpleCementAdapter adapter);

    void showEmptyView();

    void hideEmptyView();

    void onRefreshFinished();

    void onRefreshFailed();

    void onLoadMoreEmpty();

    void onLoadMoreSuccess();
}
