/*
 * Contract for lists that reload their first page and append further pages.
 */
package com.seldato.chatlive.homehall.presenter;

public interface RefreshablePresenter {
    void refresh();
    void loadMore();
}
