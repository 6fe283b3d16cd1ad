/*
 * Adds a required item-click callback to the hall view contract HomeView.
 */
package com.seldato.chatlive.homehall.view.callback;

public interface HomeViewListener extends HomeView {



    void onItemClick();

}
