/*
 * Shows the appointment feed as a tab page built on DynamicBaseView. During onInit it adds item
 * spacing, creates an AppointmentPresenter and subscribes to EventBus. When the presenter hands
 * over its adapter, bindAdapter sets up a vertical list whose taps open DynamicDetailActivity with
 * the tapped post's feed id. A TextPair from the bus sets new presenter filters, reloads through
 * showEmpty and posts a FilterChangedEvent, while an IntPair refreshes a span of rows. The bus
 * subscription is dropped on detach and on release, each behind an isRegistered check.
 */
package com.seldato.chatlive.dynamic.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.dynamic.DynamicDetailActivity;
import com.seldato.chatlive.dynamic.holder.FilterChangedEvent;
import com.seldato.chatlive.dynamic.holder.IntPair;
import com.seldato.chatlive.dynamic.holder.TextPair;
import com.seldato.chatlive.dynamic.model.DynamicAppointmentItemModel;
import com.seldato.chatlive.dynamic.model.DynamicItemModel;
import com.seldato.chatlive.dynamic.model.DynamicPrivatePhotoItemModel;
import com.seldato.chatlive.dynamic.presenter.AppointmentPresenter;
import com.seldato.chatlive.homehall.view.HomeMaleRecView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.event.EventBus;

/**
 * 约会
 */
public class AppointmentView extends DynamicBaseView  {
    /**
     * Redirect handle given to PatchProxy.proxy at the top of each method here; when the proxy
     * reports the call as supported, the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeRedirect3;

    public AppointmentView(Context context) {
        this(context, null);
    }

    public AppointmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onInit() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect3, false, 7032, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onInit();
        // Two dimension resources give the gap between items and the top gap in pixels, which are
        // fed to the shared HomeMaleRecView decoration.
        final int space = getResources().getDimensionPixelSize(R.dimen.dimens_dip_3);
        int topSpace = getResources().getDimensionPixelSize(R.dimen.dimens_dip_6);
        HomeMaleRecView.ItemDecoration itemDecoration = new HomeMaleRecView.ItemDecoration(space, topSpace);
        this.recyclerView.addItemDecoration(itemDecoration);

        // Created after super.onInit, which has already found recyclerView, refreshLayout and the
        // empty label, since presenter callbacks such as onRefresh and onEmpty touch those fields.
        this.presenter = new AppointmentPresenter(this);
        // The base view also registers on attach, so the isRegistered check keeps this call from
        // registering the same subscriber a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void bindAdapter(SimpleCementAdapter adapter) {
        if (PatchProxy.proxy(new Object[]{adapter}, this, changeRedirect3, false, 7033, new Class[]{SimpleCementAdapter.class}, Void.class).isSupported) {
            return;
        }
        // super.bindAdapter installs the load-more listener and the load-more model before the
        // adapter is attached below.
        super.bindAdapter(adapter);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // All three post model types open the same detail screen keyed by FEED_ID, but the
        // appointment model reads its id from getMessageData rather than getData. Taps on any
        // other model type match no branch and do nothing.
        adapter.setOnItemClickListener(new CementAdapter.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(@NonNull View view, @NonNull CementViewHolder viewHolder, int position, @NonNull CementModel<?> model) {
                if (PatchProxy.proxy(new Object[]{view, viewHolder, Integer.valueOf(position), model}, this, changeQuickRedirect, false, 7051, new Class[]{View.class, CementViewHolder.class, Integer.class, CementModel.class}, Void.class).isSupported) {
                    return;
                }
                if (model instanceof DynamicItemModel) {
                    DynamicItemModel itemModel = (DynamicItemModel) model;
                    Intent intent = new Intent(getContext(), DynamicDetailActivity.class);
                    intent.putExtra("FEED_ID", itemModel.getData().feed_id);
                    getContext().startActivity(intent);
                } else if (model instanceof DynamicPrivatePhotoItemModel) {
                    DynamicPrivatePhotoItemModel itemModel = (DynamicPrivatePhotoItemModel) model;
                    Intent intent = new Intent(getContext(), DynamicDetailActivity.class);
                    intent.putExtra("FEED_ID", itemModel.getData().feed_id);
                    getContext().startActivity(intent);
                } else if (model instanceof DynamicAppointmentItemModel) {
                    DynamicAppointmentItemModel itemModel = (DynamicAppointmentItemModel) model;
                    Intent intent = new Intent(getContext(), DynamicDetailActivity.class);
                    intent.putExtra("FEED_ID", itemModel.getMessageData().feed_id);
                    getContext().startActivity(intent);
                }
            }
        });
        // The layout manager is set before the adapter. updatePlayingVideo in the base view casts
        // it to LinearLayoutManager, so it must stay that type.
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(adapter);
        // Writes to the empty-state TextView that the base onInit looks up, so bindAdapter has to
        // run after onInit.
        setEmptyViewResult("暂时没有内容");
    }

    @Override
    public void onShow() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect3, false, 7034, new Class[0], Void.class).isSupported) {
            return;
        }
        // Only forwards to the base, which reloads only while its shown flag is false.
        super.onShow();
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect3, false, 7035, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        // presenter stays null until onInit runs, so a detach before init skips hideLoading and
        // only unregisters.
        if (this.presenter != null) {
            this.presenter.hideLoading();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onRelease() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect3, false, 7036, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onRelease();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Bus subscriber for filter text: it passes the pair's second value and then its first to
     * setFilters, reloads through showEmpty, and then posts a FilterChangedEvent.
     */
    public void onEventMainThread(TextPair textPair) {
        if (PatchProxy.proxy(new Object[]{textPair}, this, changeRedirect3, false, 7037, new Class[]{TextPair.class}, Void.class).isSupported) {
            return;
        }
        ((AppointmentPresenter) this.presenter).setFilters(textPair.second, textPair.first);
        this.presenter.showEmpty();
        EventBus.getDefault().post(new FilterChangedEvent());
    }

    public void onEventMainThread(IntPair intPair) {
        if (PatchProxy.proxy(new Object[]{intPair}, this, changeRedirect3, false, 7038, new Class[]{IntPair.class}, Void.class).isSupported) {
            return;
        }
        // Passes the pair's two ints straight to notifyItemsChanged, first then second.
        this.presenter.notifyItemsChanged(intPair.first, intPair.second);
    }

}
