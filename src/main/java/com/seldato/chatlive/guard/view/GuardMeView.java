/*
 * Shows, inside a home-hall base view, the list of users who guard the current user. onInit
 * attaches a GuardMePresenter to the inherited presenter field and sets the empty-state text.
 * bindAdapter gives the inherited recyclerView a vertical LinearLayoutManager, the adapter and 16
 * dp side insets. Detaching from the window releases the presenter.
 */
package com.seldato.chatlive.guard.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.guard.presenter.GuardMePresenter;
import com.seldato.chatlive.homehall.view.HomeBaseView;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.utils.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GuardMeView extends HomeBaseView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public GuardMeView(Context context) {
        super(context);
    }

    public GuardMeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onInit() {
        // Every method here first asks Robust's PatchProxy whether a runtime redirect handles the
        // call. If it does, the whole body is skipped, including the super call.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12000, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onInit();
        // A new presenter replaces the previous one on each onInit call. The one held at detach
        // time is the one released.
        presenter = new GuardMePresenter(this, getContext());
        // Empty-state message for when the list has no rows; it says that nobody guards you yet.
        setEmptyViewResult("你还没有被守护");
    }

    @Override
    public void bindAdapter(SimpleCementAdapter adapter) {
        if (PatchProxy.proxy(new Object[]{adapter}, this, changeQuickRedirect, false, 12001, new Class[]{SimpleCementAdapter.class}, Void.class).isSupported) {
            return;
        }
        // The base binding runs first. The layout manager and adapter are then set on the
        // inherited recyclerView.
        super.bindAdapter(adapter);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);
        // addItemDecoration appends rather than replaces, so each bindAdapter call adds another 16
        // dp inset on each side.
        recyclerView.addItemDecoration(new ItemDecoration());
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12002, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        // The null check covers a detach that happens before onInit has created a presenter.
        if (presenter != null)
            presenter.release();
    }

    /**
     * Gives every row the same left and right inset. RecyclerView clears outRect before each call,
     * so the top and bottom offsets stay zero.
     */
    public static class ItemDecoration extends RecyclerView.ItemDecoration {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 11999, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.class).isSupported) {
                return;
            }
            outRect.left = DensityUtils.dp2px(AppContext.getContext(), 16.0F);
            outRect.right = DensityUtils.dp2px(AppContext.getContext(), 16.0F);
        }
    }
}
