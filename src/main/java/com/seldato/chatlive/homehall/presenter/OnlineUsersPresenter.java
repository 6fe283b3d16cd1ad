/*
 * Contract for a presenter that loads the online users list.
 */
package com.seldato.chatlive.homehall.presenter;

public interface OnlineUsersPresenter {
    void load();

}
