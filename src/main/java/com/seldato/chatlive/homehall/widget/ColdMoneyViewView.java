/*
 * Lists money records in a vertical RecyclerView built on HomeBaseView, with ColdMoneyPresenter
 * supplying the data. onInit creates the presenter, sets the empty-state text and calls onShow.
 * bindAdapter attaches the adapter, a LinearLayoutManager and side padding for each row. The
 * presenter is released on detach, and pause asks it to refresh its item models.
 */
package com.seldato.chatlive.homehall.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.base.ui.adapter.listener.ItemBinder;
import com.seldato.chatlive.homehall.view.HomeBaseView;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.utils.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ColdMoneyViewView extends HomeBaseView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ColdMoneyViewView(Context context) {
        super(context);
        onInit();
    }

    public ColdMoneyViewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onInit();
    }

    @Override
    public void onInit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6407, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onInit();
        // Both constructors end in onInit, so presenter is set before the view is attached; onShow
        // follows straight after.
        presenter = new ColdMoneyPresenter(this, getContext());
        setEmptyViewResult("暂无内容");
        onShow();
    }

    @Override
    public void bindAdapter(SimpleCementAdapter adapter) {
        if (PatchProxy.proxy(new Object[]{adapter}, this, changeQuickRedirect, false, 6408, new Class[]{SimpleCementAdapter.class}, Void.class).isSupported) {
            return;
        }
        super.bindAdapter(adapter);
        adapter.setOnItemClickListener((view, holder, position, model) -> onItemClick(view, holder, position, model));
        adapter.addItemBinder(new ItemBinder<ColdMoneyViewItemModel.ColdMoneyViewItemHolder>(ColdMoneyViewItemModel.ColdMoneyViewItemHolder.class) {
            @Override
            public void bind(@NonNull View view, @NonNull ColdMoneyViewItemModel.ColdMoneyViewItemHolder coldMoneyViewItemHolder, int position, @NonNull CementModel model) {
                if (!(model instanceof ColdMoneyViewItemModel)) {
                    return;
                }
                ColdMoneyViewItemModel itemModel = (ColdMoneyViewItemModel) model;
            }
        });
        // A LinearLayoutManager built from only a context lays the rows out vertically.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Each call adds another decoration, and RecyclerView sums the offsets of all decorations,
        // so a second call on the same view would double the side padding.
        recyclerView.addItemDecoration(new ItemDecoration());
    }

    private static void onItemClick(View view, CementViewHolder holder, int position, CementModel model) {
        if (!(model instanceof ColdMoneyViewItemModel)) {
            return;
        }
        ColdMoneyViewItemModel itemModel = (ColdMoneyViewItemModel) model;
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6409, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6410, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        // onInit normally has set presenter; the null check covers the case where onInit returned
        // early through the proxy.
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6411, new Class[0], Void.class).isSupported) {
            return;
        }
        super.pause();
        // The instanceof test also excludes null, so refreshItemModels runs only for the
        // ColdMoneyPresenter that onInit created.
        if (presenter != null && presenter instanceof ColdMoneyPresenter) {
            ((ColdMoneyPresenter) presenter).refreshItemModels();
        }
    }

    public static class ItemDecoration extends RecyclerView.ItemDecoration {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 6361, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.class).isSupported) {
                return;
            }
            // Left and right insets of 16dp are converted to pixels using the application context;
            // top and bottom are left as RecyclerView passed them in.
            outRect.left = DensityUtils.dip2px(AppContext.getContext(), 16.f);
            outRect.right = DensityUtils.dip2px(AppContext.getContext(), 16.f);
        }
    }
}
