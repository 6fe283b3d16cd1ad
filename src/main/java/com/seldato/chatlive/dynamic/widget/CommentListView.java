/*
 * Shows the comment list of one feed post as a paged list with load-more, and lets the user delete
 * or reply to a comment. The post comes from the view params in onInit, which must run before
 * onShow, refresh or any load-more, since all three read feedId and messageData. onShow and
 * refresh fetch page 0 and replace every model; the load-more listener fetches the next page and
 * appends it. The page counter is shared by all three and only goes up after a successful
 * response. Taps on comments either open a delete dialog or post a UserInfoWrapper on the default
 * EventBus for a reply.
 */
package com.seldato.chatlive.dynamic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.base.ui.adapter.eventhook.ItemBinder;
import com.seldato.chatlive.base.ui.list.LoadMoreRecyclerView;
import com.seldato.chatlive.dynamic.bean.CommentListBean;
import com.seldato.chatlive.dynamic.bean.DynamicMessageData;
import com.seldato.chatlive.dynamic.holder.UserInfoWrapper;
import com.seldato.chatlive.dynamic.model.DynamicCommentItemModel;
import com.seldato.chatlive.dynamic.model.data.DynamicRequestModel;
import com.seldato.chatlive.homehall.model.CommonLoadMoreModel;
import com.seldato.chatlive.homehall.view.HomeMaleRecView;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.main.widget.BaseTabView;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.seldato.chatlive.userinfo.widget.dialog.ChooseBottomDialog;
import torviNor.widget.ViewParam;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;
import rx.functions.Action1;

public class CommentListView extends BaseTabView {

    private LoadMoreRecyclerView recyclerView;

    private SimpleCementAdapter adapter;

    /**
     * Index of the next page to request: reset to 0 by onShow and refresh and raised by one after
     * each successful response, so after a first page loads the next load-more asks for page 1,
     * then 2, and so on.
     */
    private int page;

    private long feedId;
    private int feedType;

    private DynamicMessageData messageData;
    /**
     * Comment to scroll to after the first page loads; values of 0 or less turn scrolling off in
     * scrollToComment.
     */
    private int commentId;

    public CommentListView(Context context) {
        this(context, null);
    }

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onInit() {
        super.onInit();


        // The layout must be set before the lookup below, and the adapter created before
        // setupRecyclerView, which registers listeners and models on it.
        setContentView(R.layout.dynamic_good_list);
        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.sign_recy);
        recyclerView.addItemDecoration(new HomeMaleRecView.ItemDecoration(getResources().getDimensionPixelSize(R.dimen.dimens_dip_3), getResources().getDimensionPixelSize(R.dimen.dimens_dip_16)));
        adapter = new SimpleCementAdapter();
        setupRecyclerView();

        final ViewParam viewParam = getViewParam();
        // The params data is cast to DynamicMessageData; feedId and feedType are cached from it,
        // while the author uid is read from messageData on each request.
        messageData = (DynamicMessageData) viewParam.data;

        commentId = viewParam.extras.getInt("COMMENT_ID");

        feedId = messageData.feed_id;
        feedType = messageData.type;

    }

    @Override
    public void onShow() {
        super.onShow();

        // Reloads the first page and replaces the current models with it once it arrives, like
        // refresh.
        page = 0;
        // Arguments are the page, the feed id, the post author's uid and the logged-in user's uid.
        DynamicRequestModel.fetchCommentList(page, feedId, messageData.user_info.uid, LoginManager.getInstance().getUid()).doOnNext(new Action1<HttpResponse<CommentListBean>>() {
            @Override
            public void call(HttpResponse<CommentListBean> commentListBeanHttpResponse) {
                // A response counts only when it reports success and carries a result entity;
                // anything else ends the load as failed and leaves the list as it was.
                if (commentListBeanHttpResponse.isSuccess && commentListBeanHttpResponse.getResultEntity() != null) {
                    CommentListBean bean = commentListBeanHttpResponse.getResultEntity();
                    page++;
                    adapter.setHasMore(bean.data.has_more);
                    List<CementModel<?>> list = convertToModels(bean.data.comment);
                    // Clearing before adding makes the first page replace the list rather than
                    // append to it.
                    adapter.clearModels();
                    adapter.addModels(list);

                    // Runs after the models are added, so only a comment that arrives in this
                    // first page can be found.
                    scrollToComment(commentId);

                    recyclerView.finishLoadSuccess();
                } else {
                    recyclerView.finishLoadFailed();
                }
            }
        }).subscribe(new DefaultSubscriber("doRequestPraiseList refresh"));

    }

    /**
     * Scans the adapter models in order, skips any that are not comment models, and scrolls to the
     * first one whose comment_id matches; if none matches nothing moves.
     */
    private void scrollToComment(int commentId) {
        if (commentId <= 0) {
            return;
        }
        for (int i = 0; i < adapter.getModels().size(); i++) {
            CementModel<?> model = (CementModel<?>) adapter.getModels().get(i);
            if (model instanceof DynamicCommentItemModel) {
                CommentListBean.CommentItemData data = ((DynamicCommentItemModel) model).getCommentData();
                if (data.comment_id == commentId) {
                    recyclerView.scrollToPosition(i);
                    break;
                }
            }
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        // Same flow as onShow: the page is reset to 0 so the fetch starts over and its result
        // replaces the list.
        page = 0;
        DynamicRequestModel.fetchCommentList(page, feedId, messageData.user_info.uid, LoginManager.getInstance().getUid()).doOnNext(new Action1<HttpResponse<CommentListBean>>() {
            @Override
            public void call(HttpResponse<CommentListBean> commentListBeanHttpResponse) {
                if (commentListBeanHttpResponse.isSuccess && commentListBeanHttpResponse.getResultEntity() != null) {
                    CommentListBean bean = commentListBeanHttpResponse.getResultEntity();
                    page++;
                    adapter.setHasMore(bean.data.has_more);
                    List<CementModel<?>> list = convertToModels(bean.data.comment);
                    adapter.clearModels();
                    adapter.addModels(list);

                    scrollToComment(commentId);

                    recyclerView.finishLoadSuccess();
                } else {
                    recyclerView.finishLoadFailed();
                }
            }
        }).subscribe(new DefaultSubscriber("doRequestPraiseList refresh"));
    }

    private void setupRecyclerView() {


        //set load more listener
        recyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Uses the current page without resetting it, so each call fetches the page after
                // the last one that loaded.
                DynamicRequestModel.fetchCommentList(page, feedId, messageData.user_info.uid, LoginManager.getInstance().getUid()).doOnNext(new Action1<HttpResponse<CommentListBean>>() {
                    @Override
                    public void call(HttpResponse<CommentListBean> commentListBeanHttpResponse) {
                        if (commentListBeanHttpResponse.isSuccess && commentListBeanHttpResponse.getResultEntity() != null) {
                            CommentListBean bean = commentListBeanHttpResponse.getResultEntity();
                            page++;
                            adapter.setHasMore(bean.data.has_more);
                            List<CementModel<?>> list = convertToModels(bean.data.comment);
                            // Appends without clearing, unlike refresh; page only advances here on
                            // success, so a failed load retries the same page next time.
                            adapter.addModels(list);
                            recyclerView.finishLoadSuccess();
                        } else {
                            recyclerView.finishLoadFailed();
                        }
                    }
                }).subscribe(new DefaultSubscriber("doRequestPraiseList"));
            }
        });
        //set load more adapter
        adapter.setLoadMoreModel(new CommonLoadMoreModel());

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        // The item click handler decides between deletion and reply based on the clicked comment
        // model.
        adapter.setOnItemClickListener(new CementAdapter.OnItemClickListener() {
            @Override
            public void onClick(@NonNull View itemView, @NonNull CementViewHolder holder, int position, @NonNull CementModel<?> item) {
                if (item instanceof DynamicCommentItemModel) {
                    DynamicCommentItemModel itemModel = (DynamicCommentItemModel) item;
                    CommentListBean.CommentItemData commentItemData = itemModel.getCommentData();
                    if (commentItemData == null) return;
                    // Comments that can be replied to skip this branch and reach the reply event
                    // below.
                    if (!itemModel.canComment()) {
                        // Comments that can't be replied to only offer deletion, when allowed
                        if (commentItemData.can_del) {
                            final ChooseBottomDialog dialog = new ChooseBottomDialog(getContext());
                            dialog.addTextItems(new String[]{"删除"});
                            dialog.setItemListeners(new View.OnClickListener[]{new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // On success the dialog closes and the clicked model is
                                    // removed locally with no refetch; on failure the dialog stays
                                    // open.
                                    DynamicRequestModel.deleteComment(commentItemData.feed_id, commentItemData.comment_id).doOnNext(new Action1<HttpResponse<BaseModel>>() {
                                        @Override
                                        public void call(HttpResponse<BaseModel> response) {
                                            if (response.isSuccess) {
                                                dialog.dismiss();
                                                adapter.removeModel(item);
                                            }
                                        }
                                    }).subscribe(new DefaultSubscriber("deleteComment "));
                                }
                            }});
                            dialog.show();
                        }

                        return;
                    }

                    UserInfoDetailEntity commentFromUser = itemModel.getFromUser();
                    UserInfoWrapper wrapper = new UserInfoWrapper();
                    wrapper.userInfo = commentFromUser;
                    // The wrapper's count field carries the comment id here, so EventBus
                    // subscribers get both the comment author and the comment being replied to.
                    wrapper.count = commentItemData.comment_id;

                    EventBus.getDefault().post(wrapper);

                }
            }
        });

        adapter.addItemBinder(new ItemBinder<DynamicCommentItemModel.DynamicCommentItemModelHolder>(DynamicCommentItemModel.DynamicCommentItemModelHolder.class) {

            @Override
            public void onClick(@NonNull View view, @NonNull DynamicCommentItemModel.DynamicCommentItemModelHolder dynamicCommentItemModelHolder, int i, @NonNull CementModel model) {
                if (model instanceof DynamicCommentItemModel) {
                    ((DynamicCommentItemModel) model).getFromUser();
                }
            }

            @Nullable
            @Override
            public List<? extends View> getClickViews(@NonNull DynamicCommentItemModel.DynamicCommentItemModelHolder dynamicCommentItemModelHolder) {
                // Only the avatar view is registered as a click target for this binder.
                return Arrays.asList(dynamicCommentItemModelHolder.avatarView);
            }
        });

        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

    }


    /**
     * Returns null, not an empty list, when the input is null or empty; otherwise one
     * DynamicCommentItemModel per item in the same order.
     */
    public List<CementModel<?>> convertToModels(List<CommentListBean.CommentItemData> datas) {
        if (CollectionUtils.isEmpty(datas)) {
            return null;
        }
        List<CementModel<?>> result = new ArrayList<>();
        for (final CommentListBean.CommentItemData wrapper : datas) {
            result.add(new DynamicCommentItemModel(wrapper));
        }
        return result;
    }

}
