/*
 * Callbacks that a list screen implements so that list logic can refresh items, show the empty
 * state, hide loading and reach its SimpleCementAdapter.
 */
package com.seldato.chatlive.dynamic.list;

import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;

public interface DynamicListContract {

    void refreshList();

    /**
     * Marks a range of itemCount items, starting at fromIndex.
     */
    void notifyItemsChanged(int fromIndex , int itemCount);

    void notifyItemsChangedById(int position , int state, long feedId);

    void showEmpty();

    void hideLoading();

    SimpleCementAdapter getAdapter();
}
