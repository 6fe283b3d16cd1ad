/*
 * Marker interface that adds nothing beyond refresh and load-more paging.
 */
package com.seldato.chatlive.homehall.presenter;

public interface PagedPresenter extends RefreshablePresenter {
}
