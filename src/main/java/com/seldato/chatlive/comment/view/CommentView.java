package com.seldato.chatlive.comment.view;

import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.comment.bean.CommentListModel;

/**
 * View of a comment list; the implementer must also be a Context, since the presenter uses it as
 * one for its requests.
 */
public interface CommentView {
    void setAdapter(SimpleCementAdapter adapter);

    void bindHeader(CommentListModel.CommentListData data);

    void showNoData();

    void showEmpty();

    void showContent();

    void finishRefresh();

    void showRefreshError();

    void finishLoadMore();

    void showLoadMoreError();
}
