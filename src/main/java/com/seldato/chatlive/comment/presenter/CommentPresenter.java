/*
 * Contract for a paged comment list: choose the target, refresh, then load more.
 */
package com.seldato.chatlive.comment.presenter;

public interface CommentPresenter {

    void setTo(int to);

    void refresh();

    void loadMore();
}
