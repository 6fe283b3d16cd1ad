/*
 * Shared base for the dynamic feed presenters: it keeps the item list, the paging state and one
 * SimpleCementAdapter, and turns response models into adapter rows. The constructor binds the
 * adapter to the view and registers with the DynamicViewClickManager singleton; hideLoading clears
 * subscriptions and unregisters. Subclasses supply applyData for paging state and buildItems for
 * rows. handleResult replaces the list with a first page and appendResult adds a later one, and
 * both end in bindItems. Click callbacks find rows in items by uid or feed id, change their data
 * in place and redraw the whole adapter.
 */
package com.seldato.chatlive.dynamic.presenter;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.dynamic.bean.DynamicMessageData;
import com.seldato.chatlive.dynamic.model.DynamicAppointmentItemModel;
import com.seldato.chatlive.dynamic.model.DynamicItemModel;
import com.seldato.chatlive.dynamic.model.DynamicPrivatePhotoItemModel;
import com.seldato.chatlive.dynamic.list.DynamicListContract;
import com.seldato.chatlive.dynamic.view.listener.AppointmentViewListener;
import com.seldato.chatlive.dynamic.widget.DynamicViewClickManager;
import com.seldato.chatlive.userinfo.entity.FollowResultEntitiy;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

public abstract class DynamicBasePresenter<T extends BaseModel> implements DynamicListContract, DynamicViewClickManager.DynamicClickListener {
    /**
     * The last first-page model that succeeded; appendResult does not update it.
     */
    public T model;
    protected AppointmentViewListener view;
    public CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Mirrors the rows added through bindItems so the click callbacks can find and edit them; it
     * is cleared only in renderModel.
     */
    public ArrayList<CementModel<?>> items = new ArrayList<>();
    /**
     * Set by applyData before bindItems passes it to the adapter.
     */
    public boolean hasMore;
    public long nextFeedId;
    public SimpleCementAdapter adapter;

    public DynamicBasePresenter(AppointmentViewListener view) {
        this.view = view;
        // view must be assigned first, because initAdapter hands the adapter to it.
        initAdapter();
        // Stays registered until hideLoading removes it.
        DynamicViewClickManager.getInstance().addListener(this);
    }

    private void initAdapter() {
        adapter = new SimpleCementAdapter();
        // 绑定adapter
        view.bindAdapter(adapter);
    }

    public void handleResult(T model) {
        // A null or unsuccessful model keeps the old rows and reports onLoadFailed; onEmpty
        // follows in both cases.
        if (model != null && model.isSuccess()) {
            this.model = model;
            renderModel(model);
        } else {
            view.onLoadFailed();
        }
        view.onEmpty();
    }

    private void renderModel(T model) {

        // Order matters here: applyData sets hasMore before bindItems reads it, and the adapter
        // and items are emptied before new rows are added so that a refresh does not duplicate
        // them.
        view.onRefresh();

        applyData(model);

        adapter.removeAllModels();
        items.clear();

        // A subclass that returns false from shouldShowHeader skips adapter.refresh here.
        if (shouldShowHeader()) {
            adapter.refresh();
        }

        onAfterApply(model);

        // This local list shadows the field; only its non-null contents are copied into
        // this.items.
        List<CementModel<?>> items = buildItems(model);
        if (items != null) {
            this.items.addAll(items);
        }

        bindItems(items);
    }

    /**
     * Only renderModel calls it, after the old rows are cleared and before buildItems runs.
     */
    public void onAfterApply(T model) {
        // subclasses can provide additional operations here;
    }

    public boolean shouldShowHeader() {
        return true;
    }

    public void appendResult(T viewModel) {
        // viewModel must be non-null; a failed page leaves the rows and the paging state
        // unchanged.
        if (!viewModel.isSuccess()) {
            view.onError();
            return;
        }

        applyData(viewModel);
        view.onLoadEnd();

        List<CementModel<?>> items = buildItems(viewModel);
        if (items != null) {
            this.items.addAll(items);
        }

        bindItems(items);
    }

    public abstract void applyData(T model);

    private void bindItems(List<CementModel<?>> items) {
        if (items != null) {
            adapter.addModels(items);
        }
        // The empty check reads the adapter, not the new batch, so a load-more that returns no
        // rows still calls onLoadStart while earlier rows remain.
        if (CollectionUtils.isEmpty(adapter.getModels())) {
            view.onHide();
        } else {
            view.onLoadStart();
        }
        // Runs on every bind, even with no new rows, so a final page turns off load-more.
        adapter.setHasMore(hasMore);
    }

    public abstract List<CementModel<?>> buildItems(T model);

    @Override
    public void hideLoading() {
        // Cancels pending requests; clear leaves the CompositeSubscription usable for later adds.
        subscriptions.clear();
        DynamicViewClickManager.getInstance().removeListener(this);
    }

    @Override
    public SimpleCementAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onFollowChanged(int remoteUid, FollowResultEntitiy data) {
        // Each of the three row types whose author matches remoteUid gets relation 1; data is not
        // read.
        for (CementModel cementModel : items) {
            if (cementModel instanceof DynamicItemModel) {
                DynamicItemModel model = (DynamicItemModel) cementModel;
                if (model.getData().user_info.uid == remoteUid) {
                    model.getData().user_info.relation = 1;
                }
            } else if (cementModel instanceof DynamicPrivatePhotoItemModel) {
                DynamicPrivatePhotoItemModel model = (DynamicPrivatePhotoItemModel) cementModel;
                if (model.getData().user_info.uid == remoteUid) {
                    model.getData().user_info.relation = 1;
                }
            } else if (cementModel instanceof DynamicAppointmentItemModel) {
                DynamicAppointmentItemModel model = (DynamicAppointmentItemModel) cementModel;
                if (model.getMessageData().user_info.uid == remoteUid) {
                    model.getMessageData().user_info.relation = 1;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onThumbsUp(long dynamicId) {
        // Every post or private-photo row with this feed id gets has_praise set to 1 and one more
        // praise; has_praise is not checked first, so a repeated call adds again.
        for (CementModel cementModel : items) {
            if (cementModel instanceof DynamicItemModel) {
                DynamicItemModel model = (DynamicItemModel) cementModel;
                DynamicMessageData dynamicMessageData = model.getData();
                if (dynamicMessageData.feed_id == dynamicId) {
                    dynamicMessageData.extra_info.has_praise = 1;
                    dynamicMessageData.extra_info.praise_num++;
                }
            } else if (cementModel instanceof DynamicPrivatePhotoItemModel) {
                DynamicPrivatePhotoItemModel model = (DynamicPrivatePhotoItemModel) cementModel;
                DynamicMessageData dynamicMessageData = model.getData();
                if (dynamicMessageData.feed_id == dynamicId) {
                    dynamicMessageData.extra_info.has_praise = 1;
                    dynamicMessageData.extra_info.praise_num++;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Does nothing here; AppointmentPresenter supplies the behavior for its rows.
     */
    @Override
    public void onAppointmentSigned(long dynamicId, String portrait) {

    }

    @Override
    public void onNotified(int uid) {
        // Matches on the author's uid rather than a feed id, so every row by that user gains one
        // comment; for example, three posts by uid 7 each go up by one.
        for (CementModel cementModel : items) {
            if (cementModel instanceof DynamicItemModel) {
                DynamicItemModel model = (DynamicItemModel) cementModel;
                DynamicMessageData dataItem = model.getData();
                if (dataItem.user_info.uid == uid) {
                    dataItem.extra_info.comment_num++;
                }
            } else if (cementModel instanceof DynamicPrivatePhotoItemModel) {
                DynamicPrivatePhotoItemModel model = (DynamicPrivatePhotoItemModel) cementModel;
                DynamicMessageData dataItem = model.getData();
                if (dataItem.user_info.uid == uid) {
                    dataItem.extra_info.comment_num++;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Does nothing, so rows stay in items until the next reload.
     */
    @Override
    public void onDynamicRemoved(long dynamicId) {

    }

    @Override
    public void onUserLiked(UserInfoDetailEntity user) {
        // Sets have_greet on each post or private-photo row by user.uid; user must be non-null.
        for (CementModel cementModel : items) {
            if (cementModel instanceof DynamicItemModel) {
                DynamicItemModel model = (DynamicItemModel) cementModel;
                if (model.getData().user_info.uid == user.uid) {
                    model.getData().user_info.have_greet = true;
                }
            } else if (cementModel instanceof DynamicPrivatePhotoItemModel) {
                DynamicPrivatePhotoItemModel model = (DynamicPrivatePhotoItemModel) cementModel;
                if (model.getData().user_info.uid == user.uid) {
                    model.getData().user_info.have_greet = true;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onGreetSent(long dynamicId) {
        // Only private-photo rows are checked, and the one with the matching feed id gets
        // is_unlock set to 1.
        for (CementModel cementModel : items) {
            if (cementModel instanceof DynamicPrivatePhotoItemModel) {
                DynamicPrivatePhotoItemModel model = (DynamicPrivatePhotoItemModel) cementModel;
                if (model.getData().feed_id == dynamicId) {
                    model.getData().private_content.is_unlock = 1;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPhotoUnlocked(int remoteUid) {
        // Reloads the first page through the subclass's showEmpty instead of editing rows;
        // remoteUid is not used.
        showEmpty();
    }

    @Override
    public void notifyItemsChangedById(int uid, int relation, long dynamicId) {

    }
}
