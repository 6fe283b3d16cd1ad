/*
 * Abstract list page built on HomeBaseView for editable text or voice entries. onInit gets the
 * presenter from the subclass factory and picks the empty-state prompt from getType. setupViews
 * re-anchors the empty view, and bindAdapter attaches a SimpleCementAdapter to the inherited
 * recyclerView with a vertical layout and 16dp side insets. The presenter field is shared with the
 * base class and is released when the view leaves the window, and every method first runs a
 * PatchProxy check that can skip its body.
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
import com.seldato.chatlive.discover.presenter.DiscoverListPresenter;
import com.seldato.chatlive.homehall.view.HomeBaseView;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.utils.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class AbsAllEditDatasTxtView extends HomeBaseView {
    /**
     * Redirect hook read by every PatchProxy.proxy call in this class; when the proxy reports the
     * call as supported, the method returns at once without calling super or running its own
     * steps.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public AbsAllEditDatasTxtView(Context context) {
        super(context);
    }

    public AbsAllEditDatasTxtView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onInit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6594, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onInit();
        // Stored in the inherited presenter field, which onDetachedFromWindow later releases; the
        // subclass decides the concrete presenter type.
        presenter = createPresenter(this, getContext());
        String result = "";
        // Only type 1 selects the text prompt (no content yet, create a common text message); any
        // other value, such as 2, falls to the voice-message prompt.
        if (getType() == 1) {
            result = "暂无内容，新建常用文字消息~";
        } else {
            result = "暂无内容，新建常用语音消息~";
        }
        setEmptyViewResult(result);
    }

    public abstract DiscoverListPresenter createPresenter(AbsAllEditDatasTxtView view, Context context);

    public abstract int getType();

    @Override
    public void setEmptyViewResult(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 6595, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        super.setEmptyViewResult(text);
    }

    @Override // com.seldato.chatlive.homehall.view.HomeBaseView
    public void setupViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6596, new Class[0], Void.class).isSupported) {
            return;
        }
        super.setupViews();
        // The cast requires the view with this id to be a LinearLayout; if the id is absent,
        // findViewById returns null and setLayoutParams throws.
        LinearLayout emptyView = (LinearLayout) findViewById(R.id.home_pager_item_empty_view);
        // RelativeLayout params only take effect if the empty view's parent is a RelativeLayout;
        // they replace any layout-defined params with wrap-content size, horizontal centring and a
        // 70dp top margin converted to pixels.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlp.topMargin = DensityUtils.dpToPx(this.context, 70.0f);
        emptyView.setLayoutParams(rlp);
    }

    @Override // com.seldato.chatlive.homehall.view.HomeBaseView
    public void bindAdapter(SimpleCementAdapter adapter) {
        if (PatchProxy.proxy(new Object[]{adapter}, this, changeQuickRedirect, false, 6597, new Class[]{SimpleCementAdapter.class}, Void.class).isSupported) {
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
        // The single-argument LinearLayoutManager lays the items out vertically, top to bottom.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // Decorations accumulate, so each further bindAdapter call on the same view adds another
        // 16dp inset on both sides of every item.
        recyclerView.addItemDecoration(new ItemDecoration());
    }

    private static void onItemClick(View view, CementViewHolder holder, int pos, CementModel item) {
        boolean isModel = item instanceof EditCommonWordsItemModel;
    }

    /**
     * Static decoration that gives every item 16dp of left and right inset and leaves top and
     * bottom at zero; it takes the application context from AppContext, so it holds no reference
     * to the outer view.
     */
    public static class ItemDecoration extends RecyclerView.ItemDecoration {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 6672, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.class).isSupported) {
                return;
            }
            outRect.left = DensityUtils.dpToPx(AppContext.getContext(), 16.0f);
            outRect.right = DensityUtils.dpToPx(AppContext.getContext(), 16.0f);
        }
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6598, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6599, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        // The null check covers a detach before onInit has assigned a presenter;
        // onAttachedToWindow here only calls super, so a released presenter is not recreated when
        // the view is attached again.
        if (this.presenter != null) {
            this.presenter.release();
        }
    }

    @Override
    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6600, new Class[0], Void.class).isSupported) {
            return;
        }
        super.pause();
    }
}
