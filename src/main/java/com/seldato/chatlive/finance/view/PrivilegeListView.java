/*
 * A paged RecyclerView, built on ViewPagerLikeRecyclerView, that forwards two things to one
 * OperationListener: clicks on any item of its adapter, and each page change. setOperationListener
 * must be called before the first click or page change, because both hooks call the listener
 * without a null check.
 */
package com.seldato.chatlive.finance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.view.ViewPagerLikeRecyclerView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PrivilegeListView extends ViewPagerLikeRecyclerView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PrivilegeListView(Context context) {
        super(context);
    }

    public PrivilegeListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PrivilegeListView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * There is a single receiver; a later setOperationListener call replaces it.
     */
    private OperationListener operationListener;

    @Override
    public void onAdapterCreated() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4085, new Class[0], Void.class).isSupported) {
            return;
        }
        // The superclass runs first, and the click listener is then attached to the inherited
        // adapter field.
        super.onAdapterCreated();

        this.adapter.setOnItemClickListener(new CementAdapter.OnItemClickListener() {
            @Override
            public void onClick(@NonNull View view, @NonNull CementViewHolder viewHolder, int position
                    , @NonNull CementModel<?> cementModel) {
                if (PatchProxy.proxy(new Object[]{view, viewHolder, position, cementModel}, this, changeQuickRedirect, false, 4071, new Class[]{View.class, CementViewHolder.class, Integer.class, CementModel.class}, Void.class).isSupported) {
                    return;
                }

                // Forwards the model, view and holder; the position is not passed on.
                operationListener.onItemClick(cementModel, view, viewHolder);
            }
        });
    }

    @Override
    public void onPageChanged(int pageIndex, int pageCount) {
        if (PatchProxy.proxy(new Object[]{pageIndex, pageCount}, this, changeQuickRedirect, false, 4086, new Class[]{Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // The superclass handles the page change before the listener hears of it, with the same
        // pageIndex and pageCount.
        super.onPageChanged(pageIndex, pageCount);
        operationListener.onPageChanged(pageIndex, pageCount);
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Implemented by the host to receive page changes and item clicks from this list.
     */
    public interface OperationListener {

        void onPageChanged(int pageIndex, int pageCount);

        void onItemClick(CementModel<?> model, View view, CementViewHolder holder);
    }

}
