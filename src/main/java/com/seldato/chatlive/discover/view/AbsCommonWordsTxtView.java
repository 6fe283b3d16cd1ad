/*
 * Abstract list page for common phrases that builds a CommonWordsPresenter itself and passes it
 * the subclass's getType, so one presenter class serves each variant. onInit sets the presenter
 * and the empty prompt, setupViews centres the empty view, and bindAdapter wires the inherited
 * recyclerView. pause clears the presenter's edit state, and detaching releases the presenter.
 */
package com.seldato.chatlive.discover.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.base.ui.adapter.binder.ItemBinder;
import com.seldato.chatlive.discover.model.EditCommonWordsItemModel;
import com.seldato.chatlive.discover.presenter.CommonWordsPresenter;
import com.seldato.chatlive.homehall.view.HomeBaseView;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.utils.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Concrete subclasses only supply getType, which selects both the presenter's mode and the
 * empty-state text.
 */
public abstract class AbsCommonWordsTxtView extends HomeBaseView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AbsCommonWordsTxtView(Context context) {
        super(context);
    }

    public AbsCommonWordsTxtView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onInit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6717, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onInit();
        // getType is passed to the presenter here and read again below, so both reads must agree;
        // the shown subclasses return constants (3 for text, 2 for voice).
        presenter = new CommonWordsPresenter(this, getType(), getContext());
        String result = "";
        // Type 3 shows the custom-greeting hint (once set, the system uses the user's greeting
        // first); every other type, such as the voice subclass's 2, gets the voice-message prompt.
        if (getType() == 3) {
            result = "设置自定义打招呼后，系统将优先调用你设置的招呼语句";
        } else {
            result = "暂无内容，新建常用语音消息~";
        }
        setEmptyViewResult(result);
    }

    public abstract int getType();

    @Override // com.seldato.chatlive.homehall.view.HomeBaseView
    public void setupViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6718, new Class[0], Void.class).isSupported) {
            return;
        }
        super.setupViews();
        // Same re-anchoring as the edit-list view: the empty view must be a LinearLayout inside a
        // RelativeLayout, and it is placed wrap-content, centred horizontally and 70dp from the
        // top.
        LinearLayout emptyView = (LinearLayout) findViewById(R.id.home_pager_item_empty_view);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlp.topMargin = DensityUtils.dpToPx(this.context, 70.0f);
        emptyView.setLayoutParams(rlp);
    }

    @Override // com.seldato.chatlive.homehall.view.HomeBaseView
    public void bindAdapter(SimpleCementAdapter adapter) {
        if (PatchProxy.proxy(new Object[]{adapter}, this, changeQuickRedirect, false, 6719, new Class[]{SimpleCementAdapter.class}, Void.class).isSupported) {
            return;
        }
        super.bindAdapter(adapter);
        adapter.setOnItemClickListener((view, holder, pos, item) -> onItemClick(view, holder, pos, item));
        adapter.addItemBinder(new ItemBinder<EditCommonWordsItemModel.EditCommonWordsItemHolder>(EditCommonWordsItemModel.EditCommonWordsItemHolder.class) {
            @Override // com.seldato.chatlive.base.ui.adapter.binder.ItemBinder
            public void bind(@NonNull View view, @NonNull EditCommonWordsItemModel.EditCommonWordsItemHolder holder, int index, @NonNull CementModel model) {
                if (!(model instanceof EditCommonWordsItemModel)) {
                }
            }
        });
        // Vertical layout manager first, then the adapter, then the inset decoration; repeated
        // bindAdapter calls stack extra decorations.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ItemDecoration());
    }

    private static void onItemClick(View view, CementViewHolder holder, int pos, CementModel item) {
        boolean isModel = item instanceof EditCommonWordsItemModel;
    }

    /**
     * Adds 16dp left and right insets to every item through the application context, independent
     * of the outer view.
     */
    public static class ItemDecoration extends RecyclerView.ItemDecoration {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 6707, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.class).isSupported) {
                return;
            }
            outRect.left = DensityUtils.dpToPx(AppContext.getContext(), 16.0f);
            outRect.right = DensityUtils.dpToPx(AppContext.getContext(), 16.0f);
        }
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6720, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6721, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        // Guarded because a detach can happen before onInit has created the presenter.
        if (this.presenter != null) {
            this.presenter.release();
        }
    }

    @Override
    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6722, new Class[0], Void.class).isSupported) {
            return;
        }
        super.pause();
        // resetEditItems exists only on CommonWordsPresenter, hence the cast; instanceof is
        // already false for null, so pausing before onInit does nothing beyond super.pause().
        if (this.presenter != null && (this.presenter instanceof CommonWordsPresenter)) {
            ((CommonWordsPresenter) this.presenter).resetEditItems();
        }
    }
}
