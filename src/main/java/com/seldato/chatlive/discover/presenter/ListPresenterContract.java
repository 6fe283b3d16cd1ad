package com.seldato.chatlive.discover.presenter;

public interface ListPresenterContract {
    /**
     * Callers check hasMore() before asking loadMore() for another page.
     */
    void refresh();

    void loadMore();

    boolean hasMore();
}
