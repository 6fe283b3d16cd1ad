/*
 * Drives a paged comment list for one target: it owns a SimpleCementAdapter handed to the view at
 * construction, the target to, and the offset for the next page. setTo must come before refresh,
 * which resets offset to 0, fetches the first page and replaces the adapter's rows; loadMore
 * fetches from the stored offset and appends. After each successful page, the offset and the
 * adapter's has-more flag are taken from the server data, and buildItems turns each
 * CommentDetailBean into a CommentListItemModel. Results are handled in doOnNext, and each chain
 * starts when a DefaultSubscriber subscribes.
 */
package com.seldato.chatlive.comment.presenter.impl;

import android.content.Context;

import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.comment.bean.CommentDetailBean;
import com.seldato.chatlive.comment.bean.CommentListModel;
import com.seldato.chatlive.comment.model.CommentListItemModel;
import com.seldato.chatlive.comment.model.CommentReqModel;
import com.seldato.chatlive.comment.presenter.CommentPresenter;
import com.seldato.chatlive.comment.view.CommentView;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class CommentPresenterImpl implements CommentPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The view is also cast to Context for each request, so the CommentView implementation must be
     * a Context or the cast throws ClassCastException.
     */
    private CommentView view;
    private SimpleCementAdapter adapter;
    private int to;
    /**
     * Start of the next page: 0 when a refresh begins, then whatever offset the last successful
     * response returned.
     */
    private int offset;

    public CommentPresenterImpl(CommentView view) {
        this.view = view;
        this.adapter = new SimpleCementAdapter();
        this.view.setAdapter(this.adapter);
    }

    @Override
    public void setTo(int to) {
        this.to = to;
    }

    @Override
    public void refresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7506, new Class[0], Void.class).isSupported) {
            return;
        }

        // Reset before the request so the first page starts at 0 even after earlier loadMore
        // calls.
        offset = 0;
        // Nothing is requested until the subscribe at the end of this chain; the response is
        // handled in doOnNext before DefaultSubscriber sees it.
        CommentReqModel.loadCommentList((Context) this.view, to, offset).doOnNext(new Action1<HttpResponse<CommentListModel>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(HttpResponse<CommentListModel> responses) {
                handleResult(responses);
            }

            public void handleResult(HttpResponse<CommentListModel> responses) {
                if (!PatchProxy.proxy(new Object[]{responses}, this, changeQuickRedirect, false, 7505, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                    if (responses.isSuccess) {
                        CommentListModel responseModel = responses.getResultEntity();
                        // A successful reply without a body is shown as no data rather than as an
                        // empty list.
                        if (responseModel == null || responseModel.data == null) {
                            CommentPresenterImpl.this.view.showNoData();
                            return;
                        }
                        CommentListModel.CommentListData data = responseModel.data;
                        CommentPresenterImpl.this.view.bindHeader(data);
                        CommentPresenterImpl.this.offset = data.offset;
                        List<CementModel<?>> items = CommentPresenterImpl.this.buildItems(data);
                        // Clearing before addAll makes refresh replace the rows from earlier pages
                        // instead of appending to them.
                        CommentPresenterImpl.this.adapter.clear();
                        CommentPresenterImpl.this.adapter.addAll(items);
                        boolean hasMore = data.has_more;
                        CommentPresenterImpl.this.adapter.setHasMore(hasMore);
                        // Checked on the adapter after the new rows are added; for example, a page
                        // whose call_comment is null or empty gives zero rows and shows the empty
                        // state.
                        if (CollectionUtils.isEmpty(CommentPresenterImpl.this.adapter.getData())) {
                            CommentPresenterImpl.this.view.showEmpty();
                        } else {
                            CommentPresenterImpl.this.view.showContent();
                        }
                        CommentPresenterImpl.this.view.finishRefresh();
                        return;
                    }
                    // A failed reply keeps the existing rows and only reports the refresh error.
                    CommentPresenterImpl.this.view.showRefreshError();
                }
            }
        }).subscribe(new DefaultSubscriber("req commentList"));
    }

    /**
     * Keeps server order with one row per comment, and returns an empty list, never null, when
     * CollectionUtils.isEmpty reports no comments.
     */
    private List<CementModel<?>> buildItems(CommentListModel.CommentListData data) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 7507, new Class[]{CommentListModel.CommentListData.class}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        List<CommentDetailBean> comments = data.call_comment;
        List<CementModel<?>> models = new ArrayList<>();
        if (!CollectionUtils.isEmpty(comments)) {
            for (CommentDetailBean bean : comments) {
                CommentListItemModel model = new CommentListItemModel();
                model.setBean(bean);
                models.add(model);
            }
        }
        return models;
    }

    @Override
    public void loadMore() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7508, new Class[0], Void.class).isSupported) {
            return;
        }

        // Reads the stored offset, so before any successful page it requests from 0.
        CommentReqModel.loadCommentList((Context) this.view, to, offset).doOnNext(new Action1<HttpResponse<CommentListModel>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(HttpResponse<CommentListModel> responses) {
                handleResult(responses);
            }

            public void handleResult(HttpResponse<CommentListModel> responses) {
                if (!PatchProxy.proxy(new Object[]{responses}, this, changeQuickRedirect, false, 7504, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                    if (responses.isSuccess) {
                        CommentListModel responseModel = responses.getResultEntity();
                        // A successful reply without data changes nothing: no rows are added, the
                        // offset is not updated and finishLoadMore is not called.
                        if (responseModel != null && responseModel.data != null) {
                            CommentListModel.CommentListData data = responseModel.data;
                            CommentPresenterImpl.this.offset = data.offset;
                            List<CementModel<?>> items = CommentPresenterImpl.this.buildItems(data);
                            // Appended after the existing rows without clearing them.
                            CommentPresenterImpl.this.adapter.addAll(items);
                            boolean hasMore = data.has_more;
                            CommentPresenterImpl.this.adapter.setHasMore(hasMore);
                            CommentPresenterImpl.this.view.finishLoadMore();
                            return;
                        }
                        return;
                    }
                    // On failure the offset stays unchanged, so a later loadMore requests the same
                    // page again.
                    CommentPresenterImpl.this.view.showLoadMoreError();
                }
            }
        }).subscribe(new DefaultSubscriber("req loadmore commentList"));
    }
}
