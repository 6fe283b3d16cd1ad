package com.seldato.chatlive.discover.presenter;

public interface ListPresenterContract {
    /**
     * refresh() reloads from the first page, loadMore() appends the next one.
     */
    void refresh();

    void loadMore();

    /**
     * True when the visitor list is cut short for a non-VIP viewer.
     */
    boolean shouldLimitVisitors();
}
